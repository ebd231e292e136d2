package com.ibm.team.enterprise.systemdefinition.client.cache;

import com.ibm.team.build.extensions.common.ItemArrayList;
import com.ibm.team.build.extensions.common.util.Verification;
import com.ibm.team.enterprise.internal.systemdefinition.client.nls.Messages;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.ILanguageDefinition;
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
 * Caches ILanguageDefinition items in up to three views (a list, a map keyed by name, a map keyed
 * by UUID string), plus lists per platform and usage. The repository, process area and handle
 * fields are only stored and returned; no lookup here reads them.
 */
public class ItemCacheItemLanguage implements ICacheItem<ILanguageDefinition>, ICachePlatform<ILanguageDefinition> {

    private ITeamRepository repository;
    private IProcessAreaHandle processArea;
    private IItemHandle itemHandle;
    private String repositoryId;
    private String processAreaId;
    private String itemHandleId;
    private boolean partial;
    private boolean standard;
    private boolean complete;
    /**
     * The three flags are fixed at construction. A collection whose flag is false stays null, so
     * every access to it must be guarded by its flag.
     */
    private final boolean hasItemList;
    private final boolean hasItemMapByName;
    private final boolean hasItemMapByUuid;
    private ItemArrayList<ILanguageDefinition> itemList;
    private Map<String, ILanguageDefinition> itemMapByName;
    private Map<String, ILanguageDefinition> itemMapByUuid;
    /**
     * Usage numbers tagged on this cache. clear() does not reset them; only setUsage replaces
     * them.
     */
    private final Set<Integer> usages = new HashSet<Integer>();
    /**
     * Platform, then usage, then a list. The inner map is created on the first setPlatformEntry
     * for a platform, so an existing platform key always has at least one usage entry.
     */
    private final Map<ISystemDefinition.Platform, Map<Integer, List<ILanguageDefinition>>> platformLists = new HashMap<ISystemDefinition.Platform, Map<Integer, List<ILanguageDefinition>>>();

    /**
     * Construct an ItemCache for ILanguageDefinition items.
     * 
     * The retrieved items are kept in a list, a map by name, or a map by UUID.
     * The caller must specify which collections are kept locally when an
     * instance is created, which is determined by the collection flags. If all
     * collection flags are set to true, then all 3 collections are updated
     * when a change is made.
     *
     * @param hasItemList
     * Flag if the item list should be maintained
     * @param hasItemMapByName
     * Flag if the ItemMap keyed by name should be maintained
     * @param hasItemMapByUuid
     * Flag if the ItemMap keyed by UUID should be maintained 
     */
    public ItemCacheItemLanguage(
                                 boolean hasItemList, 
                                 boolean hasItemMapByName, 
                                 boolean hasItemMapByUuid) throws TeamRepositoryException {
        super();
        this.hasItemList = hasItemList;
        this.hasItemMapByName = hasItemMapByName;
        this.hasItemMapByUuid = hasItemMapByUuid;
        if ((!this.hasItemList && (!this.hasItemMapByName && !this.hasItemMapByUuid))) {
            throw new TeamRepositoryException(NLS.bind(Messages.ITEMCACHE_ITEM_EMPTY, 
                                                       this.getClass().getSimpleName()));
        }
        // The name and UUID maps are wrapped with Collections.synchronizedMap, so single calls
        // lock the map. Iterating their views still needs an explicit synchronized block on the
        // map, as done below.
        if (this.hasItemList) {
            this.itemList = new ItemArrayList<ILanguageDefinition>();
        }
        if (this.hasItemMapByName) {
            this.itemMapByName = Collections
                    .synchronizedMap(new HashMap<String, ILanguageDefinition>());
        }
        if (this.hasItemMapByUuid) {
            this.itemMapByUuid = Collections
                    .synchronizedMap(new HashMap<String, ILanguageDefinition>());
        }
    }

    /**
     * Add a usage to the usages set
     *
     * @param usage
     * Add this usage to the usages set 
     */
    public final void addUsage(int usage) {
        usages.add(usage);
    }

    /**
     * Check if this cache contains <usage>
     *
     * @param usage
     * Check if this usage is in the usages set
     */
    public final boolean hasUsage(int usage) {
        return usages.contains(usage);
    }

    /**
     * Clear the usages set and set to this value
     *
     * @param usage
     * Add this usage to the usages set 
     */
    public final void setUsage(int usage) {
        // Replaces every earlier usage. After this call hasUsage is true only for this value.
        usages.clear();
        usages.add(usage);
    }

    /**
     * Get associated platform list if it exists in the cache.
     * 
     * The caller specifies platform, and usage, assumes usage will cause the
     * content of each platform list to be different.
     * 
     * @param platform
     * Return the list associated with this platform
     * @param usage
     * Used in part of the map key 
     */
    public final List<ILanguageDefinition> getPlatformEntry(ISystemDefinition.Platform platform, Integer usage) {
        if (platformLists.containsKey(platform)) {
            // Returns null both when the platform is absent and when this usage was never stored
            // for it. A stored null list reads the same, so use hasPlatformEntry(platform, usage)
            // to tell them apart.
            return platformLists.get(platform).get(usage);
        }
        return null;
    }

