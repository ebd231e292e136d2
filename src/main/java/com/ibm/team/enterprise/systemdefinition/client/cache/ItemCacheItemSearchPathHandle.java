/*
 * Caches system definition handles for a repository, process area and item in up to three
 * collections chosen at construction: an ordered list, a map keyed by name and a map keyed by UUID
 * string. Lookups and membership tests use one collection by a fixed preference, and fall back to
 * linear scans that compare item ids when the preferred map is absent. Adds and clears touch every
 * collection that exists. It also keeps a set of integer usages, an exclusive partial, standard or
 * complete state, and a per-platform, per-usage map of handle lists that callers fill and read.
 * Each scan of the list or a map holds that collection's monitor.
 */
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
 * The cache item for SearchPathHandle item caches.
 */
public class ItemCacheItemSearchPathHandle implements
	ICacheItem<ISystemDefinitionHandle>, ICachePlatform<ISystemDefinitionHandle> {

	// The repository
	private ITeamRepository repository;
	// The process area
	private IProcessAreaHandle processArea;
	// The item handle
	private IItemHandle itemHandle;
	
	// The repository identifier
	private String repositoryId;
	// The process area identifier
	private String processAreaId;
	// The item handle identifier
	private String itemHandleId;

	// Flag that indicates the isPartial state
	private boolean partial;
	// Flag that indicates the isStandard state
	private boolean standard;
	// Flag that indicates the isComplete state
	private boolean complete;

	// Do we have an item list
	private final boolean hasItemList;
	// Do we have an item map by name
	private final boolean hasItemMapByName;
	// Do we have an item map by UUID
	private final boolean hasItemMapByUuid;

	// The item list
	private ItemArrayList<ISystemDefinitionHandle> itemList;
	// The item map by name
	private Map<String, ISystemDefinitionHandle> itemMapByName;
	// The item map by UUID
	private Map<String, ISystemDefinitionHandle> itemMapByUuid;

	// The set of usages
	private final Set<Integer> usages = new HashSet<Integer>();
	// The map of platform lists
	private final Map<ISystemDefinition.Platform, Map<Integer, List<ISystemDefinitionHandle>>> platformLists = new HashMap<ISystemDefinition.Platform, Map<Integer, List<ISystemDefinitionHandle>>>();

	/**
	 * Constructor to create an ItemCacheItemSearchPathHandle object
	 * 
	 * @param hasItemList
	 *            The do we have an item list flag
	 * @param hasItemMapByName
	 *            The do we have an item map by name flag
	 * @param hasItemMapByUuid
	 *            The do we have an item map by UUID flag
	 * @throws TeamRepositoryException
	 *             If the requested combination of collections is rejected
	 */
	public ItemCacheItemSearchPathHandle(final boolean hasItemList,
			final boolean hasItemMapByName, final boolean hasItemMapByUuid) throws TeamRepositoryException {
		// The three flags are final, so which collections exist is fixed for the object's life;
		// collections that were not requested stay null, which is why every method below checks
		// the flag before touching a collection.
		this.hasItemList = hasItemList;
		this.hasItemMapByName = hasItemMapByName;
		this.hasItemMapByUuid = hasItemMapByUuid;
		// Rejects the case where neither the list, the name map nor the UUID map is requested,
		// since such a cache could hold nothing.
		if (!this.hasItemList && !this.hasItemMapByName && !this.hasItemMapByUuid) {
			throw new TeamRepositoryException(NLS.bind(
					Messages.ITEMCACHE_ITEM_EMPTY, getClass().getSimpleName()));
		}

		if (this.hasItemList) {
			itemList = new ItemArrayList<ISystemDefinitionHandle>();
		}

		if (this.hasItemMapByName) {
			// The synchronized wrappers make single get, put, remove and clear calls atomic, but
			// iterating still needs the map's own monitor, which the scanning methods below take
			// explicitly.
			itemMapByName = Collections
					.synchronizedMap(new HashMap<String, ISystemDefinitionHandle>());
		}

		if (this.hasItemMapByUuid) {
			itemMapByUuid = Collections
					.synchronizedMap(new HashMap<String, ISystemDefinitionHandle>());
		}
	}

	/**
	 * Add a usage to the set of usages
	 * 
	 * @param usage
	 *            The usage to be added
	 */
	public final void addUsage(final int usage) {
		// Usages form a set, so adding the same value twice leaves a single entry.
		usages.add(usage);
	}
	
	/**
	 * Do we have a specific usage
	 * 
	 * @param usage
	 *            The usage to be checked
	 * @return If the usage is present
	 */
	public final boolean hasUsage(final int usage) {
		return usages.contains(usage);
	}
	
	/**
	 * Set a usage in the set of usages (clears existing ones)
	 * 
	 * @param usage
	 *            The usage to be added
	 */
	public final void setUsage(final int usage) {
		// Clearing first leaves the given usage as the only one; for example, usages {1, 2} become
		// {3} after setUsage(3).
		usages.clear();
		usages.add(usage);
	}

	/**
	 * Returns null both when the platform has no entry and when it has one but not for this usage;
	 * hasPlatformEntry(platform, usage) tells an absent entry from a stored null list.
	 */
	@Override
	public final List<ISystemDefinitionHandle> getPlatformEntry(
			ISystemDefinition.Platform platform, Integer usage) {
		if (!platformLists.containsKey(platform)) {
			return null;
		}
		return platformLists.get(platform).get(usage);
	}

	@Override
	public final void clearPlatformEntry() {
		// Only the platform lists are dropped here; usages, identity fields and the item
		// collections are left untouched.
		platformLists.clear();
	}

	@Override
	public final boolean hasPlatformEntry(ISystemDefinition.Platform platform) {
		return platformLists.containsKey(platform);
	}

	@Override
	public final boolean hasPlatformEntry(ISystemDefinition.Platform platform, Integer usage) {
		if (!platformLists.containsKey(platform)) {
			return false;
		}
		return platformLists.get(platform).containsKey(usage);
	}

	@Override
	public final void setPlatformEntry(ISystemDefinition.Platform platform, Integer usage,
			List<ISystemDefinitionHandle> items) {
		// The inner usage map is created on the first entry for a platform; a later call with the
		// same platform and usage replaces the stored list reference.
		if (!platformLists.containsKey(platform)) {
			platformLists.put(platform,
					new HashMap<Integer, List<ISystemDefinitionHandle>>());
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

	/**
	 * Returns the same live list as getItemList, typed as a wildcard list, or null when no list
	 * was requested.
	 */
	@Override
	public final List<?> getList() {
		return itemList;
	}

	/**
	 * Callers receive the internal list itself, so changes they make affect the cache; toItemList
	 * gives a separate copy.
	 */
	@Override
	public final List<ISystemDefinitionHandle> getItemList() {
		return itemList;
	}

	@Override
	public final Map<String, ISystemDefinitionHandle> getItemMapByName() {
		return itemMapByName;
	}

	@Override
	public final Map<String, ISystemDefinitionHandle> getItemMapByUuid() {
		return itemMapByUuid;
	}

	@Override
	public final ISystemDefinitionHandle get(ISystemDefinitionHandle item) {
		ISystemDefinitionHandle result = null;
		// The list is preferred, then the name map, then the UUID map; the constructor guarantees
		// at least one exists, so reaching the last branch means a UUID map is present.
		if (hasItemList) {
			result = getItemList(item);
		} else if (hasItemMapByName) {
			result = getItemMapByName(item);
		} else {
			result = getItemMapByUuid(item);
		}
		return result;
	}

	@Override
	public final ISystemDefinitionHandle get(String item) {
		// A string that Verification.isUUID accepts is looked up as a UUID, and any other string
		// is looked up as a name.
		if (Verification.isUUID(item)) {
			return getUuid(item);
		}
		return getName(item);
	}

	@Override
	public final ISystemDefinitionHandle getName(String name) {
		ISystemDefinitionHandle result = null;
		if (hasItemMapByName) {
			result = getItemMapByName(name);
		} else {
			// Without a name map this falls to the list lookup, which always returns null, so a
			// name is only ever found through the name map.
			result = getItemListByName(name);
		}
		return result;
	}

	@Override
	public final ISystemDefinitionHandle getUuid(String uuid) {
		ISystemDefinitionHandle result = null;
		if (hasItemMapByUuid) {
			result = getItemMapByUuid(uuid);
		} else {
			// Without a UUID map, the list or the name map must exist, so getItemListByUuid always
			// has a collection to scan.
			result = getItemListByUuid(uuid);
		}
		return result;
	}

	@Override
	public final ISystemDefinitionHandle getItemList(int location) {
		ISystemDefinitionHandle result = null;
		if (hasItemList) {
			synchronized (itemList) {
				// Only an index below the size is read; for example, with 3 items, location 3
				// returns null instead of throwing.
				if (location < itemList.size()) {
					result = itemList.get(location);
				}
			}
		}
		return result;
	}

	@Override
	public final ISystemDefinitionHandle getItemList(ISystemDefinitionHandle item) {
		ISystemDefinitionHandle result = null;
		if (hasItemList) {
			synchronized (itemList) {
				result = itemList.get(item);
			}
		}
		return result;
	}

	@Override
	public final ISystemDefinitionHandle getItemListByName(String name) {
		// Handles carry no name, so a lookup by name never matches
		ISystemDefinitionHandle result = null;
		return result;
	}

	@Override
	public final ISystemDefinitionHandle getItemListByUuid(String uuid) {
		ISystemDefinitionHandle result = null;
		// A null UUID matches nothing and returns null without scanning.
		if (uuid != null) {
			if (hasItemList) {
				synchronized (itemList) {
					for (final ISystemDefinitionHandle item : itemList) {
						// Compares the UUID string of each handle's item id, and the first match
						// wins.
						if (uuid.equals(item.getItemId().getUuidValue())) {
							result = item;
							break;
						}
					}
				}
			} else if (hasItemMapByName) {
				synchronized (itemMapByName) {
					for (final ISystemDefinitionHandle item : itemMapByName
							.values()) {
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
	public final ISystemDefinitionHandle getItemMapByName(String name) {
		ISystemDefinitionHandle result = null;
		if (hasItemMapByName) {
			// This is a direct key lookup; add() uses the item id's UUID string as the key, so
			// only that string finds items added that way.
			result = itemMapByName.get(name);
		}
		return result;
	}

	@Override
	public final ISystemDefinitionHandle getItemMapByName(
			ISystemDefinitionHandle itemArg) {
		ISystemDefinitionHandle result = null;
		if (hasItemMapByName) {
			// A linear scan under the map's monitor that matches by item id through sameItemId;
			// itemArg is dereferenced as soon as the map has any value.
			synchronized (itemMapByName) {
				for (final ISystemDefinitionHandle item : itemMapByName.values()) {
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
	public final ISystemDefinitionHandle getItemMapByUuid(String uuid) {
		ISystemDefinitionHandle result = null;
		if (hasItemMapByUuid) {
			// Keys are the UUID strings given to addItemMapByUuid or produced by add().
			result = itemMapByUuid.get(uuid);
		}
		return result;
	}

	@Override
	public final ISystemDefinitionHandle getItemMapByUuid(
			ISystemDefinitionHandle itemArg) {
		ISystemDefinitionHandle result = null;
		if (hasItemMapByUuid) {
			// Same item-id scan as the name-map version, but over the UUID map's values.
			synchronized (itemMapByUuid) {
				for (final ISystemDefinitionHandle item : itemMapByUuid.values()) {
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
		// True only once a non-null repository has been set; the other has-identity methods follow
		// the same null test.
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
		// Reports the constructor flag, not whether the list holds items; isItemListEmpty answers
		// that.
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
		// All three state flags start false and stay so until one of the state setters is called.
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
		// A collection that was never created counts as empty, so a cache with only a UUID map is
		// empty exactly when that map is.
		if (isItemListEmpty() && isItemMapByNameEmpty()
				&& isItemMapByUuidEmpty()) {
			return true;
		}
		return false;
	}

	@Override
	public final boolean isItemListEmpty() {
		boolean result = true;
		if (hasItemList) {
			synchronized (itemList) {
				result = itemList.size() == 0;
			}
		}
		return result;
	}

	@Override
	public final boolean isItemMapByNameEmpty() {
		// A name map that was not requested reads as empty instead of being dereferenced.
		return hasItemMapByName ? itemMapByName.size() == 0 : true;
	}

	@Override
	public final boolean isItemMapByUuidEmpty() {
		return hasItemMapByUuid ? itemMapByUuid.size() == 0 : true;
	}

	@Override
	public final void setRepository(ITeamRepository repository) {
		this.repository = repository;
	}

	@Override
	public final void setProcessArea(IProcessAreaHandle processArea) {
		this.processArea = processArea;
	}

	@Override
	public final void setItemHandle(IItemHandle itemHandle) {
		this.itemHandle = itemHandle;
	}

	@Override
	public final void setRepositoryId(String repositoryId) {
		this.repositoryId = repositoryId;
	}

	@Override
	public final void setProcessAreaId(String processAreaId) {
		this.processAreaId = processAreaId;
	}

	@Override
	public final void setItemHandleId(String itemHandleId) {
		this.itemHandleId = itemHandleId;
	}

	@Override
	public final void setPartial() {
		// The state setters are exclusive: each one sets its own flag and clears the other two, so
		// at most one state is ever true.
		this.partial = true;
		this.standard = false;
		this.complete = false;
	}

	@Override
	public final void setStandard() {
		this.partial = false;
		this.standard = true;
		this.complete = false;
	}

	@Override
	public final void setComplete() {
		this.partial = false;
		this.standard = false;
		this.complete = true;
	}

	@Override
	public final void setItemList(List<ISystemDefinitionHandle> itemList) {
		// Contents are replaced in place, so the list object already handed out by getItemList
		// stays the same and shows the new items; nothing happens when no list was requested.
		if (hasItemList) {
			synchronized (this.itemList) {
				this.itemList.clear();
				this.itemList.addAll(itemList);
			}
		}
	}

	@Override
	public final void setItemMapByName(
			Map<String, ISystemDefinitionHandle> itemMapByName) {
		if (hasItemMapByName) {
			// Clearing and refilling under the map's monitor means other synchronized access never
			// sees the map half replaced.
			synchronized (this.itemMapByName) {
				this.itemMapByName.clear();
				this.itemMapByName.putAll(itemMapByName);
			}
		}
	}

	@Override
	public final void setItemMapByUuid(
			Map<String, ISystemDefinitionHandle> itemMapByUuid) {
		if (hasItemMapByUuid) {
			synchronized (this.itemMapByUuid) {
				this.itemMapByUuid.clear();
				this.itemMapByUuid.putAll(itemMapByUuid);
			}
		}
	}

	@Override
	public final List<ISystemDefinitionHandle> toItemList() {
		// Returns a new ItemArrayList filled under the lock, or null when no list was requested;
		// adding to or removing from the copy does not change the cache.
		List<ISystemDefinitionHandle> result = null;
		if (hasItemList) {
			synchronized (itemList) {
				result = new ItemArrayList<ISystemDefinitionHandle>(itemList);
			}
		}
		return result;
	}

	@Override
	public final Map<String, ISystemDefinitionHandle> toItemMapByName() {
		Map<String, ISystemDefinitionHandle> result = null;
		if (hasItemMapByName) {
			// The copy constructor iterates the synchronized map, so it holds the map's monitor.
			synchronized (itemMapByName) {
				result = new HashMap<String, ISystemDefinitionHandle>(itemMapByName);
			}
		}
		return result;
	}

	@Override
	public final Map<String, ISystemDefinitionHandle> toItemMapByUuid() {
		// Gives null, not an empty map, when no UUID map exists.
		Map<String, ISystemDefinitionHandle> result = null;
		if (hasItemMapByUuid) {
			synchronized (itemMapByUuid) {
				result = new HashMap<String, ISystemDefinitionHandle>(itemMapByUuid);
			}
		}
		return result;
	}

	@Override
	public final void add(ISystemDefinitionHandle item) {
		if (hasItemList) {
			this.addItemList(item);
		}
		if (hasItemMapByName) {
			// The name map is keyed here by the item id's UUID string, the same key the UUID map
			// gets, so containsName with that string finds the item; item must be non-null
			// whenever either map exists.
			this.addItemMapByName(item.getItemId().getUuidValue(), item);
		}
		if (hasItemMapByUuid) {
			this.addItemMapByUuid(item.getItemId().getUuidValue(), item);
		}
	}

	@Override
	public final boolean addItemList(ISystemDefinitionHandle item) {
		boolean result = false;
		if (hasItemList) {
			synchronized (itemList) {
				// Calls removeAny on the item before adding it, and the returned value is the
				// add's result only.
				itemList.removeAny(item);
				result = itemList.add(item);
			}
		}
		return result;
	}

	@Override
	public final void addItemMapByName(String name, ISystemDefinitionHandle item) {
		if (hasItemMapByName) {
			itemMapByName.put(name, item);
		}
	}

	@Override
	public final void addItemMapByUuid(String uuid, ISystemDefinitionHandle item) {
		if (hasItemMapByUuid) {
			itemMapByUuid.put(uuid, item);
		}
	}

	@Override
	public final boolean addAllItemList(List<ISystemDefinitionHandle> items) {
		boolean result = false;
		if (hasItemList) {
			synchronized (itemList) {
				for (ISystemDefinitionHandle item : items){
					// Each incoming item already in the list is removed first, then the whole
					// batch is appended in one addAll, all under a single lock.
					if (itemList.contains(item)){
						itemList.removeAny(item);
					}
				}
				result = itemList.addAll(items);
			}
		}		
		return result;
	}

	@Override
	public final void addAllItemMapByName(
			Map<String, ISystemDefinitionHandle> items) {
		if (hasItemMapByName) {
			// Incoming entries overwrite any entries that already have the same key.
			itemMapByName.putAll(items);
		}
	}

	@Override
	public final void addAllItemMapByUuid(
			Map<String, ISystemDefinitionHandle> items) {
		if (hasItemMapByUuid) {
			itemMapByUuid.putAll(items);
		}
	}

	@Override
	public final void clear() {
		// Empties every item collection and the platform lists; usages, state flags and the
		// repository, process area and item fields are kept.
		clearItemList();
		clearItemMapByName();
		clearItemMapByUuid();
		clearPlatformEntry();
	}

	@Override
	public final void clearItemList() {
		if (hasItemList) {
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

	@Override
	public final boolean contains(ISystemDefinitionHandle item) {
		boolean result = false;
		// Uses the same collection preference as get(ISystemDefinitionHandle): list, then name
		// map, then UUID map.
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
		// Uses the same UUID-or-name split as get(String).
		if (Verification.isUUID(item)) {
			return containsUuid(item);
		}
		return containsName(item);
	}

	@Override
	public final boolean contains(UUID item) {
		// The UUID must be non-null, since its string value is taken before the lookup.
		return containsUuid(item.getUuidValue());
	}

	@Override
	public final boolean containsAll(List<?> itemList) {
		boolean result = false;
		// A null or empty list gives false.
		if ((itemList != null) && (itemList.size() > 0)) {
			boolean search = true;
			final Iterator<?> iterator = itemList.iterator();
			// Each element is read once; the search stops at a null element or the first miss
			Object element;
		
			// The first element's runtime type picks one strategy for the whole list; for example,
			// ["a", "b"], where neither is a UUID, runs containsName("a") and then
			// containsName("b"), returning false at the first miss.
			if (itemList.get(0) instanceof ISystemDefinitionHandle) {
				while (search && iterator.hasNext()
						&& ((element = iterator.next()) != null)) {
					search = this
							.contains((ISystemDefinitionHandle) element);
				}
			} else if (itemList.get(0) instanceof UUID) {
				while (search && iterator.hasNext()
						&& ((element = iterator.next()) != null)) {
					search = this.contains((UUID) element);			}
			} else if (itemList.get(0) instanceof String) {
				if (Verification.isUUID((String) itemList.get(0))) {
					while (search && iterator.hasNext()
							&& ((element = iterator.next()) != null)) {
						search = this.containsUuid((String) element);
					}
				} else {
					while (search && iterator.hasNext()
							&& ((element = iterator.next()) != null)) {
						search = this.containsName((String) element);
					}
				}
			} else {
				// Any other first-element type, including a null first element, makes the result
				// false.
				search = false;
			}
			result = search;
		}
		return result;
	}

	@Override
	public final boolean containsName(String name) {
		boolean result = false;
		if (hasItemMapByName) {
			result = itemMapByNameContains(name);
		} else {
			// Without a name map the answer is always false, because the list check never matches
			// a name.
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
			// Without a UUID map, the list, or failing that the name map's values, is scanned for
			// an item id with this UUID string.
			result = itemListContainsUuid(uuid);
		}
		return result;
	}

	@Override
	public final boolean itemListContains(ISystemDefinitionHandle item) {
		boolean result = false;
		if (hasItemList) {
			synchronized (itemList) {
				result = itemList.contains(item);
			}
		}
		return result;
	}

	@Override
	public final boolean itemListContainsName(String name) {
		// Handles carry no name, so a lookup by name never matches
		boolean result = false;
		return result;
	}

	@Override
	public final boolean itemListContainsUuid(String uuid) {
		boolean result = false;
		// Follows the same search order as getItemListByUuid but returns a boolean; a null uuid
		// gives false.
		if (uuid != null) {
			if (hasItemList) {
				synchronized (itemList) {
					for (final ISystemDefinitionHandle item : itemList) {
						if (uuid.equals(item.getItemId().getUuidValue())) {
							result = true;
							break;
						}
					}
				}
			} else if (hasItemMapByName) {
				synchronized (itemMapByName) {
					for (final ISystemDefinitionHandle item : itemMapByName
							.values()) {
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

	@Override
	public final boolean itemMapByNameContains(String name) {
		boolean result = false;
		if (hasItemMapByName) {
			result = itemMapByName.containsKey(name);
		}
		return result;
	}

	@Override
	public final boolean itemMapByNameContains(ISystemDefinitionHandle itemArg) {
		boolean result = false;
		if (hasItemMapByName) {
			synchronized (itemMapByName) {
				for (final ISystemDefinitionHandle item : itemMapByName.values()) {
					// Null values are skipped; unlike the getItemMapByName scan, sameItemId is
					// called on the stored item rather than on itemArg.
					if ((item != null) && item.sameItemId(itemArg)) {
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
		if (hasItemMapByUuid) {
			result = itemMapByUuid.containsKey(uuid);
		}
		return result;
	}

	@Override
	public final boolean itemMapByUuidContains(ISystemDefinitionHandle itemArg) {
		boolean result = false;
		if (hasItemMapByUuid) {
			synchronized (itemMapByUuid) {
				for (final ISystemDefinitionHandle item : itemMapByUuid.values()) {
					if ((item != null) && item.sameItemId(itemArg)) {
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}

	@Override
	public final boolean removeItemList(ISystemDefinitionHandle item) {
		boolean result = false;
		if (hasItemList) {
			synchronized (itemList) {
				// Unlike the add paths, this uses remove rather than removeAny, and returns the
				// list's own result.
				result = itemList.remove(item);
			}
		}
		return result;
	}

	@Override
	public final void removeItemMapByName(String name) {
		if (hasItemMapByName) {
			// Removing a key that is absent has no effect; the key must match the one used when
			// the item was added.
			itemMapByName.remove(name);
		}
	}

	@Override
	public final void removeItemMapByUuid(String uuid) {
		if (hasItemMapByUuid) {
			itemMapByUuid.remove(uuid);
		}
	}

}
