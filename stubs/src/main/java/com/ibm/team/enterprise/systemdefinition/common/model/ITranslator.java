// Stand-in for the system definition common library: a translator.
package com.ibm.team.enterprise.systemdefinition.common.model;

import com.ibm.team.enterprise.systemdefinition.common.internal.model.ModelTypes;
import com.ibm.team.repository.common.IItemType;

public interface ITranslator extends ISystemDefinition {

    IItemType ITEM_TYPE = ModelTypes.TRANSLATOR;
}
