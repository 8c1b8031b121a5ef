/*
 * Models one server entry of the topology XML by binding seven child element models to same-named
 * child elements of the server's node, reading and writing values through them. Validation joins
 * the server directory (parent container directory plus short name) with the id file name to find
 * the id file in the project, fails when it is missing, and registers that file with ModelRegistry
 * as watched for this model. It then compares any stored registration checksum with a fresh CRC32
 * of the short name, title and, when the primary admin is not used, the admin name. The notes ini
 * type and temporary file are held only in fields, never in the DOM.
 */
package com.ibm.foundations.sdk.models.xmlmodel.branch;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.eec.fef.core.models.Validator;
import com.ibm.eec.fef.core.models.common.ElementModel;
import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.fef.core.models.events.IContentChangeListener;
import com.ibm.foundations.sdk.models.FoundationsModelsPlugin;

import java.io.File;
import java.util.zip.CRC32;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Image;
import org.w3c.dom.Element;

public class DominoTopologyServerModel extends AbstractModel {
	
	private static final String copyright = "(C) Copyright IBM Corporation 2010."; //$NON-NLS-1$

    /**
     * Kept only in the notesIniType field through its getter and setter; nothing in this class
     * reads the value.
     */
    public enum ServerNotesIniType {
        USE_PROJECT, USE_DEFAULT, USE_TMP, NONE
    };
	
    @SuppressWarnings("nls")
    public static final String SHORT_NAME = "ShortName";

    @SuppressWarnings("nls")
    public static final String TITLE = "Title";

    @SuppressWarnings("nls")
    public static final String USE_PRIMARY_ADMIN_NAME = "UsePrimaryAdminName";

    @SuppressWarnings("nls")
    public static final String ADMIN_NAME = "AdminName";

    @SuppressWarnings("nls")
    public static final String WILL_REGISTER = "WillRegister";

    @SuppressWarnings("nls")
    public static final String SERVER_ID_FILE = "ServerIdFile";

    @SuppressWarnings("nls")
    public static final String REGISTRATION_CHECKSUM = "RegistrationChecksum";

    /**
     * Starts as NONE for every new instance and is never written to or read from the XML, so it is
     * lost when the model is rebuilt.
     */
    private ServerNotesIniType notesIniType = ServerNotesIniType.NONE;
    private File notesIniTmpFile;

    /**
     * Created once when the class loads and shared by every instance through getIcon; the static
     * block also stores it in the JFace image registry under this class's name.
     */
    private static Image serverIcon = ImageDescriptor.createFromFile(
            DominoTopologyServerModel.class, "/icons/server.gif") //$NON-NLS-1$
            .createImage();
    static {
        JFaceResources.getImageRegistry().put(
                DominoTopologyServerModel.class.getName(), serverIcon);
    }

