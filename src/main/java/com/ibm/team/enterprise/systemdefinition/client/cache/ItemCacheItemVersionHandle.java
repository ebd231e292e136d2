/*
 * Caches system definition handles for one repository and process area in up to three stores
 * chosen at construction: a list, a map keyed by name and a map keyed by UUID string. Lookups and
 * membership checks pick one store by a fixed preference and fall back to another store when the
 * preferred one is disabled. add writes to every enabled store, while the set methods replace one
 * store's contents wholesale. A separate platform-to-usage-to-list map holds precomputed handle
 * lists, and a usage set plus the partial, standard and complete flags record what the cache was
 * loaded for. The list is guarded by locking on the list itself; the maps are synchronized maps,
 * with explicit locks held only around iteration, copying and bulk replacement.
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
 * Item Cache Item class. Maintains a list or maps of versioned data items for a
 * single type of repository item.
 *
 */
public class ItemCacheItemVersionHandle implements ICacheItem<ISystemDefinitionHandle>,
		ICachePlatform<ISystemDefinitionHandle> {
	/**
	 * Context fields are only ever assigned through their setters and are never derived from one
	 * another; the matching has methods report whether each is non-null.
	 */
	private ITeamRepository repository;
	private IProcessAreaHandle processArea;
	private IItemHandle itemHandle;
	private String repositoryId;
	private String processAreaId;
	private String itemHandleId;
	/**
	 * The three load-state flags all start false; after any of setPartial, setStandard or
	 * setComplete, exactly one of them is true.
	 */
	private boolean partial;
	private boolean standard;
	private boolean complete;
	/**
	 * These final flags fix which stores exist: each collection field is non-null exactly when its
	 * flag is true, and every accessor tests the flag before touching the collection, so a
	 * disabled store is never dereferenced.
	 */
	private final boolean hasItemList;
	private final boolean hasItemMapByName;
	private final boolean hasItemMapByUuid;
	/**
	 * The list is not a synchronized wrapper, so every method here that reads or changes it first
	 * locks on the list object itself.
	 */
	private ItemArrayList<ISystemDefinitionHandle> itemList;
	/**
	 * Single get, put, remove and clear calls are locked inside the synchronized map, but
	 * iterating its values or copying it must hold the map's own lock, which the scanning methods
	 * below do.
	 */
	private Map<String, ISystemDefinitionHandle> itemMapByName;
	private Map<String, ISystemDefinitionHandle> itemMapByUuid;

	/**
	 * Usage codes the cache serves; setUsage replaces the whole set, addUsage accumulates, and a
	 * repeated code is stored once.
	 */
	private final Set<Integer> usages = new HashSet<Integer>();
	/**
	 * Two-level cache: platform, then usage code, then the stored handle list; inner maps are
	 * created lazily by setPlatformEntry and the lists are kept as given.
	 */
	private final Map<ISystemDefinition.Platform, Map<Integer, List<ISystemDefinitionHandle>>> platformLists = new HashMap<ISystemDefinition.Platform, Map<Integer, List<ISystemDefinitionHandle>>>();

	/**
	 * Constructs the cache item object.
	 *
	 * @param hasItemList Cache includes a typed item list object
	 * @param hasItemMapByName Cache includes a typed item map object (by Name)
	 * @param hasItemMapByUuid Cache includes a typed item map object (by Uuid)
	 * @throws TeamRepositoryException Thrown when no list or maps are selected.
	 */
	@SuppressWarnings("nls")
	public ItemCacheItemVersionHandle(boolean hasItemList, boolean hasItemMapByName, boolean hasItemMapByUuid) throws TeamRepositoryException {
		this.hasItemList = hasItemList;
		this.hasItemMapByName = hasItemMapByName;
		this.hasItemMapByUuid = hasItemMapByUuid;

		// At least one store must be enabled, because get and contains always fall through to some
		// store; for example (false, false, false) throws here with the class's simple name in the
		// message.
		if (!hasItemList && !hasItemMapByName && !hasItemMapByUuid) {
			throw new TeamRepositoryException(NLS.bind(Messages.ITEMCACHE_ITEM_EMPTY, this.getClass().getSimpleName()));
		}

		// Only enabled stores are allocated; disabled ones stay null for the object's lifetime
		// because the flags are final.
		if (this.hasItemList) {
			itemList = new ItemArrayList<ISystemDefinitionHandle>();
		}
		if (this.hasItemMapByName) {
			itemMapByName = Collections.synchronizedMap(new HashMap<String, ISystemDefinitionHandle>());
		}
		if (this.hasItemMapByUuid) {
			itemMapByUuid = Collections.synchronizedMap(new HashMap<String, ISystemDefinitionHandle>());
		}
	}

	/**
	 * Adds a specified usage to the set of usages.
	 *
	 * @param usage The item usage
	 */
	public final void addUsage(int usage) {
		// The int is boxed so the set can hold it; adding a code that is already present leaves
		// the set unchanged.
		usages.add(Integer.valueOf(usage));
	}

	/**
	 * Determines if the set of usages include the specified usage.
	 *
	 * @param usage The item usage
	 * @return true when the set contains the specified usage; false otherwise.
	 */
	public final boolean hasUsage(int usage) {
		return usages.contains(Integer.valueOf(usage));
	}

	/**
	 * Sets the single usage entry for the cache item.
	 *
	 * @param usage The item usage
	 */
	public final void setUsage(int usage) {
		// Clearing first leaves exactly one code: after addUsage(1), addUsage(2) and setUsage(3),
		// only 3 remains.
		usages.clear();
		usages.add(Integer.valueOf(usage));
	}

	/**
	 * Retrieve the platform list and usage combination from the platform lists
	 * map.
	 *
	 * @param platform The platform to retrieve.
	 * @param usage The component usage.
	 * @return The list for the specified platform or null when no platform nor
	 *         usage list are found.
	 */
	@Override
	public final List<ISystemDefinitionHandle> getPlatformEntry(ISystemDefinition.Platform platform, Integer usage) {
		// Checking the platform first avoids calling get on a missing inner map; null is returned
		// both when the platform is absent and when the usage is absent under it, and also when a
		// null list was stored, so use hasPlatformEntry(platform, usage) to tell these apart.
		if (platformLists.containsKey(platform)) {
			return platformLists.get(platform).get(usage);
		}

		return null;
	}

	/**
	 * Clean the platform list.
	 */
	@Override
	public final void clearPlatformEntry() {
		// Drops every platform and usage entry at once; the item list and maps are not affected.
		platformLists.clear();
	}

	/**
	 * Determine if the platform has been cached in the platform lists map.
	 *
	 * @param platform The platform to retrieve.
	 * @return <code>true</code> when the platform is cached and false
	 *         otherwise.
	 */
	@Override
	public final boolean hasPlatformEntry(ISystemDefinition.Platform platform) {
		return platformLists.containsKey(platform);
	}

	/**
	 * Determine if the platform list and usage combination has been cached from
	 * the platform lists map.
	 *
	 * @param platform The platform to retrieve.
	 * @param usage The component usage.
	 * @return <code>true</code> when platform entry combination is cached and
	 *         false otherwise.
	 */
	@Override
	public final boolean hasPlatformEntry(ISystemDefinition.Platform platform, Integer usage) {
		// True only when both levels are present, so a platform cached for usage 1 still reports
		// false for usage 2.
		if (platformLists.containsKey(platform)) {
			return platformLists.get(platform).containsKey(usage);
		}

		return false;
	}

	/**
	 * Save the platform list and usage combination to the platform lists map.
	 *
	 * @param platform The platform to save.
	 * @param usage The component usage.
	 * @param items The list to save.
	 */
	@Override
	public final void setPlatformEntry(ISystemDefinition.Platform platform, Integer usage,
			List<ISystemDefinitionHandle> items) {
		// The inner map is created on the first save for a platform; later saves for the same
		// platform add to it, and a save for an existing usage replaces the earlier list.
		if (!platformLists.containsKey(platform)) {
			platformLists.put(platform, new HashMap<Integer, List<ISystemDefinitionHandle>>());
		}

		platformLists.get(platform).put(usage, items);
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#getRepository()
	 */
	@Override
	public final ITeamRepository getRepository() {
		return repository;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#getProcessArea()
	 */
	@Override
	public final IProcessAreaHandle getProcessArea() {
		return processArea;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#getItemHandle()
	 */
	@Override
	public final IItemHandle getItemHandle() {
		return itemHandle;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#getRepositoryId()
	 */
	@Override
	public final String getRepositoryId() {
		return repositoryId;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#getProcessAreaId()
	 */
	@Override
	public final String getProcessAreaId() {
		return processAreaId;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#getItemHandleId()
	 */
	@Override
	public final String getItemHandleId() {
		return itemHandleId;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#getList()
	 */
	@Override
	public final List<?> getList() {
		// Both list getters return the live list rather than a copy, or null when the list is
		// disabled; changes made through it bypass this class's locking unless the caller
		// synchronizes on the list.
		return itemList;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#getItemList()
	 */
	@Override
	public final List<ISystemDefinitionHandle> getItemList() {
		return itemList;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#getItemMapByName()
	 */
	@Override
	public final Map<String, ISystemDefinitionHandle> getItemMapByName() {
		// The live synchronized map, or null when this store is disabled; toItemMapByName gives a
		// copy instead.
		return itemMapByName;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#getItemMapByUuid()
	 */
	@Override
	public final Map<String, ISystemDefinitionHandle> getItemMapByUuid() {
		return itemMapByUuid;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#get(com.ibm.team.repository.common.IItemHandle)
	 */
	@Override
	public final ISystemDefinitionHandle get(ISystemDefinitionHandle item) {
		// Preference is list, then name map, then UUID map; the constructor guarantees that when
		// neither of the first two is enabled the UUID map is, so the last branch always has a
		// store to search.
		ISystemDefinitionHandle result = null;
		if (hasItemList) {
			result = getItemList(item);
		} else if (hasItemMapByName) {
			result = getItemMapByName(item);
		} else {
			result = getItemMapByUuid(item);
		}
		return result;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#get(java.lang.String)
	 */
	@Override
	public final ISystemDefinitionHandle get(String item) {
		// Strings accepted by Verification.isUUID are looked up as UUIDs and everything else as
		// names, so a name that happens to be UUID-shaped is searched as a UUID.
		if (Verification.isUUID(item)) {
			return getUuid(item);
		}
		return getName(item);
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#getName(java.lang.String)
	 */
	@Override
	public final ISystemDefinitionHandle getName(String name) {
		ISystemDefinitionHandle result = null;
		// Direct key lookup when the name map exists; otherwise the call goes to
		// getItemListByName.
		if (hasItemMapByName) {
			result = getItemMapByName(name);
		} else {
			result = getItemListByName(name);
		}
		return result;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#getUuid(java.lang.String)
	 */
	@Override
	public final ISystemDefinitionHandle getUuid(String uuid) {
		ISystemDefinitionHandle result = null;
		// Uses the UUID map's keys when available; otherwise falls back to a linear scan through
		// getItemListByUuid.
		if (hasItemMapByUuid) {
			result = getItemMapByUuid(uuid);
		} else {
			result = getItemListByUuid(uuid);
		}
		return result;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#getItemList(int)
	 */
	@Override
	public final ISystemDefinitionHandle getItemList(int location) {
		ISystemDefinitionHandle result = null;
		if (hasItemList) {
			synchronized (itemList) {
				// An index at or past the end yields null rather than an exception; for example
				// index 3 on a two-element list returns null.
				if (location < itemList.size()) {
					result = itemList.get(location);
				}
			}
		}
		return result;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#getItemList(com.ibm.team.repository.common.IItemHandle)
	 */
	@Override
	public final ISystemDefinitionHandle getItemList(ISystemDefinitionHandle item) {
		ISystemDefinitionHandle result = null;
		if (hasItemList) {
			synchronized (itemList) {
				// The lookup by handle is delegated to ItemArrayList under the list lock; the
				// result is null when the list is disabled.
				result = itemList.get(item);
			}
		}
		return result;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#getItemListByName(java.lang.String)
	 */
	@Override
	public final ISystemDefinitionHandle getItemListByName(String name) {
		ISystemDefinitionHandle result = null;
		return result;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#getItemListByUuid(java.lang.String)
	 */
	@Override
	public final ISystemDefinitionHandle getItemListByUuid(String uuid) {
		ISystemDefinitionHandle result = null;
		// A null UUID returns null without scanning. Otherwise the list is scanned if enabled,
		// else the name map's values, comparing each item's getItemId().getUuidValue(); the UUID
		// map is not consulted because getUuid only calls this when that map is disabled.
		if (uuid != null) {
			if (hasItemList) {
				synchronized (itemList) {
					for (ISystemDefinitionHandle item : itemList) {
						if (uuid.equals(item.getItemId().getUuidValue())) {
							result = item;
							break;
						}
					}
				}
			} else if (hasItemMapByName) {
				synchronized (itemMapByName) {
					for (ISystemDefinitionHandle item : itemMapByName.values()) {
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

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#getItemMapByName(java.lang.String)
	 */
	@Override
	public final ISystemDefinitionHandle getItemMapByName(String name) {
		ISystemDefinitionHandle result = null;
		if (hasItemMapByName) {
			// Plain key lookup; the synchronized map locks internally, and a missing key or a
			// disabled map both give null.
			result = itemMapByName.get(name);
		}
		return result;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#getItemMapByName(com.ibm.team.repository.common.IItemHandle)
	 */
	@Override
	public final ISystemDefinitionHandle getItemMapByName(ISystemDefinitionHandle itemArg) {
		ISystemDefinitionHandle result = null;
		if (hasItemMapByName) {
			// Iterating values() of a synchronized map requires holding its lock; matching is by
			// sameItemId, so the stored handle with the same item id is returned whatever key it
			// was stored under.
			synchronized (itemMapByName) {
				for (ISystemDefinitionHandle item : itemMapByName.values()) {
					if (itemArg.sameItemId(item)) {
						result = item;
						break;
					}
				}
			}
		}
		return result;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#getItemMapByUuid(java.lang.String)
	 */
	@Override
	public final ISystemDefinitionHandle getItemMapByUuid(String uuid) {
		ISystemDefinitionHandle result = null;
		if (hasItemMapByUuid) {
			// Plain key lookup on the UUID-string keys; a missing key or a disabled map gives
			// null.
			result = itemMapByUuid.get(uuid);
		}
		return result;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#getItemMapByUuid(com.ibm.team.repository.common.IItemHandle)
	 */
	@Override
	public final ISystemDefinitionHandle getItemMapByUuid(ISystemDefinitionHandle itemArg) {
		ISystemDefinitionHandle result = null;
		if (hasItemMapByUuid) {
			// Same scan as the name-map variant, under the UUID map's lock, matching values by
			// sameItemId rather than by key.
			synchronized (itemMapByUuid) {
				for (ISystemDefinitionHandle item : itemMapByUuid.values()) {
					if (itemArg.sameItemId(item)) {
						result = item;
						break;
					}
				}
			}
		}
		return result;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#hasRepository()
	 */
	@Override
	public final boolean hasRepository() {
		// Each of these has checks reduces to a non-null test of the field set through the
		// matching setter.
		if (repository != null) {
			return true;
		}
		return false;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#hasProcessArea()
	 */
	@Override
	public final boolean hasProcessArea() {
		if (processArea != null) {
			return true;
		}
		return false;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#hasItemHandle()
	 */
	@Override
	public final boolean hasItemHandle() {
		if (itemHandle != null) {
			return true;
		}
		return false;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#hasRepositoryId()
	 */
	@Override
	public final boolean hasRepositoryId() {
		if (repositoryId != null) {
			return true;
		}
		return false;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#hasProcessAreaId()
	 */
	@Override
	public final boolean hasProcessAreaId() {
		if (processAreaId != null) {
			return true;
		}
		return false;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#hasItemHandleId()
	 */
	@Override
	public final boolean hasItemHandleId() {
		if (itemHandleId != null) {
			return true;
		}
		return false;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#hasItemList()
	 */
	@Override
	public final boolean hasItemList() {
		// These report the construction-time flags, not whether the store currently holds any
		// items.
		return hasItemList;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#hasItemMapByName()
	 */
	@Override
	public final boolean hasItemMapByName() {
		return hasItemMapByName;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#hasItemMapByUuid()
	 */
	@Override
	public final boolean hasItemMapByUuid() {
		return hasItemMapByUuid;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#isPartial()
	 */
	@Override
	public final boolean isPartial() {
		return partial;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#isStandard()
	 */
	@Override
	public final boolean isStandard() {
		return standard;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#isComplete()
	 */
	@Override
	public final boolean isComplete() {
		return complete;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#isEmpty()
	 */
	@Override
	public final boolean isEmpty() {
		// The cache counts as empty only when every store is empty, and a disabled store counts as
		// empty; the platform lists and usages are not considered.
		if (isItemListEmpty() && isItemMapByNameEmpty() && isItemMapByUuidEmpty()) {
			return true;
		}
		return false;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#isItemListEmpty()
	 */
	@Override
	public final boolean isItemListEmpty() {
		// The default of true makes a disabled list count as empty in isEmpty.
		boolean result = true;
		if (hasItemList) {
			synchronized (itemList) {
				result = (itemList.size() == 0);
			}
		}
		return result;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#isItemMapByNameEmpty()
	 */
	@Override
	public final boolean isItemMapByNameEmpty() {
		// A disabled map reports empty; otherwise size is read through the synchronized map
		// without an explicit lock.
		return hasItemMapByName ? itemMapByName.size() == 0 : true;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#isItemMapByUuidEmpty()
	 */
	@Override
	public final boolean isItemMapByUuidEmpty() {
		return hasItemMapByUuid ? itemMapByUuid.size() == 0 : true;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#setRepository(com.ibm.team.repository.client.ITeamRepository)
	 */
	@Override
	public final void setRepository(ITeamRepository repository) {
		this.repository = repository;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#setProcessArea(com.ibm.team.process.common.IProcessAreaHandle)
	 */
	@Override
	public final void setProcessArea(IProcessAreaHandle processArea) {
		this.processArea = processArea;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#setItemHandle(com.ibm.team.repository.common.IItemHandle)
	 */
	@Override
	public final void setItemHandle(IItemHandle itemHandle) {
		this.itemHandle = itemHandle;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#setRepositoryId(java.lang.String)
	 */
	@Override
	public final void setRepositoryId(String repositoryId) {
		this.repositoryId = repositoryId;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#setProcessAreaId(java.lang.String)
	 */
	@Override
	public final void setProcessAreaId(String processAreaId) {
		this.processAreaId = processAreaId;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#setItemHandleId(java.lang.String)
	 */
	@Override
	public final void setItemHandleId(String itemHandleId) {
		this.itemHandleId = itemHandleId;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#setPartial()
	 */
	@Override
	public final void setPartial() {
		// Each state setter clears the other two flags, so the three states stay mutually
		// exclusive.
		partial = true;
		standard = false;
		complete = false;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#setStandard()
	 */
	@Override
	public final void setStandard() {
		partial = false;
		standard = true;
		complete = false;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#setComplete()
	 */
	@Override
	public final void setComplete() {
		partial = false;
		standard = false;
		complete = true;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#setItemList(java.util.List)
	 */
	@Override
	public final void setItemList(List<ISystemDefinitionHandle> itemList) {
		// The contents are replaced in place under the lock, so the same list object stays in use
		// and references obtained from getItemList see the new contents; the call does nothing
		// when the list is disabled.
		if (hasItemList) {
			synchronized (this.itemList) {
				this.itemList.clear();
				this.itemList.addAll(itemList);
			}
		}
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#setItemMapByName(java.util.Map)
	 */
	@Override
	public final void setItemMapByName(Map<String, ISystemDefinitionHandle> itemMapByName) {
		if (hasItemMapByName) {
			// Clearing before putAll makes this a full replacement, unlike addAllItemMapByName,
			// which merges; holding the lock makes the clear and fill appear as one step to other
			// locked readers.
			synchronized (this.itemMapByName) {
				this.itemMapByName.clear();
				this.itemMapByName.putAll(itemMapByName);
			}
		}
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#setItemMapByUuid(java.util.Map)
	 */
	@Override
	public final void setItemMapByUuid(Map<String, ISystemDefinitionHandle> itemMapByUuid) {
		if (hasItemMapByUuid) {
			// Full replacement of the UUID map under its lock, the same way the name map is
			// replaced.
			synchronized (this.itemMapByUuid) {
				this.itemMapByUuid.clear();
				this.itemMapByUuid.putAll(itemMapByUuid);
			}
		}
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#toItemList()
	 */
	@Override
	public final List<ISystemDefinitionHandle> toItemList() {
		// Builds a new ItemArrayList from the list while the lock is held, so the copy is taken
		// from a consistent state; returns null when the list is disabled.
		List<ISystemDefinitionHandle> result = null;
		if (hasItemList) {
			synchronized (itemList) {
				result = new ItemArrayList<ISystemDefinitionHandle>(itemList);
			}
		}
		return result;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#toItemMapByName()
	 */
	@Override
	public final Map<String, ISystemDefinitionHandle> toItemMapByName() {
		Map<String, ISystemDefinitionHandle> result = null;
		if (hasItemMapByName) {
			synchronized (itemMapByName) {
				// The HashMap copy constructor iterates the source, so the map's lock is held;
				// later cache changes do not affect the returned map.
				result = new HashMap<String, ISystemDefinitionHandle>(itemMapByName);
			}
		}
		return result;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#toItemMapByUuid()
	 */
	@Override
	public final Map<String, ISystemDefinitionHandle> toItemMapByUuid() {
		Map<String, ISystemDefinitionHandle> result = null;
		if (hasItemMapByUuid) {
			synchronized (itemMapByUuid) {
				// Copies the UUID map under its lock in the same way, returning null when the map
				// is disabled.
				result = new HashMap<String, ISystemDefinitionHandle>(itemMapByUuid);
			}
		}
		return result;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#add(com.ibm.team.repository.common.IItemHandle)
	 */
	@Override
	public final void add(ISystemDefinitionHandle item) {
		// Unlike get and contains, which read one store, add writes the item into every enabled
		// store.
		if (hasItemList) {
			addItemList(item);
		}
		if (hasItemMapByName) {
			addItemMapByName(item.getItemId().getUuidValue(),item);
		}
		if (hasItemMapByUuid) {
			// The UUID map is keyed by getItemId().getUuidValue(), the same string that getUuid
			// and containsUuid look up.
			addItemMapByUuid(item.getItemId().getUuidValue(),item);
		}
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#addItemList(com.ibm.team.repository.common.IItemHandle)
	 */
	@Override
	public final boolean addItemList(ISystemDefinitionHandle item) {
		boolean result = false;
		if (hasItemList) {
			synchronized (itemList) {
				// removeAny is called before add inside one locked block, so no other locked
				// reader sees the list between the two steps; the returned value is that of add
				// alone.
				itemList.removeAny(item);
				result = itemList.add(item);
			}
		}
		return result;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#addItemMapByName(java.lang.String, com.ibm.team.repository.common.IItemHandle)
	 */
	@Override
	public final void addItemMapByName(String name, ISystemDefinitionHandle item) {
		if (hasItemMapByName) {
			// put replaces any earlier handle stored under the same name; nothing happens when the
			// map is disabled.
			itemMapByName.put(name, item);
		}
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#addItemMapByUuid(java.lang.String, com.ibm.team.repository.common.IItemHandle)
	 */
	@Override
	public final void addItemMapByUuid(String uuid, ISystemDefinitionHandle item) {
		// put replaces any earlier handle under the same UUID string; nothing happens when the map
		// is disabled.
		if (hasItemMapByUuid) {
			itemMapByUuid.put(uuid, item);
		}
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#addAllItemList(java.util.List)
	 */
	@Override
	public final boolean addAllItemList(List<ISystemDefinitionHandle> items) {
		boolean result = false;
		if (hasItemList) {
			synchronized (itemList) {
				// Each incoming item already in the list is removed first, then the whole batch is
				// appended in input order; the result is that of addAll.
				for (Object item : items) {
					if (((ItemArrayList<?>) itemList).contains(item)) {
						((ItemArrayList<?>) itemList).removeAny(item);
					}
				}
				result = itemList.addAll(items);
			}
		}
		return result;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#addAllItemMapByName(java.util.Map)
	 */
	@Override
	public final void addAllItemMapByName(Map<String, ISystemDefinitionHandle> items) {
		if (hasItemMapByName) {
			// putAll merges: keys in items overwrite existing entries and all other entries stay.
			itemMapByName.putAll(items);
		}
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#addAllItemMapByUuid(java.util.Map)
	 */
	@Override
	public final void addAllItemMapByUuid(Map<String, ISystemDefinitionHandle> items) {
		if (hasItemMapByUuid) {
			itemMapByUuid.putAll(items);
		}
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#clear()
	 */
	@Override
	public final void clear() {
		// Empties every store and the platform lists, but leaves the usages, load-state flags and
		// repository context as they were.
		clearItemList();
		clearItemMapByName();
		clearItemMapByUuid();
		clearPlatformEntry();
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#clearItemList()
	 */
	@Override
	public final void clearItemList() {
		if (hasItemList) {
			synchronized (itemList) {
				itemList.clear();
			}
		}
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#clearItemMapByName()
	 */
	@Override
	public final void clearItemMapByName() {
		if (hasItemMapByName) {
			itemMapByName.clear();
		}
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#clearItemMapByUuid()
	 */
	@Override
	public final void clearItemMapByUuid() {
		if (hasItemMapByUuid) {
			itemMapByUuid.clear();
		}
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#contains(com.ibm.team.repository.common.IItemHandle)
	 */
	@Override
	public final boolean contains(ISystemDefinitionHandle item) {
		// Same store preference as get by handle: list, then name map, then UUID map.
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

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#contains(java.lang.String)
	 */
	@Override
	public final boolean contains(String item) {
		// A string accepted by Verification.isUUID is checked as a UUID and any other string as a
		// name.
		if (Verification.isUUID(item)) {
			return containsUuid(item);
		}
		return containsName(item);
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#contains(com.ibm.team.repository.common.UUID)
	 */
	@Override
	public final boolean contains(UUID item) {
		// The UUID object is turned into its string value so it can use the UUID-string checks.
		return containsUuid(item.getUuidValue());
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#containsAll(java.util.List)
	 */
	@Override
	public final boolean containsAll(List<?> itemList) {
		// An empty or null argument gives false. The type of the first element selects one check
		// for every element, so all elements are cast to that type, and the loop stops at the
		// first element that is not found.
		boolean result = false;
		if (itemList != null && itemList.size() > 0) {
			boolean search = true;
			Iterator<?> iterator = itemList.iterator();
			if (itemList.get(0) instanceof ISystemDefinitionHandle) {
				while (search && iterator.hasNext()) {
					Object next = iterator.next();
					if (next != null) {
						search = contains((ISystemDefinitionHandle) next);
					} else {
						break;
					}
				}
			} else if (itemList.get(0) instanceof UUID) {
				while (search && iterator.hasNext()) {
					Object next = iterator.next();
					if (next != null) {
						search = contains((UUID) next);
					} else {
						break;
					}
				}
			} else if (itemList.get(0) instanceof String) {
				// Only the first string decides between UUID and name checks: for ["a", "b"] both
				// are checked with containsName, while a UUID-shaped first string makes every
				// later string go through containsUuid.
				if (Verification.isUUID((String) itemList.get(0))) {
					while (search && iterator.hasNext()) {
						Object next = iterator.next();
						if (next != null) {
							search = containsUuid((String) next);
						} else {
							break;
						}
					}
				} else {
					while (search && iterator.hasNext()) {
						Object next = iterator.next();
						if (next != null) {
							search = containsName((String) next);
						} else {
							break;
						}
					}
				}
			} else {
				// A first element that is not a handle, UUID or String makes the result false.
				search = false;
			}
			result = search;
		}
		return result;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#containsName(java.lang.String)
	 */
	@Override
	public final boolean containsName(String name) {
		// Uses the name map's keys when available; otherwise falls back to itemListContainsName.
		boolean result = false;
		if (hasItemMapByName) {
			result = itemMapByNameContains(name);
		} else {
			result = itemListContainsName(name);
		}
		return result;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#containsUuid(java.lang.String)
	 */
	@Override
	public final boolean containsUuid(String uuid) {
		boolean result = false;
		// Uses the UUID map's keys when available; otherwise scans through itemListContainsUuid.
		if (hasItemMapByUuid) {
			result = itemMapByUuidContains(uuid);
		} else {
			result = itemListContainsUuid(uuid);
		}
		return result;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#itemListContains(com.ibm.team.repository.common.IItemHandle)
	 */
	@Override
	public final boolean itemListContains(ISystemDefinitionHandle item) {
		boolean result = false;
		if (hasItemList) {
			synchronized (itemList) {
				// Membership is decided by ItemArrayList.contains while the list lock is held.
				result = itemList.contains(item);
			}
		}
		return result;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#itemListContainsName(java.lang.String)
	 */
	@Override
	public final boolean itemListContainsName(String name) {
		boolean result = false;
		return result;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#itemListContainsUuid(java.lang.String)
	 */
	@Override
	public final boolean itemListContainsUuid(String uuid) {
		boolean result = false;
		// A null UUID gives false. Otherwise it scans the list if enabled, else the name map's
		// values, comparing getItemId().getUuidValue() and stopping at the first match.
		if (uuid != null) {
			if (hasItemList) {
				synchronized (itemList) {
					for (ISystemDefinitionHandle item : itemList) {
						if (uuid.equals(item.getItemId().getUuidValue())) {
							result = true;
							break;
						}
					}
				}
			} else if (hasItemMapByName) {
				synchronized (itemMapByName) {
					for (ISystemDefinitionHandle item : itemMapByName.values()) {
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

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#itemMapByNameContains(java.lang.String)
	 */
	@Override
	public final boolean itemMapByNameContains(String name) {
		boolean result = false;
		if (hasItemMapByName) {
			// Key test on the synchronized map; false when the map is disabled.
			result = itemMapByName.containsKey(name);
		}
		return result;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#itemMapByNameContains(com.ibm.team.repository.common.IItemHandle)
	 */
	@Override
	public final boolean itemMapByNameContains(ISystemDefinitionHandle itemArg) {
		boolean result = false;
		if (hasItemMapByName) {
			synchronized (itemMapByName) {
				for (ISystemDefinitionHandle item : itemMapByName.values()) {
					// Null values are skipped, and a match is by item id, not by key.
					if (item != null && item.sameItemId(itemArg)) {
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#itemMapByUuidContains(java.lang.String)
	 */
	@Override
	public final boolean itemMapByUuidContains(String uuid) {
		boolean result = false;
		if (hasItemMapByUuid) {
			// Key test on the UUID-string keys; false when the map is disabled.
			result = itemMapByUuid.containsKey(uuid);
		}
		return result;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#itemMapByUuidContains(com.ibm.team.repository.common.IItemHandle)
	 */
	@Override
	public final boolean itemMapByUuidContains(ISystemDefinitionHandle itemArg) {
		boolean result = false;
		if (hasItemMapByUuid) {
			synchronized (itemMapByUuid) {

				for (ISystemDefinitionHandle item : itemMapByUuid.values()) {
					// Same value scan as the name-map variant, under the UUID map's lock.
					if (item != null && item.sameItemId(itemArg)) {
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#removeItemList(com.ibm.team.repository.common.IItemHandle)
	 */
	@Override
	public final boolean removeItemList(ISystemDefinitionHandle item) {
		boolean result = false;
		if (hasItemList) {
			synchronized (itemList) {
				// Returns the list's remove result, false when the list is disabled; the maps are
				// not touched, so the item may remain in them.
				result = itemList.remove(item);
			}
		}
		return result;
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#removeItemMapByName(java.lang.String)
	 */
	@Override
	public final void removeItemMapByName(String name) {
		if (hasItemMapByName) {
			// Removes by key only; an absent key or a disabled map is a no-op, and the list and
			// UUID map keep the item.
			itemMapByName.remove(name);
		}
	}

	/*
	 * @see com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem#removeItemMapByUuid(java.lang.String)
	 */
	@Override
	public final void removeItemMapByUuid(String uuid) {
		if (hasItemMapByUuid) {
			// Removes by UUID string only; an absent key or a disabled map is a no-op, and the
			// other stores are left unchanged.
			itemMapByUuid.remove(uuid);
		}
	}
}
