// Stand-in for the system definition common library: a packaging detail owned by a packaging item.
package com.ibm.team.enterprise.systemdefinition.common.model;

import com.ibm.team.enterprise.systemdefinition.common.internal.model.ModelTypes;
import com.ibm.team.repository.common.IItemType;

public interface IPackagingDetailDefinition extends ISystemDefinition, IPackagingDetailDefinitionHandle {

    IItemType ITEM_TYPE = ModelTypes.PACKAGING_DETAIL_DEFINITION;
}
