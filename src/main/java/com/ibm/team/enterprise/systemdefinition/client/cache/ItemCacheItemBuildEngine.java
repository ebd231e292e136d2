/*
 * Caches build engines in up to three stores chosen once at construction: a list, a map keyed by
 * engine id and a map keyed by the item's UUID string. add writes an item into every enabled
 * store, while each lookup or contains check picks one store by a fixed priority and falls back to
 * scanning another store's values when the preferred one is off. Alongside the stores it carries
 * repository, process area and item handle context, a completeness state, a set of usage codes and
 * lists cached per platform and usage. Both maps are synchronized maps, and the list is guarded by
 * locking on itself.
 */
package com.ibm.team.enterprise.systemdefinition.client.cache;

import com.ibm.team.build.common.model.IBuildEngine;
import com.ibm.team.build.extensions.common.ItemArrayList;
import com.ibm.team.build.extensions.common.util.Verification;
import com.ibm.team.enterprise.internal.systemdefinition.client.nls.Messages;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinition;
import com.ibm.team.process.common.IProcessAreaHandle;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.util.NLS;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The class for <b>ItemCacheItemBuildEngine</b> implements <code>ICacheItem&lt;IBuildEngine&gt;</code> object using template
 * class where <code>&lt;IBuildEngine&gt;</code> is <code>IBuildEngine</code>.
 */
@SuppressWarnings("rawtypes")
public class ItemCacheItemBuildEngine implements ICacheItem<IBuildEngine>, ICachePlatform<IBuildEngine>
{
    private ITeamRepository                                                    repository;
    private IProcessAreaHandle                                                 processArea;
    private IItemHandle                                                        itemHandle;
    private String                                                             repositoryId;
    private String                                                             processAreaId;
    private String                                                             itemHandleId;
    private boolean                                                            partial;
    private boolean                                                            standard;
    private boolean                                                            complete;

    /**
     * Fixed at construction. Every store method checks its flag first, so methods for a disabled
     * store return null or false, or do nothing.
     */
    private final boolean                                                      hasItemList;
    private final boolean                                                      hasItemMapByName;
    private final boolean                                                      hasItemMapByUuid;

    /**
     * Allocated only when the matching flag is true, so the reference for a disabled store stays
     * null for the life of the cache.
     */
    private ItemArrayList<IBuildEngine>                               itemList;
    private Map<String, IBuildEngine>                                 itemMapByName;
    private Map<String, IBuildEngine>                                 itemMapByUuid;

    /**
     * addUsage accumulates codes while setUsage replaces the whole set with one code. For example,
     * usages {1, 2} followed by setUsage(3) leaves {3}.
     */
    private final Set<Integer>                                                 usages         = new HashSet<Integer>();
    /**
     * Nested by platform, then by usage code, then the cached list. Unlike the stores, this is a
     * plain HashMap with no locking, and clear() empties it along with the stores.
     */
    private final Map<ISystemDefinition.Platform, Map<Integer, List<IBuildEngine>>> platformLists = new HashMap<ISystemDefinition.Platform, Map<Integer, List<IBuildEngine>>>();

