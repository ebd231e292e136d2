// Stand-in for the process common library: a project area item.
package com.ibm.team.process.common;

import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemType;

import standin.LocalProjectArea;

public interface IProjectArea extends IProjectAreaHandle, IItem {

    IItemType ITEM_TYPE = LocalProjectArea.ITEM_TYPE;

    String getName();
}
