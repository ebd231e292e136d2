/*
 * Caches system definition handles in up to three stores chosen at construction: a list, a map
 * keyed by name and a map keyed by UUID string. Lookups by handle, name or UUID go to the first
 * enabled store able to answer, falling back to scanning the list or the name map by UUID value
 * when no UUID map exists. The add method writes an item into every enabled store, using the
 * item's UUID value as the key in both maps. Alongside the stores it keeps a set of usage codes, a
 * per-platform table of handle lists keyed by usage, the repository, process area and item handle
 * context with their ids, and a partial/standard/complete load state. Each store is guarded by
 * synchronizing on that store object.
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
 * Class for caching a platform TeamRepository artifact with no instance.
 */
public class ItemCacheItemTranslatorHandle implements ICacheItem<ISystemDefinitionHandle>, ICachePlatform<ISystemDefinitionHandle>
{
	/**
	 * The context handles and their string ids are only stored and returned; nothing here derives
	 * one from another, so a handle and its id must be set separately.
	 */
	private ITeamRepository repository;
	private IProcessAreaHandle processArea;
	private IItemHandle itemHandle;
	private String repositoryId;
	private String processAreaId;
	private String itemHandleId;
			
	/**
	 * Load state: setPartial, setStandard and setComplete each set one flag and clear the other
	 * two, so at most one is true, and all three stay false until one of them is called.
	 */
	private boolean partial;
	private boolean standard;
	private boolean complete;
	
	/**
	 * Store switches fixed at construction; only enabled stores are created, so a disabled store's
	 * field stays null and every method checks its switch before touching the store.
	 */
	private final boolean hasItemList;
	private final boolean hasItemMapByName;
	private final boolean hasItemMapByUuid;
	
	private ItemArrayList<ISystemDefinitionHandle> itemList;
	private Map<String, ISystemDefinitionHandle> itemMapByName;
	private Map<String, ISystemDefinitionHandle> itemMapByUuid;

	/**
	 * Usage codes as a set, so adding the same code twice keeps one entry.
	 */
	private final Set<Integer> usages = new HashSet<Integer>();
	/**
	 * Platform to usage to handle list; the lists are kept as passed to setPlatformEntry, not
	 * copied.
	 */
	private final Map<ISystemDefinition.Platform, Map<Integer, List<ISystemDefinitionHandle>>> platformLists =
		new HashMap<ISystemDefinition.Platform, Map<Integer, List<ISystemDefinitionHandle>>>();
	
	public ItemCacheItemTranslatorHandle(boolean hasItemList, boolean hasItemMapByName, boolean hasItemMapByUuid) throws TeamRepositoryException
	{
		this.hasItemList = hasItemList;
		this.hasItemMapByName = hasItemMapByName;
		this.hasItemMapByUuid = hasItemMapByUuid;
		
		// At least one store must be enabled, since with none add would store nothing; all three
		// false throws.
		if (!this.hasItemList && !this.hasItemMapByName && !this.hasItemMapByUuid)
		{
			throw new TeamRepositoryException(NLS.bind(Messages.ITEMCACHE_ITEM_EMPTY,
				this.getClass().getSimpleName(), new Object[0]));
		}

		if (this.hasItemList)
		{
			// The list is not wrapped, so every access below synchronizes on itemList itself.
			itemList = new ItemArrayList<ISystemDefinitionHandle>();
		}
		if (this.hasItemMapByName)
		{
			// Synchronized wrappers lock single get, put, remove and size calls; iterating
			// values() still needs an explicit synchronized block on the same map, which the
			// scanning methods provide.
			itemMapByName = Collections.synchronizedMap(new HashMap<String, ISystemDefinitionHandle>());
		}
		if (this.hasItemMapByUuid)
		{
			itemMapByUuid = Collections.synchronizedMap(new HashMap<String, ISystemDefinitionHandle>());
		}
	}
	
	public final void addUsage(int usage)
	{
		usages.add(usage);
	}
	
	public final boolean hasUsage(int usage)
	{
		return usages.contains(usage);
	}

	/**
	 * Unlike addUsage, this drops every earlier code, leaving exactly one.
	 */
	public final void setUsage(int usage)
	{
		usages.clear();
		usages.add(usage);
	}

