/*
 * Caches resource definitions for one repository, process area and item handle. It holds them in
 * up to three stores chosen at construction: an ordered list, a map keyed by name and a map keyed
 * by UUID string. Writes through add go to every enabled store, while lookups read one store in a
 * fixed order of preference and fall back to scanning another store's values when the keyed map is
 * absent. A separate table keyed by platform and then usage holds lists beside the main stores. A
 * set of usage codes and three mutually exclusive load flags describe how the cache was filled.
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
 * Item list cache.
 */
public class ItemCacheItemLibrary implements ICacheItem<IResourceDefinition>, ICachePlatform<IResourceDefinition> {
	
	/* logical identity */
	
	/** Repository ID */
	private String repositoryId;
	/** Process Area ID */
	private String processAreaId;
	/** Item handle ID */
	private String itemHandleId;
	/* object identity */
	
	/** Repository */
	private ITeamRepository repository;
	/** Process Area */
	private IProcessAreaHandle processArea;
	/** Item handle */
	private IItemHandle itemHandle;
	
	/** partial load flag */
	private boolean partial;
	/** standard load flag */
	private boolean standard;
	/** complete load flag */
	private boolean complete;
	
	/** Item list */
	private ItemArrayList<IResourceDefinition> itemList;
	/** Item map by Name */
	private Map<String, IResourceDefinition> itemMapByName;
	/** Item map by UUID */
	private Map<String, IResourceDefinition> itemMapByUuid;
	/** Item usages */
	private final Set<Integer> usages = new HashSet<Integer>();
	/** Platform list */
	private final Map<ISystemDefinition.Platform, Map<Integer, List<IResourceDefinition>>> platformLists = new HashMap<ISystemDefinition.Platform, Map<Integer, List<IResourceDefinition>>>();
	
	/**
	 * Fixed at construction, these decide which of itemList, itemMapByName and itemMapByUuid
	 * exist; a disabled store stays null, so every accessor tests these flags before touching a
	 * store.
	 */
	private final boolean hasItemList;
	private final boolean hasItemMapByName;
	private final boolean hasItemMapByUuid;
	
	/**
	 * Initialize the item cache with the specified lists and maps.
	 * 
	 * <p> At least one item list or map has to be configured.  If
	 * there is a configuration error, an exception is thrown.
	 *  
	 * @param hasItemList	Use Item ArrayList
	 * @param hasItemMapByName	Use String Name Item Map
	 * @param hasItemMapByUuid	Use String Uuid Item Map
	 * @throws TeamRepositoryException	Invalid configuration
	 */
	public ItemCacheItemLibrary(boolean hasItemList, boolean hasItemMapByName, boolean hasItemMapByUuid) throws TeamRepositoryException {
		
		this.hasItemList      = hasItemList;
		this.hasItemMapByName = hasItemMapByName;
		this.hasItemMapByUuid = hasItemMapByUuid;
		
		// Rejects a cache with no store at all, so that each lookup path has at least one store to
		// read.
		if(!hasItemList && !hasItemMapByName && !hasItemMapByUuid) {
			throw new TeamRepositoryException(
					NLS.bind(Messages.ITEMCACHE_ITEM_EMPTY, this.getClass().getSimpleName()));
		}
		
		if(hasItemList) {
			// The list is not wrapped; every access in this class instead takes
			// synchronized(itemList).
			this.itemList = new ItemArrayList<IResourceDefinition>();
		}
		
		if(hasItemMapByName) {
			// Collections.synchronizedMap locks each get, put and remove on the map object itself;
			// methods that iterate values() synchronize on that same object, as the wrapper
			// requires for iteration.
			this.itemMapByName = Collections.synchronizedMap(new HashMap<String, IResourceDefinition>());
		}
		
		if(hasItemMapByUuid) {
			this.itemMapByUuid = Collections.synchronizedMap(new HashMap<String, IResourceDefinition>());
		}
		
	}
	
	/** {@inheritDoc} */
	public final void addUsage(final int usage) {
		// Usages accumulate here; setUsage replaces them all with one.
		usages.add(usage);
	}
	
	/** {@inheritDoc} */
	public final boolean hasUsage(final int usage) {
		return usages.contains(usage);
	}