    /**
     * Clear the platformLists map if it exists in the cache.
     */
    public final void clearPlatformEntry() {
        // Drops every platform and usage at once. The usages set and the item collections are left
        // as they are.
        platformLists.clear();
    }

    /**
     * Check if a platform list entry exists.
     * 
     * The caller specifies the platform.
     * 
     * @param platform
     * Checks if the list associated with this platform exists
     */
    public final boolean hasPlatformEntry(ISystemDefinition.Platform platform) {
        // True means at least one usage list was stored for the platform, because inner maps are
        // only created by setPlatformEntry.
        return platformLists.containsKey(platform);
    }
    
    /**
     * Check if associated platform list exists in the cache for the usage.
     * 
     * @param platform
     * Assumes this map exists in the cache
     * @param usage
     * Assumes only one list per usage
     */
    public final boolean hasPlatformEntry(ISystemDefinition.Platform platform, Integer usage) {
        if (platformLists.containsKey(platform)) {
            // True even when the list stored for this usage is null.
            return platformLists.get(platform).containsKey(usage);
        }
        return false;
    }

    /**
     * Add platform list to the cache.
     * 
     * The caller specifies platform and the list of ILanguageDefinition
     * items to store in the cache with the specified platform key.
     * 
     * @param platform
     * Add this platform to the map
     * @param usage
     * Assumes only one list per usage 
     * @param items
     * Add this list to the map
     */
    public final void setPlatformEntry(ISystemDefinition.Platform platform, Integer usage, List<ILanguageDefinition> items) {
        // Creates the per-platform map lazily. A second call with the same platform and usage
        // replaces the earlier list. The list is stored as passed, so later changes the caller
        // makes to it show through.
        if (!platformLists.containsKey(platform)) {
            platformLists.put(platform, new HashMap<Integer, List<ILanguageDefinition>>());
        }
        platformLists.get(platform).put(usage, items);
    }

    /**
     * 
     * @return ITeamRepository repository
     */
    public final ITeamRepository getRepository() {
        return repository;
    }

    /**
     * 
     * @return IProcessAreaHandle processArea
     */
    public final IProcessAreaHandle getProcessArea() {
        return processArea;
    }

    /**
     * 
     * @return IItemHandle itemHandle
     */
    public final IItemHandle getItemHandle() {
        return itemHandle;
    }

    /**
     * 
     * @return String repositoryId
     */
    public final String getRepositoryId() {
        return repositoryId;
    }

    /**
     * 
     * @return String processAreaId
     */
    public final String getProcessAreaId() {
        return processAreaId;
    }

    /**
     * 
     * @return String itemHandleId
     */
    public final String getItemHandleId() {
        return itemHandleId;
    }

    /**
     * 
     * This interface is defined for the generic case that the
     * get is not typed by the calling method.  This method
     * returns the internal itemList, which is null if this cache
     * does not keep a list.  Since it returns the internal content
     * object, the caller can modify the content and those
     * modifications will be returned to this ItemCache.
     * 
     * @return List<?> of ILanguageDefinition
     */
    public final List<?> getList() {
        return itemList;
    }
    
    /**
     * 
     * When this ItemCache is able to support it, returns
     * the List which contains all the cached items.
     * This ItemCache underlying implementation of this List is
     * the itemList, if it exists.  Since it returns
     * the internal content object, the caller can modify the content
     * and those modifications will be returned to this ItemCache.
     * 
     * @return List of ILanguageDefinition
     */
    public final List<ILanguageDefinition> getItemList() {
        return itemList;
    }
    
    /**
     * 
     * When this ItemCache is able to support it, returns
     * the Map which contains all the cached items, keyed
     * by name.  Since it returns the internal content object,
     * the caller can modify the content and those modifications
     * will be returned to this ItemCache.
     * 
     * @return Map<String, ILanguageDefinition>
     */
    public final Map<String, ILanguageDefinition> getItemMapByName() {
        return itemMapByName;
    }

    /**
     * 
     * When this ItemCache is able to support it, returns
     * the Map which contains all the cached items, keyed
     * by the item's UUID.  Since it returns the internal content
     * object, the caller can modify the content and those
     * modifications will be returned to this ItemCache.
     * 
     * @return Map<String, ILanguageDefinition>
     */
    public final Map<String, ILanguageDefinition> getItemMapByUuid() {
        return itemMapByUuid;
    }

    /**
     * Get the first match of the item argument.
     * 
     * Searches the itemList if it is kept, otherwise the
     * itemMapByName if it is kept, otherwise the itemMapByUuid.
     * 
     * @param item
     * ILanguageDefinition item to match on
     * @return ILanguageDefinition item
     */
    public final ILanguageDefinition get(ILanguageDefinition item) {
        ILanguageDefinition result = null;
        // Precedence is list, then name map, then UUID map. contains(ILanguageDefinition) uses the
        // same order, so the two always consult the same collection.
        if (hasItemList) {
            result = getItemList(item);
        } else if (hasItemMapByName) {
            result = getItemMapByName(item);
        } else {
            result = getItemMapByUuid(item);
        }
        return (result);
    }

    
    /**
     * Convenience method that delegates to getName or
     * getUuid depending on the argument.
     * 
     * @param item
     * String to match on
     * @return ILanguageDefinition item
     */
    public final ILanguageDefinition get(String item) {
        // Verification.isUUID alone picks the route. A name that happens to look like a UUID is
        // looked up as a UUID, never as a name.
        if (Verification.isUUID(item)) {
            return getUuid(item);
        } else {
            return getName(item);
        }
    }

