// Stand-in for the process common library: a project area item.
package com.ibm.team.process.common;

import com.ibm.team.repository.common.IItem;

public interface IProjectArea extends IProjectAreaHandle, IItem {

    String getName();
}
