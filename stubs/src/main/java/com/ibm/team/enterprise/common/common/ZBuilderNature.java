// Stand-in for the project nature that marks a z/OS builder project in the IDE workspace.
package com.ibm.team.enterprise.common.common;

public final class ZBuilderNature {
	public static final String ID = "com.ibm.team.enterprise.common.common.ZBuilderNature"; //$NON-NLS-1$

	private ZBuilderNature() {
	}
}
