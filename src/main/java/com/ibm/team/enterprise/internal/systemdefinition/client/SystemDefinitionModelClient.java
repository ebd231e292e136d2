/*
 * Implements the client side of the system definition model: each query, fetch, save and delete is
 * forwarded to the ISystemDefinitionModelService from the client library context, inside a
 * cancelable service call driven by the caller's progress monitor. Every fetch method, and the two
 * list finds that return full definitions, pass their results through initUnsetCollections, so
 * callers see empty lists instead of unset many-valued features. Saves and deletes run through the
 * process client service under an operation id from EnterpriseProcessConstantsResolver, using the
 * Save and Delete runnables. Packaging items, versions and z/OS language definitions act as
 * parents, and their child definitions are saved or deleted recursively before the parent itself.
 */
package com.ibm.team.enterprise.internal.systemdefinition.client;

import com.ibm.team.enterprise.systemdefinition.client.ISystemDefinitionModelClient;
import com.ibm.team.enterprise.systemdefinition.common.EnterpriseProcessConstantsResolver;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinitionModelService;
import com.ibm.team.enterprise.systemdefinition.common.dto.ChangeLogDTO;
import com.ibm.team.enterprise.systemdefinition.common.internal.model.FmidItemDefinitionHandle;
import com.ibm.team.enterprise.systemdefinition.common.internal.model.PackagingDetailDefinitionHandle;
import com.ibm.team.enterprise.systemdefinition.common.internal.model.PackagingItemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.internal.model.VersionDefinition;
import com.ibm.team.enterprise.systemdefinition.common.internal.model.VersionDefinitionHandle;
import com.ibm.team.enterprise.systemdefinition.common.internal.model.ZosLanguageDefinition;
import com.ibm.team.enterprise.systemdefinition.common.internal.model.ZosLanguageDefinitionHandle;
import com.ibm.team.enterprise.systemdefinition.common.model.IFmidItemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.IFmidItemDefinitionHandle;
import com.ibm.team.enterprise.systemdefinition.common.model.ILanguageDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.IPackagingDetailDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.IPackagingDetailDefinitionHandle;
import com.ibm.team.enterprise.systemdefinition.common.model.IPackagingItemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.IPackagingItemDefinitionHandle;
import com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinitionHandle;
import com.ibm.team.enterprise.systemdefinition.common.model.IVersionDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.IZosLanguageDefinition;
import com.ibm.team.enterprise.systemdefinition.common.util.SystemDefinitionUtil;
import com.ibm.team.enterprise.systemdefinition.common.validation.SystemDefinitionValidationException;
import com.ibm.team.process.client.IProcessClientService;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.util.EventSource;
import com.ibm.team.repository.client.util.IClientLibraryContext;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.util.ItemUtil;
import com.ibm.team.repository.common.model.ItemHandle;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * For internal use. Implementation of the client model service
 */
public class SystemDefinitionModelClient extends EventSource implements ISystemDefinitionModelClient {

    /**
     * Supplies both the team repository and the service interfaces; every remote call made by this
     * class goes through this context.
     */
    private final IClientLibraryContext fContext;

    public SystemDefinitionModelClient(IClientLibraryContext context) {
        this.fContext = context;
    }

    protected IClientLibraryContext getContext() {
        return this.fContext;
    }

    protected ITeamRepository getRepository() {
        return this.fContext.teamRepository();
    }

    /**
     * The cast is unchecked, so the caller must pass the interface class whose implementation it
     * expects; every call in these files passes ISystemDefinitionModelService.
     */
    @SuppressWarnings("unchecked")
    protected <T> T getService(Class<T> clazz) {
        return (T) getContext().getServiceInterface(clazz);
    }

    /**
     * This helper takes the monitor first and hands it to the context as the second argument,
     * together with the runnable to execute.
     */
    protected Object callCancelableService(IProgressMonitor progressMonitor, IClientLibraryContext.IServiceRunnable serviceRunnable) throws TeamRepositoryException {
        return getContext().callCancelableService(serviceRunnable, progressMonitor);
    }

