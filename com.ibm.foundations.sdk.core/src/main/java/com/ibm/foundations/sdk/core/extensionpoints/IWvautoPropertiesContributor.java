package com.ibm.foundations.sdk.core.extensionpoints;

import com.ibm.eec.fef.core.models.AbstractModel;

import java.util.List;
import java.util.Map;

/**
 * Supplies the wvauto2.ini properties that a default NVS image needs. The model passed in is the
 * project's FoundationsModel.
 */
public interface IWvautoPropertiesContributor {

	/**
	 * @return the license files, one clickthrough entry each
	 */
	public List<String> getClickthroughsSectionProperties(AbstractModel model);

	public List<String> getTeamsToCreate(AbstractModel model);

	/**
	 * @return the properties of the [WvAutoInstall] section
	 */
	public Map<String, String> getWvautoInstallSectionProperties(AbstractModel model);

	/**
	 * @return the properties of the [Add-on Properties] section
	 */
	public Map<String, String> getAddonPropertiesSectionProperties(AbstractModel model);

	/**
	 * @return the properties of the [Install Instructions] section
	 */
	public Map<String, String> getInstallInstructionsSectionProperties(AbstractModel model);
}
