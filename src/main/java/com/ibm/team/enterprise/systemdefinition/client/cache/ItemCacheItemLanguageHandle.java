package com.ibm.team.enterprise.systemdefinition.client.cache;

import com.ibm.team.build.extensions.common.ItemArrayList;
import com.ibm.team.build.extensions.common.util.Verification;
import com.ibm.team.enterprise.internal.systemdefinition.client.nls.Messages;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinitionHandle;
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
 * Cache item for system definition handles. Lookups by name are not supported.
 */
public class ItemCacheItemLanguageHandle implements ICacheItem<ISystemDefinitionHandle>, ICachePlatform<ISystemDefinitionHandle> {
		
	/**
	 * Context the list was loaded from. Each stays null until its setter runs, which the matching
	 * has methods report.
	 */
	private ITeamRepository repository;
	private IProcessAreaHandle processArea;
	private IItemHandle itemHandle;
	private String repositoryId;
	private String processAreaId;
	private String itemHandleId;
	private boolean partial;
	private boolean standard;
	private boolean complete;
	
	private final boolean hasItemList;
	private final boolean hasItemMapByName;
	private final boolean hasItemMapByUuid;
	
	/**
	 * Usage types this cache item serves. setUsage replaces them all and addUsage adds one.
	 */
	private final Set<Integer> usages;
	/**
	 * Maps a platform and a usage to the handles cached for that pair.
	 */
	private final Map<ISystemDefinition.Platform, Map<Integer, List<ISystemDefinitionHandle>>> platformLists;
	
	private ItemArrayList<ISystemDefinitionHandle> itemList;
	private Map<String, ISystemDefinitionHandle> itemMapByName;
	private Map<String, ISystemDefinitionHandle> itemMapByUuid;
	
	/**
	 * Create cache structures
	 * 
	 * @param hasItemList
	 * @param hasItemMapByName
	 * @param hasItemMapByUuid
	 * @throws TeamRepositoryException
	 */
	public ItemCacheItemLanguageHandle(boolean hasItemList, boolean hasItemMapByName, 
			boolean hasItemMapByUuid) throws TeamRepositoryException {
		
		this.usages = new HashSet<Integer>();
		this.platformLists = new HashMap<ISystemDefinition.Platform, Map<Integer, List<ISystemDefinitionHandle>>>();
		
		this.hasItemList = hasItemList;
		this.hasItemMapByName = hasItemMapByName;
		this.hasItemMapByUuid = hasItemMapByUuid;
		
		// A cache with no structure at all could hold nothing, so it is rejected.
		if (!(this.hasItemList || this.hasItemMapByName) && !this.hasItemMapByUuid) {
			throw new TeamRepositoryException(NLS.bind(Messages.ITEMCACHE_ITEM_EMPTY, 
					getClass().getSimpleName()));
		}
		
		if (this.hasItemList) {
			this.itemList = new ItemArrayList<ISystemDefinitionHandle>();
		}
		if (this.hasItemMapByName) {
			this.itemMapByName = Collections.synchronizedMap(new HashMap<String, ISystemDefinitionHandle>());
		}
		if (this.hasItemMapByUuid) {
			this.itemMapByUuid = Collections.synchronizedMap(new HashMap<String, ISystemDefinitionHandle>());
		}
	}
	
	/**
	 * Appends a new usage type to this cache item.
	 * 
	 * @param usage
	 */
	public final void addUsage(int usage) {
		this.usages.add(usage);
	}
	
	/**
	 * Checks this cache item for a usage type.
	 * 
	 * @param usage
	 * @return
	 */
	public final boolean hasUsage(int usage) {
		return this.usages.contains(usage);
	}
	
	/**
	 * Sets the usage for this cache item. Any previous usage type will be removed.
	 * 
	 * @param usage
	 */
	public final void setUsage(int usage) {
		this.usages.clear();
		this.usages.add(usage);
	}

