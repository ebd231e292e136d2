/*
 * Holds one cached set of resource definitions in up to three stores, chosen once at construction:
 * an ordered list, a map keyed by name, and a map keyed by UUID string. Lookups and membership
 * checks by item use the first enabled store in the order list, name map, UUID map. Lookups by
 * name or UUID use the matching map when it exists, and otherwise scan whichever other store is
 * enabled. add writes to every enabled store, the set methods replace a store's contents under its
 * lock, and the to methods return copies. Alongside the items it keeps the attached repository,
 * process area and item handle with their ids, a status that is exactly one of partial, standard
 * or complete once set, a set of integer usages, and lists kept per platform and usage that
 * clear() also drops.
 */
package com.ibm.team.enterprise.systemdefinition.client.cache;

import com.ibm.team.build.extensions.common.ItemArrayList;
import com.ibm.team.build.extensions.common.util.Verification;
import com.ibm.team.enterprise.internal.systemdefinition.client.nls.Messages;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.IResourceDefinition;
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
 * Serves both as a general cache item and as the holder of per-platform lists, so one object
 * carries the item stores and the derived platform views.
 */
public class ItemCacheItemDataset implements ICacheItem<IResourceDefinition>, ICachePlatform<IResourceDefinition> {
	private ITeamRepository repository;
	private IProcessAreaHandle processArea;
	private IItemHandle itemHandle;
	private String repositoryId;
	private String processAreaId;
	private String itemHandleId;
	
	/**
	 * All three start false; each status setter turns exactly one on and the other two off, so at
	 * most one is ever true.
	 */
	private boolean partial;
	private boolean standard;
	private boolean complete;

	/**
	 * Fixed for the object's lifetime; a disabled store's field stays null, which is why every
	 * accessor tests its flag before touching the store.
	 */
	private final boolean hasItemList;
	private final boolean hasItemMapByName;
	private final boolean hasItemMapByUuid;
	
	private ItemArrayList<IResourceDefinition> itemList;
	private Map<String, IResourceDefinition> itemMapByName;
	private Map<String, IResourceDefinition> itemMapByUuid;
	
	/**
	 * Plain HashSet with no locking.
	 */
	private final Set<Integer> usages = new HashSet<Integer>();

	/**
	 * Maps a platform to a map from usage to item list; a plain HashMap with no locking, unlike
	 * the item stores.
	 */
	private final Map<ISystemDefinition.Platform, Map<Integer, List<IResourceDefinition>>> platformLists = new HashMap<ISystemDefinition.Platform, Map<Integer, List<IResourceDefinition>>>();

	public ItemCacheItemDataset(boolean hasList, boolean hasMapByName, boolean hasMapByUuid) throws TeamRepositoryException {
		this.hasItemList = hasList;
		this.hasItemMapByName = hasMapByName;
		this.hasItemMapByUuid = hasMapByUuid;

		// Rejects a configuration with no store at all, so later code may assume at least one of
		// the three is present; get(item) relies on this and falls through to the UUID map as its
		// last case.
		if (!this.hasItemList && !this.hasItemMapByName && !this.hasItemMapByUuid) {
			throw new TeamRepositoryException(NLS.bind(Messages.ITEMCACHE_ITEM_EMPTY, getClass().getSimpleName()));
		}
		
		if (this.hasItemList) {
			// The list is not wrapped, so every method in this class that reads or changes it
			// locks on the list instance itself.
			this.itemList = new ItemArrayList<IResourceDefinition>();
		}
		if (this.hasItemMapByName) {
			// The wrapper makes single calls such as get, put, remove, containsKey and size
			// atomic, but iterating values() still needs a lock on the map itself, which the
			// scanning methods below take.
			this.itemMapByName = Collections.synchronizedMap(new HashMap<String, IResourceDefinition>());
		}
		if (this.hasItemMapByUuid) {
			this.itemMapByUuid = Collections.synchronizedMap(new HashMap<String, IResourceDefinition>());
		}
	}
	
	/**** Usages ****/
	
	public final void addUsage(int usage) {
		usages.add(usage);
	}
	
