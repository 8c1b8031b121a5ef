/* Stand-in for the integration bus's status: an IStatus whose code is also its severity. */
package com.ibm.eec.integrationbus.utils;

import org.eclipse.core.runtime.IStatus;

/**
 * A settable status; the code is an IStatus severity (OK until set).
 */
public class GenericStatus implements IStatus {

	private int code = IStatus.OK;
	private String message = ""; //$NON-NLS-1$

	public GenericStatus() {
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public int getSeverity() {
		return code;
	}

	public boolean isOK() {
		return code == IStatus.OK;
	}

	public boolean matches(int severityMask) {
		return (code & severityMask) != 0;
	}

	public IStatus[] getChildren() {
		return new IStatus[0];
	}

	public Throwable getException() {
		return null;
	}

	public String getPlugin() {
		return "com.ibm.eec.fef"; //$NON-NLS-1$
	}

	public boolean isMultiStatus() {
		return false;
	}
}
