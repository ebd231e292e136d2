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
 * Cache item for system definition handles.
 *
 */
public class ItemCacheItemLibraryHandle
    implements ICacheItem<ISystemDefinitionHandle>, ICachePlatform<ISystemDefinitionHandle> {

	// Team Repository properties
	private ITeamRepository repository;
	private IProcessAreaHandle processArea;
	private IItemHandle itemHandle;
	private String repositoryId;
	private String processAreaId;
	private String itemHandleId;

	// Cache completion flags
	private boolean partial;
	private boolean standard;
	private boolean complete;

	// Cached lists and maps
	private final boolean hasItemList;
	/**
	 * These final flags decide once which structures are built. Each structure is non-null exactly
	 * when its flag is set, so every method tests the flag before touching the structure.
	 */
	private final boolean hasItemMapByName;
	private final boolean hasItemMapByUuid;

	// Cached items from the repository
	private ItemArrayList<ISystemDefinitionHandle> itemList;
	/**
	 * Both maps are synchronized wrappers. Single calls such as get, put, putAll and size lock on
	 * their own, but any iteration over values() must hold the map's monitor, as the scanning
	 * methods do.
	 */
	private Map<String, ISystemDefinitionHandle> itemMapByName;
	private Map<String, ISystemDefinitionHandle> itemMapByUuid;

	// Usages of the cached items
	private final Set<Integer> usages = new HashSet<Integer>();

	// Platform lists
	private final Map<ISystemDefinition.Platform, Map<Integer, List<ISystemDefinitionHandle>>> platformLists =
	    new HashMap<ISystemDefinition.Platform, Map<Integer, List<ISystemDefinitionHandle>>>();

	/**
	 * Constructor sets data structures to be built in the cache.
	 *
	 * @param hasItemList
	 *            If a list will be used by a cached entity.
	 * @param hasItemMapByName
	 *            If a map by item name will be used by a cached entity.
	 * @param hasItemMapByUuid
	 *            If a map by item UUID will be used by a cached entity.
	 * @throws TeamRepositoryException
	 *             If neither a list nor a map is requested.
	 */
	public ItemCacheItemLibraryHandle(final boolean hasItemList, final boolean hasItemMapByName,
	    final boolean hasItemMapByUuid) throws TeamRepositoryException
	{
		// Boolean flags for list and maps
		this.hasItemList = hasItemList;
		this.hasItemMapByName = hasItemMapByName;
		this.hasItemMapByUuid = hasItemMapByUuid;

		// A cache with all three flags false could hold nothing, so it is rejected.
		if (!this.hasItemList && !this.hasItemMapByName && !this.hasItemMapByUuid)
			throw new TeamRepositoryException(NLS.bind(Messages.ITEMCACHE_ITEM_EMPTY, getClass().getSimpleName()));
		else
		// Build the array lists
		{
			if (this.hasItemList)
				itemList = new ItemArrayList<ISystemDefinitionHandle>();

			if (this.hasItemMapByName)
				itemMapByName = Collections.synchronizedMap(new HashMap<String, ISystemDefinitionHandle>());

			if (this.hasItemMapByUuid)
				itemMapByUuid = Collections.synchronizedMap(new HashMap<String, ISystemDefinitionHandle>());
		}
	}

	public final void addUsage(final int usage)
	{
		// Usages accumulate here; setUsage is the only call that drops earlier ones.
		usages.add(usage);
	}

	public final boolean hasUsage(final int usage)
	{
		return usages.contains(usage);
	}

	public final void setUsage(final int usage)
	{
		// The set is cleared first, so after this call hasUsage is true for this usage alone.
		usages.clear();
		usages.add(usage);
	}

	/*
	 * ICachePlatform<T>
	 */

	/**
	 * Gets the list of items for a platform and usage, or null if not found.
	 */
	@Override
	public final List<ISystemDefinitionHandle> getPlatformEntry(final ISystemDefinition.Platform platform,
	    final Integer usage)
	{
		// Null is returned both for an unknown platform and for an unknown usage. Use
		// hasPlatformEntry to tell a stored null list apart from a missing one.
		if (platformLists.containsKey(platform))
			return platformLists.get(platform).get(usage);
		else
			return null;
	}

	/**
	 * Clear the platformLists member
	 */
	@Override
	public final void clearPlatformEntry()
	{
		platformLists.clear();
	}

	/**
	 * Checks to see if the key(s) exist in the platformLists member
	 */
	@Override
	public final boolean hasPlatformEntry(final ISystemDefinition.Platform platform)
	{
		return platformLists.containsKey(platform);
	}

	@Override
	public final boolean hasPlatformEntry(final ISystemDefinition.Platform platform, final Integer usage)
	{
		if (platformLists.containsKey(platform))
			return platformLists.get(platform).containsKey(usage);
		else
			return false;
	}

	/**
	 * Sets the list of items for a platform and usage.
	 */
	@Override
	public final void setPlatformEntry(final ISystemDefinition.Platform platform, final Integer usage,
	    final List<ISystemDefinitionHandle> items)
	{
		if (!platformLists.containsKey(platform))
			platformLists.put(platform, new HashMap<Integer, List<ISystemDefinitionHandle>>());

		// The caller's list is stored as given, so later changes to it show through this cache. A
		// second call with the same platform and usage replaces the list.
		platformLists.get(platform).put(usage, items);
	}

	/*
	 * ICacheItem<T>
	 */

	@Override
	public final ITeamRepository getRepository()
	{
		return repository;
	}

	@Override
	public final IProcessAreaHandle getProcessArea()
	{
		return processArea;
	}

	@Override
	public final IItemHandle getItemHandle()
	{
		return itemHandle;
	}

	@Override
	public final String getRepositoryId()
	{
		return repositoryId;
	}

	@Override
	public final String getProcessAreaId()
	{
		return processAreaId;
	}

	@Override
	public final String getItemHandleId()
	{
		return itemHandleId;
	}

	/**
	 * Contains lists for the cache request and results based on what the client
	 * and developer class and method request to be cached.
	 *
	 * @return A list
	 */
	@Override
	@SuppressWarnings("unchecked")
	public final List<?> getList()
	{
		// Use toItemList() to get new list objects
		return itemList;
	}

	/**
	 * An ArrayList of cached items
	 *
	 * @return The itemList member variable object.
	 */
	@Override
	public final List<ISystemDefinitionHandle> getItemList()
	{
		// Use toItemList() to get new list objects
		return itemList;
	}

	/**
	 * Map of cached items by name
	 *
	 * @return The itemMapByName member variable
	 */
	@Override
	public final Map<String, ISystemDefinitionHandle> getItemMapByName()
	{
		// Use toItemMapByName() to get new map objects
		return itemMapByName;
	}

	/**
	 * Map of cached items by UUID
	 *
	 * @return The itemMapByUuid member variable
	 */
	@Override
	public final Map<String, ISystemDefinitionHandle> getItemMapByUuid()
	{
		// Use toItemMapByUuid() to get new map objects
		return itemMapByUuid;
	}

	/**
	 * Gets an item when the developer does not know the text of the key.
	 *
	 * @param item
	 *            The item to find.
	 * @return The item found from the key or null if the item is not found.
	 */
	@Override
	public final ISystemDefinitionHandle get(final ISystemDefinitionHandle item)
	{
		ISystemDefinitionHandle result = null;

		// The list is tried first, then the name map, then the UUID map. The first built structure
		// is the only one searched, so a miss there returns null even if a later structure holds
		// the item.
		if (hasItemList)
			result = getItemList(item);
		else if (hasItemMapByName)
			result = getItemMapByName(item);
		else
			result = getItemMapByUuid(item);

		return result;
	}

	/**
	 * Gets an item by using either the item UUID or item name as the key. If
	 * the key object is a UUID then the UUID is used, otherwise the name is
	 * used.
	 *
	 * @param item
	 *            The item to find.
	 * @return The item found or null if not found.
	 */
	@Override
	public final ISystemDefinitionHandle get(final String item)
	{
		// A name that happens to have UUID form is looked up as a UUID, never as a name.
		if (Verification.isUUID(item) == true)
			return getUuid(item);
		else
			return getName(item);
	}

	/**
	 * Gets an item by item name.
	 *
	 * @param name
	 *            The name of the item to find
	 * @return The item found or null if not found.
	 */
	@Override
	public final ISystemDefinitionHandle getName(final String name)
	{
		ISystemDefinitionHandle result = null;

		// Without a name map this always returns null, because the list has no name search.
		if (hasItemMapByName)
			result = getItemMapByName(name);
		else
			result = getItemListByName(name);

		return result;
	}

	/**
	 * Gets an item by item UUID.
	 *
	 * @param uuid
	 *            The UUID of the item to find
	 * @return The item found or null if not found.
	 */
	@Override
	public final ISystemDefinitionHandle getUuid(final String uuid)
	{
		ISystemDefinitionHandle result = null;

		// Without a UUID map this falls back to a linear scan of the list, or of the name map's
		// values.
		if (hasItemMapByUuid)
			result = getItemMapByUuid(uuid);
		else
			result = getItemListByUuid(uuid);

		return result;
	}

	/**
	 * Gets an item by location. If the location is not less than the size of
	 * the list, null is returned.
	 *
	 * @param location
	 *            The position of the object in the list to get.
	 * @return The item at the specified position in this list, or null if the
	 *         location is not within the list.
	 */
	@Override
	public final ISystemDefinitionHandle getItemList(final int location)
	{
		ISystemDefinitionHandle result = null;

		if (hasItemList)
			synchronized (itemList)
			{
				// Locations at or past the end yield null rather than an exception.
				if (location < itemList.size())
					result = itemList.get(location);
			}

		return result;
	}

	/**
	 * Gets the item from the list that matches the given item.
	 *
	 * @param item
	 *            The object to get.
	 * @return The item or null if not found in the list.
	 */
	@Override
	public final ISystemDefinitionHandle getItemList(final ISystemDefinitionHandle item)
	{
		ISystemDefinitionHandle result = null;

		if (hasItemList)
			synchronized (itemList)
			{
				result = itemList.get(item);
			}

		return result;
	}

	/**
	 * Gets an item from the list using the item name. Not supported for the
	 * list.
	 *
	 * @param name
	 *            The item name.
	 * @return Always null.
	 */
	@Override
	public final ISystemDefinitionHandle getItemListByName(final String name)
	{
		ISystemDefinitionHandle result = null;

		return result;
	}

	/**
	 * Gets an item using the item UUID, searching the list, or the map by name
	 * if no list is built.
	 *
	 * @param uuid
	 *            The item UUID.
	 * @return The item found by UUID or null if not found.
	 */
	@Override
	public final ISystemDefinitionHandle getItemListByUuid(final String uuid)
	{
		// The else pairs with the hasItemList test, so the name map is scanned only when no list
		// is built. A null uuid skips both scans and returns null. Either scan is linear and calls
		// getItemId() on every entry.
		ISystemDefinitionHandle result = null;

		if (uuid != null)
			// Iterate through list if already built
			if (hasItemList)
				synchronized (itemList)
				{
					for (ISystemDefinitionHandle item : itemList)
						if (uuid.equals(item.getItemId().getUuidValue()))
						{
							result = item;
							break;
						}
				}
			// Iterate through map if already built and list is not being built
			else if (hasItemMapByName)
				synchronized (itemMapByName)
				{
					for (ISystemDefinitionHandle item : itemMapByName.values())
						if (uuid.equals(item.getItemId().getUuidValue()))
						{
							result = item;
							break;
						}
				}

		return result;
	}

	/**
	 * Gets an item from the name-indexed map using the provided name as a key.
	 *
	 * @param name
	 *            The item name.
	 * @return The item or null if not found.
	 */
	@Override
	public final ISystemDefinitionHandle getItemMapByName(final String name)
	{
		ISystemDefinitionHandle result = null;

		if (hasItemMapByName)
			result = itemMapByName.get(name);

		return result;
	}

	/**
	 * Gets an item from the name-indexed map that has the same item ID as the
	 * provided item.
	 *
	 * @param itemArg
	 *            The object to search for.
	 * @return The item or null if not found.
	 */
	@Override
	public final ISystemDefinitionHandle getItemMapByName(final ISystemDefinitionHandle itemArg)
	{
		ISystemDefinitionHandle result = null;

		if (hasItemMapByName)
			synchronized (itemMapByName)
			{
				// itemArg must not be null; it is dereferenced for every value. The first value
				// with the same item ID wins.
				for (ISystemDefinitionHandle item : itemMapByName.values())
					if (itemArg.sameItemId(item))
					{
						result = item;
						break;
					}
			}

		return result;
	}

	/**
	 * Gets an item from the UUID-indexed map using the provided UUID as a key.
	 *
	 * @param uuid
	 *            The item UUID.
	 * @return The item or null if not found.
	 */
	@Override
	public final ISystemDefinitionHandle getItemMapByUuid(final String uuid)
	{
		ISystemDefinitionHandle result = null;

		if (hasItemMapByUuid)
			result = itemMapByUuid.get(uuid);

		return result;
	}

	/**
	 * Gets an item from the UUID-indexed map that has the same item ID as the
	 * provided item.
	 *
	 * @param itemArg
	 *            The object to search for.
	 * @return The item or null if not found.
	 */
	@Override
	public final ISystemDefinitionHandle getItemMapByUuid(final ISystemDefinitionHandle itemArg)
	{
		ISystemDefinitionHandle result = null;

		if (hasItemMapByUuid)
			synchronized (itemMapByUuid)
			{
				// itemArg is dereferenced for every value, so it must not be null.
				for (ISystemDefinitionHandle item : itemMapByUuid.values())
					if (itemArg.sameItemId(item))
					{
						result = item;
						break;
					}
			}

		return result;
	}

	/**
	 * Checks if the repository member is instantiated.
	 *
	 * @return If the repository member is instantiated.
	 */
	@Override
	public final boolean hasRepository()
	{
		if (repository != null)
			return true;
		else
			return false;
	}

	/**
	 * Checks if the process area member is instantiated.
	 *
	 * @return If the process area member is instantiated.
	 */
	@Override
	public final boolean hasProcessArea()
	{
		if (processArea != null)
			return true;
		else
			return false;
	}

	/**
	 * Checks if the item handle member is instantiated.
	 *
	 * @return If the item handle member is instantiated.
	 */
	@Override
	public final boolean hasItemHandle()
	{
		if (itemHandle != null)
			return true;
		else
			return false;
	}

	/**
	 * Checks if the repository ID member is instantiated.
	 *
	 * @return If the repository ID member is instantiated.
	 */
	@Override
	public final boolean hasRepositoryId()
	{
		if (repositoryId != null)
			return true;
		else
			return false;
	}

	/**
	 * Checks if the process area ID member is instantiated.
	 *
	 * @return If the process area ID member is instantiated.
	 */
	@Override
	public final boolean hasProcessAreaId()
	{
		if (processAreaId != null)
			return true;
		else
			return false;
	}

	/**
	 * Checks if the item handle ID member is instantiated.
	 *
	 * @return If the item handle ID member is instantiated.
	 */
	@Override
	public final boolean hasItemHandleId()
	{
		if (itemHandleId != null)
			return true;
		else
			return false;
	}

	/**
	 * Checks if the cached itemList member is instantiated.
	 *
	 * @return If the cached itemList member is instantiated.
	 */
	@Override
	public final boolean hasItemList()
	{
		// The flag is returned instead of a null check; the two agree because the constructor
		// builds the list exactly when the flag is set.
		return hasItemList;
	}

	/**
	 * Checks if the cached itemMapByName member is instantiated.
	 *
	 * @return If the cached itemMapByName member is instantiated.
	 */
	@Override
	public final boolean hasItemMapByName()
	{
		return hasItemMapByName;
	}

	/**
	 * Checks if the cached itemMapByUuid member is instantiated.
	 *
	 * @return If the cached itemMapByUuid member is instantiated.
	 */
	@Override
	public final boolean hasItemMapByUuid()
	{
		return hasItemMapByUuid;
	}

	/**
	 * Checks if partial cached is done
	 *
	 * @return If cache completeness is partial.
	 */
	@Override
	public final boolean isPartial()
	{
		return partial;
	}

	/**
	 * Checks if standard cached is done
	 *
	 * @return If cache completeness is standard.
	 */
	@Override
	public final boolean isStandard()
	{
		return standard;
	}

	/**
	 * Checks if full cached is done
	 *
	 * @return If cache completeness is complete.
	 */
	@Override
	public final boolean isComplete()
	{
		return complete;
	}

	/**
	 * Checks if the all lists and maps have no items in them.
	 *
	 * @return True if all lists and maps are empty.
	 */
	@Override
	public final boolean isEmpty()
	{
		// A structure that was never built counts as empty, so a cache with no structures always
		// reports true.
		if (isItemListEmpty() && isItemMapByNameEmpty() && isItemMapByUuidEmpty())
			return true;
		else
			return false;
	}

	/**
	 * Checks if the itemList has no items in them.
	 *
	 * @return True if itemList is empty.
	 */
	@Override
	public final boolean isItemListEmpty()
	{
		// The default is true, so a cache without a list reports its list as empty.
		boolean result = true;

		if (hasItemList)
			synchronized (itemList)
			{
				result = (itemList.size() == 0) ? true : false;
			}

		return result;
	}

	/**
	 * Checks if the itemMapByName has no items in them.
	 *
	 * @return True if itemMapByName is empty.
	 */
	@Override
	public final boolean isItemMapByNameEmpty()
	{
		return (hasItemMapByName) ? (itemMapByName.size() == 0) : true;
	}

	/**
	 * Checks if the itemMapByUuid has no items in them.
	 *
	 * @return True if itemMapByUuid is empty.
	 */
	@Override
	public final boolean isItemMapByUuidEmpty()
	{
		return (hasItemMapByUuid) ? (itemMapByUuid.size() == 0) : true;
	}

	/**
	 * Instantiates the repository member.
	 *
	 * @param repository
	 *            The repository member.
	 */
	@Override
	public final void setRepository(final ITeamRepository repository)
	{
		this.repository = repository;
	}

	/**
	 * Instantiates the process area member.
	 *
	 * @param processArea
	 *            The process area member.
	 */
	@Override
	public final void setProcessArea(final IProcessAreaHandle processArea)
	{
		this.processArea = processArea;
	}

	/**
	 * Instantiates the item handle member.
	 *
	 * @param itemHandle
	 *            The item handle member.
	 */
	@Override
	public final void setItemHandle(final IItemHandle itemHandle)
	{
		this.itemHandle = itemHandle;
	}

	/**
	 * Instantiates the repository ID member.
	 *
	 * @param repositoryId
	 *            The repository ID to set.
	 */
	@Override
	public final void setRepositoryId(final String repositoryId)
	{
		this.repositoryId = repositoryId;
	}

	/**
	 * Instantiates the process area ID member.
	 *
	 * @param processAreaId
	 *            The process area ID to set.
	 */
	@Override
	public final void setProcessAreaId(final String processAreaId)
	{
		this.processAreaId = processAreaId;
	}

	/**
	 * Instantiates the item handle ID member.
	 *
	 * @param itemHandleId
	 *            The item handle ID member.
	 */
	@Override
	public final void setItemHandleId(final String itemHandleId)
	{
		this.itemHandleId = itemHandleId;
	}

	/**
	 * Sets to partial and unsets the others
	 */
	@Override
	public final void setPartial()
	{
		// At most one completion flag is set at a time. All three are false until one of these
		// setters runs.
		partial = true;
		standard = false;
		complete = false;
	}

	/**
	 * Sets to standard and unsets the others
	 */
	@Override
	public final void setStandard()
	{
		partial = false;
		standard = true;
		complete = false;
	}

	/**
	 * Sets to complete and unsets the others
	 */
	@Override
	public final void setComplete()
	{
		partial = false;
		standard = false;
		complete = true;
	}

	/**
	 * Replaces the contents of the cached list with the given items.
	 *
	 * @param itemList
	 *            A list of items.
	 */
	@Override
	public final void setItemList(final List<ISystemDefinitionHandle> itemList)
	{
		// Clear and addAll run under one lock, so a locked reader never sees the list half
		// rebuilt. Passing the list from getItemList() empties the cache, because it is cleared
		// before it is copied; use toItemList() for that. A null argument throws only after the
		// list is already cleared.
		if (hasItemList)
			synchronized (this.itemList)
			{
				this.itemList.clear();
				this.itemList.addAll(itemList);
			}
	}

	/**
	 * Replaces the contents of the cached map by name with the given entries.
	 *
	 * @param itemMapByName
	 *            A map of String name to items.
	 */
	@Override
	public final void setItemMapByName(final Map<String, ISystemDefinitionHandle> itemMapByName)
	{
		// The argument must not be the map returned by getItemMapByName(), or it is cleared before
		// it is copied. A null argument throws after the map is already cleared.
		if (hasItemMapByName)
			synchronized (this.itemMapByName)
			{
				this.itemMapByName.clear();
				this.itemMapByName.putAll(itemMapByName);
			}
	}

	/**
	 * Replaces the contents of the cached map by UUID with the given entries.
	 *
	 * @param itemMapByUuid
	 *            A map of items by String UUID.
	 */
	@Override
	public final void setItemMapByUuid(final Map<String, ISystemDefinitionHandle> itemMapByUuid)
	{
		// The same rule applies here: passing getItemMapByUuid() empties the cache, and null
		// throws after the clear.
		if (hasItemMapByUuid)
			synchronized (this.itemMapByUuid)
			{
				this.itemMapByUuid.clear();
				this.itemMapByUuid.putAll(itemMapByUuid);
			}
	}

	/**
	 * Returns a new ItemArrayList object built from the itemList member, if it
	 * was built.
	 *
	 * @return a list of items or null.
	 */
	@Override
	public final List<ISystemDefinitionHandle> toItemList()
	{
		List<ISystemDefinitionHandle> result = null;

		if (hasItemList)
		{
			synchronized (itemList)
			{
				// The copy is taken under the list lock. Changes to the returned list never reach
				// the cache, unlike getItemList().
				result = new ItemArrayList<ISystemDefinitionHandle>(itemList);
			}
		}

		return result;
	}

	/**
	 * Returns a new map built from the itemMapByName member, if it was built.
	 *
	 * @return A new map containing the itemMapByName member items, or null.
	 */
	@Override
	public final Map<String, ISystemDefinitionHandle> toItemMapByName()
	{
		Map<String, ISystemDefinitionHandle> result = null;

		// Null means the map was never built; an empty map means it was built but holds nothing.
		if (hasItemMapByName)
			synchronized (itemMapByName)
			{
				result = new HashMap<String, ISystemDefinitionHandle>(itemMapByName);
			}

		return result;
	}

	/**
	 * Returns a new map built from the itemMapByUuid member, if it was built.
	 *
	 * @return A new map containing the itemMapByUuid member items, or null.
	 */
	@Override
	public final Map<String, ISystemDefinitionHandle> toItemMapByUuid()
	{
		Map<String, ISystemDefinitionHandle> result = null;

		if (hasItemMapByUuid)
			synchronized (itemMapByUuid)
			{
				result = new HashMap<String, ISystemDefinitionHandle>(itemMapByUuid);
			}

		return result;
	}

	/**
	 * Adds an item to all data structures. Both maps are keyed by the item
	 * UUID.
	 *
	 * @param item
	 *            The item.
	 */
	@Override
	public final void add(final ISystemDefinitionHandle item)
	{
		if (hasItemList)
			addItemList(item);
		if (hasItemMapByName)
			addItemMapByName(item.getItemId().getUuidValue(), item);
		if (hasItemMapByUuid)
			addItemMapByUuid(item.getItemId().getUuidValue(), item);
	}

	/**
	 * Adds a item to the cached itemList member, replacing any matching item.
	 *
	 * @param item
	 *            A item.
	 * @return True if the item was added.
	 */
	@Override
	public final boolean addItemList(final ISystemDefinitionHandle item)
	{
		boolean result = false;

		// Any matching entry is removed before the add, so repeated calls leave a single entry for
		// the item. The return value comes from add alone.
		if (hasItemList)
			synchronized (itemList)
			{
				// Handle cached list case
				itemList.removeAny(item);
				result = itemList.add(item);
			}

		return result;
	}

	/**
	 * Adds a item to the cached itemMapByName member.
	 *
	 * @param name
	 *            The key.
	 * @param item
	 *            The item.
	 */
	@Override
	public final void addItemMapByName(final String name, final ISystemDefinitionHandle item)
	{
		// The key is taken as given; add() passes the UUID here.
		if (hasItemMapByName)
			{
				itemMapByName.put(name, item);
			}
	}

	/**
	 * Adds a item to the cached itemMapByUuid member.
	 *
	 * @param uuid
	 *            The key.
	 * @param item
	 *            The item.
	 */
	@Override
	public final void addItemMapByUuid(final String uuid, final ISystemDefinitionHandle item)
	{
		if (hasItemMapByUuid)
			{
				itemMapByUuid.put(uuid, item);
			}
	}

	/**
	 * Adds all items to the cached itemList member, replacing matching items.
	 *
	 * @param items
	 *            A list of items.
	 * @return True if the list changed.
	 */
	@Override
	public final boolean addAllItemList(final List<ISystemDefinitionHandle> items)
	{
		boolean result = false;

		if (hasItemList)
			synchronized (itemList)
			{
				// This only removes entries already cached. Duplicates inside items are all added,
				// so passing [a, a] leaves two copies of a.
				for (ISystemDefinitionHandle item : items)
					if (itemList.contains(item))
						itemList.removeAny(item);

				result = itemList.addAll(items);
			}

		return result;
	}

	/**
	 * Adds all items to the cached itemMapByName member.
	 *
	 * @param items
	 *            A map of String name to items.
	 */
	@Override
	public final void addAllItemMapByName(final Map<String, ISystemDefinitionHandle> items)
	{
		// putAll runs under the wrapper's lock, and entries with existing keys replace the cached
		// values.
		if (hasItemMapByName)
			itemMapByName.putAll(items);
	}

	/**
	 * Adds all items to the cached itemMapByUuid member.
	 *
	 * @param items
	 *            A map of items by String UUID.
	 */
	@Override
	public final void addAllItemMapByUuid(final Map<String, ISystemDefinitionHandle> items)
	{
		if (hasItemMapByUuid)
			itemMapByUuid.putAll(items);
	}

	/**
	 * Wipes out things in the data structures.
	 */
	@Override
	public final void clear()
	{
		// Only the cached items and platform entries are reset. Usages, the completion flag, and
		// the repository, process area and item handle fields are kept.
		clearItemList();
		clearItemMapByName();
		clearItemMapByUuid();
		clearPlatformEntry();
	}

	/**
	 * Wipes out things in the list data structure.
	 */
	@Override
	public final void clearItemList()
	{
		if (hasItemList)
			synchronized (itemList)
			{
				itemList.clear();
			}
	}

	/**
	 * Wipes out things in the map data structure.
	 */
	@Override
	public final void clearItemMapByName()
	{
		if (hasItemMapByName)
			itemMapByName.clear();
	}

	/**
	 * Wipes out things in the map data structure.
	 */
	@Override
	public final void clearItemMapByUuid()
	{
		if (hasItemMapByUuid)
			itemMapByUuid.clear();
	}

	/**
	 * Checks the list for the item. Falls back to the maps in case a list is
	 * not built.
	 *
	 * @param item
	 *            The item.
	 * @return True if this collection contained the specified element.
	 */
	@Override
	public final boolean contains(final ISystemDefinitionHandle item)
	{
		boolean result = false;

		if (hasItemList)
			result = itemListContains(item);
		else if (hasItemMapByName)
			result = itemMapByNameContains(item);
		else
			result = itemMapByUuidContains(item);

		return result;
	}

	/**
	 * Existence check by item UUID or item name. If the string is a UUID it is
	 * checked as a UUID, otherwise as a name.
	 *
	 * @param item
	 *            The item UUID or name.
	 * @return True if this collection contained the specified element.
	 */
	@Override
	public final boolean contains(final String item)
	{
		// Strings of UUID form are checked only as UUIDs, so a name of that form is never found by
		// name.
		if (Verification.isUUID(item) == true)
			return containsUuid(item);
		else
			return containsName(item);
	}

	/**
	 * Existence check by item UUID.
	 *
	 * @param item
	 *            The UUID object.
	 * @return True if this collection contained the specified element.
	 */
	@Override
	public final boolean contains(final UUID item)
	{
		// A null UUID object throws NullPointerException before any lookup.
		return containsUuid(item.getUuidValue());
	}

	/**
	 * Given a list of items, UUID objects or strings, returns true when each
	 * object in the list is found in the cache. The type of the first element
	 * decides how all elements are checked. Checking stops at the first null
	 * element.
	 *
	 * @param itemList
	 *            A list containing only one object class.
	 * @return True if each object is found in the data structures; false if
	 *         the list is null or empty.
	 */
	@Override
	public final boolean containsAll(final List<?> itemList)
	{
		// A null list, an empty list, or a null first element (no instanceof matches) all give
		// false. Once a type is chosen, a later element of another type throws ClassCastException.
		// Loops stop at the first null, so [found, null, missing] returns true.
		boolean result = false;

		if (itemList != null && itemList.size() > 0)
		{
			boolean search = true;
			Iterator<?> iterator = itemList.iterator();
			Object next;

			// The first element decides the type of all elements
			if (itemList.get(0) instanceof ISystemDefinitionHandle)
				while (search && iterator.hasNext() && (next = iterator.next()) != null)
					search = contains((ISystemDefinitionHandle) next);
			else if (itemList.get(0) instanceof UUID)
				while (search && iterator.hasNext() && (next = iterator.next()) != null)
					search = contains((UUID) next);
			else if (itemList.get(0) instanceof String)
			{
				// Determine what the string represents
				if (Verification.isUUID((String) itemList.get(0)) == true)
					// Search for derived indexed map or list
					while (search && iterator.hasNext() && (next = iterator.next()) != null)
						search = containsUuid((String) next);
				else
					// Search for derived indexed map or list
					while (search && iterator.hasNext() && (next = iterator.next()) != null)
						search = containsName((String) next);
			}
			else
				search = false;

			result = search;
		}

		return result;
	}

	/**
	 * Existence check by item name.
	 *
	 * @param name
	 *            The item name.
	 * @return True if this collection contained the specified element.
	 */
	@Override
	public final boolean containsName(final String name)
	{
		boolean result = false;

		// Use map over list
		if (hasItemMapByName)
			result = itemMapByNameContains(name);
		else
			result = itemListContainsName(name);

		return result;
	}

	/**
	 * Existence check by item UUID.
	 *
	 * @param uuid
	 *            The item UUID.
	 * @return True if this collection contained the specified element.
	 */
	@Override
	public final boolean containsUuid(final String uuid)
	{
		boolean result = false;

		// Use map over list
		if (hasItemMapByUuid)
			result = itemMapByUuidContains(uuid);
		else
			result = itemListContainsUuid(uuid);

		return result;
	}

	/**
	 * Checks if an item is in the list.
	 *
	 * @param item
	 *            the item to find
	 * @return If the object is in the list
	 */
	@Override
	public final boolean itemListContains(final ISystemDefinitionHandle item)
	{
		boolean result = false;

		if (hasItemList)
			synchronized (itemList)
			{
				result = itemList.contains(item);
			}

		return result;
	}

	/**
	 * Existence check by item name in the list. Not supported for the list.
	 *
	 * @param name
	 *            the item name to find
	 * @return Always false.
	 */
	@Override
	public final boolean itemListContainsName(final String name)
	{
		boolean result = false;

		return result;
	}

	/**
	 * Checks if an item with the UUID is in the list, or in the map by name if
	 * no list is built.
	 *
	 * @param uuid
	 *            the item UUID to find
	 * @return If the object is found by UUID
	 */
	@Override
	public final boolean itemListContainsUuid(final String uuid)
	{
		boolean result = false;

		// A null uuid returns false without scanning. The else binds to hasItemList, so the name
		// map is used only when no list exists.
		if (uuid != null)
			// Iterate through list if already built
			if (hasItemList)
				synchronized (itemList)
				{
					for (ISystemDefinitionHandle item : itemList)
						if (uuid.equals(item.getItemId().getUuidValue()))
						{
							result = true;
							break;
						}
				}
			// Iterate through map if already built and list is not being built
			else if (hasItemMapByName)
				synchronized (itemMapByName)
				{
					for (ISystemDefinitionHandle item : itemMapByName.values())
						if (uuid.equals(item.getItemId().getUuidValue()))
						{
							result = true;
							break;
						}
				}

		return result;
	}

	/**
	 * Checks if the name is a key in the itemMapByName member.
	 *
	 * @param name
	 *            the item name key to find
	 * @return If the key is found
	 */
	@Override
	public final boolean itemMapByNameContains(final String name)
	{
		boolean result = false;

		if (hasItemMapByName)
			result = itemMapByName.containsKey(name);

		return result;
	}

	/**
	 * Checks if an item with the same item ID is a value in the itemMapByName
	 * member.
	 *
	 * @param itemArg
	 *            the item to find
	 * @return If the item is found
	 */
	@Override
	public final boolean itemMapByNameContains(final ISystemDefinitionHandle itemArg)
	{
		boolean result = false;

		if (hasItemMapByName)
			synchronized (itemMapByName)
			{
				// Null values are skipped here, and the comparison is made from the stored value
				// rather than from itemArg.
				for (ISystemDefinitionHandle item : itemMapByName.values())
					if (item != null && item.sameItemId(itemArg))
					{
						result = true;
						break;
					}
			}

		return result;
	}

	/**
	 * Checks if the UUID is a key in the itemMapByUuid member.
	 *
	 * @param uuid
	 *            the item UUID key to find
	 * @return If the key is found
	 */
	@Override
	public final boolean itemMapByUuidContains(final String uuid)
	{
		boolean result = false;

		if (hasItemMapByUuid)
			result = itemMapByUuid.containsKey(uuid);

		return result;
	}

	/**
	 * Checks if an item with the same item ID is a value in the itemMapByUuid
	 * member.
	 *
	 * @param itemArg
	 *            the item to find
	 * @return If the item is found
	 */
	@Override
	public final boolean itemMapByUuidContains(final ISystemDefinitionHandle itemArg)
	{
		boolean result = false;

		if (hasItemMapByUuid)
			synchronized (itemMapByUuid)
			{
				// Null values are skipped, and sameItemId is called on the stored value.
				for (ISystemDefinitionHandle item : itemMapByUuid.values())
					if (item != null && item.sameItemId(itemArg))
					{
						result = true;
						break;
					}
			}

		return result;
	}

	/**
	 * Removes a item from the cached itemList member.
	 *
	 * @param item
	 *            The item to delete.
	 * @return True if item was removed.
	 */
	@Override
	public final boolean removeItemList(final ISystemDefinitionHandle item)
	{
		boolean result = false;

		if (hasItemList)
			synchronized (itemList)
			{
				// Only the list is changed; the two maps keep the item. Callers must also use
				// removeItemMapByName and removeItemMapByUuid, unlike add(), which fills every
				// built structure.
				result = itemList.remove(item);
			}

		return result;
	}

	/**
	 * Removes a item from the cached itemMapByName member.
	 *
	 * @param name
	 *            The name of the item to remove.
	 */
	@Override
	public final void removeItemMapByName(final String name)
	{
		if (hasItemMapByName)
			itemMapByName.remove(name);
	}

	/**
	 * Removes a item from the cached itemMapByUuid member.
	 *
	 * @param uuid
	 *            The item UUID to remove.
	 */
	@Override
	public final void removeItemMapByUuid(final String uuid)
	{
		if (hasItemMapByUuid)
			itemMapByUuid.remove(uuid);
	}
}