    /**
     * With fullyResolve the service's fetchDefinitionComplete is used; otherwise a plain
     * fetchDefinition is made with a null property list. Either result goes through
     * initUnsetCollections, and a null result stays null.
     */
    public ISystemDefinition fetchSystemDefinitionComplete(final ISystemDefinitionHandle handle, final boolean fullyResolve,
            IProgressMonitor monitor) throws TeamRepositoryException {
        return (ISystemDefinition) callCancelableService(monitor, new IClientLibraryContext.IServiceRunnable<ISystemDefinitionHandle>() {
            public ISystemDefinition run(IProgressMonitor monitor) throws TeamRepositoryException {
                if (fullyResolve) {
                    return initUnsetCollections(getService(ISystemDefinitionModelService.class).fetchDefinitionComplete(handle));
                }
                return initUnsetCollections(getService(ISystemDefinitionModelService.class).fetchDefinition(handle, null));
            }
        });
    }

    /**
     * Sets every unset persistent many-valued feature of the given definition to an empty list.
     */
    protected ISystemDefinition initUnsetCollections(ISystemDefinition def) {
        // A null input is returned as is, so callers can pass server results straight in without a
        // check.
        if (def == null) return null;

        // The definition must be unprotected before eSet can change it. It is protected again at
        // the end even if it was not protected on entry.
        ItemUtil.unprotect((ItemHandle) def);
        List<?> features = ((EObject) def).eClass().getEAllStructuralFeatures();
        Iterator<?> i = features.iterator();
        while (i.hasNext()) {
            EStructuralFeature feature = (EStructuralFeature) i.next();
            // A feature is filled only if it is many-valued, currently unset and persistent. For
            // example, an unset persistent list becomes an empty list, while a list that is
            // already set, a single-valued feature or a non-persistent list is left unchanged.
            if (feature.isMany() && !((EObject) def).eIsSet(feature) && ItemUtil.isPersistent(((EObject) def).eClass(), feature)) {
                ((EObject) def).eSet(feature, Collections.EMPTY_LIST);
            }
        }
        def.protect();
        return def;
    }

