package com.ibm.foundations.sdk.models.xmlmodel;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.common.ElementModel;

import org.w3c.dom.Element;

/**
 * This class represents a key-value pair of the wvautoini data, whose value is
 * also kept in the map of the {@link FoundationsModel}.
 */
public class WvAutoIniModel extends ElementModel {

	private static final String copyright = "(C) Copyright IBM Corporation 2009.";

	/**
	 * Element name constant
	 */
	public static final String KEY = "Key";

	/**
	 * The FoundationsModel
	 */
	private FoundationsModel foundationsModel;

	/**
	 * The element section name
	 */
	private String section;

	/**
	 * The descriptive name of the key element
	 */
	private String key;

	/**
	 * The option to persist the key element in the data model
	 */
	private boolean storeKey;

	/**
	 * Class constructor with all items initialized.
	 * 
	 * @param foundationsModel
	 *            The {@link FoundationsModel} of the project.
	 * @param section
	 *            The section that this key is under.
	 * @param key
	 *            The key name for this key/value pair.
	 */
	public WvAutoIniModel(FoundationsModel foundationsModel, String section,
			String key) {
		// The key is not stored by default, so it is kept only in the key field.
		this(foundationsModel, section, key, false);
	}

	/**
	 * Class constructor with all items initialized.
	 * 
	 * @param foundationsModel
	 *            The {@link FoundationsModel} of the project.
	 * @param section
	 *            The section that this key is under.
	 * @param key
	 *            The key name for this key/value pair.
	 * @param storeKey
	 *            An option to choose if the key should be persisted in the data
	 *            model or if it will always be calculated and returned based on
	 *            the state of the section.
	 */
	public WvAutoIniModel(FoundationsModel foundationsModel, String section,
			String key, boolean storeKey) {
		super();

		// Setup the default model as optional
		ElementModel elementModel = new ElementModel();
		elementModel.setOptional(true);
		// The KEY child must exist before setKey, setupModel or getKey call getChild(KEY).
		addChild(KEY, elementModel);

		setSection(section);
		setKey(key);
		setFoundationsModel(foundationsModel);
		// storeKey is set after setKey, so during construction the key goes only to the field.
		// setupModel later copies it into a blank KEY element.
		setStoreKey(storeKey);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.eec.fef.core.models.AbstractModel#setupModel()
	 */
	@Override
	protected void setupModel() {

		// A nodeless model has no DOM node, so it skips the element setup but still publishes its
		// value to the map below.
		if (!isNodelessModel()) {
			super.setupModel();
		}

		if (isActive() || isNodelessModel()) {

			// Set the key for store
			if (shouldStoreKey()) {
				// Set up the key

				Element keyElement = DOMHelper.getElement(
						(Element) getNode(), KEY, true, true);

				getChild(KEY).setNodes(getNode(), keyElement);

				String value = DOMHelper.getElementText(keyElement).trim();
				// If key was blank set it to default
				if (value.equals("") && key != null) {
					// A blank element takes the field's key as its default. Otherwise the text in
					// the file replaces the field, so a blank element with a null key leaves the
					// key as "".
					DOMHelper.setElementText(keyElement, key);
				} else {
					// Store what is in the file
					key = DOMHelper.getElementText(keyElement).trim();
				}
			}

			// Put into FoundationsModel
			getFoundationsModel().getWvAutoIniMap().put(this,
					this.getValue().toString());

		} else {

			if (shouldStoreKey()) {
				// Detach the key element
				getChild(KEY).setNodes(null, null);
			}
		}
	}

	@Override
	protected void doSetValue(Object value) {

		if (!isNodelessModel()) {
			super.doSetValue(value);
		}

		// Nodeless models keep their value only in this map. The value must be a String, or the
		// cast fails.
		getFoundationsModel().getWvAutoIniMap().put(this, (String) value);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.eec.fef.core.models.AbstractModel#doGetValue()
	 */
	@Override
	protected Object doGetValue() {

		Object value = "";
		if (!isNodelessModel()) {
			value = super.doGetValue();
		} else {
			// A nodeless model with no map entry reads as "".
			if (getFoundationsModel().getWvAutoIniMap().containsKey(this)) {
				value = getFoundationsModel().getWvAutoIniMap().get(this);
			}
		}

		return value;
	}

	/**
	 * @return The ini section for this element.
	 */
	public String getSection() {
		return section;
	}

	/**
	 * @param section
	 *            The ini section for this element
	 */
	public void setSection(String section) {
		this.section = section;
	}

	/**
	 * @return The key name for this ini element
	 */
	public String getKey() {
		// When the key is stored and active, the KEY element, not the field, holds the current
		// key.
		if (shouldStoreKey() && isActive()) {
			return (String) getChild(KEY).getValue();
		} else {
			return key;
		}
	}

	/**
	 * @param key
	 *            The key name for this ini element
	 */
	public void setKey(String key) {
		this.key = key;
		if (shouldStoreKey()) {
			getChild(KEY).setValue(key);
		}
	}

	/**
	 * @return The foundationsModel
	 */
	public FoundationsModel getFoundationsModel() {
		return foundationsModel;
	}

	/**
	 * @param foundationsModel
	 *            The foundationsModel to set
	 */
	public void setFoundationsModel(FoundationsModel foundationsModel) {
		this.foundationsModel = foundationsModel;
	}

	/**
	 * @return the storeKey
	 */
	private boolean shouldStoreKey() {
		return storeKey;
	}

	/**
	 * @param storeKey
	 *            the storeKey to set
	 */
	private void setStoreKey(boolean storeKey) {
		this.storeKey = storeKey;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Example: key "install" with value "install.sh" gives "install install.sh".
		return getKey() + " " + getValue();
	}

}
