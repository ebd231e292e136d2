// Stand-in for the build common library: a build definition item.
package com.ibm.team.build.common.model;

import com.ibm.team.repository.common.IItem;

public interface IBuildDefinition extends IBuildDefinitionHandle, IItem {

    String getId();
}
