/*
 * Declares client calls that work on system definitions as model items, through handles, item
 * types and project area handles rather than UUIDs and XML strings. Fetch calls turn handles into
 * definitions, either complete with a fullyResolve flag or limited to a list of required property
 * names. Find calls search by item type, project area, usage type and archive flag. Each call
 * takes a progress monitor and declares TeamRepositoryException.
 */
package com.ibm.team.enterprise.systemdefinition.client;

import com.ibm.team.enterprise.systemdefinition.common.dto.ChangeLogDTO;
import com.ibm.team.enterprise.systemdefinition.common.model.ILanguageDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinitionHandle;
import com.ibm.team.enterprise.systemdefinition.common.model.IZosLanguageDefinition;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.sql.Timestamp;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Client library for system definitions as model items. Get it with
 * {@code repository.getClientLibrary(ISystemDefinitionModelClient.class)}. The list results are raw lists of
 * {@link ISystemDefinition}s.
 */
@SuppressWarnings("rawtypes")
public interface ISystemDefinitionModelClient {

    ISystemDefinition fetchSystemDefinitionComplete(ISystemDefinitionHandle handle, boolean fullyResolve, IProgressMonitor monitor) throws TeamRepositoryException;

    /**
     * Accepts handles of any ISystemDefinitionHandle subtype; the result list is raw, unlike the
     * handle list from findSystemDefinitionHandles.
     */
    List fetchSystemDefinitionsComplete(List<? extends ISystemDefinitionHandle> handles, boolean fullyResolve, IProgressMonitor monitor) throws TeamRepositoryException;

    List findSystemDefinitionsComplete(IItemType type, IProjectAreaHandle projectAreaHandle, int usageType, boolean includeArchived, IProgressMonitor monitor)
            throws TeamRepositoryException;

    /**
     * Differs from findSystemDefinitionsComplete by a list of property names to fetch, placed
     * before the monitor.
     */
    List findSystemDefinitions(IItemType type, IProjectAreaHandle projectAreaHandle, int usageType, boolean includeArchived, List<String> propertiesToFetch,
            IProgressMonitor monitor) throws TeamRepositoryException;

    List<ISystemDefinitionHandle> findSystemDefinitionHandles(IItemType type, IProjectAreaHandle projectAreaHandle, int usageType, boolean includeArchived,
            IProgressMonitor monitor) throws TeamRepositoryException;

    /**
     * Item id and state id are both Strings here; findSystemDefinitionComplete below takes the
     * same arguments.
     */
    ISystemDefinition findSystemDefinition(String itemId, String stateId, IItemType type, IProgressMonitor monitor) throws TeamRepositoryException;

    ISystemDefinition findSystemDefinitionByName(String name, IItemType type, IProgressMonitor monitor) throws TeamRepositoryException;

    ISystemDefinition findSystemDefinitionComplete(String itemId, String stateId, IItemType type, IProgressMonitor monitor) throws TeamRepositoryException;

    /**
     * Returns a handle, whereas the XML client's saveSystemDefinition returns a String.
     */
    ISystemDefinitionHandle saveSystemDefinition(ISystemDefinition sysdef, IProgressMonitor monitor) throws TeamRepositoryException;

    void deleteSystemDefinition(ISystemDefinitionHandle sysdef, IProgressMonitor monitor) throws TeamRepositoryException;

    boolean hasSystemDefinitions(IProjectAreaHandle projectAreaHandle, IItemType type, int usageType, boolean includeArchived, IProgressMonitor monitor)
            throws TeamRepositoryException;

    List<ChangeLogDTO> computeHistory(ISystemDefinitionHandle handle, IProgressMonitor monitor) throws TeamRepositoryException;

    /**
     * Takes only the handle, while the XML client's version needs a UUID string, a state id and a
     * type.
     */
    Timestamp getModifiedDateByStateId(ISystemDefinitionHandle handle, IProgressMonitor monitor) throws TeamRepositoryException;

    ILanguageDefinition getDefaultLanguageDefinition(String filePath, IProgressMonitor monitor) throws TeamRepositoryException;

    /**
     * Same file path argument as getDefaultLanguageDefinition, in a Complete form.
     */
    ILanguageDefinition getDefaultLanguageDefinitionComplete(String filePath, IProgressMonitor monitor) throws TeamRepositoryException;

    /**
     * Takes a pattern string and returns a typed list of IZosLanguageDefinition rather than a raw
     * list.
     */
    List<IZosLanguageDefinition> getPackagingFolderLanguageDefinitions(String pattern, IProgressMonitor monitor) throws TeamRepositoryException;

    /**
     * Fetches only requiredProperties, in contrast to fetchSystemDefinitionComplete, which takes a
     * fullyResolve flag instead.
     */
    ISystemDefinition fetchSystemDefinition(ISystemDefinitionHandle handle, List<String> requiredProperties, IProgressMonitor monitor) throws TeamRepositoryException;

    List fetchSystemDefinitions(List<? extends ISystemDefinitionHandle> handles, List<String> requiredProperties, IProgressMonitor monitor) throws TeamRepositoryException;

    boolean isSMPEEnabled(IProgressMonitor monitor) throws TeamRepositoryException;
}
