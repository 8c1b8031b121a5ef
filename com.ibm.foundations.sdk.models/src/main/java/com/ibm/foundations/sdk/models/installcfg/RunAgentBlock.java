/*
 * Renders a RunAgent block that names the install database, the agent and an optional update
 * agent, each as an entry line indented two spaces inside the tags. Every line, the tags included,
 * goes through formatLineWithInitialSpace, so the whole block shifts right by the caller's spacer
 * string.
 */
package com.ibm.foundations.sdk.models.installcfg;

/**
 * <RunAgent>
 * 		installdb = main.nsf
 * 		agent = installers
 * 	</RunAgent>
 */
public class RunAgentBlock implements IBlock {
	
	private static final String copyright = "(C) Copyright Example Vendor 2008, 2009.";
	
	private GenericEntryLine installDb;
	private GenericEntryLine agent;
	private GenericEntryLine updateAgent;
	private String initialSpacer;
	
	public RunAgentBlock(String installDb, String agent, String updateAgent, String initialSpacer) {
		this.setInstallDb(installDb);
		this.setAgent(agent);
		// The update agent is stored only when given; otherwise the field stays null and toString
		// omits the UpdateAgent line. The public setter does no such check.
		if ( updateAgent != null ) {
			this.setUpdateAgent(updateAgent);
		}
		this.setInitialSpacer(initialSpacer);
	}

	/* (non-Javadoc)
	 * @see com.ibm.foundations.sdk.models.installcfg.IBlock#toString()
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.formatLineWithInitialSpace("<RunAgent>\n"));
		// The install database and agent lines are written unconditionally, because the
		// constructor always sets both fields.
		sb.append(this.formatLineWithInitialSpace("  " + this.getInstallDb() + "\n"));
		sb.append(this.formatLineWithInitialSpace("  " + this.getAgent() + "\n"));
		if ( this.getUpdateAgent() != null ) {
			sb.append(this.formatLineWithInitialSpace("  " + this.getUpdateAgent() + "\n"));
		}
		sb.append(this.formatLineWithInitialSpace("</RunAgent>\n"));
		return sb.toString();
	}

	/**
	 * A null spacer means no prefix. With a spacer of four spaces, the opening tag starts at
	 * column four and each entry starts at column six.
	 */
	private String formatLineWithInitialSpace(String line) {
		if (this.getInitialSpacer() != null) {
			return this.getInitialSpacer() + line;
		} else {
			return line;
		}
	}
	
	/**
	 * @return the agent
	 */
	protected GenericEntryLine getAgent() {
		return agent;
	}

	/**
	 * @param agentName the agent to set
	 */
	protected void setAgent(String agentName) {
		this.agent = new GenericEntryLine("agent = ", agentName);
	}

	/**
	 * @return the installDb
	 */
	protected GenericEntryLine getInstallDb() {
		return installDb;
	}

	/**
	 * @param db the installDb to set
	 */
	protected void setInstallDb(String db) {
		this.installDb = new GenericEntryLine("installdb = ", db);
	}

	public GenericEntryLine getUpdateAgent() {
		return updateAgent;
	}

	public void setUpdateAgent(String updateAgentName) {
		this.updateAgent = new GenericEntryLine("UpdateAgent = ", updateAgentName);
	}

	public String getInitialSpacer() {
		return initialSpacer;
	}

	public void setInitialSpacer(String initialSpacer) {
		this.initialSpacer = initialSpacer;
	}

	
	
}
