/* Stand-in for the host editor framework's image manager: the images of the com.ibm.bbp bundle. */
package com.ibm.bbp.sdk.ui;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.osgi.framework.FrameworkUtil;

/**
 * Loads each image of the bundle once and keeps it until the display ends. Call it on the UI
 * thread.
 */
public class BBPImageManager {

	private static ImageRegistry registry;

	/**
	 * @param path the bundle path, e.g. "icons/move_up.gif"
	 * @return the image, or null when there is no such file
	 */
	public static Image getImage(String path) {
		if (registry == null) {
			registry = new ImageRegistry();
		}
		if (registry.getDescriptor(path) == null) {
			URL url = FileLocator.find(FrameworkUtil.getBundle(BBPImageManager.class), new Path(path), null);
			if (url == null) {
				return null;
			}
			registry.put(path, ImageDescriptor.createFromURL(url));
		}
		return registry.get(path);
	}
}