    /**
     * Convenience method that delegates to the appropriate
     * map or list based on what is kept by this cache.
     * 
     * @param name
     * String name to match on
     * @return ILanguageDefinition item
     */
    public final ILanguageDefinition getName(String name) {
        ILanguageDefinition result = null;
        // A direct key lookup when the name map is kept. Otherwise it falls back to a linear scan
        // in getItemListByName.
        if (hasItemMapByName) {
            result = getItemMapByName(name);
        } else {
            result = getItemListByName(name);
        }
        return (result);
    }

    /**
     * Convenience method that delegates to the appropriate
     * map or list based on what is kept by this cache.
     * 
     * @param uuid
     * String uuid to match on
     * @return ILanguageDefinition item
     */
    public final ILanguageDefinition getUuid(String uuid) {
        ILanguageDefinition result = null;
        // A direct key lookup when the UUID map is kept. Otherwise it falls back to a linear scan
        // in getItemListByUuid.
        if (hasItemMapByUuid) {
            result = getItemMapByUuid(uuid);
        } else {
            result = getItemListByUuid(uuid);
        }
        return (result);
    }

    /**
     * Get the item at the given index of the itemList.
     * 
     * Returns null if the itemList is not kept or the index
     * is past its end.
     * 
     * @param location
     * Index into this collection
     * @return ILanguageDefinition item
     */
    public final ILanguageDefinition getItemList(int location) {
        ILanguageDefinition result = null;
        if (hasItemList) {
            synchronized (itemList) {
                // Only the upper bound is checked. A negative location is passed straight to the
                // list's get.
                if (location < itemList.size())
                    result = itemList.get(location);
            }
        }
        return (result);
    }

    
    /**
     * Get the itemList entry matching the item argument.
     * 
     * Returns null if the itemList is not kept.
     * 
     * @param item
     * ILanguageDefinition item to match on
     * @return ILanguageDefinition item
     */
    public final ILanguageDefinition getItemList(ILanguageDefinition item) {
        ILanguageDefinition result = null;
        if (hasItemList) {
            synchronized (itemList) {
                // Matching is delegated to ItemArrayList's get(Object) overload, not to an index
                // lookup.
                result = (ILanguageDefinition) itemList.get(item);
            }
        }
        return (result);
    }

    
    /**
     * Get the first match of the item argument.
     * 
     * This interface finds and returns the 
     * first match in the itemList found by equality to the 
     * search key.
     * 
     * @param name
     * String name to match on
     * @return ILanguageDefinition item
     */
    public final ILanguageDefinition getItemListByName(String name) {
        ILanguageDefinition result = null;
        if (name != null) {
            // The list is scanned first, and the first match in list order wins. Without a list,
            // the UUID map's values are scanned instead, in no defined order. If only the name map
            // is kept, the result is null; getName takes the key lookup in that case.
            if (hasItemList) {
                synchronized (itemList) {
                    for (ILanguageDefinition item : itemList) {
                        if (name.equals(item.getName()) ) {
                            result = item;
                            break;
                        }
                    }
                }
            } else {
                if (hasItemMapByUuid) {
                    // Iterating a synchronizedMap's values view must hold the map's lock. Without
                    // it, a concurrent put or remove can break the iteration.
                    synchronized (itemMapByUuid) {
                        for (ILanguageDefinition item : itemMapByUuid.values()) {
                            if (name.equals(item.getName())) {
                                result = item;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Get the first match of the item argument.
     * 
     * This interface finds and returns the 
     * first match in the itemList found by equality to the 
     * search key.
     * 
     * @param uuid
     * String uuid to match on
     * @return ILanguageDefinition item
     */
    public final ILanguageDefinition getItemListByUuid(String uuid) {
        ILanguageDefinition result = null;
        if (uuid != null) {
            // Mirrors getItemListByName: list first, else the name map's values. If only the UUID
            // map is kept, this returns null, and getUuid uses the key lookup there instead.
            if (hasItemList) {
                synchronized (itemList) {
                    for (ILanguageDefinition item : itemList) {
                        if (uuid.equals(item.getItemId().getUuidValue()) ) {
                            result = item;
                            break;
                        }
                    }
                }
            } else {
                if (hasItemMapByName) {
                    synchronized (itemMapByName) {
                        for (ILanguageDefinition item : itemMapByName.values()) {
                            if (uuid.equals(item.getItemId().getUuidValue())) {
                                result = item;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Get the first match of the key for the itemMapByName.
     * 
     * Since this is keyed by name, this method simply does a get
     * on the map, which will use the equals method on the key.
     * 
     * @param name
     * String name for the item - which is searched as a key
     * @return ILanguageDefinition item
     */
    public final ILanguageDefinition getItemMapByName(String name) {
        ILanguageDefinition result = null;
        
        if (hasItemMapByName) {
            // A single get on a synchronized map needs no extra lock. A null name finds nothing
            // unless an item was stored under a null key.
            result = itemMapByName.get(name);
        }
        
        return result;
    }

    /**
     * Get the first match of the item for the itemMapByName.
     * 
     * This interface finds and returns the 
     * first match in the itemMapByName found by equality to the 
     * search key.
     * 
     * @param itemArg
     * ILanguageDefinition item to match on
     * @return ILanguageDefinition item
     */
    public final ILanguageDefinition getItemMapByName(ILanguageDefinition itemArg) {
        ILanguageDefinition result = null;
        
        if (hasItemMapByName) {
            synchronized(itemMapByName) {
                // This matches by item identity (sameItemId), not by key, so it is a linear scan.
                // A null itemArg throws here.
                for (ILanguageDefinition item : itemMapByName.values()) {
                    if (itemArg.sameItemId(item)) {
                        result = item;
                        break;
                    }
                }
            }
        }
        
        return result;
    }

    /**
     * Get the first match of the key for the itemMapByUuid.
     * 
     * Returns null if the itemMapByUuid is not kept.
     * 
     * @param uuid
     * String uuid for the item - which is searched as a key
     * @return ILanguageDefinition item
     */
    public final ILanguageDefinition getItemMapByUuid(String uuid) {
        ILanguageDefinition result = null;
        
        if (hasItemMapByUuid) {
            // Keys are whatever string add or addItemMapByUuid used. For add(), that is
            // item.getItemId().getUuidValue().
            result = itemMapByUuid.get(uuid);
        }
        
        return result;
    }

    /**
     * Get the first match of the item for the itemMapByUuid.
     * 
     * This interface finds and returns the 
     * first match in the itemMapByUuid found by equality to the 
     * search key.
     * 
     * @param itemArg
     * ILanguageDefinition item to match on
     * @return ILanguageDefinition item
     */
    public final ILanguageDefinition getItemMapByUuid(ILanguageDefinition itemArg) {
        ILanguageDefinition result = null;
        
        if (hasItemMapByUuid) {
            synchronized(itemMapByUuid) {
                // A linear scan by sameItemId, as in getItemMapByName(ILanguageDefinition). A null
                // itemArg throws.
                for (ILanguageDefinition item : itemMapByUuid.values()) {
                    if (itemArg.sameItemId(item)) {
                        result = item;
                        break;
                    }
                }
            }
        }
        
        return result;
    }

    /**
     * 
     * @return boolean hasRepository
     */
    public final boolean hasRepository() {
        if ( repository != null) 
            return true;
        else
            return false;
    }

    /**
     * 
     * @return boolean hasProcessArea
     */
    public final boolean hasProcessArea() {
        if ( processArea != null)
            return true;
        else
            return false;
    }

    /**
     * 
     * @return boolean hasItemHandle
     */
    public final boolean hasItemHandle() {
        if ( itemHandle != null)
            return true;
        else
            return false;
    }

    /**
     * 
     * @return boolean hasRepositoryId
     */
    public final boolean hasRepositoryId() {
        if ( repositoryId != null)
            return true;
        else
            return false;
    }

    /**
     * 
     * @return boolean hasProcessAreaId
     */
    public final boolean hasProcessAreaId() {
        if ( processAreaId != null)
            return true;
        else
            return false;
    }

    /**
     * 
     * @return boolean hasItemHandleId
     */
    public final boolean hasItemHandleId() {
        if ( itemHandleId != null)
            return true;
        else
            return false;
    }

    /**
     * 
     * @return boolean hasItemList
     */
    public final boolean hasItemList() {
        return hasItemList;
    }

    /**
     * 
     * @return boolean hasItemMapByName
     */
    public final boolean hasItemMapByName() {
        return hasItemMapByName;
    }

    /**
     * 
     * @return boolean hasItemMapByUuid
     */
    public final boolean hasItemMapByUuid() {
        return hasItemMapByUuid;
    }

    /**
     * 
     * @return boolean partial
     */
    public final boolean isPartial() {
        return partial;
    }

    /**
     * 
     * @return boolean standard
     */
    public final boolean isStandard() {
        return standard;
    }

    /**
     * 
     * @return boolean complete
     */
    public final boolean isComplete() {
        return complete;
    }

    /**
     * 
     * @return boolean isEmpty - true if all collections are empty
     */
    public final boolean isEmpty() {
        // A collection that is not kept counts as empty. The views are filled independently, so
        // one kept view can hold items while another is empty.
        if (isItemListEmpty() && isItemMapByNameEmpty() && isItemMapByUuidEmpty())
            return true;
        else
            return false;
    }

    /**
     * 
     * @return boolean isItemListEmpty
     */
    public final boolean isItemListEmpty() {
        boolean result = true;
        if (hasItemList) {
            // Size is read under the same lock the writers use. The maps' size calls below are
            // already locked by their synchronized wrappers.
            synchronized(itemList) {
                result = (itemList.size() == 0);
            }
        }
        return result;
    }

    /**
     * 
     * @return boolean isItemMapByNameEmpty
     */
    public final boolean isItemMapByNameEmpty() {
        return hasItemMapByName ? (itemMapByName.size() == 0) : true;
    }

    /**
     * 
     * @return boolean isItemMapByUuidEmpty
     */
    public final boolean isItemMapByUuidEmpty() {
        return hasItemMapByUuid ? (itemMapByUuid.size() == 0) : true;
    }

    /**
     * 
     * 
     * @param repository
     * ITeamRepository the argument to assign
     */
    public final void setRepository(ITeamRepository repository) {
        this.repository = repository;
    }

    /**
     * 
     * 
     * @param processArea
     * IProcessAreaHandle the argument to assign
     */
    public final void setProcessArea(IProcessAreaHandle processArea) {
        this.processArea = processArea;
    }

    /**
     * 
     * 
     * @param itemHandle
     * IItemHandle the argument to assign
     */
    public final void setItemHandle(IItemHandle itemHandle) {
        this.itemHandle = itemHandle;
    }

    /**
     * 
     * 
     * @param repositoryId
     * String the argument to assign
     */
    public final void setRepositoryId(String repositoryId) {
        this.repositoryId = repositoryId;
    }

    /**
     * 
     * 
     * @param processAreaId
     * String the argument to assign
     */
    public final void setProcessAreaId(String processAreaId) {
        this.processAreaId = processAreaId;
    }

    /**
     * 
     * 
     * @param itemHandleId
     * String the argument to assign
     */
    public final void setItemHandleId(String itemHandleId) {
        this.itemHandleId = itemHandleId;
    }

    /**
     * partial, standard and complete are mutually exclusive. Each setter sets one and clears the
     * other two. All three are false until a setter runs.
     */
    public final void setPartial() {
        partial = true;
        standard = false;
        complete = false;
    }

    public final void setStandard() {
        partial = false;
        standard = true;
        complete = false;
    }

    public final void setComplete() {
        partial = false;
        standard = false;
        complete = true;
    }

    /**
     * 
     * 
     * @param itemList
     * List<ILanguageDefinition> the argument to assign
     */
    public final void setItemList(List<ILanguageDefinition> itemList) {
        if (hasItemList) {
            // The argument's contents are copied into the existing list rather than replacing the
            // reference, so a list obtained earlier from getItemList sees the new content. Passing
            // that same list object here leaves the cache empty, because it is cleared before the
            // copy.
            synchronized(this.itemList) {
                this.itemList.clear();
                this.itemList.addAll(itemList);
            }
        }
    }

    /**
     * 
     * 
     * @param itemMapByName
     * Map<String, ILanguageDefinition> the argument to assign
     */
    public final void setItemMapByName(Map<String, ILanguageDefinition> itemMapByName) {
        if (hasItemMapByName) {
            // Copies into the existing map. Passing the cache's own map from getItemMapByName
            // clears it before putAll, which leaves it empty.
            synchronized(this.itemMapByName) {
                this.itemMapByName.clear();
                this.itemMapByName.putAll(itemMapByName);
            }
        }
    }

    /**
     * 
     * 
     * @param itemMapByUuid
     * Map<String, ILanguageDefinition> the argument to assign
     */
    public final void setItemMapByUuid(Map<String, ILanguageDefinition> itemMapByUuid) {
        if (hasItemMapByUuid) {
            // Copies into the existing map. Passing the cache's own map from getItemMapByUuid
            // clears it before putAll, which leaves it empty.
            synchronized(this.itemMapByUuid) {
                this.itemMapByUuid.clear();
                this.itemMapByUuid.putAll(itemMapByUuid);
            }
        }
    }

    /**
     * 
     * 
     * @return List<ILanguageDefinition>
     * null if the collection doesn't exist, otherwise a copy of it
     */
    public final List<ILanguageDefinition> toItemList() {
        List<ILanguageDefinition> result = null;
        if (hasItemList) {
            synchronized(itemList) {
                // A new list holding the same item objects. Adding to or removing from the copy
                // does not touch the cache, but changes made to the items themselves are shared.
                result = new ItemArrayList<ILanguageDefinition>(itemList);
            }
        }
        return result;
    }

    /**
     * 
     * 
     * @return Map<String, ILanguageDefinition>
     * null if the collection doesn't exist, otherwise a copy of it
     */
    public final Map<String, ILanguageDefinition> toItemMapByName() {
        Map<String, ILanguageDefinition> result = null;
        if (hasItemMapByName) {
            // A new HashMap holding the same item objects. Later puts on the copy do not reach the
            // cache.
            synchronized (itemMapByName) {
                result = new HashMap<String, ILanguageDefinition>(itemMapByName);
            }
        }
        return result;
    }

    /**
     * 
     * 
     * @return Map<String, ILanguageDefinition>
     * null if the collection doesn't exist, otherwise a copy of it
     */
    public final Map<String, ILanguageDefinition> toItemMapByUuid() {
        Map<String, ILanguageDefinition> result = null;
        if (hasItemMapByUuid) {
            synchronized (itemMapByUuid) {
                result = new HashMap<String, ILanguageDefinition>(itemMapByUuid);
            }
        }
        return result;
    }

    /**
     * Add the item to all the collections.
     * 
     * This interface does add to all existing collections.
     * 
     * @param item
     * Item to add to the cache's collections
     */
    public final void add(ILanguageDefinition item) {
        // Updates every kept view, with keys taken from the item: the name map uses getName(), the
        // UUID map uses getItemId().getUuidValue(). Two items with the same name leave only the
        // later one in the name map, while both may stay in the list.
        if (hasItemList)
            addItemList(item);
        if (hasItemMapByName)
            addItemMapByName(item.getName(), item);
        if (hasItemMapByUuid)
            addItemMapByUuid(item.getItemId().getUuidValue(), item);
    }

    /**
     * Add the item to the itemList.
     * 
     * This interface does add to the itemList, if it was created
     * by this cache.  If it was not created during this cache's 
     * initialization, the operation is ignored.
     * 
     * Any matching item in the collection is removed before the add.
     * 
     * @param item
     * Item to add to the cache's itemList
     * @return boolean result - indicating success or not. 
     */
    public final boolean addItemList(ILanguageDefinition item) {
        boolean result = false;
        if (hasItemList) {
            synchronized(itemList) {
                // Any entry matching the item is removed first, so repeated adds of the same item
                // leave one list entry. The result reports only the add.
                itemList.removeAny(item);
                result = itemList.add(item);
            }
        }
        return result;
    }

    /**
     * Add the item to the itemMapByName.
     * 
     * This interface does add to the itemMapByName, if it was created
     * by this cache.  If it was not created during this cache's 
     * initialization, the operation is ignored.
     * 
     * Any item already stored under the same key is replaced.
     * The key for this map is assumed to be the item's name.
     * 
     * @param name
     * Key for the item
     * @param item
     * Item to add to the cache's itemMapByName
     */
    public final void addItemMapByName(String name, ILanguageDefinition item) {
        if (hasItemMapByName) {
            itemMapByName.put(name, item);
        }
    }

    /**
     * Add the item to the itemMapByUuid.
     * 
     * This interface does add to the itemMapByUuid, if it was created
     * by this cache.  If it was not created during this cache's 
     * initialization, the operation is ignored.
     * 
     * Any item already stored under the same key is replaced.
     * The key for this map is assumed to be the item's UUID.
     * 
     * @param uuid
     * Key for the item
     * @param item
     * Item to add to the cache's itemMapByUuid
     */
    public final void addItemMapByUuid(String uuid, ILanguageDefinition item) {
        if (hasItemMapByUuid) {
            itemMapByUuid.put(uuid, item);
        }
    }

    /**
     * Adds all the list argument items to the itemList.
     * 
     * Items of the cache copy that match an argument item are removed
     * before the add to the cache copy is initiated.
     *
     * @param items
     * List<ILanguageDefinition> items to add to the cache's itemList
     * @return boolean result - indicating success or not.
     */
    public final boolean addAllItemList(List<ILanguageDefinition> items) {
        boolean result = false;
        if (hasItemList) {
            synchronized(itemList) {
                // Only entries already in the cache are removed. Duplicates within the items
                // argument itself are all added. For example, [a, a] added to an empty list leaves
                // two entries.
                for (Object item : items) {
                    if (itemList.contains(item)) {
                        ((ItemArrayList) itemList).removeAny(item);
                    }
                }
                result = itemList.addAll(items);
            }
        }
        return result;
    }
    
    /**
     * Add all the items in the map to the itemMapByName.
     * 
     * This interface does add to the itemMapByName, if it was created
     * by this cache.  If it was not created during this cache's 
     * initialization, the operation is ignored.
     * 
     * Items already stored under the same keys are replaced.
     * The key for this map is assumed to be the item's name.
     * 
     * @param items
     * Map<String, ILanguageDefinition> to add to the cache's itemMapByName
     */
    public final void addAllItemMapByName(Map<String, ILanguageDefinition> items) {
        if (hasItemMapByName) {
            // Keys come from the argument map as given. They are not checked against the items'
            // names.
            itemMapByName.putAll(items);
        }
    }

    /**
     * Add all the items in the map to the itemMapByUuid.
     * 
     * This interface does add to the cache's itemMapByUuid, if it was created
     * by this cache.  If it was not created during this cache's 
     * initialization, the operation is ignored.
     * 
     * Items already stored under the same keys are replaced.
     * The key for this map is assumed to be the item's UUID.
     * 
     * @param items
     * Map<String, ILanguageDefinition> to add to the cache's itemMapByUuid
     */
    public final void addAllItemMapByUuid(Map<String, ILanguageDefinition> items) {
        if (hasItemMapByUuid) {
            // Keys come from the argument map as given. They are not checked against the items'
            // UUIDs.
            itemMapByUuid.putAll(items);
        }
    }

    /**
     * Clear all cached collections.
     */
    public final void clear() {
        // Clears the item views and the platform lists. The usages set, the repository and id
        // fields, and the partial, standard and complete flags are kept.
        clearItemList();
        clearItemMapByName();
        clearItemMapByUuid();
        clearPlatformEntry();
    }

    /**
     * Clear the itemList
     */
    public final void clearItemList() {
        if (hasItemList) {
            synchronized(itemList) {
                itemList.clear();
            }
        }
    }

    /**
     * Clear the itemMapByName
     */
    public final void clearItemMapByName() {
        if (hasItemMapByName) {
            itemMapByName.clear();
        }
    }

    /**
     * Clear the itemMapByUuid
     */
    public final void clearItemMapByUuid() {
        if (hasItemMapByUuid) {
            itemMapByUuid.clear();
        }
    }
    
    /**
     * Does the cache contain the item argument.
     * 
     * Searches the itemList if it is kept, otherwise the
     * itemMapByName if it is kept, otherwise the itemMapByUuid.
     * 
     * @param item
     * ILanguageDefinition item to match on
     * @return boolean result
     */
    public final boolean contains(ILanguageDefinition item) {
        boolean result = false;
        // Uses the same collection precedence as get(ILanguageDefinition): list, then name map,
        // then UUID map.
        if (hasItemList)
            result = itemListContains(item);
        else if (hasItemMapByName)
            result = itemMapByNameContains(item);
        else
            result = itemMapByUuidContains(item);
        return result;
    }

    /**
     * Does the cache contain the item argument.
     * 
     * This interface can determine if the String is a name or uuid
     * and search the appropriate collection, based on its content.
     * 
     * @param item
     * String to match on
     * @return boolean result
     */
    public final boolean contains(String item) {
        // As in get(String), a string that passes Verification.isUUID is only ever searched as a
        // UUID.
        if (Verification.isUUID(item)) {
            return containsUuid(item);
        } else {
            return containsName(item);
        }
    }

    /**
     * Does the cache contain the item argument.
     * 
     * This interface delegates to the String search based on the
     * underlying value of the UUID.
     * 
     * @param item
     * UUID value to match on
     * @return boolean result
     */
    public final boolean contains(UUID item) {
        // A null UUID throws here.
        return containsUuid(item.getUuidValue());
    }

    /**
     * Does the cache contain the collection argument.
     * 
     * This interface does delegate, based on the object type of
     * the first element.  All elements are assumed to be the
     * same type.  The search stops at the first null element.
     * 
     * @param itemList
     * List of is the search key: ILanguageDefinition, UUID or String
     * @return boolean result
     */
    public final boolean containsAll(List<?> itemList) {
        boolean result = false;
        // A null or empty argument gives false, not true.
        if ( (itemList != null) && (itemList.size() > 0) ) {
            boolean search = true;
            Iterator<?> iterator = itemList.iterator();
            // The type of the first element decides how every element is searched. A later element
            // of another type fails its cast. Any type other than ILanguageDefinition, UUID or
            // String gives false.
            if (itemList.get(0) instanceof ILanguageDefinition) {
                while (search && iterator.hasNext()) {
                    Object next = iterator.next();
                    // A null element ends the scan, and the result is whatever the earlier
                    // elements gave. For example, with "a" cached, ["a", null, "missing"] returns
                    // true.
                    if (next == null) break;
                    search = contains((ILanguageDefinition) next);
                }
            } else if (itemList.get(0) instanceof UUID) {
                while (search && iterator.hasNext()) {
                    Object next = iterator.next();
                    if (next == null) break;
                    search = contains((UUID) next);
                }
            } else if (itemList.get(0) instanceof String){
                // Only the first string is tested with isUUID. All the strings are then searched
                // as UUIDs or all as names.
                if (Verification.isUUID((String)itemList.get(0))) {
                    while (search && iterator.hasNext()) {
                        Object next = iterator.next();
                        if (next == null) break;
                        search = containsUuid((String) next);
                    }
                } else {
                    while (search && iterator.hasNext()) {
                        Object next = iterator.next();
                        if (next == null) break;
                        search = containsName((String) next);
                    }
                }
            } else {
                search = false;
            }
            result = search;
        }
        return result;
    }
    
    /**
     * Does the cache contain the item argument.
     * 
     * Searches the itemMapByName if it is kept, otherwise
     * delegates to itemListContainsName.
     * 
     * @param name
     * String name to match on
     * @return boolean result
     */
    public final boolean containsName(String name) {
        boolean result = false;
        // With a name map, this checks keys. Otherwise it scans item names in the list, or in the
        // UUID map values.
        if (hasItemMapByName)
            result = itemMapByNameContains(name);
        else
            result = itemListContainsName(name);
        return result;
    }

    /**
     * Does the cache contain the item argument.
     * 
     * Searches the itemMapByUuid if it is kept, otherwise
     * delegates to itemListContainsUuid.
     * 
     * @param uuid
     * String uuid to match on
     * @return boolean result
     */
    public final boolean containsUuid(String uuid) {
        boolean result = false;
        // With a UUID map, this checks keys. Otherwise it scans item UUIDs in the list, or in the
        // name map values.
        if (hasItemMapByUuid)
            result = itemMapByUuidContains(uuid);
        else
            result = itemListContainsUuid(uuid);
        return result;
    }

    /**
     * Does the itemList contain the item argument.
     * 
     * @param item
     * ILanguageDefinition item to match on
     * @return boolean result
     */
    public final boolean itemListContains(ILanguageDefinition item) {
        boolean result = false;
        if (hasItemList) {
            synchronized(itemList) {
                result = itemList.contains(item);
            }
        }
        return result;
    }
    
    /**
     * Does the itemList contain the item argument.
     * 
     * This interface can search the itemMapByUuid or itemList, based on 
     * what collection the supports the search, and must use
     * the item argument to perform a search.  
     * 
     * @param name
     * String name to match on
     * @return boolean result
     */
    public final boolean itemListContainsName(String name) {
        boolean result = false;
        if (name != null) {
            // List first, else the UUID map's values. With only a name map kept, this returns
            // false; containsName takes the key route there.
            if (hasItemList) {
                synchronized (itemList) {
                    for (ILanguageDefinition item : itemList) {
                        if (name.equals(item.getName())) {
                            result = true;
                            break;
                        }
                    }
                }
            } else {
                if (hasItemMapByUuid) {
                    synchronized (itemMapByUuid) {
                        for (ILanguageDefinition item : itemMapByUuid.values()) {
                            if (name.equals(item.getName())) {
                                result = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Does the itemList contain the item argument.
     * 
     * This interface can search the itemMapByName or itemList, based on 
     * what collection the supports the search, and must use
     * the item argument to perform the search.  
     * 
     * @param uuid
     * String uuid to match on
     * @return boolean result
     */
    public final boolean itemListContainsUuid(String uuid) {
        boolean result = false;
        if (uuid != null) {
            // List first, else the name map's values. With only a UUID map kept, this returns
            // false; containsUuid takes the key route there.
            if (hasItemList) {
                synchronized (itemList) {
                    for (ILanguageDefinition item : itemList) {
                        if (uuid.equals(item.getItemId().getUuidValue())) {
                            result = true;
                            break;
                        }
                    }
                }
            } else {
                if (hasItemMapByName) {
                    synchronized (itemMapByName) {
                        for (ILanguageDefinition item : itemMapByName.values()) {
                            if (uuid.equals(item.getItemId().getUuidValue())) {
                                result = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Does the itemMapByName contains the key.
     * 
     * The search interface argument is a String that is the KEY of 
     * the itemMapByName collection.  Therefore this is performing
     * a get - of the key, not the item type.
     * 
     * @param name
     * String name used as the key for the itemMapByName
     * @return boolean result
     */
    public final boolean itemMapByNameContains(String name) {
        boolean result = false;
        if (hasItemMapByName) {
            // This tests the key the item was stored under. That key can differ from
            // item.getName() when addItemMapByName or addAllItemMapByName used another key.
            result = itemMapByName.containsKey(name);
        }
        return result;
    }

    /**
     * Does the itemMapByName contains the item argument.
     * 
     * The search interface argument is an ILanguageDefinition item
     * of the itemMapByName collection.  Therefore this is performing
     * a match, using the ILanguageDefinition item argument.
     * 
     * @param itemArg
     * ILanguageDefinition item to match on
     * @return boolean result
     */
    public final boolean itemMapByNameContains(ILanguageDefinition itemArg) {
        boolean result = false;
        if (hasItemMapByName) {
            synchronized (itemMapByName) {
                for (ILanguageDefinition item : itemMapByName.values()) {
                    // Null values are skipped, so a null stored under some key never matches.
                    if (item != null && item.sameItemId(itemArg)) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Does the itemMapByUuid contains the key.
     * 
     * The search interface argument is a String that is the KEY of 
     * the itemMapByUuid collection.  Therefore this is performing
     * a get - of the key, not the item type.
     * 
     * @param uuid
     * String uuid used as the key for the itemMapByUuid
     * @return boolean result
     */
    public final boolean itemMapByUuidContains(String uuid) {
        boolean result = false;
        if (hasItemMapByUuid) {
            // This tests the stored key, not the item's own UUID value.
            result = itemMapByUuid.containsKey(uuid);
        }
        return result;
    }

    /**
     * Does the itemMapByUuid contains the item argument.
     * 
     * The search interface argument is an ILanguageDefinition item
     * of the itemMapByUuid collection.  Therefore this is performing
     * a match, using the ILanguageDefinition item argument.
     * 
     * @param itemArg
     * ILanguageDefinition item to match on.
     * @return boolean result
     */
    public final boolean itemMapByUuidContains(ILanguageDefinition itemArg) {
        boolean result = false;
        if (hasItemMapByUuid) {
            synchronized(itemMapByUuid) {
                for (ILanguageDefinition item : itemMapByUuid.values()) {
                    // Null values are skipped, so a null stored under some key never matches.
                    if (item != null && item.sameItemId(itemArg)) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Remove the item from the itemList.
     * 
     * If the itemList was not created during this cache's
     * initialization, it is ignored.
     * 
     * @param item
     * Item to remove from the cache's itemList
     * @return boolean result - indicating success or not.
     */
    public final boolean removeItemList(ILanguageDefinition item) {
        boolean result = false;
        if (hasItemList) {
            synchronized(itemList) {
                // Only the list changes. The maps keep the item until it is removed by key with
                // removeItemMapByName or removeItemMapByUuid.
                result = itemList.remove(item);
            }
        }
        return result;
    }

    /**
     * Remove the item from the itemMapByName collection.
     * 
     * This interface does remove from the itemMapByName, if it was created
     * by this cache.  If it was not created during this cache's 
     * initialization, it is ignored. 
     *
     * The key for this map is assumed to be the item's name.
     * 
     * @param name
     * Key of the item to remove from the cache's itemMapByName collection.
     */
    public final void removeItemMapByName(String name) {
        if (hasItemMapByName) {
            // Only the name map changes. The list and the UUID map still hold the item.
            itemMapByName.remove(name);
        }
    }

    /**
     * Remove the item from the itemMapByUuid collection.
     * 
     * This interface does remove from the itemMapByUuid, if it was created
     * by this cache.  If it was not created during this cache's 
     * initialization, it is ignored. 
     *
     * The key for this map is assumed to be the item's UUID.
     * 
     * @param uuid
     * Key of the item to remove from the cache's itemMapByUuid collection.
     */
    public final void removeItemMapByUuid(String uuid) {
        if (hasItemMapByUuid) {
            // Only the UUID map changes. The list and the name map still hold the item.
            itemMapByUuid.remove(uuid);
        }
    }

}
