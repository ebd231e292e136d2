/*
 * Loads function definitions from a repository into an ItemCacheItemFunction cache entry, either
 * the whole set for a project area or a chosen set named by objects, handles or UUID strings.
 * call() picks the path: when all six selector fields are null it queries every function
 * definition, marks the entry complete and replaces or appends according to the append flag.
 * Otherwise it gathers the named definitions, fetching handles and UUIDs from the server, marks
 * the entry partial and always appends. Both paths drop null items, build name and UUID maps only
 * when the cache entry asks for them, and record the repository and project area. setAppend and
 * setUsage must be called before call() or execute() to take effect.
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
 * Runs either as a Callable submitted for concurrent loading or directly through execute(). The
 * append, usage and itemList fields are mutable state read and written by call().
 */
public class ItemCacheLoadFunction implements ICacheLoad, ICacheLoadExecute<IFunctionDefinition>, Callable<ICacheLoad> {

    private final ItemCacheItemFunction itemCacheItem;
    private final ITeamRepository repository;
    private final IProjectAreaHandle projectArea;
    private final ISystemDefinition.Platform platform;

    /**
     * Six selector fields. If any one is non-null, call() takes the partial path, and every
     * non-null selector adds to one combined list in field order.
     */
    private final IFunctionDefinition definition; // single
    private final List<IFunctionDefinition> definitionList; // list
    private final ISystemDefinitionHandle definitionHandle; // single
    private final List<ISystemDefinitionHandle> definitionHandleList; // list
    private final String definitionUuid; // single
    private final List<String> definitionUuidList; // list

    private boolean append;
    /**
     * Stays -1 until setUsage is called, and is passed unchanged to the cache entry on the
     * complete path only.
     */
    private int usage = -1;

    /**
     * Set only by execute(). When call() runs as a plain Callable this stays false, so itemList
     * remains null and no copy of the result is kept here.
     */
    private boolean returnItemList;
    private List<IFunctionDefinition> itemList;
    
    private final IDebugger dbg;
    private final String simpleName;
    private final IProgressMonitor monitor;

    /**
     * Construct the collection cache
     * @param _repository
     * @param _projectArea
     * @param _platform
     * @param _itemCacheItem
     * @param _definition
     * @param _definitionList
     * @param _definitionHandle
     * @param _definitionHandleList
     * @param _definitionUuid
     * @param _definitionUuidList
     * @param _dbg - Debugger
     */
    public ItemCacheLoadFunction(ITeamRepository _repository,
                                 IProjectAreaHandle _projectArea,
                                 ISystemDefinition.Platform _platform,
                                 ItemCacheItemFunction _itemCacheItem,

                                 IFunctionDefinition _definition,
                                 List<IFunctionDefinition> _definitionList,
                                 ISystemDefinitionHandle _definitionHandle,
                                 List<ISystemDefinitionHandle> _definitionHandleList,
                                 String _definitionUuid,
                                 List<String> _definitionUuidList,

                                 IDebugger _dbg) {
        this.repository = _repository;

        this.projectArea = _projectArea;

        this.platform = _platform;

        this.itemCacheItem = _itemCacheItem;

        this.definition = _definition;
        this.definitionList = _definitionList;
        this.definitionHandle = _definitionHandle;
        this.definitionHandleList = _definitionHandleList;
        this.definitionUuid = _definitionUuid;
        this.definitionUuidList = _definitionUuidList;

        this.dbg = _dbg;
        this.simpleName = this.getClass().getSimpleName();
        // With a NullProgressMonitor, server queries run without progress reporting or a way to
        // cancel them.
        this.monitor = new NullProgressMonitor();
    }
    
    // Implements ICacheLoadExecute
    @Override
    public List<IFunctionDefinition> execute() throws TeamRepositoryException {
        // The flag must be set before call() so that call() stores the loaded list for the return
        // below.
        this.returnItemList = true;
        try {
            call();
        } catch (Exception e) {
            // Every exception, including a TeamRepositoryException, is wrapped, so callers find
            // the real error as the cause.
            throw new TeamRepositoryException(e);
        }
        // Both branches of call() assign this when returnItemList is set, so after a normal return
        // it is a list (possibly empty), not null.
        return this.itemList;
    }
    