    /**
     * ShortName and UsePrimaryAdminName are the only children left non-optional; the other five
     * are marked optional.
     */
    public DominoTopologyServerModel() {
        AbstractModel child = new ElementModel();
        addChild(SHORT_NAME, child);

        child = new ElementModel();
        child.setOptional(true);
        addChild(TITLE, child);

        child = new ElementModel();
        addChild(USE_PRIMARY_ADMIN_NAME, child);

        child = new ElementModel();
        child.setOptional(true);
        addChild(ADMIN_NAME, child);

        child = new ElementModel();
        child.setOptional(true);
        addChild(WILL_REGISTER, child);

        child = new ElementModel();
        child.setOptional(true);
        addChild(SERVER_ID_FILE, child);

        child = new ElementModel();
        child.setOptional(true);
        addChild(REGISTRATION_CHECKSUM, child);

        // Short name and id file feed the id file path checked by the validator, and short name
        // and title feed the registration checksum, so edits to any of the three re-run validation
        // at once.
        IContentChangeListener contentChangeListener = new IContentChangeListener() {
            public void handleContentChange(ContentChangeEvent event) {
                validate();
            }
        };

        getChild(SHORT_NAME).addContentChangeListener(contentChangeListener);
        getChild(TITLE).addContentChangeListener(contentChangeListener);
        getChild(SERVER_ID_FILE).addContentChangeListener(contentChangeListener);

        // Severity and message are reset on every run so an earlier failure does not linger once
        // the cause is gone.
        setValidator(new Validator() {
            protected boolean checkCustomValidation(String newData) {
                boolean result = true;
                setSeverity(0);
                setErrorMessage(null);

                // The id file check runs only when the model is attached to a workspace file.
                // Example: container directory "US/Acme", short name "srv1", id file "server.id"
                // gives the project path "US/Acme/srv1/server.id".
                if (DominoTopologyServerModel.this.getFile() != null) {
                    IFile file = DominoTopologyServerModel.this.getFile()
                            .getProject()
                            .getFile(
                                    DominoTopologyServerModel.this.getServerDirectory() + "/" //$NON-NLS-1$
                                            + DominoTopologyServerModel.this.getServerIdFile());
                    if (!file.exists()) {
                        setErrorMessage(FoundationsModelsPlugin
                                .getResourceString("noIdFileForServer")); //$NON-NLS-1$
                        result = false;
                    }
                    // Removing before adding leaves only the current id file path watched, so
                    // renaming the server or id file does not keep the old path in the watch list.
                    ModelRegistry.removeWatchedFiles(DominoTopologyServerModel.this);
                    ModelRegistry.addWatchedFile(file, DominoTopologyServerModel.this);
                }

                // The checksum test runs only when the id file check passed; a stored value of -1
                // means none is stored, so a server never registered does not fail here.
                if (result) {
                    long storedChecksum = DominoTopologyServerModel.this.getStoredRegistrationChecksum();
                    if (storedChecksum != -1) {
                        if (storedChecksum != DominoTopologyServerModel.this.getRegistrationChecksum()) {
                            setErrorMessage(FoundationsModelsPlugin
                                    .getResourceString("serverChangedSinceLastRegistration")); //$NON-NLS-1$
                            result = false;
                        }
                    }
                }

                return result;
            }
        });

    }

    /**
     * Binds each child to its element under this server's node while active, and unbinds all seven
     * with null nodes when inactive.
     */
    protected void setupModel() {
        if (isActive()) {
            getChild(SHORT_NAME).setNodes(
                    getNode(),
                    DOMHelper.getElement((Element) getNode(), SHORT_NAME, true,
                            true));
            getChild(TITLE).setNodes(
                    getNode(),
                    DOMHelper.getElement((Element) getNode(), TITLE, true, true));
            Element primaryAdminName = DOMHelper.getElement((Element) getNode(),
                    USE_PRIMARY_ADMIN_NAME, true, true);
            getChild(USE_PRIMARY_ADMIN_NAME).setNodes(getNode(),
                    primaryAdminName);
            // An empty UsePrimaryAdminName is written as "true", so a new server uses the primary
            // admin name by default.
            if (DOMHelper.getElementText(primaryAdminName).equals("")) { //$NON-NLS-1$
                DOMHelper.setElementText(primaryAdminName, "true"); //$NON-NLS-1$
            }
            getChild(ADMIN_NAME).setNodes(
                    getNode(),
                    DOMHelper.getElement((Element) getNode(), ADMIN_NAME, true,
                            true));
            Element willRegister = DOMHelper.getElement((Element) getNode(),
                    WILL_REGISTER, true, true);
            getChild(WILL_REGISTER).setNodes(getNode(), willRegister);
            // Likewise an empty WillRegister becomes "true", so servers are marked for
            // registration unless turned off.
            if (DOMHelper.getElementText(willRegister).equals("")) { //$NON-NLS-1$
                DOMHelper.setElementText(willRegister, "true"); //$NON-NLS-1$
            }
            getChild(SERVER_ID_FILE)
                    .setNodes(
                            getNode(),
                            DOMHelper.getElement((Element) getNode(),
                                    SERVER_ID_FILE, true, true));
            // Watches the id file from setup as well, before any validation has run.
            if (getFile() != null) {
                ModelRegistry.addWatchedFile(getFile().getProject().getFile(
                        getServerDirectory() + "/" + getServerIdFile()), this);
            }
            getChild(REGISTRATION_CHECKSUM)
                    .setNodes(
                            getNode(),
                            DOMHelper.getElement((Element) getNode(),
                                    REGISTRATION_CHECKSUM, true, true));
        } else {
            getChild(SHORT_NAME).setNodes(null, null);
            getChild(TITLE).setNodes(null, null);
            getChild(USE_PRIMARY_ADMIN_NAME).setNodes(null, null);
            getChild(ADMIN_NAME).setNodes(null, null);
            getChild(WILL_REGISTER).setNodes(null,
                    null);
            getChild(SERVER_ID_FILE).setNodes(null, null);
            getChild(REGISTRATION_CHECKSUM).setNodes(null, null);
        }
    }

