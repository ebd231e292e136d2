/*
 * Caches version definitions in up to three stores chosen at construction: an ordered
 * ItemArrayList, a map keyed by name, and a map keyed by UUID string. It also holds a map from
 * platform to usage to list, and a set of usage numbers. add writes an item into every enabled
 * store, while each lookup reads one store picked in a fixed order of preference, so lookups stay
 * correct whichever subset is enabled. Repository and process-area context fields and a three-way
 * load state are carried alongside the items but never read by the lookup code. Stores are locked
 * on the collection object itself for compound operations and for iteration.
 */
package com.ibm.team.enterprise.systemdefinition.client.cache;

import com.ibm.team.build.extensions.common.ItemArrayList;
import com.ibm.team.build.extensions.common.util.Verification;
import com.ibm.team.enterprise.internal.systemdefinition.client.nls.Messages;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.IVersionDefinition;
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
 * Every store accessor checks the matching has* flag before touching its field, because stores
 * that were not enabled are never allocated and stay null for the object's whole life.
 */
public class ItemCacheItemVersion implements ICacheItem<IVersionDefinition>, ICacheItemId<IVersionDefinition>, ICachePlatform<IVersionDefinition> {

    /**
     * Context handles and their string ids are null until a setter assigns them; the has* methods
     * below report only that null test and never derive one field from another.
     */
    private ITeamRepository     repository;
    private IProcessAreaHandle  processArea;
    private IItemHandle         itemHandle;
    private String              repositoryId;
    private String              processAreaId;
    private String              itemHandleId;
    /**
     * Load-state flags: all three start false, and once any of setPartial, setStandard or
     * setComplete has run, exactly one of them is true.
     */
    private boolean             partial;
    private boolean             standard;
    private boolean             complete;
    /**
     * Final flags fixed by the constructor; they decide which of the three store fields below are
     * allocated and which stores each lookup and add method uses.
     */
    private final boolean       hasItemList;
    private final boolean       hasItemMapByName;
    private final boolean       hasItemMapByUuid;
    private ItemArrayList<IVersionDefinition>   itemList;
    private Map<String, IVersionDefinition>     itemMapByName;
    private Map<String, IVersionDefinition>     itemMapByUuid;
    /**
     * Usage numbers recorded by addUsage and setUsage; clear() leaves this set untouched.
     */
    private final Set<Integer>                  usages = new HashSet<Integer>();
    /**
     * Two-level map: platform first, then usage number, then the cached list for that pair. The
     * inner maps are created on demand by setPlatformEntry.
     */
    private final Map<ISystemDefinition.Platform, Map<Integer, List<IVersionDefinition>>> platformLists = new HashMap<ISystemDefinition.Platform, Map<Integer, List<IVersionDefinition>>>();

    /**
     * Allocates only the stores whose flag is true, so a cache built with (true, false, false)
     * holds a list but has null name and UUID maps.
     */
    public ItemCacheItemVersion(boolean   hasItemListArg, boolean   hasItemMapByNameArg, boolean   hasItemMapByUuidArg) throws TeamRepositoryException {
        hasItemList = hasItemListArg;
        hasItemMapByName = hasItemMapByNameArg;
        hasItemMapByUuid = hasItemMapByUuidArg;
        // Refuses a cache with no store at all, since get and contains would otherwise fall
        // through to a UUID map that was never created.
        if (!hasItemList && !hasItemMapByName && !hasItemMapByUuid) {
            throw new TeamRepositoryException(NLS.bind(Messages.ITEMCACHE_ITEM_EMPTY, getClass().getSimpleName()));
        }
        if (hasItemList) {
            itemList = new ItemArrayList<IVersionDefinition>();
        }
        if (hasItemMapByName) {
            // Both maps are wrapped with Collections.synchronizedMap, so single get, put,
            // containsKey and remove calls lock internally. Iterating over values() still needs an
            // explicit synchronized block on the map, as the methods below do.
            itemMapByName = Collections.synchronizedMap(new HashMap<String, IVersionDefinition>());
        }
        if (hasItemMapByUuid) {
            itemMapByUuid = Collections.synchronizedMap(new HashMap<String, IVersionDefinition>());
        }
    }