    // Implements Callable
    @Override
    public ICacheLoad call() throws Exception {
        
        if (dbg.isDebug())
            Debug.enter(dbg, simpleName);

        // All selectors null means "load everything". For example, passing only definitionUuid =
        // some id sends control to the else branch and fetches just that one item.
        if ((definition == null) && (definitionList == null) && (definitionHandle == null) &&
            (definitionHandleList == null) && (definitionUuid == null) && (definitionUuidList == null)) {

            // Get complete list of generation functions
            ISystemDefinitionModelClient systemDefinitionClient = (ISystemDefinitionModelClient) repository.getClientLibrary(ISystemDefinitionModelClient.class);
            List<?> itemList = null;
            // A null platform and zos run the same query; any other platform gets an empty list
            // below. That empty result is still recorded as complete and, without append, wipes
            // earlier contents.
            if (platform == null) {
                itemList = systemDefinitionClient.findSystemDefinitionsComplete(IFunctionDefinition.ITEM_TYPE,
                    projectArea,
                    -1,
                    false,
                    monitor);
            }
            else if (platform.equals(ISystemDefinition.Platform.zos)) {
                itemList = systemDefinitionClient.findSystemDefinitionsComplete(IFunctionDefinition.ITEM_TYPE,
                    projectArea,
                    -1,
                    false,
                    monitor);
            }
            else {
                itemList = new ArrayList<IFunctionDefinition>();
            }
            // Removes every null element. Each item is dereferenced for its name or UUID in the
            // loop below, so a null there would throw.
            itemList.removeAll(Collections.singleton(null));

            // Convert list to map(s) for more efficient lookups

            Map<String,IFunctionDefinition> itemMapByName = new HashMap<String,IFunctionDefinition>();
            Map<String,IFunctionDefinition> itemMapByUuid = new HashMap<String,IFunctionDefinition>();
            for (Object object : itemList) {

                // The query returns List<?>, so each element is cast. A non-function item here
                // would raise ClassCastException.
                IFunctionDefinition item = (IFunctionDefinition)object;

                if (itemCacheItem.hasItemMapByName()) {
                    // Names are trimmed before use as keys. Items with equal trimmed names
                    // collide: "F1 " and "F1" both map to "F1", and the later one in list order
                    // wins.
                    String itemName = item.getName().trim();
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

            // A null handle marks this entry as a list for the project area, not tied to one item.
            itemCacheItem.setItemHandle(null);
            itemCacheItem.setItemHandleId(null);

            // Marks the entry as holding the full set, unlike setPartial on the selective path.
            itemCacheItem.setComplete();

            if (!append) {

                // Replace mode: all lists, maps and the platform entry are cleared before the new
                // data and this load's usage are stored.
                itemCacheItem.clear();
                itemCacheItem.clearPlatformEntry();

                itemCacheItem.setUsage(usage);
                itemCacheItem.setPlatformEntry(platform, usage, (List<IFunctionDefinition>)itemList);

                if (itemCacheItem.hasItemList())
                    itemCacheItem.setItemList((List<IFunctionDefinition>)itemList);
                if (itemCacheItem.hasItemMapByName())
                    itemCacheItem.setItemMapByName(itemMapByName);
                if (itemCacheItem.hasItemMapByUuid())
                    itemCacheItem.setItemMapByUuid(itemMapByUuid);

            } else {

                // Append mode: usage is added to the existing count and the new items are merged
                // into whichever list and maps the entry keeps.
                itemCacheItem.addUsage(usage);
                itemCacheItem.setPlatformEntry(platform, usage, (List<IFunctionDefinition>)itemList);

                if (itemCacheItem.hasItemList())
                    itemCacheItem.addAllItemList((List<IFunctionDefinition>)itemList);
                if (itemCacheItem.hasItemMapByName())
                    itemCacheItem.addAllItemMapByName(itemMapByName);
                if (itemCacheItem.hasItemMapByUuid())
                    itemCacheItem.addAllItemMapByUuid(itemMapByUuid);

            }

            // The list returned to execute() is the same object handed to the cache entry above.
            if (returnItemList)
                this.itemList = (List<IFunctionDefinition>)itemList;

        } else {

            // Fetch the requested function definitions
            ISystemDefinitionModelClient systemDefinitionClient =
                (ISystemDefinitionModelClient) repository.getClientLibrary(ISystemDefinitionModelClient.class);

            // Items are collected in a fixed order: given definition, given list, handle, handle
            // list, UUID, UUID list. Duplicates across selectors are not removed from the list.
            List<IFunctionDefinition> itemList = new ArrayList<IFunctionDefinition>();

            if (definition != null)
                itemList.add(definition);

            if (definitionList != null)
                itemList.addAll(definitionList);

            if (definitionHandle != null)
                itemList.add((IFunctionDefinition)systemDefinitionClient.fetchSystemDefinitionComplete(definitionHandle, false, monitor));

            if (definitionHandleList != null)
                itemList.addAll(systemDefinitionClient.fetchSystemDefinitionsComplete(definitionHandleList, false, monitor));

            if (definitionUuid != null) {
                // Builds a handle of the function-definition item type from the UUID string, with
                // no state id, so the fetch returns the current state.
                ISystemDefinitionHandle handle =
                    (ISystemDefinitionHandle)IFunctionDefinition.ITEM_TYPE.createItemHandle(UUID.valueOf(definitionUuid), null);
                itemList.add((IFunctionDefinition)systemDefinitionClient.fetchSystemDefinitionComplete(handle, false, monitor));
            }

            if (definitionUuidList != null) {
                // All UUIDs are turned into handles first, so the list costs one batched fetch
                // instead of one per UUID.
                List<ISystemDefinitionHandle> systemDefinitionHandles = new ArrayList<ISystemDefinitionHandle>();
                for (String uuid : definitionUuidList) {
                    systemDefinitionHandles.add((ISystemDefinitionHandle)IFunctionDefinition.ITEM_TYPE.createItemHandle(UUID.valueOf(uuid), null));
                }
                itemList.addAll(systemDefinitionClient.fetchSystemDefinitionsComplete(systemDefinitionHandles, false, monitor));
            }

            // Drops nulls from any source, including caller-supplied definitionList entries and
            // fetch results.
            itemList.removeAll(Collections.singleton(null));

            // Convert list to map(s) for more efficient lookups

            Map<String,IFunctionDefinition> itemMapByName = new HashMap<String,IFunctionDefinition>();
            Map<String,IFunctionDefinition> itemMapByUuid = new HashMap<String,IFunctionDefinition>();
            for (Object object : itemList) {

                IFunctionDefinition item = (IFunctionDefinition)object;

                if (itemCacheItem.hasItemMapByName()) {
                    String itemName = item.getName().trim();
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

            // Marks the entry as holding only part of the set, so a later lookup can tell that it
            // may not contain every definition.
            itemCacheItem.setPartial();

            // Always appending item attributes to preserve any known attributes

            if (itemCacheItem.hasItemList())
                itemCacheItem.addAllItemList(itemList);
            // This path never clears the entry and never calls setUsage, addUsage or
            // setPlatformEntry, so the append and usage fields have no effect here.
            if (itemCacheItem.hasItemMapByName())
                itemCacheItem.addAllItemMapByName(itemMapByName);
            if (itemCacheItem.hasItemMapByUuid())
                itemCacheItem.addAllItemMapByUuid(itemMapByUuid);

            if (returnItemList)
                this.itemList = itemList;

        }

        if (dbg.isDebug())
            Debug.leave(dbg, simpleName);

        // Returns the loader itself, so a Future from an executor yields this object.
        return this; // for Callable
    }

    //implements ICacheLoad

    /**
     * Set to true to add this item to the cache.
     *  If false, existing values in the item list for this platform and type are removed.
     */
    @Override
    public final void setAppend(final boolean append) {
        // Read only by the complete-load branch of call(). The selective branch always appends.
        this.append = append;
    }
    
    /**
     * See ICacheLoad.setUsage(int usage)
     * Must be called to initialize the "usage count" for the item list loaded into the cache.
     */
    @Override
    public final void setUsage(final int usage) {
        // Passed to setUsage or addUsage on the cache entry, depending on append, and to
        // setPlatformEntry.
        this.usage = usage;
    }

}
