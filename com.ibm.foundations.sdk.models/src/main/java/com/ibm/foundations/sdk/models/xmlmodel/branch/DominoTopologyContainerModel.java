package com.ibm.foundations.sdk.models.xmlmodel.branch;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.AbstractListModel;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.Validator;
import com.ibm.eec.fef.core.models.common.AttributeModel;
import com.ibm.foundations.sdk.models.FoundationsModelsPlugin;
import com.ibm.foundations.sdk.models.utils.branch.BranchPasswordVault;
import com.ibm.jsdt.eclipse.main.MainPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Image;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class represents a single container (country, organization,
 * organizational unit) within the Domino topology DOM.
 */
public class DominoTopologyContainerModel extends AbstractListModel {
    @SuppressWarnings("unused")
    private static final String copyright = "(C) Copyright Example Vendor 2010.";

    /**
     * The kind of path given for the certifier file.
     */
    public static enum IdFileType {
        /**
         * Indicates the certifier file (idfile attribute) is remote.
         */
        REMOTE,
        /**
         * Indicates the certifier file (idfile attribute) is accessed via a
         * path to the local disk.
         */
        LOCAL,
        /**
         * Indicates not-specified.
         */
        UNSPECIFIED,
    }

    /**
     * (Local name)
     * The name of the container.
     */
    public static final String NAME = "name";

    /**
     * (Local name)
     * The container type.
     */
    public static final String TYPE = "type";

    /**
     * (Local name)
     * The path to the certifier file.
     */
    public static final String ID_FILE = "idFile";

    /**
     * (Local name)
     * What kind of paths to the certifier file are supported.
     */
    public static final String ID_FILE_TYPE = "idFileType";

    /**
     * (Local name)
     * The server element local name.
     */
    public static final String SERVER = "Server";

    // Icons and image map
    // ============================================================================

    /**
     * The icon used for the country container.
     */
    private static Image countryIcon = ImageDescriptor.createFromFile(
        DominoTopologyContainerModel.class, "/icons/country.gif").createImage();

    /**
     * The icon used for the organization container.
     */
    private static Image organizationIcon = ImageDescriptor.createFromFile(
        DominoTopologyContainerModel.class, "/icons/organization.gif").createImage();

    /**
     * The icon used for the organizational unit container.
     */
    private static Image organizationalUnitIcon = ImageDescriptor.
        createFromFile(DominoTopologyContainerModel.class,
                       "/icons/organizational_unit.gif").createImage();

    /**
     * Maps DominoTopologyNodeType values to their counterpart Image
     * files, and registers the icons in the JFace image registry.
     */
    private static Map<DominoTopologyModel.DominoTopologyNodeType, Image> imageMap =
        new HashMap<DominoTopologyModel.DominoTopologyNodeType, Image>() {
            {
                // Static fields initialise in textual order, so the three icon fields must stay
                // above imageMap or the map would hold nulls.
                put(DominoTopologyModel.DominoTopologyNodeType.COUNTRY,
                    countryIcon);
                put(DominoTopologyModel.DominoTopologyNodeType.ORGANIZATION,
                    organizationIcon);
                put(DominoTopologyModel.DominoTopologyNodeType.ORGANIZATIONAL_UNIT,
                    organizationalUnitIcon);

                // Each icon is also registered in the JFace image registry under the class name
                // followed by the node type name.
                JFaceResources.getImageRegistry().put(
                    DominoTopologyContainerModel.class.getName() +
                    DominoTopologyModel.DominoTopologyNodeType.COUNTRY,
                    countryIcon);
                JFaceResources.getImageRegistry().put(
                    DominoTopologyContainerModel.class.getName() +
                    DominoTopologyModel.DominoTopologyNodeType.ORGANIZATION,
                    organizationIcon);
                JFaceResources.getImageRegistry().put(
                    DominoTopologyContainerModel.class.getName() +
                    DominoTopologyModel.DominoTopologyNodeType.ORGANIZATIONAL_UNIT,
                    organizationalUnitIcon);
            }
        };

