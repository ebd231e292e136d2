// Stand-in for the system definition common library: a version definition and its FMID items.
package com.ibm.team.enterprise.systemdefinition.common.model;

import com.ibm.team.enterprise.systemdefinition.common.internal.model.ModelTypes;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.UUID;

import java.util.List;
import java.util.Map;

public interface IVersionDefinition extends ISystemDefinition {

    IItemType ITEM_TYPE = ModelTypes.VERSION_DEFINITION;

    String getId();

    void setId(String id);

    List<IFmidItemDefinitionHandle> getFmidItemDefinitions();

    /** The state id of each saved FMID item by its item id; a key starting with "-" marks a removed item. */
    Map<String, UUID> getFmidItemStates();
}
