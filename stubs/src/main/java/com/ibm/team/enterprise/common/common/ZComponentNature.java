// Stand-in for the project nature that marks a z/OS component project in the IDE workspace.
package com.ibm.team.enterprise.common.common;

public final class ZComponentNature {
	public static final String ID = "com.ibm.team.enterprise.common.common.ZComponentNature"; //$NON-NLS-1$

	private ZComponentNature() {
	}
}
