/*
 * Loads search path definitions through the repository's system definition client into a shared
 * ItemCacheItemSearchPath, and hands the loaded list back to the caller when run through
 * execute(). call() takes one of two routes. If no definition, handle or UUID selector is given,
 * it queries every search path of the project area and marks the cache complete. Otherwise it
 * gathers only the selected definitions and marks the cache partial. Both routes drop null
 * entries, build name and UUID lookup maps only when the cache item reports keeping them, and
 * stamp the cache with the repository and project area ids; setAppend and setUsage must be called
 * before call(), and only the full-load route reads them.
 */
package com.ibm.team.enterprise.systemdefinition.client.cache;

import com.ibm.team.build.extensions.common.debug.Debug;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.enterprise.systemdefinition.client.ISystemDefinitionModelClient;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.ISearchPath;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Can run as a Callable that returns itself, or directly through execute(); each instance writes
 * only into the cache item passed to its constructor.
 */
public class ItemCacheLoadSearchPath implements ICacheLoad, ICacheLoadExecute<com.ibm.team.enterprise.systemdefinition.common.model.ISearchPath>, Callable<ICacheLoad> {

	/**
	 * Receives the results; its hasItemList, hasItemMapByName and hasItemMapByUuid answers decide
	 * which collections are built and stored.
	 */
	private final ItemCacheItemSearchPath itemCacheItem;

	private final ITeamRepository repository;
	private final IProjectAreaHandle projectArea;
	private final ISystemDefinition.Platform platform;

	/**
	 * Six optional selectors: when all are null call() loads every search path, otherwise it loads
	 * only what they name, and any mix may be given at once, concatenated in field order.
	 */
	private final com.ibm.team.enterprise.systemdefinition.common.model.ISearchPath definition;
	private final List<com.ibm.team.enterprise.systemdefinition.common.model.ISearchPath> definitionList;
	private final com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinitionHandle definitionHandle;
	private final List<com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinitionHandle> definitionHandleList;
	private final String definitionUuid;
	private final List<String> definitionUuidList;

	/**
	 * Read only on the full-load route: false replaces the cache contents, true merges into them.
	 */
	private boolean append;
	/**
	 * Stays -1 unless setUsage is called first; the partial route never passes it to the cache.
	 */
	private int usage = -1;
	/**
	 * Set only by execute(), so when call() is run directly the itemList field stays null.
	 */
	private boolean returnItemList;
	private List<com.ibm.team.enterprise.systemdefinition.common.model.ISearchPath> itemList;

	private final IDebugger dbg;
	private final String simpleName;
	/**
	 * A NullProgressMonitor, so the repository calls made here report their progress nowhere.
	 */
	private final IProgressMonitor monitor;

	public ItemCacheLoadSearchPath(final ITeamRepository repository, final IProjectAreaHandle projectArea,
			final ISystemDefinition.Platform platform,
			final ItemCacheItemSearchPath itemCacheItem,
			final com.ibm.team.enterprise.systemdefinition.common.model.ISearchPath definition,
			final List<com.ibm.team.enterprise.systemdefinition.common.model.ISearchPath> definitionList,
			final com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinitionHandle definitionHandle,
			final List<com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinitionHandle> definitionHandleList,
			final String definitionUuid,
			final List<String> definitionUuidList,
			final IDebugger dbg) {
		this.repository = repository;
		this.projectArea = projectArea;
		this.platform = platform;
		this.itemCacheItem = itemCacheItem;
		this.definition = definition;
		this.definitionList = definitionList;
		this.definitionHandle = definitionHandle;
		this.definitionHandleList = definitionHandleList;
		this.definitionUuid = definitionUuid;
		this.definitionUuidList = definitionUuidList;
		this.dbg = dbg;
		simpleName = getClass().getSimpleName();
		monitor = new NullProgressMonitor();
	}

	/**
	 * Runs call() on the caller's thread and returns the list it loaded; any exception, checked or
	 * not, is rethrown wrapped in a TeamRepositoryException.
	 */
	public List<com.ibm.team.enterprise.systemdefinition.common.model.ISearchPath> execute() throws TeamRepositoryException {
		returnItemList = true;
		try {
			call();
		} catch (Exception e) {
			throw new TeamRepositoryException(e);
		}
		return itemList;
	}

