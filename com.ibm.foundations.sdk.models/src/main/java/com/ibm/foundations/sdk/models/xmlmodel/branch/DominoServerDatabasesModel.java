package com.ibm.foundations.sdk.models.xmlmodel.branch;

import com.ibm.bbp.sdk.models.validator.RequiredFieldValidator;
import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.eec.fef.core.models.common.ElementModel;
import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.fef.core.models.events.IContentChangeListener;
import com.ibm.foundations.sdk.models.FoundationsModelsPlugin;
import com.ibm.foundations.sdk.models.xmlmodel.parts.BranchPartModel;
import com.ibm.jsdt.eclipse.main.MainPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.w3c.dom.Element;

/**
 * This class represents the server databases portion of the branch part
 * model.
 */
public class DominoServerDatabasesModel extends AbstractModel {
    @SuppressWarnings("unused")
    private static final String copyright = "(C) Copyright Example Vendor 2010.";
    
    /**
     * The names database local name.
     */
    public static final String NAMES_DATABASE = "NamesDatabase";
    
    /**
     * The admin4 database local name.
     */
    public static final String ADMIN4_DATABASE = "Admin4Database";
    
    /**
     * (Property name)
     * The project property holding the stored Domino topology checksum
     * for the names database.
     */
    public static final String NAMES_CHECKSUM = "namesChecksum";
    
    /**
     * (Property name)
     * The project property holding the stored Domino topology checksum
     * for the admin4 database.
     */
    public static final String ADMIN4_CHECKSUM = "admin4Checksum";
    
    /**
     * The default constructor.
     * @param parentModel The parent model of this model.
     */
    public DominoServerDatabasesModel(final BranchPartModel parentModel) {
        super();
        
        AbstractModel model;
        
        // The NamesDatabase element
        model = new ElementModel();
        // Each child is added before its validator is set; the validator reads the child's value
        // through the same model.
        addChild(NAMES_DATABASE, model);
        model.setValidator(createServerDatabaseValidator(model, NAMES_CHECKSUM));
        
        // The Admin4Database element
        model = new ElementModel();
        addChild(ADMIN4_DATABASE, model);
        model.setValidator(createServerDatabaseValidator(model, ADMIN4_CHECKSUM));
        
        // If the Domino topology changes, need to revalidate this model
        parentModel.getDominoTopologyModel().addContentChangeListener(new IContentChangeListener() {
            public void handleContentChange(final ContentChangeEvent ev) {
                getNamesDatabaseModel().validate();
                getAdmin4DatabaseModel().validate();
            }
        });
    }
    
    /**
     * Wires up the model to the DOM.
     */
    @SuppressWarnings("deprecation")
    protected void setupModel() {
        if (isActive()) {
            getChild(NAMES_DATABASE).setNodes(getNode(),
                DOMHelper.getElement((Element)getNode(), NAMES_DATABASE, true, true));
            getChild(ADMIN4_DATABASE).setNodes(getNode(),
                DOMHelper.getElement((Element)getNode(), ADMIN4_DATABASE, true, true));
            
            IProject project = getFile().getProject();
            
            // Add specific files in the name watcher so we're notified of changes
            ModelRegistry.addWatchedFile(
                project.getFile("foundations_branch/names.nsf"),
                getChild(NAMES_DATABASE));
            ModelRegistry.addWatchedFile(
                project.getFile("foundations_branch/admin4.nsf"),
                getChild(ADMIN4_DATABASE));
        } else {
            // When inactive, both children are unbound from the DOM so they hold no stale nodes.
            getChild(NAMES_DATABASE).setNodes(null, null);
            getChild(ADMIN4_DATABASE).setNodes(null, null);
        }
    }
    
    /**
     * Creates the validator for a server database model.  Besides the
     * required field check, it checks that the named file exists in the
     * project and that the Domino topology checksum stored for it still
     * matches the current topology.
     * @param model The model being validated.
     * @param checksumKey The project property key holding the stored
     *                    topology checksum.
     * @return The validator for the server database model.
     */
    private RequiredFieldValidator createServerDatabaseValidator(
            final AbstractModel model,
            final String checksumKey) {
        return new RequiredFieldValidator(model) {
            @Override
            public boolean validate(final String value) {
                boolean isValid = super.validate(value);
                
                // The file and checksum checks run only while the model is bound to the DOM and
                // only after the required-field check has passed.
                if (DominoServerDatabasesModel.this.isActive()) {
                    if (isValid) {
                        // Check to see if the files have been changed because
                        // of new topology information.
                        IProject project = DominoServerDatabasesModel.this.getFile().getProject();
                        String fileName = (String)model.getValue();
                        // An empty file name skips the file and checksum checks, so the
                        // required-field result alone decides.
                        if (!fileName.equals("")) {
                            IFile file = project.getFile(fileName);
                            if (file.exists()) {
                                // Check the checksum
                                long checksum = getBranchPartModel().getDominoTopologyModel().getChecksum();
                                try {
                                    String propertyValue = MainPlugin.getDefault().getProjectProperty(project, checksumKey);
                                    // With no stored checksum for this key, no comparison is made
                                    // and the file counts as valid.
                                    if (propertyValue != null) {
                                        // A stored value that is not a number makes Long.parseLong
                                        // throw; the catch below logs it and the required-field
                                        // result stands.
                                        long storedChecksum = Long.parseLong(propertyValue);
                                        // A mismatch means the file was produced for another
                                        // topology, so it is marked invalid until the stored
                                        // checksum is rewritten to match.
                                        if (checksum != storedChecksum) {
                                            // Stored checksum differs
                                            setErrorMessage(FoundationsModelsPlugin.getResourceString(
                                                "dominoTopologyMayHaveChanged",
                                                new String[] {file.getName()}));
                                            setSeverity(0);
                                            isValid = false;
                                        }
                                    }
                                } catch (Exception e) {
                                    FoundationsModelsPlugin.getDefault().logException(e);
                                }
                            } else {
                                // The named file must exist at this project-relative path; a
                                // missing file is an error whatever the stored checksum.
                                isValid = false;
                                setErrorMessage(FoundationsModelsPlugin.getResourceString(
                                    "fileDoesNotExistInProject",
                                    new String[] {file.getName()}));
                            }
                        }
                    }
                }
                return isValid;
            }
        };
    }

    /**
     * @return The model corresponding to the Names Database.
     */
    public AbstractModel getNamesDatabaseModel() {
        return getChild(NAMES_DATABASE);
    }
    
    /**
     * @return The model corresponding to the Admin4 Database.
     */
    public AbstractModel getAdmin4DatabaseModel() {
        return getChild(ADMIN4_DATABASE);
    }
    
    /**
     * @return The parent branch part model of this model.
     */
    public BranchPartModel getBranchPartModel() {
        return (BranchPartModel)getParentModel();
    }
}
