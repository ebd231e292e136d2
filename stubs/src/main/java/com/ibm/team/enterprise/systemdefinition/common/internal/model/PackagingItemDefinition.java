// Stand-in for the system definition common library: a packaging item with its packaging details.
package com.ibm.team.enterprise.systemdefinition.common.internal.model;

import com.ibm.team.enterprise.systemdefinition.common.model.IPackagingDetailDefinitionHandle;
import com.ibm.team.enterprise.systemdefinition.common.model.IPackagingItemDefinition;
import com.ibm.team.repository.common.UUID;

import java.util.List;
import java.util.Map;

public class PackagingItemDefinition extends SystemDefinition implements IPackagingItemDefinition {

    public List<IPackagingDetailDefinitionHandle> getPackagingDetails() {
        return list("details");
    }

    /** The same list as getPackagingDetails. */
    public List<?> getDetails() {
        return list("details");
    }

    public Map<String, UUID> getPackagingDetailStates() {
        return map("packagingDetailStates");
    }
}
