package com.ibm.team.enterprise.systemdefinition.client.mapping;

import com.ibm.team.enterprise.systemdefinition.common.mapping.ISystemDefinitionMapping;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.TeamRepositoryException;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Interface for a System Definition Mapping client.
 */
public interface ISystemDefinitionMappingClient {

    /**
     * Gets an instance of a {@link ISystemDefinitionMapping} for a given {@link IItemType}.
     * 
     * @param type The source {@link IItemType}
     * @param monitor Progress monitor
     * @return An instance of a {@link ISystemDefinitionMapping}.
     * @throws TeamRepositoryException An error occurred getting the item type mapping.
     */
    ISystemDefinitionMapping getSystemDefinitionMapping(IItemType type, IProgressMonitor monitor) throws TeamRepositoryException;

    /**
     * Gets an instance of a {@link ISystemDefinitionMapping} for a given itemid UUID.
     * 
     * @param id The itemid UUID
     * @param monitor Progress monitor
     * @return An instance of a {@link ISystemDefinitionMapping}.
     * @throws TeamRepositoryException An error occurred getting the item type mapping.
     */
    ISystemDefinitionMapping getSystemDefinitionMapping(String id, IProgressMonitor monitor) throws TeamRepositoryException;

    /**
     * Saves a system definition mapping.
     * 
     * @param mapping The {@link ISystemDefinitionMapping} to save
     * @param monitor Progress monitor
     * @throws TeamRepositoryException An exception occurred while saving.
     */
    void save(ISystemDefinitionMapping mapping, IProgressMonitor monitor) throws TeamRepositoryException;

    /**
     * Deletes the system definition mapping of a source item.
     * 
     * @param id The source itemId
     * @param monitor Progress monitor
     * @throws TeamRepositoryException An exception occurred while deleting.
     */
    void deleteMapping(String id, IProgressMonitor monitor) throws TeamRepositoryException;

    /**
     * Get the target UUID for the source UUID and target type.
     * 
     * @param sourceUUID The UUID of the source item.
     * @param targetType The target type.
     * @return The target UUID.
     * @throws TeamRepositoryException
     */
    String getTargetUuid(String sourceUUID, String targetType) throws TeamRepositoryException;

    /**
     * Indicates whether the user has permissions to change the mappings.
     * 
     * @return True if the user can save changes to system definition mappings; otherwise false.
     */
    boolean hasPermission();
}