	/** {@inheritDoc} */
	public final void setUsage(final int usage) {
		// Clearing first makes the given usage the only one, so after addUsage(1) then
		// setUsage(2), hasUsage(1) is false.
		usages.clear();
		usages.add(usage);
	}
	
	/** {@inheritDoc} */
	public final List<IResourceDefinition> getPlatformEntry(final ISystemDefinition.Platform platform, final Integer usage) {
		// Returns null both when the platform is unknown and when the platform exists without that
		// usage, and also for a stored null list; hasPlatformEntry tells these cases apart.
		if(platformLists.containsKey(platform)) {
			return platformLists.get(platform).get(usage);
		}
		return null;
	}

	/** {@inheritDoc} */
	public final void clearPlatformEntry() {
		// Drops every platform and usage entry at once; there is no removal for a single platform.
		platformLists.clear();
	}
	
	/** {@inheritDoc} */
	public final boolean hasPlatformEntry(final ISystemDefinition.Platform platform) {
		return platformLists.containsKey(platform);
	}
	
	/** {@inheritDoc} */
	public final boolean hasPlatformEntry(final ISystemDefinition.Platform platform, final Integer usage) {
		if(platformLists.containsKey(platform)) {
			return platformLists.get(platform).containsKey(usage);
		}
		return false;
	}

	/** {@inheritDoc} */
	public final void setPlatformEntry(final ISystemDefinition.Platform platform, final Integer usage, final List<IResourceDefinition> items) {
		// The inner usage map is created on the first set for a platform, so
		// hasPlatformEntry(platform) becomes true as soon as any usage is stored for it.
		if(!platformLists.containsKey(platform)) {
			platformLists.put(platform, new HashMap<Integer, List<IResourceDefinition>>());
		}
		// Replaces any earlier list for the same platform and usage; the list reference is stored
		// as given.
		platformLists.get(platform).put(usage, items);
	}

	/** {@inheritDoc} */
	public final ITeamRepository getRepository() {
		return this.repository;
	}

	/** {@inheritDoc} */
	public final IProcessAreaHandle getProcessArea() {
		return this.processArea;
	}

	/** {@inheritDoc} */
	public final IItemHandle getItemHandle() {
		return this.itemHandle;
	}

	/** {@inheritDoc} */
	public final String getRepositoryId() {
		return this.repositoryId;
	}

	/** {@inheritDoc} */
	public final String getProcessAreaId() {
		return this.processAreaId;
	}

	/** {@inheritDoc} */
	public final String getItemHandleId() {
		return this.itemHandleId;
	}

	/** {@inheritDoc} */
	public final List<?> getList() {
		// Both getList and getItemList return the live internal list, or null when the list store
		// is disabled; iteration by a caller is covered only if it synchronizes on the list, while
		// toItemList returns a copy.
		return this.itemList;
	}

	/** {@inheritDoc} */
	public final List<IResourceDefinition> getItemList() {
		return this.itemList;
	}

	/** {@inheritDoc} */
	public final Map<String, IResourceDefinition> getItemMapByName() {
		// Returns the live synchronized map, or null when the name map is disabled.
		return this.itemMapByName;
	}

	/** {@inheritDoc} */
	public final Map<String, IResourceDefinition> getItemMapByUuid() {
		return this.itemMapByUuid;
	}

	/** {@inheritDoc} */
	public final IResourceDefinition get(final IResourceDefinition item) {
		IResourceDefinition result = null;
		
		// Lookup by item prefers the list, then the name map, then the UUID map; only the first
		// enabled store is searched.
		if(hasItemList) {
			result = getItemList(item);
		} else if(hasItemMapByName) {
			result = getItemMapByName(item);
		} else {
			result = getItemMapByUuid(item);
		}
		
		return result;
	}

	/** {@inheritDoc} */
	public final IResourceDefinition get(final String item) {
		// A string that Verification.isUUID accepts is looked up as a UUID and anything else as a
		// name, so a name that has UUID form is never matched by name here.
		if(Verification.isUUID(item)) {
			return getUuid(item);
		} else {
			return getName(item);
		}
	}

	/** {@inheritDoc} */
	public final IResourceDefinition getName(final String name) {
		IResourceDefinition result = null;
		
		// Uses the key lookup when the name map exists; otherwise getItemListByName scans values
		// one by one.
		if(hasItemMapByName) {
			result = getItemMapByName(name);
		} else {
			result = getItemListByName(name);
		}
		
		return result;
	}

