/*
 * Models one group entry of an XML document as a tree of nine child models, one per sub-element:
 * name, full name, type, category, internet address, mail domain and three boolean flags. The
 * constructor creates the children with their validators and optional flags, and adds the
 * full-name child to the caller's shared list of properties models. setupModel then binds each
 * child to its sub-element and derives a unique resource key for the full name. Typed getters and
 * setters read and write through the child models, and getIcon picks a cached image by the ACL
 * flag.
 */
package com.ibm.foundations.sdk.models.xmlmodel;

import com.ibm.bbp.sdk.models.PropertiesModel;
import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.dom.PrinterHinter;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.common.ElementModel;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Image;
import org.w3c.dom.Element;

public class GroupModel extends AbstractModel {
  
  private static final String copyright = "(C) Copyright IBM Corporation 2008."; //$NON-NLS-1$

  /**
   * Element names of the sub-elements; each is also the key under which its child model is added
   * and looked up.
   */
  public static final String GROUP_NAME = "Groupname"; //$NON-NLS-1$

  public static final String FULL_NAME = "Fullname"; //$NON-NLS-1$

  public static final String GROUP_TYPE = "GroupType"; //$NON-NLS-1$

  public static final String CATEGORY = "Category"; //$NON-NLS-1$

  public static final String INTERNET_ADDRESS = "InternetAddress"; //$NON-NLS-1$

  public static final String RESOLVE_INTERNET_ADDRESS = "ResolveInternetAddress"; //$NON-NLS-1$

  public static final String MAIL_DOMAIN = "MailDomain"; //$NON-NLS-1$

  public static final String ACL_GROUP = "IsAclGroup"; //$NON-NLS-1$

  public static final String IS_LICENSED_FEATURE = "IsLicensedFeature"; //$NON-NLS-1$

  /**
   * Registry keys are built from the class name, so every GroupModel instance shares the same two
   * entries in the JFace image registry.
   */
  private static String aclKey = GroupModel.class.getCanonicalName() + "_acl"; //$NON-NLS-1$

  private static String nonAclKey = GroupModel.class.getCanonicalName() + "_nonacl"; //$NON-NLS-1$

  /**
   * Descriptors for the two icons; images are created from them lazily in getIcon, not when the
   * class loads.
   */
  private static ImageDescriptor aclIcon = ImageDescriptor.createFromFile(LicensedGroupModel.class, "/icons/group-ACL.gif"); //$NON-NLS-1$

  private static ImageDescriptor nonAclIcon = ImageDescriptor.createFromFile(LicensedGroupModel.class, "/icons/group-nonACL.gif"); //$NON-NLS-1$

  /**
   * Per-instance handles to the shared registry images, filled on the first getIcon call.
   */
  private Image aclIconImage;

  private Image nonAclIconImage;

  /**
   * Backing properties for the full-name child; kept here as well so setupModel can pass them to
   * generateKey.
   */
  private Properties resourceProperties;

  public GroupModel(List<AbstractModel> propertiesModels, Properties resourceProperties) {
    this.resourceProperties = resourceProperties;

    // The group name is required and must pass the group-name validator, unlike the optional
    // children below.
    AbstractModel model = new ElementModel();
    addChild(GROUP_NAME, model);
    model.setValidator(ValidatorFactory.getGroupNameValidator());

    // The full name is held as a property value rather than plain element text; this model is
    // appended to the caller's propertiesModels list, so that list gains one entry per GroupModel
    // built.
    model = new PropertiesModel(resourceProperties, ""); //$NON-NLS-1$
    addChild(FULL_NAME, model);
    propertiesModels.add(model);
    model.setOptional(true);

    model = new ElementModel();
    addChild(GROUP_TYPE, model);
    model.setValidator(ValidatorFactory.getGroupTypeValidator());

    model = new ElementModel();
    addChild(CATEGORY, model);
    model.setOptional(true);

    model = new ElementModel();
    addChild(INTERNET_ADDRESS, model);
    model.setOptional(true);

    model = new ElementModel();
    addChild(RESOLVE_INTERNET_ADDRESS, model);
    model.setOptional(true);
    model.setValidator(ValidatorFactory.getBooleanValidator());

    model = new ElementModel();
    addChild(MAIL_DOMAIN, model);
    model.setOptional(true);

    // The ACL and licensed-feature flags are required and must pass the boolean validator, while
    // ResolveInternetAddress is boolean but optional.
    model = new ElementModel();
    addChild(ACL_GROUP, model);
    model.setValidator(ValidatorFactory.getBooleanValidator());

    model = new ElementModel();
    addChild(IS_LICENSED_FEATURE, model);
    model.setValidator(ValidatorFactory.getBooleanValidator());
  }

  
  
