// Stand-in for the process common library: a reference to a process area.
package com.ibm.team.process.common;

import com.ibm.team.repository.common.IItemHandle;

public interface IProcessAreaHandle extends IItemHandle {
}
