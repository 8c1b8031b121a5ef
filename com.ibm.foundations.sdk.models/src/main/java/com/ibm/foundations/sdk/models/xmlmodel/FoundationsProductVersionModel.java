package com.ibm.foundations.sdk.models.xmlmodel;

import com.ibm.bbp.sdk.models.bbpdescriptor.common.ProductVersionModel;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.fef.core.models.events.IContentChangeListener;

public class FoundationsProductVersionModel extends ProductVersionModel {

	private static final String copyright = "(C) Copyright Sample Vendor 2009, 2010.";  //$NON-NLS-1$
	
	private WvAutoIniModel wvautoIniModel;
	
	public FoundationsProductVersionModel(WvAutoIniModel wvautoIniModel) {
		this.wvautoIniModel = wvautoIniModel;
		
		// Each of the four listeners rebuilds the string from all parts, not just the changed one.
		getVersionModel().addContentChangeListener(new IContentChangeListener() {
			public void handleContentChange(ContentChangeEvent event) {
				// Looks up the field at event time, so a model set later through setWvautoIniModel
				// receives the updates.
				getWvautoIniModel().setValue(internalWvAutoVersionFormat());
			}
		});
		getReleaseModel().addContentChangeListener(new IContentChangeListener() {
			public void handleContentChange(ContentChangeEvent event) {
				getWvautoIniModel().setValue(internalWvAutoVersionFormat());
			}
		});
		getLevelModel().addContentChangeListener(new IContentChangeListener() {
			public void handleContentChange(ContentChangeEvent event) {
				getWvautoIniModel().setValue(internalWvAutoVersionFormat());
			}
		});
		getFixModel().addContentChangeListener(new IContentChangeListener() {
			public void handleContentChange(ContentChangeEvent event) {
				getWvautoIniModel().setValue(internalWvAutoVersionFormat());
			}
		});
		
	}

	@Override
	protected void setupModel() {
		super.setupModel();
		// Sets the value explicitly after the parent setup so it matches the loaded parts without
		// waiting for a change event.
		getWvautoIniModel().setValue(internalWvAutoVersionFormat());
	}

	/**
	 * @return the WvautoIniModel
	 */
	public WvAutoIniModel getWvautoIniModel() {
		return wvautoIniModel;
	}

	/**
	 * @param wvautoIniModel the WvautoIniModel to set
	 */
	public void setWvautoIniModel(WvAutoIniModel wvautoIniModel) {
		this.wvautoIniModel = wvautoIniModel;
	}

	private String internalWvAutoVersionFormat() {
		return getWvAutoVersionFormat(getVersionPart(getVersionModel()),  
				getVersionPart(getReleaseModel()),  
				getVersionPart(getLevelModel()), 
				getVersionPart(getFixModel()));
	}	
	
	private int getVersionPart(AbstractModel m) {
		int retval = 0;
		// Any failure, such as null, empty, non-numeric or a non-String value, yields 0. So "" and
		// "abc" both become 0.
		try {
			retval = Integer.parseInt((String) m.getValue());
		} catch (Exception ex) {
			retval = 0;
		}
		return retval;
	}

	protected int getMaxVersionPartValue() {
		return 99;
	}
		
	private static String addVersionPadding(int value) {
		String retval;
		// Only values below 10 get a leading zero. 100 stays "100", making the field three wide,
		// and -5 becomes "0-5".
		if (value < 10) {
			StringBuilder builder = new StringBuilder("0"); //$NON-NLS-1$
			builder.append(Integer.toString(value));
			retval = builder.toString();
		} else{
			retval = Integer.toString(value);
		}
		return retval;
	}

	/**
	 * Convenience method to convert external version format (x.x.x.x) to an autoini value.
	 */
	public static String getWvAutoVersionFormat(int major, int minor, int maintenance, int fix) {
		StringBuilder builder = new StringBuilder();
		// The major number is not padded. For example (10, 0, 1, 12) gives "10" + "00" + "01" +
		// "12" = "10000112".
		builder.append(major).append(addVersionPadding(minor)).append(addVersionPadding(maintenance)).append(addVersionPadding(fix));
		return builder.toString();
	}
	
	public static String getWvAutoVersionFormat(String externalVersion) {
		String[] parts =  externalVersion.split("\\.");
	    int major = Integer.parseInt(parts[0]);
	    int minor = Integer.parseInt(parts[1]);
	    int maintenance = Integer.parseInt(parts[2]);
	    int fix = Integer.parseInt(parts[3]);
		return getWvAutoVersionFormat(major, minor, maintenance, fix);
	}	
}
