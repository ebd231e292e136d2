// Stand-in for the system definition common library: the team server's service that keeps system definitions as XML by slug.
package com.ibm.team.enterprise.systemdefinition.common;

import java.sql.Timestamp;

import com.ibm.team.enterprise.systemdefinition.common.dto.ChangeLogDTO;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;

public interface ISystemDefinitionService {

    String runSelectQuery(String sparql) throws TeamRepositoryException;

    String runSelectQuery2(String sparql, String ifModifiedSince) throws TeamRepositoryException;

    void deleteSystemDefinition(String slug) throws TeamRepositoryException;

    String updateSystemDefinition(String slug, String xml) throws TeamRepositoryException;

    String saveLanguageDefinition(String slug, String xml, String projectAreaUuid, boolean isNew) throws TeamRepositoryException;

    String saveTranslator(String slug, String xml, String projectAreaUuid, boolean isNew) throws TeamRepositoryException;

    String saveSearchPath(String slug, String xml, String projectAreaUuid, boolean isNew) throws TeamRepositoryException;

    String saveResourceDefinition(String slug, String xml, String projectAreaUuid, boolean isNew) throws TeamRepositoryException;

    String saveFunctionDefinition(String slug, String xml, String projectAreaUuid, boolean isNew) throws TeamRepositoryException;

    String saveVersionDefinition(String slug, String xml, String projectAreaUuid, boolean isNew) throws TeamRepositoryException;

    String deleteLanguageDefinition(String slug, String projectAreaUuid) throws TeamRepositoryException;

    String deleteTranslator(String slug, String projectAreaUuid) throws TeamRepositoryException;

    String deleteSearchPath(String slug, String projectAreaUuid) throws TeamRepositoryException;

    String deleteResourceDefinition(String slug, String projectAreaUuid) throws TeamRepositoryException;

    String deleteFunctionDefinition(String slug, String projectAreaUuid) throws TeamRepositoryException;

    String deleteVersionDefinition(String slug, String projectAreaUuid) throws TeamRepositoryException;

    /** A null revision (state id) asks for the latest; null when there is none. */
    String getSystemDefinitionWithRevision(String uuid, String revision, String type) throws TeamRepositoryException;

    String getDefaultLanguageDefinition(String filePath) throws TeamRepositoryException;

    String getSystemDefinitionHandle(UUID uuid, String type) throws TeamRepositoryException;

    String getAllSystemDefinitionHandles(UUID projectAreaUuid, String platform, String type, int usageType, boolean includeArchived, String ifModifiedSince) throws TeamRepositoryException;

    boolean hasSystemDefinitions(UUID projectAreaUuid, String platform, String type, int usageType, boolean includeArchived, String ifModifiedSince) throws TeamRepositoryException;

    void deleteQueryCache(String type);

    ChangeLogDTO[] computeHistory(String uuid, String stateId, String type) throws TeamRepositoryException;

    String getLatestStateId(String uuid, String type) throws TeamRepositoryException;

    Timestamp getModifiedDateByStateId(String uuid, String stateId, String type) throws TeamRepositoryException;
}
