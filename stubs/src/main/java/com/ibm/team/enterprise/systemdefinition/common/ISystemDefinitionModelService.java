// Stand-in for the system definition common library: the server's service for definitions as model items.
package com.ibm.team.enterprise.systemdefinition.common;

import com.ibm.team.enterprise.systemdefinition.common.dto.ChangeLogDTO;
import com.ibm.team.enterprise.systemdefinition.common.model.ILanguageDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinitionHandle;
import com.ibm.team.enterprise.systemdefinition.common.model.IZosLanguageDefinition;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.sql.Timestamp;

public interface ISystemDefinitionModelService {

    boolean isSMPEEnabled() throws TeamRepositoryException;

    ISystemDefinition fetchDefinition(ISystemDefinitionHandle handle, String[] properties) throws TeamRepositoryException;

    ISystemDefinition fetchDefinitionComplete(ISystemDefinitionHandle handle) throws TeamRepositoryException;

    ISystemDefinition[] fetchDefinitions(ISystemDefinitionHandle[] handles, String[] properties) throws TeamRepositoryException;

    ISystemDefinition[] fetchDefinitionsComplete(ISystemDefinitionHandle[] handles) throws TeamRepositoryException;

    ISystemDefinition[] findSystemDefinitions(IItemType type, IProjectAreaHandle projectArea, int usageType, boolean includeArchived, String[] properties)
            throws TeamRepositoryException;

    ISystemDefinition[] findSystemDefinitionsComplete(IItemType type, IProjectAreaHandle projectArea, int usageType, boolean includeArchived)
            throws TeamRepositoryException;

    ISystemDefinitionHandle[] findSystemDefinitionHandles(IItemType type, IProjectAreaHandle projectArea, int usageType, boolean includeArchived)
            throws TeamRepositoryException;

    ISystemDefinition findSystemDefinition(String itemId, String stateId, IItemType type) throws TeamRepositoryException;

    ISystemDefinition findSystemDefinitionComplete(String itemId, String stateId, IItemType type) throws TeamRepositoryException;

    ISystemDefinition findSystemDefinitionByName(String name, IItemType type) throws TeamRepositoryException;

    boolean hasSystemDefinitions(IProjectAreaHandle projectArea, IItemType type, int usageType, boolean includeArchived) throws TeamRepositoryException;

    ChangeLogDTO[] computeHistory(ISystemDefinitionHandle handle) throws TeamRepositoryException;

    Timestamp getModifiedDateByStateId(ISystemDefinitionHandle handle) throws TeamRepositoryException;

    ILanguageDefinition getDefaultLanguageDefinition(String filePath) throws TeamRepositoryException;

    ILanguageDefinition getDefaultLanguageDefinitionComplete(String filePath) throws TeamRepositoryException;

    IZosLanguageDefinition[] getPackagingFolderLanguageDefinitions(String pattern) throws TeamRepositoryException;

    ISystemDefinitionHandle saveDefinition(ISystemDefinition definition) throws TeamRepositoryException;

    ISystemDefinitionHandle deleteDefinition(ISystemDefinitionHandle handle) throws TeamRepositoryException;
}
