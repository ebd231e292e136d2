/*
 * Loads handles of every translator system definition in a project area into an
 * ItemCacheItemTranslatorHandle. Each load stores them as a list, a by-name map and a by-UUID map,
 * as the cache item requests. call() does the work and can run on an executor, while execute()
 * runs it directly and returns the handles. Each load marks the cache item complete, then either
 * replaces its contents or, after setAppend(true), merges into them under the usage number set by
 * setUsage.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

public class ItemCacheLoadTranslatorHandle implements ICacheLoad, ICacheLoadExecute<ISystemDefinitionHandle>, Callable<ICacheLoad> {

  private final ItemCacheItemTranslatorHandle   itemCacheItem;
  private final ITeamRepository           repository;
  private final IProjectAreaHandle        projectArea;
  private final ISystemDefinition.Platform platform;
  private boolean                         append;
  /**
   * Stays -1 unless setUsage is called before call(); it is passed to setUsage or addUsage and to
   * the platform entry.
   */
  private int                             usage          = -1;
  /**
   * Only execute() sets this, so a bare call() never fills itemList.
   */
  private boolean                         returnItemList;
  private List<ISystemDefinitionHandle>               itemList;
  private final IDebugger                 dbg;
  private final String                    simpleName;
  private final IProgressMonitor          monitor;

  public ItemCacheLoadTranslatorHandle(ITeamRepository repository, IProjectAreaHandle projectArea, ISystemDefinition.Platform platform, ItemCacheItemTranslatorHandle itemCacheItem, IDebugger dbg) {
    this.repository = repository;
    this.projectArea = projectArea;
    this.platform = platform;
    this.itemCacheItem = itemCacheItem;
    this.dbg = dbg;
    this.simpleName = getClass().getSimpleName();
    this.monitor = new NullProgressMonitor();
  }

  @Override
  public List<ISystemDefinitionHandle> execute() throws TeamRepositoryException {
    // Set before call() so call() keeps the handles for the return below.
    this.returnItemList = true;
    try {
      call();
    } catch (Exception e) {
      // Wraps every failure so callers only see TeamRepositoryException.
      throw new TeamRepositoryException(e);
    }
    return this.itemList;
  }

  @Override
  public ICacheLoad call() throws Exception {
    if (this.dbg.isDebug()) {
      Debug.enter(this.dbg, this.simpleName);
    }
    ISystemDefinitionModelClient systemDefinitionClient = (ISystemDefinitionModelClient) this.repository.getClientLibrary(ISystemDefinitionModelClient.class);
    List<ISystemDefinitionHandle> itemList;
    // Names are only available on fetched items, so when a name map is wanted the small profile is
    // fetched; otherwise bare handles are enough because only the item id is read.
    if (this.itemCacheItem.hasItemMapByName()) {
      // Copies the result into an ArrayList typed as handles, so both branches yield the same
      // element type.
      itemList = new ArrayList<ISystemDefinitionHandle>(systemDefinitionClient.findSystemDefinitions(ITranslator.ITEM_TYPE, this.projectArea, -1, false,
          Arrays.asList(com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinition.SMALL_PROFILE), this.monitor));
    } else {
      itemList = systemDefinitionClient.findSystemDefinitionHandles(ITranslator.ITEM_TYPE, this.projectArea, -1, false, this.monitor);
    }
    Map<String, ISystemDefinitionHandle> itemMapByName = new HashMap<String, ISystemDefinitionHandle>();
    Map<String, ISystemDefinitionHandle> itemMapByUuid = new HashMap<String, ISystemDefinitionHandle>();
    for (ISystemDefinitionHandle item : itemList) {
      if (this.itemCacheItem.hasItemMapByName()) {
        // This cast relies on the profile fetch above having returned items, which holds when
        // hasItemMapByName gives the same answer both times. Trimming makes names that differ only
        // in outer spaces collide, and the later one wins.
        String itemName = ((com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinition) item).getName().trim();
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
    // The handle is cleared because the entry covers the whole project area, not one item.
    this.itemCacheItem.setItemHandle(null);
    this.itemCacheItem.setItemHandleId(null);
    this.itemCacheItem.setComplete();
    // Without append, old contents and platform entries are wiped before the new handles are
    // stored; with append, usage is added and the list and maps are merged.
    if (!this.append) {
      this.itemCacheItem.clear();
      this.itemCacheItem.clearPlatformEntry();
      this.itemCacheItem.setUsage(this.usage);
      // The platform entry is keyed by this.platform, which may be null; the query above does not
      // filter by platform.
      this.itemCacheItem.setPlatformEntry(this.platform, this.usage, itemList);
      if (this.itemCacheItem.hasItemList()) {
        this.itemCacheItem.setItemList(itemList);
      }
      if (this.itemCacheItem.hasItemMapByName()) {
        this.itemCacheItem.setItemMapByName(itemMapByName);
      }
      if (this.itemCacheItem.hasItemMapByUuid()) {
        this.itemCacheItem.setItemMapByUuid(itemMapByUuid);
      }
    } else {
      this.itemCacheItem.addUsage(this.usage);
      this.itemCacheItem.setPlatformEntry(this.platform, this.usage, itemList);
      if (this.itemCacheItem.hasItemList()) {
        this.itemCacheItem.addAllItemList(itemList);
      }
      if (this.itemCacheItem.hasItemMapByName()) {
        this.itemCacheItem.addAllItemMapByName(itemMapByName);
      }
      if (this.itemCacheItem.hasItemMapByUuid()) {
        this.itemCacheItem.addAllItemMapByUuid(itemMapByUuid);
      }
    }
    if (this.returnItemList) {
      this.itemList = itemList;
    }
    if (this.dbg.isDebug()) {
      Debug.leave(this.dbg, this.simpleName);
    }
    // Returns the loader so a Future identifies the finished load.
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