    /**
     * Children are saved before their parent, so the parent can record their fresh UUIDs and state
     * ids: packaging details for a packaging item, FMID items for a version, and the SMPE
     * packaging item for a z/OS language definition. The handles of the saved children are
     * collected in orphans so they can be deleted again if saving a new parent fails. Any other
     * type is saved directly.
     */
    public ISystemDefinitionHandle saveSystemDefinition(final ISystemDefinition sysdef, IProgressMonitor monitor) throws TeamRepositoryException {
        IItemType type = sysdef.getItemType();
        final List<ISystemDefinitionHandle> orphans = new ArrayList<ISystemDefinitionHandle>();
        if (SystemDefinitionUtil.isExactType(type, IPackagingItemDefinition.ITEM_TYPE)) {
            PackagingItemDefinition packagingItem = (PackagingItemDefinition) sysdef;

            // Remembers whether the item was protected on entry, so protection is restored only in
            // that case once its state map has been updated.
            boolean protectItem = false;
            if (ItemUtil.isProtected(packagingItem)) {
                ItemUtil.unprotect(packagingItem);
                protectItem = true;
            }

            // Each entry is cast to a full ISystemDefinition, so the list must hold loaded items
            // rather than bare handles. Each entry is saved by a recursive call to this method.
            for (IPackagingDetailDefinitionHandle item : packagingItem.getPackagingDetails()) {
                ISystemDefinition packagingDetailItem = (ISystemDefinition) item;
                ISystemDefinitionHandle packagingDetailItemHandle = saveSystemDefinition(packagingDetailItem, monitor);
                // Recorded so this detail can be deleted again if saving a new parent fails below.
                orphans.add(packagingDetailItemHandle);
                // reload and update cached UUID and state id of packaging detail item
                ISystemDefinition savedPackagingDetailItem = fetchSystemDefinition(packagingDetailItemHandle,
                        null, monitor);
                // The map is keyed by the detail's UUID string and holds the state id just
                // written, so the parent saved afterwards refers to the current state of each
                // detail.
                packagingItem.getPackagingDetailStates().put(savedPackagingDetailItem.getItemId().getUuidValue(),
                        savedPackagingDetailItem.getStateId());
            }

            // remove deleted packaging detail items
            for (String key : new ArrayList<String>(packagingItem.getPackagingDetailStates().keySet())) {
                // The loop runs over a copy of the key set because matching entries are removed
                // from the map inside it. A key with a leading "-" marks a removed detail, and the
                // value under that key is the UUID used to build the handle to delete.
                if (key.startsWith("-")) { //$NON-NLS-1$
                    deleteSystemDefinition((IPackagingDetailDefinitionHandle) IPackagingDetailDefinition.ITEM_TYPE.createItemHandle(
                            (UUID) packagingItem.getPackagingDetailStates().get(key), null), monitor);
                    // The entry is dropped only after the delete call returns, so a failed delete
                    // throws first and leaves the entry in the map.
                    packagingItem.getPackagingDetailStates().remove(key);
                }
            }

            // Protection is restored only when the item was protected on entry.
            if (protectItem) {
                packagingItem.protect();
            }
        } else if (SystemDefinitionUtil.isExactType(type, IVersionDefinition.ITEM_TYPE)) {
            VersionDefinition version = (VersionDefinition) sysdef;

            boolean protectItem = false;
            if (ItemUtil.isProtected(version)) {
                ItemUtil.unprotect(version);
                protectItem = true;
            }

            // Follows the same pattern as the packaging branch: each FMID item is saved by
            // recursion, its handle is kept as a possible orphan, and it is reloaded so the
            // version's FMID state map holds its UUID and new state id.
            for (IFmidItemDefinitionHandle item : version.getFmidItemDefinitions()) {
                ISystemDefinition fmidItem = (ISystemDefinition) item;
                ISystemDefinitionHandle fmidItemHandle = saveSystemDefinition(fmidItem, monitor);
                orphans.add(fmidItemHandle);
                // reload and update cached UUID and state id of FMID item
                ISystemDefinition savedFmidItem = fetchSystemDefinition(fmidItemHandle, null, monitor);
                version.getFmidItemStates().put(savedFmidItem.getItemId().getUuidValue(), savedFmidItem.getStateId());
            }

            // remove deleted FMID items
            for (String key : new ArrayList<String>(version.getFmidItemStates().keySet())) {
                // A key with a leading "-" names a removed FMID item, and the value under that key
                // is its UUID. Iterating over a copy of the keys allows these entries to be
                // removed inside the loop.
                if (key.startsWith("-")) { //$NON-NLS-1$
                    deleteSystemDefinition((IFmidItemDefinitionHandle) IFmidItemDefinition.ITEM_TYPE.createItemHandle(
                            (UUID) version.getFmidItemStates().get(key), null), monitor);
                    version.getFmidItemStates().remove(key);
                }
            }

            if (protectItem) {
                version.protect();
            }
        } else if (SystemDefinitionUtil.isExactType(type, IZosLanguageDefinition.ITEM_TYPE)) {
            ZosLanguageDefinition language = (ZosLanguageDefinition) sysdef;

            // Only a language definition with SMPE packaging needs this extra step; any other
            // language definition goes straight to the plain save below.
            if (language.hasSmpePackaging()) {

                boolean protectItem = false;
                if (ItemUtil.isProtected(language)) {
                    ItemUtil.unprotect(language);
                    protectItem = true;
                }

                // The packaging item is saved first, and by recursion that also saves its
                // packaging details and deletes the removed ones. The state id reloaded from the
                // server is then stored on the language definition.
                ISystemDefinition packagingItem = (ISystemDefinition) language.getSmpePackaging();
                ISystemDefinitionHandle packagingItemHandle = saveSystemDefinition(packagingItem, monitor);
                orphans.add(packagingItemHandle);
                // reload and update cached state id of packaging item
                ISystemDefinition savedPackagingItem = fetchSystemDefinition(packagingItemHandle,
                        null, monitor);
                language.setSmpePackagingState(savedPackagingItem.getStateId());

                if (protectItem) {
                    language.protect();
                }
            }
        }

        // A new item runs under the create operation and an existing one under modify; the
        // operation id depends on both the item type and this action.
        EnterpriseProcessConstantsResolver.ProcessAction paction = sysdef.isNewItem() ? EnterpriseProcessConstantsResolver.ProcessAction.CREATE : EnterpriseProcessConstantsResolver.ProcessAction.MODIFY;
        final String operationId = (new EnterpriseProcessConstantsResolver()).getOpeartionId(sysdef.getItemType(), paction);

        ISystemDefinitionHandle result = null;
        try {
            // The save runs as a process operation identified by operationId.
            // SaveSystemDefinitionRunnable stores the saved handle in fSysDefHandle, and that
            // handle becomes the result of this call.
            result = (ISystemDefinitionHandle) callCancelableService(monitor, new IClientLibraryContext.IServiceRunnable<ISystemDefinitionHandle>() {
                public ISystemDefinitionHandle run(IProgressMonitor monitor) throws TeamRepositoryException {
                    SaveSystemDefinitionRunnable runnable = new SaveSystemDefinitionRunnable(SystemDefinitionModelClient.this, sysdef);
                    IProcessClientService processService = (IProcessClientService) getRepository().getClientLibrary(IProcessClientService.class);
                    processService.execute(runnable, operationId, monitor);
                    return runnable.fSysDefHandle;
                }
            });
        } catch (TeamRepositoryException e) {

            // Cleanup happens only for a new parent, because the children saved above would
            // otherwise be left without a parent. When an existing item fails to save, its
            // children stay saved.
            if (sysdef.isNewItem() && !orphans.isEmpty()) {
                for (ISystemDefinitionHandle orphan : orphans) {
                    deleteSystemDefinition(orphan, monitor);
                }
            }

            // The validation exception type is kept, so callers can still tell a validation
            // failure apart from other failures. Any other failure is wrapped in a plain
            // TeamRepositoryException.
            if ((Object) e instanceof SystemDefinitionValidationException) {
                throw new SystemDefinitionValidationException(e);
            }

            throw new TeamRepositoryException(e);
        }

        return result;
    }

