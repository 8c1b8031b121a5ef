/*
 * Holds the list of group entries under one XML element and builds a GroupModel for each direct
 * child element named Group. All groups share the propertiesModels list and resource properties
 * given to the constructor. GroupModel reaches its sibling groups through getGroupModels to keep
 * its full-name keys unique.
 */
package com.ibm.foundations.sdk.models.xmlmodel;

import com.ibm.eec.fef.core.models.AbstractListModel;
import com.ibm.eec.fef.core.models.AbstractModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GroupsModel extends AbstractListModel {

  private static final String copyright = "(C) Copyright IBM Corporation 2008."; //$NON-NLS-1$

  public static final String GROUP = "Group"; //$NON-NLS-1$

  private List<AbstractModel> propertiesModels;

  private Properties resourceProperties;

  public GroupsModel(List<AbstractModel> propertiesModels, Properties resourceProperties) {
    setPropertiesModels(propertiesModels);
    setResourceProperties(resourceProperties);
  }


  @Override
  protected void setupModel() {

    // Old children are removed first so that a rebuild does not duplicate entries; when inactive,
    // the list stays empty.
    removeChildren("list"); //$NON-NLS-1$

    if (isActive()) {
      NodeList nodeList = getNode().getChildNodes();

      for (int i = 0; i < nodeList.getLength(); i++) {
        Node node = nodeList.item(i);

        if (node.getNodeName().equals(GROUP)) {
          AbstractModel model = new GroupModel(getPropertiesModels(), getResourceProperties());
          // addChild comes before setNodes, so the new group already has this model as its parent
          // when it is bound; GroupModel casts that parent to GroupsModel to look up its siblings.
          addChild("list", model); //$NON-NLS-1$
          model.setNodes(getNode(), node);
        }
      }
    }
  }

  protected List<AbstractModel> getPropertiesModels() {
    return propertiesModels;
  }

  protected void setPropertiesModels(List<AbstractModel> propertiesModels) {
    this.propertiesModels = propertiesModels;
  }

  protected Properties getResourceProperties() {
    return resourceProperties;
  }

  protected void setResourceProperties(Properties resourceProperties) {
    this.resourceProperties = resourceProperties;
  }

  public List<GroupModel> getGroupModels() {
    // Returns a new list, so callers can change it without altering the children.
    return new ArrayList<GroupModel>(getChildren());
  }

  public List<GroupModel> getInvalidGroupModels() {
    List<GroupModel> invalidGroupModels = new ArrayList<GroupModel>();

    for (GroupModel groupModel : getGroupModels()) {
      // validate runs before isValid so that the check reflects the group's current state.
      groupModel.validate();

      if (!groupModel.isValid()) {
        invalidGroupModels.add(groupModel);
      }
    }

    return invalidGroupModels;
  }

  public GroupModel getGroupByName(String name) {
    GroupModel group = null;

    for (GroupModel model : getGroupModels()) {
      // The stored name is trimmed and compared case-insensitively with name as given; the first
      // match is returned, or null if none matches.
      if (model.getGroupName().trim().equalsIgnoreCase(name)) {
        group = model;
        break;
      }
    }

    return group;
  }

}