	/**
	 * Null comes back both for an unknown platform and for a known platform without that usage;
	 * hasPlatformEntry(platform, usage) tells these apart from a stored null list.
	 */
	public final List<ISystemDefinitionHandle> getPlatformEntry(ISystemDefinition.Platform platform, Integer usage)
	{
		if (platformLists.containsKey(platform))
		{
			return platformLists.get(platform).get(usage);
		}
		
		return null;
	}
	
	public final void clearPlatformEntry()
	{
		platformLists.clear();
	}
	
	public final boolean hasPlatformEntry(ISystemDefinition.Platform platform)
	{
		return platformLists.containsKey(platform);
	}
	
	public final boolean hasPlatformEntry(ISystemDefinition.Platform platform, Integer usage)
	{
		if (platformLists.containsKey(platform))
		{
			return platformLists.get(platform).containsKey(usage);
		}
		return false;
	}
	
	/**
	 * The inner map is created on the first entry for a platform; a later call with the same
	 * platform and usage replaces the earlier list.
	 */
	public final void setPlatformEntry(ISystemDefinition.Platform platform, Integer usage, List<ISystemDefinitionHandle> items)
	{
		if (!platformLists.containsKey(platform))
		{
			platformLists.put(platform, new HashMap<Integer, List<ISystemDefinitionHandle>>());
		}
		platformLists.get(platform).put(usage, items);
	}
	
	
	public final ITeamRepository getRepository()
	{
		return repository;
	}
	
	public final IProcessAreaHandle getProcessArea()
	{
		return processArea;
	}
	
	public final IItemHandle getItemHandle()
	{
		return itemHandle;
	}
	
	public final String getRepositoryId()
	{
		return repositoryId;
	}
	
	public final String getProcessAreaId()
	{
		return processAreaId;
	}
	
	public final String getItemHandleId()
	{
		return itemHandleId;
	}
	
	/**
	 * Returns the live list, or null when the list is disabled; toItemList gives a copy instead.
	 */
	public final List<?> getList()
	{
		return itemList;
	}
	
	public final List<ISystemDefinitionHandle> getItemList()
	{
		return itemList;
	}
	
	public final Map<String, ISystemDefinitionHandle> getItemMapByName()
	{
		return itemMapByName;
	}
	
	public final Map<String, ISystemDefinitionHandle> getItemMapByUuid()
	{
		return itemMapByUuid;
	}
	
	/**
	 * Consults only the highest-priority enabled store, in the order list, name map, UUID map.
	 */
	public final ISystemDefinitionHandle get(ISystemDefinitionHandle item)
	{
		ISystemDefinitionHandle result = null;
		
		if (hasItemList)
		{
			result = getItemList(item);
		}
		else if (hasItemMapByName)
		{
			result = getItemMapByName(item);
		}
		else
		{
			result = getItemMapByUuid(item);
		}
		
		return result;
	}
	
	/**
	 * Verification.isUUID chooses the path: a string it accepts goes to getUuid, anything else to
	 * getName.
	 */
	public final ISystemDefinitionHandle get(String item)
	{
		if (Verification.isUUID(item))
		{
			return getUuid(item);
		}
		else
		{
			return getName(item);
		}
	}
	
	/**
	 * Without a name map this falls back to getItemListByName, which always returns null, so name
	 * lookups succeed only when the name map is enabled.
	 */
	public final ISystemDefinitionHandle getName(String name)
	{
		ISystemDefinitionHandle result = null;
		
		if (hasItemMapByName)
		{
			result = getItemMapByName(name);
		}
		else
		{
			result = getItemListByName(name);
		}
		
		return result;
	}
	
	/**
	 * Without a UUID map this falls back to a linear scan of the list, or of the name map's
	 * values.
	 */
	public final ISystemDefinitionHandle getUuid(String uuid)
	{
		ISystemDefinitionHandle result = null;
		
		if (hasItemMapByUuid)
		{
			result = getItemMapByUuid(uuid);
		}
		else
		{
			result = getItemListByUuid(uuid);
		}
		
		return result;
	}
	
	/**
	 * An index at or past the end gives null instead of throwing.
	 */
	public final ISystemDefinitionHandle getItemList(int location)
	{
		ISystemDefinitionHandle result = null;
		
		if (hasItemList)
		{
			synchronized (itemList)
			{
				if (location < itemList.size())
				{
					result = itemList.get(location);
				}
			}
		}

		return result;
	}
	
