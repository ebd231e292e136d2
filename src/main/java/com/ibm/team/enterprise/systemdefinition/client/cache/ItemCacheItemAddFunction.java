/*
 * Resolves function definitions and stores them in a caller-supplied ICacheItem, one at a time or
 * as a batch, and returns what was resolved. Each method takes a ready item, a system-definition
 * handle or a UUID string (lists of each in the batch form) and acts only on the first non-null
 * input. Handles and UUID strings are loaded through the system definition client library, with
 * UUID strings first turned into function-definition handles. Only the single-item method checks
 * the cache before resolving. Each result is written to whichever of the cache's list, name map
 * and UUID map are enabled.
 */
package com.ibm.team.enterprise.systemdefinition.client.cache;

import com.ibm.team.build.extensions.common.debug.Debug;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.build.extensions.common.debug.LogString;
import com.ibm.team.build.extensions.common.debug.MethodName;
import com.ibm.team.enterprise.systemdefinition.client.ISystemDefinitionModelClient;
import com.ibm.team.enterprise.systemdefinition.common.model.IFunctionDefinition;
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

public class ItemCacheItemAddFunction {
    
    /**
     * Simple class name passed to the debug trace calls.
     */
    private static final String className = ItemCacheItemAddFunction.class.getSimpleName(); 

    /**
     * Resolves one function definition and caches it unless its UUID is already present. A hit on
     * any of the three paths returns the cached instance and skips the fetch and the trace.
     * Returns null, leaving the cache as it was, when all inputs are null or nothing is fetched.
     */
    public static IFunctionDefinition add(ITeamRepository repository, ICacheItem<IFunctionDefinition> itemCacheItem, IFunctionDefinition item, ISystemDefinitionHandle itemHandle, String itemUuid, IProgressMonitor monitor, IDebugger dbg) throws TeamRepositoryException {
    	
    	ISystemDefinitionModelClient systemDefinitionClient =  (ISystemDefinitionModelClient) repository.getClientLibrary(ISystemDefinitionModelClient.class);

    	IFunctionDefinition itemDefinition = null;
    	if(item!=null) {
    		if(itemCacheItem.containsUuid(item.getItemId().getUuidValue())) {
    			return itemCacheItem.getUuid(item.getItemId().getUuidValue());
    		}
    		itemDefinition = item;
    	} else if(itemHandle!=null) {
    		if(itemCacheItem.containsUuid(itemHandle.getItemId().getUuidValue())) {
    			return itemCacheItem.getUuid(itemHandle.getItemId().getUuidValue());
    		}
    		// Cast assumes the handle points at a function definition; the second fetch argument
    		// is false.
    		itemDefinition = (IFunctionDefinition)systemDefinitionClient.fetchSystemDefinitionComplete(itemHandle, false, monitor);
    	} else if(itemUuid!=null) {
    		if(itemCacheItem.containsUuid(itemUuid)) {
    			return itemCacheItem.getUuid(itemUuid);
    		}
    		// Builds a function-definition handle from the UUID string so it can be fetched like
    		// any other handle.
    		itemDefinition = (IFunctionDefinition)systemDefinitionClient.fetchSystemDefinitionComplete((ISystemDefinitionHandle)IFunctionDefinition.ITEM_TYPE.createItemHandle(UUID.valueOf(itemUuid), null), false, monitor);
    	}
    	
		// No definition resolved, so exit before touching the cache.
		if(itemDefinition==null) {
			return itemDefinition;
		}
    	   	
		// Stored untrimmed here, while the batch method trims names before keying them.
		String itemDefinitionName = itemDefinition.getName();
		String itemDefinitionUuid = itemDefinition.getItemId().getUuidValue();
		
		if(itemCacheItem.hasItemList()) {
			itemCacheItem.addItemList(itemDefinition);
		}
		if(itemCacheItem.hasItemMapByName()) {
			itemCacheItem.addItemMapByName(itemDefinitionName, itemDefinition);
		}
		if(itemCacheItem.hasItemMapByUuid()) {
			itemCacheItem.addItemMapByUuid(itemDefinitionUuid, itemDefinition);
		}

		// Tracing runs only after a real addition, so hits and nulls produce none.
		if(dbg.isDebug()) {
			Debug.inout(dbg, className, new MethodName() {}.getName(), SystemDefinitionLogString.valueOf(itemDefinition));
		}
		
		return itemDefinition;

    }

    /**
     * Resolves a batch of function definitions, adds all of them to the cache without checking for
     * ones already cached, and returns the list. With all three inputs null, empty collections are
     * passed to the cache and an empty list is returned.
     */
    public static List<IFunctionDefinition> add(ITeamRepository repository, ICacheItem<IFunctionDefinition> itemCacheItem, List<IFunctionDefinition> items, List<ISystemDefinitionHandle> itemHandles, List<String> itemUuids, IProgressMonitor monitor, IDebugger dbg) throws TeamRepositoryException {

        if(dbg.isDebug()) {
            Debug.enter(dbg, className, new MethodName() {}.getName());
        }

        ISystemDefinitionModelClient systemDefinitionClient = (ISystemDefinitionModelClient) repository.getClientLibrary( ISystemDefinitionModelClient.class);
        List<IFunctionDefinition> itemList = new ArrayList<IFunctionDefinition> ();

        if(items!=null) {
            itemList.addAll(items);
        } else if(itemHandles!=null) {
            itemList.addAll(systemDefinitionClient.fetchSystemDefinitionsComplete(itemHandles, false, monitor));
        } else if(itemUuids != null) {
            // Each UUID string becomes a function-definition handle so that one fetch call loads
            // them all.
            List<ISystemDefinitionHandle> systemDefinitionHandles = new ArrayList<ISystemDefinitionHandle> ();
            for (String uuid : itemUuids) {
                systemDefinitionHandles.add((ISystemDefinitionHandle)IFunctionDefinition.ITEM_TYPE.createItemHandle(UUID.valueOf(uuid), null));
            }
            itemList.addAll(systemDefinitionClient.fetchSystemDefinitionsComplete(systemDefinitionHandles, false, monitor));
        }

        // Removes every null entry, whether supplied by the caller or returned by the fetch,
        // before keys are read.
        itemList.removeAll(Collections.singleton(null));

        // Filled locally, then passed in one bulk call each; a repeated name or UUID keeps only
        // the last definition with that key.
        Map<String, IFunctionDefinition> itemMapByName = new HashMap<String, IFunctionDefinition>();
        Map<String, IFunctionDefinition> itemMapByUuid = new HashMap<String, IFunctionDefinition>();

        for (IFunctionDefinition item : itemList) {

            if(itemCacheItem.hasItemMapByName()) {
                // Trimmed so that names differing only in surrounding spaces share one key;
                // getName must not return null here.
                String itemName = item.getName().trim();
                itemMapByName.put(itemName, item);
            }

            if(itemCacheItem.hasItemMapByUuid()) {
                String itemUuid = item.getItemId().getUuidValue();
                itemMapByUuid.put(itemUuid, item);
            }
        
        }

        // All definitions, duplicates included, go to the list.
        if(itemCacheItem.hasItemList()) {
            itemCacheItem.addAllItemList(itemList);
        }
        if(itemCacheItem.hasItemMapByName()) {
            itemCacheItem.addAllItemMapByName(itemMapByName);
        }
        if(itemCacheItem.hasItemMapByUuid()) {
            itemCacheItem.addAllItemMapByUuid(itemMapByUuid);
        }

        if(dbg.isDebug()) {
            Debug.leave(dbg, className, new MethodName() {}.getName(), LogString.valueOf(itemList));
        }

        return itemList;
    }

}
