package com.ibm.foundations.sdk.models.utils.branch;

import com.ibm.foundations.sdk.models.FoundationsModelsPlugin;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.SecurePreferencesFactory;
import org.eclipse.equinox.security.storage.StorageException;

/**
 * The passwords of a project's Branch Office setup: one per certifier (keyed by the container's
 * unique name) and the primary server's connection. They are read from Eclipse secure storage
 * (one node per project) when the vault is made, and written back by {@link #store()}.
 */
public class BranchPasswordVault {

	private static final String NODE = "com.ibm.foundations.sdk.models/branch/"; //$NON-NLS-1$

	private static final String CERTIFIER = "certifier:"; //$NON-NLS-1$

	private static final String PRIMARY_SERVER = "primaryServer"; //$NON-NLS-1$

	private static final String PRIMARY_SERVER_LOCAL = "primaryServerLocal"; //$NON-NLS-1$

	private static final String PRIMARY_SERVER_USER_ID = "primaryServerUserId"; //$NON-NLS-1$

	private static final String PRIMARY_SERVER_PASSWORD = "primaryServerPassword"; //$NON-NLS-1$

	private IProject project;

	private Map<String, char[]> passwords = new HashMap<String, char[]>();

	private String primaryServer;

	private Boolean primaryServerLocal;

	private String primaryServerUserId;

	private char[] primaryServerPassword;

	public BranchPasswordVault(IProject project) {
		this.project = project;
		try {
			ISecurePreferences node = getNode();
			for (String key : node.keys()) {
				if (key.startsWith(CERTIFIER)) {
					passwords.put(key.substring(CERTIFIER.length()), node.get(key, "").toCharArray()); //$NON-NLS-1$
				}
			}
			primaryServer = node.get(PRIMARY_SERVER, null);
			String local = node.get(PRIMARY_SERVER_LOCAL, null);
			primaryServerLocal = local == null ? null : Boolean.valueOf(local);
			primaryServerUserId = node.get(PRIMARY_SERVER_USER_ID, null);
			String password = node.get(PRIMARY_SERVER_PASSWORD, null);
			primaryServerPassword = password == null ? null : password.toCharArray();
		} catch (StorageException e) {
			FoundationsModelsPlugin.getDefault().logException(e);
		}
	}

	private ISecurePreferences getNode() {
		return SecurePreferencesFactory.getDefault().node(NODE + project.getName());
	}

	/**
	 * Writes the values into secure storage, the passwords encrypted. A failure is logged; when
	 * the passwords cannot be encrypted (no secure storage module), they are kept by this vault
	 * only.
	 */
	public void store() {
		try {
			ISecurePreferences node = getNode();
			put(node, PRIMARY_SERVER, primaryServer, false);
			put(node, PRIMARY_SERVER_LOCAL, primaryServerLocal == null ? null : primaryServerLocal.toString(), false);
			put(node, PRIMARY_SERVER_USER_ID, primaryServerUserId, false);
			node.flush();
			put(node, PRIMARY_SERVER_PASSWORD, primaryServerPassword == null ? null : new String(primaryServerPassword), true);
			for (Map.Entry<String, char[]> entry : passwords.entrySet()) {
				node.put(CERTIFIER + entry.getKey(), new String(entry.getValue()), true);
			}
			node.flush();
		} catch (Exception e) {
			FoundationsModelsPlugin.getDefault().logException(e);
		}
	}

	private static void put(ISecurePreferences node, String key, String value, boolean encrypt) throws StorageException {
		if (value == null) {
			node.remove(key);
		} else {
			node.put(key, value, encrypt);
		}
	}

	/**
	 * @return the password of the certifier with the unique name, or null when there is none
	 */
	public char[] getPassword(String uniqueName) {
		return passwords.get(uniqueName);
	}

	public void setPassword(String uniqueName, char[] password) {
		passwords.put(uniqueName, password);
	}

	public String getPrimaryServer() {
		return primaryServer;
	}

	public void setPrimaryServer(String primaryServer) {
		this.primaryServer = primaryServer;
	}

	/**
	 * @return whether the primary server is this computer, or null when not known
	 */
	public Boolean getPrimaryServerLocal() {
		return primaryServerLocal;
	}

	public void setPrimaryServerLocal(Boolean primaryServerLocal) {
		this.primaryServerLocal = primaryServerLocal;
	}

	public String getPrimaryServerUserId() {
		return primaryServerUserId;
	}

	public void setPrimaryServerUserId(String primaryServerUserId) {
		this.primaryServerUserId = primaryServerUserId;
	}

	/**
	 * @return the primary server's password; empty when none is known
	 */
	public char[] getPrimaryServerPassword() {
		return primaryServerPassword == null ? new char[0] : primaryServerPassword;
	}

	public void setPrimaryServerPassword(char[] primaryServerPassword) {
		this.primaryServerPassword = primaryServerPassword;
	}
}
