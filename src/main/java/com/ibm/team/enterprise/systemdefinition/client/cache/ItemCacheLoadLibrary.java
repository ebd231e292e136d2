/*
 * Loads IBM i resource definitions into an ItemCacheItemLibrary. It loads either every definition
 * of the project area for the requested platform or only the definitions given to the constructor.
 * Callers set append and usage first, then run call(), for example on an executor thread, or run
 * execute() to also get the loaded list back. call() takes the full-query path only when all six
 * definition inputs are null, and that path replaces or merges cache content according to append.
 * The targeted path fetches the given items and always merges. Both paths drop nulls, build name
 * and UUID maps only when the cache item asks for them, and stamp the repository and project area
 * onto the cache item.
 */
package com.ibm.team.enterprise.systemdefinition.client.cache;

import com.ibm.team.build.extensions.common.debug.Debug;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.enterprise.systemdefinition.client.ISystemDefinitionModelClient;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.IIBMiResourceDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.IResourceDefinition;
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
 * A load operation for an ItemCache. Implements Callable allowing loads to be done in
 * separate threads.
 * 
 */
public class ItemCacheLoadLibrary implements ICacheLoad, ICacheLoadExecute<IResourceDefinition>, Callable<ICacheLoad>
{

    /**
     * Cache entry this load fills; its hasItemList, hasItemMapByName and hasItemMapByUuid flags
     * decide which views are written.
     */
    private final ItemCacheItemLibrary itemCacheItem;
    private final ITeamRepository repository;
    private final IProjectAreaHandle projectArea;
    private final ISystemDefinition.Platform platform;

    /**
     * Six optional inputs naming specific definitions; if any one is non-null, call() loads only
     * these and skips the project-area query.
     */
    private final IResourceDefinition definition;
    private final List<IResourceDefinition> definitionList;
    private final ISystemDefinitionHandle definitionHandle;
    private final List<ISystemDefinitionHandle> definitionHandleList;
    private final String definitionUuid;
    private final List<String> definitionUuidList;

    /**
     * False clears the cache item and replaces its content, true merges into it; only the
     * full-query path reads this.
     */
    private boolean append;
    /**
     * Passed to the project-area query; -1 marks the cache item complete and any other value marks
     * it partial.
     */
    private int usage;
    /**
     * Set only by execute(); when true, call() keeps its result in itemList, so a plain call()
     * leaves itemList null.
     */
    private boolean returnItemList;
    private List<IResourceDefinition> itemList;

    private final IDebugger dbg;
    private final String simpleName;

    /**
     * Repository calls get a no-op monitor, so this load reports no progress and cannot be
     * cancelled through it.
     */
    private final IProgressMonitor monitor;

