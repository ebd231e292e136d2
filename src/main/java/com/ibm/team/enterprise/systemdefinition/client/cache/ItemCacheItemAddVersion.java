package com.ibm.team.enterprise.systemdefinition.client.cache;

import com.ibm.team.build.extensions.common.debug.Debug;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.build.extensions.common.debug.LogString;
import com.ibm.team.build.extensions.common.debug.MethodName;
import com.ibm.team.enterprise.systemdefinition.client.ISystemDefinitionModelClient;
import com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinitionHandle;
import com.ibm.team.enterprise.systemdefinition.common.model.IVersionDefinition;
import com.ibm.team.enterprise.systemdefinition.common.util.SystemDefinitionLogString;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

public class ItemCacheItemAddVersion {
	//=================================
	// Constants
	//=================================
	private static final String className = ItemCacheItemAddVersion.class.getSimpleName();

	//=================================
	// API Methods
	//=================================
	public static IVersionDefinition add(ITeamRepository repository, ICacheItem<IVersionDefinition> itemCacheItem, IVersionDefinition item, ISystemDefinitionHandle itemHandle, String itemUuid, IProgressMonitor monitor, IDebugger dbg) throws TeamRepositoryException {

		//If the item is not null then either load item list from the provided item or fetch the item list from the provided handle if the instance isn't already loaded.
		ISystemDefinitionModelClient systemDefinitionClient = (ISystemDefinitionModelClient) repository.getClientLibrary(ISystemDefinitionModelClient.class);
		IVersionDefinition itemDefinition = null;
		if (item != null) {
			if (itemCacheItem.containsUuid(item.getItemId().getUuidValue())) {
				return itemCacheItem.getUuid(item.getItemId().getUuidValue());
			} else {
				itemDefinition = item;
			}
		} else if (itemHandle != null) {
			if (itemCacheItem.containsUuid(itemHandle.getItemId().getUuidValue())) {
				return itemCacheItem.getUuid(itemHandle.getItemId().getUuidValue());
			} else {
				itemDefinition = (IVersionDefinition) systemDefinitionClient.fetchSystemDefinitionComplete(itemHandle, false, monitor);
			}
		} else if (itemUuid != null) {
			if (itemCacheItem.containsUuid(itemUuid)) {
				return itemCacheItem.getUuid(itemUuid);
			} else {
				itemDefinition = (IVersionDefinition) systemDefinitionClient.fetchSystemDefinitionComplete((ISystemDefinitionHandle) IVersionDefinition.ITEM_TYPE.createItemHandle(UUID.valueOf(itemUuid), null), false, monitor);
			}
		}

		//Verify a valid instance
		if (itemDefinition == null) {
			return itemDefinition;
		}

		//Get item definition
		String itemDefinitionName = itemDefinition.getName();
		String itemDefinitionUuid = itemDefinition.getItemId().getUuidValue();

		//Adjust the cache contents
		if (itemCacheItem.hasItemList()) {
			itemCacheItem.addItemList(itemDefinition);
		}
		if (itemCacheItem.hasItemMapByName()) {
			itemCacheItem.addItemMapByName(itemDefinitionName, itemDefinition);
		}
		if (itemCacheItem.hasItemMapByUuid()) {
			itemCacheItem.addItemMapByUuid(itemDefinitionUuid, itemDefinition);
		}

		if (dbg.isDebug()) {
			Debug.inout(dbg, new String[] { className, new MethodName() {
			}.getName(), SystemDefinitionLogString.valueOf(itemDefinition) });
		}
		return itemDefinition;
	}

	public static List<IVersionDefinition> add(ITeamRepository repository, ICacheItem<IVersionDefinition> itemCacheItem, List<IVersionDefinition> items, List<ISystemDefinitionHandle> itemHandles, List<String> itemUuids, IProgressMonitor monitor, IDebugger dbg) throws TeamRepositoryException {
		if (dbg.isDebug()) {
			Debug.enter(dbg, new String[] { className, new MethodName() {
			}.getName() });
		}

		//If the item is not null then either load item list from the provided item or fetch the item list from the provided handle if the instance isn't already loaded.
		ISystemDefinitionModelClient systemDefinitionClient = (ISystemDefinitionModelClient) repository.getClientLibrary(ISystemDefinitionModelClient.class);
		List<IVersionDefinition> itemList = new ArrayList<IVersionDefinition>();
		if (items != null) {
			//Load items
			itemList.addAll(items);
		} else if (itemHandles != null) {
			//Fetch the items from the provided handles
			itemList.addAll(systemDefinitionClient.fetchSystemDefinitionsComplete(itemHandles, false, monitor));
		} else if (itemUuids != null) {
			//If the item list is null then attempt to fetch the item list
			List<ISystemDefinitionHandle> systemDefinitionHandles = new ArrayList<ISystemDefinitionHandle>();
			for (String uuid : itemUuids) {
				systemDefinitionHandles.add((ISystemDefinitionHandle) IVersionDefinition.ITEM_TYPE.createItemHandle(UUID.valueOf(uuid), null));
			}
			itemList.addAll(systemDefinitionClient.fetchSystemDefinitionsComplete(systemDefinitionHandles, false, monitor));
		}

		//Ensure no null values
		itemList.removeAll(Collections.singleton(null));

		//Build the Map(s)
		Map<String, IVersionDefinition> itemMapByName = new HashMap<String, IVersionDefinition>();
		Map<String, IVersionDefinition> itemMapByUuid = new HashMap<String, IVersionDefinition>();

		for (IVersionDefinition item : itemList) {

			//Map by name if necessary
			if (itemCacheItem.hasItemMapByName()) {
				String itemName = item.getName().trim();
				itemMapByName.put(itemName, item);
			}

			//Map by uuid if necessary
			if (itemCacheItem.hasItemMapByUuid()) {
				String itemUuid = item.getItemId().getUuidValue();
				itemMapByUuid.put(itemUuid, item);
			}
		}

		//Adjust the cache contents
		if (itemCacheItem.hasItemList()) {
			itemCacheItem.addAllItemList(itemList);
		}
		if (itemCacheItem.hasItemMapByName()) {
			itemCacheItem.addAllItemMapByName(itemMapByName);
		}
		if (itemCacheItem.hasItemMapByUuid()) {
			itemCacheItem.addAllItemMapByUuid(itemMapByUuid);
		}

		if (dbg.isDebug()) {
			Debug.leave(dbg, new String[] { className, new MethodName() {
			}.getName(), LogString.valueOf(itemList) });
		}
		return itemList;
	}
}