    /**
     * Adds to the usages already recorded, whereas setUsage first discards all of them.
     */
    public final void addUsage(int usage) {
        usages.add(usage);
    }

    public final boolean hasUsage(int usage) {
        return usages.contains(usage);
    }

    public final void setUsage(int usage) {
        usages.clear();
        usages.add(usage);
    }

    @Override
    public final List<IVersionDefinition> getPlatformEntry(ISystemDefinition.Platform platform, Integer usage) {
        if (platformLists.containsKey(platform)) {
            return platformLists.get(platform).get(usage);
        }
        return null;
    }

    @Override
    public final void clearPlatformEntry() {
        platformLists.clear();
    }

    @Override
    public final boolean hasPlatformEntry(ISystemDefinition.Platform platform) {
        return platformLists.containsKey(platform);
    }

    @Override
    public final boolean hasPlatformEntry(ISystemDefinition.Platform platform, Integer usage) {
        if (platformLists.containsKey(platform)) {
            return platformLists.get(platform).containsKey(usage);
        }
        return false;
    }

    @Override
    public final void setPlatformEntry(ISystemDefinition.Platform platform, Integer usage, List<IVersionDefinition> items) {
        if (!platformLists.containsKey(platform)) {
            platformLists.put(platform, new HashMap<Integer, List<IVersionDefinition>>());
        }
        platformLists.get(platform).put(usage, items);
    }

    @Override
    public final ITeamRepository getRepository() {
        return repository;
    }

    @Override
    public final IProcessAreaHandle getProcessArea() {
        return processArea;
    }

    @Override
    public final IItemHandle getItemHandle() {
        return itemHandle;
    }

    @Override
    public final String getRepositoryId() {
        return repositoryId;
    }

    @Override
    public final String getProcessAreaId() {
        return processAreaId;
    }

    @Override
    public final String getItemHandleId() {
        return itemHandleId;
    }

    @Override
    public final List<?> getList() {
        return itemList;
    }

    @Override
    public final List<IVersionDefinition> getItemList() {
        return itemList;
    }

    @Override
    public final Map<String, IVersionDefinition> getItemMapByName() {
        return itemMapByName;
    }

    @Override
    public final Map<String, IVersionDefinition> getItemMapByUuid() {
        return itemMapByUuid;
    }

    @Override
    public final IVersionDefinition get(IVersionDefinition item) {
        IVersionDefinition  result = null;
        if (hasItemList) {
            result = getItemList(item);
        } else {
            if (hasItemMapByName) {
                result = getItemMapByName(item);
            } else {
                result = getItemMapByUuid(item);
            }
        }
        return result;
    }

    @Override
    public final IVersionDefinition get(String item) {
        return Verification.isUUID(item) ? getUuid(item) : getName(item);
    }

    @Override
    public final IVersionDefinition getId(String id) {
        return getItemListById(id);
    }

    @Override
    public final IVersionDefinition getName(String name) {
        IVersionDefinition  result = null;
        if (hasItemMapByName) {
            result = getItemMapByName(name);
        } else {
            result = getItemListByName(name);
        }
        return result;
    }

    @Override
    public final IVersionDefinition getUuid(String uuid) {
        IVersionDefinition  result = null;
        if (hasItemMapByUuid) {
            result = getItemMapByUuid(uuid);
        } else {
            result = getItemListByUuid(uuid);
        }
        return result;
    }

    @Override
    public final IVersionDefinition getItemList(int location) {
        IVersionDefinition  result = null;
        if (hasItemList) {
            synchronized (itemList) {
                if (location < itemList.size()) {
                    result = itemList.get(location);
                }
            }
        }
        return result;
    }

    @Override
    public final IVersionDefinition getItemList(IVersionDefinition item) {
        IVersionDefinition  result = null;
        if (hasItemList) {
            synchronized (itemList) {
                result = itemList.get(item);
            }
        }
        return result;
    }

