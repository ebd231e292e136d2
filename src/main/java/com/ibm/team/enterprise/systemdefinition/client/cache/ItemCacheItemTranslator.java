package com.ibm.team.enterprise.systemdefinition.client.cache;

import com.ibm.team.build.extensions.common.ItemArrayList;
import com.ibm.team.build.extensions.common.util.Verification;
import com.ibm.team.enterprise.internal.systemdefinition.client.nls.Messages;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.ITranslator;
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
 * ItemCacheItemTranslator is a cache of subItems for a specific item.
 * 
 * @see ITranslator
 * @see ICacheItem
 * @see ICachePlatform
 */
public class ItemCacheItemTranslator implements ICacheItem<ITranslator>, ICachePlatform<ITranslator> {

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
	private ItemArrayList<ITranslator> itemList;
	private Map<String, ITranslator> itemMapByName;
	private Map<String, ITranslator> itemMapByUuid;
	private final Set<Integer> usages = new HashSet<>();
	private final Map<ISystemDefinition.Platform, Map<Integer, List<ITranslator>>> platformLists = new HashMap<>();

	/**
	 * Creates a new ItemCacheItemTranslator instance with the given collection requirements.
	 * 
	 * @param hasItemList true, if this instance will have an item ArrayList.
	 * @param hasItemMapByName true, if this instance will have an item HashMap accessed by item name.
	 * @param hasItemMapByUuid true when this an instance will have an item HashMap accessed by item UUID.
	 * @throws TeamRepositoryException when no collection type is selected (all are false).
	 */
	public ItemCacheItemTranslator(final boolean hasItemList, final boolean hasItemMapByName, final boolean hasItemMapByUuid)
		throws TeamRepositoryException {
		this.hasItemList = hasItemList;
		this.hasItemMapByName = hasItemMapByName;
		this.hasItemMapByUuid = hasItemMapByUuid;

		//if nothing is selected, throw exception
		if (!this.hasItemList && !this.hasItemMapByName && !this.hasItemMapByUuid ) {
			// At least one structure must exist. Because of this check, the fallback branches in
			// get() and contains() always find a map when the list and name map are absent.
			throw new TeamRepositoryException(NLS.bind(Messages.ITEMCACHE_ITEM_EMPTY, getClass().getSimpleName()));
		}
		//if selected, instantiate organizational structures
		if ( this.hasItemList ){
			itemList = new ItemArrayList<ITranslator>();
		}
		if ( this.hasItemMapByName ){
			// Both maps are synchronized wrappers, while itemList relies on explicit synchronized
			// blocks. A field stays null unless its flag was true here, so every accessor checks
			// the flag before touching it.
			itemMapByName = Collections.synchronizedMap(new HashMap<String, ITranslator>());
		}
		if ( this.hasItemMapByUuid ){
			itemMapByUuid = Collections.synchronizedMap(new HashMap<String, ITranslator>());
		}
	}

	public final void addUsage(final int usage) {
		usages.add(usage);
	}

	public final boolean hasUsage(final int usage) {
		return usages.contains(usage);
	}

	public final void setUsage(final int usage) {
		// This replaces all recorded usages with this one, unlike addUsage(), which accumulates
		// them.
		usages.clear();
		usages.add(usage);
	}

	/**
	 * getPlatformEntry
	 * @param platform Platform
	 * @param usage Integer
	 * @return List<ITranslator> 
	 * @see ICachePlatform#getPlatformEntry(ISystemDefinition.Platform, Integer)
	 */
	@Override
	public final List<ITranslator> getPlatformEntry(final ISystemDefinition.Platform platform, final Integer usage) {
		if (platformLists.containsKey(platform)) {
			// Null means the platform or the usage is absent, or that a null list was stored. Use
			// hasPlatformEntry(platform, usage) to tell these cases apart.
			return platformLists.get(platform).get(usage);
		}
		return null;
	}

	/**
	 * clearPlatformEntry
	 * @see ICachePlatform#clearPlatformEntry()
	 */
	@Override
	public final void clearPlatformEntry() {
		// This drops every platform and every usage, but leaves the item structures and the usages
		// set unchanged.
		platformLists.clear();
	}

	/**
	 * hasPlatformEntry
	 * @param platform Platform
	 * @return boolean 
	 * @see ICachePlatform#hasPlatformEntry(ISystemDefinition.Platform)
	 */
	@Override
	public final boolean hasPlatformEntry(final ISystemDefinition.Platform platform) {
		return platformLists.containsKey(platform);
	}

	/**
	 * hasPlatformEntry
	 * @param platform Platform
	 * @param usage Integer
	 * @return boolean 
	 * @see ICachePlatform#hasPlatformEntry(ISystemDefinition.Platform, Integer)
	 */
	@Override
	public final boolean hasPlatformEntry(final ISystemDefinition.Platform platform, final Integer usage) {
		if (platformLists.containsKey(platform)) {
			return platformLists.get(platform).containsKey(usage);
		}
		return false;
	}

