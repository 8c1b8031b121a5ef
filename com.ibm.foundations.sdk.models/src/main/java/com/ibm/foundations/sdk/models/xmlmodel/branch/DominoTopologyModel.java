package com.ibm.foundations.sdk.models.xmlmodel.branch;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.eec.fef.core.dom.DOMHandler;
import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.AbstractListModel;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.Validator;
import com.ibm.foundations.sdk.models.FoundationsModelsPlugin;
import com.ibm.foundations.sdk.models.utils.branch.BranchPasswordVault;
import com.ibm.foundations.sdk.models.xmlmodel.parts.BranchPartModel;
import com.ibm.jsdt.eclipse.main.MainPlugin;
import com.ibm.jvm.util.ByteArrayOutputStream;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.zip.CRC32;

import org.eclipse.core.resources.IResource;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A list model whose "list" children are DominoTopologyContainerModel entries, one for each
 * Container element directly under this model's node.
 */
public class DominoTopologyModel extends AbstractListModel {

    private static final String copyright = "(C) Copyright IBM Corporation 2010."; //$NON-NLS-1$

    @SuppressWarnings("nls")
    public static final String CONTAINER = "Container";

    public enum DominoTopologyNodeType {
        COUNTRY, ORGANIZATION, ORGANIZATIONAL_UNIT, SERVER, UNSPECIFIED
    };

    /**
     * Validation never rejects a value, because checkCustomValidation always returns true. It only
     * sets severity -1 when no container holds a server, and 0 otherwise.
     */
    public DominoTopologyModel() {
        setValidator(new Validator() {
            protected boolean checkCustomValidation(String sValue) {
                // Severity is reset to 0 before each check, so a topology that gains a server
                // again clears an earlier -1.
                setSeverity(0);
                DominoTopologyModel.this.clearValidationCache();
                if (!DominoTopologyModel.this.hasOneServer()) {
                    setSeverity(-1);
                }
                DominoTopologyModel.this.handleValidationChange(null);
                return true;
            }
        });
    }

    /**
     * Rebuilds the "list" children from scratch on every setup, so earlier container models are
     * dropped rather than merged. When inactive, the list stays empty.
     */
    protected void setupModel() {
        removeChildren("list"); //$NON-NLS-1$
        if (isActive()) {
            NodeList containers = getNode().getChildNodes();
            if (containers.getLength() > 0) {
                for (int i = 0; i < containers.getLength(); i++) {
                    Node container = containers.item(i);
                    // Only direct child nodes named exactly "Container" become models. Text nodes
                    // and other elements are skipped.
                    if (container.getNodeName().equals(
                            DominoTopologyModel.CONTAINER)) {
                        DominoTopologyContainerModel model = new DominoTopologyContainerModel();
                        model.setOptional(true);
                        addChild("list", model); //$NON-NLS-1$
                        model.setNodes(getNode(), container);
                    }
                }
            }
        }
    }

    /**
     * Get the domino topology container that matches the provided name and type
     * 
     * @param containerName
     *            the container name
     * @param type
     *            the container type
     * @return matching container or null
     */
    @SuppressWarnings("nls")
    public DominoTopologyContainerModel getContainerModelByName(
            String containerName, DominoTopologyNodeType type) {
        // The name match ignores case, but the type must be equal. The first match wins, so a
        // later duplicate is never returned. A null containerName never matches.
        DominoTopologyContainerModel containerModel = null;

        for (DominoTopologyContainerModel container : this.<DominoTopologyContainerModel>getChildren("list")) {
            if (container.getName().equalsIgnoreCase(containerName)
                    && container.getType().equals(type)) {
                containerModel = container;
                break;
            }
        }

        return containerModel;
    }

    /**
     * Removes the child from the xml and deletes its corresponding directory
     * in the project
     * 
     * @param remove
     *            the child to remove
     */
    @Override
    public void handleRemove(AbstractModel remove) {

        // A child that is not a container has no directory, so only its XML node and list entry
        // are removed.
        String directoryName = "";

        if (remove instanceof DominoTopologyContainerModel) {
            DominoTopologyContainerModel containerModel = (DominoTopologyContainerModel) remove;
            directoryName = containerModel.getContainerDirectory();
        }

        // An empty or blank directory name skips deletion; otherwise the path built below would be
        // the project root itself.
        if (!directoryName.trim().equals("")) {
            BBPCoreUtilities.removeDir(getFile().getProject().getLocation()
                    .toOSString()
                    + "/" + directoryName);//$NON-NLS-1$
            // The directory is deleted through its OS path, so the workspace is refreshed
            // afterwards to match the disk.
            MainPlugin.refreshLocal(getFile().getProject(),
                    IResource.DEPTH_INFINITE, null); // sync the project
        }

        // The node is detached from the DOM before the model leaves the list. List and content
        // listeners are notified last, after both are gone.
        remove.detachNode();
        removeChild("list", remove); //$NON-NLS-1$
        handleListChange(null);
        handleContentChange(null);
    }

