/*
 * Declares client calls for running SPARQL select queries and for reading, saving and deleting
 * system definitions. Language, translator, resource, search path, function and version
 * definitions each have the same set of calls. There is a get by UUID with a twin that adds a
 * revision string, a family returning a String array for a project area and platform, and a delete
 * that takes the project area and returns a String. Longer overloads add includeArchive and then
 * an ifModifiedSince string. Every call declares TeamRepositoryException except deleteQueryCache
 * and getLatestStateId.
 */
package com.ibm.team.enterprise.systemdefinition.client;

import com.ibm.team.enterprise.rdf.query.common.select.result.SelectResult;
import com.ibm.team.enterprise.systemdefinition.common.IFunctionDefinition;
import com.ibm.team.enterprise.systemdefinition.common.ILanguageDefinition;
import com.ibm.team.enterprise.systemdefinition.common.IResourceDefinition;
import com.ibm.team.enterprise.systemdefinition.common.ISearchPath;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinition.Platform;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinitionHandle;
import com.ibm.team.enterprise.systemdefinition.common.ITranslator;
import com.ibm.team.enterprise.systemdefinition.common.IVersionDefinition;
import com.ibm.team.enterprise.systemdefinition.common.dto.ChangeLogDTO;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;

import java.sql.Timestamp;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Client library for system definitions kept by the server as XML: get them with
 * {@code repository.getClientLibrary(ISystemDefinitionClient.class)}.
 */
public interface ISystemDefinitionClient {

    /**
     * The one-argument form returns a single String and takes no monitor, while the two overloads
     * below return a list of SelectResult rows.
     */
    String runSelectQuery(String sparql) throws TeamRepositoryException;

    List<SelectResult> runSelectQuery(String sparql, IProgressMonitor monitor) throws TeamRepositoryException;

    /**
     * ifModifiedSince is a plain String here and in every later overload that takes it, not a date
     * type.
     */
    List<SelectResult> runSelectQuery(String sparql, String ifModifiedSince, IProgressMonitor monitor) throws TeamRepositoryException;

    /**
     * Delete and update here are keyed by a slug string, not by a UUID as the typed delete methods
     * below are, and neither takes a progress monitor.
     */
    void deleteSystemDefinition(String systemDefinitionSlug) throws TeamRepositoryException;

    void updateSystemDefinition(String systemDefinitionSlug, String systemDefinitionXML) throws TeamRepositoryException;

    /**
     * Takes the definition object rather than XML text and returns a String.
     */
    String saveSystemDefinition(ISystemDefinition systemDefinition, IProgressMonitor monitor) throws TeamRepositoryException;

    ILanguageDefinition getLanguageDefinition(UUID languageDefinitionId, IProgressMonitor monitor) throws TeamRepositoryException;

    /**
     * The revision string sits between the UUID and the monitor; the same two-overload shape
     * repeats for translators, resources, search paths, functions and versions.
     */
    ILanguageDefinition getLanguageDefinition(UUID languageDefinitionId, String revision, IProgressMonitor monitor) throws TeamRepositoryException;

    String[] getLanguageDefinitionUuids(UUID projectAreaUuid, Platform platform, IProgressMonitor monitor) throws TeamRepositoryException;

    String[] getLanguageDefinitionUuids(UUID projectAreaUuid, Platform platform, boolean includeArchive, IProgressMonitor monitor) throws TeamRepositoryException;

    /**
     * includeArchive comes before ifModifiedSince, so a caller that needs ifModifiedSince must
     * also pass includeArchive.
     */
    String[] getLanguageDefinitionUuids(UUID projectAreaUuid, Platform platform, boolean includeArchive, String ifModifiedSince, IProgressMonitor monitor) throws TeamRepositoryException;

    /**
     * Each delete needs the owning project area UUID as well as the item UUID, and returns a
     * String rather than void.
     */
    String deleteLanguageDefinition(UUID languageDefinitionId, UUID projectAreaUuid) throws TeamRepositoryException;