  /*
   * We have created a new group, we need to give it a name. We'll take the group name
   * and clean it up. If that name has already been used, then we increment the resulting name with 
   * a number which is one more than the last one tried.  
   */
  private String generateKey(String key, Properties resourceProperties) {
    // Tries the base key first, then appends 1, 2, 3 and so on until isKeyTaken reports a free
    // key; for example, if other groups use "group_Sales_fullname" and "group_Sales_fullname1",
    // the result is "group_Sales_fullname2".
    String generatedKey = key;
    
    int i = 0;
    while (isKeyTaken(generatedKey)) {
      i++;
      generatedKey = key + i;
    }
    
    return generatedKey;
  }
  
  /*
   * Check to see if this particular key has been used for another fullname item.
   */
  private boolean isKeyTaken(String key) {
    boolean taken = false;
    
    // The parent must be a GroupsModel, or this cast throws ClassCastException. Every other group in
    // the list is checked; this group's own key does not count as taken.
    GroupsModel parentModel = (GroupsModel) getParentModel();
    List<GroupModel> groups = parentModel.getGroupModels();
    for (GroupModel group : groups) {
      // The comparison ignores letter case, so a key that differs from another group's key only in
      // case counts as taken.
      if (group != this && group.getFullNameKey().equalsIgnoreCase(key)) {
        taken = true;
        break;
      }
    }
    
    return taken;
  }
  
  
  @Override
  protected void setupModel() {
    // When active, each child is bound to its named sub-element of this group's element; otherwise
    // every child is detached.
    if (isActive()) {
      getChild(GROUP_NAME).setNodes(getNode(), DOMHelper.getElement((Element) getNode(),
          GROUP_NAME, true, true));
      getChild(FULL_NAME).setNodes(getNode(), DOMHelper.getElement((Element) getNode(), FULL_NAME,
          true, true));

      Element fullNameElement = (Element) getChild(FULL_NAME).getNode();

      // GROUP_NAME must already be bound at this point, since the full-name key is derived from
      // its value.
      String name = (String) getChild(GROUP_NAME).getValue();
      
      // Get rid of embedded whitespace.
      String key = generateKey("group_" + name.replaceAll("\\s", "") + "_fullname", resourceProperties); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        
      // The key replaces the full-name text only when that text is blank, so an existing entry in
      // the document is kept, while the PropertiesModel is pointed at the key either way. Example:
      // group name "Sales Team" gives the base key "group_SalesTeam_fullname".
      if (DOMHelper.getElementText(fullNameElement).trim().equals("")) { //$NON-NLS-1$
        DOMHelper.setElementText(fullNameElement, key);
      }
      
      ((PropertiesModel) getChild(FULL_NAME)).setPropertyKey(key);     
      
      getChild(GROUP_TYPE).setNodes(getNode(), DOMHelper.getElement((Element) getNode(),
          GROUP_TYPE, true, true));
      getChild(CATEGORY).setNodes(getNode(), DOMHelper
          .getElement((Element) getNode(), CATEGORY, true, true));
      getChild(INTERNET_ADDRESS).setNodes(getNode(), DOMHelper.getElement((Element) getNode(),
          INTERNET_ADDRESS, true, true));
      getChild(RESOLVE_INTERNET_ADDRESS).setNodes(getNode(), DOMHelper.getElement(
          (Element) getNode(), RESOLVE_INTERNET_ADDRESS, true, true));
      getChild(MAIL_DOMAIN).setNodes(getNode(), DOMHelper.getElement((Element) getNode(),
          MAIL_DOMAIN, true, true));
      getChild(ACL_GROUP).setNodes(getNode(), DOMHelper.getElement((Element) getNode(), ACL_GROUP,
          true, true));

      getChild(IS_LICENSED_FEATURE).setNodes(getNode(), DOMHelper.getElement((Element) getNode(),
          IS_LICENSED_FEATURE, true, true));
      // An empty IsLicensedFeature element is written as "false", so the required boolean
      // validator sees a value and isLicensedFeature reads false.
      if (DOMHelper.getElementText((Element) getChild(IS_LICENSED_FEATURE).getNode()).equals("")) { //$NON-NLS-1$
        DOMHelper.setElementText((Element) getChild(IS_LICENSED_FEATURE).getNode(), "false");
      }
    }
    else {
      // Detaching sets null nodes but keeps the child models, so getChild still finds them.
      getChild(GROUP_NAME).setNodes(null, null);

      getChild(FULL_NAME).setNodes(null, null);
      getChild(GROUP_TYPE).setNodes(null, null);
      getChild(CATEGORY).setNodes(null, null);
      getChild(INTERNET_ADDRESS).setNodes(null, null);
      getChild(RESOLVE_INTERNET_ADDRESS).setNodes(null, null);
      getChild(MAIL_DOMAIN).setNodes(null, null);
      getChild(ACL_GROUP).setNodes(null, null);
      getChild(IS_LICENSED_FEATURE).setNodes(null, null);
    }
  }

