// Stand-in for the system definition common library: turns a system definition into XML and back.
package com.ibm.team.enterprise.systemdefinition.common;

import com.ibm.team.repository.common.TeamRepositoryException;

public interface ISystemDefinitionParser {

    ISystemDefinition parse(String xml) throws TeamRepositoryException;

    String convertToXml(ISystemDefinition systemDefinition) throws TeamRepositoryException;
}
