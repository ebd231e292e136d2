package com.ibm.team.enterprise.systemdefinition.client.cache;

import com.ibm.team.build.common.model.IBuildEngine;
import com.ibm.team.build.common.model.IBuildEngineHandle;
import com.ibm.team.build.extensions.client.util.BuildEngine;
import com.ibm.team.build.extensions.common.debug.Debug;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinition;
import com.ibm.team.process.common.IProcessAreaHandle;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * CacheLoad BuildEngine class - implements Callable using base interface for use in a thread environment.
 * <p>
 * This class loads ALL buildEngine definitions in the project area, or the ones given to it.
 * <p>
 * This class can be executed in a non-threaded environment by calling {@link ItemCacheLoadBuildEngine#execute()} method.
 * In which case, the results are returned for immediate use.
 * <p> 
 * This class can be executed in a threaded environment using the CacheLoad Controller {@link ItemCacheLoad}.
 * In which case, the resultant items are returned via the {@link ItemCacheItemBuildEngine} object.
 * <p>
 */
public class ItemCacheLoadBuildEngine implements ICacheLoad, ICacheLoadExecute<IBuildEngine>, Callable<ICacheLoad> {
    
    //  Attributes
    
    /**
     * ItemCacheItemBuildEngine object for this instance
     * <p>
     */
    final private ItemCacheItemBuildEngine itemCacheItem;
    
    /**
     * ITeamRepository object for this instance
     * <p>
     */
    final private ITeamRepository repository;
    
    /**
     * IProcessAreaHandle object for this instance
     * <p>
     */
    final private IProcessAreaHandle processArea;
    
    /**
     * Process Area UUID for this instance
     * <p>
     */
    final private String processAreaId;
    
    /**
     * Platform object for this instance
     * <p>
     */
    final private ISystemDefinition.Platform platform;
    
    /**
     * IBuildEngine object for this instance
     * <p>
     */
    final private IBuildEngine item;
    
    /**
     * List of IBuildEngine for this instance
     * <p>
     */
    final private List<IBuildEngine> items;
    
    /**
     * IBuildEngineHandle object for this instance
     * <p>
     */
    final private IBuildEngineHandle itemHandle;
    
    /**
     * List of IBuildEngineHandle for this instance
     * <p>
     */
    final private List<IBuildEngineHandle> itemHandles;
    
    /**
     * Item UUID string object for this instance
     * <p>
     */
    final private String itemString;
    
    /**
     * List of Item UUID string for this instance
     * <p>
     */
    final private List<String> itemStrings;
    
    /**
     * Boolean indicating whether appending to the initial cache load
     * <p>
     */
    private boolean append;
    
    /**
     * ItemCacheItem usage information, -1 indicates complete cache load
     * <p>
     */
    private int usage = -1;
    
    /**
     * Whether the loaded items are also returned to the caller of {@link ItemCacheLoadBuildEngine#execute()}
     * <p>
     */
    private boolean returnItemList;
    
    /**
     * List of {@link IBuildEngine} items returned to the client
     * <p>
     */
    private List<IBuildEngine> itemList;
    
    /**
     * Debugger object for this instance
     * <p>
     */
    private final IDebugger dbg;
    
    /**
     * buildEngine Simple name for debugger.
     * <p>
     */
    private final String simpleName;
    
    /**
     * Progress Monitor for this instance
     * <p>
     */
    private final IProgressMonitor monitor;
    
    //  Methods

    /**
     * {@link ItemCacheLoadBuildEngine} constructor
     * <p>
     * @param repository           {@link ITeamRepository}
     * @param processArea          {@link IProcessAreaHandle}
     * @param platform             {@link ISystemDefinition.Platform}
     * @param itemCacheItem        {@link ItemCacheItemBuildEngine}
     * @param item                 {@link IBuildEngine}
     * @param items                {@link IBuildEngine}
     * @param itemHandle           {@link IBuildEngineHandle}
     * @param itemHandles          {@link IBuildEngineHandle}
     * @param itemString           {@link String}
     * @param itemStrings          {@link String}
     * @param dbg                  {@link IDebugger}
     * <p>
     */
    public ItemCacheLoadBuildEngine(
                        ITeamRepository repository, 
                        IProcessAreaHandle processArea, 
                        ISystemDefinition.Platform platform, 
                        ItemCacheItemBuildEngine itemCacheItem, 
                        IBuildEngine item, 
                        List<IBuildEngine> items, 
                        IBuildEngineHandle itemHandle, 
                        List<IBuildEngineHandle> itemHandles, 
                        String itemString, 
                        List<String> itemStrings, 
                        IDebugger dbg
                        ) {
        // If all six selectors (item, items, itemHandle, itemHandles, itemString, itemStrings) are
        // null, call() loads every build engine. Otherwise it loads only the given ones, combined
        // from every non-null selector.
        this.repository = repository;
        this.processArea = processArea;
        // A null process area gives a null id. A full load then queries handles without a process
        // area.
        this.processAreaId = processArea == null ? null : processArea.getItemId().getUuidValue();
        this.platform = platform;
        this.itemCacheItem = itemCacheItem;
        this.item = item;
        this.items = items;
        this.itemHandle = itemHandle;
        this.itemHandles = itemHandles;
        this.itemString = itemString;
        this.itemStrings = itemStrings;
        this.dbg = dbg;
        this.simpleName = getClass().getSimpleName();
        this.monitor = new NullProgressMonitor();
    }
    
    /**
     * Call method to implement executable method as part of Callable execution
     * <p>
     * This should be called by the controller.
     * <p>
     * In a threaded environment, interface {@link java.util.concurrent.ExecutorService} would typically be setup by a controller.
     * <p>
     * In this environment, {@link ItemCacheLoad} is the controller.
     * <p>
     * @see ItemCacheLoadBuildEngine#execute()
     * <p>
     * @return ICacheLoad
     * <p>
     * @throws Exception
     */
    @Override
    public ICacheLoad call() throws Exception {
        // call() returns this so ItemCacheLoad can match the completed result to the submitted
        // request. The loaded list reaches a caller only through execute().
        if (dbg.isDebug()) {
            Debug.enter(dbg, new String[]{simpleName});
        }

        //  Assume the intention is to get the whole list of objects
        if (item == null && items == null && itemHandle == null && itemHandles == null && itemString == null && itemStrings == null) {

            //  Get the entire set of Handles for the current project area
            List<IBuildEngineHandle> itemHandles = 
                    processArea == null ? 
                    BuildEngine.getBuildEngineHandles(repository, monitor, dbg) :
                    BuildEngine.getBuildEngineHandles(repository, processArea, monitor, dbg);

            //  Get the entire set of objects for the current project area
            List<IBuildEngine> itemList = BuildEngine.getBuildEngines(repository, itemHandles, monitor, dbg);

            //  Remove all null values
            itemList.removeAll(Collections.singleton(null));

            //  Create the HashMap lists
            Map<String, IBuildEngine> itemMapByName = new HashMap<String, IBuildEngine>();
            // On this path the local itemHandles, filled from the handle query, shadows the field,
            // which is null here.
            Map<String, IBuildEngine> itemMapByUuid = new HashMap<String, IBuildEngine>();
            for (IBuildEngine item : itemList) {
                
                //  IBuildEngine to be returned in a HashMap, against name
                if (itemCacheItem.hasItemMapByName()) {
                    // The map is keyed by getId(). Engines sharing an id leave only the later one
                    // in the map, while the list keeps both.
                    String itemName = item.getId();
                    itemMapByName.put(itemName, item);
                }
                //  IBuildEngine to be returned in a HashMap, against UUID
                if (itemCacheItem.hasItemMapByUuid()) {
                    String itemUuid = item.getItemId().getUuidValue();
                    itemMapByUuid.put(itemUuid, item);
                }
            }

            // These fields are overwritten on every load, and the item handle fields always end up
            // null.
            itemCacheItem.setRepository(repository);
            itemCacheItem.setRepositoryId(repository.getId().getUuidValue());
            itemCacheItem.setProcessArea(processArea);
            itemCacheItem.setProcessAreaId(processAreaId);
            itemCacheItem.setItemHandle(null);
            itemCacheItem.setItemHandleId(null);

            //  If this is only a partial cache, set the isComplete false
            if (usage == -1) {
                // Only a usage of -1 marks the cache item complete. Any other value marks it
                // partial, even after loading every engine.
                itemCacheItem.setComplete();
            } else {
                itemCacheItem.setPartial();
            }
            
            // Without append, clearing must come before the new lists and platform entry are
            // stored, or earlier content would remain alongside this load.
            if (!append) {
                //  Trim the cache of existing objects
                itemCacheItem.clear();
                itemCacheItem.clearPlatformEntry();

                //  Record the usage
                itemCacheItem.setUsage(usage);
                
                // The platform entry is set in both branches, with the same platform, usage and
                // list.
                itemCacheItem.setPlatformEntry(platform, usage, itemList);
                
                //  Set the utility lists
                if (itemCacheItem.hasItemList()) {
                    itemCacheItem.setItemList(itemList);
                }
                if (itemCacheItem.hasItemMapByName()) {
                    itemCacheItem.setItemMapByName(itemMapByName);
                }
                if (itemCacheItem.hasItemMapByUuid()) {
                    itemCacheItem.setItemMapByUuid(itemMapByUuid);
                }
            } else {
                //  Add to the recorded usage
                itemCacheItem.addUsage(usage);
                
                itemCacheItem.setPlatformEntry(platform, usage, itemList);
                
                //  Add the utility lists
                if (itemCacheItem.hasItemList()) {
                    itemCacheItem.addAllItemList(itemList);
                } 
                if (itemCacheItem.hasItemMapByName()) {
                    itemCacheItem.addAllItemMapByName(itemMapByName);
                }
                if (itemCacheItem.hasItemMapByUuid()) {
                    itemCacheItem.addAllItemMapByUuid(itemMapByUuid);
                }
            }
            
            //  Set the client supplied list
            if (returnItemList) {
                // The list is kept only when execute() set returnItemList. A load run through
                // ItemCacheLoad leaves its results only in the cache item.
                this.itemList = itemList;
            }
        } else {

            //  Retrieve a list of defined values
            List<IBuildEngine> itemList = new ArrayList<IBuildEngine>();
            // Every non-null selector adds to the list. For example, one engine plus a list of two
            // gives three entries. Duplicates are kept.
            if (item != null) {
                itemList.add(item);
            }
            if (items != null) {
                itemList.addAll(items);
            }
            if (itemHandle != null) {
                // A repository lookup that returns null is dropped by the removeAll below.
                itemList.add(BuildEngine.getBuildEngine(repository, itemHandle, monitor, dbg));
            }
            if (itemHandles != null) {
                itemList.addAll(BuildEngine.getBuildEngines(repository, itemHandles, monitor, dbg));
            }
            if (itemString != null) {
                itemList.add(BuildEngine.getBuildEngine(repository, itemString, monitor, dbg));
            }
            if (itemStrings != null) {
                itemList.addAll(BuildEngine.getBuildEngines(repository, itemStrings, monitor, dbg));
            }
            
            //  Remove all null values
            itemList.removeAll(Collections.singleton(null));

            //  Create the maps
            Map<String, IBuildEngine> itemMapByName = new HashMap<String, IBuildEngine>();
            Map<String, IBuildEngine> itemMapByUuid = new HashMap<String, IBuildEngine>();
            for (IBuildEngine item : itemList) {
                
                //  IBuildEngine to be returned in a HashMap, against name
                if (itemCacheItem.hasItemMapByName()) {
                    String itemName = item.getId();
                    itemMapByName.put(itemName, item);
                }
                //  IBuildEngine to be returned in a HashMap, against UUID
                if (itemCacheItem.hasItemMapByUuid()) {
                    String itemUuid = item.getItemId().getUuidValue();
                    itemMapByUuid.put(itemUuid, item);
                }
            }
            
            itemCacheItem.setRepository(repository);
            itemCacheItem.setRepositoryId(repository.getId().getUuidValue());
            itemCacheItem.setProcessArea(processArea);
            itemCacheItem.setProcessAreaId(processAreaId);
            itemCacheItem.setItemHandle(null);
            itemCacheItem.setItemHandleId(null);
            // A selective load is always partial. It ignores append and usage, and never clears
            // existing content.
            itemCacheItem.setPartial();

            //  Add the utility lists
            if (itemCacheItem.hasItemList()) {
                // Items are only added, so existing entries remain.
                itemCacheItem.addAllItemList(itemList);
            } 
            if (itemCacheItem.hasItemMapByName()) {
                itemCacheItem.addAllItemMapByName(itemMapByName);
            }
            if (itemCacheItem.hasItemMapByUuid()) {
                itemCacheItem.addAllItemMapByUuid(itemMapByUuid);
            }
            //  Set the client supplied list
            if (returnItemList) {
                this.itemList = itemList;
            }
        }
        if (dbg.isDebug()) {
            Debug.leave(dbg, new String[]{simpleName});
        }
        return this;
    }

    /**
     * Execution method.
     * <p>
     * This should be called by a client program.
     * <p>
     * This calls the {@link ItemCacheLoadBuildEngine#call()} method.
     * <p>
     * @return List of {@link IBuildEngine} objects
     * <p>
     * @throws TeamRepositoryException
     */
    @Override
    public List<IBuildEngine> execute() throws TeamRepositoryException {
        // The flag must be set before call() for the result list to be kept. The load runs on the
        // calling thread, and any exception is wrapped in a TeamRepositoryException.
        returnItemList = true;
        try {
            call();
        } catch (Exception e) {
            throw new TeamRepositoryException(e);
        }
        return itemList;
    }

    /**
     * Set the append indicator
     * <p>
     * @param append boolean indicating whether the load is initial to the cache or is an append
     */
    @Override
    public final void setAppend(boolean append){
        // Set this before the load runs. Only the full-load path reads it.
        this.append = append;
    }

    /**
     * Set the usage value (-1 for full cache)
     * <p>
     * @param usage int usage indicator (-1 for full cache)
     */
    @Override
    final public void setUsage(int usage) {
        // Only the full-load path reads this. -1 marks the cache item complete.
        this.usage = usage;
    }
    
}