	/** {@inheritDoc} */
	public final IResourceDefinition getUuid(final String uuid) {
		IResourceDefinition result = null;
		
		// Uses the key lookup when the UUID map exists; otherwise getItemListByUuid scans values
		// one by one.
		if(hasItemMapByUuid) {
			result = getItemMapByUuid(uuid);
		} else {
			result = getItemListByUuid(uuid);
		}
		
		return result;
	}

	/** {@inheritDoc} */
	public final IResourceDefinition getItemList(final int location) {
		IResourceDefinition result = null;
		
		if(hasItemList) {
			synchronized(itemList) {
				// An index at or past the size returns null instead of throwing; for example,
				// location 3 on a two-item list yields null.
				if(location < itemList.size()) {
					result = itemList.get(location);
				} 
			}
		}
		
		return result;
	}
	
	/** {@inheritDoc} */
	public final IResourceDefinition getItemList(final IResourceDefinition item) {
		IResourceDefinition result = null;
		
		if(hasItemList) {
			synchronized(itemList) {
				// Matching is left to the list's own get(item), done under the list lock.
				result = itemList.get(item);
			}
		}
		
		return result;
	}
	
	/** {@inheritDoc} */
	public final IResourceDefinition getItemListByName(final String name) {
		IResourceDefinition result = null;
		
		// A null name returns null without scanning.
		if(name != null) {
			// Scans the list first, else the values of the UUID map; the first item whose getName
			// equals the argument wins, so with duplicate names the earliest in iteration order is
			// returned.
			if(hasItemList) {
				synchronized(itemList) {
					for(IResourceDefinition item : itemList) {
						if(name.equals(item.getName())) {
							result = item;
							break;
						}
					}
				}
			} else if(hasItemMapByUuid) {
				// Iterating the values view of a synchronizedMap requires holding the map's own
				// lock.
				synchronized(itemMapByUuid) {
					for(IResourceDefinition item : itemMapByUuid.values()) {
						if(name.equals(item.getName())) {
							result = item;
							break;
						}
					}
				}
			}
		}
		
		return result;
	}

	/** {@inheritDoc} */
	public final IResourceDefinition getItemListByUuid(final String uuid) {
		IResourceDefinition result = null;
		
		if(uuid != null) {
			// Compares against item.getItemId().getUuidValue(); when the list is disabled it scans
			// the name map's values instead, so each item must have a non-null item ID.
			if(hasItemList) {
				synchronized(itemList) {
					for(IResourceDefinition item : itemList) {
						if(uuid.equals(item.getItemId().getUuidValue())) {
							result = item;
							break;
						}
					}
				}
			} else if(hasItemMapByName) {
				synchronized(itemMapByName) {
					for(IResourceDefinition item : itemMapByName.values()) {
						if(uuid.equals(item.getItemId().getUuidValue())) {
							result = item;
							break;
						}
					}
				}
			}
		}
		
		return result;
	}

	/** {@inheritDoc} */
	public final IResourceDefinition getItemMapByName(final String name) {
		IResourceDefinition result = null;
		
		if(hasItemMapByName) {
			// Direct key lookup; null when the map is disabled, the key is absent or the key maps
			// to null.
			result = itemMapByName.get(name);
		}
		
		return result;
	}

	/** {@inheritDoc} */
	public final IResourceDefinition getItemMapByName(final IResourceDefinition itemArg) {
		IResourceDefinition result = null;
		
		if(hasItemMapByName) {
			// Matches by sameItemId rather than by key, which finds the cached entry even when the
			// key it was stored under differs from itemArg's current name; this is a linear scan
			// of the values.
			synchronized(itemMapByName) {
				for(IResourceDefinition item : itemMapByName.values()) {
					// itemArg must not be null, since sameItemId is called on it.
					if(itemArg.sameItemId(item)) {
						result = item;
						break;
					}
				}
			}
		}
		
		return result;
	}

	/** {@inheritDoc} */
	public final IResourceDefinition getItemMapByUuid(final String uuid) {
		IResourceDefinition result = null;
		
		if(hasItemMapByUuid) {
			result = itemMapByUuid.get(uuid);
		}
		
		return result;
	}

