package com.ibm.team.enterprise.systemdefinition.client.cache;

import com.ibm.team.build.extensions.common.debug.Debug;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.enterprise.systemdefinition.client.ISystemDefinitionModelClient;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.IDataSetDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinitionHandle;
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
 * Retrieve items from dataset System Definition and store in cache item.
 */
public class ItemCacheLoadDatasetHandle implements ICacheLoad, ICacheLoadExecute<ISystemDefinitionHandle>, Callable<ICacheLoad> {
	
	private final ItemCacheItemDatasetHandle itemCacheItem;
	private final ITeamRepository repository;
	private final IProjectAreaHandle projectArea;
	private final ISystemDefinition.Platform platform;
	private boolean append;
	/**
	 * Minus one means all usages and marks the cache item complete in call(). Any other value
	 * marks it partial.
	 */
	private int usage = -1;
	private boolean returnItemList;
	private List<ISystemDefinitionHandle> itemList;
	private final IDebugger dbg;
	private final String simpleName;
	private final IProgressMonitor monitor;

	/**
	 * Construct a new instance for an item collection.
	 * @param repository	Repository connection.
	 * @param projectArea	ProjectArea handle.
	 * @param platform		Platform filter for system definitions.
	 * @param itemCacheItem	Cache item collection.
	 * @param dbg			Debugger.
	 */
	public ItemCacheLoadDatasetHandle(
			ITeamRepository repository,
			IProjectAreaHandle projectArea,
			ISystemDefinition.Platform platform,
			ItemCacheItemDatasetHandle itemCacheItem,
			IDebugger dbg) {
		this.repository = repository;
		this.projectArea = projectArea;
		this.platform = platform;
		this.itemCacheItem = itemCacheItem;
		this.dbg = dbg;
		simpleName = this.getClass().getSimpleName();
		monitor = new NullProgressMonitor();
	}

	/**
	 * Execute the callable and return item list.
	 * @return {@link List} of items.
	 * @throws TeamRepositoryException if execution fails.
	 */
	@Override
	public List<ISystemDefinitionHandle> execute() throws TeamRepositoryException {
		// The list is kept only when this flag is set. A plain call() leaves itemList null.
		returnItemList = true;
		try {
			call();
		} catch (Exception e) {
			throw new TeamRepositoryException(e);
		}
		return itemList;
	}
	
	/**
	 * Retrieve list of data set definitions and store in cache.
	 */
	@Override
	public ICacheLoad call() throws Exception {
		if(dbg.isDebug()) { Debug.enter(dbg, simpleName); }
		
		// The platform is not checked here. The query always runs, and the platform is used only
		// as the key of the platform entry.
		final ISystemDefinitionModelClient systemDefinitionClient = (ISystemDefinitionModelClient) repository.getClientLibrary(ISystemDefinitionModelClient.class);
		List<ISystemDefinitionHandle> itemList;
		// A name map needs the name of each definition, which a bare handle does not carry.
		// Without a name map, bare handles are enough.
		if (itemCacheItem.hasItemMapByName()) {
			// small profile is enough to read the name of each definition
			itemList = new ArrayList<ISystemDefinitionHandle>(systemDefinitionClient.findSystemDefinitions(
					IDataSetDefinition.ITEM_TYPE, projectArea, usage, false, 
					Arrays.asList(com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinition.SMALL_PROFILE), monitor));
		} else {
			itemList = systemDefinitionClient.findSystemDefinitionHandles(
					IDataSetDefinition.ITEM_TYPE, projectArea, usage, false, monitor);
		}
		
		// create lookup maps for items by name and uuid
		Map<String, ISystemDefinitionHandle> itemMapByName = new HashMap<String, ISystemDefinitionHandle>();
		Map<String, ISystemDefinitionHandle> itemMapByUuid = new HashMap<String, ISystemDefinitionHandle>();
		for (ISystemDefinitionHandle item : itemList) {
			if (itemCacheItem.hasItemMapByName()) {
				// This cast holds only because the name-map branch above loaded full items. Bare
				// handles from the other branch would fail it.
				String itemName = ((com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinition) item).getName().trim();
				// Trimmed names share a key, so for duplicates the later item replaces the earlier
				// one.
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
		// Only an all-usage load is marked complete.
		if(usage == -1) {
			itemCacheItem.setComplete();
		} else {
			itemCacheItem.setPartial();
		}
		// Without append, existing content and platform entries are replaced. With append, the
		// usage and items are merged in.
		if (!append) {
			itemCacheItem.clear();
			itemCacheItem.clearPlatformEntry();
			itemCacheItem.setUsage(usage);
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
		if (returnItemList) {
			this.itemList = itemList;
		}
		if(dbg.isDebug()) { Debug.leave(dbg, simpleName); }
		return this;
	}

	/**
	 * @param append
	 *            Flag to control cache append.
	 */
	@Override
	public final void setAppend(boolean append) {
		this.append = append;
	}

	/**
	 * @param usage
	 *            Usage for datasets.
	 */
	@Override
	public final void setUsage(int usage) {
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