	public final boolean hasUsage(int usage) {
		return usages.contains(usage);
	}
	
	public final void setUsage(int usage) {
		// Replaces every earlier usage with the single given one, unlike addUsage, which
		// accumulates.
		usages.clear();
		usages.add(usage);
	}
	
	/**** Platforms ****/

	@Override
	public final List<IResourceDefinition> getPlatformEntry(ISystemDefinition.Platform platform, Integer usage) {
		// Returns null both when the platform is unknown and when the platform has no entry for
		// this usage; hasPlatformEntry(platform, usage) tells these apart from a stored null list.
		if (platformLists.containsKey(platform)) {
			return platformLists.get(platform).get(usage);
		} else {
			return null;
		}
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
		} else {
			return false;
		}
	}

	@Override
	public final void setPlatformEntry(ISystemDefinition.Platform platform, Integer usage, List<IResourceDefinition> items) {
		// Creates the inner usage map the first time a platform is seen, then stores the given
		// list reference itself, not a copy.
		if (!platformLists.containsKey(platform)) {
			platformLists.put(platform, new HashMap<Integer, List<IResourceDefinition>>());
		}
		platformLists.get(platform).put(usage, items);
	}
	
	
	/**** Attached Objects ****/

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

	/**** IDs for Attached Objects ****/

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

	
	/**** Cached Items ****/

	@Override
	public final List<?> getList() {
		// Returns the live internal list, or null when the list store is disabled; changes made
		// through it do not take the list's lock.
		return itemList;
	}
	
	@Override
	public final List<IResourceDefinition> getItemList() {
		return itemList;
	}

	@Override
	public final Map<String, IResourceDefinition> getItemMapByName() {
		return itemMapByName;
	}

	@Override
	public final Map<String, IResourceDefinition> getItemMapByUuid() {
		return itemMapByUuid;
	}

	@Override
	public final IResourceDefinition get(IResourceDefinition item) {
		IResourceDefinition result = null;
		// Same precedence as contains(item): list, then name map, then UUID map.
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
	public final IResourceDefinition get(String item) {
		// Verification.isUUID decides how the string is read: a string it accepts is looked up as
		// a UUID, any other string as a name.
		if (Verification.isUUID(item)) {
			return getUuid(item);
		} else {
			return getName(item);
		}
	}

	@Override
	public final IResourceDefinition getName(String name) {
		IResourceDefinition result = null;
		// The name map gives a direct hash lookup; without it the lookup becomes a linear scan in
		// getItemListByName.
		if (hasItemMapByName) {
			result = getItemMapByName(name);
		} else {
			result = getItemListByName(name);
		}
		return result;
	}
	
	@Override
	public final IResourceDefinition getUuid(String uuid) {
		IResourceDefinition result = null;
		if (hasItemMapByUuid) {
			result = getItemMapByUuid(uuid);
		} else {
			result = getItemListByUuid(uuid);
		}
		return result;
	}
	
	@Override
	public final IResourceDefinition getItemList(int location) {
		IResourceDefinition result = null;
		if (hasItemList) {
			synchronized (itemList) {
				// Returns null rather than failing when location is at or past the end, for
				// example location 5 on a list of 5 items.
				if (location < itemList.size()) {
					result = itemList.get(location);
				}
			}
		}
		return result;
	}
	
	@Override
	public final IResourceDefinition getItemList(IResourceDefinition item) {
		IResourceDefinition result = null;
		if (hasItemList) {
			synchronized (itemList) {
				result = itemList.get(item);
			}
		}
		return result;
	}
	
	@Override
	public final IResourceDefinition getItemListByName(String name) {
		IResourceDefinition result = null;
		// A null name returns null without scanning; with only the name map enabled this also
		// returns null, but getName never calls it in that case.
		if (name != null) {
			if (hasItemList) {
				synchronized (itemList) {
					// Linear scan under the list lock; the first item in list order whose name
					// equals the argument wins.
					for (IResourceDefinition item : itemList) {
						if (name.equals(item.getName())) {
							result = item;
							break;
						}
					}
				}
			} else if (hasItemMapByUuid) {
				// The UUID map is keyed by UUID, so a name lookup has to walk its values.
				synchronized (itemMapByUuid) {
					for (IResourceDefinition item : itemMapByUuid.values()) {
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
	public final IResourceDefinition getItemListByUuid(String uuid) {
		IResourceDefinition result = null;
		if (uuid != null) {
			if (hasItemList) {
				synchronized (itemList) {
					for (IResourceDefinition item : itemList) {
						// Compares against the string form of each item's id, the same form add
						// uses as the UUID map key.
						if (uuid.equals(item.getItemId().getUuidValue())) {
							result = item;
							break;
						}
					}
				}
			} else if (hasItemMapByName) {
				synchronized (itemMapByName) {
					for (IResourceDefinition item : itemMapByName.values()) {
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
	public final IResourceDefinition getItemMapByName(String name) {
		IResourceDefinition result = null;
		if (hasItemMapByName) {
			result = itemMapByName.get(name);
		}
		return result;
	}
	
	@Override
	public final IResourceDefinition getItemMapByName(IResourceDefinition itemArg) {
		IResourceDefinition result = null;
		if (hasItemMapByName) {
			synchronized (itemMapByName) {
				for (IResourceDefinition item : itemMapByName.values()) {
					// Matches by item id through sameItemId rather than by key, so the map is
					// scanned value by value.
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
	public final IResourceDefinition getItemMapByUuid(String uuid) {
		IResourceDefinition result = null;
		if (hasItemMapByUuid) {
			result = itemMapByUuid.get(uuid);
		}
		return result;
	}
	
	@Override
	public final IResourceDefinition getItemMapByUuid(IResourceDefinition itemArg) {
		IResourceDefinition result = null;
		if (hasItemMapByUuid) {
			synchronized (itemMapByUuid) {
				for (IResourceDefinition item : itemMapByUuid.values()) {
					if (itemArg.sameItemId(item)) {
						result = item;
						break;
					}
				}
			}
		}
		return result;
	}
	
	
	/**** Caching Status ****/

	@Override
	public final boolean hasRepository() {
		// The has methods report only whether the matching field has been set to a non-null value.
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
		return this.partial;
	}
	
	@Override
	public final boolean isStandard() {
		return this.standard;
	}

	@Override
	public final boolean isComplete() {
		return this.complete;
	}

	@Override
	public final boolean isEmpty() {
		// A disabled store counts as empty, so this is true only when every enabled store is
		// empty.
		if (isItemListEmpty() &&
				isItemMapByNameEmpty() &&
				isItemMapByUuidEmpty()) {
			return true;
		}
		return false;
	}
	
	@Override
	public final boolean isItemListEmpty() {
		boolean result = true;
		if (hasItemList) {
			synchronized (itemList) {
				// Taken under the lock so the size is read consistently with other locked list
				// operations.
				result = itemList.size() == 0;
			}
		}
		return result;
	}
	
	@Override
	public final boolean isItemMapByNameEmpty() {
		return hasItemMapByName ? itemMapByName.size() == 0 : true;
	}
	
	@Override
	public final boolean isItemMapByUuidEmpty() {
		return hasItemMapByUuid ? itemMapByUuid.size() == 0 : true;
	}
	
	
	/**** Set Attached Objects ****/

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

	/**** Set IDs for Attached Objects ****/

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
	
	
	/**** Set Cached Item Status ****/

	@Override
	public final void setPartial() {
		// The status setters each switch on one flag and clear the other two, so status stays
		// mutually exclusive.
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
	
	
	/**** Set Cached Items ****/

	@Override
	public final void setItemList(List<IResourceDefinition> itemList) {
		// Copies the argument's elements into the existing list under its lock instead of
		// replacing the field, so the object that the lock and getItemList refer to stays the
		// same; a disabled store ignores the call.
		if (hasItemList) {
			synchronized (this.itemList) {
				this.itemList.clear();
				this.itemList.addAll(itemList);
			}
		}
	}
	
	@Override
	public final void setItemMapByName(Map<String, IResourceDefinition> itemMapByName) {
		if  (hasItemMapByName) {
			// clear and putAll run under one lock, so other locked readers never see the map half
			// replaced.
			synchronized (this.itemMapByName) {
				this.itemMapByName.clear();
				this.itemMapByName.putAll(itemMapByName);
			}
		}
	}

	@Override
	public final void setItemMapByUuid(Map<String, IResourceDefinition> itemMapByUuid) {
		if (hasItemMapByUuid) {
			synchronized (this.itemMapByUuid) {
				this.itemMapByUuid.clear();
				this.itemMapByUuid.putAll(itemMapByUuid);
			}
		}
	}
	
	
	/**** Copy Cached Items ****/

	@Override
	public final List<IResourceDefinition> toItemList() {
		List<IResourceDefinition> result = null;
		if (hasItemList) {
			synchronized (itemList) {
				// Snapshot taken under the lock; callers may change the copy freely, and get null
				// when the store is disabled.
				result = new ItemArrayList<IResourceDefinition>(itemList);
			}
		}
		return result;
	}

	@Override
	public final Map<String, IResourceDefinition> toItemMapByName() {
		Map<String, IResourceDefinition> result = null;
		if (hasItemMapByName) {
			synchronized (itemMapByName) {
				result = new HashMap<String, IResourceDefinition>(itemMapByName);
			}
		}
		return result;
	}
	
	@Override
	public final Map<String, IResourceDefinition> toItemMapByUuid() {
		Map<String, IResourceDefinition> result = null;
		if (hasItemMapByUuid) {
			synchronized (itemMapByUuid) {
				result = new HashMap<String, IResourceDefinition>(itemMapByUuid);
			}
		}
		return result;
	}
	
	
	/**** Add Cached Items ****/

	@Override
	public final void add(IResourceDefinition item) {
		// Keys are derived from the item: its name for the name map and its id's UUID string for
		// the UUID map; an existing entry under the same key is overwritten.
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
	
	@Override
	public final boolean addItemList(IResourceDefinition item) {
		boolean result = false;
		if (hasItemList) {
			synchronized (itemList) {
				// The removal and the append run under one lock, so no other locked reader sees
				// the list between them.
				itemList.removeAny(item);
				result = itemList.add(item);
			}
		}
		return result;
	}
	
	@Override
	public final void addItemMapByName(String name, IResourceDefinition item) {
		if (hasItemMapByName) {
			itemMapByName.put(name, item);
		}
	}
	
	@Override
	public final void addItemMapByUuid(String uuid, IResourceDefinition item) {
		if (hasItemMapByUuid) {
			itemMapByUuid.put(uuid, item);
		}
	}
	
	@Override
	public final boolean addAllItemList(List<IResourceDefinition> items) {
		boolean result = false;
		if (hasItemList) {
			synchronized (itemList) {
				for (IResourceDefinition item : items) {
					// The whole batch, first the removals and then the append in the given order,
					// runs under one lock.
					if (itemList.contains(item)) {
						itemList.removeAny(item);
					}
				}
				result = itemList.addAll(items);
			}
		}
		return result;
	}
	
	@Override
	public final void addAllItemMapByName(Map<String, IResourceDefinition> items) {
		if (hasItemMapByName) {
			// A single putAll on the synchronized map; entries whose keys already exist are
			// replaced.
			itemMapByName.putAll(items);
		}
	}
	
	@Override
	public final void addAllItemMapByUuid(Map<String, IResourceDefinition> items) {
		if (hasItemMapByUuid) {
			itemMapByUuid.putAll(items);
		}
	}
	

	/**** Clear Cached Items ****/

	@Override
	public final void clear() {
		// Empties all item stores and the platform lists, but keeps usages, attached objects, ids
		// and status.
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
	

	/**** Search Cached Items ****/

	@Override
	public final boolean contains(IResourceDefinition item) {
		boolean result = false;
		// Same store precedence as get(item), so both agree on which store answers.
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
		// Same string dispatch as get(String): a UUID-shaped string is checked as a UUID, anything
		// else as a name.
		if (Verification.isUUID(item)) {
			return containsUuid(item);
		} else {
			return containsName(item);
		}
	}
	
	@Override
	public final boolean contains(UUID item) {
		return containsUuid(item.getUuidValue());
	}
	
	@Override
	public final boolean containsAll(List<?> itemList) {
		boolean result = false;
		// Null or empty input gives false. The type of the first element decides how every element
		// is checked, and for strings the first one alone decides UUID versus name. The loop stops
		// at the first element not found or at the first null element, and in the null case the
		// result stays true. For example, names ["a","b"] call containsName twice and give true
		// only if both are present.
		if ((itemList != null) && (itemList.size() > 0)) {
			boolean search = true;
			Iterator<?> iterator = itemList.iterator();
			Object next;
			if (itemList.get(0) instanceof IResourceDefinition) {
				while ((search) && iterator.hasNext() && (next = iterator.next()) != null) {
					search = contains((IResourceDefinition) next);
				}
			} else if (itemList.get(0) instanceof UUID) {
				while ((search) && iterator.hasNext() && (next = iterator.next()) != null) {
					search = contains((UUID) next);
				}
			} else if (itemList.get(0) instanceof String) {
				if (Verification.isUUID((String) itemList.get(0))) {
					while ((search) && iterator.hasNext() && (next = iterator.next()) != null) {
						search = containsUuid((String) next);
					}
				} else {
					while ((search) && iterator.hasNext() && (next = iterator.next()) != null) {
						search = containsName((String) next);
					}
				}
			} else {
				// An element type other than resource definition, UUID or String gives false.
				search = false;
			}
			result = search;
		}
		return result;
	}
	
	@Override
	public final boolean containsName(String name) {
		boolean result = false;
		// Prefers the name map's key lookup; otherwise falls back to scanning the list or the UUID
		// map.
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
	public final boolean itemListContains(IResourceDefinition item) {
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
		boolean result = false;
		if (name != null) {
			// Same store fallback as getItemListByName, but it reports only whether a match
			// exists.
			if (hasItemList) {
				synchronized (itemList) {
					for (IResourceDefinition item : itemList) {
						if (name.equals(item.getName())) {
							result = true;
							break;
						}
					}
				}
			} else if (hasItemMapByUuid) {
				synchronized (itemMapByUuid) {
					for (IResourceDefinition item : itemMapByUuid.values()) {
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
	
	@Override
	public final boolean itemListContainsUuid(String uuid) {
		boolean result = false;
		if (uuid != null) {
			if (hasItemList) {
				synchronized (itemList) {
					for (IResourceDefinition item : itemList) {
						if (uuid.equals(item.getItemId().getUuidValue())) {
							result = true;
							break;
						}
					}
				}
			} else if (hasItemMapByName) {
				// Scans the name map's values because that map is keyed by name, not by UUID.
				synchronized (itemMapByName) {
					for (IResourceDefinition item : itemMapByName.values()) {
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
	public final boolean itemMapByNameContains(IResourceDefinition itemArg) {
		boolean result = false;
		if (hasItemMapByName) {
			synchronized (itemMapByName) {
				for (IResourceDefinition item : itemMapByName.values()) {
					// Null values are skipped before the id comparison.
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
	public final boolean itemMapByUuidContains(IResourceDefinition itemArg) {
		boolean result = false;
		if (hasItemMapByUuid) {
			synchronized (itemMapByUuid) {
				for (IResourceDefinition item : itemMapByUuid.values()) {
					if ((item != null) && item.sameItemId(itemArg)) {
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}
	
	
	/**** Remove Cached Items ****/

	@Override
	public final boolean removeItemList(IResourceDefinition item) {
		boolean result = false;
		if (hasItemList) {
			synchronized (itemList) {
				// Returns true only if an element was removed; this and the other remove methods
				// each touch one store only, so keeping the stores in step needs a call for each
				// enabled store.
				result = itemList.remove(item);
			}
		}
		return result;
	}
	
	@Override
	public final void removeItemMapByName(String name) {
		if (hasItemMapByName) {
			// Removes by key; a missing name or a disabled store leaves everything unchanged.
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
