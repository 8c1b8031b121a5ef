package com.ibm.foundations.sdk.builder;

import com.ibm.bbp.sdk.models.solution.BBPSolutionModel;
import com.ibm.foundations.sdk.core.FoundationsCoreUtils;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Base for the stage exporters. Each writes into the shared temp directory and can reach the
 * driver to adjust shared state such as install time.
 */
public abstract class FoundationsExporter
{
	private static final String copyright = "(C) Copyright Sample Vendor 2008, 2009.";

	// //////////////////////////////////////////////
	// Member Variables
	// //////////////////////////////////////////////
	private FoundationsModel foundationsModel;
	private BBPSolutionModel bbpSolutionModel;

	private File tempPath;
	private FoundationsExportDriver foundationsExportDriver;

	public FoundationsExporter(final FoundationsModel foundationsModel, final BBPSolutionModel bbpSolutionModel,
	        final File tempSubDirectory, final FoundationsExportDriver foundationsExportDriver)
	{
		setFoundationsModel(foundationsModel);
		setBbpSolutionModel(bbpSolutionModel);
		setTempPath(tempSubDirectory);
		setFoundationsExportDriver(foundationsExportDriver);
	}

	// //////////////////////////////////////////////
	// Export
	// //////////////////////////////////////////////

	/**
	 * 
	 * This method is responsible for exporting a package.
	 * 
	 * A temp directory had been created that is accessable to the subclasses. A subclass should write all exported files
	 * to this temp directory.
	 * 
	 * @param testAction,
	 *            the type of export that is to be run e.g. local, remote or none.
	 * @param ignoreLicenses,
	 *            passed through to the run method
	 * @param monitor
	 *            is used to update the user on whats going on
	 * @return an instance of ExportStatus to update the user with. Return exportStatus.ok = false to stop the exporter
	 */
	public ExportStatus exportPackage(final Integer testAction, final boolean ignoreLicenses, final IProgressMonitor monitor,
	        final int totalWork)
	{
		// totalWork is this stage's share of the driver's 1000 progress units.
		return run(testAction, ignoreLicenses, monitor, totalWork);
	}

	// //////////////////////////////////////////////
	// Run Method
	// //////////////////////////////////////////////

	/**
	 * 
	 * See: exportPackage(...) for further details comments.
	 * 
	 * @param testAction
	 * @param ignoreLicenses
	 * @param monitor
	 * @return an instance of ExportStatus
	 */
	protected abstract ExportStatus run(Integer testAction, boolean ignoreLicenses, IProgressMonitor monitor,
	        int totalWork);

	// /////////////////////////////////
	// Utility Functions
	// /////////////////////////////////
	protected static void copyFiles(List<File> files, String targetDir, String copyIntoSubDirsFrom)
	        throws FileNotFoundException, Exception
	{

		// Check to see if there are any files to copy
		if (!files.isEmpty())
		{

			// The idea behind the following code is to basically copy a file
			// from one part of the tree to the other preserving the sub directory in between:
			// ... ////////////////////////////////////////////////////
			// ... /Components/DB2/Example/somefile.txt /
			// ... /Copy somefile to /export/package26032009 /
			// ... /Copy somefile to /import/build /
			// ... /Result /
			// ... /export/package26032009/Components/DB2/Example/somefile.txt /
			// ... /import/build/Components/DB2/Example/somefile.txt /
			// ... //////////////////////////////////////////////////
			//

			// make sure the targetDir exists and is a directory
			File target = new File(targetDir);
			// mkdirs returns false when the directory already exists, so success is judged by the
			// check below instead.
			target.mkdirs();

			if (target.exists() && target.isDirectory())
			{

				for (File file : files)
				{
					// assume at first that the file will be placed in the root
					// of targetDir
					String subDirs = "";
					// subDirs is the path from just after the first occurrence of
					// copyIntoSubDirsFrom up to the file name. For example, "/src" with
					// /src/Components/DB2/somefile.txt gives "/Components/DB2/", and the file goes
					// to targetDir + "/Components/DB2/". A null value puts every file at the root
					// of targetDir.
					if (copyIntoSubDirsFrom != null)
					{
						String absFilePath = file.getAbsolutePath();
						subDirs =
						        absFilePath
						                .substring(absFilePath.indexOf(copyIntoSubDirsFrom)
						                        + copyIntoSubDirsFrom.length(),
						                        absFilePath.lastIndexOf(file.getName()));
					}
					FoundationsCoreUtils.copyFile(new FileInputStream(file), file.getName(), targetDir
					        + subDirs);
				}
			}
			else
			{
				// This is reached when targetDir exists but is not a directory, or could not be
				// created; the exception message is the path.
				throw new IOException(targetDir);
			}
		}
	}

	protected FoundationsModel getFoundationsModel()
	{
		return foundationsModel;
	}

	protected void setFoundationsModel(FoundationsModel foundationsModel)
	{
		this.foundationsModel = foundationsModel;
	}

	public BBPSolutionModel getBbpSolutionModel()
	{
		return bbpSolutionModel;
	}

	public void setBbpSolutionModel(BBPSolutionModel bbpSolutionModel)
	{
		this.bbpSolutionModel = bbpSolutionModel;
	}

	public File getTempPath()
	{
		return tempPath;
	}

	public void setTempPath(File tempSubDirectory)
	{
		this.tempPath = tempSubDirectory;
	}

	public FoundationsExportDriver getFoundationsExportDriver()
	{
		return foundationsExportDriver;
	}

	public void setFoundationsExportDriver(FoundationsExportDriver foundationsExportDriver)
	{
		this.foundationsExportDriver = foundationsExportDriver;
	}

}
