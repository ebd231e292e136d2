/*
 * Loads the handles of every search path in the project area into a shared
 * ItemCacheItemSearchPathHandle, and also returns that list when run through execute(). call()
 * picks its query by what the cache item keeps. If the cache keeps a by-name map, it fetches
 * small-profile definitions, because the name loop casts each handle to ISystemDefinition;
 * otherwise it fetches bare handles. It then builds the maps the cache item asks for, stamps the
 * repository and project area ids, marks the cache complete, and replaces or merges contents
 * according to setAppend, which like setUsage must be set before call().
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Can run as a Callable returning itself or directly through execute(); it takes no selectors and
 * always loads the whole project area.
 */
public class ItemCacheLoadSearchPathHandle implements ICacheLoad, ICacheLoadExecute<com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinitionHandle>, Callable<ICacheLoad> {

	private final ItemCacheItemSearchPathHandle itemCacheItem;

	private final ITeamRepository repository;
	private final IProjectAreaHandle projectArea;
	/**
	 * Used only for the platform entry; the query does not filter by it, so every platform value
	 * gets the same handles.
	 */
	private final ISystemDefinition.Platform platform;

	private boolean append;
	/**
	 * Stays -1 unless setUsage is called before call().
	 */
	private int usage = -1;
	/**
	 * Set only by execute(); when call() runs directly, the itemList field stays null.
	 */
	private boolean returnItemList;
	private List<com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinitionHandle> itemList;

	private final IDebugger dbg;
	private final String simpleName;
	private final IProgressMonitor monitor;

	public ItemCacheLoadSearchPathHandle(final ITeamRepository repository, final IProjectAreaHandle projectArea,
			final ISystemDefinition.Platform platform,
			final ItemCacheItemSearchPathHandle itemCacheItem,
			final IDebugger dbg) {
		this.repository = repository;
		this.projectArea = projectArea;
		this.platform = platform;
		this.itemCacheItem = itemCacheItem;
		this.dbg = dbg;
		simpleName = getClass().getSimpleName();
		monitor = new NullProgressMonitor();
	}

	/**
	 * Runs call() synchronously and returns the loaded handles, wrapping any exception in a
	 * TeamRepositoryException.
	 */
	public List<com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinitionHandle> execute() throws TeamRepositoryException {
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
		final ISystemDefinitionModelClient systemDefinitionClient = (ISystemDefinitionModelClient)repository.getClientLibrary(ISystemDefinitionModelClient.class);
		final List<com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinitionHandle> itemList;
		// The small-profile result is copied into a new ArrayList; the handle branch keeps the
		// returned list as is.
		if (itemCacheItem.hasItemMapByName()) {
			itemList = new ArrayList<com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinitionHandle>(
				systemDefinitionClient.findSystemDefinitions(ISearchPath.ITEM_TYPE,
						projectArea, -1, false, Arrays.asList(com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinition.SMALL_PROFILE), monitor)
			);
		} else {
			itemList = systemDefinitionClient.findSystemDefinitionHandles(ISearchPath.ITEM_TYPE,
				projectArea, -1, false, monitor);
		}
		final Map<String, com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinitionHandle> itemMapByName =
				new HashMap<String, com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinitionHandle>();
		final Map<String, com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinitionHandle> itemMapByUuid =
				new HashMap<String, com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinitionHandle>();
		for (final com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinitionHandle item : itemList) {
			if (itemCacheItem.hasItemMapByName()) {
				// The cast relies on the small-profile query above, which is the branch taken
				// whenever this map is wanted; names are trimmed, and on duplicates the later item
				// wins.
				final String itemName = ((com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinition)item).getName().trim();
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
		// Always complete, since the query covers the whole project area.
		itemCacheItem.setComplete();
		// Replace mode clears old contents and platform entries before storing, while append mode
		// adds usage and merges; in both modes the platform entry is set.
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
		// Filled only for execute(); the local list shadows the field.
		if (returnItemList) this.itemList = itemList;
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