    /**
     * Looked up from a file path alone, with no project area or platform argument.
     */
    ILanguageDefinition getDefaultLanguageDefinition(String filePath, IProgressMonitor monitor) throws TeamRepositoryException;

    ITranslator getTranslator(UUID translatorId, IProgressMonitor monitor) throws TeamRepositoryException;

    ITranslator getTranslator(UUID translatorId, String revision, IProgressMonitor monitor) throws TeamRepositoryException;

    String[] getTranslatorUuids(UUID projectAreaUuid, Platform platform, IProgressMonitor monitor) throws TeamRepositoryException;

    String[] getTranslatorUuids(UUID projectAreaUuid, Platform platform, boolean includeArchive, IProgressMonitor monitor) throws TeamRepositoryException;

    String[] getTranslatorUuids(UUID projectAreaUuid, Platform platform, boolean includeArchive, String ifModifiedSince, IProgressMonitor monitor) throws TeamRepositoryException;

    String deleteTranslator(UUID translatorId, UUID projectAreaUuid) throws TeamRepositoryException;

    IResourceDefinition getResourceDefinition(UUID resourceDefinitionId, IProgressMonitor monitor) throws TeamRepositoryException;

    IResourceDefinition getResourceDefinition(UUID resourceDefinitionId, String revision, IProgressMonitor monitor) throws TeamRepositoryException;

    String[] getResourceDefinitionUuids(UUID projectAreaUuid, Platform platform, IProgressMonitor monitor) throws TeamRepositoryException;

    String[] getResourceDefinitionUuids(UUID projectAreaUuid, Platform platform, boolean includeArchive, IProgressMonitor monitor) throws TeamRepositoryException;

    /**
     * Only resource definitions add an int usageType; in the longer overloads it comes before
     * includeArchive and ifModifiedSince.
     */
    String[] getResourceDefinitionUuids(UUID projectAreaUuid, Platform platform, int usageType, IProgressMonitor monitor) throws TeamRepositoryException;

    String[] getResourceDefinitionUuids(UUID projectAreaUuid, Platform platform, int usageType, boolean includeArchive, IProgressMonitor monitor) throws TeamRepositoryException;

    String[] getResourceDefinitionUuids(UUID projectAreaUuid, Platform platform, int usageType, boolean includeArchive, String ifModifiedSince, IProgressMonitor monitor) throws TeamRepositoryException;

    String deleteResourceDefinition(UUID resourceDefinitionId, UUID projectAreaUuid) throws TeamRepositoryException;

    ISearchPath getSearchPath(UUID searchPathId, IProgressMonitor monitor) throws TeamRepositoryException;

    ISearchPath getSearchPath(UUID searchPathId, String revision, IProgressMonitor monitor) throws TeamRepositoryException;

    String[] getSearchPathUuids(UUID projectAreaUuid, Platform platform, IProgressMonitor monitor) throws TeamRepositoryException;

    String[] getSearchPathUuids(UUID projectAreaUuid, Platform platform, boolean includeArchive, IProgressMonitor monitor) throws TeamRepositoryException;

    String[] getSearchPathUuids(UUID projectAreaUuid, Platform platform, boolean includeArchive, String ifModifiedSince, IProgressMonitor monitor) throws TeamRepositoryException;

    String deleteSearchPath(UUID searchPathId, UUID projectAreaUuid) throws TeamRepositoryException;

    IFunctionDefinition getFunctionDefinition(UUID functionDefinitionUuid, IProgressMonitor monitor) throws TeamRepositoryException;

    IFunctionDefinition getFunctionDefinition(UUID functionDefinitionUuid, String revision, IProgressMonitor monitor) throws TeamRepositoryException;

    String[] getFunctionDefinitionUuids(UUID projectAreaUuid, Platform platform, IProgressMonitor monitor) throws TeamRepositoryException;

    String[] getFunctionDefinitionUuids(UUID projectAreaUuid, Platform platform, boolean includeArchive, IProgressMonitor monitor) throws TeamRepositoryException;

