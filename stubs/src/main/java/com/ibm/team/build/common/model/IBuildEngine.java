// Stand-in for the build common library: a build engine item.
package com.ibm.team.build.common.model;

import com.ibm.team.repository.common.IItem;

public interface IBuildEngine extends IBuildEngineHandle, IItem {

    String getId();
}
