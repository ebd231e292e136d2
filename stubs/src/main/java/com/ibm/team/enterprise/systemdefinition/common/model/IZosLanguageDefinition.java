// Stand-in for the system definition common library: a z/OS language definition with its SMPE packaging.
package com.ibm.team.enterprise.systemdefinition.common.model;

import com.ibm.team.enterprise.systemdefinition.common.internal.model.ModelTypes;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.UUID;

public interface IZosLanguageDefinition extends ILanguageDefinition {

    IItemType ITEM_TYPE = ModelTypes.ZOS_LANGUAGE_DEFINITION;

    boolean hasSmpePackaging();

    IPackagingItemDefinitionHandle getSmpePackaging();

    void setSmpePackaging(IPackagingItemDefinitionHandle packaging);

    UUID getSmpePackagingState();

    void setSmpePackagingState(UUID stateId);
}
