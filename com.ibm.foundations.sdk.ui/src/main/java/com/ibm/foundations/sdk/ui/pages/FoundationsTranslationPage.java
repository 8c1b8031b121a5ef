/*
 * Shows the Foundations model's translation languages as a table on an editor page, with one row
 * per language and columns for the language label, the resource bundle name and the locale's
 * validation error. The content provider turns the input list model's "list" children into rows.
 * The label provider then reads each row's locale to fill its cells. Importing a file for a row
 * copies the chosen file into the node's project, spreads the bundle for that locale through the
 * BBP model's translation manager and revalidates the node. Both models come from casting the
 * editor's model context to FoundationsModelContext, so the page only works in an editor whose
 * context is of that type.
 */
package com.ibm.foundations.sdk.ui.pages;

import com.ibm.bbp.sdk.core.utils.BBPCoreUtilities;
import com.ibm.bbp.sdk.models.bbpdescriptor.BBPModel;
import com.ibm.bbp.sdk.ui.BBPUiPlugin;
import com.ibm.bbp.sdk.ui.bbpEditor.BBPModelContext;
import com.ibm.bbp.sdk.ui.editor.BBPContextEditor;
import com.ibm.bbp.sdk.ui.pages.AbstractTranslationPage;
import com.ibm.eec.fef.core.models.AbstractListModel;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.foundations.sdk.models.xmlmodel.FoundationsModel;
import com.ibm.foundations.sdk.models.xmlmodel.LanguageModel;
import com.ibm.foundations.sdk.models.xmlmodel.LanguagesModel;
import com.ibm.foundations.sdk.ui.FoundationsModelContext;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public class FoundationsTranslationPage extends AbstractTranslationPage {

    private static final String copyright = "(C) Copyright Example Vendor 2008.";
    /**
     * Constructor for FoundationsTranslationPage.
     * @param editor the context editor
     */
    public FoundationsTranslationPage(BBPContextEditor editor) {
        super(editor, "");
        // displayHelp later appends this ID to a documentation plug-in prefix to form the full
        // context help ID.
        setHelpID("Foundations_Application_Translation_context");  //$NON-NLS-1$
    }

    public void initializeNavigatorItem() {
        // Adds the translation languages model to the page's model tracker when the navigator item
        // is set up.
        getModelTracker().addModel(getTranslationLanguagesModel());
    }

    /**
     * @see AbstractTranslationPage#getTableContentProvider()
     */
    public IStructuredContentProvider getTableContentProvider() {
        return new IStructuredContentProvider() {

            /**
             * Gets the elements for the table.
             * 
             * @param inputElement the model element
             * @return an array of model objects
             * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
             */
            public Object[] getElements(Object inputElement) {
                // Stays null when the input is not a list model, so the table gets null rather
                // than an empty array.
                Object[] elements = (Object[]) null;

                if (inputElement instanceof AbstractListModel) {
                    // Each child stored under the "list" key becomes one table row.
                    elements = ((AbstractListModel)inputElement).getChildren("list").toArray();
                }

                return elements;
            }

            public void dispose() { }

            public void inputChanged(Viewer v, Object oldInput, Object newInput) { }
        };
    }

    /**
     * @see AbstractTranslationPage#getTableLabelProvider()
     */
    public ITableLabelProvider getTableLabelProvider() {
        return new ITableLabelProvider() {

            /**
             * Gets the image for the label.
             * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
             */
            public Image getColumnImage(Object element, int columnIndex) {
                return null;
            }

            /**
             * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
             */
            public String getColumnText(Object element, int columnIndex) {
                // Column 2 and any index above 3 have no branch, so they keep this empty text; a
                // row that is not a LanguageModel goes on with an empty locale code.
                String retval = "";
                String localeCode = "";
                LanguageModel model =  null;

                if (element instanceof LanguageModel) {
                    model =  (LanguageModel)element;
                    localeCode = model.getLocale();
                }

                if (columnIndex == 0) {
                    retval = BBPUiPlugin.getLanguageLabelFromLocaleCode(localeCode);
                } else if (columnIndex == 1) {
                    // Looks up the bundle for this row's locale in the same languages model the
                    // table is built from.
                    retval = getTranslationLanguagesModel().getTranslatedResourceBundle(
                                                                                localeCode).getName();
                } else if (columnIndex == 3 && model !=null ) {
                    retval = model.getLocaleModel().getErrorMessage();
                }
                return retval;
            }

            public void addListener(ILabelProviderListener listener) { }

            public void dispose() {  }

            public boolean isLabelProperty(Object element, String property) { return false; }

            public void removeListener(ILabelProviderListener listener) { }
        };
    }


    /**
     * @see AbstractTranslationPage#getTranslationLanguagesModel()
     */
    @Override
    public LanguagesModel getTranslationLanguagesModel() {
        return getFoundationsModel().getTranslationLanguagesModel();
    }

    /**
     * Imports the file for the given language
     * @param node the language model
     */
    public void importFileForLanguage(AbstractModel node) {
        // The cast assumes that every node given here is a language row from this page's table.
        LanguageModel translationModel = (LanguageModel)node;
        FileDialog fd = new FileDialog(getShell());
        // The filter is the translated bundle's exact file name, so the dialog lists only files
        // with that name.
        fd.setFilterExtensions(new String [] { translationModel.getTranslatedBundle().getName() });
        // FileDialog.open returns null when the user cancels, and then nothing is imported.
        String file = fd.open();

        if (file != null) {
            IStatus status = BBPCoreUtilities.importFileToProject(
                                                file, node.getFile().getProject(), true);
            // Runs even when the import status is not OK, so the bundle is distributed and the
            // node revalidated before any error dialog appears.
            getBbpModel().getTranslationManager()
                    .distributeResourceBundle(node.getFile().getProject(),
                                              translationModel.getLocale());
            node.validate();

            if (!status.isOK()) {
                MessageDialog.openError(getShell(), BBPUiPlugin.getResourceString("translationPage.importFailed"),
                         BBPUiPlugin.getResourceString("translationPage.importFailedDetails"));
            }
        }
    }

    public void initializeTableItem(TableItem item, AbstractModel node) {
        LanguageModel languageModel = (LanguageModel) node;
        // The row is checked only when the language is both attached and active.
        item.setChecked(languageModel.isAttached() && languageModel.isActive());
    }

    /**
     * @return FoundationsModel
     */
    private FoundationsModel getFoundationsModel() {
        return ((FoundationsModelContext)getEditor().getModelContext()).getFoundationsModel();
    }

    /**
     * @see com.ibm.bbp.sdk.ui.pages.AbstractTranslationPage#getBbpModel()
     */
    protected BBPModel getBbpModel() {
        // Reads the BBP model from the same Foundations context under the BBP_MODEL key, not from
        // a separate BBP context.
        return (BBPModel) ((FoundationsModelContext)getEditor().getModelContext())
                                               .getModel(BBPModelContext.BBP_MODEL);
    }
    
    public void displayHelp() {
        String fullID = "com.ibm.bbp.doc"; //$NON-NLS-1$
        // For example, the help ID set in the constructor gives
        // "com.ibm.bbp.doc.Foundations_Application_Translation_context".
        fullID += "." + getHelpID(); //$NON-NLS-1$
        IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
        // Binds the ID to the page's control before opening the help, so later context help
        // requests on that control use the same topic.
        helpSystem.setHelp(getControl(), fullID);
        //context help browser
        helpSystem.displayHelp(fullID);
    }
}