	/** {@inheritDoc} */
	public final IResourceDefinition getItemMapByUuid(final IResourceDefinition itemArg) {
		IResourceDefinition result = null;
		
		if(hasItemMapByUuid) {
			synchronized(itemMapByUuid) {
				for(IResourceDefinition item : itemMapByUuid.values()) {
					if(itemArg.sameItemId(item)) {
						result = item;
						break;
					}
				}
			}
		}
		
		return result;
	}

	/** {@inheritDoc} */
	public final boolean hasRepository() {
		// Each has-check only tests for null; an id and its object are set by separate setters, so
		// hasRepositoryId can be true while hasRepository is false.
		if(this.repository != null) {
			return true;
		}
		return false;
	}

	/** {@inheritDoc} */
	public final boolean hasProcessArea() {
		if(this.processArea != null) {
			return true;
		}
		return false;
	}

	/** {@inheritDoc} */
	public final boolean hasItemHandle() {
		if(this.itemHandle != null) {
			return true;
		}
		return false;
	}

	/** {@inheritDoc} */
	public final boolean hasRepositoryId() {
		if(this.repositoryId != null) {
			return true;
		}
		return false;
	}

	/** {@inheritDoc} */
	public final boolean hasProcessAreaId() {
		if(this.processAreaId != null) {
			return true;
		}
		return false;
	}

	/** {@inheritDoc} */
	public final boolean hasItemHandleId() {
		if(this.itemHandleId != null) {
			return true;
		}
		return false;
	}

	/** {@inheritDoc} */
	public final boolean hasItemList() {
		// Reports the configuration chosen at construction, not whether the store holds items;
		// isItemListEmpty reports contents.
		return hasItemList;
	}

	/** {@inheritDoc} */
	public final boolean hasItemMapByName() {
		return hasItemMapByName;
	}

	/** {@inheritDoc} */
	public final boolean hasItemMapByUuid() {
		return hasItemMapByUuid;
	}

	/** {@inheritDoc} */
	public final boolean isPartial() {
		return this.partial;
	}
	
	/** {@inheritDoc} */
	public final boolean isStandard() {
		return this.standard;
	}

	/** {@inheritDoc} */
	public final boolean isComplete() {
		return this.complete;
	}

	/** {@inheritDoc} */
	public final boolean isEmpty() {
		// A disabled store counts as empty, so only enabled stores decide the result; the platform
		// table is not checked.
		if(isItemListEmpty() && isItemMapByNameEmpty() && isItemMapByUuidEmpty()) {
			return true;
		}
		return false;
	}

	/** {@inheritDoc} */
	public final boolean isItemListEmpty() {
		boolean result = true;
		
		if(hasItemList) {
			synchronized(itemList) {
				result = itemList.size() == 0;
			}
		}
		
		return result;
	}

	/** {@inheritDoc} */
	public final boolean isItemMapByNameEmpty() {
		// A disabled map reports true; size() on the wrapper takes the map lock itself.
		return hasItemMapByName ? itemMapByName.size() == 0 : true;
	}

	/** {@inheritDoc} */
	public final boolean isItemMapByUuidEmpty() {
		return hasItemMapByUuid ? itemMapByUuid.size() == 0 : true;
	}

	/** {@inheritDoc} */
	public final void setRepository(final ITeamRepository repository) {
		this.repository = repository;
	}

	/** {@inheritDoc} */
	public final void setProcessArea(final IProcessAreaHandle processArea) {
		this.processArea = processArea;
	}

	/** {@inheritDoc} */
	public final void setItemHandle(final IItemHandle itemHandle) {
		this.itemHandle = itemHandle;
	}

	/** {@inheritDoc} */
	public final void setRepositoryId(final String repositoryId) {
		this.repositoryId = repositoryId;
	}

	/** {@inheritDoc} */
	public final void setProcessAreaId(final String processAreaId) {
		this.processAreaId = processAreaId;
	}

	/** {@inheritDoc} */
	public final void setItemHandleId(final String itemHandleId) {
		this.itemHandleId = itemHandleId;
	}

	/** {@inheritDoc} */
	public final void setPartial() {
		// The three load flags are mutually exclusive, each setter clearing the other two; a new
		// cache has all three false until one is called.
		this.partial = true;
		this.standard = false;
		this.complete = false;
	}