    /**
     * Children are deleted before their parent: for a z/OS language definition, the details of its
     * SMPE packaging item and then the packaging item itself; for a version, each FMID item. Each
     * child delete is a recursive call, and nothing catches a failure here, so a failure partway
     * through leaves the earlier deletions in effect. Last, the definition itself is deleted
     * through the process client service under the delete operation id for its type.
     */
    public void deleteSystemDefinition(ISystemDefinitionHandle sysdef, IProgressMonitor monitor) throws TeamRepositoryException {
        IItemType type = sysdef.getItemType();
        if (SystemDefinitionUtil.isExactType(type, IZosLanguageDefinition.ITEM_TYPE)) {
            ZosLanguageDefinitionHandle languageDefinitionHandle =
                    (ZosLanguageDefinitionHandle) sysdef;
            // Only a handle is passed in, so the language definition is fetched to find out
            // whether it has a packaging item.
            ZosLanguageDefinition languageDefinition =
                    (ZosLanguageDefinition) fetchSystemDefinition(languageDefinitionHandle, null,
                            monitor);

            if (languageDefinition.getSmpePackaging() != null) {
                PackagingItemDefinition packagingItem;
                IPackagingItemDefinitionHandle packagingItemHandle =
                        languageDefinition.getSmpePackaging();
                // A handle that already carries full state is used as the item itself; otherwise
                // the complete, fully resolved item is fetched.
                if (packagingItemHandle.hasFullState()) {
                    packagingItem = (PackagingItemDefinition) packagingItemHandle;
                } else {
                    packagingItem =
                            (PackagingItemDefinition) fetchSystemDefinitionComplete(
                                    packagingItemHandle, true, monitor);
                }
                // An item that is still incomplete is fetched again in complete form, so its
                // detail list can be relied on before the details are deleted.
                if (!packagingItem.isComplete()) {
                    packagingItem =
                            (PackagingItemDefinition) fetchSystemDefinitionComplete(packagingItem,
                                    true, monitor);
                }
                // Each detail is deleted by recursion before the packaging item, and the packaging
                // item then goes through this same method as a plain delete.
                for (PackagingDetailDefinitionHandle packagingDetail : (List<PackagingDetailDefinitionHandle>) (List) packagingItem.getDetails()) {
                    deleteSystemDefinition(packagingDetail, monitor);
                }
                deleteSystemDefinition(packagingItem, monitor);
            }
        } else if (SystemDefinitionUtil.isExactType(type, IVersionDefinition.ITEM_TYPE)) {
            VersionDefinitionHandle versionDefinitionHandle =
                    (VersionDefinitionHandle) sysdef;
            VersionDefinition versionDefinition = null;
            // This is the same full-state and completeness check as for the packaging item, so the
            // FMID list below comes from a complete version.
            if (versionDefinitionHandle.hasFullState()) {
                versionDefinition = (VersionDefinition) versionDefinitionHandle;

            } else {
                versionDefinition =
                        (VersionDefinition) fetchSystemDefinitionComplete(versionDefinitionHandle, true,
                                monitor);
            }
            if (!versionDefinition.isComplete()) {
                versionDefinition =
                        (VersionDefinition) fetchSystemDefinitionComplete(versionDefinition,
                                true, monitor);
            }
            // Each FMID item is deleted by recursion before the version itself is deleted.
            for (FmidItemDefinitionHandle fmidItemHandle : versionDefinition.getFmidItems()) {
                deleteSystemDefinition(fmidItemHandle, monitor);
            }
        }
        EnterpriseProcessConstantsResolver.ProcessAction paction = EnterpriseProcessConstantsResolver.ProcessAction.DELETE;
        final String operationId = (new EnterpriseProcessConstantsResolver()).getOpeartionId(sysdef.getItemType(),
                paction);
        // The value returned by this runnable is not used; the call is made only for its effect on
        // the server.
        callCancelableService(monitor, new IClientLibraryContext.IServiceRunnable() {
            public ISystemDefinitionHandle run(IProgressMonitor monitor) throws TeamRepositoryException {
                DeleteSystemDefinitionRunnable runnable = new DeleteSystemDefinitionRunnable(SystemDefinitionModelClient.this, sysdef);
                IProcessClientService processService = (IProcessClientService) getRepository().getClientLibrary(IProcessClientService.class);
                processService.execute(runnable, operationId, monitor);
                return runnable.fSysDefHandle;
            }
        });
    }

