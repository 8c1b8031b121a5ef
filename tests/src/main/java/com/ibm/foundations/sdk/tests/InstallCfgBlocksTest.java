/*
 * Checks the text two install.cfg blocks render: block tags (opening, closing, or opening with a
 * condition) and a Domino CLI block whose ACL entries and enabled roles become aclEntry lines.
 */
package com.ibm.foundations.sdk.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.foundations.sdk.models.installcfg.AclEntryLine;
import com.ibm.foundations.sdk.models.installcfg.BlockTagBlock;
import com.ibm.foundations.sdk.models.installcfg.DominoCliBlock;
import com.ibm.foundations.sdk.models.installcfg.GenericEntryLine;
import com.ibm.jsdt.eclipse.dominoapp.Role;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/**
 * Lines of the install.cfg text blocks.
 */
public class InstallCfgBlocksTest {

	@Test
	public void blockTags() {
		// The boolean picks the closing tag, and the string constructor adds an indented condition
		// line under the opening tag.
		assertEquals("<Block>\n", new BlockTagBlock(false).toString()); //$NON-NLS-1$
		assertEquals("</Block>\n", new BlockTagBlock(true).toString()); //$NON-NLS-1$
		assertEquals("<Block>\n    condition = x\n", new BlockTagBlock("x").toString()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void dominoCliEntriesAndRoles() {
		// The entry renders as "setUserType 3", and the role keeps its brackets inside double
		// quotes after enableRole.
		DominoCliBlock block = new DominoCliBlock(Arrays.<GenericEntryLine> asList(new AclEntryLine(AclEntryLine.SET_USER_TYPE, 3)), "  "); //$NON-NLS-1$
		block.setEnabaleRoleList(Collections.singletonList(new Role("[Admin]"))); //$NON-NLS-1$
		String text = block.toString();
		assertTrue(text, text.contains("    aclEntry setUserType 3\n")); //$NON-NLS-1$
		assertTrue(text, text.contains("    aclEntry enableRole \"[Admin]\"\n")); //$NON-NLS-1$
	}
}
