/*
 * Models one group definition and renders it as a <Group> block of install.cfg text. Each setter
 * turns a non-empty string into a labelled GenericEntryLine and ignores null or empty input, so a
 * later bad value never clears an earlier one. toString writes the name, the full name, the
 * optional license sub-feature and the minimum members, then a Domino section. The group type
 * defaults lazily to the code-0 name, so that section and its comment header always appear.
 */
package com.ibm.foundations.sdk.models.installcfg;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents a Nitix group.  Used to populate a
 * <Group> block of the install.cfg file.
 */
public class NitixAccountGroup {

	private static final String copyright = "(C) Copyright Example Vendor 2008.";
	
	/*
	<Group>
		Groupname = MyTestGroup1
		Fullname = My Test Group 1
	</Group>
	 */
	
	private static Map<Integer, String> GROUP_TYPE_MAP;
	
	static {
		// Maps the numeric group-type codes 0 to 4 to the names written after GroupType. Code 0 is
		// also the default used when no type was set.
		GROUP_TYPE_MAP = new HashMap<Integer, String>();
		GROUP_TYPE_MAP.put(new Integer(0), "TYPE_MULTI_PURPOSE");
		GROUP_TYPE_MAP.put(new Integer(1), "TYPE_MAIL_ONLY");
		GROUP_TYPE_MAP.put(new Integer(2), "TYPE_ACCESS_CONTROL_LIST_ONLY");
		GROUP_TYPE_MAP.put(new Integer(3), "TYPE_DENY_LIST_ONLY");
		GROUP_TYPE_MAP.put(new Integer(4), "TYPE_SERVERS_ONLY");
	}
	
	private GenericEntryLine groupName = null;
	private GenericEntryLine groupType = null;
	private GenericEntryLine category = null;
	private GenericEntryLine internetAddress = null;
	private GenericEntryLine mailDomain = null;
	private GenericEntryLine fullName = null;
	private GenericEntryLine minimumMembers = null;
	/**
	 * When true, getLicenseSubFeature emits a LicenseSubFeature line that carries the group name's
	 * value.
	 */
	private boolean licensed = false;
	
	/**
	 * A null or empty argument leaves the matching field null, so that line is left out of the
	 * output.
	 */
	public NitixAccountGroup(String groupName, String fullName) {
		this.setGroupName(groupName);
		this.setFullName(fullName);
	};
	
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("<Group>");
		sb.append("\n");
		
		if ( this.getGroupName() != null ) {
			sb.append("    " + this.getGroupName() + "\n");
		}
		
		if ( this.getFullName() != null ) {
			sb.append("    " + this.getFullName() + "\n");
		}
		
		if ( this.getLicenseSubFeature() != null ) {
			sb.append("    " + this.getLicenseSubFeature() + "\n");
		}
		
		if ( this.getMinimumMembers() != null ) {
			sb.append("    " + this.getMinimumMembers() + "\n");
		}
		
		
		// Additional Domino props
		
		if ( this.getGroupType() != null || this.getCategory() != null ||
				this.getInternetAddress() != null || this.getMailDomain() != null ) {
		
			// getGroupType never returns null, so every group takes this branch and gets a blank
			// line and the comment before the Domino entries.
			sb.append("\n");
			CommentBlock cb = new CommentBlock("# Additional Domino specific group properties.", true, false, "    ");
			sb.append(cb);
			
			// Group Type
			if ( this.getGroupType() != null ) {
				sb.append("    " + this.getGroupType() + "\n");
			}
			
			// Category
			if ( this.getCategory() != null ) {
				sb.append("    " + this.getCategory() + "\n");
			}
			
			// Internet Address
			if ( this.getInternetAddress() != null ) {
				sb.append("    " + this.getInternetAddress() + "\n");
			}
			
			// Mail Domain
			if ( this.getMailDomain() != null ) {
				sb.append("    " + this.getMailDomain() + "\n");
			}
			
		}
		
		sb.append("  </Group>\n");
		return sb.toString();
	}

	/**
	 * @return the fullName
	 */
	public GenericEntryLine getFullName() {
		return fullName;
	}

	/**
	 * @param name the fullName to set
	 */
	public void setFullName(String name) {
		if ( name != null && !name.equals("") ) {
			this.fullName = new GenericEntryLine("Fullname = ", name);
		}
	}

	/**
	 * @return the groupName
	 */
	public GenericEntryLine getGroupName() {
		return groupName;
	}

	/**
	 * @param gName the groupName to set
	 */
	public void setGroupName(String gName) {
		if ( gName != null && !gName.equals("") ) {
			this.groupName = new GenericEntryLine("Groupname = ", gName);
		}
	}
	
	public GenericEntryLine getLicenseSubFeature() {
		// Built fresh on each call rather than stored. It reads the group name's value, so a group
		// name must be set before licensing is enabled.
		return this.isLicensed()? new GenericEntryLine("LicenseSubFeature = ", this.getGroupName().getValue()) : null;
	}
	
	public GenericEntryLine getMinimumMembers() {
		return minimumMembers;
	}

	/**
	 * @param members the minimumMembers to set
	 */
	public void setMinimumMembers(String members) {
		if ( members != null && !members.equals("") ) {
			this.minimumMembers = new GenericEntryLine("MinimumMembers = ", members);
		}
	}
	
	public GenericEntryLine getGroupType() {
		// Lazily fills in TYPE_MULTI_PURPOSE, the code-0 entry, and keeps it, so later calls
		// return the same object.
		if ( groupType == null ) {
			groupType = new GenericEntryLine("GroupType = ", GROUP_TYPE_MAP.get(new Integer(0)));
		}
		return groupType;
	}

	public void setGroupType(int gType) {
		groupType = new GenericEntryLine("GroupType = ", GROUP_TYPE_MAP.get(new Integer(gType)));
	}
	
	public void setGroupType(String gType) {
		
		if ( gType != null && !gType.equals("") ) {			
			// A numeric string is looked up as a code, so "2" becomes
			// TYPE_ACCESS_CONTROL_LIST_ONLY. Text such as "TYPE_MAIL_ONLY" fails to parse and is
			// written through unchanged.
			try {
				groupType = new GenericEntryLine("GroupType = ", 
						GROUP_TYPE_MAP.get(new Integer(Integer.parseInt(gType))));
			} catch (Exception ex) {
				groupType = new GenericEntryLine("GroupType = ", gType);
			}
		}
		
	}

	public GenericEntryLine getCategory() {
		return category;
	}

	public void setCategory(String cat) {
		if ( cat != null && !cat.equals("") ) {
			category = new GenericEntryLine("Category = ", cat);
		}
	}

	public GenericEntryLine getInternetAddress() {
		return internetAddress;
	}

	public void setInternetAddress(String address, boolean resolveAddress) {
		if ( address != null && !address.equals("") ) {
			// With resolveAddress set, an at sign is appended, so "sales" is stored as "sales@".
			String finalAddress = resolveAddress ? address + "@" : address;
			internetAddress = new GenericEntryLine("InternetAddress = ", finalAddress);
		}
	}

	public GenericEntryLine getMailDomain() {
		return mailDomain;
	}

	public void setMailDomain(String domain) {
		if ( domain != null && !domain.equals("") ) {
			mailDomain = new GenericEntryLine("MailDomain = ", domain);
		}
	}

	public boolean isLicensed() {
		return licensed;
	}

	public void setLicensed(boolean licensed) {
		this.licensed = licensed;
	}	
	
}
