/* Stand-in for the host editor framework: a translatable text kept in a properties bundle under a key. */
package com.ibm.bbp.sdk.models;

import com.ibm.eec.fef.core.models.AbstractModel;

import java.util.Properties;

/**
 * A model bound to an element that names a key of a properties bundle; the model's value is the
 * bundle's text of that key ("" when the bundle has none).
 */
public class PropertiesModel extends AbstractModel {

	private final Properties properties;
	private String propertyKey;

	public PropertiesModel(Properties properties, String propertyKey) {
		this.properties = properties;
		this.propertyKey = propertyKey;
	}

	public String getPropertyKey() {
		return propertyKey;
	}

	public void setPropertyKey(String propertyKey) {
		this.propertyKey = propertyKey;
	}

	@Override
	protected Object doGetValue() {
		return properties.getProperty(propertyKey, ""); //$NON-NLS-1$
	}

	@Override
	protected void doSetValue(Object value) {
		setBundleValue(value == null ? "" : value.toString()); //$NON-NLS-1$
	}

	/**
	 * Puts the text into the bundle under the key, without events.
	 */
	public void setBundleValue(String value) {
		properties.setProperty(propertyKey, value);
	}

	/**
	 * Takes the key and its text out of the bundle.
	 */
	public void removeSelfFromBundle() {
		properties.remove(propertyKey);
	}
}