    /**
     * Create an item cache from a template using List, Hash by name, or Hash by UUID.
     * 
     * @param hasItemList
     *            Create a standard template.
     * @param hasItemMapByName
     *            Create a named template.
     * @param hasItemMapByUuid
     *            Create a uuid map template.
     * @throws TeamRepositoryException
     */
    @SuppressWarnings("unchecked")
    public ItemCacheItemBuildEngine(boolean hasItemList, boolean hasItemMapByName, boolean hasItemMapByUuid)
            throws TeamRepositoryException
    {
        this.hasItemList = hasItemList;
        this.hasItemMapByName = hasItemMapByName;
        this.hasItemMapByUuid = hasItemMapByUuid;
        // At least one store must be enabled, otherwise no lookup would have a store to use. The
        // error message is built from the runtime class's simple name.
        if (!this.hasItemList && !this.hasItemMapByName && !this.hasItemMapByUuid)
        {
            throw new TeamRepositoryException(NLS.bind(Messages.ITEMCACHE_ITEM_EMPTY, getClass().getSimpleName())); 
        }
        if (this.hasItemList)
        {
            // The list is not wrapped like the maps, so every method below that reads or changes
            // it locks on the list itself.
            itemList = new ItemArrayList<IBuildEngine>();
        }
        if (this.hasItemMapByName)
        {
            // Single get, put, remove and size calls on these synchronized maps lock internally.
            // Iterating their values still needs an explicit lock on the map, which each scanning
            // method below takes.
            itemMapByName = Collections.synchronizedMap(new HashMap<String, IBuildEngine>());
        }
        if (this.hasItemMapByUuid)
        {
            itemMapByUuid = Collections.synchronizedMap(new HashMap<String, IBuildEngine>());
        }
    }

    public final void addUsage(int usage)
    {
        usages.add(usage);
    }

    public final boolean hasUsage(int usage)
    {
        return usages.contains(usage);
    }

    public final void setUsage(int usage)
    {
        usages.clear();
        usages.add(usage);
    }

    @Override
    public final List<IBuildEngine> getPlatformEntry(ISystemDefinition.Platform platform, Integer usage)
    {
        // Returns null both when the platform or usage has no entry and when a null list was
        // stored. hasPlatformEntry(platform, usage) tells these cases apart because it tests the
        // key.
        if (platformLists.containsKey(platform))
        {
            return platformLists.get(platform).get(usage);
        }
        return null;
    }

    @Override
    public final void clearPlatformEntry()
    {
        platformLists.clear();
    }

    @Override
    public final boolean hasPlatformEntry(ISystemDefinition.Platform platform)
    {
        return platformLists.containsKey(platform);
    }

    @Override
    public final boolean hasPlatformEntry(ISystemDefinition.Platform platform, Integer usage)
    {
        if (platformLists.containsKey(platform))
        {
            return platformLists.get(platform).containsKey(usage);
        }
        return false;
    }

    @Override
    public final void setPlatformEntry(ISystemDefinition.Platform platform, Integer usage, List<IBuildEngine> items)
    {
        // The inner map is created on first use for each platform. A later call for the same
        // platform and usage replaces the list stored earlier.
        if (!platformLists.containsKey(platform))
        {
            platformLists.put(platform, new HashMap<Integer, List<IBuildEngine>>());
        }
        platformLists.get(platform).put(usage, items);
    }

    @Override
    public final ITeamRepository getRepository()
    {
        return repository;
    }

    @Override
    public final IProcessAreaHandle getProcessArea()
    {
        return processArea;
    }

    @Override
    public final IItemHandle getItemHandle()
    {
        return itemHandle;
    }

    @Override
    public final String getRepositoryId()
    {
        return repositoryId;
    }

    @Override
    public final String getProcessAreaId()
    {
        return processAreaId;
    }

    @Override
    public final String getItemHandleId()
    {
        return itemHandleId;
    }

    /**
     * Both list getters hand out the live list, not a copy. Callers using it outside this class do
     * not hold the list lock.
     */
    @Override
    public final List<?> getList()
    {
        return itemList;
    }