	/**
	 * setPlatformEntry
	 * @param platform Platform
	 * @param usage Integer
	 * @param items List<ITranslator>
	 * @see ICachePlatform#setPlatformEntry(ISystemDefinition.Platform, Integer, List)
	 */
	@Override
	public final void setPlatformEntry(final ISystemDefinition.Platform platform, final Integer usage, final List<ITranslator> items) {
		if (!platformLists.containsKey(platform)) {
			// The inner map for a platform is created on its first set, so later usages for that
			// platform share it.
			platformLists.put(platform, new HashMap<Integer, List<ITranslator>>());
		}
		// This replaces any list already stored for this platform and usage. The list is stored as
		// passed, so later changes by the caller are visible here.
		platformLists.get(platform).put(usage, items);
	}

	/**
	 * getRepository
	 * @return the client's {@link ITeamRepository}. 
	 * @see ICacheItem#getRepository()
	 */
	@Override
	public final ITeamRepository getRepository() {
		return repository;
	}

	/**
	 * getProcessArea
	 * @return the client's {@link IProcessAreaHandle}. 
	 * @see ICacheItem#getProcessArea()
	 */
	@Override
	public final IProcessAreaHandle getProcessArea() {
		return processArea;
	}

	/**
	 * getItemHandle
	 * @return the client's {@link IItemHandle}. 
	 * @see ICacheItem#getItemHandle()
	 */
	@Override
	public final IItemHandle getItemHandle() {
		return itemHandle;
	}

	/**
	 * getRepositoryId
	 * @return the client's {@link ITeamRepository}'s UUID String.
	 * @see ICacheItem#getRepositoryId()
	 */
	@Override
	public final String getRepositoryId() {
		return repositoryId;
	}

	/**
	 * getProcessAreaId
	 * @return the the client's {@link IProcessAreaHandle}'s UUID String.
	 * @see ICacheItem#getProcessAreaId()
	 */
	@Override
	public final String getProcessAreaId() {
		return processAreaId;
	}

	/**
	 * getItemHandleId
	 * @return the client's {@link IItemHandle} UUID String.
	 * @see ICacheItem#getItemHandleId()
	 */
	@Override
	public final String getItemHandleId() {
		return itemHandleId;
	}

	/**
	 * getList - this will return the itemList.
	 * @return The itemList or null.
	 * @see ICacheItem#getList()
	 */
	@Override
	public final List<?> getList() {		
		// This returns the live list, not a copy, and it is null when the cache was built without
		// a list. Callers iterating it should lock on it as this class does.
		return itemList;
	}

	/**
	 * getItemList
	 * @return ItemArrayList<ITranslator>
	 * @see ICacheItem#getItemList()
	 */
	@Override
	public final List<ITranslator> getItemList() {
		return itemList;
	}

	/**
	 * getItemMapByName
	 * @return Map<String, ITranslator> object keyed by name.
	 * @see ICacheItem#getItemMapByName()
	 */
	@Override
	public final Map<String, ITranslator> getItemMapByName() {
		// This returns the live synchronized map, or null without a name map. Iterating its views
		// needs a lock on the map.
		return itemMapByName;
	}

	/**
	 * getItemMapByUuid
	 * @return UUID keyed Map of ITranslator objects.
	 * @see ICacheItem#getItemMapByUuid()
	 */
	@Override
	public final Map<String, ITranslator> getItemMapByUuid() {
		// This returns the live synchronized map, or null without a UUID map. Iterating its views
		// needs a lock on the map.
		return itemMapByUuid;
	}

	/**
	 * get - this will check for the ITranslator object in the first List available, usually
	 * itemList and return it or null if not found.
	 * UUID comparison is preferred
	 * order of preference.
	 * @param item ITranslator object containing the UUID to be checked.
	 * @return The ITranslator object or null
	 * @see ICacheItem#get(ITranslator)
	 */
	@Override
	public final ITranslator get(final ITranslator item) {
		ITranslator result = null;
		// Lookup order is list, then name map, then UUID map. The constructor check guarantees the
		// last branch has a map.
		if ( hasItemList) {
			result = getItemList(item);
		} else if ( hasItemMapByName) {
			result = getItemMapByName(item);
		} else {
			result = getItemMapByUuid(item);
		}
		return result;
	}

	/**
	 * get - this will return the associated ITranslator object if it exists or null.
	 * The argument can be either the object name or UUID.
	 * UUID comparison is preferred
	 * order of preference.
	 * @param item String object containing the name or UUID to be checked.
	 * @return The associated ITranslator object or null
	 * @see ICacheItem#get(String)
	 */
	@Override
	public final ITranslator get(final String item) {
		// A name that happens to have UUID form is looked up as a UUID only, never as a name.
		if ( Verification.isUUID(item)){
			return getUuid(item);
		}			
		return getName(item);
	}

