package com.ibm.foundations.sdk.ui.parts;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.bbp.sdk.ui.BBPUiPlugin;
import com.ibm.foundations.sdk.ui.FoundationsUiPlugin;
import com.ibm.jsdt.eclipse.dominoapp.DominoAppPlugin;
import com.ibm.jsdt.eclipse.dominoapp.DominoServerNotesIniProcessor;
import com.ibm.jsdt.eclipse.dominoapp.utils.DominoUtils;
import com.ibm.jsdt.eclipse.ui.decorated.RemoteConnectRunnable;
import com.ibm.jsdt.eclipse.ui.wizards.dominoapp.DominoUiUtils;
import com.ibm.jsdt.fileaccess.JsdtFile;

import java.io.File;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;

/**
 * Replicates Domino databases by writing a launcher script for each one and running it. The
 * resulting "<name>.tmp" replica is then copied into copyLocalDir and renamed to the database
 * name.
 */
public class CreateReplicaDatabasesPart  {
    
    private static final String copyright = "(C) Copyright Example Vendor 2010.";
    
    
    private List<String> databasesToReplicate;
    private RemoteConnectRunnable connector;
    private String copyLocalDir;
    private String notesIniDir;
    private String dominoDataDir;
    private String dominoServerProgramDir;
    private IProgressMonitor monitor;
    private File localTmpDir;
  
    /**
     * This is the four-letter string "null", passed as a literal argument in the replica call, not
     * a Java null.
     */
    private static final String NULL = "null";
    
    private final String DOUBLE_QUOTE = "\"";
    
    /**
     * Constructor.  Used when the properties of the primary server are not known. 
     * @param databasesToReplicate  the list of databases used to get the replications
     * @param connector  the connector to the domino server
     * @param copyLocalDir  the local directory to copy the replicas
     * @param notesIniDir the directory location of the notes.ini on the remote machine
     * @param monitor  the progress monitor
     */
    public CreateReplicaDatabasesPart (List<String> databasesToReplicate,
                                       RemoteConnectRunnable connector,
                                       String copyLocalDir,
                                       String notesIniDir,
                                       IProgressMonitor monitor) {
        // Passing null data and program directories makes performReplications read them from
        // notes.ini before replicating.
        this(databasesToReplicate, connector, copyLocalDir, notesIniDir, monitor, null, null);
    }
    
    /**
     * Constructor.  Used when the properties of the primary server are known. 
     * @param databasesToReplicate  the list of databases used to get the replications
     * @param connector  the connector to the domino server
     * @param copyLocalDir  the local directory to copy the replicas
     * @param notesIniDir the directory location of the notes.ini on the remote machine
     * @param monitor  the progress monitor
     * @param dominoDataDir the primary server's data directory location
     * @param dominoServerProgramDir the primary server's program directory location
     */
    public CreateReplicaDatabasesPart (List<String> databasesToReplicate,
                                       RemoteConnectRunnable connector,
                                       String copyLocalDir,
                                       String notesIniDir,
                                       IProgressMonitor monitor,
                                       String dominoDataDir,
                                       String dominoServerProgramDir) {
        setDatabasesToReplicate(databasesToReplicate);
        setConnector(connector);
        setCopyLocalDir(copyLocalDir);
        setNotesIniDir(notesIniDir);
        setDominoDataDir(dominoDataDir);
        setDominoServerProgramDir(dominoServerProgramDir);
        setMonitor(monitor);
    }
    
    /**
     * Generates the replica databases.  This method is called to perform the actual operation.
     * @return true if success
     */
    public boolean performReplications() {
        // Validation runs only when a directory is unknown and a local temp directory can be made.
        // getLocalTmpDir(true) creates that directory even for a local connector. If creating it
        // fails, validation is skipped and the result stays true.
        boolean isSuccess = true;
        // may need to validate the domino server 
        if ((getDominoDataDir() == null || getDominoServerProgramDir() == null)
            && getLocalTmpDir(true) != null) {
            isSuccess = validateDominoServer();                
        }
        if (isSuccess) {        
            for (String databaseFile : getDatabasesToReplicate()) {
                // Stops at the first failed database, so the later ones in the list are not
                // attempted.
                if  (!replicateDatabase(databaseFile)) {
                    isSuccess = false;
                    break;
                }        
            }
        }
        // remove the temp directory if it exists
        if (getLocalTmpDir(false) != null) {
            // The temp directory is removed on success and on failure alike.
            BBPCoreUtilities.removeDir(getLocalTmpDir(false));
        }
        return isSuccess;        
    }
    