	@Override
	public final List<ISystemDefinitionHandle> getPlatformEntry(
			ISystemDefinition.Platform platform, Integer usage) {
		
		if (this.platformLists.containsKey(platform)) {
			// Returns null when the platform or the usage under it is missing, and also when null
			// was stored. hasPlatformEntry with a usage tells these cases apart.
			return this.platformLists.get(platform).get(usage);
		} else {
			return null;
		}
	}

	@Override
	public final void clearPlatformEntry() {
		this.platformLists.clear();
	}

	@Override
	public final boolean hasPlatformEntry(ISystemDefinition.Platform platform) {
		return this.platformLists.containsKey(platform);
	}

	@Override
	public final boolean hasPlatformEntry(ISystemDefinition.Platform platform, Integer usage) {
		if (this.platformLists.containsKey(platform)) {
			return this.platformLists.get(platform).containsKey(usage);
		} else {
			return false;
		}
	}

	@Override
	public final void setPlatformEntry(ISystemDefinition.Platform platform, Integer usage,
			List<ISystemDefinitionHandle> items) {
		// The inner map for a platform is created on first use.
		if (!this.platformLists.containsKey(platform)) {
			this.platformLists.put(platform, new HashMap<Integer, List<ISystemDefinitionHandle>>());
		}
		// The caller's list is stored as is, not copied, so later changes to it show through
		// getPlatformEntry.
		this.platformLists.get(platform).put(usage, items);
	}

	/**
	 * Returns the ITeamRepository that loaded the list.
	 * 
	 * @return
	 */
	@Override
	public final ITeamRepository getRepository() {
		return this.repository;
	}

	/**
	 * Returns the IProcessAreaHandle from which the list was loaded.
	 * 
	 * @return
	 */
	@Override
	public final IProcessAreaHandle getProcessArea() {
		return this.processArea;
	}
	
	/**
	 * Returns the IItemHandle from which the list was loaded.
	 * 
	 * @return
	 */
	@Override
	public final IItemHandle getItemHandle() {
		return this.itemHandle;
	}
	
	/**
	 * Returns the repository object id used to load the list.
	 * 
	 * @return
	 */
	@Override
	public final String getRepositoryId() {
		return this.repositoryId;
	}
	
	/**
	 * Returns the process area object id used to load the list.
	 * 
	 * @return
	 */
	@Override
	public final String getProcessAreaId() {
		return this.processAreaId;
	}
	
	/**
	 * Returns the item object id used to load the list.
	 * 
	 * @return
	 */
	@Override
	public final String getItemHandleId() {
		return this.itemHandleId;
	}
	
	/**
	 * Returns the stored item list.
	 * 
	 * @return
	 */
	@Override
	public final List<?> getList() {
		return this.itemList;
	}
	
	/**
	 * Returns the stored item list.
	 * 
	 * @return
	 */
	@Override
	public final List<ISystemDefinitionHandle> getItemList() {
		return this.itemList;
	}
	
	/**
	 * Returns the stored item map by item name.
	 * 
	 * @return
	 */
	@Override
	public final Map<String, ISystemDefinitionHandle> getItemMapByName() {
		return this.itemMapByName;
	}
	
	/**
	 * Returns the stored item map by item uuid value.
	 * 
	 * @return
	 */
	@Override
	public final Map<String, ISystemDefinitionHandle> getItemMapByUuid() {
		return this.itemMapByUuid;
	}
	
	/**
	 * Returns the stored item matching the given item argument.
	 * 
	 * @param item
	 * @return
	 */
	@Override
	public final ISystemDefinitionHandle get(ISystemDefinitionHandle item) {
		ISystemDefinitionHandle result = null;
		// Lookup prefers the list, then the name map, then the uuid map; only the first structure
		// present is searched.
		if (this.hasItemList) {
			result = getItemList(item);
		} else if (this.hasItemMapByName) {
			result = getItemMapByName(item);
		} else {
			result = getItemMapByUuid(item);
		}
		return result;
	}
	
	/**
	 * Returns the stored item matching the given item argument.
	 * 
	 * @param item
	 * @return
	 */
	@Override
	public final ISystemDefinitionHandle get(String item) {
		
		// Strings are routed by form. Uuid strings go to the uuid lookup and anything else to the
		// name lookup, which returns null whenever no name map exists.
		if (Verification.isUUID(item)) {
			return getUuid(item);
		} else {
			return getName(item);
		}
	}
	
