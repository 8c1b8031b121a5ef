/*
 * Renders an EnableDominoServletSupport element from three string sets. The classpath items are
 * joined with colons, the file extensions with commas, and the servlet properties are written one
 * per line.
 */
package com.ibm.foundations.sdk.models.installcfg;

import java.util.Iterator;
import java.util.Set;

public class EnableDominoServletSupportBlock implements IBlock {
	
	private static final String copyright = "(C) Copyright Example Vendor 2009.";
	
	private Set<String> classPathItems;
	private Set<String> extensions;
	private Set<String> servletProperties;
	
	public EnableDominoServletSupportBlock(Set<String> classPathItems,
			Set<String> extensions,
			Set<String> servletProperties
			){
		this.classPathItems = classPathItems;
		this.extensions = extensions;
		this.servletProperties = servletProperties;
	}
	
	public String toString(){
		StringBuilder sb = new StringBuilder();
		// If any of the three sets is null, the whole element is omitted and an empty string is
		// returned. If all are empty, only the opening and closing tags appear.
		if(classPathItems != null && extensions != null && servletProperties != null){
			
			sb.append("  <EnableDominoServletSupport>\n");
			
			if(classPathItems != null && !classPathItems.isEmpty()){
				
				String classpath = "";
				int counter = 0;
				Iterator<String> cpIt = classPathItems.iterator();
				while(cpIt.hasNext()){
					classpath += cpIt.next();
					counter++;
					// The counter stops a separator being added after the last item, so {a.jar,
					// b.jar} gives "a.jar:b.jar". The order follows the set's iteration order.
					if(counter < classPathItems.size()){
						classpath += ":";
					}

				}
				if(!classpath.equals("")){
					sb.append("    RequiredServletClasspathItems = " + classpath + "\n");
				}
			}
			if(extensions != null && !extensions.isEmpty()){
				String servletExtension = "";
				int counter = 0;
				Iterator<String> extIt = extensions.iterator();
				while(extIt.hasNext()){
					servletExtension += extIt.next();
					counter++;
					// Extensions are joined with commas the same way, so {nsf, jsp} gives
					// "nsf,jsp" with no trailing comma.
					if(counter < extensions.size()){
						servletExtension += ",";
					}
				}		
				if(!servletExtension.equals("")){
					sb.append("    RequiredServletFileExtensions = " + servletExtension + "\n");
				}
			}

			if(servletProperties != null && !servletProperties.isEmpty()){
				sb.append("    <RequiredServletProperties>\n");
				Iterator<String> spIt = servletProperties.iterator();
				while(spIt.hasNext()){
					// Each property is written as given, indented six spaces inside the
					// RequiredServletProperties element.
					sb.append("      " + spIt.next() + "\n");
				}
				sb.append("    </RequiredServletProperties>\n");
			}		
						
			sb.append("  </EnableDominoServletSupport>\n");
		}
		return sb.toString();
	}
}
