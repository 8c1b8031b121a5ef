/* Stand-in for the forms framework's image manager: the images under this bundle's icons folder. */
package com.ibm.eec.fef.core.images;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.osgi.framework.FrameworkUtil;

/**
 * Loads the images of this bundle's icons folder once and keeps them until the display ends.
 * Call it on the UI thread.
 */
public class ImageManager {

	private static ImageRegistry registry;

	/**
	 * @param name the file name under icons/, e.g. "warning.gif"
	 * @return the image, or null when there is no such file
	 */
	public static Image getImage(String name) {
		if (registry == null) {
			registry = new ImageRegistry();
		}
		if (registry.getDescriptor(name) == null) {
			URL url = FileLocator.find(FrameworkUtil.getBundle(ImageManager.class), new Path("icons/" + name), null); //$NON-NLS-1$
			if (url == null) {
				return null;
			}
			registry.put(name, ImageDescriptor.createFromURL(url));
		}
		return registry.get(name);
	}
}
