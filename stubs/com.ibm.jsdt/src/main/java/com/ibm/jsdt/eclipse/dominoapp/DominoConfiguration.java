/* Stand-in for the deployment tool kit: the Domino applications a Domino component project deploys. */
package com.ibm.jsdt.eclipse.dominoapp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import com.ibm.jsdt.eclipse.main.MainPlugin;

/**
 * Read from the properties file {@link #FILE_NAME} at the root of a Domino component project:
 *
 * <pre>
 * selectedApps=sales,help
 * sales.finalPath=apps/sales.nsf
 * sales.finalName=Sales Tracking
 * sales.needsConfiguration=true
 * sales.endUser=true
 * sales.mailInDescription=Sales requests
 * sales.sourceFile=sales.ntf
 * sales.masterTemplate=SalesTemplate
 * sales.sign=true
 * sales.runUpdall=true
 * sales.roles=Admin,Seller
 * sales.aclEntries=-Default-,Sales
 * sales.acl.-Default-.level=0
 * sales.acl.Sales.level=3
 * sales.acl.Sales.roles=Seller
 * sales.acl.Sales.setUserType=PersonGroup
 * sales.mailInName=Sales Requests
 * sales.mailInAddress=sales
 * sales.agents=Setup
 * sales.uninstallAgents=Cleanup
 * sales.notesIni.SalesDebug=0
 * sales.notesIniList.ServerTasks=salesTask
 * </pre>
 *
 * selectedApps lists the ids of the deployed applications, comma-separated; lists are
 * comma-separated too. A missing file gives no applications.
 */
public class DominoConfiguration
{
	public static final String FILE_NAME = "dominoConfiguration.properties"; //$NON-NLS-1$

	private final Properties properties = new Properties();

	public DominoConfiguration(File file)
	{
		if (file.isFile())
		{
			try (InputStream in = new FileInputStream(file))
			{
				properties.load(in);
			}
			catch (IOException e)
			{
				MainPlugin.log(e.getMessage(), e);
			}
		}
	}

	/**
	 * @return the deployed applications, in the order of selectedApps
	 */
	public List<DominoApplication> getSelectedApps()
	{
		List<DominoApplication> apps = new ArrayList<DominoApplication>();
		for (String id : DominoApplication.splitList(properties.getProperty("selectedApps"))) //$NON-NLS-1$
		{
			apps.add(new DominoApplication(id, properties));
		}
		return apps;
	}
}
