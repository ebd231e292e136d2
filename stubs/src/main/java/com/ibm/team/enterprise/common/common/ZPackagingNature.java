// Stand-in for the project nature that marks a z/OS packaging project in the IDE workspace.
package com.ibm.team.enterprise.common.common;

public final class ZPackagingNature {
	public static final String ID = "com.ibm.team.enterprise.common.common.ZPackagingNature"; //$NON-NLS-1$

	private ZPackagingNature() {
	}
}
