// Stand-in for the system definition common library: a packaging item and its packaging details.
package com.ibm.team.enterprise.systemdefinition.common.model;

import com.ibm.team.enterprise.systemdefinition.common.internal.model.ModelTypes;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.UUID;

import java.util.List;
import java.util.Map;

public interface IPackagingItemDefinition extends ISystemDefinition, IPackagingItemDefinitionHandle {

    IItemType ITEM_TYPE = ModelTypes.PACKAGING_ITEM_DEFINITION;

    List<IPackagingDetailDefinitionHandle> getPackagingDetails();

    /** The state id of each saved detail by its item id; a key starting with "-" marks a removed detail. */
    Map<String, UUID> getPackagingDetailStates();
}
