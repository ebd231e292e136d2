// Stand-in for the system definition common library: the short form of a system definition.
package com.ibm.team.enterprise.systemdefinition.common;

import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinition.Platform;
import com.ibm.team.repository.common.UUID;

public class SystemDefinitionHandle implements ISystemDefinitionHandle {

    private final UUID uuid;
    private final String name;
    private final Platform platform;
    private final String type;
    private final UUID projectAreaUuid;
    private final boolean archived;

    public SystemDefinitionHandle(UUID uuid, String name, Platform platform, String type, UUID projectAreaUuid, boolean archived) {
        this.uuid = uuid;
        this.name = name;
        this.platform = platform;
        this.type = type;
        this.projectAreaUuid = projectAreaUuid;
        this.archived = archived;
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return type + " " + name + " (" + uuid + ", " + platform + ", project area " + projectAreaUuid + (archived ? ", archived)" : ")");
    }
}
