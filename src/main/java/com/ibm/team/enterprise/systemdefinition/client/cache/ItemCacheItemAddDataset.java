/*
 * Resolves resource definitions and records them in a caller-supplied ICacheItem, one at a time or
 * in batches, and returns what was resolved. Each method takes a ready item, a system-definition
 * handle or a UUID string (a list of each in the batch form) and uses only the first non-null
 * input. Handles and UUID strings are fetched through the system definition client library
 * obtained from the repository, with UUID strings first turned into resource-definition handles.
 * The single-item method returns a cached entry when the UUID is already present, while the batch
 * method adds unconditionally. Results go into whichever of the cache's list, name map and UUID
 * map are enabled.
 */
package com.ibm.team.enterprise.systemdefinition.client.cache;

import com.ibm.team.build.extensions.common.debug.Debug;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.build.extensions.common.debug.LogString;
import com.ibm.team.build.extensions.common.debug.MethodName;
import com.ibm.team.enterprise.systemdefinition.client.ISystemDefinitionModelClient;
import com.ibm.team.enterprise.systemdefinition.common.model.IResourceDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinitionHandle;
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

public class ItemCacheItemAddDataset {

    /**
     * Simple class name passed to the debug trace calls.
     */
    private static final String className = ItemCacheItemAddDataset.class.getSimpleName();

    /**
     * Resolves one resource definition and caches it unless its UUID is already present. All three
     * inputs are matched by UUID here, so a hit on any path returns the cached instance without
     * fetching or tracing. Returns null, with the cache untouched, when every input is null or the
     * fetch yields nothing.
     */
    public static IResourceDefinition add(ITeamRepository repository, ICacheItem<IResourceDefinition> itemCacheItem, IResourceDefinition item, ISystemDefinitionHandle itemHandle,
            String itemUuid, IProgressMonitor monitor, IDebugger dbg) throws TeamRepositoryException {

        // Obtained before the branches, even though the ready-item branch never uses it.
        ISystemDefinitionModelClient systemDefinitionClient = (ISystemDefinitionModelClient) repository.getClientLibrary(ISystemDefinitionModelClient.class);

        IResourceDefinition itemDefinition = null;
        if (item != null) {
            if (itemCacheItem.containsUuid(item.getItemId().getUuidValue())) {
                return itemCacheItem.getUuid(item.getItemId().getUuidValue());
            }
            itemDefinition = item;
        } else if (itemHandle != null) {
            if (itemCacheItem.containsUuid(itemHandle.getItemId().getUuidValue())) {
                return itemCacheItem.getUuid(itemHandle.getItemId().getUuidValue());
            }
            // The cast assumes the handle refers to a resource definition; false is passed as the
            // second fetch argument, as in the batch method.
            itemDefinition = (IResourceDefinition) systemDefinitionClient.fetchSystemDefinitionComplete(itemHandle, false, monitor);
        } else if (itemUuid != null) {
            if (itemCacheItem.containsUuid(itemUuid)) {
                return itemCacheItem.getUuid(itemUuid);
            }
            // Wraps the UUID string in a resource-definition handle so the same fetch call serves
            // both handle and UUID input.
            itemDefinition = (IResourceDefinition) systemDefinitionClient.fetchSystemDefinitionComplete(
                    (ISystemDefinitionHandle) IResourceDefinition.ITEM_TYPE.createItemHandle(UUID.valueOf(itemUuid), null), false, monitor);
        }

        // Nothing resolved, so return before any cache write instead of storing null.
        if (itemDefinition == null) {
            return itemDefinition;
        }

        // The name is used as getName returns it, whereas the batch method trims it; a name " DS1
        // " is keyed with its spaces here and as "DS1" there.
        String itemDefinitionName = itemDefinition.getName();
        String itemDefinitionUuid = itemDefinition.getItemId().getUuidValue();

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
            Debug.inout(dbg, className, new MethodName() {}.getName(), SystemDefinitionLogString.valueOf(itemDefinition));
        }

        return itemDefinition;

    }

    /**
     * Resolves a batch of resource definitions and adds all of them to the cache with no check for
     * ones already cached, returning the resolved list. With all three inputs null, the result is
     * empty and empty collections still reach the cache.
     */
    public static List<IResourceDefinition> add(ITeamRepository repository, ICacheItem<IResourceDefinition> itemCacheItem, List<IResourceDefinition> items,
            List<ISystemDefinitionHandle> itemHandles, List<String> itemUuids, IProgressMonitor monitor, IDebugger dbg) throws TeamRepositoryException {

        if (dbg.isDebug()) {
            Debug.enter(dbg, className, new MethodName() {}.getName());
        }

        ISystemDefinitionModelClient systemDefinitionClient = (ISystemDefinitionModelClient) repository.getClientLibrary(ISystemDefinitionModelClient.class);
        List<IResourceDefinition> itemList = new ArrayList<IResourceDefinition>();

        if (items != null) {
            itemList.addAll(items);
        } else if (itemHandles != null) {
            itemList.addAll(systemDefinitionClient.fetchSystemDefinitionsComplete(itemHandles, false, monitor));
        } else if (itemUuids != null) {
            // Converting every UUID string to a handle first lets the whole set load in one fetch
            // call.
            List<ISystemDefinitionHandle> systemDefinitionHandles = new ArrayList<ISystemDefinitionHandle>();
            for (String uuid : itemUuids) {
                systemDefinitionHandles.add((ISystemDefinitionHandle) IResourceDefinition.ITEM_TYPE.createItemHandle(UUID.valueOf(uuid), null));
            }
            itemList.addAll(systemDefinitionClient.fetchSystemDefinitionsComplete(systemDefinitionHandles, false, monitor));
        }

        // Removes all nulls so the name and UUID reads below cannot hit null.
        itemList.removeAll(Collections.singleton(null));

        // Built locally and handed over in bulk; with duplicate keys the later definition in the
        // list replaces the earlier one.
        Map<String, IResourceDefinition> itemMapByName = new HashMap<String, IResourceDefinition>();
        Map<String, IResourceDefinition> itemMapByUuid = new HashMap<String, IResourceDefinition>();

        for (IResourceDefinition item : itemList) {

            if (itemCacheItem.hasItemMapByName()) {
                // Trimming keeps surrounding whitespace from producing separate keys; the name
                // must be non-null here.
                String itemName = item.getName().trim();
                itemMapByName.put(itemName, item);
            }

            if (itemCacheItem.hasItemMapByUuid()) {
                String itemUuid = item.getItemId().getUuidValue();
                itemMapByUuid.put(itemUuid, item);
            }

        }

        // The list takes every resolved definition, while each map holds one per key.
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
            Debug.leave(dbg, className, new MethodName() {}.getName(), LogString.valueOf(itemList));
        }

        return itemList;
    }

}