  @Override
  protected PrinterHinter getPrinterHinter() {
    // Tells the printer to write the nine sub-elements in the order declared above, with no blank
    // lines between them.
    PrinterHinter hinter = new PrinterHinter();

    hinter.additionalLinesBetweenElements = 0;

    hinter.elementOrder = new Vector<String>();
    hinter.elementOrder.add(GROUP_NAME);
    hinter.elementOrder.add(FULL_NAME);
    hinter.elementOrder.add(GROUP_TYPE);
    hinter.elementOrder.add(CATEGORY);
    hinter.elementOrder.add(INTERNET_ADDRESS);
    hinter.elementOrder.add(RESOLVE_INTERNET_ADDRESS);
    hinter.elementOrder.add(MAIL_DOMAIN);
    hinter.elementOrder.add(ACL_GROUP);
    hinter.elementOrder.add(IS_LICENSED_FEATURE);

    return hinter;
  }
  
  /**
   * Returns null when the child is absent; the other string getters below follow the same pattern.
   */
  public String getGroupName() {
    String tmp = null;
    if (getChild(GROUP_NAME) != null) {
      tmp = (String) getChild(GROUP_NAME).getValue();
    }
    return tmp;    
  }
  
  public void setGroupName(String value) {
    getChild(GROUP_NAME).setValue(value);
  }
  
  public String getFullName() {
    String tmp = null;
    if (getChild(FULL_NAME) != null) {
      tmp = (String) getChild(FULL_NAME).getValue();
    }
    return tmp;    
  }

  public String getFullNameKey() {
    return getFullNameModel().getPropertyKey();
  }
  
  public void setFullName(String value) {
    getChild(FULL_NAME).setValue(value);
  }
  
  public String getGroupType() {
    String tmp = null;
    if (getChild(GROUP_TYPE) != null) {
      tmp = (String) getChild(GROUP_TYPE).getValue();
    }
    return tmp;    
  }
  
  public void setGroupType(String value) {
    getChild(GROUP_TYPE).setValue(value);
  }

  public String getCategory() {
    String tmp = null;
    if (getChild(CATEGORY) != null) {
      tmp = (String) getChild(CATEGORY).getValue();
    }
    return tmp;    
  }

