package com.ibm.foundations.sdk.models.utils.branch;

import com.ibm.jsdt.fileaccess.JsdtFile;

import java.beans.PropertyChangeSupport;
import java.util.Arrays;

/**
 * Where a certifier ID file comes from (a file on the primary server, or a local file) and its
 * password. Each setter fires its property change when the value changes: "localPropertyChanged",
 * "primaryFileChanged", "localFileChanged", "passwordChanged". No getter returns null.
 */
public class CertifierInfo {

	private boolean local;

	private String primaryFile = ""; //$NON-NLS-1$

	private JsdtFile localFile = new JsdtFile("", "", false); //$NON-NLS-1$ //$NON-NLS-2$

	private char[] password = new char[0];

	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	/**
	 * @return a new CertifierInfo with the same values (and its own listeners)
	 */
	public static CertifierInfo createCopy(CertifierInfo original) {
		CertifierInfo copy = new CertifierInfo();
		copy.local = original.local;
		copy.primaryFile = original.primaryFile;
		copy.localFile = original.localFile;
		copy.password = original.password.clone();
		return copy;
	}

	public boolean isLocal() {
		return local;
	}

	public void setLocal(boolean local) {
		boolean old = this.local;
		this.local = local;
		propertyChangeSupport.firePropertyChange("localPropertyChanged", old, local); //$NON-NLS-1$
	}

	public String getPrimaryFile() {
		return primaryFile;
	}

	public void setPrimaryFile(String primaryFile) {
		String old = this.primaryFile;
		this.primaryFile = primaryFile == null ? "" : primaryFile; //$NON-NLS-1$
		propertyChangeSupport.firePropertyChange("primaryFileChanged", old, this.primaryFile); //$NON-NLS-1$
	}

	public JsdtFile getLocalFile() {
		return localFile;
	}

	public void setLocalFile(JsdtFile localFile) {
		JsdtFile old = this.localFile;
		this.localFile = localFile == null ? new JsdtFile("", "", false) : localFile; //$NON-NLS-1$ //$NON-NLS-2$
		propertyChangeSupport.firePropertyChange("localFileChanged", old, this.localFile); //$NON-NLS-1$
	}

	public char[] getPassword() {
		return password;
	}

	public void setPassword(char[] password) {
		char[] old = this.password;
		this.password = password == null ? new char[0] : password;
		if (!Arrays.equals(old, this.password)) {
			propertyChangeSupport.firePropertyChange("passwordChanged", null, null); //$NON-NLS-1$
		}
	}

	public PropertyChangeSupport getPropertyChangeSupport() {
		return propertyChangeSupport;
	}
}
