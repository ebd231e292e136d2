// Stand-in for the build common library: a reference to a build definition item.
package com.ibm.team.build.common.model;

import com.ibm.team.repository.common.IItemHandle;

public interface IBuildDefinitionHandle extends IItemHandle {
}