    public String getShortName() {
        return (String)getChild(SHORT_NAME).getValue();
    }

    public void setShortName(String value) {
        getChild(SHORT_NAME).setValue(value);
    }

    public String getTitle() {
        return (String)getChild(TITLE).getValue();
    }

    public void setTitle(String title) {
        getChild(TITLE).setValue(title);
    }

    /**
     * Boolean.valueOf yields true only for "true" ignoring case; any other text counts as false.
     */
    public boolean usePrimaryAdminName() {
        return Boolean.valueOf(getChild(USE_PRIMARY_ADMIN_NAME).getValue().toString());
    }

    public void setUsePrimaryAdminName(boolean usePrimaryAdmin) {
        getChild(USE_PRIMARY_ADMIN_NAME).setValue(
                Boolean.toString(usePrimaryAdmin));
    }

    public String getAdminName() {
        return (String)getChild(ADMIN_NAME).getValue();
    }

    public void setAdminName(String adminName) {
        getChild(ADMIN_NAME).setValue(adminName);
    }

    public boolean willRegister() {
        return Boolean.valueOf(getChild(WILL_REGISTER).getValue().toString());
    }

    public void setWillRegister(boolean willRegister) {
        getChild(WILL_REGISTER).setValue(Boolean.toString(willRegister));
    }

    /**
     * Saves the current checksum so later validation and toString can tell whether the registered
     * fields have changed since.
     */
    public void storeRegistrationChecksum() {
        getChild(REGISTRATION_CHECKSUM).setValue(getRegistrationChecksum());
    }

    /**
     * Returns -1 when the stored text is absent or not a number, since Long.parseLong throws
     * NumberFormatException for null as well as for bad text.
     */
    public long getStoredRegistrationChecksum() {
        long checksum;
        try {
            checksum = Long.parseLong((String) getChild(REGISTRATION_CHECKSUM).getValue());
        } catch (NumberFormatException e) {
            checksum = -1;
        }
        return checksum;
    }

    /**
     * Feeds the bytes of short name, then title, into one CRC32, adding the admin name only when
     * the primary admin is not used; changing the admin name while the primary admin is in use
     * therefore leaves the checksum unchanged.
     */
    @SuppressWarnings("nls")
    private long getRegistrationChecksum() {
        CRC32 crc = new CRC32();
        crc.update(getShortName().getBytes());
        crc.update(getTitle().getBytes());
        if (!usePrimaryAdminName()) {
            crc.update(getAdminName().getBytes());
        }
        return crc.getValue();
    }

    /**
     * True only when WillRegister is set and the parent container reports complete certifier
     * information; the parent is cast, so this model must sit directly under a container.
     */
    public boolean isReadyForRegistration() {
        boolean result = false;

        DominoTopologyContainerModel container = (DominoTopologyContainerModel) getParentModel();

        if (willRegister() && container.hasCompleteCertifierInformation()) {
            result = true;
        }
        return result;
    }