    /**
     * Creates replica of a database on a domino server and copies it locally.
     * @param databaseFileName  name of the database to be replicated
     * @return true if the database was successfully replicated
     */
    public boolean replicateDatabase(String databaseFileName) {
        getMonitor().subTask(FoundationsUiPlugin.getResourceString(
           "createReplicaDatabasesPart.creatingReplica", new String[] {databaseFileName}));
        // The script must exist before runScript executes it from the working directory.
        createLauncherScript(databaseFileName);            
        return runScript(databaseFileName);
    }
    
    /**
     * Validates the domino server and obtains the data and server program directories.
     * @return true if the server is valid
     */
    private boolean validateDominoServer() {
        boolean isValid = true;
        File notesIniFile = null;
        getMonitor().subTask(FoundationsUiPlugin.getResourceString(
                "registerBranchServersPage.validatePrimaryServer"));
        // A local server's notes.ini is read in place. A remote one is first copied into the local
        // temp directory.
        if (isLocal()) {
            // notes.ini file is local
            notesIniFile = new File(getNotesIniDir(), "notes.ini");
        } else {
            try {
                // check if the notes.ini exist remotely
                if (getConnector().getRemoteAccess().exists(
                        new JsdtFile("notes.ini", getNotesIniDir(), false).getPathName())) {
                    // and if it does, copy it locally
                    getConnector().getFileAccessor().copyFile(
                        new JsdtFile("notes.ini", getNotesIniDir(), false), getLocalTmpDir(false));
                    // The remote copy keeps the name "notes.ini" inside the temp directory.
                    notesIniFile = new File(getLocalTmpDir(false) + DominoAppPlugin.SLASH 
                                            +  "notes.ini");
                } else {
                    BBPUiPlugin.getDefault().logErrorMessage(
                         FoundationsUiPlugin.getResourceString(
                            "registerBranchServersPage.notesIniDoesNotExist", 
                            new String[] {getNotesIniDir()}));
                    isValid = false;
                }
            } catch (Exception e) {
                FoundationsUiPlugin.getDefault().logException(e);
                isValid = false;
            }
            if (!isValid) {
                BBPUiPlugin.getDefault().logErrorMessage(FoundationsUiPlugin.getResourceString(
                        "registerBranchServersPage.errorRetrievingNotesIni")); 
            }          
        }
        // have a notesIniFile
        if (isValid) {
            // When isValid is still true here, notesIniFile has been set by one of the branches
            // above.
            if (!notesIniFile.exists()) {
                BBPUiPlugin.getDefault().logErrorMessage(
                        FoundationsUiPlugin.getResourceString(
                        "registerBranchServersPage.notesIniDoesNotExist", new String[] {
                        notesIniFile.getAbsolutePath()}));
                isValid = false;
            } else {
                // process the notes.ini file to determine server type
                DominoServerNotesIniProcessor notesini = new DominoServerNotesIniProcessor(notesIniFile);
                if (!notesini.isDominoServer()) {
                    BBPUiPlugin.getDefault().logErrorMessage(
                    FoundationsUiPlugin.getResourceString(
                            "specifyPrimaryServerInfoPage.invalidNotesIni"));
                    isValid = false;
                } else {
                    // These values replace any directories supplied to the constructor.
                    setDominoDataDir(notesini.getNotesDataDir());
                    setDominoServerProgramDir(notesini.getNotesProgramDir());
                }
            }
        }
        if (!isValid) {
            BBPUiPlugin.getDefault().logErrorMessage(
                    FoundationsUiPlugin.getResourceString(
                    "createReplicaDatabasesPart.errorValidatingDominoServer"));
        }

        return isValid;
    }
    
