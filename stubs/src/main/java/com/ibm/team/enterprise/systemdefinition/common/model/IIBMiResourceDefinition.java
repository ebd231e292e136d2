// Stand-in for the system definition common library: an IBM i library resource definition.
package com.ibm.team.enterprise.systemdefinition.common.model;

import com.ibm.team.enterprise.systemdefinition.common.internal.model.ModelTypes;
import com.ibm.team.repository.common.IItemType;

public interface IIBMiResourceDefinition extends IResourceDefinition {

    IItemType ITEM_TYPE = ModelTypes.IBMI_RESOURCE_DEFINITION;
}
