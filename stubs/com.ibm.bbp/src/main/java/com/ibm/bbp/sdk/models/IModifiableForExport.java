/* Stand-in for the host editor framework: a model that changes its content for an export. */
package com.ibm.bbp.sdk.models;

/**
 * A model that writes export-time values into its nodes before an export, and may put the
 * original values back afterwards.
 */
public interface IModifiableForExport {

	void modifyForExport();

	void restoreToOriginalState();
}