	/** {@inheritDoc} */
	public final void setStandard() {
		this.partial = false;
		this.standard = true;
		this.complete = false;
	}
	/** {@inheritDoc} */
	public final void setComplete() {
		this.partial = false;
		this.standard = false;
		this.complete = true;
	}

	/** {@inheritDoc} */
	public final void setItemList(final List<IResourceDefinition> itemList) {
		// Replaces the contents in place under the lock, so the list returned earlier by
		// getItemList stays the same instance; on a disabled store the call does nothing.
		if(hasItemList) {
			synchronized(this.itemList) {
				this.itemList.clear();
				this.itemList.addAll(itemList);
			}
		}
	}

	/** {@inheritDoc} */
	public final void setItemMapByName(final Map<String, IResourceDefinition> itemMapByName) {
		if(hasItemMapByName) {
			// clear and putAll run under the wrapper's own lock, so no other call on the map sees
			// it between the two steps.
			synchronized(this.itemMapByName) {
				this.itemMapByName.clear();
				this.itemMapByName.putAll(itemMapByName);
			}
		}
	}

	/** {@inheritDoc} */
	public final void setItemMapByUuid(final Map<String, IResourceDefinition> itemMapByUuid) {
		if(hasItemMapByUuid) {
			synchronized(this.itemMapByUuid) {
				this.itemMapByUuid.clear();
				this.itemMapByUuid.putAll(itemMapByUuid);
			}
		}
	}

	/** {@inheritDoc} */
	public final List<IResourceDefinition> toItemList() {
		List<IResourceDefinition> result = null;
		
		if(hasItemList) {
			synchronized(itemList) {
				// The copy is taken under the lock, giving the caller a snapshot it can change
				// without affecting the cache, or null when the list is disabled.
				result = new ItemArrayList<IResourceDefinition>(itemList);
			}
		}
		
		return result;
	}

	/** {@inheritDoc} */
	public final Map<String, IResourceDefinition> toItemMapByName() {
		Map<String, IResourceDefinition> result = null;
		
		if(hasItemMapByName) {
			synchronized(itemMapByName) {
				result = new HashMap<String, IResourceDefinition>(itemMapByName);
			}
		}
		
		return result;
	}

	/** {@inheritDoc} */
	public final Map<String, IResourceDefinition> toItemMapByUuid() {
		Map<String, IResourceDefinition> result = null;
		
		if(hasItemMapByUuid) {
			synchronized(itemMapByUuid) {
				result = new HashMap<String, IResourceDefinition>(itemMapByUuid);
			}
		}
		
		return result;
	}

	/** {@inheritDoc} */
	public final void add(final IResourceDefinition item) {
		// Writes to every enabled store, unlike get which reads only one; for example, with the
		// list and UUID map enabled, the item is appended to the list and put under its UUID
		// string. The item must not be null, and its item ID must not be null when the UUID map is
		// enabled.
		if(hasItemList) {
			addItemList(item);
		}
		
		if(hasItemMapByName) {
			addItemMapByName(item.getName(), item);
		} 

		if(hasItemMapByUuid) {
			addItemMapByUuid(item.getItemId().getUuidValue(), item);
		}
	}

	/** {@inheritDoc} */
	public final boolean addItemList(final IResourceDefinition item) {
		boolean result = false;
		
		if(hasItemList) {
			synchronized(itemList) {
				// removeAny and add run under one lock, so other code synchronizing on the list
				// sees either the state before both steps or after both.
				itemList.removeAny(item);
				result = itemList.add(item);
			}
		}
		
		return result;
	}
	
	/** {@inheritDoc} */
	public final void addItemMapByName(final String name, final IResourceDefinition item) {
		if(hasItemMapByName) {
			// put replaces any entry already stored under the same name.
			itemMapByName.put(name, item);
		}
	}
	
	/** {@inheritDoc} */
	public final void addItemMapByUuid(final String uuid, final IResourceDefinition item) {
		if(hasItemMapByUuid) {
			itemMapByUuid.put(uuid, item);
		}
	}

