// Stand-in for the system definition common library: a resource definition (data sets and libraries).
package com.ibm.team.enterprise.systemdefinition.common.model;

import com.ibm.team.enterprise.systemdefinition.common.internal.model.ModelTypes;
import com.ibm.team.repository.common.IItemType;

public interface IResourceDefinition extends ISystemDefinition {

    IItemType ITEM_TYPE = ModelTypes.RESOURCE_DEFINITION;

    int getUsageType();

    void setUsageType(int usageType);
}