	public final ISystemDefinitionHandle getItemList(ISystemDefinitionHandle item)
	{
		ISystemDefinitionHandle result = null;
		
		if (hasItemList)
		{
			synchronized(itemList)
			{
				result = itemList.get(item);
			}
		}

		return result;
	}
	
	public final ISystemDefinitionHandle getItemListByName(String name)
	{
		ISystemDefinitionHandle result = null;

// TODO: Do something different. Simple UUID search is the only option right now.
		
		return result;
	}
	
	/**
	 * The first item whose getItemId().getUuidValue() equals uuid wins; a null uuid, or neither
	 * list nor name map enabled, gives null without scanning.
	 */
	public final ISystemDefinitionHandle getItemListByUuid(String uuid)
	{
		ISystemDefinitionHandle result = null;

		if (uuid != null)
		{
			if (hasItemList)
			{
				synchronized(itemList)
				{
					for (ISystemDefinitionHandle item : itemList)
					{
						if (uuid.equals(item.getItemId().getUuidValue()))
						{
							result = item;
							break;
						}
					}
				}
			}
			else if (hasItemMapByName)
			{
				synchronized(itemMapByName)
				{
					for (ISystemDefinitionHandle item : itemMapByName.values())
					{
						if (uuid.equals(item.getItemId().getUuidValue()))
						{
							result = item;
							break;
						}
					}
				}
			}
		}

		return result;
	}
	
	public final ISystemDefinitionHandle getItemMapByName(String name)
	{
		ISystemDefinitionHandle result = null;

		if (hasItemMapByName)
		{
			result = itemMapByName.get(name);
		}
		
		return result;
	}
	
