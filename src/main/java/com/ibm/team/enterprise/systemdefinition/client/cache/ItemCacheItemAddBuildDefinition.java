/*
 * Resolves build definitions from one of three inputs (a full item, a handle, or a string
 * identifier) and records them in a caller-supplied cache. The single-item method checks the cache
 * first and returns a cached entry without fetching, while the list method adds without any cache
 * lookup. Each result goes only into the cache views (list, name map, UUID map) that the cache
 * reports it has. Debug logging runs only when the debugger is enabled.
 */
package com.ibm.team.enterprise.systemdefinition.client.cache;

import com.ibm.team.build.common.model.IBuildDefinition;
import com.ibm.team.build.common.model.IBuildDefinitionHandle;
import com.ibm.team.build.extensions.client.util.BuildDefinition;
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

public class ItemCacheItemAddBuildDefinition {
    
    private static final String className = ItemCacheItemAddBuildDefinition.class.getSimpleName();

    /**
     * Inputs are checked in priority order (item, then handle, then string), and only the first
     * non-null one is used. A cache hit by UUID for an item or handle, or by string key, returns
     * the cached object and skips the add steps.
     */
    public static IBuildDefinition add(ITeamRepository repository, ICacheItem<IBuildDefinition> itemCacheItem, IBuildDefinition item, IBuildDefinitionHandle itemHandle, String itemString, IProgressMonitor monitor, IDebugger dbg) throws TeamRepositoryException {

        IItemManager client = repository.itemManager();
        IBuildDefinition itemDefinition = null;
        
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
                // Fetches the full item from the repository with no extra flags; the cast assumes
                // the handle refers to a build definition.
                itemDefinition = (IBuildDefinition) client.fetchCompleteItem(itemHandle, 0, monitor);
            }
        } else if (itemString != null) {
            if (itemCacheItem.contains(itemString)) {
                return itemCacheItem.get(itemString);
            } else {
                itemDefinition = BuildDefinition.getBuildDefinition(repository, itemString, monitor, dbg);
            }
        }
        // Reached with null when all three inputs are null or the string lookup yields nothing, so
        // the caller gets null and the cache is untouched.
        if (itemDefinition == null) {
            return itemDefinition;
        }
        // The name map is keyed by the definition's id, while the UUID map is keyed by the item
        // id's UUID string.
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
        
        if (dbg.isDebug()) {
            Debug.inout
            (
                dbg,
                className,
                new MethodName(){}.getName(),
                LogString.valueOf(itemDefinition)
            );
        }

        return itemDefinition;
    }

    /**
     * As in the single-item method, only the first non-null list is used. Unlike it, nothing is
     * looked up in the cache first, so definitions already cached are added again. Returns an
     * empty list when all three lists are null.
     */
    public static List<IBuildDefinition> add(ITeamRepository repository, ICacheItem<IBuildDefinition> itemCacheItem, List<IBuildDefinition> items, List<IBuildDefinitionHandle> itemHandles, List<String> itemStrings, IProgressMonitor monitor, IDebugger dbg) throws TeamRepositoryException {

        if (dbg.isDebug()) {
            Debug.enter
            (
                dbg,
                className,
                new MethodName(){}.getName()
            );
        }
        
        IItemManager client = repository.itemManager();
        List<IBuildDefinition> itemList = new ArrayList<IBuildDefinition>();
        
        if (items != null) {
            itemList.addAll(items);
        } else if (itemHandles != null) {
            itemList.addAll(client.fetchCompleteItems(itemHandles, 0, monitor));
        } else if (itemStrings != null) {
            List<IBuildDefinitionHandle> handles = new ArrayList<IBuildDefinitionHandle>();
            for (String itemId : itemStrings) {
                // Each string is resolved to a handle separately, then all handles are fetched in
                // one batch call.
                handles.add(BuildDefinition.getBuildDefinitionHandle(repository, itemId, monitor, dbg));
            }
            itemList.addAll(client.fetchCompleteItems(handles, 0, monitor));
        }
        // Drops every null element so the getId and getItemId calls below don't fail on them.
        itemList.removeAll(Collections.singleton(null));
        
        // Maps are built locally and handed to the cache in one addAll call each. With duplicate
        // ids or UUIDs, the later item in the list replaces the earlier one in these maps.
        Map<String, IBuildDefinition> itemMapByName = new HashMap<String, IBuildDefinition>();
        Map<String, IBuildDefinition> itemMapByUuid = new HashMap<String, IBuildDefinition>();
        for (IBuildDefinition item : itemList) {
            if (itemCacheItem.hasItemMapByName()) {
                String itemName = item.getId();
                itemMapByName.put(itemName, item);
            }
            if (itemCacheItem.hasItemMapByUuid()) {
                String itemUuid = item.getItemId().getUuidValue();
                itemMapByUuid.put(itemUuid, item);
            }
        }
        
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
            Debug.leave
            (
                dbg,
                className,
                new MethodName(){}.getName(),
                LogString.valueOf(itemList)
            );
        }

        // The returned list is the one with nulls removed, in input order.
        return itemList;
    }

}
