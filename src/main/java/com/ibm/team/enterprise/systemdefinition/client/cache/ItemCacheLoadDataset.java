/*
 * Loads dataset system definitions from the repository into a shared ItemCacheItemDataset. If
 * every filter is null, call() queries all definitions for the project area, platform and usage.
 * Otherwise it gathers only the definitions given as objects, handles or UUID strings. In both
 * cases it drops nulls, builds name and UUID lookup maps only when the cache item asks for them,
 * and writes the results into the cache item. setAppend and the usage setters must run before
 * call(), because call() reads them. execute() runs call() and also returns the fetched list.
 */
package com.ibm.team.enterprise.systemdefinition.client.cache;

import com.ibm.team.build.extensions.common.debug.Debug;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.enterprise.systemdefinition.client.ISystemDefinitionModelClient;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.IDataSetDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.IResourceDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinitionHandle;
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
 * Retrieve items from dataset System Definition and store in cache item.
 */
public class ItemCacheLoadDataset implements ICacheLoad, ICacheLoadExecute<IResourceDefinition>, Callable<ICacheLoad> {
	
	/**
	 * Cache entry that call() fills in place, so callers holding this object see its contents
	 * change.
	 */
	private final ItemCacheItemDataset itemCacheItem;
	private final ITeamRepository repository;
	private final IProjectAreaHandle projectArea;
	private final ISystemDefinition.Platform platform;
	private final IResourceDefinition definition;
	private final List<IResourceDefinition> definitionList;
	private final ISystemDefinitionHandle definitionHandle;
	private final List<ISystemDefinitionHandle> definitionHandleList;
	private final String definitionUuid;
	private final List<String> definitionUuidList;
	/**
	 * Defaults to false, so in the query path call() replaces the cache contents unless append is
	 * set first.
	 */
	private boolean append;
	/**
	 * The value -1 selects all usages and makes the query path mark the cache complete; any other
	 * value marks it partial.
	 */
	private int usage = -1;
	/**
	 * Only execute() sets this flag, and it stays true afterwards, so later direct call() runs
	 * also keep their list.
	 */
	private boolean returnItemList;
	/**
	 * Stays null unless call() ran with returnItemList set.
	 */
	private List<IResourceDefinition> itemList;
	private final IDebugger dbg;
	private final String simpleName;
	private final IProgressMonitor monitor;
	
	/**
	 * Construct a new instance for an item collection.
	 * @param repository			Repository connection.
	 * @param projectArea			ProjectArea handle.
	 * @param platform				Platform filter for system definitions.
	 * @param itemCacheItem			Cache item collection.
	 * @param definition			Describes definition filter, if not null.
	 * @param definitionList		Describes definition filter, if not null.
	 * @param definitionHandle		Describes definition handle filter, if not null.
	 * @param definitionHandleList	Describes definition handle filter, if not null.
	 * @param definitionUuid		Definition for uuid filter, if not null.
	 * @param definitionUuidList	Definition for uuid filter, if not null.
	 * @param dbg					Debugger.
	 */
	public ItemCacheLoadDataset(
			ITeamRepository repository,
			IProjectAreaHandle projectArea,
			ISystemDefinition.Platform platform,
			ItemCacheItemDataset itemCacheItem,
			IResourceDefinition definition,
			List<IResourceDefinition> definitionList,
			ISystemDefinitionHandle definitionHandle,
			List<ISystemDefinitionHandle> definitionHandleList,
			String definitionUuid,
			List<String> definitionUuidList,
			IDebugger dbg) {
		// Collections are stored by reference. A non-null value in any of the six filter
		// parameters moves call() to the explicit-fetch path.
		this.repository = repository;
		this.projectArea = projectArea;
		this.platform = platform;
		this.itemCacheItem = itemCacheItem;
		this.definition = definition;
		this.definitionList = definitionList;
		this.definitionHandle = definitionHandle;
		this.definitionHandleList =  definitionHandleList;
		this.definitionUuid = definitionUuid;
		this.definitionUuidList = definitionUuidList;
		this.dbg = dbg;
		simpleName = this.getClass().getSimpleName();
		// The fetches get a no-op monitor, so callers cannot observe progress or cancel them.
		monitor = new NullProgressMonitor();
	}

	/**
	 * Execute the callable and return item list.
	 * @return {@link List} of items.
	 * @throws TeamRepositoryException if execution fails.
	 */
	@Override
	public List<IResourceDefinition> execute() throws TeamRepositoryException {
		// Must be set before call() so that call() copies its local list into the field returned
		// below.
		returnItemList = true;
		try {
			call();
		} catch (Exception e) {
			// Any failure inside call(), checked or runtime, reaches the caller as a
			// TeamRepositoryException.
			throw new TeamRepositoryException(e);
		}
		return itemList;
	}
	
