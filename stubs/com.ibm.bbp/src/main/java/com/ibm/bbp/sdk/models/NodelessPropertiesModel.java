/* Stand-in for the host editor framework: a text of a properties bundle that has no element of its own. */
package com.ibm.bbp.sdk.models;

import java.util.Properties;

/**
 * The text of a fixed key of a properties bundle, held without a DOM node.
 */
public class NodelessPropertiesModel extends PropertiesModel {

	public NodelessPropertiesModel(Properties properties, String propertyKey) {
		super(properties, propertyKey);
	}

	@Override
	public boolean isNodelessModel() {
		return true;
	}
}
