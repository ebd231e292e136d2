/*
 * Loads handles for every language definition in a project area into an
 * ItemCacheItemLanguageHandle cache entry. If the entry wants a name map, the query fetches items
 * with the small profile so their names can be read; otherwise it asks only for handles. call()
 * does the work and can run as a Callable, while execute() sets returnItemList so that the list is
 * also returned, and it wraps any exception in TeamRepositoryException. setAppend and setUsage
 * must be called before call() to take effect. Unlike the query, which is never filtered by
 * platform here, the platform is used only as the key of the stored platform entry.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Load Enterprise Extensions (zSystem) Language Definition handle list.
 */
public class ItemCacheLoadLanguageHandle implements ICacheLoad, ICacheLoadExecute<ISystemDefinitionHandle>, Callable<ICacheLoad> {

    private final ItemCacheItemLanguageHandle itemCacheItem;
    private final ITeamRepository repository;
    private final IProjectAreaHandle projectArea;
    private final ISystemDefinition.Platform platform;
    /**
     * False by default, so call() clears the cache entry and replaces its contents; true merges
     * into it instead.
     */
    private boolean append;
    /**
     * Stays -1 unless setUsage is called; it is stored as the usage and with the platform entry.
     */
    private int usage = -1;
    /**
     * Set only by execute(); after a direct call() itemList stays null.
     */
    private boolean returnItemList;
    private List<ISystemDefinitionHandle> itemList;

    private final IDebugger dbg;
    private final String simpleName;
    private final IProgressMonitor monitor;

    /**
     * Stores the arguments unchecked, but call() dereferences repository, projectArea,
     * itemCacheItem and dbg.
     */
    public ItemCacheLoadLanguageHandle(final ITeamRepository repository,
                                       final IProjectAreaHandle projectArea,
                                       final ISystemDefinition.Platform platform,
                                       final ItemCacheItemLanguageHandle itemCacheItem,
                                       final IDebugger dbg) {
        this.repository = repository;
        this.projectArea = projectArea;
        this.platform = platform;
        this.itemCacheItem = itemCacheItem;
        this.dbg = dbg;
        this.simpleName = getClass().getSimpleName();
        this.monitor = new NullProgressMonitor();
    }

    @Override
    public List<ISystemDefinitionHandle> execute() throws TeamRepositoryException {
        // Must come before call() so that the loaded handles are kept for the return value.
        this.returnItemList = true;
        try {
            this.call();
        } catch (Exception e) {
            // Checked and runtime exceptions alike are rethrown as TeamRepositoryException.
            throw new TeamRepositoryException(e);
        }
        return this.itemList;
    }

    @Override
    public ICacheLoad call() throws Exception {
        if (this.dbg.isDebug()) {
            Debug.enter(this.dbg, this.simpleName);
        }
        ISystemDefinitionModelClient systemDefinitionClient = (ISystemDefinitionModelClient)
            repository.getClientLibrary(ISystemDefinitionModelClient.class);
        List<ISystemDefinitionHandle> itemList;
        // A name map needs getName, so this branch fetches items with the small profile and copies
        // them into a new ArrayList; the other branch returns plain handles, whose names are never
        // read.
        if (this.itemCacheItem.hasItemMapByName()) {
            itemList = new ArrayList<ISystemDefinitionHandle>(
                systemDefinitionClient.findSystemDefinitions(
                    ILanguageDefinition.ITEM_TYPE,
                    this.projectArea,
                    -1,
                    false,
                    Arrays.asList(com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinition.SMALL_PROFILE),
                    this.monitor));
        } else {
            itemList = systemDefinitionClient.findSystemDefinitionHandles(
                ILanguageDefinition.ITEM_TYPE,
                this.projectArea,
                -1,
                false,
                this.monitor);
        }
        Map<String, ISystemDefinitionHandle> itemMapByName = new HashMap<String, ISystemDefinitionHandle>();
        Map<String, ISystemDefinitionHandle> itemMapByUuid = new HashMap<String, ISystemDefinitionHandle>();
        for (ISystemDefinitionHandle item : itemList) {
            if (this.itemCacheItem.hasItemMapByName()) {
                // The cast holds only because this code runs just when hasItemMapByName is true,
                // so the items came from the small-profile query above. Trimmed names are the
                // keys, and a later duplicate name overwrites an earlier one.
                String itemName = ((com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinition)item).getName().trim();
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
        // The entry covers the whole project area, so it is marked complete with no single item
        // handle.
        this.itemCacheItem.setComplete();
        // Without append the entry is wiped and holds only this load; with append the usage is
        // added, this platform's entry is set, and the list and maps are merged in.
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
        // Kept only when execute() asked for it.
        if (this.returnItemList) {
            this.itemList = itemList;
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
