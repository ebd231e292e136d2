// Stand-in for the system definition common library: a definition needs a name that no other definition of its type in its project area has.
package com.ibm.team.enterprise.systemdefinition.common.validation;

import java.io.IOException;
import java.io.StringReader;

import com.ibm.team.enterprise.systemdefinition.common.IProjectAreaNameRetriever;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinitionService;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.json.JSONArray;
import com.ibm.team.repository.common.json.JSONObject;

public class SystemDefinitionNameValidator implements ISystemDefinitionValidator {

    public void validate(ISystemDefinition definition, ISystemDefinitionService service, IProjectAreaNameRetriever projectAreaNameRetriever)
            throws TeamRepositoryException {
        final String name = definition.getName();
        if (name == null || name.isBlank() || definition.getProjectAreaUuid() == null) {
            throw new SystemDefinitionValidationException("The " + definition.getType() + " " + definition.getUuid() + " needs a name and a project area");
        }
        final JSONArray others;
        try {
            others = JSONArray.parse(new StringReader(service.getAllSystemDefinitionHandles(UUID.valueOf(definition.getProjectAreaUuid()), null,
                    definition.getType(), -1, true, null)));
        } catch (IOException e) {
            throw new TeamRepositoryException(e);
        }
        for (Object other : others) {
            if (name.equals(((JSONObject) other).get("name")) && !definition.getUuid().equals(((JSONObject) other).get("uuid"))) {
                throw new SystemDefinitionValidationException("A " + definition.getType() + " named " + name + " already exists in the project area "
                        + projectAreaNameRetriever.getProjectAreaName(definition.getProjectAreaUuid()));
            }
        }
    }
}
