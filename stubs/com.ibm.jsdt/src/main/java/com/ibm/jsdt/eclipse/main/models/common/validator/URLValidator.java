/* Stand-in for the deployment tool kit: a validator of web addresses. */
package com.ibm.jsdt.eclipse.main.models.common.validator;

import java.net.URI;

import com.ibm.eec.fef.core.models.Validator;
import com.ibm.jsdt.eclipse.ui.UiPlugin;

/**
 * Accepts a blank value or an absolute http, https or ftp address with a host, e.g.
 * http://www.example.com/notes.html.
 */
public class URLValidator extends Validator
{
	protected boolean checkCustomValidation(String value)
	{
		if (value == null || value.trim().length() == 0)
		{
			return true;
		}
		try
		{
			URI uri = new URI(value.trim());
			String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase(); //$NON-NLS-1$
			if ((scheme.equals("http") || scheme.equals("https") || scheme.equals("ftp")) && uri.getHost() != null) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			{
				return true;
			}
		}
		catch (Exception e)
		{
			// not an address
		}
		setErrorMessage(UiPlugin.getResourceString("invalid_url", new Object[] { value })); //$NON-NLS-1$
		return false;
	}
}
