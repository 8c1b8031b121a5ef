/* Stand-in for the host editor framework: a four-part product version (version.release.level.fix). */
package com.ibm.bbp.sdk.models.bbpdescriptor.common;

import com.ibm.bbp.sdk.models.BBPModelsPlugin;
import com.ibm.bbp.sdk.models.validator.RequiredFieldValidator;
import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.dom.PrinterHinter;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.Validator;
import com.ibm.eec.fef.core.models.common.ElementModel;
import com.ibm.jsdt.eclipse.main.bbp.BBPFixPackConfiguration;

import java.util.Arrays;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * A version bound to an element holding the elements Version, Release, Level and Fix, each a
 * whole number from 0 to {@link #getMaxVersionPartValue()}. The model's value is the version
 * string "v.r.l.f".
 */
public class ProductVersionModel extends AbstractModel {

	public static final String VERSION = "Version"; //$NON-NLS-1$
	public static final String RELEASE = "Release"; //$NON-NLS-1$
	public static final String LEVEL = "Level"; //$NON-NLS-1$
	public static final String FIX = "Fix"; //$NON-NLS-1$

	private static final String[] PARTS = { VERSION, RELEASE, LEVEL, FIX };

	public ProductVersionModel() {
		for (String part : PARTS) {
			final AbstractModel partModel = new ElementModel();
			partModel.setValidator(new RequiredFieldValidator(partModel) {
				{
					setNumericValue(true);
					setMinimumValue(0);
				}

				@Override
				public boolean validate(String value) {
					setMaximumValue(getMaxVersionPartValue());
					return super.validate(value.trim());
				}
			});
			addChild(part, partModel);
		}
	}

	@Override
	protected void setupModel() {
		for (String part : PARTS) {
			getChild(part).setNodes(getNode(), isActive() ? DOMHelper.getElement((Element) getNode(), part, true, true) : null);
		}
	}

	@Override
	protected PrinterHinter getPrinterHinter() {
		PrinterHinter hinter = new PrinterHinter();
		hinter.elementOrder = new Vector<String>(Arrays.asList(PARTS));
		return hinter;
	}

	/**
	 * @return the largest number a version part may have
	 */
	protected int getMaxVersionPartValue() {
		return 999;
	}

	public AbstractModel getVersionModel() {
		return getChild(VERSION);
	}

	public AbstractModel getReleaseModel() {
		return getChild(RELEASE);
	}

	public AbstractModel getLevelModel() {
		return getChild(LEVEL);
	}

	public AbstractModel getFixModel() {
		return getChild(FIX);
	}

	/**
	 * @return "v.r.l.f" of the four parts, e.g. "1.0.0.0"
	 */
	public String getVersionString() {
		StringBuilder version = new StringBuilder();
		for (String part : PARTS) {
			if (version.length() > 0) {
				version.append('.');
			}
			version.append(getChild(part).getValue().toString().trim());
		}
		return version.toString();
	}

	@Override
	protected Object doGetValue() {
		return getVersionString();
	}

	/**
	 * @return a validator of the whole version: for a fix project (the configuration names a base
	 *         version) the version must be higher than the base version
	 */
	public static Validator createBaseVersionValidator(final BBPFixPackConfiguration configuration, final ProductVersionModel model) {
		return new Validator() {
			@Override
			protected boolean checkCustomValidation(String value) {
				String base = configuration == null ? null : configuration.getBaseVersion();
				if (base == null || base.length() == 0) {
					return true;
				}
				int[] version = parse(model.getVersionString());
				if (version == null) {
					// the parts report their own errors
					return true;
				}
				int[] baseVersion = parse(base);
				if (baseVersion != null && Arrays.compare(version, baseVersion) <= 0) {
					setErrorMessage(BBPModelsPlugin.getResourceString("versionNotAboveBase", new String[] { base })); //$NON-NLS-1$
					return false;
				}
				return true;
			}
		};
	}

	/**
	 * @return the four numbers of "v.r.l.f", or null when it is not such a version
	 */
	private static int[] parse(String version) {
		String[] parts = version.split("\\."); //$NON-NLS-1$
		if (parts.length != 4) {
			return null;
		}
		int[] numbers = new int[4];
		try {
			for (int i = 0; i < 4; i++) {
				numbers[i] = Integer.parseInt(parts[i]);
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return numbers;
	}
}