	/**
	 * Retrieve list of data set definitions and store in cache.
	 */
	@Override
	public ICacheLoad call() throws Exception {
		// The matching leave is logged only on normal completion; an exception skips it.
		if(dbg.isDebug()) { Debug.enter(dbg, simpleName); }
		// The query path is used only when all six filters are null; one non-null filter is enough
		// to switch to the explicit path.
		if (definition == null && definitionList == null && definitionHandle == null && definitionHandleList == null && definitionUuid == null && definitionUuidList == null) {
			final ISystemDefinitionModelClient systemDefinitionClient = (ISystemDefinitionModelClient) repository.getClientLibrary(ISystemDefinitionModelClient.class);
			@SuppressWarnings("unchecked")
			List<IResourceDefinition> itemList = null;
			// A null platform and the zos platform run the same query. Any other platform produces
			// an empty list, so a non-append load stores an empty entry for that platform.
			if (platform == null) {
				itemList = (List<IResourceDefinition>) (List<?>) systemDefinitionClient.findSystemDefinitionsComplete(IDataSetDefinition.ITEM_TYPE, 
						projectArea, usage, false, monitor);
			} else if (platform.equals(ISystemDefinition.Platform.zos)) {
				itemList = (List<IResourceDefinition>) (List<?>) systemDefinitionClient.findSystemDefinitionsComplete(IDataSetDefinition.ITEM_TYPE, 
						projectArea, usage, false, monitor);
			} else {
				itemList = new ArrayList<IResourceDefinition>();
			}
			// Null results are removed before the loop calls getName() and getItemId() on each
			// item.
			itemList.removeAll(Collections.singleton(null));
			
			// create lookup maps for items by name and uuid
			Map<String, IResourceDefinition> itemMapByName = new HashMap<String, IResourceDefinition>();
			Map<String, IResourceDefinition> itemMapByUuid = new HashMap<String, IResourceDefinition>();
			// Names are trimmed before keying, so " A" and "A" collide and the later item replaces
			// the earlier one in the name map.
			for (IResourceDefinition item : itemList) {
				if (itemCacheItem.hasItemMapByName()) {
					String itemName = item.getName().trim();
					itemMapByName.put(itemName, item);
				}
				if (itemCacheItem.hasItemMapByUuid()) {
					String itemUuid = item.getItemId().getUuidValue();
					itemMapByUuid.put(itemUuid, item);
				}
			}
			
			// cache item
			itemCacheItem.setRepository(repository);
			itemCacheItem.setRepositoryId(repository.getId().getUuidValue());
			itemCacheItem.setProcessArea(projectArea);
			itemCacheItem.setProcessAreaId(projectArea.getItemId().getUuidValue());
			// Handle fields are cleared because the entry describes a collection rather than one
			// item.
			itemCacheItem.setItemHandle(null);
			itemCacheItem.setItemHandleId(null);
			if(usage == -1) {
				itemCacheItem.setComplete();
			} else {
				itemCacheItem.setPartial();
			}
			// Without append, the cache and its platform entries are cleared before the new usage,
			// list and maps are set. With append, the usage is added and the new list and maps are
			// merged into the existing contents.
			if (!append) {
				itemCacheItem.clear();
				itemCacheItem.clearPlatformEntry();
				itemCacheItem.setUsage(usage);
				// Records this list under the platform and usage pair in both branches.
				itemCacheItem.setPlatformEntry(platform, usage, itemList);
				if (itemCacheItem.hasItemList()) {
					itemCacheItem.setItemList(itemList);
				}
				if (itemCacheItem.hasItemMapByName()) {
					itemCacheItem.setItemMapByName(itemMapByName);
				}
				if (itemCacheItem.hasItemMapByUuid()) {
					itemCacheItem.setItemMapByUuid(itemMapByUuid);
				}
			} else {
				itemCacheItem.addUsage(usage);
				itemCacheItem.setPlatformEntry(platform, usage, itemList);
				if (itemCacheItem.hasItemList()) {
					itemCacheItem.addAllItemList(itemList);
				}
				if (itemCacheItem.hasItemMapByName()) {
					itemCacheItem.addAllItemMapByName(itemMapByName);
				}
				if (itemCacheItem.hasItemMapByUuid()) {
					itemCacheItem.addAllItemMapByUuid(itemMapByUuid);
				}
			}
			// Keeps the list only for execute(); a plain Callable run returns this and leaves the
			// field untouched.
			if (returnItemList) {
				this.itemList = itemList;
			}
		} else {
			// The explicit path combines all non-null filters, so an object and a UUID for the
			// same definition can both end up in the list.
			final ISystemDefinitionModelClient systemDefinitionClient = (ISystemDefinitionModelClient) repository.getClientLibrary(ISystemDefinitionModelClient.class);
			List<IResourceDefinition> itemList = new ArrayList<IResourceDefinition>();
			if (definition != null) {
				itemList.add(definition);
			}
			if (definitionList != null) {
				itemList.addAll(definitionList);
			}
			if (definitionHandle != null) {
				// The fetched object may be null; the null removal further down discards it.
				itemList.add((IResourceDefinition) systemDefinitionClient.fetchSystemDefinitionComplete(definitionHandle, false, monitor));
			}
			if (definitionHandleList != null) {
				@SuppressWarnings("unchecked")
				List<IResourceDefinition> found = (List<IResourceDefinition>) systemDefinitionClient.fetchSystemDefinitionsComplete(definitionHandleList, false, monitor);
				itemList.addAll(found);
			}
			if (definitionUuid != null) {
				// Builds a dataset-definition handle from the UUID string and fetches the complete
				// definition for it.
				itemList.add((IResourceDefinition) systemDefinitionClient.fetchSystemDefinitionComplete((ISystemDefinitionHandle) IDataSetDefinition.ITEM_TYPE.createItemHandle(UUID.valueOf(definitionUuid), null), false, monitor));
			}
			if (definitionUuidList != null) {
				List<ISystemDefinitionHandle> systemDefinitionHandles = new ArrayList<ISystemDefinitionHandle>();
				// Converts every UUID to a handle first so that all of them are fetched in one
				// batched request.
				for (final String uuid : definitionUuidList) {
					systemDefinitionHandles.add((ISystemDefinitionHandle) IDataSetDefinition.ITEM_TYPE.createItemHandle(UUID.valueOf(uuid), null));
				}
				@SuppressWarnings("unchecked")
				List<IResourceDefinition> found = (List<IResourceDefinition>) systemDefinitionClient.fetchSystemDefinitionsComplete(systemDefinitionHandles, false, monitor);
				itemList.addAll(found);
			}
			// Drops nulls from direct additions and fetch results before the map-building loop
			// dereferences each item.
			itemList.removeAll(Collections.singleton(null));

			// create lookup maps for items by name and uuid
			Map<String, IResourceDefinition> itemMapByName = new HashMap<String, IResourceDefinition>();
			Map<String, IResourceDefinition> itemMapByUuid = new HashMap<String, IResourceDefinition>();
			for (IResourceDefinition item : itemList) {
				if (itemCacheItem.hasItemMapByName()) {
					String itemName = item.getName().trim();
					itemMapByName.put(itemName, item);
				}
				if (itemCacheItem.hasItemMapByUuid()) {
					String itemUuid = item.getItemId().getUuidValue();
					itemMapByUuid.put(itemUuid, item);
				}
			}
			
			// cache item
			itemCacheItem.setRepository(repository);
			itemCacheItem.setRepositoryId(repository.getId().getUuidValue());
			itemCacheItem.setProcessArea(projectArea);
			itemCacheItem.setProcessAreaId(projectArea.getItemId().getUuidValue());
			itemCacheItem.setItemHandle(null);
			itemCacheItem.setItemHandleId(null);
			// This path always marks the cache partial and always merges, whatever append and
			// usage hold. It also never clears the cache or updates the usage or platform entry.
			itemCacheItem.setPartial();
			if (itemCacheItem.hasItemList()) {
				itemCacheItem.addAllItemList(itemList);
			}
			if (itemCacheItem.hasItemMapByName()) {
				itemCacheItem.addAllItemMapByName(itemMapByName);
			}
			if (itemCacheItem.hasItemMapByUuid()) {
				itemCacheItem.addAllItemMapByUuid(itemMapByUuid);
			}
			if (returnItemList) {
				this.itemList = itemList;
			}
		}
		// Reached only when neither path throws.
		if(dbg.isDebug()) { Debug.leave(dbg, simpleName); }
		return this;
	}

	/**
	 * @param append
	 *            Flag to control cache append.
	 */
	@Override
	public final void setAppend(boolean append) {
		// Read by call() only in the query path; the explicit path always merges.
		this.append = append;
	}

	/**
	 * @param usage
	 *            Usage for datasets.
	 */
	@Override
	public final void setUsage(int usage) {
		// Passed to the repository query and recorded in the cache only in the query path; the
		// explicit path ignores it.
		this.usage = usage;
	}
	
	/**
	 * Set usage to all.
	 */
	public final void setDatasetUsageAll() { this.usage = -1; }

	/**
	 * Set usage to zfolder.
	 */
	public final void setDatasetUsageZfolder() { this.usage = 0; }
	
	/**
	 * Set usage to new.
	 */
	public final void setDatasetUsageNew() { this.usage = 1; }
	
	/**
	 * Set usage to temporary.
	 */
	public final void setDatasetUsageTemporary() { this.usage = 2; }
	
	/**
	 * Set usage to existing.
	 */
	public final void setDatasetUsageExisting() { this.usage = 3; }

}