	/** {@inheritDoc} */
	public final boolean addAllItemList(final List<IResourceDefinition> items) {
		boolean result = false;

		if(hasItemList) {
			synchronized(itemList) {
				// Each incoming item that the list already contains is passed to removeAny first,
				// then all items are appended at once; the return value is that of addAll.
				for(Object item : items) {
					if(this.itemList.contains(item)) {
						this.itemList.removeAny(item);
					}
				}
				result = itemList.addAll(items);
			}
		}
		
		return result;
	}

	/** {@inheritDoc} */
	public final void addAllItemMapByName(final Map<String, IResourceDefinition> items) {
		if(hasItemMapByName) {
			// putAll overwrites entries for keys already present and keeps the others.
			itemMapByName.putAll(items);
		}
	}

	/** {@inheritDoc} */
	public final void addAllItemMapByUuid(final Map<String, IResourceDefinition> items) {
		if(hasItemMapByUuid) {
			itemMapByUuid.putAll(items);
		}
	}

	/** {@inheritDoc} */
	public final void clear() {
		// Empties all three stores and the platform table, but keeps the usages, identity fields
		// and load flag.
		clearItemList();
		clearItemMapByName();
		clearItemMapByUuid();
		clearPlatformEntry();
	}
	
	/** {@inheritDoc} */
	public final void clearItemList() {
		if(hasItemList) {
			synchronized(itemList) {
				itemList.clear();
			}
		}
	}

	/** {@inheritDoc} */
	public final void clearItemMapByName() {
		if(hasItemMapByName) {
			itemMapByName.clear();
		}
	}

	/** {@inheritDoc} */
	public final void clearItemMapByUuid() {
		if(hasItemMapByUuid) {
			itemMapByUuid.clear();
		}
	}

	/** {@inheritDoc} */
	public final boolean contains(final IResourceDefinition item) {
		boolean result = false;
		
		if(hasItemList) {
			result = itemListContains(item);
		} else if(hasItemMapByName){
			result = itemMapByNameContains(item);
		} else {
			result = itemMapByUuidContains(item);
		}
		
		return result;
	}
	
	/** {@inheritDoc} */
	public final boolean contains(final String item) {
		// Same UUID-or-name rule as get(String).
		if(Verification.isUUID(item)) {
			return containsUuid(item);
		} else {
			return containsName(item);
		}
	}
	
	/** {@inheritDoc} */
	public final boolean contains(final UUID item) {
		// The UUID object is reduced to its string form and checked through containsUuid.
		return containsUuid(item.getUuidValue());
	}

	/** {@inheritDoc} */
	public final boolean containsAll(final List<?> itemList) {
		boolean result = false;
		
		// A null or empty list returns false.
		if(itemList != null && itemList.size() > 0) {
			boolean search = true;
			Iterator<?> iterator = itemList.iterator();
	    	
			// the element type of the first entry decides how all entries are looked up; a null entry ends the search
			if(itemList.get(0) instanceof IResourceDefinition) { 
				while(search && iterator.hasNext()) {
					Object next = iterator.next();
					// Breaking out here leaves search as it was, so the result is true when every
					// entry before the null matched.
					if(next == null) break;
					search = contains((IResourceDefinition)next);
				}
			} else if(itemList.get(0) instanceof UUID) {
				while(search && iterator.hasNext()) {
					Object next = iterator.next();
					if(next == null) break;
					search = contains((UUID)next);
				}
			} else if(itemList.get(0) instanceof String) {
				// String lists are classed by their first element only: if it has UUID form every
				// element is checked as a UUID, so a list holding a UUID and then a name fails on
				// the name.
				if(Verification.isUUID((String)itemList.get(0))) {
					while(search && iterator.hasNext()) {
						Object next = iterator.next();
						if(next == null) break;
						search = containsUuid((String)next);
					}
				} else {
					while(search && iterator.hasNext()) {
						Object next = iterator.next();
						if(next == null) break;
						search = containsName((String)next);
					}
				}
			} else {
				// Any other element type makes the result false.
				search = false;
			}
	    	result = search;
		}
		
		return result;
	}

	/** {@inheritDoc} */
	public final boolean containsName(final String name) {
		boolean result = false;
		
		// Prefers the name map's key test; without that map it scans through itemListContainsName.
		if(hasItemMapByName) {
			result = itemMapByNameContains(name);
		} else {
			result = itemListContainsName(name);
		}
		
		return result;
	}
	