    /**
     * Run the launcher script which will trigger a replica of an application database on a domino server
     * and then copies it locally.
     * @param databaseFileName   name of the database to be replicated
     * @return true if the database was successfully replicated
     */
    private boolean runScript(String databaseFileName) {
        boolean retVal = true;
             
        // run the script and monitor the execution
        DominoUtils.RunCommandInformation commandInformation =
           DominoUiUtils.runScript(connector, isLocal() ? DominoUtils.DominoConnectionTypes.LOCAL : DominoUtils.DominoConnectionTypes.REMOTE,
                 getNotesIniDir(), getWorkingDir(), getScriptFile(), getConnector().getHost().getUser(),
                 getDominoServerPlatform(), true, true);

        // A failed script run skips every copy and cleanup step and returns false.
        if (commandInformation.isSuccess()) {
            // when domino is replicating the database, a file called <database>.tmp is
            // created in the data directory. We need to copy that remote file to a local tmp
            // directory under the name of the database.
            String sourceDir;
            getMonitor().subTask(FoundationsUiPlugin.getResourceString(
               "createReplicaDatabasesPart.copyingDatabaseToTemp", new String[] {databaseFileName}));
            // Each successful database reports two units of work: one here and one after the
            // rename.
            getMonitor().worked(1);
            try {
                // The replica is copied only for a remote server. A local server already has it in
                // the data directory, which is used as sourceDir below.
                if (!isLocal()) {
                    getConnector().getFileAccessor().copyFile(
                       new JsdtFile(getDatabaseReplicaTemp(databaseFileName), getDominoDataDir(), false).getPathName(),  
                                     getWorkingDir());
                }
            } catch (Exception e) {
                FoundationsUiPlugin.getDefault().logException(e);
                retVal = false;
            }
            
            // if the source directory is remote we are copying the file to a temp local directory
            // if the source directory is local we are copying the file to the local project
            if (connector.getHost().getLocal()) {
                sourceDir = getDominoDataDir();
            } else {
                sourceDir = getWorkingDir();
            }
            try {
                // This step still runs after a failed remote copy; retVal is already false by
                // then.
                BBPCoreUtilities.copyFile(new File(sourceDir, getDatabaseReplicaTemp(databaseFileName)).getAbsolutePath(),
                        new File(getCopyLocalDir()).getAbsolutePath(), false, true);
                // we need to rename the file from "<name>.nsf.tmp" to "<name>.nsf"
                File databaseFileInProject = new File(getCopyLocalDir(), databaseFileName);
                // delete this file if it exists so the renamed replica can take its place.
                boolean isReplaceable = true;
                if (databaseFileInProject.exists()) {
                    isReplaceable = databaseFileInProject.delete();
                }
                // For example, "app.nsf.tmp" in copyLocalDir becomes "app.nsf".
                File replicaInProject = new File(getCopyLocalDir(), getDatabaseReplicaTemp(databaseFileName));
                if (!isReplaceable || !replicaInProject.renameTo(databaseFileInProject)) {
                    replicaInProject.delete();
                    retVal = false;
                }
                getMonitor().worked(1);
            } catch (Exception e) {
                FoundationsUiPlugin.getDefault().logException(e);
                retVal = false;
            }
 
            // now remove the temporary database file used just for this operation                    
            if (getConnector().getHost().getLocal()) {
                // remove the database copy
                new File(sourceDir, getDatabaseReplicaTemp(databaseFileName)).delete();  
            } else {
                try {
                    getConnector().getRemoteAccess().rm(
                        getDominoDataDir() + "/" + getDatabaseReplicaTemp(databaseFileName), false, true);
                } catch (Exception e) {
                    FoundationsUiPlugin.getDefault().logException(e);                
                }
            }                       
        } else {
            retVal = false;        
        }
        return retVal;
    }
    
    /**
     * Creates the script used to replicate the database
     * @param databaseFileName name of the database used in the replication
     */
    private void createLauncherScript(String databaseFileName) {
        // from the passed in string array, we need to create a command line string
        String cmdInOneString = "";
        // The parts are joined with single spaces; for example, {"a", "b", "c"} becomes "a b c".
        String[] cmdInArray = getDominoReplicaApiCall(databaseFileName);
        
        for (int i=0; i <cmdInArray.length; i++) {
            cmdInOneString = cmdInOneString + cmdInArray[i];
            if (i < cmdInArray.length -1) {
                cmdInOneString += " ";
            }
        }

        // Every platform other than "linux" gets the Windows form of the launcher script.
        if (getDominoServerPlatform().equals("linux")) {
            DominoUtils.createLauncherScriptUnix(cmdInOneString, getWorkingDir(), getDominoServerProgramDir(), null);
        } else {
            DominoUtils.createLauncherScriptWindows(cmdInOneString, getWorkingDir(), getDominoServerProgramDir(), null);
        }                
    }
    
    /**
     * The temporary name of the database replica.  The database replica will be 
     * copied locally under this name and then renamed. 
     * @param originalName  the name of the database being replicated
     * @return the name of the temp file
     */
    private String getDatabaseReplicaTemp(String originalName) {
        // For example, "app.nsf" gives "app.nsf.tmp".
        return originalName + ".tmp";
    }
    
    /**
     * Builds a string array representing the call to the API
     * @param databaseName  name of the database to replicate
     * @return  array of strings representing the call to the replication api used by the launcher script
     */
    private String[] getDominoReplicaApiCall(String databaseName) {
        String strClass = "com.ibm.jsdt.lotus.DominoApplicationSession";
        // For "app.nsf" the joined command reads: com.ibm.jsdt.lotus.DominoApplicationSession 8
        // null "app.nsf" "app.nsf.tmp". The quotes keep names containing spaces as single
        // arguments.
        return new String[]
         { strClass, "8", NULL, DOUBLE_QUOTE + databaseName +DOUBLE_QUOTE, DOUBLE_QUOTE + getDatabaseReplicaTemp(databaseName) + DOUBLE_QUOTE };
        
    }
    