	/**
	 * getName - this will return the associated ITranslator object if it exists or null.
	 * order of preference.
	 * @param name String object containing the name to be checked.
	 * @return The associated ITranslator object or null
	 * @see ICacheItem#getName(String)
	 */
	@Override
	public final ITranslator getName(final String name) {
		ITranslator result = null;
		// The name map gives a keyed lookup. Without it, the lookup is a linear scan that stops at
		// the first item whose name matches.
		if ( hasItemMapByName) {
			result = getItemMapByName(name);
		} else {
			result = getItemListByName(name);
		}
		return result;
	}

	/**
	 * getUuid - this will return the associated ITranslator object if it exists or null.
	 * order of preference.
	 * @param uuid String object containing the UUID to be checked.
	 * @return The associated ITranslator object or null
	 * @see ICacheItem#getUuid(String)
	 */
	@Override
	public final ITranslator getUuid(final String uuid) {
		ITranslator result = null;
		// The UUID map gives a keyed lookup. Without it, the lookup is a linear scan that stops at
		// the first item whose UUID matches.
		if ( hasItemMapByUuid) {
			result = getItemMapByUuid(uuid);
		} else {
			result = getItemListByUuid(uuid);
		}
		return result;
	}

	/**
	 * getItemList
	 * @param location int
	 * @return ITranslator object if it exists in location or null if nothing
	 * has been found or is out of range.
	 * @see ICacheItem#getItemList(int)
	 */
	@Override
	public final ITranslator getItemList(final int location) {
		ITranslator result = null;
		if ( hasItemList){
			// The list is not a synchronized wrapper, so every access in this class locks on the
			// list object itself. New code touching itemList must do the same.
			synchronized ( itemList ) {
				// An index outside 0..size-1 returns null instead of throwing.
				if ( location >= 0 && location < itemList.size() ) {
					result = itemList.get(location);
				}
			}
		}
		return result;
	}

	/**
	 * getItemList
	 * @param item ITranslator object
	 * @return ITranslator object if it exists or null if nothing has been found.
	 * @see ICacheItem#getItemList(ITranslator)
	 */
	@Override
	public final ITranslator getItemList(final ITranslator item) {
		ITranslator result = null;
		if ( hasItemList ){
			synchronized ( itemList ) {
				result = itemList.get(item);
			}
		}
		return result;
	}

