/*
 * Loads translator system definitions from the repository into an ItemCacheItemTranslator. It
 * loads either every translator of the project area or only a chosen set, given as items, handles
 * or UUID strings. call() does the work and can run as a Callable on an executor, while execute()
 * runs it on the calling thread and also returns the loaded list. A full load marks the cache item
 * complete and either replaces or merges its contents under the usage number. A selective load
 * marks it partial and always merges. setAppend and setUsage only take effect if called before
 * call().
 */
package com.ibm.team.enterprise.systemdefinition.client.cache;

import com.ibm.team.build.extensions.common.debug.Debug;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.enterprise.systemdefinition.client.ISystemDefinitionModelClient;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinitionHandle;
import com.ibm.team.enterprise.systemdefinition.common.model.ITranslator;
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

public class ItemCacheLoadTranslator implements ICacheLoad, ICacheLoadExecute<ITranslator>, Callable<ICacheLoad> {

  private final ItemCacheItemTranslator   itemCacheItem;
  private final ITeamRepository           repository;
  private final IProjectAreaHandle        projectArea;
  private final ISystemDefinition.Platform platform;
  /**
   * The six definition fields pick the mode: when all are null, call() loads every translator;
   * otherwise it loads exactly the union of whatever is non-null.
   */
  private final ITranslator               definition;
  private final List<ITranslator>         definitionList;
  private final ISystemDefinitionHandle   definitionHandle;
  private final List<ISystemDefinitionHandle> definitionHandleList;
  private final String                    definitionUuid;
  private final List<String>              definitionUuidList;
  private boolean                         append;
  /**
   * Stays -1 unless setUsage is called; it is passed unchanged to the cache item's usage and
   * platform entry on a full load only.
   */
  private int                             usage          = -1;
  /**
   * Set only by execute(), so a bare call() leaves itemList unassigned and a Future gets the
   * loader rather than the items.
   */
  private boolean                         returnItemList;
  private List<ITranslator>               itemList;
  private final IDebugger                 dbg;
  private final String                    simpleName;
  private final IProgressMonitor          monitor;

  public ItemCacheLoadTranslator(ITeamRepository repository, IProjectAreaHandle projectArea, ISystemDefinition.Platform platform, ItemCacheItemTranslator itemCacheItem, ITranslator definition,
      List<ITranslator> definitionList, ISystemDefinitionHandle definitionHandle, List<ISystemDefinitionHandle> definitionHandleList, String definitionUuid, List<String> definitionUuidList,
      IDebugger dbg) {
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
    this.simpleName = getClass().getSimpleName();
    // Every repository call below gets this monitor, so no progress is reported and nothing
    // outside can cancel the load.
    this.monitor = new NullProgressMonitor();
  }

  @Override
  public List<ITranslator> execute() throws TeamRepositoryException {
    // Must be set before call() so the loaded list is kept in itemList for the return below.
    this.returnItemList = true;
    try {
      call();
    } catch (Exception e) {
      throw new TeamRepositoryException(e);
    }
    return this.itemList;
  }

