/*
 * Resolves build engines and records them in a caller-supplied ICacheItem, one at a time or as a
 * batch, and returns what it resolved. Each method takes three alternative inputs (ready items,
 * repository handles or strings) and uses only the first non-null one. Handles are fetched in full
 * through the repository's item manager, and strings go through BuildEngine. The single-item
 * method checks the cache first; the batch method does not. Each resolved engine goes into
 * whichever of the cache's list, name map and UUID map are enabled, with its id used as the name
 * key.
 */
package com.ibm.team.enterprise.systemdefinition.client.cache;

import com.ibm.team.build.common.model.IBuildEngine;
import com.ibm.team.build.common.model.IBuildEngineHandle;
import com.ibm.team.build.extensions.client.util.BuildEngine;
import com.ibm.team.build.extensions.common.debug.Debug;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.build.extensions.common.debug.LogString;
import com.ibm.team.build.extensions.common.debug.MethodName;
import com.ibm.team.repository.client.IItemManager;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

public class ItemCacheItemAddBuildEngine {

    /**
     * Simple class name passed to the debug trace calls.
     */
    private static final String className = ItemCacheItemAddBuildEngine.class.getSimpleName();

    /**
     * Resolves one build engine and adds it to the cache unless the cache already holds it. A
     * cache hit returns the cached instance, which may be a different object from the item passed
     * in, and skips both the fetch and the debug trace. Returns null, with the cache unchanged,
     * when all three inputs are null or the lookup finds nothing.
     */
    public static IBuildEngine add(ITeamRepository repository, ICacheItem<IBuildEngine> itemCacheItem, IBuildEngine item, IBuildEngineHandle itemHandle, String itemString,
            IProgressMonitor monitor, IDebugger dbg) throws TeamRepositoryException {

        IItemManager client = repository.itemManager();
        IBuildEngine itemDefinition = null;
        if (item != null) {
            if (itemCacheItem.containsUuid(item.getItemId().getUuidValue())) {
                return itemCacheItem.getUuid(item.getItemId().getUuidValue());
            }
            itemDefinition = item;
        } else if (itemHandle != null) {
            if (itemCacheItem.containsUuid(itemHandle.getItemId().getUuidValue())) {
                return itemCacheItem.getUuid(itemHandle.getItemId().getUuidValue());
            }
            // Reached only on a miss in the UUID index, so a cached engine costs no repository
            // round trip; the full item is fetched with flags 0.
            itemDefinition = (IBuildEngine) client.fetchCompleteItem(itemHandle, 0, monitor);
        } else if (itemString != null) {
            // String lookups use the cache's contains and get pair rather than the UUID index used
            // for items and handles.
            if (itemCacheItem.contains(itemString)) {
                return itemCacheItem.get(itemString);
            }
            itemDefinition = BuildEngine.getBuildEngine(repository, itemString, monitor, dbg);
        }

        // Returning before any write keeps null entries out of the list and both maps.
        if (itemDefinition == null) {
            return itemDefinition;
        }

        // The engine id, not a display name, becomes the name-map key.
        String itemDefinitionName = itemDefinition.getId();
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

        // Tracing happens only here, so cache hits and null results leave no trace entry.
        if (dbg.isDebug()) {
            Debug.inout(dbg, className, new MethodName() {}.getName(), LogString.valueOf(itemDefinition));
        }

        return itemDefinition;

    }

    /**
     * Resolves a batch of build engines and adds every one to the cache without checking for
     * engines already cached, then returns the resolved list. If all three inputs are null, the
     * result is empty and empty collections are still handed to the cache.
     */
    public static List<IBuildEngine> add(ITeamRepository repository, ICacheItem<IBuildEngine> itemCacheItem, List<IBuildEngine> items, List<IBuildEngineHandle> itemHandles,
            List<String> itemStrings, IProgressMonitor monitor, IDebugger dbg) throws TeamRepositoryException {

        if (dbg.isDebug()) {
            Debug.enter(dbg, className, new MethodName() {}.getName());
        }

        IItemManager client = repository.itemManager();
        List<IBuildEngine> itemList = new ArrayList<IBuildEngine>();

        if (items != null) {
            itemList.addAll(items);
        } else if (itemHandles != null) {
            itemList.addAll(client.fetchCompleteItems(itemHandles, 0, monitor));
        } else if (itemStrings != null) {
            itemList.addAll(BuildEngine.getBuildEngines(repository, itemStrings, monitor, dbg));
        }

        // Removes every null, whether from the caller's list or from a lookup that found nothing,
        // so the key reads below never dereference null.
        itemList.removeAll(Collections.singleton(null));

        // The maps are built locally and passed over in one bulk call each. With duplicate keys
        // the later engine wins, so two engines with id E1 leave only the second in the name map.
        Map<String, IBuildEngine> itemMapByName = new HashMap<String, IBuildEngine>();
        Map<String, IBuildEngine> itemMapByUuid = new HashMap<String, IBuildEngine>();

        for (IBuildEngine item : itemList) {

            if (itemCacheItem.hasItemMapByName()) {
                // Unlike the resource-type classes, the id is used untrimmed.
                String itemName = item.getId();
                itemMapByName.put(itemName, item);
            }

            if (itemCacheItem.hasItemMapByUuid()) {
                String itemUuid = item.getItemId().getUuidValue();
                itemMapByUuid.put(itemUuid, item);
            }

        }

        // The list receives every engine, including duplicates, while each map holds one per key.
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