    /**
     * Determines the domino server's platform.
     * @return the platform or null if unknown 
     */
    private String getDominoServerPlatform() {
        String platform = null;    
        try {
            // A local host reports Eclipse's OS string as is, so values other than "linux" and
            // "win32" can appear. A remote host is mapped to one of those two.
            if (getConnector().getHost().getLocal()) {
                platform = Platform.getOS();
            } else {
                if (getConnector().getRemoteAccess().getOS().isLinux()) {
                    platform = "linux";
                } else {
                    platform = "win32";
                }               
            }
        } catch (Exception e) {
            // On an exception the platform stays null and the error is only logged.
            FoundationsUiPlugin.getDefault().logException(e);
        }
        return platform;
    }

    /**
     * @return true if the connector is local
     */
    private boolean isLocal() {
        return getConnector().getHost().getLocal();
    }
        
    /**
     * Gets the local tmp directory.  If false is passed in and no temp directory is set
     * null is returned.  This way we don't check multiple times for the temp directory.
     * @param create  if the temp directory does not exist create it
     * @return File
     */
    private File getLocalTmpDir(boolean create) {
        // The directory is made once and cached; later calls with false return the cached one, or
        // null if none was made.
        if (localTmpDir== null && create) {
            try {
                // attempt to create it
                localTmpDir= File.createTempFile("dominodata", null);
                // need to delete the file and make it a directory
                localTmpDir.delete();
                localTmpDir.mkdirs();
            } catch (Exception e) {
                // On failure the cache stays null, so a later call with true tries again.
                localTmpDir = null;
                FoundationsUiPlugin.getDefault().logException(e);
            }
        } 
        return localTmpDir;
    }
    
    /**
     * @return the script file name.  Null if cannot determine
     */
    private String getScriptFile() {
        // Only "linux" and "win32" map to a script name.
        String scriptFile = null;
        if (isDominoServerOnLinux()) {
            scriptFile = "dominoappscript";
        } else if (isDominoServerOnWindows()) {
            scriptFile = "dominoappscript.bat";
        } 
        return scriptFile;
    }
    
    /**
     * @return true if the domino server was able to be determined to be linux
     */
    private boolean isDominoServerOnLinux() {
        return getDominoServerPlatform().equals("linux");
    }
    
    /**
     * @return true if the domino server was able to be determined to be windows 32
     */
    private boolean isDominoServerOnWindows() {
        return getDominoServerPlatform().equals("win32");
    }
    
    /**
     * @return the databasesToReplicate
     */
    public List<String> getDatabasesToReplicate() {
        return databasesToReplicate;
    }

    /**
     * @param databasesToReplicate the databasesToReplicate to set
     */
    public void setDatabasesToReplicate(List<String> databasesToReplicate) {
        this.databasesToReplicate = databasesToReplicate;
    }

    /**
     * @return the connector
     */
    public RemoteConnectRunnable getConnector() {
        return connector;
    }

    /**
     * @param connector the connector to set
     */
    public void setConnector(RemoteConnectRunnable connector) {
        this.connector = connector;
    }

    /**
     * @return the working directory.  If connector is local it will be the notes.ini directory 
     *          otherwise it is a temporary directory created locally
     */
    private String getWorkingDir() {
        // For a remote connector this creates the temp directory if it does not exist yet.
        return isLocal() ? getNotesIniDir() : getLocalTmpDir(true).getAbsolutePath();
    }    
    
    /**
     * @return the copyLocalDir
     */
    public String getCopyLocalDir() {
        return copyLocalDir;
    }

    /**
     * @param copyProjectDir the copyLocalDir to set
     */
    public void setCopyLocalDir(String copyProjectDir) {
        this.copyLocalDir = copyProjectDir;
    }
    
    /**
     * @return the notesIniDir
     */
    public String getNotesIniDir() {
        return notesIniDir;
    }

    /**
     * @param notesIniDir the notesIniDir to set
     */
    public void setNotesIniDir(String notesIniDir) {
        this.notesIniDir = notesIniDir;
    }

    /**
     * @return the dominoServerProgramDir
     */
    public String getDominoServerProgramDir() {
        return dominoServerProgramDir;
    }

    /**
     * @param dominoServerProgramDir the dominoServerProgramDir to set
     */
    public void setDominoServerProgramDir(String dominoServerProgramDir) {
        this.dominoServerProgramDir = dominoServerProgramDir;
    }

    /**
     * @return the dominoDataDir
     */
    public String getDominoDataDir() {
        return dominoDataDir;
    }

    /**
     * @param dominoDataDir the dominoDataDir to set
     */
    public void setDominoDataDir(String dominoDataDir) {
        this.dominoDataDir = dominoDataDir;
    }
    
    /**
     * @return the monitor
     */
    public IProgressMonitor getMonitor() {
        return monitor;
    }

    /**
     * @param monitor the monitor to set
     */
    public void setMonitor(IProgressMonitor monitor) {
        this.monitor = monitor;
    }    
}
