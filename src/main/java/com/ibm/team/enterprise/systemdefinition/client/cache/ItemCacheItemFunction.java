/*
 * Caches function definitions in up to three stores chosen at construction: an ordered list, a map
 * keyed by name and a map keyed by UUID string. Writers such as add fill every enabled store.
 * Lookups pick one store by a fixed precedence, and when the keyed map they prefer is disabled
 * they scan another store's values instead. List access is guarded by synchronizing on the list
 * itself, while the maps are synchronized wrappers that are also locked explicitly while their
 * values are iterated. Besides the items, it holds repository, process area and item handle
 * references with their ids, a set of integer usages, a partial/standard/complete state, and
 * per-platform item lists grouped by usage.
 */
package com.ibm.team.enterprise.systemdefinition.client.cache;

import com.ibm.team.build.extensions.common.ItemArrayList;
import com.ibm.team.build.extensions.common.util.Verification;
import com.ibm.team.enterprise.internal.systemdefinition.client.nls.Messages;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.IFunctionDefinition;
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
 * Each store flag is fixed for the object's life. A disabled store's field stays null, so its
 * getter returns null and its add, clear and remove methods do nothing.
 */
public class ItemCacheItemFunction implements ICacheItem<IFunctionDefinition>, ICacheItemId<IFunctionDefinition>, ICachePlatform<IFunctionDefinition> {

	/**
	 * References and their string ids are set independently, and the has methods only test for
	 * null, so an id may be present without its reference and vice versa.
	 */
	private ITeamRepository repository;
	private IProcessAreaHandle processArea;
	private IItemHandle itemHandle;
	
	private String repositoryId;
	private String processAreaId;
	private String itemHandleId;
	
	/**
	 * After any call to setPartial, setStandard or setComplete exactly one of these is true; all
	 * three start false.
	 */
	private boolean partial;
	private boolean standard;
	private boolean complete;

	/**
	 * Final store switches; the constructor rejects the case where all three are false.
	 */
	private final boolean hasItemList;
	private final boolean hasItemMapByName;
	private final boolean hasItemMapByUuid;
	
	private ItemArrayList<IFunctionDefinition> itemList;
	private Map<String, IFunctionDefinition> itemMapByName;
	private Map<String, IFunctionDefinition> itemMapByUuid;

	/**
	 * Usage codes attached to this entry; addUsage accumulates codes while setUsage replaces the
	 * whole set with one value.
	 */
	private final Set<Integer> usages = new HashSet<Integer>();
	
	/**
	 * Maps platform to usage to item list. Lists are stored as given, not copied, so later changes
	 * by the caller show through getPlatformEntry.
	 */
	private final Map<ISystemDefinition.Platform, Map<Integer, List<IFunctionDefinition>>> platformLists = new HashMap<ISystemDefinition.Platform, Map<Integer, List<IFunctionDefinition>>>();
	
	public ItemCacheItemFunction(final boolean hasItemList, final boolean hasItemMapByName, final boolean hasItemMapByUuid) throws TeamRepositoryException {
		this.hasItemList = hasItemList;
		this.hasItemMapByName = hasItemMapByName;
		this.hasItemMapByUuid = hasItemMapByUuid;

		// Rejects a cache with no store at all, since every lookup would then have nothing to
		// read; the exception message is bound with the simple class name.
		if (!this.hasItemList && !this.hasItemMapByName && !this.hasItemMapByUuid) {
			throw new TeamRepositoryException(NLS.bind(Messages.ITEMCACHE_ITEM_EMPTY, getClass().getSimpleName()));
		}

		if (this.hasItemList) {
			this.itemList = new ItemArrayList<IFunctionDefinition>();
		}
		if (this.hasItemMapByName) {
			// Synchronized wrappers make single get, put, remove and size calls atomic, but
			// iterating values still needs an explicit lock on the map, which the scanning methods
			// below take.
			this.itemMapByName = Collections.synchronizedMap(new HashMap<String, IFunctionDefinition>());
		}
		if (this.hasItemMapByUuid) {
			this.itemMapByUuid = Collections.synchronizedMap(new HashMap<String, IFunctionDefinition>());
		}
	}
	
	public final void addUsage(final int usage) {
		this.usages.add(usage);
	}
	
	public final boolean hasUsage(final int usage) {
		return this.usages.contains(usage);
	}
	
	public final void setUsage(final int usage) {
		this.usages.clear();
		this.usages.add(usage);
	}