    /**
     * create a new container model
     */
    public DominoTopologyContainerModel createNewContainerModel(
            String containerName, DominoTopologyNodeType type) {
        // The container joins the list before its Container element is created under this node.
        // Name and type are set only after the element exists.
        DominoTopologyContainerModel newContainer = new DominoTopologyContainerModel();
        newContainer.setOptional(true);
        addChild("list", newContainer); //$NON-NLS-1$
        newContainer.setNodes(getNode(), DOMHelper.createElement(
                (Element) getNode(), DominoTopologyModel.CONTAINER, true));

        newContainer.setName(containerName);
        newContainer.setType(type);
        return newContainer;
    }

    /**
     * Determine if this domino topology has at least one server
     * 
     * @return <code>true</code> if at least one server exists
     */
    public boolean hasOneServer() {
        // Stops at the first container that reports a server. An empty list yields false.
        boolean result = false;
        Vector<DominoTopologyContainerModel> children = getChildren("list"); //$NON-NLS-1$
        for (DominoTopologyContainerModel child : children) {
            result |= child.hasOneServer();
            if (result) {
                break;
            }
        }
        return result;
    }

    /**
     * Determine if this domino topology contains servers that are configured to
     * register
     * 
     * @return <code>true</code> if at least one server needs to be registered
     */
    public boolean hasServersToRegister() {
        // An empty list yields false.
        boolean result = false;
        Vector<DominoTopologyContainerModel> children = getChildren("list"); //$NON-NLS-1$
        for (DominoTopologyContainerModel child : children) {
            if (child.getAllServersToRegister().size() > 0) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Determine if this domino topology contains servers that are ready to
     * register
     * 
     * @return <code>true</code> if at least one server is ready for registration
     */
    public boolean hasServersReadyForRegistration() {
        // An empty list yields false.
        boolean result = false;
        Vector<DominoTopologyContainerModel> children = getChildren("list"); //$NON-NLS-1$
        for (DominoTopologyContainerModel child : children) {
            if (child.getAllServersReadyForRegistration().size() > 0) {
                result = true;
                break;
            }
        }
        return result;
    }

    public BranchPasswordVault getPasswordVault() {
        return ((BranchPartModel) getParentModel()).getPasswordVault();
    }

    /**
     * CRC32 of this model's serialised XML with registration-state elements and ID file attributes
     * removed, so edits to those alone leave the value unchanged. Returns -1 on any failure. Real
     * CRC32 values lie in 0 to 2^32-1, so -1 never equals one.
     */
    public long getChecksum() {
        long checksum = -1;

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Writer out = new OutputStreamWriter(baos);
            DOMHandler.writeDOM(out, (Element) getNode(), "");
            baos.close();
            // Closing the writer flushes it, which must happen before toString reads the buffer.
            out.close();
            CRC32 crc = new CRC32();
            String xml = baos.toString();
            // Each pattern removes an element line up to its newline, so it only matches when the
            // element sits on its own line in the serialised output.
            xml = xml.replaceAll("<ServerIdFile.*>.*\n", "");
            xml = xml.replaceAll("<WillRegister.*>.*\n", "");
            xml = xml.replaceAll("<RegistrationChecksum.*>.*\n", "");
            xml = xml.replaceAll("<WillRegister.*>.*\n", "");
            xml = xml.replaceAll("idFile=\"[^\"]*\"", "");
            xml = xml.replaceAll("idFileType=\"[^\"]*\"", "");
            crc.update(xml.getBytes());
            checksum = crc.getValue();
        } catch (Exception e) {
            FoundationsModelsPlugin.getDefault().logException(e);
        }

        return checksum;
    }

    /**
     * Recurses through the topology model hierarchy to obtain and return a list
     * of all the Domino Server models represented by this Topology Model.
     * 
     * @return List of Domino Topology Server Models
     */
    public List<DominoTopologyServerModel> getAllServerChildren() {
        // Flattens the servers of every container in list order. Children that are not containers
        // are skipped.
        List<DominoTopologyServerModel> serverList = new ArrayList<DominoTopologyServerModel>();
        
        Vector<AbstractModel> children = getChildren("list"); //$NON-NLS-1$
        for( AbstractModel child : children) {
            if( child instanceof DominoTopologyContainerModel) {
                DominoTopologyContainerModel containerChild = (DominoTopologyContainerModel)child;
                serverList.addAll(containerChild.getAllServerChildren());
            }
        }
        
        return serverList;
    }
}
