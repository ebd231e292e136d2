/*
 * Loads language definitions from the repository into an ItemCacheItemLanguage cache entry, either
 * as a full load of a project area or as a partial load of specific definitions. call() does all
 * the work and can run directly as a Callable, for example on an executor. execute() first sets
 * returnItemList, so call() also keeps the loaded list, and it wraps any exception in a
 * TeamRepositoryException. setAppend and setUsage only take effect if called before call(). The
 * six definition inputs pick the mode: all null means a full load, and any non-null one means a
 * partial load.
 */
package com.ibm.team.enterprise.systemdefinition.client.cache;

import com.ibm.team.build.extensions.common.debug.Debug;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.enterprise.systemdefinition.client.ISystemDefinitionModelClient;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.ILanguageDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinitionHandle;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Load Enterprise Extensions (zSystem) Language Definition item list.
 */
public class ItemCacheLoadLanguage implements ICacheLoad, ICacheLoadExecute<ILanguageDefinition>, Callable<ICacheLoad> {

    /**
     * Cache entry that receives the results; its hasItemList, hasItemMapByName and
     * hasItemMapByUuid flags decide which of the list, name map and UUID map are built and stored.
     */
    private final ItemCacheItemLanguage itemCacheItem;
    private final ITeamRepository repository;
    private final IProjectAreaHandle projectArea;
    private final ISystemDefinition.Platform platform;
    /**
     * Any of these six inputs may be null; if all are null call() loads every definition,
     * otherwise it gathers items from each non-null one.
     */
    private final ILanguageDefinition definition;
    private final List<ILanguageDefinition> definitionList;
    private final ISystemDefinitionHandle definitionHandle;
    private final List<ISystemDefinitionHandle> definitionHandleList;
    private final String definitionUuid;
    private final List<String> definitionUuidList;
    /**
     * Defaults to false, so a full load clears and replaces the cache contents; only the full-load
     * branch reads it, and partial loads always merge.
     */
    private boolean append;
    /**
     * Stays -1 unless setUsage is called; it is passed to the cache with both the usage and the
     * platform entry.
     */
    private int usage = -1;
    /**
     * Set only by execute(), so when call() runs directly itemList stays null.
     */
    private boolean returnItemList;
    private List<ILanguageDefinition> itemList;

    private final IDebugger dbg;
    private final String simpleName;
    /**
     * A NullProgressMonitor, so the repository calls report no progress and cannot be cancelled by
     * a caller.
     */
    private final IProgressMonitor monitor;

    /**
     * Stores the arguments without checking them, but call() dereferences repository, projectArea,
     * itemCacheItem and dbg in every path.
     */
    public ItemCacheLoadLanguage(final ITeamRepository repository,
                                 final IProjectAreaHandle projectArea,
                                 final ISystemDefinition.Platform platform,
                                 final ItemCacheItemLanguage itemCacheItem,
                                 final ILanguageDefinition definition,
                                 final List<ILanguageDefinition> definitionList,
                                 final ISystemDefinitionHandle definitionHandle,
                                 final List<ISystemDefinitionHandle> definitionHandleList,
                                 final String definitionUuid,
                                 final List<String> definitionUuidList,
                                 final IDebugger dbg) {
        this.repository = repository;
        this.projectArea = projectArea;
        this.platform = platform;
        this.itemCacheItem = itemCacheItem;
        this.definition = definition;
        this.definitionList = definitionList;
        this.definitionHandle = definitionHandle;
        this.definitionHandleList = definitionHandleList;
        this.definitionUuid = definitionUuid;
        this.definitionUuidList = definitionUuidList;
        this.dbg = dbg;
        this.simpleName = getClass().getSimpleName();
        this.monitor = new NullProgressMonitor();
    }

    @Override
    public List<ILanguageDefinition> execute() throws TeamRepositoryException {
        // Must be set before call() so that the loaded list is kept for the return value.
        this.returnItemList = true;
        try {
            this.call();
        } catch (Exception e) {
            // Catches checked and runtime exceptions alike, so callers of execute() see only
            // TeamRepositoryException.
            throw new TeamRepositoryException(e);
        }
        return this.itemList;
    }

