package com.ibm.foundations.sdk.builder;

import com.ibm.bbp.sdk.models.solution.BBPSolutionModel;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.models.xmlmodel.branch.DominoTopologyServerModel;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

/**
 * Packager for Domino Servers.
 */
public class FoundationsBranchExporter extends FoundationsStartExporter {
	@SuppressWarnings("unused")
	private static final String copyright = "(C) Copyright Example Vendor 2010.";

	
	/**
	 * Instantiates a new domino server packager.
	 * @param model The xml model for the Foundations project
	 * @param bbpSolutionModel The BBP model, containing the list of all features mapped to apps
	 * @param tempPath the path to the folder where export directory will exist
	 * @param regenerateInstallConfig True if the install.cfg file should be regenerated; false otherwise
	 * @param regenerateUninstallConfig True if the uninstall.cfg file should be regenerated; false otherwise
	 */
	public FoundationsBranchExporter(FoundationsModel model, BBPSolutionModel bbpSolutionModel,File tempPath,
			boolean regenerateInstallConfig,   boolean regenerateUninstallConfig, FoundationsExportDriver foundationsExportDriver) {
		super( model,  bbpSolutionModel,tempPath,

		 regenerateInstallConfig,  regenerateUninstallConfig, foundationsExportDriver  );
	}

	/**
	 * Writes the configuration for one branch server. If there is no install config descriptor,
	 * the status fails without calling any handler.
	 */
	public IStatus generateServerSpecificConfigs(IProgressMonitor monitor,
			String packageDirName, DominoTopologyServerModel branchServerModel) {
		// Prepares the model for export before the descriptor reads it.
		getFoundationsModel().modifyModelsForExport();

        ExportStatus exportStatus = new ExportStatus();
        
        if (getInstallCfgDescriptor() != null)
        {
            // Set before the call so a failure reports the install config generation error.
            exportStatus.updateAction(ExportStatus.GENERATE_CFG);
            exportStatus.ok &= getInstallCfgDescriptor().handleBranchServerConfigurationFile(monitor, packageDirName, branchServerModel); 
        }
        else {
        	// The action is still GENERIC here, so the message is the generic file copy error.
        	exportStatus.ok = false;
        }
		return exportStatus;
	}

    @Override
	protected ExportStatus run(Integer testAction, boolean ignoreLicenses, IProgressMonitor monitor, int totalWork){
    	// Runs the start export first. Its output folder under the temp path is then renamed for
    	// the branch package.
    	ExportStatus status = super.run(testAction, ignoreLicenses, monitor, totalWork);
    			 
    	// Renames only after a successful export. The rename's result does not change the returned
    	// status.
    	if (status.isOK()) {
    		File file = new File(getTempPath(), "foundations_start");
        	file.renameTo(new File(getTempPath(), "foundations_branch"));
    	}
    	return status;
    }
	
	
}