	/**
	 * Ignores the keys and scans values with sameItemId, holding the map lock for the whole scan
	 * so concurrent puts wait.
	 */
	public final ISystemDefinitionHandle getItemMapByName(ISystemDefinitionHandle itemArg)
	{
		ISystemDefinitionHandle result = null;

		if (hasItemMapByName)
		{
			synchronized (itemMapByName)
			{
				for (ISystemDefinitionHandle item : itemMapByName.values())
				{
					if (itemArg.sameItemId(item))
					{
						result = item;
						break;
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Direct key lookup, unlike the overload below, which scans every value.
	 */
	public final ISystemDefinitionHandle getItemMapByUuid(String uuid)
	{
		ISystemDefinitionHandle result = null;

		if (hasItemMapByUuid)
		{
			result = itemMapByUuid.get(uuid);
		}
		
		return result;
	}
	
	public final ISystemDefinitionHandle getItemMapByUuid(ISystemDefinitionHandle itemArg)
	{
		ISystemDefinitionHandle result = null;

		if (hasItemMapByUuid)
		{
			synchronized (itemMapByUuid)
			{
				for (ISystemDefinitionHandle item : itemMapByUuid.values())
				{
					if (itemArg.sameItemId(item))
					{
						result = item;
						break;
					}
				}
			}
		}
		
		return result;
	}
	
	public final boolean hasRepository()
	{
		if (repository != null)
		{
			return true;
		}
		
		return false;
	}
	
	public final boolean hasProcessArea()
	{
		if (processArea != null)
		{
			return true;
		}
		
		return false;
	}
	
	public final boolean hasItemHandle()
	{
		if (itemHandle != null)
		{
			return true;
		}
		
		return false;
	}
	
	public final boolean hasRepositoryId()
	{
		if (repositoryId != null)
		{
			return true;
		}
		
		return false;
	}
	
	public final boolean hasProcessAreaId()
	{
		if (processAreaId != null)
		{
			return true;
		}
		
		return false;
	}
	
	public final boolean hasItemHandleId()
	{
		if (itemHandleId != null)
		{
			return true;
		}
		
		return false;
	}
	
	public final boolean hasItemList()
	{
		return hasItemList;
	}
	
	public final boolean hasItemMapByName()
	{
		return hasItemMapByName;
	}
	
	public final boolean hasItemMapByUuid()
	{
		return hasItemMapByUuid;
	}
	
	public final boolean isPartial()
	{
		return partial;
	}
	
	public final boolean isStandard()
	{
		return standard;
	}
	
	public final boolean isComplete()
	{
		return complete;
	}
	
	/**
	 * Disabled stores count as empty, so this is true when every enabled store is empty.
	 */
	public final boolean isEmpty()
	{
		if (isItemListEmpty() && isItemMapByNameEmpty() && isItemMapByUuidEmpty())
		{
			return true;
		}
		
		return false;
	}
	
	public final boolean isItemListEmpty()
	{
		boolean result = true;
			
		if (hasItemList)
		{
			synchronized(itemList)
			{
				result = (itemList.size() == 0);
			}
		}

		return result;
	}
	
	public final boolean isItemMapByNameEmpty()
	{
		// size() on the synchronized map locks the map itself, so no explicit block is needed
		// here, unlike the list.
		return hasItemMapByName ? (itemMapByName.size() == 0) : true;
	}
	
	public final boolean isItemMapByUuidEmpty()
	{
		return hasItemMapByUuid ? (itemMapByUuid.size() == 0) : true;
	}

	public final void setRepository(ITeamRepository repository)
	{
		this.repository = repository;
	}
	
	public final void setProcessArea(IProcessAreaHandle processArea)
	{
		this.processArea = processArea;
	}
	
	public final void setItemHandle(IItemHandle itemHandle)
	{
		this.itemHandle = itemHandle;
	}
	
	public final void setRepositoryId(String repositoryId)
	{
		this.repositoryId = repositoryId;
	}
	
	public final void setProcessAreaId(String processAreaId)
	{
		this.processAreaId = processAreaId;
	}
	
	public final void setItemHandleId(String itemHandleId)
	{
		this.itemHandleId = itemHandleId;
	}
	
	public final void setPartial()
	{
		partial = true;
		standard = false;
		complete = false;
	}
	
	public final void setStandard()
	{
		partial = false;
		standard = true;
		complete = false;
	}
	
	public final void setComplete()
	{
		partial = false;
		standard = false;
		complete = true;
	}
	
	/**
	 * Replaces the contents rather than the field, so the list object other methods lock on stays
	 * the same.
	 */
	public final void setItemList(List<ISystemDefinitionHandle> itemList)
	{
		if (hasItemList)
		{
			synchronized(this.itemList)
			{
				this.itemList.clear();
				this.itemList.addAll(itemList);
			}
		}
	}
	
	/**
	 * Contents are swapped in one locked block, so a concurrent scan sees either the old map or
	 * the new one.
	 */
	public final void setItemMapByName(Map<String, ISystemDefinitionHandle> itemMapByName)
	{
		if (hasItemMapByName)
		{
			synchronized(this.itemMapByName)
			{
				this.itemMapByName.clear();
				this.itemMapByName.putAll(itemMapByName);
			}
		}
	}

	public final void setItemMapByUuid(Map<String, ISystemDefinitionHandle> itemMapByUuid)
	{
		if (hasItemMapByUuid)
		{
			synchronized(this.itemMapByUuid)
			{
				this.itemMapByUuid.clear();
				this.itemMapByUuid.putAll(itemMapByUuid);
			}
		}
	}

	/**
	 * The copy is taken under the lock, giving a consistent snapshot; null when the list is
	 * disabled.
	 */
	public final List<ISystemDefinitionHandle> toItemList()
	{
		List<ISystemDefinitionHandle> result = null;
		
		if (hasItemList)
		{
			synchronized (itemList)
			{
				result = new ItemArrayList<ISystemDefinitionHandle>(itemList);
			}
		}

		return result;
	}
	
	public final Map<String, ISystemDefinitionHandle> toItemMapByName()
	{
		Map<String, ISystemDefinitionHandle> result = null;
		
		if (hasItemMapByName)
		{
			synchronized (itemMapByName)
			{
				result = new HashMap<String, ISystemDefinitionHandle>(itemMapByName);
			}
		}

		return result;
	}
	
	public final Map<String, ISystemDefinitionHandle> toItemMapByUuid()
	{
		Map<String, ISystemDefinitionHandle> result = null;
		
		if (hasItemMapByUuid)
		{
			synchronized (itemMapByUuid)
			{
				result = new HashMap<String, ISystemDefinitionHandle>(itemMapByUuid);
			}
		}

		return result;
	}
	
	/**
	 * Both map keys come from the item's UUID value, so entries added here sit in the name map
	 * under their UUID string, not a name.
	 */
	public final void add(ISystemDefinitionHandle item)
	{
		if (hasItemList)
		{
			addItemList(item);
		}
		if (hasItemMapByName)
		{
			addItemMapByName(item.getItemId().getUuidValue(), item);
		}
		if (hasItemMapByUuid)
		{
			addItemMapByUuid(item.getItemId().getUuidValue(), item);
		}
	}
	
	/**
	 * removeAny runs before add in the same locked block, so the item is not listed twice.
	 */
	public final boolean addItemList(ISystemDefinitionHandle item)
	{
		boolean result = false;
		if (hasItemList)
		{
			synchronized(itemList)
			{
				itemList.removeAny(item);
				result = itemList.add(item);
			}
		}
		
		return result;
	}
	
	public final void addItemMapByName(String name, ISystemDefinitionHandle item)
	{
		if (hasItemMapByName)
		{
			itemMapByName.put(name, item);
		}
	}
	
	public final void addItemMapByUuid(String uuid, ISystemDefinitionHandle item)
	{
		if (hasItemMapByUuid)
		{
			itemMapByUuid.put(uuid, item);
		}
	}
	
	/**
	 * Every incoming item already in the list is removed first, then all are appended in one
	 * locked block; the result is addAll's return value.
	 */
	public final boolean addAllItemList(List<ISystemDefinitionHandle> items)
	{
		boolean result = false;
		
		if (hasItemList)
		{
			synchronized (itemList)
			{
				for (Object item : items)
				{
					if (itemList.contains(item))
					{
						itemList.removeAny(item);
					}
				}
				result = itemList.addAll(items);
			}
		}
		
		return result;
	}
	
	public final void addAllItemMapByName(Map<String, ISystemDefinitionHandle> items)
	{
		if (hasItemMapByName)
		{
			itemMapByName.putAll(items);
		}
	}
	
	public final void addAllItemMapByUuid(Map<String, ISystemDefinitionHandle> items)
	{
		if (hasItemMapByUuid)
		{
			itemMapByUuid.putAll(items);
		}
	}
	
	/**
	 * Clears every store and the platform table; usages, the context fields and the load state are
	 * kept.
	 */
	public final void clear()
	{
		clearItemList();
		clearItemMapByName();
		clearItemMapByUuid();
		clearPlatformEntry();
	}

	
	public final void clearItemList()
	{
		if (hasItemList)
		{
			synchronized (itemList)
			{
				itemList.clear();
			}
		}
	}
	
	public final void clearItemMapByName()
	{
		if (hasItemMapByName)
		{
			itemMapByName.clear();
		}
	}
	
	public final void clearItemMapByUuid()
	{
		if (hasItemMapByUuid)
		{
			itemMapByUuid.clear();
		}
	}
	
	/**
	 * Same store priority as get(ISystemDefinitionHandle): list, then name map, then UUID map.
	 */
	public final boolean contains(ISystemDefinitionHandle item)
	{
		boolean result = false;
		
		if (hasItemList)
		{
			result = itemListContains(item);
		}
		else if (hasItemMapByName)
		{
			result = itemMapByNameContains(item);
		}
		else
		{
			result = itemMapByUuidContains(item);
		}
		
		return result;
	}
	
	public final boolean contains(String item)
	{
		if (Verification.isUUID(item))
		{
			return containsUuid(item);
		}
		else
		{
			return containsName(item);
		}
	}

	public final boolean contains(UUID item)
	{
		return containsUuid(item.getUuidValue());
	}
	
	/**
	 * An empty or null list, a first element of an unsupported type, or a null first element gives
	 * false. Mixed types are not handled: with a handle first and a String second, the cast to
	 * ISystemDefinitionHandle throws ClassCastException. Example: ["<uuid>", "abc"] treats both as
	 * UUIDs, so "abc" fails containsUuid and the result is false.
	 */
	public final boolean containsAll(List<?> itemList)
	{
		boolean result = false;
		
		if (itemList != null && itemList.size() > 0)
		{
			boolean search = true;
			Iterator<?> iterator = itemList.iterator();
			Object next;

			// The element type of the first entry decides how all entries are looked up; a null entry ends the search.
			if (itemList.get(0) instanceof ISystemDefinitionHandle)
			{
				while (search && iterator.hasNext() && (next = iterator.next()) != null)
				{
					search = contains((ISystemDefinitionHandle) next);
				}
			}
			else if (itemList.get(0) instanceof UUID)
			{
				while (search && iterator.hasNext() && (next = iterator.next()) != null)
				{
					search = contains((UUID) next);
				}
			}
			else if (itemList.get(0) instanceof String)
			{
				if (Verification.isUUID((String)itemList.get(0)))
				{
					while (search && iterator.hasNext() && (next = iterator.next()) != null)
					{
						search = containsUuid((String) next);
					}
				}
				else
				{
					while (search && iterator.hasNext() && (next = iterator.next()) != null)
					{
						search = containsName((String) next);
					}
				}
			}
			else
			{
				search = false;
			}
			
			result = search;
		}

		return result;
	}

	/**
	 * Without a name map this falls back to itemListContainsName, which always returns false.
	 */
	public final boolean containsName(String name)
	{
		boolean result = false;
	
		if (hasItemMapByName)
		{
			result = itemMapByNameContains(name);
		}
		else
		{
			result = itemListContainsName(name);
		}
		
		return result;
	}
	
	/**
	 * Without a UUID map this scans the list, or the name map's values, for a matching UUID value.
	 */
	public final boolean containsUuid(String uuid)
	{
		boolean result = false;
	
		if (hasItemMapByUuid)
		{
			result = itemMapByUuidContains(uuid);
		}
		else
		{
			result = itemListContainsUuid(uuid);
		}
		
		return result;
	}
	
	public final boolean itemListContains(ISystemDefinitionHandle item)
	{
		boolean result = false;
		
		if (hasItemList)
		{
			synchronized(itemList)
			{
				result = itemList.contains(item);
			}
		}
		
		return result;
	}
	
	public final boolean itemListContainsName(String name)
	{
		boolean result = false;
		
// TODO: Do something different. Simple UUID search is the only option right now.
		
		return result;
	}
	
	public final boolean itemListContainsUuid(String uuid)
	{
		boolean result = false;
		
		if (uuid != null)
		{
			if (hasItemList)
			{
				synchronized(itemList)
				{
					for (ISystemDefinitionHandle item : itemList)
					{
						if (uuid.equals(item.getItemId().getUuidValue()))
						{
							result = true;
							break;
						}
					}
				}
			}
			else if (hasItemMapByName)
			{
				synchronized(itemMapByName)
				{
					for (ISystemDefinitionHandle item : itemMapByName.values())
					{
						if (uuid.equals(item.getItemId().getUuidValue()))
						{
							result = true;
							break;
						}
					}
				}
			}
		}
		
		return result;
	}
	
	public final boolean itemMapByNameContains(String name)
	{
		boolean result = false;
		
		if (hasItemMapByName)
		{
			result = itemMapByName.containsKey(name);
		}
		
		return result;
	}
	
	/**
	 * Null values are skipped, and sameItemId is called on the stored item, not on itemArg.
	 */
	public final boolean itemMapByNameContains(ISystemDefinitionHandle itemArg)
	{
		boolean result = false;

		if (hasItemMapByName)
		{
			synchronized (itemMapByName)
			{
				for (ISystemDefinitionHandle item : itemMapByName.values())
				{
					if (item != null && item.sameItemId(itemArg))
					{
						result = true;
						break;
					}
				}
			}
		}
		
		return result;
	}
	
	public final boolean itemMapByUuidContains(String uuid)
	{
		boolean result = false;
		
		if (hasItemMapByUuid)
		{
			result = itemMapByUuid.containsKey(uuid);
		}
		
		return result;
	}
	
	public final boolean itemMapByUuidContains(ISystemDefinitionHandle itemArg)
	{
		boolean result = false;

		if (hasItemMapByUuid)
		{
			synchronized (itemMapByUuid)
			{
				for (ISystemDefinitionHandle item : itemMapByUuid.values())
				{
					if (item != null && item.sameItemId(itemArg))
					{
						result = true;
						break;
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Removes only from the list; map entries must be removed by key through removeItemMapByName
	 * and removeItemMapByUuid.
	 */
	public final boolean removeItemList(ISystemDefinitionHandle item)
	{
		boolean result = false;
		
		if (hasItemList)
		{
			synchronized(itemList)
			{
				result = itemList.remove(item);
			}
		}
		
		return result;
	}
	
	/**
	 * Removes by key only; does nothing when the name map is disabled.
	 */
	public final void removeItemMapByName(String name)
	{
		if (hasItemMapByName)
		{
			itemMapByName.remove(name);
		}
	}
	
	public final void removeItemMapByUuid(String uuid)
	{
		if (hasItemMapByUuid)
		{
			itemMapByUuid.remove(uuid);
		}
	}
}
