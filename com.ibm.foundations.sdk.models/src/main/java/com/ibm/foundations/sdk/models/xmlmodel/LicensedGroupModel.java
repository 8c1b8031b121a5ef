/*
 * Models one LicensedGroup element as a tree node: a Groupname child element plus nested
 * LicensedGroup elements, each wrapped in another instance of this class under the "list" child
 * key. setupModel rebuilds those nested children from the DOM, and the recursive getters walk the
 * same nested list to collect names, register contingent sets and flatten the tree.
 * getFoundationsModel climbs parent links through nested groups up to the LicensedGroupsModel, and
 * getIcon uses it to find the matching group's icon.
 */
package com.ibm.foundations.sdk.models.xmlmodel;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.dom.PrinterHinter;
import com.ibm.eec.fef.core.models.AbstractListModel;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.ITreeItem;
import com.ibm.eec.fef.core.models.common.ElementModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.eclipse.swt.graphics.Image;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LicensedGroupModel extends AbstractListModel implements ITreeItem
{
	private static final String copyright = "(C) Copyright IBM Corporation 2008.";
	public static final String GROUP_NAME = "Groupname";

	public LicensedGroupModel()
	{
		// The Groupname child is created once here and kept, while setupModel only rebuilds the
		// "list" children.
		AbstractModel groupName = new ElementModel();
        addChild(GROUP_NAME, groupName);
        groupName.setValidator(ValidatorFactory.getGroupNameValidator());
        setOptional(true);
	}

	protected void setupModel()
	{
		// Clearing the nested list first stops repeated setup calls from adding the same nested
		// groups twice.
		removeChildren("list");

		if (isActive())
		{
			getChild(GROUP_NAME).setNodes(getNode(), DOMHelper.getElement((Element)getNode(), GROUP_NAME, true, true));

			NodeList nodeList = getNode().getChildNodes();

			for (int i = 0; i < nodeList.getLength(); i++)
			{
				Node node = nodeList.item(i);
				// Only direct children named LicensedGroup become nested models, so Groupname and
				// text nodes are skipped; each nested model's own setup then handles deeper
				// levels.
				if (node.getNodeName().equals(LicensedGroupsModel.LICENSED_GROUP))
				{
					AbstractModel groupModel = new LicensedGroupModel();
					addChild("list", groupModel);
					groupModel.setNodes(getNode(), node);
				}
			}
		}
		else
		{
			// When inactive, the Groupname child is detached so it does not keep reading an old
			// element.
			getChild(GROUP_NAME).setNodes(null, null);
		}
	}


	/**
	 * Collects the names of all descendants at every depth but not this group's own name, e.g. A
	 * containing B containing C gives {B, C} for A; the HashSet drops repeated names.
	 */
	public Set<String> getContingentNames()
	{
		Set<String> names = new HashSet<String>();
		Vector<LicensedGroupModel> models = getChildren("list");
		for (LicensedGroupModel model : models)
		{
			names.add(model.getGroupName());
			names.addAll(model.getContingentNames());
		}
		return names;
	}

	/**
	 * Registers this group's name against its descendant names, then recurses so every group in
	 * the subtree gets its own entry; the same register is returned.
	 */
	public ContingencyRegister addContingentSets(ContingencyRegister cr)
	{
		cr.registerContingentSet(getGroupName(), getContingentNames());
		Vector<LicensedGroupModel> models = getChildren("list");
		for (LicensedGroupModel model : models)
		{
			model.addContingentSets(cr);
		}
		return cr;
	}

	/**
	 * Returns the names of the direct child groups of this group.
	 * @return The child group names separated by spaces, or null if there are none
	 */
	public String getMinimumMembers()
	{
		StringBuilder sb = new StringBuilder();
		Vector<LicensedGroupModel> models = getChildren("list");
		
		for (LicensedGroupModel model : models)
		{
			sb.append(" ");
			sb.append(model.getGroupName());
		}
	
		// Each name gets a leading space, so trim removes only the first one: children B and C
		// give " B C", then "B C".
		return sb.length() == 0 ? null : sb.toString().trim();
	}

	protected PrinterHinter getPrinterHinter()
	{
			PrinterHinter hinter = new PrinterHinter();
			hinter.additionalLinesBetweenElements = 0;
			hinter.elementOrder = new Vector<String>();
			hinter.elementOrder.add(GROUP_NAME);
			hinter.elementOrder.add(LicensedGroupsModel.LICENSED_GROUP);
			return hinter;
	}

	public String getGroupName()
	{
		return (String)getChild(GROUP_NAME).getValue();
	}

	public void setGroupName(String name)
	{
		getChild(GROUP_NAME).setValue(name);
	}
	
	public String getText()
	{
		return getGroupName();
	}

	public String toString()
	{
		return getText();
	}

	public AbstractListModel getChildListModel() {
		return this;
	}

	/**
	 * Direct children come first, then each child's descendants in order, e.g. children B (holding
	 * C) and D give [B, D, C].
	 */
	public List<LicensedGroupModel> getFlattenedGroupList() {
		List<LicensedGroupModel> list = new ArrayList<LicensedGroupModel>();
		Vector<LicensedGroupModel> children = getChildren("list");
		list.addAll(children);
		for (LicensedGroupModel child : children) {
			list.addAll(child.getFlattenedGroupList());
		}
		return list;
	}


	public Image getIcon() {
		Image icon = null;
		GroupModel gm;
		// A null or empty name skips the lookup and the method returns null.
		if (getGroupName() != null && !getGroupName().equals("")) {
			gm = getFoundationsModel().getGroupsModel().getGroupByName(getGroupName());
			if (gm != null) {
				icon = gm.getIcon();
			}
		}
		return icon;
	}

	public FoundationsModel getFoundationsModel() {

		// Nested groups delegate upward until a group whose parent is the LicensedGroupsModel is
		// reached.
		if (getParentModel() instanceof LicensedGroupModel) {
			return ((LicensedGroupModel)getParentModel()).getFoundationsModel();
		} else {
			return ((LicensedGroupsModel)getParentModel()).getFoundationsModel();
		}
		
	}

}
