// Stand-in for the system definition common library: an FMID item owned by a version definition.
package com.ibm.team.enterprise.systemdefinition.common.model;

import com.ibm.team.enterprise.systemdefinition.common.internal.model.ModelTypes;
import com.ibm.team.repository.common.IItemType;

public interface IFmidItemDefinition extends ISystemDefinition, IFmidItemDefinitionHandle {

    IItemType ITEM_TYPE = ModelTypes.FMID_ITEM_DEFINITION;
}
