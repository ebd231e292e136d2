/*
 * Loads every function definition handle for a project area into an ItemCacheItemFunctionHandle
 * entry. call() makes one server query: when the entry keeps a name map it loads small-profile
 * definitions, whose names become keys, and otherwise it loads bare handles. It then builds the
 * requested name and UUID maps, records the repository and project area, and marks the entry
 * complete. Finally it replaces or appends the cached data according to setAppend, using the count
 * from setUsage. execute() runs the same load synchronously and returns the list.
 */
package com.ibm.team.enterprise.systemdefinition.client.cache;

import com.ibm.team.build.extensions.common.debug.Debug;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.enterprise.systemdefinition.client.ISystemDefinitionModelClient;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.IFunctionDefinition;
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
 * Has no selector fields, so every call is a full load. The platform does not filter the query and
 * is only passed to setPlatformEntry.
 */
public class ItemCacheLoadFunctionHandle implements ICacheLoad, ICacheLoadExecute<ISystemDefinitionHandle>, Callable<ICacheLoad> {

    private final ItemCacheItemFunctionHandle itemCacheItem;
    private final ITeamRepository repository;
    private final IProjectAreaHandle projectArea;
    private final ISystemDefinition.Platform platform;

    private boolean append;
    private int usage = -1;

    private boolean returnItemList;
    private List<ISystemDefinitionHandle> itemList;
    
    private final IDebugger dbg;
    private final String simpleName;
    private final IProgressMonitor monitor;

    /**
     * Construct the collection cache.
     * @param _repository
     * @param _projectArea
     * @param _platform
     * @param _itemCacheItem
     * @param _dbg - Debugger
     */
    public ItemCacheLoadFunctionHandle(ITeamRepository _repository,
                                       IProjectAreaHandle _projectArea,
                                       ISystemDefinition.Platform _platform,
                                       ItemCacheItemFunctionHandle _itemCacheItem,

                                       IDebugger _dbg) {
        this.repository = _repository;

        this.projectArea = _projectArea;

        this.platform = _platform;

        this.itemCacheItem = _itemCacheItem;

        this.dbg = _dbg;
        this.simpleName = this.getClass().getSimpleName();
        this.monitor = new NullProgressMonitor();
    }
    
    // Implements ICacheLoadExecute
    @Override
    public List<ISystemDefinitionHandle> execute() throws TeamRepositoryException {
        this.returnItemList = true;
        try {
            call();
        } catch (Exception e) {
            throw new TeamRepositoryException(e);
        }
        return this.itemList;
    }

    // Implements Callable
    @Override
    public ICacheLoad call() throws Exception {

        if (dbg.isDebug())
            Debug.enter(dbg, simpleName);

        // Get complete list of function definitions
        ISystemDefinitionModelClient systemDefinitionClient = (ISystemDefinitionModelClient) repository.getClientLibrary(ISystemDefinitionModelClient.class);
        List<ISystemDefinitionHandle> itemList;
        // The name-map check chooses the query because the cast to ISystemDefinition further down
        // needs loaded definition objects, not bare handles.
        if (itemCacheItem.hasItemMapByName()) {
            // The query result is copied into a new ArrayList typed as handles, so the same
            // variable can hold either query's result.
            itemList = new ArrayList<ISystemDefinitionHandle>(systemDefinitionClient
                .findSystemDefinitions(IFunctionDefinition.ITEM_TYPE,
                    projectArea,
                    -1,
                    false,
                    Arrays.asList(com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinition.SMALL_PROFILE),
                    monitor));
        }
        else {
            // Without a name map, only handles and their UUIDs are needed, so no definition
            // content is requested.
            itemList = systemDefinitionClient
                .findSystemDefinitionHandles(IFunctionDefinition.ITEM_TYPE,
                    projectArea,
                    -1,
                    false,
                    monitor);
        }

        // Convert list to map(s) for more efficient lookups

        Map<String,ISystemDefinitionHandle> itemMapByName = new HashMap<String,ISystemDefinitionHandle>();
        Map<String,ISystemDefinitionHandle> itemMapByUuid = new HashMap<String,ISystemDefinitionHandle>();
        for (Object object : itemList) {

            ISystemDefinitionHandle item = (ISystemDefinitionHandle)object;

            if (itemCacheItem.hasItemMapByName()) {
                // This cast is valid only because the name-map branch above loaded definition
                // objects rather than plain handles. Trimmed names that collide keep the later
                // item.
                String itemName = ((com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinition)item).getName().trim();
                itemMapByName.put(itemName, item);
            }

            if (itemCacheItem.hasItemMapByUuid()) {
                String itemUuid = item.getItemId().getUuidValue();
                itemMapByUuid.put(itemUuid, item);
            }
        }

        itemCacheItem.setRepository(repository);
        itemCacheItem.setRepositoryId(repository.getId().getUuidValue());

        itemCacheItem.setProcessArea(projectArea);
        itemCacheItem.setProcessAreaId(projectArea.getItemId().getUuidValue());

        itemCacheItem.setItemHandle(null);
        itemCacheItem.setItemHandleId(null);

        // Complete in both modes, because this loader always queries the full set for the project
        // area.
        itemCacheItem.setComplete();

        // Replace mode clears the lists, the maps and the platform entry before storing this
        // load's items and usage.
        if (!append) {

            itemCacheItem.clear();
            itemCacheItem.clearPlatformEntry();

            itemCacheItem.setUsage(usage);
            itemCacheItem.setPlatformEntry(platform, usage, itemList);

            if (itemCacheItem.hasItemList())
                itemCacheItem.setItemList(itemList);
            if (itemCacheItem.hasItemMapByName())
                itemCacheItem.setItemMapByName(itemMapByName);
            if (itemCacheItem.hasItemMapByUuid())
                itemCacheItem.setItemMapByUuid(itemMapByUuid);

        } else {

            // Append mode adds usage to the existing count and merges the new handles into the
            // existing list and maps.
            itemCacheItem.addUsage(usage);
            itemCacheItem.setPlatformEntry(platform, usage, itemList);

            if (itemCacheItem.hasItemList())
                itemCacheItem.addAllItemList(itemList);
            if (itemCacheItem.hasItemMapByName())
                itemCacheItem.addAllItemMapByName(itemMapByName);
            if (itemCacheItem.hasItemMapByUuid())
                itemCacheItem.addAllItemMapByUuid(itemMapByUuid);

        }

        // Filled only for execute(); the list is the same object passed to the cache entry above.
        if (returnItemList)
            this.itemList = itemList;

        if (dbg.isDebug())
            Debug.leave(dbg, simpleName);

        // Returning the loader lets a Future from an executor yield this object.
        return this; // for Callable
    }

    //implements ICacheLoad

    /**
     * Set to true to add this item to the cache
     * If false, existing values in the item list for this platform and type are removed
     */
    @Override 
    public final void setAppend(final boolean append) {
        // Must be set before call() runs, since call() reads it only once, at the
        // replace-or-append branch.
        this.append = append;
    }

    /**
     * See ICacheLoad.setUsage(int usage)
     * Must be called to initialize the "usage count" for the item list loaded into the cache.
     */
    @Override
    public final void setUsage(final int usage) {
        // Defaults to -1 when never called, and that value is then stored or added in the cache
        // entry as is.
        this.usage = usage;
    }

}
