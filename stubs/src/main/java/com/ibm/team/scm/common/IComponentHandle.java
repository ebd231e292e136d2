// Stand-in for the SCM common library: the handle of a component.
package com.ibm.team.scm.common;

import com.ibm.team.repository.common.IItemHandle;

public interface IComponentHandle extends IItemHandle {
}