	public ICacheLoad call() throws Exception {
		if (dbg.isDebug()) Debug.enter(dbg, simpleName);
		if (definition==null && definitionList==null &&
			definitionHandle==null && definitionHandleList==null &&
			definitionUuid==null && definitionUuidList==null) {
			final ISystemDefinitionModelClient systemDefinitionClient = (ISystemDefinitionModelClient)repository.getClientLibrary(ISystemDefinitionModelClient.class);
			List itemList = null;
			// A null platform or ibmi queries the repository; any other platform gets an empty
			// list, so the cache is still marked complete and gets a platform entry, but holds no
			// items.
			if (platform==null) {
				itemList = systemDefinitionClient.findSystemDefinitionsComplete(ISearchPath.ITEM_TYPE, projectArea, -1, false, monitor);
			} else if (platform.equals(ISystemDefinition.Platform.ibmi)) {
				itemList = systemDefinitionClient.findSystemDefinitionsComplete(ISearchPath.ITEM_TYPE, projectArea, -1, false, monitor);
			} else {
				itemList = new ArrayList<com.ibm.team.enterprise.systemdefinition.common.model.ISearchPath>();
			}
			// Removes every null element so the map loop below can call getName and getItemId on
			// each item.
			itemList.removeAll(Collections.singleton(null));
			final Map<String, com.ibm.team.enterprise.systemdefinition.common.model.ISearchPath> itemMapByName = new HashMap<String, com.ibm.team.enterprise.systemdefinition.common.model.ISearchPath>();
			final Map<String, com.ibm.team.enterprise.systemdefinition.common.model.ISearchPath> itemMapByUuid = new HashMap<String, com.ibm.team.enterprise.systemdefinition.common.model.ISearchPath>();
			for (com.ibm.team.enterprise.systemdefinition.common.model.ISearchPath item : (List<com.ibm.team.enterprise.systemdefinition.common.model.ISearchPath>)itemList) {
				if (itemCacheItem.hasItemMapByName()) {
					// Names are trimmed before use as keys, so "LIB " and "LIB" collide; on any
					// duplicate key the later item in the list replaces the earlier one.
					final String itemName = item.getName().trim();
					itemMapByName.put(itemName, item);
				}
				if (itemCacheItem.hasItemMapByUuid()) {
					final String itemUuid = item.getItemId().getUuidValue();
					itemMapByUuid.put(itemUuid, item);
				}
			}
			itemCacheItem.setRepository(repository);
			itemCacheItem.setRepositoryId(repository.getId().getUuidValue());
			itemCacheItem.setProcessArea(projectArea);
			itemCacheItem.setProcessAreaId(projectArea.getItemId().getUuidValue());
			// Cleared on both routes, since these loads store a list rather than a single item
			// handle.
			itemCacheItem.setItemHandle(null);
			itemCacheItem.setItemHandleId(null);
			itemCacheItem.setComplete();
			// Replace mode: clear existing contents and platform entries first so nothing from an
			// earlier load survives, then store usage, platform entry and the new collections.
			if (!append) {
				itemCacheItem.clear();
				itemCacheItem.clearPlatformEntry();
				itemCacheItem.setUsage(usage);
				itemCacheItem.setPlatformEntry(platform, usage, itemList);
				if (itemCacheItem.hasItemList()) itemCacheItem.setItemList(itemList);
				if (itemCacheItem.hasItemMapByName()) itemCacheItem.setItemMapByName(itemMapByName);
				if (itemCacheItem.hasItemMapByUuid()) itemCacheItem.setItemMapByUuid(itemMapByUuid);
			} else {
				itemCacheItem.addUsage(usage);
				itemCacheItem.setPlatformEntry(platform, usage, itemList);
				if (itemCacheItem.hasItemList()) itemCacheItem.addAllItemList(itemList);
				if (itemCacheItem.hasItemMapByName()) itemCacheItem.addAllItemMapByName(itemMapByName);
				if (itemCacheItem.hasItemMapByUuid()) itemCacheItem.addAllItemMapByUuid(itemMapByUuid);
			}
			// The local itemList shadows the field, hence the explicit this.
			if (returnItemList) this.itemList = itemList;
		}
		else {
			// Selective route: fetch only the requested definitions and mark the cache partial.
			final ISystemDefinitionModelClient systemDefinitionClient = (ISystemDefinitionModelClient)repository.getClientLibrary(ISystemDefinitionModelClient.class);
			final List<com.ibm.team.enterprise.systemdefinition.common.model.ISearchPath> itemList = new ArrayList<com.ibm.team.enterprise.systemdefinition.common.model.ISearchPath>();
			if (definition!=null) {
				itemList.add(definition);
			}
			if (definitionList!=null) {
				itemList.addAll(definitionList);
			}
			// Handle fetches return system definitions that are cast to ISearchPath; an item of
			// another type would raise a ClassCastException here.
			if (definitionHandle!=null) {
				itemList.add((com.ibm.team.enterprise.systemdefinition.common.model.ISearchPath)
						systemDefinitionClient.fetchSystemDefinitionComplete(definitionHandle, false, monitor));
			}
			if (definitionHandleList!=null) {
				itemList.addAll((List<com.ibm.team.enterprise.systemdefinition.common.model.ISearchPath>) 
						systemDefinitionClient.fetchSystemDefinitionsComplete(definitionHandleList, false, monitor));
			}
			// The UUID string is turned into a search path item handle, with null as the second
			// argument, and then fetched like a handle.
			if (definitionUuid!=null) {
				itemList.add((com.ibm.team.enterprise.systemdefinition.common.model.ISearchPath)
						systemDefinitionClient.fetchSystemDefinitionComplete((com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinitionHandle)
								com.ibm.team.enterprise.systemdefinition.common.model.ISearchPath.ITEM_TYPE.createItemHandle(UUID.valueOf(definitionUuid), null), false, monitor));
			}
			// All UUIDs are converted first, so the whole list is fetched in one call rather than
			// one call per UUID.
			if (definitionUuidList!=null) {
				final List<com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinitionHandle> systemDefinitionHandles =
						new ArrayList<com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinitionHandle>();
				for (final String uuid : definitionUuidList) {
					systemDefinitionHandles.add((com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinitionHandle)
							com.ibm.team.enterprise.systemdefinition.common.model.ISearchPath.ITEM_TYPE.createItemHandle(UUID.valueOf(uuid), null));
				}
				itemList.addAll((List<com.ibm.team.enterprise.systemdefinition.common.model.ISearchPath>) 
						systemDefinitionClient.fetchSystemDefinitionsComplete(systemDefinitionHandles, false, monitor));
			}
			// Nulls from any source, including caller-supplied lists, are dropped before the maps
			// are built.
			itemList.removeAll(Collections.singleton(null));
			final Map<String, com.ibm.team.enterprise.systemdefinition.common.model.ISearchPath> itemMapByName = new HashMap<String, com.ibm.team.enterprise.systemdefinition.common.model.ISearchPath>();
			final Map<String, com.ibm.team.enterprise.systemdefinition.common.model.ISearchPath> itemMapByUuid = new HashMap<String, com.ibm.team.enterprise.systemdefinition.common.model.ISearchPath>();
			for (com.ibm.team.enterprise.systemdefinition.common.model.ISearchPath item : itemList) {
				if (itemCacheItem.hasItemMapByName()) {
					final String itemName = item.getName().trim();
					itemMapByName.put(itemName, item);
				}
				if (itemCacheItem.hasItemMapByUuid()) {
					final String itemUuid = item.getItemId().getUuidValue();
					itemMapByUuid.put(itemUuid, item);
				}
			}
			itemCacheItem.setRepository(repository);
			itemCacheItem.setRepositoryId(repository.getId().getUuidValue());
			itemCacheItem.setProcessArea(projectArea);
			itemCacheItem.setProcessAreaId(projectArea.getItemId().getUuidValue());
			itemCacheItem.setItemHandle(null);
			itemCacheItem.setItemHandleId(null);
			// Partial loads always merge, whatever append says; usage is not passed and no
			// platform entry is written, so earlier cache contents stay.
			itemCacheItem.setPartial();
			if (itemCacheItem.hasItemList()) itemCacheItem.addAllItemList(itemList);
			if (itemCacheItem.hasItemMapByName()) itemCacheItem.addAllItemMapByName(itemMapByName);
			if (itemCacheItem.hasItemMapByUuid()) itemCacheItem.addAllItemMapByUuid(itemMapByUuid);
			if (returnItemList) this.itemList = itemList;
		}
		if (dbg.isDebug()) Debug.leave(dbg, simpleName);
		return this;
	}

	@Override
	public final void setAppend(boolean append) {
		this.append = append;
	}

	@Override
	public final void setUsage(int usage) {
		this.usage = usage;
	}
}
