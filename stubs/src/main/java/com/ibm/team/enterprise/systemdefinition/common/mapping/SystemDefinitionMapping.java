// Stand-in for the system definition common library: the mapping of the items of one type to items of a target type.
package com.ibm.team.enterprise.systemdefinition.common.mapping;

import java.util.LinkedHashMap;
import java.util.Map;

public class SystemDefinitionMapping implements ISystemDefinitionMapping {

    private final String type;
    private final String targetType;
    private final Map<String, String> entries = new LinkedHashMap<String, String>();

    public SystemDefinitionMapping(String type, String targetType) {
        this.type = type;
        this.targetType = targetType;
    }

    public String getType() {
        return type;
    }

    public String getTargetType() {
        return targetType;
    }

    public Map<String, String> getEntries() {
        return entries;
    }

    @Override
    public String toString() {
        return type + " -> " + targetType + " " + entries;
    }
}