    public ItemCacheLoadLibrary(final ITeamRepository repository, final IProjectAreaHandle projectArea,
            final ISystemDefinition.Platform platform, final ItemCacheItemLibrary itemCacheItem, final IResourceDefinition definition,
            final List<IResourceDefinition> definitionList, final ISystemDefinitionHandle definitionHandle,
            final List<ISystemDefinitionHandle> definitionHandleList, final String definitionUuid,
            final List<String> definitionUuidList, final IDebugger dbg)
    {

        // Default -1, so a load run without setUsage queries all usages and marks the cache
        // complete.
        this.usage = -1;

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

    /**
     * Runs call() on the calling thread and wraps any exception, a TeamRepositoryException
     * included, in a new TeamRepositoryException.
     */
    @Override
    public List<IResourceDefinition> execute() throws TeamRepositoryException
    {

        returnItemList = true;

        try
        {
            call();
        }
        catch (Exception e)
        {
            throw new TeamRepositoryException(e);
        }

        return itemList;
    }

    /**
     * Returns this load itself, so a Future from an executor yields the finished ICacheLoad.
     */
    @Override
    public ICacheLoad call() throws Exception
    {

        if (dbg.isDebug())
        {
            Debug.enter(dbg, simpleName);
        }

        // The full-query path runs only when no definition, handle or UUID input was supplied.
        if (definition == null && definitionList == null && definitionHandle == null && definitionHandleList == null
                && definitionUuid == null && definitionUuidList == null)
        {

            ISystemDefinitionModelClient systemDefinitionClient = (ISystemDefinitionModelClient) repository
                    .getClientLibrary(ISystemDefinitionModelClient.class);

            List<?> itemList = null;

            /*
             * if platform is null, get items for all platforms
             */
            if (platform == null)
            {

                // A null platform and ibmi run the same query, since IBM i resource definitions
                // are the only type loaded here.
                itemList = systemDefinitionClient.findSystemDefinitionsComplete(IIBMiResourceDefinition.ITEM_TYPE,
                        projectArea, usage, false, monitor);
            }
            /*
             * if requested platform is ibmi, get items for ibmi
             */
            else if (platform.equals(ISystemDefinition.Platform.ibmi))
            {

                itemList = systemDefinitionClient.findSystemDefinitionsComplete(IIBMiResourceDefinition.ITEM_TYPE,
                        projectArea, usage, false, monitor);
            }
            /*
             * any other platform returns an empty list
             */
            else
            {

                // Any other platform gets an empty list, yet still clears the cache (when not
                // appending) and records an empty platform entry.
                itemList = new ArrayList<IResourceDefinition>();
            }

            /*
             * remove null values
             */
            itemList.removeAll(Collections.singleton(null));

            // Both maps are created every time but filled only for the views the cache item wants;
            // for duplicate trimmed names, such as "LIB1 " and "LIB1", HashMap.put keeps the later
            // item in list order.
            Map<String, IResourceDefinition> itemMapByName = new HashMap<String, IResourceDefinition>();
            Map<String, IResourceDefinition> itemMapByUuid = new HashMap<String, IResourceDefinition>();

            for (IResourceDefinition item : (List<IResourceDefinition>) itemList)
            {

                if (itemCacheItem.hasItemMapByName())
                {
                    String itemName = item.getName().trim();
                    itemMapByName.put(itemName, item);
                }

                if (itemCacheItem.hasItemMapByUuid())
                {
                    String itemUuid = item.getItemId().getUuidValue();
                    itemMapByUuid.put(itemUuid, item);
                }
            }

            // The handle fields are nulled because the entry holds a project-area-wide set rather
            // than one item.
            itemCacheItem.setRepository(repository);
            itemCacheItem.setRepositoryId(repository.getId().getUuidValue());
            itemCacheItem.setProcessArea(projectArea);
            itemCacheItem.setProcessAreaId(projectArea.getItemId().getUuidValue());
            itemCacheItem.setItemHandle(null);
            itemCacheItem.setItemHandleId(null);

            // Example: setLibraryUsageExisting gives usage 1, so this load marks the cache
            // partial.
            if (usage == -1)
            {
                itemCacheItem.setComplete();
            }
            else
            {
                itemCacheItem.setPartial();
            }

            // Replace path: the contents and the platform entry are both cleared before the new
            // usage, entry and views are written.
            if (append == false)
            {

                itemCacheItem.clear();
                itemCacheItem.clearPlatformEntry();

                itemCacheItem.setUsage(usage);
                itemCacheItem.setPlatformEntry(platform, usage, (List) itemList);

                if (itemCacheItem.hasItemList() == true)
                {
                    itemCacheItem.setItemList((List) itemList);
                }

                if (itemCacheItem.hasItemMapByName() == true)
                {
                    itemCacheItem.setItemMapByName(itemMapByName);
                }

                if (itemCacheItem.hasItemMapByUuid() == true)
                {
                    itemCacheItem.setItemMapByUuid(itemMapByUuid);
                }
            }
            else
            {

                // Append path: records one more usage and merges the new list and maps into what
                // the cache item already holds.
                itemCacheItem.addUsage(usage);
                itemCacheItem.setPlatformEntry(platform, usage, (List) itemList);

                if (itemCacheItem.hasItemList() == true)
                {
                    itemCacheItem.addAllItemList((List) itemList);
                }

                if (itemCacheItem.hasItemMapByName() == true)
                {
                    itemCacheItem.addAllItemMapByName(itemMapByName);
                }

                if (itemCacheItem.hasItemMapByUuid() == true)
                {
                    itemCacheItem.addAllItemMapByUuid(itemMapByUuid);
                }
            }

            if (returnItemList == true)
            {
                this.itemList = (List<IResourceDefinition>) itemList;
            }
        }
        else
        {

            /*
             * don't need list of items for all platforms, get items by querying for specific objects
             */
            ISystemDefinitionModelClient systemDefinitionClient = (ISystemDefinitionModelClient) repository
                    .getClientLibrary(ISystemDefinitionModelClient.class);

            // Targeted path: items are gathered in input order (direct objects, single handle,
            // handle list, single UUID, UUID list); a definition given twice stays twice in the
            // list but appears once in each map.
            List<IResourceDefinition> itemList = new ArrayList<IResourceDefinition>();

            if (definition != null)
            {
                itemList.add(definition);
            }

            if (definitionList != null)
            {
                itemList.addAll(definitionList);
            }

            if (definitionHandle != null)
            {
                // Fetches the full definition for the handle and casts it to a resource
                // definition.
                itemList.add((IResourceDefinition) systemDefinitionClient.fetchSystemDefinitionComplete(
                        definitionHandle, false, monitor));
            }

            if (definitionHandleList != null)
            {
                itemList.addAll(systemDefinitionClient.fetchSystemDefinitionsComplete(definitionHandleList, false,
                        monitor));
            }

            if (definitionUuid != null)
            {
                // The UUID string becomes a handle of the IBM i resource definition type before
                // the fetch.
                itemList.add((IResourceDefinition) systemDefinitionClient.fetchSystemDefinitionComplete(
                        (ISystemDefinitionHandle) IIBMiResourceDefinition.ITEM_TYPE.createItemHandle(
                                UUID.valueOf(definitionUuid), null), false, monitor));
            }

            if (definitionUuidList != null)
            {

                // All UUIDs are turned into handles first, so they are fetched in one batch call.
                List<ISystemDefinitionHandle> systemDefinitionHandles = new ArrayList<ISystemDefinitionHandle>();

                for (String uuid : definitionUuidList)
                {
                    systemDefinitionHandles.add((ISystemDefinitionHandle) IIBMiResourceDefinition.ITEM_TYPE
                            .createItemHandle(UUID.valueOf(uuid), null));
                }

                itemList.addAll(systemDefinitionClient.fetchSystemDefinitionsComplete(systemDefinitionHandles, false,
                        monitor));
            }

            /*
             * remove null values
             */
            itemList.removeAll(Collections.singleton(null));

            Map<String, IResourceDefinition> itemMapByName = new HashMap<String, IResourceDefinition>();
            Map<String, IResourceDefinition> itemMapByUuid = new HashMap<String, IResourceDefinition>();

            for (IResourceDefinition item : itemList)
            {

                if (itemCacheItem.hasItemMapByName())
                {
                    String itemName = item.getName().trim();
                    itemMapByName.put(itemName, item);
                }

                if (itemCacheItem.hasItemMapByUuid())
                {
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

            // Always partial here, whatever usage holds, because only the named items were loaded;
            // usage and the platform entry are left untouched.
            itemCacheItem.setPartial();

            // Never clears the cache; the fetched items are always added to the existing content.
            if (itemCacheItem.hasItemList() == true)
            {
                itemCacheItem.addAllItemList(itemList);
            }

            if (itemCacheItem.hasItemMapByName() == true)
            {
                itemCacheItem.addAllItemMapByName(itemMapByName);
            }

            if (itemCacheItem.hasItemMapByUuid() == true)
            {
                itemCacheItem.addAllItemMapByUuid(itemMapByUuid);
            }

            if (returnItemList == true)
            {
                this.itemList = itemList;
            }
        }

        if (dbg.isDebug())
        {
            Debug.leave(dbg, simpleName);
        }

        return this;
    }

    @Override
    public final void setAppend(final boolean append)
    {
        this.append = append;
    }

    @Override
    public final void setUsage(final int usage)
    {
        this.usage = usage;
    }

    /**
     * Set usage value to search on.
     */
    public final void setLibraryUsageAll()
    {
        usage = -1;
    }

    /**
     * Set usage value to search on.
     */
    public final void setLibraryUsageObject()
    {
        usage = 0;
    }

    /**
     * Set usage value to search on.
     */
    public final void setLibraryUsageExisting()
    {
        usage = 1;
    }
}
