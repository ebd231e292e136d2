package com.ibm.team.enterprise.systemdefinition.client.cache;

import com.ibm.team.build.extensions.common.ItemArrayList;
import com.ibm.team.build.extensions.common.util.Verification;
import com.ibm.team.enterprise.internal.systemdefinition.client.nls.Messages;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.ISearchPath;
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
 * Represents a Cache Item of type ISearchPath.
 */
public class ItemCacheItemSearchPath implements ICacheItem<ISearchPath>, ICachePlatform<ISearchPath> {

	private ITeamRepository repository;			// The repository this item belongs to
	private IProcessAreaHandle processArea;		// The processArea this item belongs to
	private IItemHandle itemHandle;				// The IItemHandle for this item
	
	private String repositoryId;				// The repository id
	private String processAreaId;				// The process area id
	private String itemHandleId;				// The handle of the item
	
	/**
	 * After any of setPartial, setStandard or setComplete, exactly one of these three flags is
	 * true. Before any of them is called, all three are false.
	 */
	private boolean partial;					// The ItemId and a few values are filled
	private boolean standard;					// All values except references are filled
	private boolean complete;					// All values are filled
	
	/**
	 * These flags are fixed at construction. Each collection below is created only when its flag
	 * is true and stays null otherwise, which is why every method tests the flag before touching a
	 * collection.
	 */
	private final boolean hasItemList;			// The cache item has a List
	private final boolean hasItemMapByName;		// The cache item has a Map by name.  The name is the map key
	private final boolean hasItemMapByUuid;		// The cache item has a Map by UUID.  The UUID is the map key
	
	private ItemArrayList<ISearchPath> itemList;		// A list of items.  The UUID is part of the item
	private Map<String, ISearchPath> itemMapByName;	// A map of items by name.  The UUID is part of the item
	private Map<String, ISearchPath> itemMapByUuid;	// A map of items by UUID
	
	// any searches encountered
	private final Set<Integer> usages = new HashSet<Integer>();
	
	// the platform specific lists
	private final Map<ISystemDefinition.Platform, Map<Integer, List<ISearchPath>>> platformLists = new HashMap<ISystemDefinition.Platform, Map<Integer, List<ISearchPath>>>();

	/**
	 * Constructs an ItemCacheItemSearchPath.
	 * @param hasItemList true if the values are stored in a list
	 * @param hasItemMapByName true if the values are stored in a map by name.  The name is the key.
	 * @param hasItemMapByUuid true if the values are store in a map by UUID.
	 * @throws TeamRepositoryException if no collection is requested
	 */
	public ItemCacheItemSearchPath(boolean hasItemList, boolean hasItemMapByName, boolean hasItemMapByUuid) throws TeamRepositoryException {
		super();
		this.hasItemList = hasItemList;
		this.hasItemMapByName = hasItemMapByName;
		this.hasItemMapByUuid = hasItemMapByUuid;
		// At least one collection must be requested. Because of this check, any lookup that falls
		// through the list and the name map can rely on the UUID map being present.
		if (!this.hasItemList && !this.hasItemMapByName && !this.hasItemMapByUuid) {
			throw new TeamRepositoryException(NLS.bind(Messages.ITEMCACHE_ITEM_EMPTY, this.getClass().getSimpleName()));
		}
		if (this.hasItemList) {
			// The list is not wrapped, so every access to it in this class locks on the list
			// itself. Callers holding the list from getList or getItemList must do the same.
			this.itemList = new ItemArrayList<ISearchPath>();
		}
		if (this.hasItemMapByName) {
			// The synchronized wrapper makes single calls such as get, put, remove and clear
			// atomic. Iterating values() still needs the map's own lock, which the scanning
			// methods below take.
			this.itemMapByName = Collections.synchronizedMap(new HashMap<String, ISearchPath>());
		}
		if (this.hasItemMapByUuid) {
			this.itemMapByUuid = Collections.synchronizedMap(new HashMap<String, ISearchPath>());
		}
	}
	
