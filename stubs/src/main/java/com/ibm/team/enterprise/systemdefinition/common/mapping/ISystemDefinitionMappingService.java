// Stand-in for the system definition common library: the team server's service that keeps system definition mappings.
package com.ibm.team.enterprise.systemdefinition.common.mapping;

import com.ibm.team.repository.common.TeamRepositoryException;

public interface ISystemDefinitionMappingService {

    String getMapping(String type) throws TeamRepositoryException;

    void saveMapping(String xml, String type) throws TeamRepositoryException;

    void deleteMapping(String type) throws TeamRepositoryException;

    String getMappedUuid(String uuid, String type) throws TeamRepositoryException;

    boolean hasPermission();
}
