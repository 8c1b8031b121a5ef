/*
 * Models the primary server's settings as six child element models, each bound to a same-named
 * child element of this node and given its own validator at construction. The full-name validator
 * receives a callback that reads the CountryCodeUsed child each time it runs, so the name is
 * checked against the current country flag rather than the one present at construction. Accessors
 * expose either the child models themselves or their values cast to String, and the password vault
 * is taken from the parent part model.
 */
package com.ibm.foundations.sdk.models.xmlmodel.branch;

import com.ibm.bbp.sdk.models.validator.RequiredFieldValidator;
import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.common.ElementModel;
import com.ibm.foundations.sdk.models.utils.branch.BranchPasswordVault;
import com.ibm.foundations.sdk.models.validator.FullServerNameValidatorCountryGetter;
import com.ibm.foundations.sdk.models.xmlmodel.ValidatorFactory;
import com.ibm.foundations.sdk.models.xmlmodel.parts.BranchPartModel;

import org.w3c.dom.Element;

public class PrimaryDominoServerInfoModel extends AbstractModel {

    @SuppressWarnings("nls")
    public static final String SERVER_FULL_NAME = "ServerFullName";

    @SuppressWarnings("nls")
    public static final String DOMAIN = "Domain";

    @SuppressWarnings("nls")
    public static final String ADMIN = "Admin";

    @SuppressWarnings("nls")
    public static final String COUNTRY_CODE_USED = "CountryCodeUsed";

    @SuppressWarnings("nls")
    public static final String NOTES_INI_DIR = "NotesIniDir";

    @SuppressWarnings("nls")
    public static final String PREFILL_FROM_PRIMARY_SERVER = "PrefillFromPrimaryServer";

    public PrimaryDominoServerInfoModel() {
        AbstractModel child = new ElementModel();
        addChild(SERVER_FULL_NAME, child);
        // hasCountry is evaluated per validation; Boolean.parseBoolean gives false for null or any
        // text other than "true" ignoring case, so the name is validated as having no country
        // unless the flag reads "true".
        child.setValidator(ValidatorFactory.getServerFullNameValidator(child, new FullServerNameValidatorCountryGetter() {
            @Override
            public boolean hasCountry() {
                return Boolean.parseBoolean( (String)getCountryCodeUsedModel().getValue() );
            }
        }));

        child = new ElementModel();
        addChild(DOMAIN, child);
        child.setValidator(ValidatorFactory.getDomainNameValidator(child));

        child = new ElementModel();
        addChild(ADMIN, child);
        child.setValidator(ValidatorFactory.getAdminNameValidator(child));

        child = new ElementModel();
        // CountryCodeUsed and PrefillFromPrimaryServer only need a value, so they use the plain
        // required-field validator.
        addChild(COUNTRY_CODE_USED, child);
        child.setValidator(new RequiredFieldValidator(child));

        child = new ElementModel();
        addChild(NOTES_INI_DIR, child);
        child.setValidator(ValidatorFactory
                .getRequiredFilePathValidator(child));
        
        child = new ElementModel();
        addChild(PREFILL_FROM_PRIMARY_SERVER, child);
        child.setValidator(new RequiredFieldValidator(child));
    }

    /**
     * Binds every child to its element under this node while active; when inactive all six are
     * given null nodes so none stays attached to an old DOM.
     */
    protected void setupModel() {
        if (isActive()) {
            getChild(SERVER_FULL_NAME).setNodes(
                    getNode(),
                    DOMHelper.getElement((Element) getNode(), SERVER_FULL_NAME,
                            true, true));
            getChild(DOMAIN)
                    .setNodes(
                            getNode(),
                            DOMHelper.getElement((Element) getNode(), DOMAIN,
                                    true, true));
            getChild(ADMIN).setNodes(
                    getNode(),
                    DOMHelper
                            .getElement((Element) getNode(), ADMIN, true, true));
            getChild(COUNTRY_CODE_USED).setNodes(
                    getNode(),
                    DOMHelper.getElement((Element) getNode(), COUNTRY_CODE_USED,
                            true, true));
            getChild(NOTES_INI_DIR).setNodes(
                    getNode(),
                    DOMHelper.getElement((Element) getNode(), NOTES_INI_DIR,
                            true, true));
            getChild(PREFILL_FROM_PRIMARY_SERVER).setNodes(
                    getNode(),
                    DOMHelper.getElement((Element) getNode(),
                            PREFILL_FROM_PRIMARY_SERVER, true, true));
        } else {
            getChild(SERVER_FULL_NAME).setNodes(null,
                    null);
            getChild(DOMAIN).setNodes(null, null);
            getChild(ADMIN).setNodes(null, null);
            getChild(COUNTRY_CODE_USED).setNodes(null, null);
            getChild(NOTES_INI_DIR).setNodes(null, null);
            getChild(PREFILL_FROM_PRIMARY_SERVER).setNodes(null, null);
        }
    }

    /**
     * The model getters return the child model itself so callers can reach its validator and
     * listeners, while the value getters return its content cast to String.
     */
    public AbstractModel getServerFullNameModel() {
        return getChild(SERVER_FULL_NAME);
    }

    public String getServerFullName() {
        return (String)getServerFullNameModel().getValue();
    }

    public AbstractModel getDomainModel() {
        return getChild(DOMAIN);
    }

    public AbstractModel getAdminModel() {
        return getChild(ADMIN);
    }

    public String getAdmin() {
        return (String)getChild(ADMIN).getValue();
    }

    public AbstractModel getCountryCodeUsedModel() {
        return getChild(COUNTRY_CODE_USED);
    }

    public AbstractModel getNotesIniDirModel() {
        return getChild(NOTES_INI_DIR);
    }
    
    public AbstractModel getPrefillFromPrimaryServerModel() {
    	return getChild(PREFILL_FROM_PRIMARY_SERVER);
    }
    
    /**
     * Casts the parent to BranchPartModel, so this model must be attached directly under a branch
     * part for the vault to be found.
     */
    public BranchPasswordVault getPasswordVault() {
		return ((BranchPartModel) getParentModel()).getPasswordVault();
	}

}
