package com.ibm.foundations.sdk.builder;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;

/**
 * Status of one export run. Once ok turns false, the action and result are frozen, so the message
 * names the step that failed first.
 */
public class ExportStatus implements IStatus{
	
	private static final String copyright = "(C) Copyright Example Vendor 2008, 2010.";
	
	public static final String GENERATE_CFG = "generate_cfg";
	public static final String COPY_CFG = "copy_cfg";
	public static final String OBFUSCATE_CFG = "obfuscate_cfg";
	public static final String EXPORT_FILES = "export_files";
	public static final String COPY_DOMINO_APPS = "copy_domino_apps";
	public static final String COPY_FILESYSTEM_FILES = "copy_filesystem_files";
	public static final String MAKE_ZIP = "make_zip";
	public static final String MAKE_ISO = "make_iso";
	public static final String GENERIC = "generic";
	public static final String COMPLETE = "complete";
	public static final String FILE_IN_USE = "fileInUse";

	public boolean ok = true;
	
	private String currentAction =GENERIC; //always initialized
	
	/**
	 * Maps each action constant to the NLS key of its message. Several actions share a key:
	 * COPY_CFG, EXPORT_FILES and GENERIC all report the file copy error. COMPLETE maps to the
	 * success key.
	 */
	private static Map<String, String> actionToKeyMap;
	static{
		actionToKeyMap = new HashMap<String, String>();
		actionToKeyMap.put(GENERATE_CFG, FoundationsBuilderPluginNLSKeys.EXPORT_ERROR_INSTALLCFG_GENERATION);
		actionToKeyMap.put(COPY_CFG, FoundationsBuilderPluginNLSKeys.EXPORT_ERROR_FILE_COPY);
		actionToKeyMap.put(OBFUSCATE_CFG, FoundationsBuilderPluginNLSKeys.EXPORT_ERROR_INSTALLCFG_OBFUSCATION);
		actionToKeyMap.put(EXPORT_FILES, FoundationsBuilderPluginNLSKeys.EXPORT_ERROR_FILE_COPY);
		actionToKeyMap.put(COPY_DOMINO_APPS, FoundationsBuilderPluginNLSKeys.EXPORT_ERROR_DOMINO_FILE_COPY);
		actionToKeyMap.put(COPY_FILESYSTEM_FILES, FoundationsBuilderPluginNLSKeys.EXPORT_ERROR_FILESYSTEM_COPY);
		actionToKeyMap.put(MAKE_ZIP, FoundationsBuilderPluginNLSKeys.EXPORT_ERROR_ZIP_IMAGE);
		actionToKeyMap.put(MAKE_ISO, FoundationsBuilderPluginNLSKeys.EXPORT_ERROR_ISO_IMAGE);
		actionToKeyMap.put(GENERIC, FoundationsBuilderPluginNLSKeys.EXPORT_ERROR_FILE_COPY);
		actionToKeyMap.put(COMPLETE, FoundationsBuilderPluginNLSKeys.EXPORT_SUCCESS);
	}
	
	private String errorMessage = null;
	

	/**
	* Updates with next status.
	* @param es ExportStatus
	* @return this object
	*/
	public ExportStatus updateStatus( ExportStatus es){
		// After a failure, later results are ignored so the first failing step is kept.
		if(ok){
			// The action is taken before ok is combined, so a failing step's action is still
			// recorded while ok is true.
			updateAction(es.getCurrentAction());
			ok = ok & es.ok;
		}
		return this;
	}

	/**
	 * 
	 * @return the current action constant
	 */
	public String getCurrentAction(){
		return currentAction;
	}
	
	/**
	 * Updates the next action
	 * @param actionConstant use {@link ExportStatus} constant strings
	 */
	public void updateAction( String actionConstant){
		// Once failed, the action stays at the failing step so getErrorMessage reports that step.
		if(ok){
			this.currentAction = actionConstant;
		}
	}
	
	/**
	 * Get Error message for reported error.
	 * If error message is not set, it will use the default for the current error.
	 * @return error message string.
	 */
	public String getErrorMessage(){
		// A message set through setErrorMessage takes precedence over the action's default.
		if(errorMessage==null){
			return FoundationsBuilderPlugin.getResourceString(getNlsKey());
		}
		else{
			return errorMessage;
		}
	}
	
	/**
	 * Sets the error message
	 * @param msg highly recommended NLS message
	 */
	public void setErrorMessage(String msg){
		this.errorMessage = msg;
	}
	
	/**
	 * Default successful message.
	 * @param filepath to be used as a substitute
	 * @return successful message with file path.
	 */
	public String getSuccessMessage( String filepath  ){
		// The file path fills the single substitution in the success message.
		return FoundationsBuilderPlugin.getResourceString(actionToKeyMap.get(COMPLETE), new String[]{ filepath } );
	}
	
	private String getNlsKey(){
		return actionToKeyMap.get(getCurrentAction());
	}
	

	public IStatus[] getChildren() {
		return null;
	}

	public int getCode() {
		return 0;
	}

	public Throwable getException() {
		return null;
	}

	/**
	 * Empty while ok; only a failed status carries a message.
	 */
	public String getMessage() {
		String msg = "";
		if(!ok){
			msg = getErrorMessage();
		}
		return msg;
	}

	public String getPlugin() {
		return "com.ibm.foundations.sdk.builder";
	}

	public int getSeverity() {
		return  ( ok ? IStatus.OK:IStatus.ERROR );
	}

	public boolean isMultiStatus() {
		return false;
	}

	public boolean isOK() {
		return ok;
	}

	public boolean matches(int severityMask) {
		return false;
	}
	

}
