/*
 * Models the container of top-level LicensedGroup elements, wrapping each in a LicensedGroupModel
 * under the "list" child key, and stores the properties model list and resource properties given
 * to the constructor. getContingencyRegister and getFlattenedGroupList start the recursion that
 * each top-level group carries on through its nested groups. getFoundationsModel expects the
 * parent to be a FoundationsStartPartModel.
 */
package com.ibm.foundations.sdk.models.xmlmodel;

import com.ibm.eec.fef.core.dom.PrinterHinter;
import com.ibm.eec.fef.core.models.AbstractListModel;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.ITreeItem;
import com.ibm.foundations.sdk.models.xmlmodel.parts.FoundationsStartPartModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LicensedGroupsModel extends AbstractListModel implements ITreeItem
{
	private static final String copyright = "(C) Copyright IBM Corporation 2008, 2009.";
	public static final String LICENSED_GROUP = "LicensedGroup";

	private List<AbstractModel> propertiesModels = null;
	private Properties resourceProperties = null;
	
	public LicensedGroupsModel(List<AbstractModel> propertiesModels, Properties resourceProperties)
	{
		setPropertiesModels(propertiesModels);
		setResourceProperties(resourceProperties);
	}

	protected void setupModel()
	{
		// Clearing the list first keeps repeated setup calls from duplicating top-level groups.
		removeChildren("list");

		if (isActive())
		{
			NodeList nodeList = getNode().getChildNodes();

			for (int i = 0; i < nodeList.getLength(); i++)
			{
				Node node = nodeList.item(i);

				// Only direct children are wrapped here; deeper LicensedGroup elements are picked
				// up by each LicensedGroupModel's own setup.
				if (node.getNodeName().equals(LICENSED_GROUP))
				{
					AbstractModel groupModel = new LicensedGroupModel();
					addChild("list", groupModel);
					groupModel.setNodes(getNode(), node);
				}
			}
		}
	}

	protected PrinterHinter getPrinterHinter()
	{
			PrinterHinter hinter = new PrinterHinter();
			hinter.additionalLinesBetweenElements = 0;
			hinter.elementOrder = new Vector<String>();
			hinter.elementOrder.add(LICENSED_GROUP);
			return hinter;
	}

	protected List<AbstractModel> getPropertiesModels()
	{
		return propertiesModels;
	}

	protected void setPropertiesModels(List<AbstractModel> propertiesModels)
	{
		this.propertiesModels = propertiesModels;
	}

	protected Properties getResourceProperties()
	{
		return resourceProperties;
	}

	protected void setResourceProperties(Properties props)
	{
		resourceProperties = props;
	}
	
	public AbstractListModel getChildListModel() {
		return this;
	}

	public ContingencyRegister getContingencyRegister() 
	{
		// A new register is built on each call, filled with an entry for every group at every
		// depth.
		ContingencyRegister cr = new ContingencyRegister();
		Vector<LicensedGroupModel> children = getChildren("list");
		for (LicensedGroupModel child : children)
		{
			child.addContingentSets(cr);
		}
		return cr;
	}

	public List<LicensedGroupModel> getFlattenedGroupList() {
		List<LicensedGroupModel> list = new ArrayList<LicensedGroupModel>();
		Vector<LicensedGroupModel> children = getChildren("list");
		// Top-level groups come first, followed by the descendants of each in turn.
		list.addAll(children);
		for (LicensedGroupModel child : children) {
			list.addAll(child.getFlattenedGroupList());
		}
		return list;
	}

	public FoundationsModel getFoundationsModel() {
		// A parent of any other type makes this cast throw ClassCastException.
		return ((FoundationsStartPartModel)getParentModel()).getFoundationsModel();
	}

}