	@Override
	public final List<IFunctionDefinition> getPlatformEntry(final ISystemDefinition.Platform platform, final Integer usage) {
		if (this.platformLists.containsKey(platform)) {
			return this.platformLists.get(platform).get(usage);
		}
		return null;
	}
	
	@Override
	public final void clearPlatformEntry() {
		this.platformLists.clear();
	}
	
	@Override
	public final boolean hasPlatformEntry(final ISystemDefinition.Platform platform) {
		return this.platformLists.containsKey(platform);
	}
	
	@Override
	public final boolean hasPlatformEntry(final ISystemDefinition.Platform platform, final Integer usage) {
		if (this.platformLists.containsKey(platform)) {
			return this.platformLists.get(platform).containsKey(usage);
		}
		return false;
	}
	
	@Override
	public final void setPlatformEntry(final ISystemDefinition.Platform platform, final Integer usage, final List<IFunctionDefinition> items) {
		if (!this.platformLists.containsKey(platform)) {
			this.platformLists.put(platform, new HashMap<Integer, List<IFunctionDefinition>>());
		}
		this.platformLists.get(platform).put(usage, items);
	}

	@Override
	public final ITeamRepository getRepository() {
		return this.repository;
	}
	
	@Override
	public final IProcessAreaHandle getProcessArea() {
		return this.processArea;
	}
	
	@Override
	public final IItemHandle getItemHandle() {
		return this.itemHandle;
	}
	
	@Override
	public final String getRepositoryId() {
		return this.repositoryId;
	}
	
	@Override
	public final String getProcessAreaId() {
		return this.processAreaId;
	}
	
	@Override
	public final String getItemHandleId() {
		return this.itemHandleId;
	}

	@Override
	public final List<?> getList() {
		return this.itemList;
	}
	
	@Override
	public final List<IFunctionDefinition> getItemList() {
		return this.itemList;
	}

	@Override
	public final Map<String, IFunctionDefinition> getItemMapByName() {
		return this.itemMapByName;
	}

	@Override
	public final Map<String, IFunctionDefinition> getItemMapByUuid() {
		return this.itemMapByUuid;
	}

	@Override
	public final IFunctionDefinition get(final IFunctionDefinition item) {
		IFunctionDefinition result = null;
		if (this.hasItemList) {
			result = getItemList(item);
		} else if (this.hasItemMapByName) {
			result = getItemMapByName(item);
		} else {
			result = getItemMapByUuid(item);
		}
		return result;
	}

	@Override
	public final IFunctionDefinition get(final String item) {
		// A string shaped like a UUID is looked up only as a UUID, so a name with that shape has
		// to be looked up through getName directly.
		if (Verification.isUUID(item)) {
			return getUuid(item);
		}

		return getName(item);
	}
	
	@Override
	public final IFunctionDefinition getId(final String id) {
		return getItemListById(id);
	}
	
	@Override
	public final IFunctionDefinition getName(final String name) {
		IFunctionDefinition result = null;
		if (this.hasItemMapByName) {
			result = getItemMapByName(name);
		} else {
			result = getItemListByName(name);
		}
		return result;
	}
	
	@Override
	public final IFunctionDefinition getUuid(final String uuid) {
		IFunctionDefinition result = null;
		if (this.hasItemMapByUuid) {
			result = getItemMapByUuid(uuid);
		} else {
			result = getItemListByUuid(uuid);
		}
		return result;
	}
	
	@Override
	public final IFunctionDefinition getItemList(final int location) {
		IFunctionDefinition result = null;
		if (this.hasItemList) {
			synchronized (this.itemList) {
				// Only the upper bound is checked: a location equal to or past the size gives
				// null, e.g. location 3 on a list of 3 items.
				if (location < this.itemList.size()) {
					result = this.itemList.get(location);
				}
			}
		}
		return result;
	}
	
	@Override
	public final IFunctionDefinition getItemList(final IFunctionDefinition item) {
		IFunctionDefinition result = null;
		if (this.hasItemList) {
			synchronized (this.itemList) {
				// Matching is left to ItemArrayList.get(item), under the list's lock.
				result = this.itemList.get(item);
			}
		}
		return result;
	}
	