    @Override
    public ICacheLoad call() throws Exception {
        if (this.dbg.isDebug()) {
            Debug.enter(this.dbg, this.simpleName);
        }
        // Full-load mode: used only when no specific definition, handle or UUID was supplied.
        if (this.definition == null && this.definitionList == null &&
            this.definitionHandle == null && this.definitionHandleList == null &&
            this.definitionUuid == null && this.definitionUuidList == null) {
            ISystemDefinitionModelClient systemDefinitionClient = (ISystemDefinitionModelClient)
                repository.getClientLibrary(ISystemDefinitionModelClient.class);
            @SuppressWarnings("unchecked")
            List<ILanguageDefinition> itemList = null;
            // A null platform and zos run the same project-area query, while any other platform
            // gets an empty list, so a full load for it leaves that platform entry empty.
            if (this.platform == null) {
                itemList = (List<ILanguageDefinition>)(List)systemDefinitionClient
                    .findSystemDefinitionsComplete(ILanguageDefinition.ITEM_TYPE,
                                                   this.projectArea,
                                                   -1,
                                                   false,
                                                   this.monitor);
            } else if (this.platform.equals(ISystemDefinition.Platform.zos)) {
                itemList = (List<ILanguageDefinition>)(List)systemDefinitionClient
                    .findSystemDefinitionsComplete(ILanguageDefinition.ITEM_TYPE,
                                                   this.projectArea,
                                                   -1,
                                                   false,
                                                   this.monitor);
            } else {
                itemList = new ArrayList<ILanguageDefinition>();
            }
            // Removes every null element, because the loop below calls getName and getItemId on
            // each item and would throw on a null.
            itemList.removeAll(Collections.singleton(null));
            Map<String, ILanguageDefinition> itemMapByName = new HashMap<String, ILanguageDefinition>();
            Map<String, ILanguageDefinition> itemMapByUuid = new HashMap<String, ILanguageDefinition>();
            // Names are trimmed before use as keys, and a later item overwrites an earlier one
            // with the same key; for example, items named " COBOL" and "COBOL" both map to
            // "COBOL", and the second in the list is kept.
            for (ILanguageDefinition item : itemList) {
                if (this.itemCacheItem.hasItemMapByName()) {
                    String itemName = item.getName().trim();
                    itemMapByName.put(itemName, item);
                }
                if (this.itemCacheItem.hasItemMapByUuid()) {
                    String itemUuid = item.getItemId().getUuidValue();
                    itemMapByUuid.put(itemUuid, item);
                }
            }
            // Tags the entry with the repository and project area and their UUID strings, with no
            // item handle, and marks it complete because it covers the whole project area.
            this.itemCacheItem.setRepository(this.repository);
            this.itemCacheItem.setRepositoryId(this.repository.getId().getUuidValue());
            this.itemCacheItem.setProcessArea(this.projectArea);
            this.itemCacheItem.setProcessAreaId(this.projectArea.getItemId().getUuidValue());
            this.itemCacheItem.setItemHandle(null);
            this.itemCacheItem.setItemHandleId(null);
            this.itemCacheItem.setComplete();
            // Without append the entry is wiped and holds only this load's usage, platform entry,
            // list and maps; with append the usage is added, this platform's entry is set, and the
            // list and maps are merged into what is already cached.
            if (!this.append) {
                this.itemCacheItem.clear();
                this.itemCacheItem.clearPlatformEntry();
                this.itemCacheItem.setUsage(this.usage);
                this.itemCacheItem.setPlatformEntry(this.platform, this.usage, itemList);
                if (this.itemCacheItem.hasItemList()) {
                    this.itemCacheItem.setItemList(itemList);
                }
                if (this.itemCacheItem.hasItemMapByName()) {
                    this.itemCacheItem.setItemMapByName(itemMapByName);
                }
                if (this.itemCacheItem.hasItemMapByUuid()) {
                    this.itemCacheItem.setItemMapByUuid(itemMapByUuid);
                }
            } else {
                this.itemCacheItem.addUsage(this.usage);
                this.itemCacheItem.setPlatformEntry(this.platform, this.usage, itemList);
                if (this.itemCacheItem.hasItemList()) {
                    this.itemCacheItem.addAllItemList(itemList);
                }
                if (this.itemCacheItem.hasItemMapByName()) {
                    this.itemCacheItem.addAllItemMapByName(itemMapByName);
                }
                if (this.itemCacheItem.hasItemMapByUuid()) {
                    this.itemCacheItem.addAllItemMapByUuid(itemMapByUuid);
                }
            }
            // Only execute() sets this flag, so the list is kept only for its return value.
            if (this.returnItemList) {
                this.itemList = itemList;
            }
        } else {
            // Partial-load mode: items are gathered in a fixed order, which is single definition,
            // definition list, handle, handle list, UUID, then UUID list, and duplicates are not
            // removed, so the same definition given twice appears twice in the list but once in
            // each map.
            ISystemDefinitionModelClient systemDefinitionClient = (ISystemDefinitionModelClient)
                this.repository.getClientLibrary(ISystemDefinitionModelClient.class);
            List<ILanguageDefinition> itemList = new ArrayList<ILanguageDefinition>();
            if (this.definition != null) {
                itemList.add(this.definition);
            }
            if (this.definitionList != null) {
                itemList.addAll(this.definitionList);
            }
            if (this.definitionHandle != null) {
                itemList.add((ILanguageDefinition)
                    systemDefinitionClient.fetchSystemDefinitionComplete(
                        this.definitionHandle, false, this.monitor));
            }
            if (this.definitionHandleList != null) {
                itemList.addAll(
                    systemDefinitionClient.fetchSystemDefinitionsComplete(
                        this.definitionHandleList, false, this.monitor));
            }
            if (this.definitionUuid != null) {
                // The UUID string is turned into a handle of the language item type so that it can
                // be fetched like a supplied handle.
                itemList.add((ILanguageDefinition)
                    systemDefinitionClient.fetchSystemDefinitionComplete(
                        (ISystemDefinitionHandle) ILanguageDefinition.ITEM_TYPE.createItemHandle(UUID.valueOf(this.definitionUuid), null),
                        false,
                        this.monitor));
            }
            if (this.definitionUuidList != null) {
                // Builds all handles first so that every UUID in the list is fetched in one call.
                List<ISystemDefinitionHandle> systemDefinitionHandles = new ArrayList<ISystemDefinitionHandle>();
                for (String uuid : this.definitionUuidList) {
                    systemDefinitionHandles.add((ISystemDefinitionHandle) ILanguageDefinition.ITEM_TYPE.createItemHandle(UUID.valueOf(uuid), null));
                }
                itemList.addAll(
                    systemDefinitionClient.fetchSystemDefinitionsComplete(
                        systemDefinitionHandles, false, this.monitor));
            }
            // Drops any null elements, whether they came from the input lists or from fetch
            // results, before names and UUIDs are read.
            itemList.removeAll(Collections.singleton(null));
            Map<String, ILanguageDefinition> itemMapByName = new HashMap<String, ILanguageDefinition>();
            Map<String, ILanguageDefinition> itemMapByUuid = new HashMap<String, ILanguageDefinition>();
            for (ILanguageDefinition item : itemList) {
                if (this.itemCacheItem.hasItemMapByName()) {
                    String itemName = item.getName().trim();
                    itemMapByName.put(itemName, item);
                }
                if (this.itemCacheItem.hasItemMapByUuid()) {
                    String itemUuid = item.getItemId().getUuidValue();
                    itemMapByUuid.put(itemUuid, item);
                }
            }
            this.itemCacheItem.setRepository(this.repository);
            this.itemCacheItem.setRepositoryId(this.repository.getId().getUuidValue());
            this.itemCacheItem.setProcessArea(this.projectArea);
            this.itemCacheItem.setProcessAreaId(this.projectArea.getItemId().getUuidValue());
            this.itemCacheItem.setItemHandle(null);
            this.itemCacheItem.setItemHandleId(null);
            // A partial load marks the entry partial and always merges into it, whatever append
            // is, and it leaves the usage and platform entry unchanged.
            this.itemCacheItem.setPartial();
            if (this.itemCacheItem.hasItemList()) {
                this.itemCacheItem.addAllItemList(itemList);
            }
            if (this.itemCacheItem.hasItemMapByName()) {
                this.itemCacheItem.addAllItemMapByName(itemMapByName);
            }
            if (this.itemCacheItem.hasItemMapByUuid()) {
                this.itemCacheItem.addAllItemMapByUuid(itemMapByUuid);
            }
            if (this.returnItemList) {
                this.itemList = itemList;
            }
        }
        if (this.dbg.isDebug()) {
            Debug.leave(this.dbg, this.simpleName);
        }
        // Returns this loader, so a Future from an executor yields the loader itself.
        return this;
    }

    @Override
    public final void setAppend(final boolean append) {
        this.append = append;
    }

    @Override
    public final void setUsage(final int usage) {
        this.usage = usage;
    }

}
