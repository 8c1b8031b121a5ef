/*
 * Holds three WvAutoIniModel children for the AutoInstallVersion and MinWeaverVersion entries of
 * the WvAutoInstall section and the Install entry of the Install Instructions section. When the
 * model is active, setupModel gets each child element under this model's node, binds the child to
 * it and writes a default when the text is empty. When the model is inactive, setupModel detaches
 * all three children. getPrinterHinter fixes the order in which the three elements are written.
 */
package com.ibm.foundations.sdk.models.xmlmodel;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.dom.PrinterHinter;
import com.ibm.eec.fef.core.models.AbstractModel;

import java.util.Vector;

import org.w3c.dom.Element;

public class WvAutoIniNonGuiContentsModel extends AbstractModel {

	private static final String copyright = "(C) Copyright IBM Corporation 2009, 2010.";

	public final static String AUTOINSTALL_VERSION = "AutoInstallVersion";
	public final static String MIN_WEAVER_VERSION = "MinWeaverVersion";
	public final static String INSTALL = "Install";

	public final static String AUTOINSTALL_VERSION_KEY = "AutoInstall Version";
	public final static String MIN_WEAVER_VERSION_KEY = "Min Weaver Version";
	public final static String INSTALL_KEY = "install";

	/**
	 * Each child uses the three-argument WvAutoIniModel constructor, so it does not store its key
	 * and reports the constant key given here.
	 */
	public WvAutoIniNonGuiContentsModel(FoundationsModel foundationsModel) {

		// One ini entry per element: AutoInstallVersion, MinWeaverVersion, Install

		WvAutoIniModel element = new WvAutoIniModel(foundationsModel,
				"WvAutoInstall", AUTOINSTALL_VERSION_KEY);

		addChild(AUTOINSTALL_VERSION, element);

		element = new WvAutoIniModel(foundationsModel,
				"WvAutoInstall", MIN_WEAVER_VERSION_KEY);

		addChild(MIN_WEAVER_VERSION, element);

		element = new WvAutoIniModel(foundationsModel,
				"Install Instructions",
				INSTALL_KEY);

		addChild(INSTALL, element);

	}

	protected void setupModel() {

		if (isActive()) {

			// The element is looked up under this model's node, and the child is then bound to it.
			Element autoinstallElement = DOMHelper.getElement(
					(Element) getNode(), AUTOINSTALL_VERSION, true, true);

			getChild(AUTOINSTALL_VERSION).setNodes(getNode(), autoinstallElement);

			// The comparison does not trim, so text made only of spaces is kept and does not get
			// the default "2".
			if (DOMHelper.getElementText(autoinstallElement).equals("")) {
				DOMHelper.setElementText(autoinstallElement, "2");
			}

			Element minWeaverVersionElement = DOMHelper.getElement(
					(Element) getNode(), MIN_WEAVER_VERSION, true, true);

			getChild(MIN_WEAVER_VERSION).setNodes(getNode(), minWeaverVersionElement);

			if (DOMHelper.getElementText(minWeaverVersionElement).equals("")) {
				DOMHelper.setElementText(minWeaverVersionElement, "12.0");
			}

			Element installElement = DOMHelper.getElement((Element) getNode(),
					INSTALL, true, true);

			getChild(INSTALL).setNodes(getNode(), installElement);

			if (DOMHelper.getElementText(installElement).equals("")) {
				DOMHelper.setElementText(installElement, "install.sh");
			}

		} else {
			// Detaching all three children keeps them from staying bound to nodes of an inactive
			// model.
			getChild(AUTOINSTALL_VERSION).setNodes(null, null);
			getChild(MIN_WEAVER_VERSION).setNodes(null, null);
			getChild(INSTALL).setNodes(null, null);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.eec.fef.core.models.AbstractModel#getPrinterHinter()
	 */
	@Override
	protected PrinterHinter getPrinterHinter() {

		PrinterHinter prnHntr = new PrinterHinter();

		// No blank lines between elements, and the three elements are written in the order listed
		// below.
		prnHntr.additionalLinesBetweenElements = 0;

		prnHntr.elementOrder = new Vector<String>();

		prnHntr.elementOrder.add(AUTOINSTALL_VERSION);
		prnHntr.elementOrder.add(MIN_WEAVER_VERSION);
		prnHntr.elementOrder.add(INSTALL);

		return prnHntr;

	}

}
