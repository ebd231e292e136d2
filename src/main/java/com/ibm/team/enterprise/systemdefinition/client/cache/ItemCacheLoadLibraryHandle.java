/*
 * Loads handles of IBM i resource definitions for a whole project area into an
 * ItemCacheItemLibraryHandle. Callers set append and usage first, then run call(), for example on
 * an executor thread, or run execute() to also get the list back. The query itself ignores
 * platform, which only labels the platform entry written to the cache. When the cache item wants a
 * name map, small-profile items are fetched so their names can be read; otherwise bare handles are
 * fetched. The results then replace or merge into the cache item's list and maps according to
 * append.
 */
package com.ibm.team.enterprise.systemdefinition.client.cache;

import com.ibm.team.build.extensions.common.debug.Debug;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.enterprise.systemdefinition.client.ISystemDefinitionModelClient;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.IIBMiResourceDefinition;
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
 * A load operation for an ItemCache. Implements Callable allowing loads to be done in
 * separate threads.
 * 
 */
public class ItemCacheLoadLibraryHandle implements ICacheLoad, ICacheLoadExecute<ISystemDefinitionHandle>,
        Callable<ICacheLoad>
{

    /**
     * Cache entry this load fills; its has... flags pick the fetch kind and the views written.
     */
    private final ItemCacheItemLibraryHandle itemCacheItem;
    private final ITeamRepository repository;
    private final IProjectAreaHandle projectArea;
    private final ISystemDefinition.Platform platform;

    /**
     * False clears and replaces the cache item's content, true merges into it.
     */
    private boolean append;
    /**
     * Query usage; -1 marks the cache item complete and any other value marks it partial.
     */
    private int usage;
    /**
     * Set only by execute(); when true, call() keeps its result in itemList for execute() to
     * return.
     */
    private boolean returnItemList;
    private List<ISystemDefinitionHandle> itemList;

    private final IDebugger dbg;
    private final String simpleName;

    private final IProgressMonitor monitor;

    public ItemCacheLoadLibraryHandle(final ITeamRepository repository, final IProjectAreaHandle projectArea,
            final ISystemDefinition.Platform platform, final ItemCacheItemLibraryHandle itemCacheItem, final IDebugger dbg)
    {

        // Default -1, so a load run without setUsage covers all usages and is marked complete.
        this.usage = -1;

        this.repository = repository;
        this.projectArea = projectArea;
        this.platform = platform;
        this.itemCacheItem = itemCacheItem;

        this.dbg = dbg;
        this.simpleName = getClass().getSimpleName();

        this.monitor = new NullProgressMonitor();
    }

    /**
     * Runs call() on the calling thread and wraps any exception in a TeamRepositoryException.
     */
    @Override
    public List<ISystemDefinitionHandle> execute() throws TeamRepositoryException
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

    @Override
    public ICacheLoad call() throws Exception
    {

        if (dbg.isDebug())
        {
            Debug.enter(dbg, simpleName);
        }

        ISystemDefinitionModelClient systemDefinitionClient = (ISystemDefinitionModelClient) repository
                .getClientLibrary(ISystemDefinitionModelClient.class);

        List<ISystemDefinitionHandle> itemList;
        if (itemCacheItem.hasItemMapByName())
        {
            /*
             * names are needed for the name map, so fetch items with the small profile instead of bare handles
             */
            itemList = new ArrayList<ISystemDefinitionHandle>(systemDefinitionClient.findSystemDefinitions(
                    IIBMiResourceDefinition.ITEM_TYPE, projectArea, usage, false,
                    Arrays.asList(com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinition.SMALL_PROFILE),
                    monitor));
        }
        else
        {
            // Bare handles carry no name, which is fine because names are read only under the same
            // hasItemMapByName flag checked above.
            itemList = systemDefinitionClient.findSystemDefinitionHandles(IIBMiResourceDefinition.ITEM_TYPE,
                    projectArea, usage, false, monitor);
        }

        Map<String, ISystemDefinitionHandle> itemMapByName = new HashMap<String, ISystemDefinitionHandle>();
        Map<String, ISystemDefinitionHandle> itemMapByUuid = new HashMap<String, ISystemDefinitionHandle>();

        // For duplicate trimmed names, HashMap.put keeps the later handle in list order.
        for (ISystemDefinitionHandle item : itemList)
        {

            if (itemCacheItem.hasItemMapByName())
            {
                // This cast relies on the branch above having fetched full small-profile items for
                // the name map.
                String itemName = ((com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinition) item)
                        .getName().trim();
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
        // Handle fields are nulled because the entry covers the whole project area rather than one
        // item.
        itemCacheItem.setItemHandle(null);
        itemCacheItem.setItemHandleId(null);

        // Example: usage 0 from setLibraryUsageObject marks the cache partial.
        if (usage == -1)
        {
            itemCacheItem.setComplete();
        }
        else
        {
            itemCacheItem.setPartial();
        }

        if (append == false)
        {

            // Replace path: contents and platform entry are cleared before the new usage, entry
            // and views are written.
            itemCacheItem.clear();
            itemCacheItem.clearPlatformEntry();

            itemCacheItem.setUsage(usage);
            // Platform is stored as given, a null value included, although the query above did not
            // filter by it.
            itemCacheItem.setPlatformEntry(platform, usage, itemList);

            if (itemCacheItem.hasItemList() == true)
            {
                itemCacheItem.setItemList(itemList);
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

            // Append path: adds this usage and merges the new handles and maps into the existing
            // content.
            itemCacheItem.addUsage(usage);
            itemCacheItem.setPlatformEntry(platform, usage, itemList);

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
        }

        if (returnItemList == true)
        {
            this.itemList = itemList;
        }

        if (dbg.isDebug())
        {
            Debug.leave(dbg, simpleName);
        }

        // Returns this load, so an executor Future yields the finished ICacheLoad.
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
