// Stand-in for the system definition common library: a check run on a system definition before it is saved.
package com.ibm.team.enterprise.systemdefinition.common.validation;

import com.ibm.team.enterprise.systemdefinition.common.IProjectAreaNameRetriever;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinitionService;
import com.ibm.team.repository.common.TeamRepositoryException;

public interface ISystemDefinitionValidator {

    void validate(ISystemDefinition systemDefinition, ISystemDefinitionService service, IProjectAreaNameRetriever projectAreaNameRetriever)
            throws TeamRepositoryException;
}
