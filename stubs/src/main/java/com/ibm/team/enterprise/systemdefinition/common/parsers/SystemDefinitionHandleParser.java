// Stand-in for the system definition common library: reads a system definition handle from its JSON object.
package com.ibm.team.enterprise.systemdefinition.common.parsers;

import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinition.Platform;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinitionHandle;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinitionHandleParser;
import com.ibm.team.enterprise.systemdefinition.common.SystemDefinitionHandle;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.json.JSONObject;

public class SystemDefinitionHandleParser implements ISystemDefinitionHandleParser {

    public ISystemDefinitionHandle parseJSON(JSONObject json) {
        final Object platform = json.get("platform");
        final Object projectArea = json.get("projectArea");
        return new SystemDefinitionHandle(UUID.valueOf((String) json.get("uuid")), (String) json.get("name"),
                platform == null ? null : Platform.valueOf((String) platform), (String) json.get("type"),
                projectArea == null ? null : UUID.valueOf((String) projectArea), Boolean.TRUE.equals(json.get("archived")));
    }
}
