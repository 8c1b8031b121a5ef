package com.ibm.foundations.sdk.ui;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

/**
 * The nature com.ibm.foundations.sdk.ui.FoundationsNature of Foundations projects; it only marks
 * the project, whose files the Foundations editor contribution then accepts.
 */
public class FoundationsNature implements IProjectNature {

	private IProject project;

	public void configure() {
	}

	public void deconfigure() {
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}
}