	/**
	 * getItemListByName
	 * @param name String object
	 * @return ITranslator objects associated to the name or null
	 * @see ICacheItem#getItemListByName(String)
	 */
	@Override
	public final ITranslator getItemListByName(final String name) {
		ITranslator result = null;
		if ( name != null) {
			if (hasItemList ) {
				synchronized ( itemList ) {
					for ( ITranslator item : itemList ) {
						if ( name.equals(item.getName())) {
							result = item;
							break;
						}
					}
				}
			} else if (hasItemMapByUuid) {
				// Without a list, the name search falls back to scanning the UUID map's values. If
				// only a name map exists, this finds nothing, but getName() then uses the name map
				// directly.
				synchronized ( itemMapByUuid ) {
					for ( ITranslator item : itemMapByUuid.values() ) {
						if ( name.equals(item.getName())) {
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
	 * getItemListByUuid
	 * @param uuid String object
	 * @return ITranslator objects associated to the uuid or null
	 * @see ICacheItem#getItemListByUuid(String)
	 */
	@Override
	public final ITranslator getItemListByUuid(final String uuid) {
		ITranslator result = null;
		if ( uuid != null) {
			if (hasItemList ) {
				synchronized ( itemList ) {
					for ( ITranslator item : itemList ) {
						if ( uuid.equals(item.getItemId().getUuidValue())) {
							result = item;
							break;
						}
					}
				}
			} else if (hasItemMapByName) {
				// Without a list, the UUID search scans the name map's values. If only a UUID map
				// exists, this finds nothing, but getUuid() then uses the UUID map directly.
				synchronized ( itemMapByName ) {
					for ( ITranslator item : itemMapByName.values() ) {
						if ( uuid.equals(item.getItemId().getUuidValue())) {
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
	 * getItemMapByName
	 * @param name String object
	 * @return ITranslator object if it exists or null if nothing has been found.
	 * @see ICacheItem#getItemMapByName(String)
	 */
	@Override
	public final ITranslator getItemMapByName(final String name) {
		ITranslator result = null;
		if ( hasItemMapByName ){
			result = itemMapByName.get(name);
		}
		return result;
	}

	/**
	 * getItemMapByName
	 * @param itemArg ITranslator object
	 * @return ITranslator object if it exists or null if nothing has been found.
	 * @see ICacheItem#getItemMapByName(ITranslator)
	 */
	@Override
	public final ITranslator getItemMapByName(final ITranslator itemArg) {
		ITranslator result = null;
		if ( hasItemMapByName ){
			// Iterating a synchronizedMap view is not covered by the wrapper's own locking, so the
			// map is locked by hand for the whole loop. Single get, put, containsKey and size
			// calls need no extra lock.
			synchronized ( itemMapByName ) {
				for ( ITranslator item : itemMapByName.values() ) {
					if ( itemArg.sameItemId(item) ) {
						result = item;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * getItemMapByUuid
	 * @param uuid String object
	 * @return ITranslator object if it exists or null if nothing has been found.
	 * @see ICacheItem#getItemMapByUuid(String)
	 */
	@Override
	public final ITranslator getItemMapByUuid(final String uuid) {
		ITranslator result = null;
		if ( hasItemMapByUuid ){
			result = itemMapByUuid.get(uuid);
		}
		return result;
	}

	/**
	 * getItemMapByUuid
	 * @param itemArg ITranslator object
	 * @return ITranslator object if it exists or null if nothing has been found.
	 * @see ICacheItem#getItemMapByUuid(ITranslator)
	 */
	@Override
	public final ITranslator getItemMapByUuid(final ITranslator itemArg) {
		ITranslator result = null;
		if ( hasItemMapByUuid ){
			synchronized ( itemMapByUuid ) {
				for ( ITranslator item : itemMapByUuid.values() ) {
					if ( itemArg.sameItemId(item) ) {
						result = item;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * hasRepository
	 * @return boolean
	 * @see ICacheItem#hasRepository()
	 */
	@Override
	public final boolean hasRepository() {
		if ( repository != null ) {
			return true;
		}
		return false;
	}

	/**
	 * hasProcessArea
	 * @return boolean
	 * @see ICacheItem#hasProcessArea()
	 */
	@Override
	public final boolean hasProcessArea() {
		if ( processArea != null) {
			return true;
		}
		return false;
	}

	/**
	 * hasItemHandle
	 * @return boolean
	 * @see ICacheItem#hasItemHandle()
	 */
	@Override
	public final boolean hasItemHandle() {
		if ( itemHandle != null) {
			return true;
		}
		return false;
	}

	/**
	 * hasRepositoryId
	 * @return boolean
	 * @see ICacheItem#hasRepositoryId()
	 */
	@Override
	public final boolean hasRepositoryId() {
		if ( repositoryId != null ) {
			return true;
		}
		return false;
	}

	/**
	 * hasProcessAreaId
	 * @return boolean
	 * @see ICacheItem#hasProcessAreaId()
	 */
	@Override
	public final boolean hasProcessAreaId() {
		if ( processAreaId != null ) {
			return true;
		}
		return false;
	}

	/**
	 * hasItemHandleId
	 * @return boolean
	 * @see ICacheItem#hasItemHandleId()
	 */
	@Override
	public final boolean hasItemHandleId() {
		if ( itemHandleId != null ) {
			return true;
		}
		return false;
	}

	/**
	 * hasItemList
	 * @return boolean
	 * @see ICacheItem#hasItemList()
	 */
	@Override
	public final boolean hasItemList() {
		return hasItemList;
	}

	/**
	 * hasItemMapByName
	 * @return boolean
	 * @see ICacheItem#hasItemMapByName()
	 */
	@Override
	public final boolean hasItemMapByName() {
		return hasItemMapByName;
	}

	/**
	 * hasItemMapByUuid
	 * @return boolean
	 * @see ICacheItem#hasItemMapByUuid()
	 */
	@Override
	public final boolean hasItemMapByUuid() {
		return hasItemMapByUuid;
	}

	/**
	 * isPartial
	 * @return boolean
	 * @see ICacheItem#isPartial()
	 */
	@Override
	public final boolean isPartial() {
		return partial;
	}

	/**
	 * isStandard
	 * @return boolean
	 * @see ICacheItem#isStandard()
	 */
	@Override
	public final boolean isStandard() {
		return standard;
	}

	/**
	 * isComplete
	 * @return boolean
	 * @see ICacheItem#isComplete()
	 */
	@Override
	public final boolean isComplete() {
		return complete;
	}

	/**
	 * isEmpty
	 * @return boolean
	 * @see ICacheItem#isEmpty()
	 */
	@Override
	public final boolean isEmpty() {
		// The cache counts as empty only when every structure is empty. An absent structure counts
		// as empty.
		if ( isItemListEmpty() &&
			 isItemMapByNameEmpty() &&
			 isItemMapByUuidEmpty()){
			return true;
		}
		return false;
	}

	/**
	 * isItemListEmpty
	 * @return boolean
	 * @see ICacheItem#isItemListEmpty()
	 */
	@Override
	public final boolean isItemListEmpty() {
		boolean result = true;
		if ( hasItemList){
			synchronized ( itemList ){
				result = (itemList.size() == 0);
			}
		}
		return result;
	}

	/**
	 * isItemMapByNameEmpty
	 * @return boolean
	 * @see ICacheItem#isItemMapByNameEmpty()
	 */
	@Override
	public final boolean isItemMapByNameEmpty() {
		return hasItemMapByName ? (itemMapByName.size() == 0) : true;
	}

	/**
	 * isItemMapByUuidEmpty
	 * @return boolean
	 * @see ICacheItem#isItemMapByUuidEmpty()
	 */
	@Override
	public final boolean isItemMapByUuidEmpty() {
		return hasItemMapByUuid ? (itemMapByUuid.size() == 0) : true;
	}

	/**
	 * setRepository
	 * @param repository ITeamRepository
	 * @see ICacheItem#setRepository(ITeamRepository)
	 */
	@Override
	public final void setRepository(final ITeamRepository repository) {
		this.repository = repository;
	}

	/**
	 * setProcessArea
	 * @param processArea IProcessAreaHandle
	 * @see ICacheItem#setProcessArea(IProcessAreaHandle)
	 */
	@Override
	public final void setProcessArea(final IProcessAreaHandle processArea) {
		this.processArea = processArea;
	}

	/**
	 * setItemHandle
	 * @param itemHandle IItemHandle
	 * @see ICacheItem#setItemHandle(IItemHandle)
	 */
	@Override
	public final void setItemHandle(final IItemHandle itemHandle) {
		this.itemHandle = itemHandle;
	}

	/**
	 * setRepositoryId
	 * @param repositoryId String
	 * @see ICacheItem#setRepositoryId(String)
	 */
	@Override
	public final void setRepositoryId(final String repositoryId) {
		this.repositoryId = repositoryId;
	}

	/**
	 * setProcessAreaId
	 * @param processAreaId String
	 * @see ICacheItem#setProcessAreaId(String)
	 */
	@Override
	public final void setProcessAreaId(final String processAreaId) {
		this.processAreaId = processAreaId;
	}

	/**
	 * setItemHandleId
	 * @param itemHandleId String
	 * @see ICacheItem#setItemHandleId(String)
	 */
	@Override
	public final void setItemHandleId(final String itemHandleId) {
		this.itemHandleId = itemHandleId;
	}

	/**
	 * setPartial
	 * @see ICacheItem#setPartial()
	 */
	@Override
	public final void setPartial() {
		// After any of the three setters, exactly one of partial, standard and complete is true.
		// Before the first call, all three are false.
		partial = true;
		standard = false;
		complete = false;
	}

	/**
	 * setStandard
	 * @see ICacheItem#setStandard()
	 */
	@Override
	public final void setStandard() {
		partial = false;
		standard = true;
		complete = false;
	}

	/**
	 * setComplete
	 * @see ICacheItem#setComplete()
	 */
	@Override
	public final void setComplete() {
		partial = false;
		standard = false;
		complete = true;
	}

	/**
	 * setItemList - overwrites existing item(s) in the existing
	 * itemList with one(s) in the transfer itemList.
	 * @param itemList List<ITranslator> object.
	 * @see ICacheItem#setItemList(List<ITranslator>)
	 */
	@Override
	public final void setItemList(final List<ITranslator> itemList) {
		if ( hasItemList ){
			// Clear and addAll run under one lock, so a locked reader sees either the old or the
			// new content. If the flag is false, the argument is ignored.
			synchronized ( this.itemList ) {
				this.itemList.clear();
				this.itemList.addAll(itemList);
			}
		}
	}

	/**
	 * setItemMapByName - overwrites existing item(s) in the existing
	 * itemMapByName with one(s) in the transfer itemMapByName.
	 * @param itemMapByName Map<ITranslator> object.
	 * @see ICacheItem#setItemMapByName(Map<ITranslator>)
	 */
	@Override
	public final void setItemMapByName(final Map<String,ITranslator> itemMapByName) {
		if ( hasItemMapByName ){
			// Collections.synchronizedMap locks on the wrapper itself. Holding that same lock
			// makes clear and putAll one step, so single get or containsKey calls see either the
			// old content or the new, never an empty map in between.
			synchronized ( this.itemMapByName ) {
				this.itemMapByName.clear();
				this.itemMapByName.putAll(itemMapByName);
			}
		}
	}

	/**
	 * setItemMapByUuid - overwrites existing item(s) in the existing
	 * itemMapByUuid with one(s) in the transfer itemMapByUuid.
	 * @param itemMapByUuid Map<ITranslator> object.
	 * @see ICacheItem#setItemMapByUuid(Map<ITranslator>)
	 */
	@Override
	public final void setItemMapByUuid(final Map<String,ITranslator> itemMapByUuid) {
		if ( hasItemMapByUuid ){
			synchronized ( this.itemMapByUuid ) {
				this.itemMapByUuid.clear();
				this.itemMapByUuid.putAll(itemMapByUuid);
			}
		}
	}

	/**
	 * toItemList
	 * @return ItemArrayList<ITranslator> object or null.
	 * @see ICacheItem#toItemList()
	 */
	@Override
	public final List<ITranslator> toItemList() {
		List<ITranslator> result = null;
		if ( hasItemList) {
			synchronized ( itemList ) {
				// The copy is made while holding the list lock, so the list cannot change during
				// the copy. Callers may then use the copy without locking.
				result = new ItemArrayList<>(itemList);
			}
		}
		return result;
	}

	/**
	 * toItemMapByName
	 * @return Map<ITranslator> object or null.
	 * @see ICacheItem#toItemMapByName()
	 */
	@Override
	public final Map<String, ITranslator> toItemMapByName() {
		Map<String,ITranslator> result = null;
		if ( hasItemMapByName) {
			// This returns a new HashMap, so changes to the result do not reach the cache. Without
			// a name map it returns null rather than an empty map.
			synchronized ( itemMapByName ) {
				result = new HashMap<>(itemMapByName);
			}
		}
		return result;
	}

	/**
	 * toItemMapByUuid
	 * @return Map<ITranslator> object or null.
	 * @see ICacheItem#toItemMapByUuid()
	 */
	@Override
	public final Map<String, ITranslator> toItemMapByUuid() {
		Map<String,ITranslator> result = null;
		if ( hasItemMapByUuid) {
			// This returns a new HashMap, so changes to the result do not reach the cache. Without
			// a UUID map it returns null rather than an empty map.
			synchronized ( itemMapByUuid ) {
				result = new HashMap<>(itemMapByUuid);
			}
		}
		return result;
	}

	/**
	 * add
	 * @param item ITranslator to add to all organizational structures
	 * @see ICacheItem#add(ITranslator)
	 */
	@Override
	public final void add(final ITranslator item) {
		// Only add() keeps all structures in step. The addItem*, addAll*, remove* and set* methods
		// each change one structure, so the structures can differ afterwards.
		if ( hasItemList ){
			addItemList(item);
		}
		if ( hasItemMapByName ) {
			// The name map is keyed by item.getName(), so a later item with the same name replaces
			// the earlier one in this map.
			addItemMapByName(item.getName(), item);
		}
		if ( hasItemMapByUuid ) {
			// The UUID map is keyed by the item's UUID string, the same form that getUuid() and
			// containsUuid() expect.
			addItemMapByUuid(item.getItemId().getUuidValue(), item);
		}
	}

	/**
	 * addItemList
	 * @param item ITranslator 
	 * @see ICacheItem#addItemList(ITranslator)
	 */
	@Override
	public final boolean addItemList(final ITranslator item) {
		boolean result = false;
		if ( hasItemList ){
			synchronized ( itemList ) {
				//remove first so that the added item replaces any existing one
				itemList.removeAny(item);
				// The result reports only the add, not whether an older item was removed.
				result = itemList.add(item);
			}
		}
		return result;
	}

	/**
	 * addItemMapByName
	 * @param name String, the name of the item (the map key)
	 * @param item ITranslator 
	 * @see ICacheItem#addItemMapByName(String, ITranslator)
	 */
	@Override
	public final void addItemMapByName(final String name, final ITranslator item) {
		if ( hasItemMapByName ) {
			itemMapByName.put(name, item);
		}
	}

	/**
	 * addItemMapByUuid
	 * @param uuid String, the UUID of the item (the map key)
	 * @param item ITranslator 
	 * @see ICacheItem#addItemMapByUuid(String, ITranslator)
	 */
	@Override
	public final void addItemMapByUuid(final String uuid, final ITranslator item) {
		if ( hasItemMapByUuid ) {
			itemMapByUuid.put(uuid, item);
		}
	}

	/**
	 * addAllItemList
	 * @param items List<ITranslator> 
	 * @see ICacheItem#addAllItemList(List)
	 */
	@Override
	public final boolean addAllItemList(final List<ITranslator> items) {
		boolean result = false;
		if ( hasItemList ){
			synchronized ( itemList ) {
				//remove first so that the added items replace any existing ones
				for ( Object item : items) {
					// Each incoming item that is already present is removed first, so addAll does
					// not leave both the old and the new copy in the list.
					if ( ((ItemArrayList)itemList).contains(item) ) {
						((ItemArrayList)itemList).removeAny(item);
					}
				}
				// The result is that of addAll alone; the removals above do not affect it.
				result = itemList.addAll(items);
			}
		}
		return result;
	}

	/**
	 * addAllItemMapByName
	 * @param items Map<ITranslator> 
	 * @see ICacheItem#addAllItemMapByName(Map)
	 */
	@Override
	public final void addAllItemMapByName(final Map<String, ITranslator> items) {
		if ( hasItemMapByName ) {
			// putAll replaces any entry whose key is already present.
			itemMapByName.putAll(items);
		}
	}

	/**
	 * addAllItemMapByUuid
	 * @param items Map<ITranslator> 
	 * @see ICacheItem#addAllItemMapByUuid(Map)
	 */
	@Override
	public final void addAllItemMapByUuid(final Map<String, ITranslator> items) {
		if ( hasItemMapByUuid ) {
			itemMapByUuid.putAll(items);
		}
	}

	/**
	 * clear
	 * @see ICacheItem#clear()
	 */
	@Override
	public final void clear() {
		clearItemList();
		clearItemMapByName();
		clearItemMapByUuid();
		// Platform entries are cleared along with the items, but the usages set is kept.
		clearPlatformEntry();
	}

	/**
	 * clearItemList
	 * @see ICacheItem#clearItemList()
	 */
	@Override
	public final void clearItemList() {
		if ( hasItemList ){
			synchronized ( itemList ) {
				itemList.clear();
			}
		}
	}

	/**
	 * clearItemMapByName
	 * @see ICacheItem#clearItemMapByName()
	 */
	@Override
	public final void clearItemMapByName() {
		if ( hasItemMapByName ){
			itemMapByName.clear();
		}
	}

	/**
	 * clearItemMapByUuid
	 * @see ICacheItem#clearItemMapByUuid()
	 */
	@Override
	public final void clearItemMapByUuid() {
		if ( hasItemMapByUuid ){
			itemMapByUuid.clear();
		}
	}

	/**
	 * contains - check all the lists for the ITranslator object.
	 * UUID comparison is preferred order of preference.
	 * @param item ITranslator object
	 * @return the result of a check for item in the first 
	 * List available, usually itemList for order of preference.
	 * @see ICacheItem#contains(ITranslator)
	 */
	@Override
	public final boolean contains(final ITranslator item) {
		boolean result = false;
		// Like get(), this checks only the first structure available. An item added to a later
		// structure alone is not seen while a list exists.
		if ( hasItemList) {
			result = itemListContains(item);
		} else if ( hasItemMapByName) {
			result = itemMapByNameContains(item);
		} else {
			result = itemMapByUuidContains(item);
		}
		return result;
	}

	/**
	 * contains - check all the lists for the item.
	 * UUID comparison is preferred order of preference.
	 * @param item String object name or UUID
	 * @return the result of a check for item in the first 
	 * List available, usually itemList for order of preference.
	 * @see ICacheItem#contains(String)
	 */
	@Override
	public final boolean contains(final String item) {
		if ( Verification.isUUID(item)){
			return containsUuid(item);
		}			
		return containsName(item);
	}

	/**
	 * contains - check all the lists for the item.
	 * UUID comparison is preferred order of preference.
	 * @param item UUID object
	 * @return the result of a check for item in the first 
	 * List available, usually itemList for order of preference.
	 * @see ICacheItem#contains(UUID)
	 */
	@Override
	public final boolean contains(final UUID item) {
		// The UUID is reduced to its string value so that it matches how the UUID map and the
		// scans store keys.
		return containsUuid(item.getUuidValue());
	}

	/**
	 * containsAll - check all the lists for the list of items.
	 * UUID comparison is preferred order of preference.
	 * @param itemList containing ITranslator, UUID, or String objects.
	 * @return the result of a check for each item in itemList in the first 
	 * List available, usually itemList for order of preference.
	 * @see ICacheItem#containsAll(List)
	 */
	@Override
	public final boolean containsAll(final List<?> itemList) {			
		boolean result = false;
		// A null or empty list gives false rather than true.
		if ( itemList != null && itemList.size() > 0 ){
			boolean search = true;
			Iterator<?> iterator = itemList.iterator();
			// The type of the first element decides how every element is checked. Each later
			// element is cast to that same type, so the list must not mix ITranslator, UUID and
			// String objects.
			if ( itemList.get(0) instanceof ITranslator ) {
				while (search && iterator.hasNext() ) {
					Object next = iterator.next();
					if ( next != null) {
						search = this.contains((ITranslator)next);
					} else {
						// A null element stops the scan, and elements after it are not checked. A
						// null first element matches no branch and yields false.
						break;
					}
				}
			}else if ( itemList.get(0) instanceof UUID ) {
				while (search && iterator.hasNext() ) {
					Object next = iterator.next();
					if ( next != null) {
						search = this.contains((UUID)next);
					} else {
						break;
					}
				}
			} else if ( itemList.get(0) instanceof String ) {
				// Only the first String is tested with isUUID. If it looks like a UUID, all
				// strings are checked as UUIDs; otherwise all are checked as names.
				if ( Verification.isUUID((String)itemList.get(0)) ) {
					while (search && iterator.hasNext() ) {
						Object next = iterator.next();
						if ( next != null) {
							search = this.containsUuid((String)next);
						} else {
							break;
						}
					}
				} else {
					while (search && iterator.hasNext() ) {
						Object next = iterator.next();
						if ( next != null) {
							search = this.containsName((String)next);
						} else {
							break;
						}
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
	 * containsName - check all the lists for the ITranslator object.
	 * @param name String name
	 * @return the result of a check for item in the first 
	 * List available, usually itemList for order of preference.
	 * @see ICacheItem#containsName(String)
	 */
	@Override
	public final boolean containsName(final String name) {
		boolean result = false;
		// The keyed name lookup is used when available. Otherwise the search scans the list, or
		// the UUID map's values.
		if ( hasItemMapByName) {
			result = itemMapByNameContains(name);
		} else {
			result = itemListContainsName(name);
		}
		return result;
	}

	/**
	 * containsUuid - check all the lists for the ITranslator object.
	 * @param uuid String UUID
	 * @return the result of a check for item in the first 
	 * List available, usually itemList for order of preference.
	 * @see ICacheItem#containsUuid(String)
	 */
	@Override
	public final boolean containsUuid(final String uuid) {
		boolean result = false;
		// The keyed UUID lookup is used when available. Otherwise the search scans the list, or
		// the name map's values.
		if ( hasItemMapByUuid) {
			result = itemMapByUuidContains(uuid);
		} else {
			result = itemListContainsUuid(uuid);
		}
		return result;
	}

	/**
	 * itemListContains
	 * @param item ITranslator object
	 * @return whether the ITranslator object exists in the itemList
	 * @see ICacheItem#itemListContains(ITranslator)
	 */
	@Override
	public final boolean itemListContains(final ITranslator item) {
		boolean result = false;
		if ( hasItemList ){
			synchronized ( itemList ) {
				result = itemList.contains(item);
			}
		}
		return result;
	}

	/**
	 * itemListContainsName
	 * @param name String object
	 * @return whether an ITranslator object with the name exists
	 * @see ICacheItem#itemListContainsName(String)
	 */
	@Override
	public final boolean itemListContainsName(final String name) {
		boolean result = false;
		if ( name != null) {
			if (hasItemList ) {
				synchronized ( itemList ) {
					for ( ITranslator item : itemList ) {
						if ( name.equals(item.getName())) {
							result = true;
							break;
						}
					}
				}
			} else if (hasItemMapByUuid) {
				synchronized ( itemMapByUuid ) {
					for ( ITranslator item : itemMapByUuid.values() ) {
						if ( name.equals(item.getName())) {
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
	 * itemListContainsUuid
	 * @param uuid String object
	 * @return whether an ITranslator object with the UUID exists
	 * @see ICacheItem#itemListContainsUuid(String)
	 */
	@Override
	public final boolean itemListContainsUuid(final String uuid) {
		boolean result = false;
		if ( uuid != null) {
			if (hasItemList ) {
				synchronized ( itemList ) {
					for ( ITranslator item : itemList ) {
						if ( uuid.equals(item.getItemId().getUuidValue())) {
							result = true;
							break;
						}
					}
				}
			} else if (hasItemMapByName) {
				synchronized ( itemMapByName ) {
					for ( ITranslator item : itemMapByName.values() ) {
						if ( uuid.equals(item.getItemId().getUuidValue())) {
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
	 * itemMapByNameContains
	 * @param name String object
	 * @return whether the name object exists in the keyed Map
	 * @see ICacheItem#itemMapByNameContains(String)
	 */
	@Override
	public final boolean itemMapByNameContains(final String name) {
		boolean result = false;
		if ( hasItemMapByName ){
			result = itemMapByName.containsKey(name);
		}
		return result;
	}

	/**
	 * itemMapByNameContains
	 * @param itemArg ITranslator object
	 * @return whether the ITranslator object exists in the keyed Map
	 * @see ICacheItem#itemMapByNameContains(ITranslator)
	 */
	@Override
	public final boolean itemMapByNameContains(final ITranslator itemArg) {
		boolean result = false;
		if ( hasItemMapByName ){
			synchronized ( itemMapByName ) {
				for ( ITranslator item : itemMapByName.values() ) {
					// Null values are skipped, since the map put methods accept them.
					if ( item != null && item.sameItemId(itemArg) ) {
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * itemMapByUuidContains
	 * @param uuid String object
	 * @return whether the uuid object exists in the keyed Map
	 * @see ICacheItem#itemMapByUuidContains(String)
	 */
	@Override
	public final boolean itemMapByUuidContains(final String uuid) {
		boolean result = false;
		if ( hasItemMapByUuid ){
			result = itemMapByUuid.containsKey(uuid);
		}
		return result;
	}

	/**
	 * itemMapByUuidContains
	 * @param itemArg ITranslator object
	 * @return whether the ITranslator object exists in the keyed Map
	 * @see ICacheItem#itemMapByUuidContains(ITranslator)
	 */
	@Override
	public final boolean itemMapByUuidContains(final ITranslator itemArg) {
		boolean result = false;
		if ( hasItemMapByUuid ){
			synchronized ( itemMapByUuid) {
				for ( ITranslator item : itemMapByUuid.values() ) {
					if ( item != null && item.sameItemId(itemArg) ) {
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * removeItemList - remove using equals.
	 * @param item ITranslator object
	 * @return whether the itemList changed.
	 * @see ICacheItem#removeItemList(ITranslator)
	 */
	@Override
	public final boolean removeItemList(final ITranslator item) {
		boolean result = false;
		if ( hasItemList ){
			synchronized ( itemList ) {
				// Removal uses the list's equals-based remove and affects only the list; both maps
				// keep the item.
				result = itemList.remove(item);
			}
		}
		return result;
	}

	/**
	 * removeItemMapByName
	 * String object
	 * @see ICacheItem#removeItemMapByName(String)
	 */
	@Override
	public final void removeItemMapByName(final String name) {
		if ( hasItemMapByName ){
			// Only the name map entry is removed; the list and the UUID map are unchanged.
			itemMapByName.remove(name);
		}
	}

	/**
	 * removeItemMapByUuid
	 * String object
	 * @see ICacheItem#removeItemMapByUuid(String)
	 */
	@Override
	public final void removeItemMapByUuid(final String uuid) {
		if ( hasItemMapByUuid ){
			// Only the UUID map entry is removed; the list and the name map are unchanged.
			itemMapByUuid.remove(uuid);
		}
	}

}