    /**
     * A null propertiesToFetch is passed to the service as null; otherwise the list is converted
     * to an array. Each returned definition has its unset collections initialized in place. The
     * array is wrapped by Arrays.asList, so the list is fixed-size and backed by that array.
     */
    public List<ISystemDefinition> findSystemDefinitions(final IItemType type, final IProjectAreaHandle projectAreaHandle, final int usageType,
            final boolean includeArchived, final List<String> propertiesToFetch, IProgressMonitor monitor) throws TeamRepositoryException {

        ISystemDefinition[] result = (ISystemDefinition[]) callCancelableService(monitor, new IClientLibraryContext.IServiceRunnable<ISystemDefinition[]>() {
            public ISystemDefinition[] run(IProgressMonitor monitor) throws TeamRepositoryException {
                ISystemDefinition[] defs = null;
                if (propertiesToFetch == null) {
                    defs = getService(ISystemDefinitionModelService.class).findSystemDefinitions(type, projectAreaHandle, usageType, includeArchived, null);
                } else {
                    defs = getService(ISystemDefinitionModelService.class).findSystemDefinitions(type, projectAreaHandle, usageType, includeArchived, propertiesToFetch.toArray(new String[propertiesToFetch.size()]));
                }
                if (defs != null) {
                    // initialize unset collections of the returned definitions
                    for (ISystemDefinition def : defs) {
                        SystemDefinitionModelClient.this.initUnsetCollections(def);
                    }
                }
                return defs;
            }
        });
        return Arrays.asList(result);
    }