    // Constructor and others methods
    // ===========================================================================

    /**
     * Builds the new model.
     */
    public DominoTopologyContainerModel() {
        AbstractModel model;

        model = new AttributeModel();
        addChild(NAME, model);

        model = new AttributeModel();
        addChild(TYPE, model);

        model = new AttributeModel();
        addChild(ID_FILE, model);

        model = new AttributeModel();
        model.setOptional(true);
        addChild(ID_FILE_TYPE, model);

        setValidator(new Validator() {
            protected boolean checkCustomValidation(final String value) {
                boolean isValid = true;

                // There is an error if at least one child will be registered
                // but we don't have complete certifier information
                setErrorMessage(null);
                // Certifier information is required only when at least one server directly under
                // this container will register. The container is in error when none of those
                // servers is ready; servers in sub-containers are not counted.
                if (getImmediateServersToRegister().size() > 0 &&
                    getImmediateServersReadyForRegistration().size() == 0) {
                    setErrorMessage(
                        FoundationsModelsPlugin.getResourceString(
                            "certifierInformationIncomplete"));
                    setSeverity(0);
                    isValid = false;
                }

                return isValid;
            }
        });
    }

    /**
     * Builds the model off of the dom.
     */
    protected void setupModel() {
        // Old list children are dropped first so that running setup again does not duplicate
        // sub-containers and servers. When inactive, the list stays empty.
        removeChildren("list");
        if (isActive()) {
            getChild(NAME).setNodes(getNode(), DOMHelper.getAttr((Element)getNode(), NAME, true, true));
            getChild(TYPE).setNodes(getNode(), DOMHelper.getAttr((Element)getNode(), TYPE, true, true));
            getChild(ID_FILE).setNodes(getNode(), DOMHelper.getAttr((Element)getNode(), ID_FILE, true, true));
            getChild(ID_FILE_TYPE).setNodes(getNode(), DOMHelper.getAttr((Element)getNode(), ID_FILE_TYPE, true, true));

            // Parses the children of this node and adds the subcontainers and servers.
            NodeList nodeList = getNode().getChildNodes();
            if (nodeList.getLength() > 0) {
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    // Only Container and Server child elements become models; text, comments and
                    // other elements are skipped, and document order is kept.
                    if (node.getNodeName().equals("Container")) {
                        DominoTopologyContainerModel model = new DominoTopologyContainerModel();
                        // Parsed sub-containers are optional, while parsed servers keep the
                        // default setting.
                        model.setOptional(true);
                        addChild("list", model);
                        model.setNodes(getNode(), node);
                    } else if (node.getNodeName().equals(SERVER)) {
                        DominoTopologyServerModel model = new DominoTopologyServerModel();
                        addChild("list", model);
                        model.setNodes(getNode(), node);
                    }
                }
            }

        } else {
            getChild(NAME).setNodes(null, null);
            getChild(TYPE).setNodes(null, null);
            getChild(ID_FILE).setNodes(null, null);
            getChild(ID_FILE_TYPE).setNodes(null, null);
        }
    }

    /**
     * @return The container name.
     */
    public String getName() {
        return (String)getChild(NAME).getValue();
    }

    /**
     * Sets the container name.
     *
     * @param name The container name.
     */
    public void setName(final String name) {
        getChild(NAME).setValue(name);
    }

    /**
     * @return The container type.
     */
    public DominoTopologyModel.DominoTopologyNodeType getType() {
        DominoTopologyModel.DominoTopologyNodeType type =
        DominoTopologyModel.DominoTopologyNodeType.UNSPECIFIED;
        try {
            // valueOf needs the exact constant name, so "country" maps to UNSPECIFIED rather than
            // COUNTRY. An empty, missing or unknown value also falls back to UNSPECIFIED instead
            // of throwing.
            String value = ((String)getChild(TYPE).getValue()).trim();
            if (!value.equals("")) {
                type = DominoTopologyModel.DominoTopologyNodeType.valueOf(value);
            } else {
                type = DominoTopologyModel.DominoTopologyNodeType.UNSPECIFIED;
            }
        } catch (Exception e) {
            // Set to the unspecified value
            type = DominoTopologyModel.DominoTopologyNodeType.UNSPECIFIED;
        }
        return type;
    }

    /**
     * Sets the container type.
     *
     * @param type The container type.
     */
    public void setType(final DominoTopologyModel.DominoTopologyNodeType type) {
        getChild(TYPE).setValue(type);
    }

    /**
     * @return The type of certifier file the user has specified, if any.
     */
    public IdFileType getIdFileType() {
        IdFileType type = IdFileType.UNSPECIFIED;
        try {
            // An empty, missing or unknown value falls back to UNSPECIFIED, the same as in
            // getType.
            String value = ((String)getChild(ID_FILE_TYPE).getValue()).trim();
            if (!value.equals("")) {
                type = IdFileType.valueOf(value);
            } else {
                type = IdFileType.UNSPECIFIED;
            }
        } catch (Exception e) {
            type = IdFileType.UNSPECIFIED;
        }
        return type;
    }

    /**
     * Sets the type of certifier file the user has specified, if any.
     *
     * @param type The certifier file type.
     */
    public void setIdFileType(final IdFileType type) {
        getChild(ID_FILE_TYPE).setValue(type);
    }

    /**
     * @return The certifier file.
     */
    public String getIdFile() {
        return (String)getChild(ID_FILE).getValue();
    }

    /**
     * Sets the certifier file.
     *
     * @param idFile The certifier file.
     */
    public void setIdFile(final String idFile) {
        getChild(ID_FILE).setValue(idFile);
    }

    /**
     * The text for this container.
     *
     * @return the container text.
     */
    public String toString() {
        String text = getDirectoryName();
        if (getErrorMessage() != null && !getErrorMessage().trim().equals("")) {
            text += " (" + getValidator().getErrorMessage() + ")";
        }
        return text;
    }

    /**
     * The container directory name: the container name prefixed with
     * C=, O= or OU= according to the container type.
     *
     * @return the container directory name.
     */
    public String getDirectoryName() {
        // An unspecified type gets no prefix: type COUNTRY with name US gives "C=US", while an
        // untyped container named Unit1 gives "Unit1".
        String prefix = "";
        if (getType().equals(DominoTopologyModel.DominoTopologyNodeType.COUNTRY)) {
            prefix = "C=";
        } else if (getType().equals(DominoTopologyModel.DominoTopologyNodeType.ORGANIZATION)) {
            prefix = "O=";
        } else if (getType().equals(DominoTopologyModel.DominoTopologyNodeType.ORGANIZATIONAL_UNIT)) {
            prefix = "OU=";
        }
        return prefix + getName();
    }

    /**
     * Returns the text of this object.  Returns the same as toString()
     * @return the text of this object
     */
    public String getText() {
        return toString();
    }

    /**
     * @return The image associated with this model.
     */
    public Image getIcon() {
        // Returns null for UNSPECIFIED, which has no entry in imageMap.
        return imageMap.get(getType());
    }

    /**
     * @return The organization path of this {@link DominoTopologyContainerModel}.
     */
    public String getOrganizationPath() {
        // Names run from this container up to the topmost one, without prefixes: Unit1 under Org1
        // gives "Unit1/Org1".
        String path = getName();
        AbstractModel parent = getParentModel();
        while (parent instanceof DominoTopologyContainerModel) {
            path += "/" + ((DominoTopologyContainerModel)parent).getName();
            parent = parent.getParentModel();
        }

        return path;
    }

    /**
     * @return True if this container or one of its parent containers is a
     *         country.
     */
    public boolean hasCountryInOrganizationPath() {
        boolean country = getType().equals(
            DominoTopologyModel.DominoTopologyNodeType.COUNTRY);
        AbstractModel parent = getParentModel();

        // The walk stops at the first country or at the first parent that is not a container.
        while (!country && parent instanceof DominoTopologyContainerModel) {
            country =
                ((DominoTopologyContainerModel)parent).getType().equals(
                    DominoTopologyModel.DominoTopologyNodeType.COUNTRY);
            parent = parent.getParentModel();
        }

        return country;
    }

    /**
     * Searches for the sub-container that matches the given name.  This look
     * only a single level down into the topology.
     *
     * @param name The name of the sub-container.
     * @return The model corresponding to the sub-container, if a match was
     *         made, or null.
     */
    public DominoTopologyContainerModel getContainerModelByName(final String name) {
        DominoTopologyContainerModel containerModel = null;

        Vector<AbstractModel> children = getChildren("list");
        for (AbstractModel child : children) {
            if (child instanceof DominoTopologyContainerModel) {
                // The match ignores case and the first match in list order wins, so two
                // sub-containers that differ only in case cannot both be found.
                if (((DominoTopologyContainerModel)child).getName().equalsIgnoreCase(name)) {
                    containerModel = (DominoTopologyContainerModel)child;
                    break;
                }
            }
        }

        return containerModel;
    }

    /**
     * Searches for the server (non-container) that matches the given name.  This
     * looks only a single level down into the topology.  Note that it uses the
     * <em>short name</em> of the server model
     *
     * @param name The short name of the server.
     * @return The model corresponding to the server, if a match was
     *         made, or null.
     */
    public DominoTopologyServerModel getServerModelByName(final String name) {
        DominoTopologyServerModel serverModel = null;

        Vector<AbstractModel> children = getChildren("list");
        for (AbstractModel child : children) {
            if (child instanceof DominoTopologyServerModel) {
                // The match is on the short name, ignores case, and the first match wins.
                if (((DominoTopologyServerModel)child).getShortName().equalsIgnoreCase(name)) {
                    serverModel = (DominoTopologyServerModel)child;
                    break;
                }
            }
        }

        return serverModel;
    }

    /**
     * Creates a dom child, and a model child to represent it.  This only
     * supports creating a container one level deep, directly under this
     * container.
     *
     * @param containerName The container to create.
     * @param containerType The type of container.
     * @return The newly created DominoTopologyContainerModel.
     */
    public DominoTopologyContainerModel createNewContainerModel(final String containerName,
            final DominoTopologyModel.DominoTopologyNodeType containerType) {
        // Need to add a Element to the DOM.
        DominoTopologyContainerModel subContainerModel = new DominoTopologyContainerModel();
        subContainerModel.setOptional(true);
        // The child is added before being bound to a new Container element, and its name and type
        // are set only after that binding. No check is made for an existing sub-container with the
        // same name.
        addChild("list", subContainerModel);
        subContainerModel.setNodes(getNode(), DOMHelper.createElement((Element)getNode(), "Container", true));
        subContainerModel.setName(containerName);
        subContainerModel.setType(containerType);

        return subContainerModel;
    }

    /**
     * @return container directory path relative to the foundations branch
     *         project.
     */
    public String getContainerDirectory() {
        // Directory names are prepended while walking up, so OU=Unit1 under O=Org1 gives
        // "foundations_branch/O=Org1/OU=Unit1".
        String containerDirectory = getDirectoryName();
        AbstractModel parent = getParentModel();
        while (parent != null && parent instanceof DominoTopologyContainerModel) {
            DominoTopologyContainerModel container =
                (DominoTopologyContainerModel)parent;
            containerDirectory =
                    container.getDirectoryName() + "/" + containerDirectory;
            parent = parent.getParentModel();
        }

        containerDirectory = "foundations_branch/" + containerDirectory;
        return containerDirectory;
    }

    /**
     * Gets the canonical organizational path of this container model, from
     * this container up to the topmost parent container.
     *
     * @return The canonical organizational path of this container model.
     */
    public String getCanonicalOrganizationPath() {
        // Names are appended while walking up, the reverse of getContainerDirectory: OU=Unit1
        // under O=Org1 gives "OU=Unit1/O=Org1".
        String orgPath = getDirectoryName();
        AbstractModel parentModel = getParentModel();
        while (parentModel != null && parentModel instanceof DominoTopologyContainerModel) {
            DominoTopologyContainerModel containerModel = (DominoTopologyContainerModel)parentModel;
            orgPath = orgPath + "/" + containerModel.getDirectoryName();
            parentModel = parentModel.getParentModel();
        }

        return orgPath;
    }

    /**
     * @return The unique name of this container.
     */
    public String getUniqueName() {
        // This also keys the certifier password in the vault, so changing the name or type of this
        // container or any parent container changes which password entry is read.
        return getContainerDirectory();
    }

    /**
     * Handles the removal of a child container or server: its directory is
     * removed from the project on disk and the project is refreshed before
     * the removal is passed on.
     *
     * @param childModel The child that has been removed.
     */
    public void handleRemove(final AbstractModel childModel) {
        String directoryToRemove = "";
        if (childModel instanceof DominoTopologyContainerModel) {
            directoryToRemove = ((DominoTopologyContainerModel)childModel).getContainerDirectory();
        } else if (childModel instanceof DominoTopologyServerModel) {
            directoryToRemove = ((DominoTopologyServerModel)childModel).getServerDirectory();
        }

        // A child that is neither a container nor a server gives an empty path, so nothing is
        // removed from disk. The directory is deleted and the project refreshed before the base
        // class handles the removal.
        if (!directoryToRemove.trim().equals("")) {
            // Remove the directory from the file system
            BBPCoreUtilities.removeDir(getFile().getProject().getLocation().toOSString() +
                "/" + directoryToRemove);

            // Refresh the whole project tree
            MainPlugin.refreshLocal(getFile().getProject(), 2, null);
        }

        super.handleRemove(childModel);
    }

    /**
     * Determines if the container has at least one server in its children.
     *
     * @return True if there's at least one server in the container's list of
     *         children.  This includes all children.
     */
    public boolean hasOneServer() {
        boolean hasOneChild = false;
        Vector<AbstractModel> children = getChildren("list");
        for (AbstractModel childModel : children) {
            if (childModel instanceof DominoTopologyContainerModel) {
                // Sub-containers are searched recursively; any child that is not a container
                // counts as a server and ends the search.
                hasOneChild |= ((DominoTopologyContainerModel)childModel).hasOneServer();
            } else {
                hasOneChild = true;
                break;
            }
        }

        return hasOneChild;
    }

    /**
     * Gets all the server children that are in all the sublevels of the
     * {@link DominoTopologyContainerModel}.
     *
     * @return All the server children that are in all the sublevels of the
     *         {@link DominoTopologyContainerModel}.
     */
    public List<DominoTopologyServerModel> getAllServerChildren() {
        List<DominoTopologyServerModel> serverModels = new ArrayList<DominoTopologyServerModel>();
        Vector<AbstractModel> children =  getChildren("list");
        for (AbstractModel abstractDominoModel : children) {
            if (abstractDominoModel instanceof DominoTopologyContainerModel) {
                serverModels.addAll(((DominoTopologyContainerModel)abstractDominoModel).getAllServerChildren());
            } else {
                // Every list child that is not a container is taken to be a server, as setupModel
                // and createNewContainerModel add only these two kinds.
                serverModels.add((DominoTopologyServerModel)abstractDominoModel);
            }
        }
        return serverModels;
    }

    /**
     * Gets all the server children that are in the immediate level of the
     * {@link DominoTopologyContainerModel}.
     *
     * @return All the server children that are in the immediate level of the
     *         {@link DominoTopologyContainerModel}.
     */
    public List<DominoTopologyServerModel> getImmediateServerChildren() {
        List<DominoTopologyServerModel> serverModels = new ArrayList<DominoTopologyServerModel>();
        Vector<AbstractModel> children =  getChildren("list");
        for (AbstractModel abstractDominoModel : children) {
            if (abstractDominoModel instanceof DominoTopologyServerModel) {
                serverModels.add((DominoTopologyServerModel)abstractDominoModel);
            }
        }
        return serverModels;
    }

    /**
     * Gets all the servers that will register.  This includes all subtrees of
     * the child containers.
     *
     * @return All the servers that will register.
     */
    public List<DominoTopologyServerModel> getAllServersToRegister() {
        List<DominoTopologyServerModel> allChildren = getAllServerChildren();
        return getServersToRegisterHelper(allChildren);
    }

    /**
     * Gets all the servers that will register.  This only applies to servers
     * directly under this container, and does not apply to servers defined in
     * the subtree of this container model.
     *
     * @return All the servers that will register.
     */
    public List<DominoTopologyServerModel> getImmediateServersToRegister() {
        List<DominoTopologyServerModel> allChildren = getImmediateServerChildren();
        return getServersToRegisterHelper(allChildren);
    }

    /**
     * Gets all the servers that will register.
     *
     * @param allChildren All children to check.
     * @return All the servers that will register.
     */
    public List<DominoTopologyServerModel> getServersToRegisterHelper(
        final List<DominoTopologyServerModel> allChildren) {

        List<DominoTopologyServerModel> serversToRegister = new ArrayList<DominoTopologyServerModel>();
        for (DominoTopologyServerModel serverModel : allChildren) {
            if (serverModel.willRegister()) {
                serversToRegister.add(serverModel);
            }
        }
        return serversToRegister;
    }

    /**
     * Gets all the servers that will register and are ready for registration.
     * This includes all subtrees of the child containers.
     *
     * @return All the servers that will register and are ready for registration.
     */
    public List<DominoTopologyServerModel> getAllServersReadyForRegistration() {
        List<DominoTopologyServerModel> allServersToRegister =  getAllServersToRegister();
        return getServersReadyForRegistrationHelper(allServersToRegister);
    }

    /**
     * Gets all the servers that will register and are ready for registration.
     * This only applies to servers directly under this container, and does not
     * apply to servers defined in the subtree of this container model.
     *
     * @return All the servers that will register and are ready for registration.
     */
    public List<DominoTopologyServerModel> getImmediateServersReadyForRegistration() {
        List<DominoTopologyServerModel> allServersToRegister =  getImmediateServersToRegister();
        return getServersReadyForRegistrationHelper(allServersToRegister);
    }

    /**
     * Gets all the servers that will register and are ready for registration.
     *
     * @param allServersToRegister The list of servers to check.
     * @return All the servers that will register and are ready for registration.
     */
    public List<DominoTopologyServerModel> getServersReadyForRegistrationHelper(
        final List<DominoTopologyServerModel> allServersToRegister) {

        List<DominoTopologyServerModel> serversReadyForRegistration =
        new ArrayList<DominoTopologyServerModel>();
        for (DominoTopologyServerModel serverModel : allServersToRegister) {
            if (serverModel.isReadyForRegistration()) {
                serversReadyForRegistration.add(serverModel);
            }
        }
        return serversReadyForRegistration;
    }

    /**
     * Returns true if this container model has valid data in its certifier
     * file and password fields.
     *
     * @return True if the container model has valid certifier information.
     */
    public boolean hasCompleteCertifierInformation() {
        // An empty certifier file path or a missing password both count as incomplete; getPassword
        // returns an empty array when none is stored.
        if (!getIdFile().equals("") && !new String(getPassword()).equals("")) {
            return true;
        }
        return false;
    }

    /**
     * @return The password vault that contains this container's certifier
     *         password.
     */
    public BranchPasswordVault getPasswordVault() {
        // The vault is found by walking up through parent containers to the topology model; each
        // parent must be one of these two kinds.
        if (getParentModel() instanceof DominoTopologyModel) {
            return ((DominoTopologyModel)getParentModel()).getPasswordVault();
        }
        return ((DominoTopologyContainerModel)getParentModel()).getPasswordVault();
    }

    /**
     * @return The certifier password for this container.
     */
    public char[] getPassword() {
        char[] password = getPasswordVault().getPassword(getUniqueName());
        // A missing vault entry is returned as an empty array, so callers never get null.
        if (password == null) {
            password = new char[0];
        }
        return password;
    }
}