    @Override
    public final List<IBuildEngine> getItemList()
    {
        return itemList;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Map<String, IBuildEngine> getItemMapByName()
    {
        return itemMapByName;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Map<String, IBuildEngine> getItemMapByUuid()
    {
        return itemMapByUuid;
    }

    @Override
    public final IBuildEngine get(IBuildEngine item)
    {
        IBuildEngine result = null;
        
        // Priority is list, then name map, then UUID map. The last branch is reached only when
        // neither the list nor the name map is on, and the constructor then guarantees the UUID
        // map is on.
        if (hasItemList)
        {
            result = getItemList(item);
        }
        else if (hasItemMapByName)
        {
            // The name map is keyed by engine id, but this branch finds the entry by scanning its
            // values with sameItemId, not by key.
            result = getItemMapByName(item);
        }
        else
        {
            result = getItemMapByUuid(item);
        }
        return result;
    }

    @Override
    public final IBuildEngine get(String item)
    {
        // A string that Verification.isUUID accepts is looked up as a UUID, and any other string
        // is taken as an engine id.
        if (Verification.isUUID(item))
        {
            return getUuid(item);
        }
        return getName(item);
    }

    @Override
    public final IBuildEngine getName(String name)
    {
        IBuildEngine result = null;
        
        // Falls back to getItemListByName when the name map is off. That method scans the list or,
        // without a list, the UUID map's values, so a lookup by name works with any single store
        // enabled.
        if (hasItemMapByName)
        {
            result = getItemMapByName(name);
        }
        else
        {
            result = getItemListByName(name);
        }
        return result;
    }

    @Override
    public final IBuildEngine getUuid(String uuid)
    {
        IBuildEngine result = null;
        
        // Mirrors getName: without the UUID map, getItemListByUuid scans the list or else the name
        // map's values.
        if (hasItemMapByUuid)
        {
            result = getItemMapByUuid(uuid);
        }
        else
        {
            result = getItemListByUuid(uuid);
        }
        return result;
    }

    @Override
    public final IBuildEngine getItemList(int location)
    {
        IBuildEngine result = null;
        
        if (hasItemList)
        {
            synchronized (itemList)
            {
                // With three items in the list, location 3 or higher returns null instead of
                // reaching get.
                if (location < itemList.size())
                {
                    result = itemList.get(location);
                }
            }
        }
        return result;
    }

    @Override
    public final IBuildEngine getItemList(IBuildEngine item)
    {
        IBuildEngine result = null;
        
        if (hasItemList)
        {
            synchronized (itemList)
            {
                // Matching is whatever ItemArrayList.get(IBuildEngine) does. The lock keeps the
                // list from changing during that call.
                result = itemList.get(item);
            }
        }
        return result;
    }

    @Override
    public final IBuildEngine getItemListByName(String name)
    {
        IBuildEngine result = null;
        
        if (name != null)
        {
            if (hasItemList)
            {
                synchronized (itemList)
                {
                    // Linear scan comparing the name with getId(). The first match in list order
                    // wins and the loop stops there. A null name skips every store and yields
                    // null.
                    for (IBuildEngine item : itemList)
                    {
                        if (name.equals(item.getId()))
                        {
                            result = item;
                            break;
                        }
                    }
                }
            }
            else if (hasItemMapByUuid)
            {
                // Reached only when the list is off. The scan over the synchronized map's values
                // holds the map's own lock so no put or remove can change the map mid-iteration.
                synchronized (itemMapByUuid)
                {
                    for (IBuildEngine item : itemMapByUuid.values())
                    {
                        if (name.equals(item.getId()))
                        {
                            result = item;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public final IBuildEngine getItemListByUuid(String uuid)
    {
        IBuildEngine result = null;
        
        if (uuid != null)
        {
            if (hasItemList)
            {
                synchronized (itemList)
                {
                    for (IBuildEngine item : itemList)
                    {
                        // Compares against the string form of the item's UUID, the same key add
                        // uses for the UUID map.
                        if (uuid.equals(item.getItemId().getUuidValue()))
                        {
                            result = item;
                            break;
                        }
                    }
                }
            }
            else if (hasItemMapByName)
            {
                synchronized (itemMapByName)
                {
                    for (IBuildEngine item : itemMapByName.values())
                    {
                        if (uuid.equals(item.getItemId().getUuidValue()))
                        {
                            result = item;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public final IBuildEngine getItemMapByName(String name)
    {
        IBuildEngine result = null;
        
        if (hasItemMapByName)
        {
            // Direct key lookup. The key is whatever was passed to addItemMapByName, which add
            // sets to getId().
            result = itemMapByName.get(name);
        }
        return result;
    }

    @Override
    public final IBuildEngine getItemMapByName(IBuildEngine itemArg)
    {
        IBuildEngine result = null;
        
        if (hasItemMapByName)
        {
            // sameItemId is called on the argument, so a match depends on the item's identity, not
            // on the key the entry was stored under.
            synchronized (itemMapByName)
            {
                for (IBuildEngine item : itemMapByName.values())
                {
                    if (itemArg.sameItemId(item))
                    {
                        result = item;
                        break;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public final IBuildEngine getItemMapByUuid(String uuid)
    {
        IBuildEngine result = null;
        
        if (hasItemMapByUuid)
            result = itemMapByUuid.get(uuid);
        return result;
    }

    @Override
    public final IBuildEngine getItemMapByUuid(IBuildEngine itemArg)
    {
        IBuildEngine result = null;
        
        if (hasItemMapByUuid)
        {
            synchronized (itemMapByUuid)
            {
                for (IBuildEngine item : itemMapByUuid.values())
                {
                    if (itemArg.sameItemId(item))
                    {
                        result = item;
                        break;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public final boolean hasRepository()
    {
        if (repository != null)
        {
            return true;
        }

        return false;
    }

    @Override
    public final boolean hasProcessArea()
    {
        if (processArea != null)
        {
            return true;
        }

        return false;
    }

    @Override
    public final boolean hasItemHandle()
    {
        if (itemHandle != null)
        {
            return true;
        }

        return false;
    }

    @Override
    public final boolean hasRepositoryId()
    {
        if (repositoryId != null)
        {
            return true;
        }

        return false;
    }

    @Override
    public final boolean hasProcessAreaId()
    {
        if (processAreaId != null)
        {
            return true;
        }

        return false;
    }

    @Override
    public final boolean hasItemHandleId()
    {
        if (itemHandleId != null)
        {
            return true;
        }

        return false;
    }

    @Override
    public final boolean hasItemList()
    {
        return hasItemList;
    }

    @Override
    public final boolean hasItemMapByName()
    {
        return hasItemMapByName;
    }

    @Override
    public final boolean hasItemMapByUuid()
    {
        return hasItemMapByUuid;
    }

    @Override
    public final boolean isPartial()
    {
        return partial;
    }

    @Override
    public final boolean isStandard()
    {
        return standard;
    }

    @Override
    public final boolean isComplete()
    {
        return complete;
    }

    @Override
    public final boolean isEmpty()
    {
        // A disabled store counts as empty, so the cache is empty when every enabled store has no
        // entries.
        if (isItemListEmpty() && isItemMapByNameEmpty() && isItemMapByUuidEmpty())
        {
            return true;
        }

        return false;
    }

    @Override
    public final boolean isItemListEmpty()
    {
        boolean result = true;
        
        if (hasItemList)
        {
            synchronized (itemList)
            {
                result = (itemList.size() == 0);
            }
        }
        return result;
    }

    @Override
    public final boolean isItemMapByNameEmpty()
    {
        // A single size() call relies on the synchronized map's internal lock, so no explicit
        // block is taken.
        return (hasItemMapByName ? itemMapByName.size() == 0 : true);
    }

    @Override
    public final boolean isItemMapByUuidEmpty()
    {
        return (hasItemMapByUuid ? itemMapByUuid.size() == 0 : true);
    }

    @Override
    public final void setRepository(ITeamRepository repository)
    {
        this.repository = repository;
    }

    @Override
    public final void setProcessArea(IProcessAreaHandle processArea)
    {
        this.processArea = processArea;
    }

    @Override
    public final void setItemHandle(IItemHandle itemHandle)
    {
        this.itemHandle = itemHandle;
    }

    @Override
    public final void setRepositoryId(String repositoryId)
    {
        this.repositoryId = repositoryId;
    }

    @Override
    public final void setProcessAreaId(String processAreaId)
    {
        this.processAreaId = processAreaId;
    }

    @Override
    public final void setItemHandleId(String itemHandleId)
    {
        this.itemHandleId = itemHandleId;
    }

    @Override
    public final void setPartial()
    {
        // Each of the three state setters leaves exactly one flag true. Before any of them is
        // called, all three flags are false.
        partial = true;
        standard = false;
        complete = false;
    }

    @Override
    public final void setStandard()
    {
        partial = false;
        standard = true;
        complete = false;
    }

    @Override
    public final void setComplete()
    {
        partial = false;
        standard = false;
        complete = true;
    }

    @Override
    public final void setItemList(List<IBuildEngine> itemList)
    {
        if (hasItemList)
        {
            // The existing list is cleared and refilled under one lock rather than replaced.
            // References handed out by getItemList therefore see the new content, and other
            // threads never see it half filled.
            synchronized (this.itemList)
            {
                this.itemList.clear();
                this.itemList.addAll(itemList);
            }
        }
    }

    @Override
    public final void setItemMapByName(Map<String, IBuildEngine> itemMapByName)
    {
        if (hasItemMapByName)
        {
            // Same clear-and-refill under the map's lock. Keys are taken from the argument as they
            // are, not rebuilt from the items.
            synchronized (this.itemMapByName)
            {
                this.itemMapByName.clear();
                this.itemMapByName.putAll(itemMapByName);
            }
        }
    }

    @Override
    public final void setItemMapByUuid(Map<String, IBuildEngine> itemMapByUuid)
    {
        if (hasItemMapByUuid)
        {
            synchronized (this.itemMapByUuid)
            {
                this.itemMapByUuid.clear();
                this.itemMapByUuid.putAll(itemMapByUuid);
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public final List<IBuildEngine> toItemList()
    {
        List<IBuildEngine> result = null;
        
        if (hasItemList)
        {
            synchronized (itemList)
            {
                // The copy is taken under the lock, so later changes to the returned list do not
                // touch the cache. Null comes back when the list store is off.
                result = new ItemArrayList(itemList);
            }
        }
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Map<String, IBuildEngine> toItemMapByName()
    {
        Map<String, IBuildEngine> result = null;
        
        if (hasItemMapByName)
        {
            synchronized (itemMapByName)
            {
                result = new HashMap<String, IBuildEngine>(itemMapByName);
            }
        }
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Map<String, IBuildEngine> toItemMapByUuid()
    {
        Map<String, IBuildEngine> result = null;
        
        if (hasItemMapByUuid)
        {
            synchronized (itemMapByUuid)
            {
                result = new HashMap<String, IBuildEngine>(itemMapByUuid);
            }
        }
        return result;
    }

    @Override
    public final void add(IBuildEngine item)
    {
        // Each enabled store gets the item: the list as is, the name map under getId() and the
        // UUID map under the UUID string. The three stores are updated one after another, not
        // under a shared lock.
        if (hasItemList)
            addItemList(item);
        if (hasItemMapByName)
            addItemMapByName(item.getId(), item);
        if (hasItemMapByUuid)
            addItemMapByUuid(item.getItemId().getUuidValue(), item);
    }

    @Override
    public final boolean addItemList(IBuildEngine item)
    {
        boolean result = false;
        
        if (hasItemList)
        {
            synchronized (itemList)
            {
                // removeAny runs before add inside the same lock, so no other thread sees the list
                // between removal and insertion. The result is the return value of add.
                itemList.removeAny(item);
                result = itemList.add(item);
            }
        }
        return result;
    }

    @Override
    public final void addItemMapByName(String name, IBuildEngine item)
    {
        if (hasItemMapByName)
            itemMapByName.put(name, item);
    }

    @Override
    public final void addItemMapByUuid(String uuid, IBuildEngine item)
    {
        if (hasItemMapByUuid)
            itemMapByUuid.put(uuid, item);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final boolean addAllItemList(List<IBuildEngine> items)
    {
        boolean result = false;
        
        if (hasItemList)
        {
            synchronized (itemList)
            {
                // Each incoming item the list already contains is removed first, then the whole
                // batch is appended in its given order, all while holding the list lock.
                for (Object item : items)
                {
                    if (((ItemArrayList)itemList).contains(item))
                    {
                        ((ItemArrayList)itemList).removeAny(item);
                    }
                }
                result = itemList.addAll(items);
            }
        }
        return result;
    }

    @Override
    public final void addAllItemMapByName(Map<String, IBuildEngine> items)
    {
        // putAll keeps existing keys that are absent from the argument and overwrites those that
        // are present.
        if (hasItemMapByName)
            itemMapByName.putAll(items);
    }

    @Override
    public final void addAllItemMapByUuid(Map<String, IBuildEngine> items)
    {
        if (hasItemMapByUuid)
            itemMapByUuid.putAll(items);
    }

    @Override
    public final void clear()
    {
        // Empties the stores and the platform lists. Usages, the context fields and the
        // completeness state are left unchanged.
        clearItemList();
        clearItemMapByName();
        clearItemMapByUuid();
        clearPlatformEntry();
    }

    @Override
    public final void clearItemList()
    {
        if (hasItemList)
        {
            synchronized (itemList)
            {
                itemList.clear();
            }
        }
    }

    @Override
    public final void clearItemMapByName()
    {
        if (hasItemMapByName)
            itemMapByName.clear();
    }

    @Override
    public final void clearItemMapByUuid()
    {
        if (hasItemMapByUuid)
            itemMapByUuid.clear();
    }

    @Override
    public final boolean contains(IBuildEngine item)
    {
        boolean result = false;
        
        // This uses the same store priority as get(IBuildEngine).
        if (hasItemList)
            result = itemListContains(item);
        else if (hasItemMapByName)
            result = itemMapByNameContains(item);
        else
            result = itemMapByUuidContains(item);
        return result;
    }

    @Override
    public final boolean contains(String item)
    {
        // Same routing as get(String): the UUID check decides between containsUuid and
        // containsName.
        if (Verification.isUUID(item))
            return containsUuid(item);
        return containsName(item);
    }

    @Override
    public final boolean contains(UUID item)
    {
        return containsUuid(item.getUuidValue());
    }

    @Override
    @SuppressWarnings("rawtypes")
    public final boolean containsAll(List<?> itemList)
    {
        boolean result = false;
        
        // A null or empty list gives false.
        if (itemList != null && itemList.size() > 0)
        {
            boolean search = true;
            Iterator<?> iterator = itemList.iterator();
            // Stops at the first null element or the first element not contained
            Object next;
            // The type of the first element picks one check that is used for every element. For
            // example, with [engineA, null, engineB] and engineA cached, engineA is found and the
            // null ends the loop with search still true. The result is true without engineB being
            // checked.
            if (itemList.get(0) instanceof IBuildEngine)
            {
                while (search && iterator.hasNext() && ((next = iterator.next()) != null))
                {
                    search = contains((IBuildEngine)next);
                }
            }
            else if (itemList.get(0) instanceof UUID)
            {
                while (search && iterator.hasNext() && ((next = iterator.next()) != null))
                {
                    search = contains((UUID)next);
                }
            }
            else if (itemList.get(0) instanceof String)
            {
                // For strings, only the first element is tested with Verification.isUUID, and the
                // rest are checked in that same mode.
                if (Verification.isUUID((String)itemList.get(0)))
                {
                    while (search && iterator.hasNext() && ((next = iterator.next()) != null))
                    {
                        search = containsUuid((String)next);
                    }
                }
                else
                {
                    while (search && iterator.hasNext() && ((next = iterator.next()) != null))
                    {
                        search = containsName((String)next);
                    }
                }
            }
            else
            {
                // A first element that is null or of any other type yields false.
                search = false;
            }
            result = search;
        }
        return result;
    }

    @Override
    public final boolean containsName(String name)
    {
        boolean result = false;
        
        // Same store choice as getName and getUuid: the keyed map when it is on, otherwise a scan.
        if (hasItemMapByName)
            result = itemMapByNameContains(name);
        else
            result = itemListContainsName(name);
        return result;
    }

    @Override
    public final boolean containsUuid(String uuid)
    {
        boolean result = false;
        
        if (hasItemMapByUuid)
            result = itemMapByUuidContains(uuid);
        else
            result = itemListContainsUuid(uuid);
        return result;
    }

    @Override
    public final boolean itemListContains(IBuildEngine item)
    {
        boolean result = false;
        
        if (hasItemList)
        {
            synchronized (itemList)
            {
                result = itemList.contains(item);
            }
        }
        return result;
    }

    @Override
    public final boolean itemListContainsName(String name)
    {
        boolean result = false;
        
        if (name != null)
        {
            if (hasItemList)
            {
                synchronized (itemList)
                {
                    for (IBuildEngine item : itemList)
                    {
                        if (name.equals(item.getId()))
                        {
                            result = true;
                            break;
                        }
                    }
                }
            }
            else if (hasItemMapByUuid)
            {
                // Fallback scan of the UUID map's values when the list is off. With neither the
                // list nor the UUID map the result stays false, but containsName calls this only
                // when the name map is off, so one of them is on.
                synchronized (itemMapByUuid)
                {
                    for (IBuildEngine item : itemMapByUuid.values())
                    {
                        if (name.equals(item.getId()))
                        {
                            result = true;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public final boolean itemListContainsUuid(String uuid)
    {
        boolean result = false;
        
        if (uuid != null)
        {
            if (hasItemList)
            {
                synchronized (itemList)
                {
                    for (IBuildEngine item : itemList)
                    {
                        if (uuid.equals(item.getItemId().getUuidValue()))
                        {
                            result = true;
                            break;
                        }
                    }
                }
            }
            else if (hasItemMapByName)
            {
                synchronized (itemMapByName)
                {
                    for (IBuildEngine item : itemMapByName.values())
                    {
                        if (uuid.equals(item.getItemId().getUuidValue()))
                        {
                            result = true;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public final boolean itemMapByNameContains(String name)
    {
        boolean result = false;
        
        if (hasItemMapByName)
            result = itemMapByName.containsKey(name);
        return result;
    }

    @Override
    public final boolean itemMapByNameContains(IBuildEngine itemArg)
    {
        boolean result = false;
        
        if (hasItemMapByName)
        {
            synchronized (itemMapByName)
            {
                for (IBuildEngine item : itemMapByName.values())
                {
                    // Null values are skipped, and sameItemId is called on the stored item rather
                    // than on the argument.
                    if (item != null && item.sameItemId(itemArg))
                    {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public final boolean itemMapByUuidContains(String uuid)
    {
        boolean result = false;
        
        if (hasItemMapByUuid)
            result = itemMapByUuid.containsKey(uuid);
        return result;
    }

    @Override
    public final boolean itemMapByUuidContains(IBuildEngine itemArg)
    {
        boolean result = false;
        
        if (hasItemMapByUuid)
        {
            synchronized (itemMapByUuid)
            {
                for (IBuildEngine item : itemMapByUuid.values())
                {
                    if (item != null && item.sameItemId(itemArg))
                    {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public final boolean removeItemList(IBuildEngine item)
    {
        boolean result = false;
        
        if (hasItemList)
        {
            synchronized (itemList)
            {
                // Removes from the list store only. The maps keep the item until
                // removeItemMapByName or removeItemMapByUuid is called with its key.
                result = itemList.remove(item);
            }
        }
        return result;
    }

    @Override
    public final void removeItemMapByName(String name)
    {
        if (hasItemMapByName)
            itemMapByName.remove(name);
    }

    @Override
    public final void removeItemMapByUuid(String uuid)
    {
        if (hasItemMapByUuid)
            itemMapByUuid.remove(uuid);
    }

}