    /**
     * Works like findSystemDefinitions but calls the service's findSystemDefinitionsComplete, with
     * no property selection. The returned definitions are initialized in the same way and wrapped
     * in a fixed-size list.
     */
    public List<ISystemDefinition> findSystemDefinitionsComplete(final IItemType type, final IProjectAreaHandle projectAreaHandle, final int usageType,
            final boolean includeArchived, IProgressMonitor monitor) throws TeamRepositoryException {

        ISystemDefinition[] result = (ISystemDefinition[]) callCancelableService(monitor, new IClientLibraryContext.IServiceRunnable<ISystemDefinition[]>() {
            public ISystemDefinition[] run(IProgressMonitor monitor) throws TeamRepositoryException {
                ISystemDefinition[] defs = getService(ISystemDefinitionModelService.class).findSystemDefinitionsComplete(type, projectAreaHandle, usageType, includeArchived);
                if (defs != null) {
                    // initialize unset collections of the returned definitions
                    for (ISystemDefinition def : defs) {
                        SystemDefinitionModelClient.this.initUnsetCollections(def);
                    }
                }
                return defs;
            }
        });
        return Arrays.asList(result);
    }

    /**
     * Unlike the list finds, this returns the definition exactly as the service gives it, without
     * initUnsetCollections.
     */
    public ISystemDefinition findSystemDefinition(final String itemId, final String stateId, final IItemType type, IProgressMonitor monitor) throws TeamRepositoryException
    {
        ISystemDefinition result = (ISystemDefinition) callCancelableService(monitor, new IClientLibraryContext.IServiceRunnable<ISystemDefinition>() {
            public ISystemDefinition run(IProgressMonitor monitor) throws TeamRepositoryException {
                return getService(ISystemDefinitionModelService.class).findSystemDefinition(itemId,
                        stateId, type);
            }
        });
        return result;
    }

    /**
     * The lookup is by name and type alone; the result is not passed through initUnsetCollections.
     */
    public ISystemDefinition findSystemDefinitionByName(final String name, final IItemType type, IProgressMonitor monitor) throws TeamRepositoryException
    {
        ISystemDefinition result = (ISystemDefinition) callCancelableService(monitor, new IClientLibraryContext.IServiceRunnable<ISystemDefinition>() {
            public ISystemDefinition run(IProgressMonitor monitor) throws TeamRepositoryException {
                return getService(ISystemDefinitionModelService.class).findSystemDefinitionByName(name,
                        type);
            }
        });
        return result;
    }

    /**
     * Asks the service for the complete form of the given item and state; the result is not passed
     * through initUnsetCollections.
     */
    public ISystemDefinition findSystemDefinitionComplete(final String itemId, final String stateId, final IItemType type, IProgressMonitor monitor) throws TeamRepositoryException
    {
        ISystemDefinition result = (ISystemDefinition) callCancelableService(monitor, new IClientLibraryContext.IServiceRunnable<ISystemDefinition>() {
            public ISystemDefinition run(IProgressMonitor monitor) throws TeamRepositoryException {
                return getService(ISystemDefinitionModelService.class).findSystemDefinitionComplete(itemId,
                        stateId, type);
            }
        });
        return result;
    }

    /**
     * Only handles are returned, so no collections need to be initialized; the list is a
     * fixed-size view of the service's array.
     */
    public List<ISystemDefinitionHandle> findSystemDefinitionHandles(final IItemType type, final IProjectAreaHandle projectAreaHandle, final int usageType, final boolean includeArchived, IProgressMonitor monitor) throws TeamRepositoryException {
        ISystemDefinitionHandle[] result = (ISystemDefinitionHandle[]) callCancelableService(monitor, new IClientLibraryContext.IServiceRunnable<ISystemDefinitionHandle[]>() {
            public ISystemDefinitionHandle[] run(IProgressMonitor monitor) throws TeamRepositoryException {
                return getService(ISystemDefinitionModelService.class).findSystemDefinitionHandles(type, projectAreaHandle, usageType, includeArchived);
            }
        });
        return Arrays.asList(result);
    }

