// Stand-in for the system definition common library: a resource definition item.
package com.ibm.team.enterprise.systemdefinition.common.internal.model;

import com.ibm.team.enterprise.systemdefinition.common.model.IResourceDefinition;

public class ResourceDefinition extends SystemDefinition implements IResourceDefinition {

    public int getUsageType() {
        return (Integer) get("usageType");
    }

    public void setUsageType(int usageType) {
        set("usageType", usageType);
    }
}
