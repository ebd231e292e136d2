// Stand-in for the SCM common library: the handle of a repository workspace or stream.
package com.ibm.team.scm.common;

import com.ibm.team.repository.common.IItemHandle;

public interface IWorkspaceHandle extends IItemHandle {
}