	/*
	 * Start special methods for usages entries
	 */
	
	/**
	 * Adds a <code>usage</code> to <code>usages</code> set.
	 * @param usage integer represents the usage.
	 */
	public final void addUsage(int usage){
		usages.add(usage);
	}
	
	/**
	 * Returns true if the <code>usage</code> is in <code>usages</code> set.
	 * @param usage integer represents the usage.
	 */
	public final boolean hasUsage(int usage){
		return usages.contains(usage);
	}
	
	/**
	 * Sets the only <code>usage</code> to be in <code>usages</code> set.
	 * @param usage integer represents the usage.
	 */
	public final void setUsage(int usage) {
		// Drops every usage recorded so far, so afterwards only this one is present.
		usages.clear();
		usages.add(usage);
	}
	
	/*
	 * End special methods for usages entries
	 */
	
	/*
	 * Start special methods for Platfrom entries
	 */

	/**
	 * Gets the list of search path for <code>platform</code> and <code>usage</code>.
	 * Returns null if not present.
	 * @param platform the platform.
	 * @param usage Integer represents the usage.
	 */
	@Override
	public final List<ISearchPath> getPlatformEntry(ISystemDefinition.Platform platform, Integer usage) {
		// Returns null both when the platform or usage is absent and when a null list was stored
		// for it. The two-argument hasPlatformEntry tells these apart.
		if (platformLists.containsKey(platform)) {
			return platformLists.get(platform).get(usage);
		}
		return null;
	}

	/**
	 * Clears the platform entry.
	 */
	@Override
	public final void clearPlatformEntry() {
		platformLists.clear();
	}

	/**
	 * Checks for <code>platform</code> key in map.
	 * @param platform
	 * @return true if platform key exists.
	 */
	@Override
	public final boolean hasPlatformEntry(ISystemDefinition.Platform platform) {
		return platformLists.containsKey(platform);
	}
	
	/**
	 * Check if platform map has the specified <code>platform</code>
	 * and <code>usage</code>.
	 * @param platform the platform.
	 * @param usage Integer represents the usage.
	 * @return true if the combination of platform/usage exists.
	 */
	@Override
	public final boolean hasPlatformEntry(ISystemDefinition.Platform platform, Integer usage) {
		if (platformLists.containsKey(platform)) {
			return platformLists.get(platform).containsKey(usage);
		}
		return false;
	}

	/**
	 * Sets the list of search path for <code>platform</code> and <code>usage</code>.
	 * @param platform the platform part of the map.
	 * @param usage Integer represents the usage.
	 * @param items the list of SearchPath objects.
	 */
	@Override
	public final void setPlatformEntry(ISystemDefinition.Platform platform, Integer usage, List<ISearchPath> items) {
		// The inner map for a platform is created on first use. A later call with the same
		// platform and usage replaces the earlier list. The given list is stored as is, so later
		// changes to it show through.
		if (!platformLists.containsKey(platform)){
			platformLists.put(platform, new HashMap<Integer,List<ISearchPath>>());
		}
		platformLists.get(platform).put(usage, items);
	}
		
	/*
	 * Start ICacheItem General Methods
	 */
	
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
	
	/*
	 * Start ICacheItemSearchPath Specific Methods
	 */
	
	/**
	 * Returns a List that represents the ItemCacheItemSearchPath.
	 */
	@Override
	public final List<?> getList() {
		// Returns the live list, not a copy, and null when no list was requested. toItemList
		// returns a copy instead.
		return itemList;
	}
	
	/**
	 * Returns the cache item list if it exists
	 */
	@Override
	public final List<ISearchPath> getItemList() {
		return itemList;
	}
	
	/**
	 * Returns the cached item map if it exists (by name)
	 */
	@Override
	public final Map<String, ISearchPath> getItemMapByName() {
		return itemMapByName;
	}
	