    public boolean hasSystemDefinitions(final IProjectAreaHandle projectAreaHandle, final IItemType type, final int usageType, final boolean includeArchived, IProgressMonitor monitor) throws TeamRepositoryException {
        // A null type answers false at once, without any server call.
        if (type == null) {
            return false;
        }
        // The Boolean from the service is unboxed on return.
        return (Boolean) callCancelableService(monitor, new IClientLibraryContext.IServiceRunnable<Boolean>() {
            public Boolean run(IProgressMonitor monitor) throws TeamRepositoryException {
                return getService(ISystemDefinitionModelService.class).hasSystemDefinitions(projectAreaHandle, type, usageType, includeArchived);
            }
        });

    }

    /**
     * The change log entries keep the order of the service's array, wrapped in a fixed-size list.
     */
    public List<ChangeLogDTO> computeHistory(final ISystemDefinitionHandle handle, IProgressMonitor monitor) throws TeamRepositoryException
    {
        ChangeLogDTO[] result = (ChangeLogDTO[]) callCancelableService(monitor, new IClientLibraryContext.IServiceRunnable<ChangeLogDTO[]>() {
            public ChangeLogDTO[] run(IProgressMonitor monitor) throws TeamRepositoryException {
                return getService(ISystemDefinitionModelService.class).computeHistory(handle);
            }
        });
        return Arrays.asList(result);
    }

    public Timestamp getModifiedDateByStateId(final ISystemDefinitionHandle handle, IProgressMonitor monitor) throws TeamRepositoryException
    {
        return (Timestamp) callCancelableService(monitor, new IClientLibraryContext.IServiceRunnable<Timestamp>() {
            public Timestamp run(IProgressMonitor monitor) throws TeamRepositoryException {
                return getService(ISystemDefinitionModelService.class).getModifiedDateByStateId(
                        handle);
            }
        });
    }

    /**
     * The service chooses the language definition for the given file path; the result is not
     * passed through initUnsetCollections.
     */
    public ILanguageDefinition getDefaultLanguageDefinition(final String filePath, IProgressMonitor monitor) throws TeamRepositoryException {
        return (ILanguageDefinition) callCancelableService(monitor, new IClientLibraryContext.IServiceRunnable<ILanguageDefinition>() {
            public ILanguageDefinition run(IProgressMonitor monitor) throws TeamRepositoryException {
                return getService(ISystemDefinitionModelService.class).getDefaultLanguageDefinition(filePath);
            }
        });
    }

    /**
     * Same as getDefaultLanguageDefinition, but asks the service for the complete form of the
     * definition.
     */
    public ILanguageDefinition getDefaultLanguageDefinitionComplete(final String filePath, IProgressMonitor monitor) throws TeamRepositoryException {
        return (ILanguageDefinition) callCancelableService(monitor, new IClientLibraryContext.IServiceRunnable<ILanguageDefinition>() {
            public ILanguageDefinition run(IProgressMonitor monitor) throws TeamRepositoryException {
                return getService(ISystemDefinitionModelService.class).getDefaultLanguageDefinitionComplete(filePath);
            }
        });
    }

    public List<IZosLanguageDefinition> getPackagingFolderLanguageDefinitions(final String pattern, IProgressMonitor monitor) throws TeamRepositoryException {
        IZosLanguageDefinition[] result = (IZosLanguageDefinition[]) callCancelableService(monitor, new IClientLibraryContext.IServiceRunnable<IZosLanguageDefinition[]>() {
            public IZosLanguageDefinition[] run(IProgressMonitor monitor) throws TeamRepositoryException {
                // An ItemNotFoundException from the service is turned into null here and then into
                // an empty list below; any other exception propagates.
                try {
                    return getService(ISystemDefinitionModelService.class).getPackagingFolderLanguageDefinitions(pattern);
                } catch (ItemNotFoundException e) {
                    return null;
                }
            }
        });
        // Both a null from the service and a not-found case end up as an empty list, so callers
        // always get a non-null list.
        if (result == null) {
            return Collections.emptyList();
        }
        return Arrays.asList(result);
    }

