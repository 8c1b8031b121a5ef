/* Stand-in for the host editor framework: chooses the components a generated solution holds. */
package com.ibm.bbp.sdk.models.solution;

import com.ibm.bbp.sdk.core.ISolutionComponent;

public interface ISolutionModelComponentFilter {

	/**
	 * @return true when the component belongs in the solution
	 */
	boolean accept(ISolutionComponent component);
}