    @Override
    public final IVersionDefinition getItemListById(String id) {
        IVersionDefinition  result = null;
        if (id != null) {
            if (hasItemList) {
                synchronized (itemList) {
                    for (IVersionDefinition item : itemList) {
                        if (id.equals(item.getId())) {
                            result = item;
                            break;
                        }
                    }
                }
            } else if (hasItemMapByUuid) {
                synchronized (itemMapByUuid) {
                    for (IVersionDefinition item : itemMapByUuid.values()) {
                        if (id.equals(item.getId())) {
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
    public final IVersionDefinition getItemListByName(String name) {
        IVersionDefinition  result = null;
        if (name != null) {
            if (hasItemList) {
                synchronized (itemList) {
                    for (IVersionDefinition item : itemList) {
                        if (name.equals(item.getName())) {
                            result = item;
                            break;
                        }
                    }
                }
            } else if (hasItemMapByUuid) {
                synchronized (itemMapByUuid) {
                    for (IVersionDefinition item : itemMapByUuid.values()) {
                        if (name.equals(item.getName())) {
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
    public final IVersionDefinition getItemListByUuid(String uuid) {
        IVersionDefinition  result = null;
        if (uuid != null) {
            if (hasItemList) {
                synchronized (itemList) {
                    for (IVersionDefinition item : itemList) {
                        if (uuid.equals(item.getItemId().getUuidValue())) {
                            result = item;
                            break;
                        }
                    }
                }
            } else if (hasItemMapByName) {
                synchronized (itemMapByName) {
                    for (IVersionDefinition item : itemMapByName.values()) {
                        if (uuid.equals(item.getItemId().getUuidValue())) {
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
    public final IVersionDefinition getItemMapByName(String name) {
        IVersionDefinition  result = null;
        if (hasItemMapByName) {
            result = itemMapByName.get(name);
        }
        return result;
    }

    @Override
    public final IVersionDefinition getItemMapByName(IVersionDefinition itemArg) {
        IVersionDefinition  result = null;
        if (hasItemMapByName) {
            synchronized (itemMapByName) {
                for (IVersionDefinition item : itemMapByName.values()) {
                    if (itemArg.sameItemId(item)) {
                        result = item;
                        break;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public final IVersionDefinition getItemMapByUuid(String uuid) {
        IVersionDefinition  result = null;
        if (hasItemMapByUuid) {
            result = itemMapByUuid.get(uuid);
        }
        return result;
    }

    @Override
    public final IVersionDefinition getItemMapByUuid(IVersionDefinition itemArg) {
        IVersionDefinition  result = null;
        if (hasItemMapByUuid) {
            synchronized (itemMapByUuid) {
                for (IVersionDefinition item : itemMapByUuid.values()) {
                    if (itemArg.sameItemId(item)) {
                        result = item;
                        break;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public final boolean hasRepository() {
        if (repository != null) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean hasProcessArea() {
        if (processArea != null) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean hasItemHandle() {
        if (itemHandle != null) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean hasRepositoryId() {
        if (repositoryId != null) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean hasProcessAreaId() {
        if (processAreaId != null) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean hasItemHandleId() {
        if (itemHandleId != null) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean hasItemList() {
        return hasItemList;
    }

    @Override
    public final boolean hasItemMapByName() {
        return hasItemMapByName;
    }

    @Override
    public final boolean hasItemMapByUuid() {
        return hasItemMapByUuid;
    }

    @Override
    public final boolean isPartial() {
        return partial;
    }

    @Override
    public final boolean isStandard() {
        return standard;
    }

    @Override
    public final boolean isComplete() {
        return complete;
    }

    @Override
    public final boolean isEmpty() {
        if (isItemListEmpty() && isItemMapByNameEmpty() && isItemMapByUuidEmpty()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean isItemListEmpty() {
        boolean result = true;
        if (hasItemList) {
            synchronized (itemList) {
                result = (itemList.size() == 0);
            }
        }
        return result;
    }

    @Override
    public final boolean isItemMapByNameEmpty() {
        // A disabled map reports empty, which makes isEmpty ignore it.
        return hasItemMapByName ? (itemMapByName.size() == 0) : true;
    }

    @Override
    public final boolean isItemMapByUuidEmpty() {
        return hasItemMapByUuid ? (itemMapByUuid.size() == 0) : true;
    }

    @Override
    public final void setRepository(ITeamRepository repositoryArg) {
        repository = repositoryArg;
    }

    @Override
    public final void setProcessArea(IProcessAreaHandle processAreaArg) {
        processArea = processAreaArg;
    }

    @Override
    public final void setItemHandle(IItemHandle itemHandleArg) {
        itemHandle = itemHandleArg;
    }

    @Override
    public final void setRepositoryId(String repositoryIdArg) {
        repositoryId = repositoryIdArg;
    }

    @Override
    public final void setProcessAreaId(String processAreaIdArg) {
        processAreaId = processAreaIdArg;
    }

    @Override
    public final void setItemHandleId(String itemHandleIdArg) {
        itemHandleId = itemHandleIdArg;
    }

    @Override
    public final void setPartial() {
        partial = true;
        standard = false;
        complete = false;
    }

    @Override
    public final void setStandard() {
        partial = false;
        standard = true;
        complete = false;
    }

    @Override
    public final void setComplete() {
        partial = false;
        standard = false;
        complete = true;
    }

    @Override
    public final void setItemList(List<IVersionDefinition> itemListArg) {
        if (hasItemList) {
            synchronized (itemList) {
                itemList.clear();
                itemList.addAll(itemListArg);
            }
        }
    }

    @Override
    public final void setItemMapByName(Map<String, IVersionDefinition> itemArg) {
        if (hasItemMapByName) {
            synchronized (itemMapByName) {
                itemMapByName.clear();
                itemMapByName.putAll(itemArg);
            }
        }
    }

    @Override
    public final void setItemMapByUuid(Map<String, IVersionDefinition> itemArg) {
        if (hasItemMapByUuid) {
            synchronized (itemMapByUuid) {
                itemMapByUuid.clear();
                itemMapByUuid.putAll(itemArg);
            }
        }
    }

    @Override
    public final List<IVersionDefinition> toItemList() {
        List<IVersionDefinition>    result = null;
        if (hasItemList) {
            synchronized (itemList) {
                result = new ItemArrayList<IVersionDefinition>(itemList);
            }
        }
        return result;
    }

    @Override
    public final Map<String, IVersionDefinition> toItemMapByName() {
        Map<String, IVersionDefinition> result = null;
        if (hasItemMapByName) {
            synchronized (itemMapByName) {
                result = new HashMap<String, IVersionDefinition>(itemMapByName);
            }
        }
        return result;
    }

    @Override
    public final Map<String, IVersionDefinition> toItemMapByUuid() {
        Map<String, IVersionDefinition> result = null;
        if (hasItemMapByUuid) {
            synchronized (itemMapByUuid) {
                result = new HashMap<String, IVersionDefinition>(itemMapByUuid);
            }
        }
        return result;
    }

    // begin add section
    @Override
    public final void add(IVersionDefinition itemArg) {
        if (hasItemList) {
            addItemList(itemArg);
        }
        if (hasItemMapByName) {
            addItemMapByName(itemArg.getName(), itemArg);
        }
        if (hasItemMapByUuid) {
            addItemMapByUuid(itemArg.getItemId().getUuidValue(), itemArg);
        }
    }

    @Override
    public final boolean addItemList(IVersionDefinition itemArg) {
        boolean result = false;
        if (hasItemList) {
            synchronized (itemList) {
                itemList.removeAny(itemArg);
                result = itemList.add(itemArg);
            }
        }
        return result;
    }

    @Override
    public final void addItemMapByName(String name, IVersionDefinition itemArg) {
        // A plain put that overwrites any earlier value for the same name; no lock is needed
        // beyond the wrapper's.
        if (hasItemMapByName) {
            itemMapByName.put(name, itemArg);
        }
    }

    @Override
    public final void addItemMapByUuid(String uuid, IVersionDefinition itemArg) {
        if (hasItemMapByUuid) {
            itemMapByUuid.put(uuid, itemArg);
        }
    }

    @Override
    public final boolean addAllItemList(List<IVersionDefinition> itemListArg) {
        boolean result = false;
        if (hasItemList) {
            synchronized (itemList) {
                for (IVersionDefinition searchItem : itemListArg) {
                    if (((ItemArrayList)itemList).contains(searchItem))
                        ((ItemArrayList)itemList).removeAny(searchItem);
                }
                result = itemList.addAll(itemListArg);
            }
        }
        return result;
    }

    @Override
    public final void addAllItemMapByName(Map<String, IVersionDefinition> itemArg) {
        // putAll on the synchronized wrapper, so existing entries with the same keys are
        // overwritten and other keys are kept.
        if (hasItemMapByName) {
            itemMapByName.putAll(itemArg);
        }
    }

    @Override
    public final void addAllItemMapByUuid(Map<String, IVersionDefinition> itemArg) {
        if (hasItemMapByUuid) {
            itemMapByUuid.putAll(itemArg);
        }
    }

    // begin clear section
    @Override
    public final void clear() {
        clearItemList();
        clearItemMapByName();
        clearItemMapByUuid();
        clearPlatformEntry();
    }

    @Override
    public final void clearItemList() {
        if (hasItemList) {
            // Clearing runs under the list lock so that it cannot interleave with an add or a scan
            // that holds the same lock.
            synchronized (itemList) {
                itemList.clear();
            }
        }
    }

    @Override
    public final void clearItemMapByName() {
        if (hasItemMapByName) {
            itemMapByName.clear();
        }
    }

    @Override
    public final void clearItemMapByUuid() {
        if (hasItemMapByUuid) {
            itemMapByUuid.clear();
        }
    }

    // begin contains section
    @Override
    public final boolean contains(IVersionDefinition item) {
        boolean result = false;
        if (hasItemList) {
            result = itemListContains(item);
        } else if (hasItemMapByName) {
            result = itemMapByNameContains(item);
        } else {
            result = itemMapByUuidContains(item);
        }
        return result;
    }

    @Override
    public final boolean contains(String item) {
        // Same routing as get(String): a UUID-shaped string checks UUIDs, and any other string
        // checks names.
        return Verification.isUUID(item) ? containsUuid(item) : containsName(item);
    }

    @Override
    public final boolean contains(UUID item) {
        // Converts the UUID to its string value and reuses the string UUID path, so both UUID
        // forms match the same keys.
        return containsUuid(item.getUuidValue());
    }

    @Override
    public final boolean containsAll(List<?> itemListArg) {
        boolean     result = false;
        if (itemListArg != null && itemListArg.size() > 0) {
            boolean search = true;
            Iterator<?> iterator = itemListArg.iterator();
            // the search stops at the first null element
            Object next;
            // Only the first element's type is inspected; later elements are cast to that same
            // type as they are reached.
            if (itemListArg.get(0) instanceof IVersionDefinition) {
                // A null element ends the loop and keeps the current result. For example, with [A,
                // null, X], where A is cached and X is not, the result is true because X is never
                // checked.
                while (search && iterator.hasNext() && (next = iterator.next()) != null) {
                    search = contains((IVersionDefinition)next);
                }
            } else if (itemListArg.get(0) instanceof UUID) {
                while (search && iterator.hasNext() && (next = iterator.next()) != null) {
                    search = contains((UUID)next);
                }
            } else if (itemListArg.get(0) instanceof String) {
                // Whether string elements are read as UUIDs or names is decided by the first
                // string alone. With ["V1", uuidString], both are looked up by name.
                if (Verification.isUUID((String) itemListArg.get(0))) {
                    while (search && iterator.hasNext() && (next = iterator.next()) != null) {
                        search = containsUuid((String)next);
                    }
                } else {
                    while (search && iterator.hasNext() && (next = iterator.next()) != null) {
                        search = containsName((String)next);
                    }
                }
            } else {
                // An element type other than IVersionDefinition, UUID or String makes the whole
                // result false.
                search = false;
            }
            result = search;
        }
        return result;
    }

    @Override
    public final boolean containsId(String id) {
        return itemListContainsId(id);
    }

    @Override
    public final boolean containsName(String name) {
        boolean result = false;
        if (hasItemMapByName) {
            result = itemMapByNameContains(name);
        } else {
            result = itemListContainsName(name);
        }
        return result;
    }

    @Override
    public final boolean containsUuid(String uuid) {
        boolean result = false;
        if (hasItemMapByUuid) {
            result = itemMapByUuidContains(uuid);
        } else {
            result = itemListContainsUuid(uuid);
        }
        return result;
    }

    @Override
    public final boolean itemListContains(IVersionDefinition item) {
        boolean result = false;
        if (hasItemList) {
            synchronized (itemList) {
                result = itemList.contains((Object)item);
            }
        }
        return result;
    }

    @Override
    public final boolean itemListContainsId(String id) {
        boolean found = false;
        if (id != null) {
            if (hasItemList) {
                synchronized (itemList) {
                    for (IVersionDefinition item : itemList) {
                        if (id.equals(item.getId())) {
                            found = true;
                            break;
                        }
                    }
                }
            } else if (hasItemMapByUuid) {
                synchronized (itemMapByUuid) {
                    for (IVersionDefinition item : itemMapByUuid.values()) {
                        if (id.equals(item.getId())) {
                            found = true;
                            break;
                        }
                    }
                }
            }
        }
        return found;
    }

    @Override
    public final boolean itemListContainsName(String name) {
        boolean found = false;
        if (name != null) {
            if (hasItemList) {
                synchronized (itemList) {
                    for (IVersionDefinition item : itemList) {
                        if (name.equals(item.getName())) {
                            found = true;
                            break;
                        }
                    }
                }
            } else if (hasItemMapByUuid) {
                synchronized (itemMapByUuid) {
                    for (IVersionDefinition item : itemMapByUuid.values()) {
                        if (name.equals(item.getName())) {
                            found = true;
                            break;
                        }
                    }
                }
            }
        }
        return found;
    }

    @Override
    public final boolean itemListContainsUuid(String uuid) {
        boolean found = false;
        if (uuid != null) {
            if (hasItemList) {
                synchronized (itemList) {
                    for (IVersionDefinition item : itemList) {
                        if (uuid.equals(item.getItemId().getUuidValue())) {
                            found = true;
                            break;
                        }
                    }
                }
            } else if (hasItemMapByName) {
                synchronized (itemMapByName) {
                    for (IVersionDefinition item : itemMapByName.values()) {
                        if (uuid.equals(item.getItemId().getUuidValue())) {
                            found = true;
                            break;
                        }
                    }
                }
            }
        }
        return found;
    }

    @Override
    public final boolean itemMapByNameContains(String name) {
        boolean result = false;
        if (hasItemMapByName) {
            result = itemMapByName.containsKey(name);
        }
        return result;
    }

    @Override
    public final boolean itemMapByNameContains(IVersionDefinition itemArg) {
        boolean result = false;
        if (hasItemMapByName) {
            synchronized (itemMapByName) {
                for (IVersionDefinition item : itemMapByName.values()) {
                    if (item != null && item.sameItemId(itemArg)) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public final boolean itemMapByUuidContains(String uuid) {
        boolean result = false;
        // A key test on UUID strings; a UUID that is present but stored under another key is not
        // found.
        if (hasItemMapByUuid) {
            result = itemMapByUuid.containsKey(uuid);
        }
        return result;
    }

    @Override
    public final boolean itemMapByUuidContains(IVersionDefinition itemArg) {
        boolean result = false;
        if (hasItemMapByUuid) {
            synchronized (itemMapByUuid) {
                for (IVersionDefinition item : itemMapByUuid.values()) {
                    if (item != null && item.sameItemId(itemArg)) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    // begin remove section
    @Override
    public final boolean removeItemList(IVersionDefinition itemArg) {
        boolean result = false;
        if (hasItemList) {
            synchronized (itemList) {
                result = itemList.remove(itemArg);
            }
        }
        return result;
    }

    @Override
    public final void removeItemMapByName(String itemArg) {
        if (hasItemMapByName) {
            itemMapByName.remove(itemArg);
        }
    }

    @Override
    public final void removeItemMapByUuid(String itemArg) {
        if (hasItemMapByUuid) {
            itemMapByUuid.remove(itemArg);
        }
    }

}
