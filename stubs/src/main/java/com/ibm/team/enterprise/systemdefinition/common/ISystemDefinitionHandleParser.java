// Stand-in for the system definition common library: reads a system definition handle from JSON.
package com.ibm.team.enterprise.systemdefinition.common;

import com.ibm.team.repository.common.json.JSONObject;

public interface ISystemDefinitionHandleParser {

    ISystemDefinitionHandle parseJSON(JSONObject json);
}