  @Override
  public ICacheLoad call() throws Exception {
    if (this.dbg.isDebug()) {
      Debug.enter(this.dbg, this.simpleName);
    }
    if (this.definition == null && this.definitionList == null && this.definitionHandle == null && this.definitionHandleList == null && this.definitionUuid == null && this.definitionUuidList == null) {
      ISystemDefinitionModelClient systemDefinitionClient = (ISystemDefinitionModelClient) this.repository.getClientLibrary(ISystemDefinitionModelClient.class);
      List<?> itemList = null;
      // A null platform and zos both query every translator; any other platform gets an empty
      // list, so its platform entry is still recorded, just with no items.
      if (this.platform == null) {
        itemList = systemDefinitionClient.findSystemDefinitionsComplete(ITranslator.ITEM_TYPE, this.projectArea, -1, false, this.monitor);
      } else if (this.platform.equals(ISystemDefinition.Platform.zos)) {
        itemList = systemDefinitionClient.findSystemDefinitionsComplete(ITranslator.ITEM_TYPE, this.projectArea, -1, false, this.monitor);
      } else {
        itemList = new ArrayList<ITranslator>();
      }
      // Drops every null entry before the loop below calls getName() and getItemId() on each item.
      itemList.removeAll(Collections.singleton(null));
      Map<String, ITranslator> itemMapByName = new HashMap<String, ITranslator>();
      Map<String, ITranslator> itemMapByUuid = new HashMap<String, ITranslator>();
      // Names are trimmed before keying, so "ASM " and "ASM" share the key "ASM" and the later
      // item overwrites the earlier one in the map, while the list keeps both.
      for (ITranslator item : (List<ITranslator>) itemList) {
        if (this.itemCacheItem.hasItemMapByName()) {
          String itemName = item.getName().trim();
          itemMapByName.put(itemName, item);
        }
        if (this.itemCacheItem.hasItemMapByUuid()) {
          String itemUuid = item.getItemId().getUuidValue();
          itemMapByUuid.put(itemUuid, item);
        }
      }

      // The entry is tied to the repository and project area by object and by UUID string; the
      // item handle is cleared because the entry covers a whole area, not one item.
      this.itemCacheItem.setRepository(this.repository);
      this.itemCacheItem.setRepositoryId(this.repository.getId().getUuidValue());
      this.itemCacheItem.setProcessArea(this.projectArea);
      this.itemCacheItem.setProcessAreaId(this.projectArea.getItemId().getUuidValue());
      this.itemCacheItem.setItemHandle(null);
      this.itemCacheItem.setItemHandleId(null);
      this.itemCacheItem.setComplete();
      // Without append, old contents and platform entries are wiped first; with append, usage is
      // added and lists and maps are merged into what is already cached.
      if (!this.append) {
        this.itemCacheItem.clear();
        this.itemCacheItem.clearPlatformEntry();
        this.itemCacheItem.setUsage(this.usage);
        // The platform entry is keyed by this.platform even when it is null.
        this.itemCacheItem.setPlatformEntry(this.platform, this.usage, (List<ITranslator>) itemList);
        if (this.itemCacheItem.hasItemList()) {
          this.itemCacheItem.setItemList((List<ITranslator>) itemList);
        }
        if (this.itemCacheItem.hasItemMapByName()) {
          this.itemCacheItem.setItemMapByName(itemMapByName);
        }
        if (this.itemCacheItem.hasItemMapByUuid()) {
          this.itemCacheItem.setItemMapByUuid(itemMapByUuid);
        }
      } else {
        this.itemCacheItem.addUsage(this.usage);
        this.itemCacheItem.setPlatformEntry(this.platform, this.usage, (List<ITranslator>) itemList);
        if (this.itemCacheItem.hasItemList()) {
          this.itemCacheItem.addAllItemList((List<ITranslator>) itemList);
        }
        if (this.itemCacheItem.hasItemMapByName()) {
          this.itemCacheItem.addAllItemMapByName(itemMapByName);
        }
        if (this.itemCacheItem.hasItemMapByUuid()) {
          this.itemCacheItem.addAllItemMapByUuid(itemMapByUuid);
        }
      }
      if (this.returnItemList) {
        this.itemList = (List<ITranslator>) itemList;
      }
    } else {
      // Selective load: sources are appended in a fixed order (item, item list, handle, handle
      // list, UUID, UUID list). A translator named twice appears twice in the list but once in
      // each map.
      ISystemDefinitionModelClient systemDefinitionClient = (ISystemDefinitionModelClient) this.repository.getClientLibrary(ISystemDefinitionModelClient.class);
      List<ITranslator> itemList = new ArrayList<ITranslator>();
      if (this.definition != null) {
        itemList.add(this.definition);
      }
      if (this.definitionList != null) {
        itemList.addAll(this.definitionList);
      }
      if (this.definitionHandle != null) {
        itemList.add((ITranslator) systemDefinitionClient.fetchSystemDefinitionComplete(this.definitionHandle, false, this.monitor));
      }
      if (this.definitionHandleList != null) {
        itemList.addAll(systemDefinitionClient.fetchSystemDefinitionsComplete(this.definitionHandleList, false, this.monitor));
      }
      if (this.definitionUuid != null) {
        // Builds a handle from the UUID string with no state, then fetches the full item for it.
        itemList.add((ITranslator) systemDefinitionClient.fetchSystemDefinitionComplete((ISystemDefinitionHandle) ITranslator.ITEM_TYPE.createItemHandle(UUID.valueOf(this.definitionUuid), null), false,
            this.monitor));
      }
      if (this.definitionUuidList != null) {
        // Turns all UUID strings into handles first so they are fetched in a single batch call.
        List<ISystemDefinitionHandle> systemDefinitionHandles = new ArrayList<ISystemDefinitionHandle>();
        for (String uuid : this.definitionUuidList) {
          systemDefinitionHandles.add((ISystemDefinitionHandle) ITranslator.ITEM_TYPE.createItemHandle(UUID.valueOf(uuid), null));
        }
        itemList.addAll(systemDefinitionClient.fetchSystemDefinitionsComplete(systemDefinitionHandles, false, this.monitor));
      }
      // Removes any null items, whether passed in by the caller or returned by the fetches, before
      // the map loop dereferences them.
      itemList.removeAll(Collections.singleton(null));
      Map<String, ITranslator> itemMapByName = new HashMap<String, ITranslator>();
      Map<String, ITranslator> itemMapByUuid = new HashMap<String, ITranslator>();
      for (ITranslator item : itemList) {
        if (this.itemCacheItem.hasItemMapByName()) {
          String itemName = item.getName().trim();
          itemMapByName.put(itemName, item);
        }
        if (this.itemCacheItem.hasItemMapByUuid()) {
          String itemUuid = item.getItemId().getUuidValue();
          itemMapByUuid.put(itemUuid, item);
        }
      }

      this.itemCacheItem.setRepository(this.repository);
      this.itemCacheItem.setRepositoryId(this.repository.getId().getUuidValue());
      this.itemCacheItem.setProcessArea(this.projectArea);
      this.itemCacheItem.setProcessAreaId(this.projectArea.getItemId().getUuidValue());
      this.itemCacheItem.setItemHandle(null);
      this.itemCacheItem.setItemHandleId(null);
      // A selective load marks the entry partial and always merges, whatever append says, and
      // leaves usage and platform entries untouched.
      this.itemCacheItem.setPartial();
      if (this.itemCacheItem.hasItemList()) {
        this.itemCacheItem.addAllItemList(itemList);
      }
      if (this.itemCacheItem.hasItemMapByName()) {
        this.itemCacheItem.addAllItemMapByName(itemMapByName);
      }
      if (this.itemCacheItem.hasItemMapByUuid()) {
        this.itemCacheItem.addAllItemMapByUuid(itemMapByUuid);
      }
      if (this.returnItemList) {
        this.itemList = itemList;
      }
    }
    if (this.dbg.isDebug()) {
      Debug.leave(this.dbg, this.simpleName);
    }
    // Returning the loader lets a Future from an executor identify which load finished.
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