  public void setCategory(String value) {
    getChild(CATEGORY).setValue(value);
  }
    
  public String getInternetAddress() {
    String tmp = null;
    if (getChild(INTERNET_ADDRESS) != null) {
      tmp = (String) getChild(INTERNET_ADDRESS).getValue();
    }
    return tmp;    
  }
  
  public void setInternetAddress(String value) {
    getChild(INTERNET_ADDRESS).setValue(value);
  }
  
  /**
   * Boolean flags are stored as the text "true" or "false"; the matching getters parse it with
   * Boolean.parseBoolean, so missing, empty or any other text reads as false.
   */
  public void setResolveInternetAddress(boolean value) {
    getChild(RESOLVE_INTERNET_ADDRESS).setValue(Boolean.toString(value));
  }
  
  public boolean isResolveInternetAddress() {
    boolean tmp = false;
    if (getChild(RESOLVE_INTERNET_ADDRESS) != null) {
      tmp = Boolean.parseBoolean((String) getChild(RESOLVE_INTERNET_ADDRESS).getValue());
    }
    return tmp;   
  }
  
  public String getMailDomain() {
    String tmp = null;
    if (getChild(MAIL_DOMAIN) != null) {
      tmp = (String) getChild(MAIL_DOMAIN).getValue();
    }
    return tmp;    
  }
  
  public void setMailDomain(String value) {
    getChild(MAIL_DOMAIN).setValue(value);
  }
  
  public boolean isAclGroup() {
    boolean tmp = false;
    if (getChild(ACL_GROUP) != null) {
      tmp = Boolean.parseBoolean((String) getChild(ACL_GROUP).getValue());
    }
    return tmp;   
  }

  public Image getIcon() {
    // Each icon is loaded once: first from the shared JFace registry, otherwise created from its
    // descriptor and put into the registry for other instances to reuse.
    if (aclIconImage == null) {
      aclIconImage = JFaceResources.getImageRegistry().get(aclKey);
      if (aclIconImage == null) {
        aclIconImage = aclIcon.createImage();
        JFaceResources.getImageRegistry().put(aclKey, aclIconImage);
      }
    }
    if (nonAclIconImage == null) {
      nonAclIconImage = JFaceResources.getImageRegistry().get(nonAclKey);
      if (nonAclIconImage == null) {
        nonAclIconImage = nonAclIcon.createImage();
        JFaceResources.getImageRegistry().put(nonAclKey, nonAclIconImage);
      }
    }
    // A group with a null or empty name always gets the non-ACL icon; otherwise the ACL flag
    // decides.
    if (getGroupName() != null && !getGroupName().equals("")) { //$NON-NLS-1$
      return isAclGroup() ? aclIconImage : nonAclIconImage;
    }
    return nonAclIconImage;
  }
  
  public void setAclGroup(boolean isAclGroup) {
    getChild(ACL_GROUP).setValue(Boolean.toString(isAclGroup));
  }

  public boolean isLicensedFeature() {
    return Boolean.parseBoolean((String) getChild(IS_LICENSED_FEATURE).getValue());
  }
  
  public void setLicensedFeature(boolean licensedFeature) {
    getChild(IS_LICENSED_FEATURE).setValue(Boolean.toString(licensedFeature));
  }
  
  /**
   * Typed access to the full-name child, whose property key is assigned in setupModel.
   */
  public PropertiesModel getFullNameModel() {
    return (PropertiesModel) getChild(FULL_NAME);
  }

  @Override
  public String toString() {
    return getGroupName();
  }

  

  /**
   * Sets the text of the given child element. For bundle items the element gets the full name
   * property key, and the value itself is stored as the bundle value of the full name model.
   */
  @Override
  public void covertSetValue(String id, String value, boolean isBundleItem) {
    if (isBundleItem) {
      ((Element)getChild(id).getNode()).setTextContent(getFullNameKey());
      getFullNameModel().setBundleValue(value);
    } else {
      DOMHelper.setElementText((Element)getChild(id).getNode(), value);
    }
  }


}
