/*
 * Renders a <ModifyFilesystem> section that adds or removes files and removes directories, with
 * every line prefixed by an optional spacer. Files come from two source-to-destination maps, one
 * grouped by sub-directory and one for the base directory; directories come from a sorted set. The
 * createAddFileBlocks flag switches every file element between AddFile with src and dst and
 * RemoveFile with dst alone. A false createBackup adds a noshadow line. toString drives the
 * private helpers, which all append to one shared builder.
 */
package com.ibm.foundations.sdk.models.installcfg;

import java.util.Map;
import java.util.TreeSet;

public class ModifyFilesystemBlock implements IBlock {

	private static final String copyright = "(C) Copyright Example Vendor 2008, 2009.";
	// Map<SubDir, Map<Src, Dst>>
	private Map<String, Map<String, String>> filesFromSubDir;

	// Map<Src, Dst>
	private Map<String, String> filesFromBaseDir;

	// TreeSet<Path>
	private TreeSet<String> directoriesToRemove;

	/**
	 * True writes AddFile elements with a src line. False writes RemoveFile elements with only a
	 * dst line.
	 */
	private boolean createAddFileBlocks = true;

	/**
	 * When false, toString writes "noshadow=true" as the first line inside the section.
	 */
	private boolean createBackup = true;
	
	/**
	 * May be null, in which case lines are written with no prefix.
	 */
	private String initialSpacer;

	public ModifyFilesystemBlock(Map<String, Map<String, String>> filesFromSubDir, Map<String, String> filesFromBaseDir, TreeSet<String> directoriesToRemove,
			boolean createAddFileBlocks, boolean createBackup, String initialSpacer) 
	{
		this.setFilesFromSubDir(filesFromSubDir);
		this.setFilesFromBaseDir(filesFromBaseDir);
		this.setCreateAddFileBlocks(createAddFileBlocks);
		this.setCreateBackup(createBackup);
		this.setDirectoriesToRemove(directoriesToRemove);
		this.setInitialSpacer(initialSpacer);
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		// The section is written when any of the sub-dir files, base-dir files or directories
		// is given. If all of them are null, the result is "".
		if (getFilesFromSubDir() != null || getFilesFromBaseDir() != null || getDirectoriesToRemove() != null) {
			// An empty map or set still counts as given, so it produces the opening and closing
			// tags with nothing between them.
			sb.append(formatLineWithInitialSpace("<ModifyFilesystem>\n"));
			if (!isCreateBackup()) {
				sb.append(formatLineWithInitialSpace("  noshadow=true\n"));
			}
			if(  getFilesFromSubDir() != null ) {
				// Sub-directory groups come out in the map's own iteration order, and all of them
				// come before the base-directory files.
				for (String type : getFilesFromSubDir().keySet()) {
					appendFileBlocks(sb, type, getFilesFromSubDir().get(type));
				}
			}
			if( getFilesFromBaseDir() != null ) {
				appendFileBlocks(sb, null, getFilesFromBaseDir());
			}
			if (getDirectoriesToRemove() != null ) {
				appendDirectoryBlocks(sb, getDirectoriesToRemove());
			}
			sb.append(formatLineWithInitialSpace("</ModifyFilesystem>\n"));
		}
		return sb.toString();
	}

	private void appendFileBlocks(StringBuilder sb, String subDir, Map<String, String> fileBlocks) {
		for (String sourceFile : fileBlocks.keySet()) {
			sb.append(formatLineWithInitialSpace("  <" + this.getModifyOperation() + ">" + "\n"));
			if (isCreateAddFileBlocks()) {
				// The sub-directory is joined to the source with "/". For sub-directory lib and
				// source a.jar the line reads "src = lib/a.jar"; base-directory files pass null
				// and keep the bare name.
				sb.append(formatLineWithInitialSpace("    src = " + (subDir != null ? subDir + "/" : "") + sourceFile + "\n"));
				sb.append(formatLineWithInitialSpace("    dst = " + fileBlocks.get(sourceFile) + "\n"));
			} else {
				sb.append(formatLineWithInitialSpace("    dst = " + fileBlocks.get(sourceFile) + "\n"));
			}
			sb.append(formatLineWithInitialSpace("  </" + this.getModifyOperation() + ">" + "\n"));
		}
	}

	private void appendDirectoryBlocks(StringBuilder sb, TreeSet<String> directoriesToRemove) {
		// Walks the set in reverse natural order, so any path comes before a shorter path that it
		// extends. For {"a", "a/b"}, the element for a/b is written before the one for a.
		for (String directory : directoriesToRemove.descendingSet()) {
			sb.append(formatLineWithInitialSpace("  <RemoveDirectory>\n"));
			sb.append(formatLineWithInitialSpace("    dst = " + directory + "\n"));
			sb.append(formatLineWithInitialSpace("  </RemoveDirectory>\n"));
		}
	}
	private String formatLineWithInitialSpace(String line) {
		// The spacer is added only at the start of the given text, so each call must pass a single
		// line ending in its own newline.
		return getInitialSpacer() != null ?  getInitialSpacer() +  line : line;
	}
	private String getModifyOperation() {
		return isCreateAddFileBlocks() ? "AddFile" : "RemoveFile";
	}

	/**
	 * filesToInstall<br/>
	 * 		Map<Type, Map<Src, Dst>>
	 */
	public Map<String, Map<String, String>> getFilesFromSubDir() {
		return filesFromSubDir;
	}

	/**
	 * filesToInstall<br/>
	 * 		Map<Type, Map<Src, Dst>>
	 */
	public void setFilesFromSubDir(Map<String, Map<String, String>> filesToInstall) {
		this.filesFromSubDir = filesToInstall;
	}

	public boolean isCreateAddFileBlocks() {
		return createAddFileBlocks;
	}

	public void setCreateAddFileBlocks(boolean createAddFileBlocks) {
		this.createAddFileBlocks = createAddFileBlocks;
	}

	public boolean isCreateBackup() {
		return createBackup;
	}

	public void setCreateBackup(boolean createBackup) {
		this.createBackup = createBackup;
	}

	/**
	 * 
	 * @return Map<Src, Dst>
	 */
	public Map<String, String> getFilesFromBaseDir() {
		return filesFromBaseDir;
	}

	/**
	 * 
	 * @param filesToInstallFromBaseDir Map<Src, Dst>
	 */
	public void setFilesFromBaseDir(Map<String, String> filesToInstallFromBaseDir) {
		this.filesFromBaseDir = filesToInstallFromBaseDir;
	}

	/**
	 * ProTip: If you need to reverse order of this tree set, use
	 * treeSet.descendingSet.
	 */
	public TreeSet<String> getDirectoriesToRemove() {
		return directoriesToRemove;
	}

	public void setDirectoriesToRemove(TreeSet<String> directoriesToRemove) {
		this.directoriesToRemove = directoriesToRemove;
	}
	
	public String getInitialSpacer() {
		return initialSpacer;
	}
	
	public void setInitialSpacer(String initialSpacer) {
		this.initialSpacer = initialSpacer;
	}
}