	/**
	 * Returns the stored item matching the given item argument.
	 * 
	 * @param name
	 * @return
	 */
	@Override
	public final ISystemDefinitionHandle getName(String name) {
		ISystemDefinitionHandle result = null;
		if (this.hasItemMapByName) {
			result = getItemMapByName(name);
		} else {
			// The list cannot be searched by name, so without a name map this always yields null.
			result = getItemListByName(name);
		}
		return result;
	}
	
	/**
	 * Returns the stored item matching the given item argument.
	 * 
	 * @param uuid
	 * @return
	 */
	@Override
	public final ISystemDefinitionHandle getUuid(String uuid) {
		ISystemDefinitionHandle result = null;
		if (this.hasItemMapByUuid) {
			result = getItemMapByUuid(uuid);
		} else {
			// Without a uuid map this falls back to a linear scan of the list or of the name map
			// values.
			result = getItemListByUuid(uuid);
		}
		return result;
	}
	
	/**
	 * Returns the stored item located in the list at the given location. 
	 * 
	 * @param location
	 * @return
	 */
	@Override
	public final ISystemDefinitionHandle getItemList(int location) {
		ISystemDefinitionHandle result = null;
		if (this.hasItemList) {
			synchronized (this.itemList) {
				// Indexes at or beyond the size return null instead of throwing.
				if (location < this.itemList.size()) {
					result = this.itemList.get(location);
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns the stored item matching the given item argument.
	 * 
	 * @param item
	 * @return
	 */
	@Override
	public final ISystemDefinitionHandle getItemList(ISystemDefinitionHandle item) {
		ISystemDefinitionHandle result = null;
		if (this.hasItemList) {
			synchronized (this.itemList) {
				result = this.itemList.get(item);
			}
		}
		return result;
	}
	
	/**
	 * Returns the stored item matching the given item argument.
	 * 
	 * @param name
	 * @return
	 */
	@Override
	public final ISystemDefinitionHandle getItemListByName(String name) {
		// Lookup by name is not supported
		ISystemDefinitionHandle result = null;
		return result;
	}
	
	/**
	 * Returns the stored item matching the given item argument.
	 * 
	 * @param uuid
	 * @return
	 */
	@Override
	public final ISystemDefinitionHandle getItemListByUuid(String uuid) {
		ISystemDefinitionHandle result = null;
		// A null uuid gives null without scanning. The uuid map is not searched here, only the
		// list or, lacking it, the name map.
		if (uuid != null) {
			if (this.hasItemList) {
				synchronized (this.itemList) {
					for (ISystemDefinitionHandle item : this.itemList) {
						if (uuid.equals(item.getItemId().getUuidValue())) {
							result = item;
							break;
						}
					}
				}
			} else if (this.hasItemMapByName) {
				synchronized (this.itemMapByName) {
					for (ISystemDefinitionHandle item : this.itemMapByName.values()) {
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
	 * Returns the stored item matching the given item argument.
	 * 
	 * @param name
	 * @return
	 */
	@Override
	public final ISystemDefinitionHandle getItemMapByName(String name) {
		ISystemDefinitionHandle result = null;
		if (this.hasItemMapByName) {
			result = this.itemMapByName.get(name);
		}
		return result;
	}

	/**
	 * Returns the stored item matching the given item argument.
	 * 
	 * @param itemArg
	 * @return
	 */
	@Override
	public final ISystemDefinitionHandle getItemMapByName(ISystemDefinitionHandle itemArg) {
		ISystemDefinitionHandle result = null;
		if (this.hasItemMapByName) {
			// Iterating the values of a Collections.synchronizedMap needs the map's own lock held.
			// Single get, put and remove calls lock internally and need no block.
			synchronized (this.itemMapByName) {
				for (ISystemDefinitionHandle item : this.itemMapByName.values()) {
					// itemArg must not be null, since sameItemId is called on it.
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
	 * Returns the stored item matching the given item UUID value.
	 * 
	 * @param uuid
	 * @return
	 */
	@Override
	public final ISystemDefinitionHandle getItemMapByUuid(String uuid) {
		ISystemDefinitionHandle result = null;
		if (this.hasItemMapByUuid) {
			result = this.itemMapByUuid.get(uuid);
		}
		return result;
	}
	
	/**
	 * Returns the stored item matching the given item argument.
	 * 
	 * @param itemArg
	 * @return
	 */
	@Override
	public final ISystemDefinitionHandle getItemMapByUuid(ISystemDefinitionHandle itemArg) {
		ISystemDefinitionHandle result = null;
		if (this.hasItemMapByUuid) {
			synchronized (this.itemMapByUuid) {
				for (ISystemDefinitionHandle item : this.itemMapByUuid.values()) {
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
	 * Returns true if the cache item has a repository handle.
	 */
	@Override
	public final boolean hasRepository() {
		if (this.repository != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true if the cache item has a process area handle.
	 * 
	 * @return
	 */
	@Override
	public final boolean hasProcessArea() {
		if (this.processArea != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true if the cache item has an item handle.
	 * 
	 * @return
	 */
	@Override
	public final boolean hasItemHandle() {
		if (this.itemHandle != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true if the cache item has a repository object id.
	 * 
	 * @return
	 */
	@Override
	public final boolean hasRepositoryId() {
		if (this.repositoryId != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true if the cache item has a process area object id.
	 * 
	 * @return
	 */
	@Override
	public final boolean hasProcessAreaId() {
		if (this.processAreaId != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true if the cache item has an item handle object id.
	 * 
	 * @return
	 */
	@Override
	public final boolean hasItemHandleId() {
		if (this.itemHandleId != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true if the cache item has an item list.
	 * 
	 * @return
	 */
	@Override
	public final boolean hasItemList() {
		return this.hasItemList;
	}
	
	/**
	 * Returns true if the cache item has an item map by name.
	 * 
	 * @return
	 */
	@Override
	public final boolean hasItemMapByName() {
		return this.hasItemMapByName;
	}	
	
	/**
	 * Returns true if the cache item has an item map by uuid value.
	 * 
	 * @return
	 */
	@Override
	public final boolean hasItemMapByUuid() {
		return this.hasItemMapByUuid;
	}
	
	/**
	 * Returns true if the cache item status is partial.
	 * 
	 * @return
	 */
	@Override
	public final boolean isPartial() {
		return this.partial;
	}
	
	/**
	 * Returns true if the cache item status is standard.
	 * 
	 * @return
	 */
	@Override
	public final boolean isStandard() {
		return this.standard;
	}
	
	/**
	 * Returns true if the cache item status is complete.
	 * 
	 * @return
	 */
	@Override
	public final boolean isComplete() {
		return this.complete;
	}
	
	/**
	 * Returns true if the item list and both item maps are empty.
	 * 
	 * @return
	 */
	@Override
	public final boolean isEmpty() {
		// A structure that was not created counts as empty. Platform entries are not considered.
		if (isItemListEmpty() && isItemMapByNameEmpty() && isItemMapByUuidEmpty()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true if the cache item's item list is empty.
	 * 
	 * @return
	 */
	@Override
	public final boolean isItemListEmpty() {
		boolean result = true;
		if (this.hasItemList) {
			synchronized (this.itemList) {
				result = this.itemList.size() == 0;
			}
		}
		return result;
	}
	
	/**
	 * Returns true if the cache item's item map by name is empty.
	 * 
	 * @return
	 */
	@Override
	public final boolean isItemMapByNameEmpty() {
		return this.hasItemMapByName ? this.itemMapByName.size() == 0 : true;
	}
	
	/**
	 * Returns true if the cache item's item map by uuid is empty.
	 * 
	 * @return
	 */
	@Override
	public final boolean isItemMapByUuidEmpty() {
		return this.hasItemMapByUuid ? this.itemMapByUuid.size() == 0 : true;
	}
	
	/**
	 * Assigns a repository handle to the cache item. 
	 * 
	 * @param repository
	 */
	@Override
	public final void setRepository(ITeamRepository repository) {
		this.repository = repository;
	}
	
	/**
	 * Assigns a process area handle to the cache item. 
	 * 
	 * @param processArea
	 */
	@Override
	public final void setProcessArea(IProcessAreaHandle processArea) {
		this.processArea = processArea;
	}
	
	/**
	 * Assigns an item handle to the cache item. 
	 * 
	 * @param itemHandle
	 */
	@Override
	public final void setItemHandle(IItemHandle itemHandle) {
		this.itemHandle = itemHandle;
	}
	
	/**
	 * Assigns a repository object id to the cache item.
	 * 
	 * @param repositoryId
	 */
	@Override
	public final void setRepositoryId(String repositoryId) {
		this.repositoryId = repositoryId;
	}
	
	/**
	 * Assigns a process area object id to the cache item.
	 * 
	 * @param processAreaId
	 */
	@Override
	public final void setProcessAreaId(String processAreaId) {
		this.processAreaId = processAreaId;
	}
	
	/**
	 * Assigns an item object id to the cache item.
	 * 
	 * @param itemHandleId
	 */
	@Override
	public final void setItemHandleId(String itemHandleId) {
		this.itemHandleId = itemHandleId;
	}
	
	/**
	 * Sets the status to partial.
	 */
	@Override
	public final void setPartial() {
		// Setting one status clears the other two, so at most one is true. All three stay false
		// until a setter runs.
		this.partial = true; 
		this.standard = false; 
		this.complete = false; 
	}

	/**
	 * Sets the status to standard.
	 */
	@Override
	public final void setStandard() {
		this.partial = false;
		this.standard = true; 
		this.complete = false; 
	}

	/**
	 * Sets the status to complete.
	 */
	@Override
	public final void setComplete() {
		this.partial = false; 
		this.standard = false; 
		this.complete = true; 
	}
	
	/**
	 * Assigns an item list to the cache item. Previous items are dropped.
	 * 
	 * @param itemList
	 */
	@Override
	public final void setItemList(List<ISystemDefinitionHandle> itemList) {
		// Without a list the argument is ignored.
		if (this.hasItemList) {
			// The list is a plain ItemArrayList, so every access in this class locks on the list
			// itself. Clear and addAll under one lock keep readers from seeing it half refilled.
			synchronized (this.itemList) {
				this.itemList.clear();
				this.itemList.addAll(itemList);
			}
		}
	}
	
	/**
	 * Assigns an item map by name to the cache item. Previous items are dropped.
	 * 
	 * @param itemMapByName
	 */
	@Override
	public final void setItemMapByName(Map<String, ISystemDefinitionHandle> itemMapByName) {
		if (this.hasItemMapByName) {
			// Clear and putAll run under the map's lock, the same monitor its synchronized methods
			// use, so other callers never see the map half refilled.
			synchronized (this.itemMapByName) {
				this.itemMapByName.clear();
				this.itemMapByName.putAll(itemMapByName);
			}
		}
	}
	
	/**
	 * Assigns an item map by uuid to the cache item. Previous items are dropped.
	 * 
	 * @param itemMapByUuid
	 */
	@Override
	public final void setItemMapByUuid(Map<String, ISystemDefinitionHandle> itemMapByUuid) {
		if (this.hasItemMapByUuid) {
			synchronized (this.itemMapByUuid) {
				this.itemMapByUuid.clear();
				this.itemMapByUuid.putAll(itemMapByUuid);
			}
		}
	}
	
	/**
	 * Returns the item list as an ItemArrayList.
	 * 
	 * @return
	 */
	@Override
	public final List<ISystemDefinitionHandle> toItemList() {
		List<ISystemDefinitionHandle> result = null;
		if (this.hasItemList) {
			synchronized (this.itemList) {
				// Returns a copy taken under the list lock, or null when no list exists.
				result = new ItemArrayList<ISystemDefinitionHandle>(this.itemList);
			}
		}
		return result;
	}
	
	/**
	 * Returns the item map by name as a Map.
	 * 
	 * @return
	 */
	@Override
	public final Map<String, ISystemDefinitionHandle> toItemMapByName() {
		Map<String, ISystemDefinitionHandle> result = null;
		if (this.hasItemMapByName) {
			// Returns a copy, or null when the name map was not created.
			synchronized (this.itemMapByName) {
				result = new HashMap<String, ISystemDefinitionHandle>(this.itemMapByName);
			}
		}
		return result;
	}
	
	/**
	 * Returns the item map by uuid as a Map.
	 * 
	 * @return
	 */
	@Override
	public final Map<String, ISystemDefinitionHandle> toItemMapByUuid() {
		Map<String, ISystemDefinitionHandle> result = null;
		if (this.hasItemMapByUuid) {
			synchronized (this.itemMapByUuid) {
				result = new HashMap<String, ISystemDefinitionHandle>(this.itemMapByUuid);
			}
		}
		return result;
	}
	
	/**
	 * Adds an item to each available cache structure, keyed by its uuid value in the maps.
	 * 
	 * @param item
	 */
	@Override
	public final void add(ISystemDefinitionHandle item) {
		if (this.hasItemList) {
			addItemList(item);
		}
		if (this.hasItemMapByName) {
			// Both maps are keyed by the item's uuid value here, not its name, so after add the
			// name map answers containsName and getName only for uuid strings.
			addItemMapByName(item.getItemId().getUuidValue(), item);
		}
		if (this.hasItemMapByUuid) {
			addItemMapByUuid(item.getItemId().getUuidValue(), item);
		}
	}
	
	/**
	 * Adds a item to the item list.
	 * 
	 * @param item
	 * @return
	 */
	@Override
	public final boolean addItemList(ISystemDefinitionHandle item) {
		boolean result = false;
		if (this.hasItemList) {
			synchronized (this.itemList) {
				// removeAny runs first so that adding an item that is already cached does not
				// leave it listed twice.
				this.itemList.removeAny(item);
				result = this.itemList.add(item);
			}
		}
		return result;
	}
	
	/**
	 * Adds a item to the item map by name.
	 * 
	 * @param name
	 * @param item
	 */
	@Override
	public final void addItemMapByName(String name, ISystemDefinitionHandle item) {
		if (this.hasItemMapByName) {
			this.itemMapByName.put(name, item);
		}
	}
	
	/**
	 * Adds a item to the item map by uuid.
	 * 
	 * @param uuid
	 * @param item
	 */
	@Override
	public final void addItemMapByUuid(String uuid, ISystemDefinitionHandle item) {
		if (this.hasItemMapByUuid) {
			this.itemMapByUuid.put(uuid, item);
		}
	}
	
	/**
	 * Adds a list of items to the item list.
	 * 
	 * @param items
	 * @return
	 */
	@Override
	public final boolean addAllItemList(List<ISystemDefinitionHandle> items) {
		boolean result = false;
		if (this.hasItemList) {
			synchronized (this.itemList) {
				for (ISystemDefinitionHandle item : items) {
					// Only entries already cached are removed; duplicates inside the argument list
					// are all appended.
					if (this.itemList.contains(item)) {
						this.itemList.removeAny(item);
					}
				}
				result = this.itemList.addAll(items);
			}
		}
		return result;
	}
	
	/**
	 * Adds a map of items to the item map by name.
	 * 
	 * @param items
	 */
	@Override
	public final void addAllItemMapByName(Map<String, ISystemDefinitionHandle> items) {
		if (this.hasItemMapByName) {
			this.itemMapByName.putAll(items);
		}
	}
	
	/**
	 * Adds a map of items to the item map by uuid.
	 * 
	 * @param items
	 */
	@Override
	public final void addAllItemMapByUuid(Map<String, ISystemDefinitionHandle> items) {
		if (this.hasItemMapByUuid) {
			this.itemMapByUuid.putAll(items);
		}
	}
	
	/**
	 * Removes all references to items contained in this cache item.
	 */
	@Override
	public final void clear() {
		clearItemList();
		clearItemMapByName();
		clearItemMapByUuid();
		// Platform entries are dropped too. Usages, status, and the repository, process area and
		// item handle fields are kept.
		clearPlatformEntry();
	}
	
	/**
	 * Removes all items from the item list.
	 */
	@Override
	public final void clearItemList() {
		if (this.hasItemList) {
			synchronized (this.itemList) {
				this.itemList.clear();
			}
		}
	}
	
	/**
	 * Removes all items from the item map by name.
	 */
	@Override
	public final void clearItemMapByName() {
		if (this.hasItemMapByName) {
			this.itemMapByName.clear();
		}
	}
	
	/**
	 * Removes all items from the item map by uuid.
	 */
	@Override
	public final void clearItemMapByUuid() {
		if (this.hasItemMapByUuid) {
			this.itemMapByUuid.clear();
		}
	}
	
	/**
	 * Determines if the list contains the item object.
	 * 
	 * @param item
	 * @return
	 */
	@Override
	public final boolean contains(ISystemDefinitionHandle item) {
		boolean result = false;
		// Same precedence as get: list, then name map, then uuid map.
		if (this.hasItemList) {
			result = itemListContains(item);
		} else if (this.hasItemMapByName) {
			result = itemMapByNameContains(item);
		} else {
			result = itemMapByUuidContains(item);
		}
		return result;
	}
	
	/**
	 * Determines if the list contains the item object.
	 * 
	 * @param item
	 * @return
	 */
	@Override
	public final boolean contains(String item) {
		if (Verification.isUUID(item)) {
			return containsUuid(item);
		} else {
			return containsName(item);
		}
	}
	
	/**
	 * Determines if the list contains the item object.
	 * 
	 * @param item
	 * @return
	 */
	@Override
	public final boolean contains(UUID item) {
		// item must not be null.
		return containsUuid(item.getUuidValue());
	}
	
	/**
	 * Determines if the List contains the requested items. The element type is taken from the 
	 * first element; an unsupported type returns false. Iteration stops at the first null element.
	 * 
	 * @param itemList
	 * @return
	 */
	@Override
	public final boolean containsAll(List<?> itemList) {
		boolean result = false;
		// A null or empty list gives false, not true.
		if (itemList != null && itemList.size() > 0) {
			boolean search = true;
			Iterator<?> iterator = itemList.iterator();
			Object next;
			// The first element decides how the whole list is read. Every later element is cast to
			// that type, so a list mixing handles, UUIDs and strings fails with a
			// ClassCastException. A null first element matches no branch and gives false.
			if (itemList.get(0) instanceof ISystemDefinitionHandle) {
				// The loop ends at the first miss or the first null element. Elements after a null
				// are never checked, so [a, null, x] gives true when only a is cached.
				while (search && iterator.hasNext() && (next = iterator.next()) != null) {
					search = contains((ISystemDefinitionHandle) next);
				}
			} else if (itemList.get(0) instanceof UUID) {
				while (search && iterator.hasNext() && (next = iterator.next()) != null) {
					search = contains((UUID) next);
				}
			} else if (itemList.get(0) instanceof String) {
				// Only the first string is tested for uuid form and the rest are searched the same
				// way, so ["<uuid>", "name"] looks up "name" as a uuid.
				if (Verification.isUUID((String) itemList.get(0))) {
					while (search && iterator.hasNext() && (next = iterator.next()) != null) {
						search = containsUuid((String) next);
					}
				} else {
					while (search && iterator.hasNext() && (next = iterator.next()) != null) {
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
	 * Determines if the list contains the item object.
	 * 
	 * @param name
	 * @return
	 */
	@Override
	public final boolean containsName(String name) {
		boolean result = false;
		if (this.hasItemMapByName) {
			result = itemMapByNameContains(name);
		} else {
			// Without a name map every name gives false, since the list cannot be searched by
			// name.
			result = itemListContainsName(name);
		}
		return result;
	}
	
	/**
	 * Determines if the list contains the item object.
	 * 
	 * @param uuid
	 * @return
	 */
	@Override
	public final boolean containsUuid(String uuid) {
		boolean result = false;
		if (this.hasItemMapByUuid) {
			result = itemMapByUuidContains(uuid);
		} else {
			result = itemListContainsUuid(uuid);
		}
		return result;
	}
	
	/**
	 * Determines if the list contains the item object.
	 * 
	 * @param item
	 * @return
	 */
	@Override
	public final boolean itemListContains(ISystemDefinitionHandle item) {
		boolean result = false;
		if (this.hasItemList) {
			synchronized (this.itemList) {
				result = this.itemList.contains(item);
			}
		}
		return result;
	}
	
	/**
	 * Determines if the list contains the item object.
	 * 
	 * @param name
	 * @return
	 */
	@Override
	public final boolean itemListContainsName(String name) {
		// Lookup by name is not supported
		boolean result = false;
		return result;
	}
	
	/**
	 * Determines if the list contains the item object.
	 * 
	 * @param uuid
	 * @return
	 */
	@Override
	public final boolean itemListContainsUuid(String uuid) {
		boolean result = false;
		// A null uuid gives false without scanning. The uuid map is not consulted here, only the
		// list or, lacking it, the name map.
		if (uuid != null) {
			if (this.hasItemList) {
				synchronized (this.itemList) {
					for (ISystemDefinitionHandle item : this.itemList) {
						if (uuid.equals(item.getItemId().getUuidValue())) {
							result = true;
							break;
						}
					}
				}
			} else if (this.hasItemMapByName) {
				synchronized (this.itemMapByName) {
					for (ISystemDefinitionHandle item : this.itemMapByName.values()) {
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
	 * Determines if the map contains the item name.
	 * 
	 * @param name
	 * @return
	 */
	@Override
	public final boolean itemMapByNameContains(String name) {
		boolean result = false;
		if (this.hasItemMapByName) {
			result = this.itemMapByName.containsKey(name);
		}
		return result;
	}
	
	/**
	 * Determines if the map contains the item object.
	 * 
	 * @param itemArg
	 * @return
	 */
	@Override
	public final boolean itemMapByNameContains(ISystemDefinitionHandle itemArg) {
		boolean result = false;
		if (this.hasItemMapByName) {
			synchronized (this.itemMapByName) {
				for (ISystemDefinitionHandle item : this.itemMapByName.values()) {
					// Null values in the map are skipped.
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
	 * Determines if the map contains the item uuid.
	 * 
	 * @param uuid
	 * @return
	 */
	@Override
	public final boolean itemMapByUuidContains(String uuid) {
		boolean result = false;
		if (this.hasItemMapByUuid) {
			result = this.itemMapByUuid.containsKey(uuid);
		}
		return result;
	}
	
	/**
	 * Determines if the map contains the item object.
	 * 
	 * @param itemArg
	 * @return
	 */
	@Override
	public final boolean itemMapByUuidContains(ISystemDefinitionHandle itemArg) {
		boolean result = false;
		if (this.hasItemMapByUuid) {
			synchronized (this.itemMapByUuid) {
				for (ISystemDefinitionHandle item : this.itemMapByUuid.values()) {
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
	 * Removes the item reference from the array list.
	 * 
	 * @param item
	 * @return
	 */
	@Override
	public final boolean removeItemList(ISystemDefinitionHandle item) {
		boolean result = false;
		if (this.hasItemList) {
			synchronized (this.itemList) {
				result = this.itemList.remove(item);
			}
		}
		return result;
	}
	
	/**
	 * Removes the item reference from the item map by name.
	 * 
	 * @param name
	 */
	@Override
	public final void removeItemMapByName(String name) {
		if (this.hasItemMapByName) {
			this.itemMapByName.remove(name);
		}
	}
	
	/**
	 * Removes the item reference from the item map by uuid.
	 * 
	 * @param uuid
	 */
	@Override
	public final void removeItemMapByUuid(String uuid) {
		if (this.hasItemMapByUuid) {
			this.itemMapByUuid.remove(uuid);
		}
	}
}
