// Stand-in for the project nature that marks a i-series project in the IDE workspace.
package com.ibm.team.enterprise.common.common;

public final class EtoolsIseriesNature {
	public static final String ID = "com.ibm.team.enterprise.common.common.EtoolsIseriesNature"; //$NON-NLS-1$

	private EtoolsIseriesNature() {
	}
}