    String[] getFunctionDefinitionUuids(UUID projectAreaUuid, Platform platform, boolean includeArchive, String ifModifiedSince, IProgressMonitor monitor) throws TeamRepositoryException;

    String deleteFunctionDefinition(UUID functionDefinitionUuid, UUID projectAreaUuid) throws TeamRepositoryException;

    IVersionDefinition getVersionDefinition(UUID versionDefinitionUuid, IProgressMonitor monitor) throws TeamRepositoryException;

    IVersionDefinition getVersionDefinition(UUID versionDefinitionUuid, String revision, IProgressMonitor monitor) throws TeamRepositoryException;

    String[] getVersionDefinitionUuids(UUID projectAreaUuid, Platform platform, IProgressMonitor monitor) throws TeamRepositoryException;

    String[] getVersionDefinitionUuids(UUID projectAreaUuid, Platform platform, boolean includeArchive, IProgressMonitor monitor) throws TeamRepositoryException;

    String[] getVersionDefinitionUuids(UUID projectAreaUuid, Platform platform, boolean includeArchive, String ifModifiedSince, IProgressMonitor monitor) throws TeamRepositoryException;

    String deleteVersionDefinition(UUID versionDefinitionUuid, UUID projectAreaUuid) throws TeamRepositoryException;

    /**
     * The kind of definition is chosen by a String type rather than by a separate method per kind;
     * note the order here is type then platform.
     */
    List<ISystemDefinitionHandle> getSystemDefinitionHandles(UUID projectAreaUuid, String type, Platform platform) throws TeamRepositoryException;

    ISystemDefinitionHandle getSystemDefinitionHandle(UUID definitionUUID, String type) throws TeamRepositoryException;

    /**
     * Argument order differs from getSystemDefinitionHandles: platform comes before type here, so
     * swapping them between the two calls is easy to get wrong.
     */
    List<ISystemDefinitionHandle> getAllSystemDefinitionHandles(UUID projectAreaUUID, Platform platform, String type, String ifModifiedSince) throws TeamRepositoryException;

    List<ISystemDefinitionHandle> getAllSystemDefinitionHandles(UUID projectAreaUUID, Platform platform, String type, boolean includeArchived, String ifModifiedSince) throws TeamRepositoryException;

    /**
     * usageType is an int in the same position the String type takes in
     * getAllSystemDefinitionHandles.
     */
    List<ISystemDefinitionHandle> getAllResourceDefinitionHandles(UUID projectAreaUUID, Platform platform, int usageType, String ifModifiedSince) throws TeamRepositoryException;

    List<ISystemDefinitionHandle> getAllResourceDefinitionHandles(UUID projectAreaUUID, Platform platform, int usageType, boolean includeArchived, String ifModifiedSince) throws TeamRepositoryException;

    /**
     * Takes every filter at once, including both type and usageType, and returns only a boolean.
     */
    boolean hasSystemDefinitions(UUID projectAreaUUID, Platform platform, String type, int usageType, boolean includeArchived, String ifModifiedSince) throws TeamRepositoryException;

    /**
     * Takes no monitor and declares no checked exception, and is keyed by a String type like the
     * handle lookups.
     */
    void deleteQueryCache(String type);

    /**
     * History, latest state id and modified date take the definition UUID as a String, unlike the
     * UUID-typed lookups above, together with a String type.
     */
    List<ChangeLogDTO> computeSystemDefHistory(String sysDefUUID, String stateId, String type, IProgressMonitor monitor) throws TeamRepositoryException;

    /**
     * Unlike its neighbours this declares no checked exception and takes no monitor.
     */
    String getLatestStateId(String sysDefUUID, String type);

    Timestamp getModifiedDateByStateId(String sysDefUUID, String stateId, String type) throws TeamRepositoryException;

    /**
     * Takes only a monitor, with no project area or definition argument.
     */
    boolean isSMPEEnabled(IProgressMonitor monitor) throws TeamRepositoryException;
}