	/** {@inheritDoc} */
	public final boolean containsUuid(final String uuid) {
		boolean result = false;
		
		if(hasItemMapByUuid) {
			result = itemMapByUuidContains(uuid);
		} else {
			result = itemListContainsUuid(uuid);
		}
		
		return result;
	}

	/** {@inheritDoc} */
	public final boolean itemListContains(final IResourceDefinition item) {
		boolean result = false;
		
		if(hasItemList) {
			synchronized(itemList) {
				result = itemList.contains(item);
			}
		}
		
		return result;
	}

	/** {@inheritDoc} */
	public final boolean itemListContainsName(final String name) {
		boolean result = false;
		
		// Same scanning order as getItemListByName, but only reports whether a match exists.
		if(name != null) {
			if(hasItemList) {
				synchronized(itemList) {
					for(IResourceDefinition item : itemList) {
						if(name.equals(item.getName())) {
							result = true;
							break;
						}
					}
				}
			} else if(hasItemMapByUuid) {
				synchronized(itemMapByUuid) {
					for(IResourceDefinition item : itemMapByUuid.values()) {
						if(name.equals(item.getName())) {
							result = true;
							break;
						}
					}
				}
			}
		}
		
		return result;
	}

	/** {@inheritDoc} */
	public final boolean itemListContainsUuid(final String uuid) {
		boolean result = false;
		
		// Same fallback as getItemListByUuid: scans the list, else the name map's values,
		// comparing UUID strings.
		if(uuid != null) {
			if(hasItemList) {
				synchronized(itemList) {
					for(IResourceDefinition item : itemList) {
						if(uuid.equals(item.getItemId().getUuidValue())) {
							result = true;
							break;
						}
					}
				}
			} else if(hasItemMapByName) {
				synchronized(itemMapByName) {
					for(IResourceDefinition item : itemMapByName.values()) {
						if(uuid.equals(item.getItemId().getUuidValue())) {
							result = true;
							break;
						}
					}
				}
			}
		}
		
		return result;
	}

	/** {@inheritDoc} */
	public final boolean itemMapByNameContains(final String name) {
		boolean result = false;
		
		if(hasItemMapByName) {
			result = itemMapByName.containsKey(name);
		}
		
		return result;
	}

	/** {@inheritDoc} */
	public final boolean itemMapByNameContains(final IResourceDefinition itemArg) {
		boolean result = false;
		
		if(hasItemMapByName) {
			synchronized(itemMapByName) {
				for(IResourceDefinition item : itemMapByName.values()) {
					// Null values are skipped before sameItemId is called, and itemArg is passed
					// as the argument to it.
					if(item != null && item.sameItemId(itemArg)) {
						result = true;
						break;
					}
				}
			}
		}
		
		return result;
	}

	/** {@inheritDoc} */
	public final boolean itemMapByUuidContains(final String uuid) {
		boolean result = false;
		
		if(hasItemMapByUuid) {
			result = itemMapByUuid.containsKey(uuid);
		}
		
		return result;
	}

	/** {@inheritDoc} */
	public final boolean itemMapByUuidContains(final IResourceDefinition itemArg) {
		boolean result = false;
		
		if(hasItemMapByUuid) {
			synchronized(itemMapByUuid) {
				for(IResourceDefinition item : itemMapByUuid.values()) {
					// Same match rule as the name map variant, applied to the UUID map's values.
					if(item != null && item.sameItemId(itemArg)) {
						result = true;
						break;
					}
				}
			}
		}
		
		return result;
	}

	/** {@inheritDoc} */
	public final boolean removeItemList(final IResourceDefinition item) {
		boolean result = false;
		
		if(hasItemList) {
			synchronized(itemList) {
				// Removes only from the list; the name and UUID maps keep the item until
				// removeItemMapByName or removeItemMapByUuid is called with its key.
				result = itemList.remove(item);
			}
		}
		
		return result;
	}

	/** {@inheritDoc} */
	public final void removeItemMapByName(final String name) {
		if(hasItemMapByName) {
			// Removal is by key; a key that is not present leaves the map unchanged.
			itemMapByName.remove(name);
		}
	}
	/** {@inheritDoc} */
	public final void removeItemMapByUuid(final String uuid) {
		if(hasItemMapByUuid) {
			itemMapByUuid.remove(uuid);
		}
	}
	
}
