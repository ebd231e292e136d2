// Stand-in for the system definition common library: a function definition.
package com.ibm.team.enterprise.systemdefinition.common.model;

import com.ibm.team.enterprise.systemdefinition.common.internal.model.ModelTypes;
import com.ibm.team.repository.common.IItemType;

public interface IFunctionDefinition extends ISystemDefinition {

    IItemType ITEM_TYPE = ModelTypes.FUNCTION_DEFINITION;

    String getId();

    void setId(String id);
}
