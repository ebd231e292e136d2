// Stand-in for the build common library: a reference to a build engine item.
package com.ibm.team.build.common.model;

import com.ibm.team.repository.common.IItemHandle;

public interface IBuildEngineHandle extends IItemHandle {
}