	/**
	 * Returns the cached item map if it exists (by UUID)
	 */
	@Override
	public final Map<String, ISearchPath> getItemMapByUuid() {
		return itemMapByUuid;
	}
	
	/**
	 * Returns the item instance
	 */
	@Override
	public final ISearchPath get(ISearchPath item) {
		ISearchPath result = null;
		// The list is preferred, then the name map, then the UUID map. The item is looked up in
		// only one collection, so an entry added directly to a single collection may not be found
		// here.
		if (hasItemList) {
			result = getItemList(item);
		}
		else if (hasItemMapByName) {
			result = getItemMapByName(item);
		}
		else {
			result = getItemMapByUuid(item);
		}
		return result;
	}
	
	/**
	 * Returns the item instance that matches the input parameter.
	 * @param item the name or UUID
	 */
	@Override
	public final ISearchPath get(String item) {
		// A name that has the form of a UUID is looked up as a UUID, never as a name.
		if (Verification.isUUID(item)) {
			return getUuid(item);
		}
		else {
			return getName(item);
		}
	}
	
	/**
	 * Returns the item instance that matches the input parameter.
	 * @param name the name
	 */
	@Override
	public final ISearchPath getName(String name) {
		ISearchPath result = null;
		// Without a name map, the name is found by scanning the list, or the UUID map values when
		// there is no list. The first match wins when names repeat.
		if (hasItemMapByName) {
			result = getItemMapByName(name);
		}
		else {
			result = getItemListByName(name);
		}
		return result;
	}
	
	/**
	 * Returns the item instance that matches the input parameter.
	 * @param uuid the UUID
	 */
	@Override
	public final ISearchPath getUuid(String uuid) {
		ISearchPath result = null;
		// Without a UUID map, the UUID is found by scanning the list, or the name map values when
		// there is no list.
		if (hasItemMapByUuid) {
			result = getItemMapByUuid(uuid);
		}
		else {
			result = getItemListByUuid(uuid);
		}
		return result;
	}
	
