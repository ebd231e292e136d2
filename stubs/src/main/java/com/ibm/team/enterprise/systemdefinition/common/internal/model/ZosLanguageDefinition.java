// Stand-in for the system definition common library: a z/OS language definition item with its SMPE packaging item.
package com.ibm.team.enterprise.systemdefinition.common.internal.model;

import com.ibm.team.enterprise.systemdefinition.common.model.IPackagingItemDefinitionHandle;
import com.ibm.team.enterprise.systemdefinition.common.model.IZosLanguageDefinition;
import com.ibm.team.repository.common.UUID;

public class ZosLanguageDefinition extends ZosLanguageDefinitionHandle implements IZosLanguageDefinition {

    public boolean hasSmpePackaging() {
        return getSmpePackaging() != null;
    }

    public IPackagingItemDefinitionHandle getSmpePackaging() {
        return (IPackagingItemDefinitionHandle) get("smpePackaging");
    }

    public void setSmpePackaging(IPackagingItemDefinitionHandle packaging) {
        set("smpePackaging", packaging);
    }

    public UUID getSmpePackagingState() {
        return (UUID) get("smpePackagingState");
    }

    public void setSmpePackagingState(UUID stateId) {
        set("smpePackagingState", stateId);
    }
}