    /**
     * A null requiredProperties is passed to the service as null; otherwise the list is converted
     * to an array. The fetched definition goes through initUnsetCollections before it is returned.
     */
    public ISystemDefinition fetchSystemDefinition(final ISystemDefinitionHandle handle, final List<String> requiredProperties,
            IProgressMonitor monitor) throws TeamRepositoryException {
        ISystemDefinition result = (ISystemDefinition) callCancelableService(monitor, new IClientLibraryContext.IServiceRunnable<ISystemDefinition>() {
            public ISystemDefinition run(IProgressMonitor monitor) throws TeamRepositoryException {
                if (requiredProperties == null) {
                    return initUnsetCollections(getService(ISystemDefinitionModelService.class).fetchDefinition(handle, null));
                }
                return initUnsetCollections(getService(ISystemDefinitionModelService.class).fetchDefinition(handle, requiredProperties.toArray(new String[requiredProperties.size()])));
            }
        });
        return result;
    }

    /**
     * Batch form of fetchSystemDefinition: all handles are sent in one service call, and each
     * returned definition has its unset collections initialized in place before the array is
     * wrapped in a fixed-size list.
     */
    public List<ISystemDefinition> fetchSystemDefinitions(final List<? extends ISystemDefinitionHandle> handles, final List<String> requiredProperties, IProgressMonitor monitor) throws TeamRepositoryException {
        ISystemDefinition[] result = (ISystemDefinition[]) callCancelableService(monitor, new IClientLibraryContext.IServiceRunnable<ISystemDefinitionHandle[]>() {
            public ISystemDefinition[] run(IProgressMonitor monitor) throws TeamRepositoryException {
                ISystemDefinition[] defs = null;
                if (requiredProperties == null) {
                    defs = getService(ISystemDefinitionModelService.class).fetchDefinitions(handles.toArray(new ISystemDefinitionHandle[handles.size()]), null);
                } else {
                    defs = getService(ISystemDefinitionModelService.class).fetchDefinitions(handles.toArray(new ISystemDefinitionHandle[handles.size()]), requiredProperties.toArray(new String[requiredProperties.size()]));
                }
                if (defs != null) {
                    // initialize unset collections of the returned definitions
                    for (ISystemDefinition def : defs) {
                        SystemDefinitionModelClient.this.initUnsetCollections(def);
                    }
                }
                return defs;
            }
        });
        return Arrays.asList(result);
    }

    /**
     * Unlike the other batch methods, collections are initialized after the service call returns,
     * outside the runnable, while the result is copied into a new list.
     */
    public List<ISystemDefinition> fetchSystemDefinitionsComplete(final List<? extends ISystemDefinitionHandle> handles, final boolean fullyResolve, IProgressMonitor monitor) throws TeamRepositoryException {
        ISystemDefinition[] result = (ISystemDefinition[]) callCancelableService(monitor, new IClientLibraryContext.IServiceRunnable<ISystemDefinition[]>() {
            public ISystemDefinition[] run(IProgressMonitor monitor) throws TeamRepositoryException {

                if (fullyResolve) {
                    return getService(ISystemDefinitionModelService.class).fetchDefinitionsComplete(handles.toArray(new ISystemDefinitionHandle[handles.size()]));
                } else {
                    return getService(ISystemDefinitionModelService.class).fetchDefinitions(handles.toArray(new ISystemDefinitionHandle[handles.size()]), null);
                }
            }
        });

        // Index i of the result lands at index i of the list, and null entries are kept as null,
        // so positions still line up with the handles passed in. Each pass adds exactly one
        // element, so add(i, ...) always appends; for example, after two passes the size is 2 and
        // the third add goes to index 2.
        List<ISystemDefinition>resultList = new ArrayList<ISystemDefinition>(result.length);
        for (int i=0; i<result.length; i++) {
            if(result[i] != null) {
                resultList.add(i, initUnsetCollections(result[i]));
            }
            else {
                resultList.add(i, result[i]);
            }
        }
        return resultList;
    }

    /**
     * Asks the service whether SMPE is enabled; the Boolean it returns is unboxed on return.
     */
    public boolean isSMPEEnabled(IProgressMonitor monitor) throws TeamRepositoryException {
        return (Boolean) callCancelableService(monitor, new IClientLibraryContext.IServiceRunnable<Boolean>() {
            public Boolean run(IProgressMonitor monitor) throws TeamRepositoryException {
                return getService(ISystemDefinitionModelService.class).isSMPEEnabled();
            }
        });
    }
}