	/**
	 * Returns the item instance that matches the input parameter.
	 * @param location the location int he list
	 */
	@Override
	public final ISearchPath getItemList(int location) {
		ISearchPath result = null;
		if (hasItemList) {
			synchronized(itemList) {
				// A position at or past the end gives null instead of an exception.
				if (location<itemList.size() ) {
					result = itemList.get(location);
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns the item instance that matches the input parameter.
	 * @param item the item
	 */
	@Override
	public final ISearchPath getItemList(ISearchPath item) {
		ISearchPath result = null;
		if (hasItemList) {
			synchronized(itemList) {
				result = itemList.get(item);
			}
		}
		return result;
	}
	
	/**
	 * Returns the item instance that matches the input parameter.
	 * @param name the item name
	 */
	@Override
	public final ISearchPath getItemListByName(String name) {
		ISearchPath result = null;
		if (name != null) {
			if (hasItemList) {
				synchronized(itemList) {
					for (ISearchPath item : itemList) {
						if (name.equals(item.getName())) {
							result = item;
							break;
						}
					}
				}
			}
			else if (hasItemMapByUuid) {
				synchronized(itemMapByUuid) {
					for (ISearchPath item : itemMapByUuid.values()) {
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
	
	/**
	 * Returns the item instance that matches the input parameter.
	 * @param uuid the item UUID
	 */
	@Override
	public final ISearchPath getItemListByUuid(String uuid) {
		ISearchPath result = null;
		if (uuid != null) {
			if (hasItemList) {
				synchronized(itemList) {
					for (ISearchPath item : itemList) {
						if (uuid.equals(item.getItemId().getUuidValue())) {
							result = item;
							break;
						}
					}
				}
			}
			else if (hasItemMapByName) {
				synchronized(itemMapByName) {
					for (ISearchPath item : itemMapByName.values()) {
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
	
	/**
	 * Returns the item instance that matches the input parameter.
	 * @param name the item name
	 */
	@Override
	public final ISearchPath getItemMapByName(String name) {
		ISearchPath result = null;
		if (hasItemMapByName) {
			result = itemMapByName.get(name);
		}
		return result;
	}
	
	/**
	 * Returns the item instance that matches the input parameter.
	 * @param itemArg the item
	 */
	@Override
	public final ISearchPath getItemMapByName(ISearchPath itemArg) {
		ISearchPath result = null;
		if (hasItemMapByName) {
			synchronized(itemMapByName) {
				for (ISearchPath item : itemMapByName.values()) {
					// Matches by item id, not by the map key, so an item whose name changed after
					// it was cached is still found. This scans every entry rather than doing a key
					// lookup.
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
	 * Returns the item instance that matches the input parameter.
	 * @param uuid the item UUID
	 */
	@Override
	public final ISearchPath getItemMapByUuid(String uuid) {
		ISearchPath result = null;
		if (hasItemMapByUuid) {
			result = itemMapByUuid.get(uuid);
		}
		return result;
	}
	
	/**
	 * Returns the item instance that matches the input parameter.
	 * @param itemArg the item
	 */
	@Override
	public final ISearchPath getItemMapByUuid(ISearchPath itemArg) {
		ISearchPath result = null;
		if (hasItemMapByUuid) {
			synchronized(itemMapByUuid) {
				for (ISearchPath item : itemMapByUuid.values()) {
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
	 * Returns true if the repository is set in the cache item
	 */
	@Override
	public final boolean hasRepository() {
		if (repository != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true if the process area is set in the cache item
	 */
	@Override
	public final boolean hasProcessArea() {
		if (processArea != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true if the item handle is set in the cache item
	 */
	@Override
	public final boolean hasItemHandle() {
		if (itemHandle != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true if the repository id is set in the cache item
	 */
	@Override
	public final boolean hasRepositoryId() {
		if (repositoryId != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true if the process area id is set in the cache item
	 */
	@Override
	public final boolean hasProcessAreaId() {
		if (processAreaId != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true if the item handle id is set in the cache item
	 */
	@Override
	public final boolean hasItemHandleId() {
		if (itemHandleId != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true if the item list is contained in the cache item
	 */
	@Override
	public final boolean hasItemList() {
		return this.hasItemList;
	}
	
	/**
	 * Returns true if the item map is contained in the cache item (by name)
	 */
	@Override
	public final boolean hasItemMapByName() {
		return this.hasItemMapByName;
	}
	
	/**
	 * Returns true if the item map is contained in the cache item (by UUID)
	 */
	@Override
	public final boolean hasItemMapByUuid() {
		return this.hasItemMapByUuid;
	}
	
	/**
	 * Returns true if the partial flag is associated with the cache item
	 */
	@Override
	public final boolean isPartial() {
		return this.partial;
	}
	
	/**
	 * Returns true if the standard flag is associated with the cache item
	 */
	@Override
	public final boolean isStandard() {
		return this.standard;
	}
	
	/**
	 * Returns true if the complete flag is associated with the cache item
	 */
	@Override
	public final boolean isComplete() {
		return this.complete;
	}
	
	/**
	 * Returns true if the collections are empty
	 */
	@Override
	public final boolean isEmpty() {
		// A collection that was not requested counts as empty, so this is true when every
		// requested collection is empty.
		if (isItemListEmpty() && isItemMapByNameEmpty() && isItemMapByUuidEmpty()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true if the item list is empty
	 */
	@Override
	public final boolean isItemListEmpty() {
		boolean result = true;
		if (hasItemList) {
			synchronized(itemList) {
				result = itemList.size() == 0;
			}
		}
		return result;
	}
	
	/**
	 * Returns true if the item map (by name) is empty
	 */
	@Override
	public final boolean isItemMapByNameEmpty() {
		return hasItemMapByName?itemMapByName.size() == 0:true;
	}
	
	/**
	 * Returns true if the item map (by UUID) is empty
	 */
	@Override
	public final boolean isItemMapByUuidEmpty() {
		return hasItemMapByUuid?itemMapByUuid.size() == 0:true;
	}
	
	/*
	 * Start ICacheItem Set and Add Methods
	 */
	
	/**
	 * Set the repository for the cache item
	 */
	@Override
	public final void setRepository(ITeamRepository repository) {
		this.repository = repository;
	}
	
	/**
	 * Set the process area for the cache item
	 */
	@Override
	public final void setProcessArea(IProcessAreaHandle processArea) {
		this.processArea = processArea;
	}
	
	/**
	 * Set the item handle for the cache item
	 */
	@Override
	public final void setItemHandle(IItemHandle itemHandle) {
		this.itemHandle = itemHandle;
	}
	
	/**
	 * Set the repository id for the cache item
	 */
	@Override
	public final void setRepositoryId(String repositoryId) {
		this.repositoryId = repositoryId;
	}
	
	/**
	 * Set the process area id for the cache item
	 */
	@Override
	public final void setProcessAreaId(String processAreaId) {
		this.processAreaId = processAreaId;
	}
	
	/**
	 * Set the item handle id for the cache item
	 */
	@Override
	public final void setItemHandleId(String itemHandleId) {
		this.itemHandleId = itemHandleId;
	}
	
	/**
	 * Sets a flag to indicate the object is only filled with UUID and name
	 */
	@Override
	public final void setPartial() {
		this.partial = true;
		this.standard = false;
		this.complete = false;
	}
	
	/**
	 * Sets a flag to indicate the object is filled with all data except references
	 */
	@Override
	public final void setStandard() {
		this.partial = false;
		this.standard = true;
		this.complete = false;
	}
	
	/**
	 * Sets a flag to indicate the object is complete
	 */
	@Override
	public final void setComplete() {
		this.partial = false;
		this.standard = false;
		this.complete = true;
	}
	
	/**
	 * Batch addition of entries to the item list
	 */
	@Override
	public final void setItemList(List<ISearchPath> itemList) {
		if (hasItemList) {
			// The contents are replaced rather than the list object, so references returned
			// earlier by getItemList see the new entries. When no list was requested, the call
			// does nothing.
			synchronized(this.itemList) {
				// add to the list
				this.itemList.clear();
				this.itemList.addAll(itemList);
			}
		}
	}
	
	/**
	 * Batch addition of entries to the item map by name
	 */
	@Override
	public final void setItemMapByName(Map<String, ISearchPath> itemMapByName) {
		if (hasItemMapByName) {
			// The map object is kept and only its contents are replaced, so earlier references
			// from getItemMapByName see the new entries.
			synchronized(this.itemMapByName) {
				// add to the map
				this.itemMapByName.clear();
				this.itemMapByName.putAll(itemMapByName);
			}
		}
	}
	
	/**
	 * Batch addition of entries to the item map by uuid
	 */
	@Override
	public final void setItemMapByUuid(Map<String, ISearchPath> itemMapByUuid) {
		if (hasItemMapByUuid) {
			// The map object is kept and only its contents are replaced, so earlier references
			// from getItemMapByUuid see the new entries.
			synchronized(this.itemMapByUuid) {
				// add to the map
				this.itemMapByUuid.clear();
				this.itemMapByUuid.putAll(itemMapByUuid);
			}
		}
	}
	
	/**
	 * Copies the item list
	 */
	@Override
	public final List<ISearchPath> toItemList() {
		List<ISearchPath> result = null;
		if (hasItemList) {
			synchronized(itemList) {
				// A shallow copy taken under the list lock, so it cannot see a half-finished
				// change.
				result = new ItemArrayList<ISearchPath>(itemList);
			}
		}
		return result;
	}
	
	/**
	 * Copies the item map by name
	 */
	@Override
	public final Map<String, ISearchPath> toItemMapByName() {
		Map<String, ISearchPath> result = null;
		if (hasItemMapByName) {
			// A shallow copy: later changes to the cache do not show in the result, though the
			// items themselves are shared.
			synchronized(itemMapByName) {
				result = new HashMap<String, ISearchPath>(itemMapByName);
			}
		}
		return result;
	}
	
	/**
	 * Copies the item map by UUID
	 */
	@Override
	public final Map<String, ISearchPath> toItemMapByUuid() {
		Map<String, ISearchPath> result = null;
		if (hasItemMapByUuid) {
			synchronized(itemMapByUuid) {
				result = new HashMap<String, ISearchPath>(itemMapByUuid);
			}
		}
		return result;
	}
	
	/**
	 * Adds the item instance to the cch
	 */
	@Override
	public final void add(ISearchPath item) {
		// The item goes into every requested collection. The maps are keyed from the item, so an
		// existing entry with the same name or UUID is replaced. The list drops any earlier
		// matching entry first, so it holds the item only once.
		if (hasItemList) {
			addItemList(item);
		}
		if (hasItemMapByName) {
			addItemMapByName(item.getName(), item);
		}
		if (hasItemMapByUuid) {
			addItemMapByUuid(item.getItemId().getUuidValue(), item);
		}
	}
	
	/**
	 * Adds the item instance to the cache item
	 */
	@Override
	public final boolean addItemList(ISearchPath item) {
		boolean result = false;
		if (hasItemList) {
			synchronized(itemList) {
				// Removing before adding keeps a single entry per item and moves a re-added item
				// to the end of the list.
				itemList.removeAny(item);
				result = itemList.add(item);
			}
		}
		return result;
	}
	
	/**
	 * Adds the item instance to the cache item
	 */
	@Override
	public final void addItemMapByName(String name, ISearchPath item) {
		if (hasItemMapByName) {
			// A later item with the same name replaces the earlier one.
			itemMapByName.put(name, item);
		}
	}
	
	/**
	 * Adds the item instance to the cache item
	 */
	@Override
	public final void addItemMapByUuid(String uuid, ISearchPath item) {
		if (hasItemMapByUuid) {
			// A later item with the same UUID replaces the earlier one.
			itemMapByUuid.put(uuid, item);
		}
	}
	
	/**
	 * Adds the list of items to the cache item
	 */
	@Override
	public final boolean addAllItemList(List<ISearchPath> items) {
		boolean result = false;
		if (hasItemList) {
			synchronized(itemList) {
				// remove any existing items
				for (Object item : (List<?>)items) {
					// Existing entries matching the new items are removed first, so re-added items
					// move to the end. Repeats inside items itself are all appended.
					if (itemList.contains(item)) {
						((ItemArrayList<?>)itemList).removeAny(item);
					}
				}
				result = itemList.addAll(items);
			}
		}
		return result;
	}
	
	/**
	 * Adds the list of items to the cache item
	 */
	@Override
	public final void addAllItemMapByName(Map<String, ISearchPath> items) {
		if (hasItemMapByName) {
			itemMapByName.putAll(items);
		}
	}
	
	/**
	 * Adds the list of items to the cache item
	 */
	@Override
	public final void addAllItemMapByUuid(Map<String, ISearchPath> items) {
		if (hasItemMapByUuid) {
			itemMapByUuid.putAll(items);
		}
	}
	
	/*
	 * Start ICacheItemSearchPath Clear Methods
	 */
	
	/**
	 * Clear the entries in the cache item
	 */
	@Override
	public final void clear() {
		// Platform entries are cleared as well, but the usages set is kept.
		clearItemList();
		clearItemMapByName();
		clearItemMapByUuid();
		clearPlatformEntry();
	}
	
	/**
	 * Clears the item list entries
	 */
	@Override
	public final void clearItemList() {
		if (hasItemList) {
			synchronized(itemList) {
				itemList.clear();
			}
		}
	}
	
	/**
	 * Clears the item map by name entries
	 */
	@Override
	public final void clearItemMapByName() {
		if (hasItemMapByName) {
			itemMapByName.clear();
		}
	}
	
	/**
	 * Clears the item map by UUID entries
	 */
	@Override
	public final void clearItemMapByUuid() {
		if (hasItemMapByUuid) {
			itemMapByUuid.clear();
		}
	}
	
	/*
	 * Start ICacheItemSearchPath Contains Methods
	 */
	
	/**
	 * Returns true if the item is contained in the cache item
	 */
	@Override
	public final boolean contains(ISearchPath item) {
		boolean result = false;
		if (hasItemList) {
			result = itemListContains(item);
		}
		else if (hasItemMapByName) {
			result = itemMapByNameContains(item);
		}
		else {
			result = itemMapByUuidContains(item);
		}
		return result;
	}
	
	/**
	 * Returns true if the item is contained in the cache item
	 */
	@Override
	public final boolean contains(String item) {
		// As in get, a name that has the form of a UUID is checked as a UUID.
		if (Verification.isUUID(item)) {
			return containsUuid(item);
		}
		else {
			return containsName(item);
		}
	}
	
	/**
	 * Returns true if the item is contained in the cache item
	 */
	@Override
	public final boolean contains(UUID item) {
		return containsUuid(item.getUuidValue());
	}
	
	/**
	 * Returns true if the item list is contained in the cache item.
	 * The checking stops at the first null entry.
	 */
	@Override
	public final boolean containsAll(List<?> itemList) {
		// An empty or null list gives false, and so does a first element of any type other than
		// ISearchPath, UUID or String. The type of the first element decides how every element is
		// checked, so all elements must share that type. For strings, the first one alone decides
		// between UUID and name lookup. Checking stops at the first null element and returns what
		// was found so far. For example, a list of "a", null, "b" is true whenever "a" is cached,
		// and "b" is never looked at.
		boolean result = false;
		if (itemList != null && itemList.size() > 0) {
			boolean search = true;
			Iterator<?> iterator = itemList.iterator();
			if(itemList.get(0) instanceof ISearchPath) {
				while(search && iterator.hasNext()) {
					Object next = iterator.next();
					if (next == null) {
						break;
					}
					search = contains((ISearchPath)next);
				}
			} else if (itemList.get(0) instanceof UUID) {
				while(search && iterator.hasNext()) {
					Object next = iterator.next();
					if (next == null) {
						break;
					}
					search = contains((UUID)next);
				}
			} else if (itemList.get(0) instanceof String) {
				if (Verification.isUUID((String)itemList.get(0))) {
					while(search && iterator.hasNext()) {
						Object next = iterator.next();
						if (next == null) {
							break;
						}
						search = containsUuid((String)next);
					}
				}
				else {
					while(search && iterator.hasNext()) {
						Object next = iterator.next();
						if (next == null) {
							break;
						}
						search = containsName((String)next);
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
	 * Returns true if the item with that name is contained in the cache item
	 */
	@Override
	public final boolean containsName(String name) {
		boolean result = false;
		if (hasItemMapByName) {
			result = itemMapByNameContains(name);
		}
		else {
			result = itemListContainsName(name);
		}
		return result;
	}
	
	/**
	 * Returns true if the item with that UUID is contained in the cache item
	 */
	@Override
	public final boolean containsUuid(String uuid) {
		boolean result = false;
		if (hasItemMapByUuid) {
			result = itemMapByUuidContains(uuid);
		}
		else {
			result = itemListContainsUuid(uuid);
		}
		return result;
	}
	
	/**
	 * Returns true if the item is contained in the item list of the cache item
	 */
	@Override
	public final boolean itemListContains(ISearchPath item) {
		boolean result = false;
		if (hasItemList) {
			synchronized(itemList) {
				result = itemList.contains(item);
			}
		}
		return result;
	}
	
	/**
	 * Returns true if the item is contained in the item list of the cache item
	 */
	@Override
	public final boolean itemListContainsName(String name) {
		boolean result = false;
		// A null name is never found.
		if (name != null) {
			if (hasItemList) {
				synchronized(itemList) {
					for (ISearchPath item : itemList) {
						if (name.equals(item.getName())) {
							result = true;
							break;
						}
					}
				}
			}
			else if (hasItemMapByUuid) {
				synchronized(itemMapByUuid) {
					for (ISearchPath item : itemMapByUuid.values()) {
						if (name.equals(item.getName())) {
							result = true;
							break;
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns true if the item is contained in the item list of the cache item
	 */
	@Override
	public final boolean itemListContainsUuid(String uuid) {
		boolean result = false;
		// A null UUID is never found.
		if (uuid != null) {
			if (hasItemList) {
				synchronized(itemList) {
					for (ISearchPath item : itemList) {
						if (uuid.equals(item.getItemId().getUuidValue())) {
							result = true;
							break;
						}
					}
				}
			}
			else if (hasItemMapByName) {
				synchronized(itemMapByName) {
					for (ISearchPath item : itemMapByName.values()) {
						if (uuid.equals(item.getItemId().getUuidValue())) {
							result = true;
							break;
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns true if the item is contained in the item map by name of the cache item
	 */
	@Override
	public final boolean itemMapByNameContains(String name) {
		boolean result = false;
		if (hasItemMapByName) {
			result = itemMapByName.containsKey(name);
		}
		return result;
	}
	
	/**
	 * Returns true if the item is contained in the item map by name of the cache item
	 */
	@Override
	public final boolean itemMapByNameContains(ISearchPath itemArg) {
		boolean result = false;
		if (hasItemMapByName) {
			synchronized(itemMapByName) {
				for (ISearchPath item : itemMapByName.values()) {
					// Matches by item id, not by the map key, and skips null values. This scans
					// every entry rather than doing a key lookup.
					if (item != null && item.sameItemId(itemArg)  ) {
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns true if the item is contained in the item map by UUID of the cache item
	 */
	@Override
	public final boolean itemMapByUuidContains(String uuid) {
		boolean result = false;
		if (hasItemMapByUuid) {
			result = itemMapByUuid.containsKey(uuid);
		}
		return result;
	}
	
	/**
	 * Returns true if the item is contained in the item map by UUID of the cache item
	 */
	@Override
	public final boolean itemMapByUuidContains(ISearchPath itemArg) {
		boolean result = false;
		if (hasItemMapByUuid) {
			synchronized(itemMapByUuid) {
				for (ISearchPath item : itemMapByUuid.values()) {
					// Matches by item id, not by the map key, and skips null values.
					if (item != null && item.sameItemId(itemArg)  ) {
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}
	
	/*
	 * Start ICacheItemSearchPath Remove Methods
	 */
	
	/**
	 * Removes an item from the cache
	 */
	@Override
	public final boolean removeItemList(ISearchPath item) {
		boolean result = false;
		if (hasItemList) {
			synchronized(itemList) {
				// Only the list is changed. The maps keep the item until it is removed with
				// removeItemMapByName and removeItemMapByUuid.
				result = itemList.remove(item);
			}
		}
		return result;
	}
	
	/**
	 * Removes an item from the cache
	 */
	@Override
	public final void removeItemMapByName(String name) {
		if (hasItemMapByName) {
			itemMapByName.remove(name);
		}
	}
	
	/**
	 * Removes an item from the cache
	 */
	@Override
	public final void removeItemMapByUuid(String uuid) {
		if (hasItemMapByUuid) {
			itemMapByUuid.remove(uuid);
		}
	}
	
}