    public void setServerIdFile(String serverIdFile) {
        getChild(SERVER_ID_FILE).setValue(serverIdFile);
    }

    public String getServerIdFile() {
        return (String)getChild(SERVER_ID_FILE).getValue();
    }

    /**
     * @return the path of the server, based on the ShortName and each parent
     *         namespace
     */
    @SuppressWarnings("nls")
    public String getServerPath() {
        // Appends each enclosing container name going outward until a non-container parent, most
        // specific first, e.g. "srv1/Sales/Acme/US".
        String path = getShortName();
        AbstractModel parent = getParentModel();
        while (parent != null && (parent instanceof DominoTopologyContainerModel)) {
            path += "/" + ((DominoTopologyContainerModel) parent).getName();
            parent = parent.getParentModel();
        }
        return path;
    }

    /**
     * Prefixes "CN=" to the short name and joins it to the parent container's canonical
     * organization path with a slash.
     */
    public String getCanonicalServerPath() {
        return "CN=" + getShortName()
                + "/"
                + ((DominoTopologyContainerModel) getParentModel())
                        .getCanonicalOrganizationPath();
    }

    /**
     * @return the directory where this server resides
     */
    @SuppressWarnings("nls")
    public String getServerDirectory() {
        // Uses only the immediate parent's container directory as prefix, e.g. "US/Acme" and
        // "srv1" give "US/Acme/srv1"; with no container parent the result is the bare short name.
        String path = getShortName();
        AbstractModel parent = getParentModel();
        if (parent != null && (parent instanceof DominoTopologyContainerModel)) {
            path = ((DominoTopologyContainerModel) parent).getContainerDirectory()
                    + "/" + path;
        }
        return path;
    }

    /**
     * @param longFlattenedForm
     *            true if the name should be flattened from the server directory
     *            versus using only the short name
     * @return the export package name of this server
     */
    @SuppressWarnings("nls")
    public String getExportPackageName(boolean longFlattenedForm) {
        String fileName = "";

        // Both separators become hyphens, e.g. "US/Acme/srv1" becomes "US-Acme-srv1"; the regex
        // "\\\\" matches one backslash.
        if (longFlattenedForm) {
            fileName = getServerDirectory().replaceAll(
                    "/", "-").replaceAll("\\\\", "-");
        } else {
            fileName = getShortName();
        }

        return fileName;
    }

    @Override
    public String toString() {
        @SuppressWarnings("nls")
        String str = "CN=" + getShortName();
		// A non-blank error message is shown in parentheses and takes precedence over the
		// registration note.
		if (getErrorMessage() != null
				&& !getErrorMessage().trim().equals("")) {
            str += " ("+getValidator().getErrorMessage()+")";
        } else {
            if (willRegister()) {
                // Counts as registered when the stored checksum equals the one computed from the
                // current short name, title and admin name.
                boolean registered = (getStoredRegistrationChecksum() == getRegistrationChecksum());
                if (registered) {
                    str += " (Registered with primary server)";
                }
            }
        }
        return str;
    }

    @Override
    public String getText() {
        // Returns the same label as toString, so the displayed text carries the error or
        // registration note.
        return toString();
    }

    public Image getIcon() {
        return serverIcon;
    }
    
    /**
     * @return the notesIniType
     */
    public ServerNotesIniType getNotesIniType() {
        return notesIniType;
    }

    /**
     * @param notesIniType the notesIniType to set
     */
    public void setNotesIniType(ServerNotesIniType notesIniType) {
        this.notesIniType = notesIniType;
    }

    /**
     * @return the notesIniTmpFile
     */
    public File getNotesIniTmpFile() {
        return notesIniTmpFile;
    }

    /**
     * @param notesIniTmpFile the notesIniTmpFile to set
     */
    public void setNotesIniTmpFile(File notesIniTmpFile) {
        this.notesIniTmpFile = notesIniTmpFile;
    }
}