	@Override
	public final IFunctionDefinition getItemListById(final String id) {
		IFunctionDefinition result = null;
		// A null id gives null without touching any store. The first item whose getId equals id
		// wins, in list order or in the map's iteration order.
		if (id != null) {
			if (this.hasItemList) {
				synchronized (this.itemList) {
					for (IFunctionDefinition item : this.itemList) {
						if (id.equals(item.getId())) {
							result = item;
							break;
						}
					}
				}
			} else if (this.hasItemMapByUuid) {
				synchronized (this.itemMapByUuid) {
					for (IFunctionDefinition item : this.itemMapByUuid.values()) {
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
	public final IFunctionDefinition getItemListByName(final String name) {
		IFunctionDefinition result = null;
		// Scans the list, or without one the UUID map values; the name map is not consulted, since
		// getName uses it directly whenever it exists.
		if (name != null) {
			if (this.hasItemList) {
				synchronized (this.itemList) {
					for (IFunctionDefinition item : this.itemList) {
						if (name.equals(item.getName())) {
							result = item;
							break;
						}
					}
				}
			} else if (this.hasItemMapByUuid) {
				synchronized (this.itemMapByUuid) {
					for (IFunctionDefinition item : this.itemMapByUuid.values()) {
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
	public final IFunctionDefinition getItemListByUuid(final String uuid) {
		IFunctionDefinition result = null;
		// Compares each item's getItemId().getUuidValue() with uuid. The fallback scans the name
		// map, since getUuid calls this only when there is no UUID map.
		if (uuid != null) {
			if (this.hasItemList) {
				synchronized (this.itemList) {
					for (IFunctionDefinition item : this.itemList) {
						if (uuid.equals(item.getItemId().getUuidValue())) {
							result = item;
							break;
						}
					}
				}
			} else if (this.hasItemMapByName) {
				synchronized (this.itemMapByName) {
					for (IFunctionDefinition item : this.itemMapByName.values()) {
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
	public final IFunctionDefinition getItemMapByName(final String name) {
		IFunctionDefinition result = null;
		if (this.hasItemMapByName) {
			result = this.itemMapByName.get(name);
		}
		return result;
	}
	
	@Override
	public final IFunctionDefinition getItemMapByName(final IFunctionDefinition itemArg) {
		IFunctionDefinition result = null;
		if (this.hasItemMapByName) {
			synchronized (this.itemMapByName) {
				for (IFunctionDefinition item: this.itemMapByName.values()) {
					// itemArg must not be null, because sameItemId is called on it; the first
					// stored value with the same item id is returned.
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
	public final IFunctionDefinition getItemMapByUuid(final String uuid) {
		IFunctionDefinition result = null;
		if (this.hasItemMapByUuid) {
			// Direct keyed lookup; the wrapper makes the single get atomic, so no explicit lock is
			// taken.
			result = this.itemMapByUuid.get(uuid);
		}
		return result;
	}
	
	@Override
	public final IFunctionDefinition getItemMapByUuid(final IFunctionDefinition itemArg) {
		IFunctionDefinition result = null;
		if (this.hasItemMapByUuid) {
			synchronized (this.itemMapByUuid) {
				for (IFunctionDefinition item : this.itemMapByUuid.values()) {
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
		if (this.repository != null) {
			return true;
		}
		return false;
	}
	
	@Override
	public final boolean hasProcessArea() {
		if (this.processArea != null) {
			return true;
		}
		return false;
	}
	
	@Override
	public final boolean hasItemHandle() {
		if (this.itemHandle != null) {
			return true;
		}
		return false;
	}
	
	@Override
	public final boolean hasRepositoryId() {
		if (this.repositoryId != null) {
			return true;
		}
		return false;
	}
	
	@Override
	public final boolean hasProcessAreaId() {
		if (this.processAreaId != null) {
			return true;
		}
		return false;
	}
	
	@Override
	public final boolean hasItemHandleId() {
		if (this.itemHandleId != null) {
			return true;
		}
		return false;
	}

	@Override
	public final boolean hasItemList() {
		return this.hasItemList;
	}

	@Override
	public final boolean hasItemMapByName() {
		return this.hasItemMapByName;
	}

	@Override
	public final boolean hasItemMapByUuid() {
		return this.hasItemMapByUuid;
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
		// A disabled store counts as empty, so this is true only when every enabled store has no
		// entries.
		if (isItemListEmpty() && isItemMapByNameEmpty() && isItemMapByUuidEmpty()) {
			return true;
		}
		return false;
	}
	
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
	
	@Override
	public final boolean isItemMapByNameEmpty() {
		// size on the synchronized wrapper is already synchronized, so these need no explicit
		// block, unlike the list check.
		return this.hasItemMapByName ? this.itemMapByName.size() == 0 : true;
	}
	
	@Override
	public final boolean isItemMapByUuidEmpty() {
		return this.hasItemMapByUuid ? this.itemMapByUuid.size() == 0 : true;
	}

	@Override
	public final void setRepository(final ITeamRepository repository) {
		this.repository = repository;
	}

	@Override
	public final void setProcessArea(final IProcessAreaHandle processArea) {
		this.processArea = processArea;
	}
	
	@Override
	public final void setItemHandle(final IItemHandle itemHandle) {
		this.itemHandle = itemHandle;
	}
	
	@Override
	public final void setRepositoryId(final String repositoryId) {
		this.repositoryId = repositoryId;
	}

	@Override
	public final void setProcessAreaId(final String processAreaId) {
		this.processAreaId = processAreaId;
	}

	@Override
	public final void setItemHandleId(final String itemHandleId) {
		this.itemHandleId = itemHandleId;
	}

	@Override
	public final void setPartial() {
		this.partial = true; this.standard = false; this.complete = false;
	}

	@Override
	public final void setStandard() {
		this.partial = false; this.standard = true; this.complete = false;
	}

	@Override
	public final void setComplete() {
		this.partial = false; this.standard = false; this.complete = true;
	}

	@Override
	public final void setItemList(final List<IFunctionDefinition> itemList) {
		if (this.hasItemList) {
			// Contents are replaced in place under the list's lock, so the list instance handed
			// out by getItemList sees the new entries; the argument's elements are copied in, and
			// the argument itself is not kept.
			synchronized (this.itemList) {
				this.itemList.clear();
				this.itemList.addAll(itemList);
			}
		}
	}

	@Override
	public final void setItemMapByName(final Map<String, IFunctionDefinition> itemMapByName) {
		if (this.hasItemMapByName) {
			// clear and putAll run under the wrapper's own lock, so a scanning method that locks
			// the map never sees it half filled.
			synchronized (this.itemMapByName) {
				this.itemMapByName.clear();
				this.itemMapByName.putAll(itemMapByName);
			}
		}
	}

	@Override
	public final void setItemMapByUuid(final Map<String, IFunctionDefinition> itemMapByUuid) {
		if (this.hasItemMapByUuid) {
			synchronized (this.itemMapByUuid) {
				this.itemMapByUuid.clear();
				this.itemMapByUuid.putAll(itemMapByUuid);
			}
		}
	}
	
	@Override
	public final List<IFunctionDefinition> toItemList() {
		List<IFunctionDefinition> result = null;
		if (this.hasItemList) {
			// The snapshot is copied while holding the lock. It is null when the list store is
			// disabled, whereas isItemListEmpty reports true in that case.
			synchronized (this.itemList) {
				result = new ItemArrayList<IFunctionDefinition>(this.itemList);
			}
		}
		return result;
	}

	@Override
	public final Map<String, IFunctionDefinition> toItemMapByName() {
		Map<String, IFunctionDefinition> result = null;
		if (this.hasItemMapByName) {
			synchronized (this.itemMapByName) {
				result = new HashMap<String, IFunctionDefinition>(this.itemMapByName);
			}
		}
		return result;
	}

	@Override
	public final Map<String, IFunctionDefinition> toItemMapByUuid() {
		Map<String, IFunctionDefinition> result = null;
		if (this.hasItemMapByUuid) {
			synchronized (this.itemMapByUuid) {
				result = new HashMap<String, IFunctionDefinition>(this.itemMapByUuid);
			}
		}
		return result;
	}

	@Override
	public final void add(final IFunctionDefinition item) {
		// Writes the item to every enabled store, keyed by getName in the name map and by
		// getItemId().getUuidValue() in the UUID map, overwriting an existing key. The stores are
		// updated one after another, not under a common lock.
		if (this.hasItemList) {
			addItemList(item);
		}
		if (this.hasItemMapByName) {
			addItemMapByName(item.getName(), item);
		}
		if (this.hasItemMapByUuid) {
			addItemMapByUuid(item.getItemId().getUuidValue(), item);
		}
	}

	@Override
	public final boolean addItemList(final IFunctionDefinition item) {
		boolean result = false;
		if (this.hasItemList) {
			// removeAny and add run under one lock, so no reader that locks the list sees it
			// between whatever removeAny drops and the append.
			synchronized (this.itemList) {
				this.itemList.removeAny(item);
				result = this.itemList.add(item);
			}
		}
		return result;
	}

	@Override
	public final void addItemMapByName(final String name, final IFunctionDefinition item) {
		if (this.hasItemMapByName) {
			this.itemMapByName.put(name, item);
		}
	}

	@Override
	public final void addItemMapByUuid(final String uuid, final IFunctionDefinition item) {
		if (this.hasItemMapByUuid) {
			this.itemMapByUuid.put(uuid, item);
		}
	}
	
	@Override
	public final boolean addAllItemList(final List<IFunctionDefinition> items) {
		boolean result = false;
		if (this.hasItemList) {
			synchronized (this.itemList) {
				// Each incoming item already in the list is passed to removeAny first, then the
				// whole batch is appended; the result is that of addAll.
				for (IFunctionDefinition item : items) {
					if (this.itemList.contains(item)) {
						this.itemList.removeAny(item);
					}
				}
				result = this.itemList.addAll(items);
			}
		}
		return result;
	}

	@Override
	public final void addAllItemMapByName(final Map<String, IFunctionDefinition> items) {
		if (this.hasItemMapByName) {
			this.itemMapByName.putAll(items);
		}
	}

	@Override
	public final void addAllItemMapByUuid(final Map<String, IFunctionDefinition> items) {
		if (this.hasItemMapByUuid) {
			this.itemMapByUuid.putAll(items);
		}
	}
	
	@Override
	public final void clear() {
		// Empties all item stores and the platform lists; usages, the state flags and the
		// repository, process area and handle fields are kept.
		clearItemList();
		clearItemMapByName();
		clearItemMapByUuid();
		clearPlatformEntry();
	}

	@Override
	public final void clearItemList() {
		if (this.hasItemList) {
			synchronized (this.itemList) {
				this.itemList.clear();
			}
		}
	}
	
	@Override
	public final void clearItemMapByName() {
		if (this.hasItemMapByName) {
			this.itemMapByName.clear();
		}
	}
	
	@Override
	public final void clearItemMapByUuid() {
		if (this.hasItemMapByUuid) {
			this.itemMapByUuid.clear();
		}
	}

	@Override
	public final boolean contains(final IFunctionDefinition item) {
		// Same precedence as get(IFunctionDefinition): list, then name map, then UUID map.
		boolean result = false;
		if (this.hasItemList) {
			result = itemListContains(item);
		} else if (this.hasItemMapByName) {
			result = itemMapByNameContains(item);
		} else {
			result = itemMapByUuidContains(item);
		}
		return result;
	}
	
	@Override
	public final boolean contains(final String item) {
		// Same split as get(String): a UUID-shaped string is checked only as a UUID.
		if (Verification.isUUID(item)) {
			return containsUuid(item);
		}
		
		return containsName(item);
	}

	@Override
	public final boolean contains(final UUID item) {
		// The UUID is turned into its string form and checked through containsUuid.
		return containsUuid(item.getUuidValue());
	}

	@Override
	public final boolean containsAll(final List<?> itemList) {
		boolean result = false;
		// A null or empty list gives false. The element type is taken from the first entry and
		// every later entry is cast to it, so a mixed list can throw ClassCastException. Checking
		// stops at the first miss; for example, ["a", null, "b"] with "a" present returns true
		// without checking "b". A null first entry or an unsupported type gives false.
		if (itemList != null && itemList.size() > 0) {
			boolean search = true;
			Iterator<?> iterator = itemList.iterator();
			// The search stops at the first null entry
			if (itemList.get(0) instanceof IFunctionDefinition) {
				while (search && iterator.hasNext()) {
					Object item = iterator.next();
					if (item == null) {
						break;
					}
					search = contains((IFunctionDefinition)item);
				}
			} else if (itemList.get(0) instanceof UUID) {
				while (search && iterator.hasNext()) {
					Object item = iterator.next();
					if (item == null) {
						break;
					}
					search = contains((UUID)item);
				}
			} else if (itemList.get(0) instanceof String) {
				// Only the first string decides between UUID and name matching for the whole list.
				if (Verification.isUUID((String)itemList.get(0))) {
					while (search && iterator.hasNext()) {
						Object item = iterator.next();
						if (item == null) {
							break;
						}
						search = containsUuid((String)item);
					}
				} else {
					while (search && iterator.hasNext()) {
						Object item = iterator.next();
						if (item == null) {
							break;
						}
						search = containsName((String)item);
					}
				}
			} else {
				search = false;
			}
			result = search;
		}
		return result;
	}

	@Override
	public final boolean containsId(final String id) {
		return this.itemListContainsId(id);
	}
	
	@Override
	public final boolean containsName(final String name) {
		boolean result = false;
		if (this.hasItemMapByName) {
			result = itemMapByNameContains(name);
		} else {
			result = itemListContainsName(name);
		}
		return result;
	}
	
	@Override
	public final boolean containsUuid(final String uuid) {
		boolean result = false;
		// Uses the keyed UUID map when present, otherwise scans the list or the name map through
		// itemListContainsUuid.
		if (this.hasItemMapByUuid) {
			result = itemMapByUuidContains(uuid);
		} else {
			result = itemListContainsUuid(uuid);
		}
		return result;
	}
	
	@Override
	public final boolean itemListContains(final IFunctionDefinition item) {
		boolean result = false;
		if (this.hasItemList) {
			synchronized (this.itemList) {
				result = this.itemList.contains(item);
			}
		}
		return result;
	}
	
	@Override
	public final boolean itemListContainsId(final String id) {
		boolean result = false;
		// Like getItemListById but returns a flag; a null id, or a cache with only a name map,
		// gives false.
		if (id != null) {
			if (this.hasItemList) {
				synchronized (this.itemList) {
					for (IFunctionDefinition item : this.itemList) {
						if (id.equals(item.getId())) {
							result = true;
							break;
						}
					}
				}
			} else if (this.hasItemMapByUuid) {
				synchronized (this.itemMapByUuid) {
					for (IFunctionDefinition item : this.itemMapByUuid.values()) {
						if (id.equals(item.getId())) {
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
	public final boolean itemListContainsName(final String name) {
		boolean result = false;
		if (name != null) {
			if (this.hasItemList) {
				synchronized (this.itemList) {
					for (IFunctionDefinition item : this.itemList) {
						if (name.equals(item.getName())) {
							result = true;
							break;
						}
					}
				}
			} else if (this.hasItemMapByUuid) {
				synchronized (this.itemMapByUuid) {
					for (IFunctionDefinition item : this.itemMapByUuid.values()) {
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
	public final boolean itemListContainsUuid(final String uuid) {
		boolean result = false;
		if (uuid != null) {
			if (this.hasItemList) {
				synchronized (this.itemList) {
					for (IFunctionDefinition item : this.itemList) {
						if (uuid.equals(item.getItemId().getUuidValue())) {
							result = true;
							break;
						}
					}
				}
			} else if (this.hasItemMapByName) {
				synchronized (this.itemMapByName) {
					for (IFunctionDefinition item : this.itemMapByName.values()) {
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
	public final boolean itemMapByNameContains(final String name) {
		boolean result = false;
		if (this.hasItemMapByName) {
			result = this.itemMapByName.containsKey(name);
		}
		return result;
	}
	
	@Override
	public final boolean itemMapByNameContains(final IFunctionDefinition itemArg) {
		boolean result = false;
		if (this.hasItemMapByName) {
			synchronized (this.itemMapByName) {
				for (IFunctionDefinition item : this.itemMapByName.values()) {
					// Null stored values are skipped, and sameItemId is called on the stored item,
					// so a null itemArg is passed into sameItemId rather than dereferenced here.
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
	public final boolean itemMapByUuidContains(final String uuid) {
		boolean result = false;
		if (this.hasItemMapByUuid) {
			result = this.itemMapByUuid.containsKey(uuid);
		}
		return result;
	}
	
	@Override
	public final boolean itemMapByUuidContains(final IFunctionDefinition itemArg) {
		boolean result = false;
		if (this.hasItemMapByUuid) {
			synchronized (this.itemMapByUuid) {
				for (IFunctionDefinition item : this.itemMapByUuid.values()) {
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
	public final boolean removeItemList(final IFunctionDefinition item) {
		boolean result = false;
		if (this.hasItemList) {
			synchronized (this.itemList) {
				// Removes only from the list; entries for the same item stay in the maps until
				// removeItemMapByName and removeItemMapByUuid are called too, so all three are
				// needed to keep the stores in step.
				result = this.itemList.remove(item);
			}
		}
		return result;
	}

	@Override
	public final void removeItemMapByName(final String name) {
		if (this.hasItemMapByName) {
			// Removal by key is a single atomic call on the synchronized wrapper, so no explicit
			// lock is taken.
			this.itemMapByName.remove(name);
		}
	}

	@Override
	public final void removeItemMapByUuid(final String uuid) {
		if (this.hasItemMapByUuid) {
			this.itemMapByUuid.remove(uuid);
		}
	}
	
}
