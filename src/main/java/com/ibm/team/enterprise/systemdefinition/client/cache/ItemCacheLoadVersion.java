/*
 * Fills an ItemCacheItemVersion with version definitions from the repository, either every
 * definition of a project area or only a chosen subset. A caller sets append and usage through the
 * ICacheLoad setters, then either submits the object as a Callable, which only updates the cache,
 * or calls execute, which also hands back the list it loaded. In call, the list is cleaned of
 * nulls and indexed by trimmed name and by UUID string, as the cache item asks. It is then stored
 * in the cache item, either replacing its contents or added to them.
 */
package com.ibm.team.enterprise.systemdefinition.client.cache;

import com.ibm.team.build.extensions.common.debug.Debug;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.enterprise.systemdefinition.client.ISystemDefinitionModelClient;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinitionHandle;
import com.ibm.team.enterprise.systemdefinition.common.model.IVersionDefinition;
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

/*
 * Load the cache
 */
public class ItemCacheLoadVersion implements ICacheLoad, ICacheLoadExecute<IVersionDefinition>, Callable<ICacheLoad> {

    /**
     * Cache item that receives the results; its has flags decide which of the list, the name map
     * and the UUID map are built and stored.
     */
    final private ItemCacheItemVersion itemCacheItem;
    final private ITeamRepository repository;
    final private IProjectAreaHandle projectArea;
    final private ISystemDefinition.Platform platform;
    /**
     * This field and the five selectors below choose the load: when every one is null, call
     * fetches all definitions of the project area, otherwise it gathers only the ones given here,
     * and any number of them may be combined.
     */
    final private IVersionDefinition definition;
    final private List<IVersionDefinition> definitionList;
    final private ISystemDefinitionHandle definitionHandle;
    final private List<ISystemDefinitionHandle> definitionHandleList;
    final private String definitionUuid;
    final private List<String> definitionUuidList;

    /**
     * Chooses, for the full load only, between replacing the cache contents (false, the default)
     * and adding to them; the selector-driven load always adds.
     */
    private boolean append;
    private int usage;
    {
        // Stays -1 unless setUsage is called before call; it is passed to the cache item's usage
        // and platform entry on the full load only.
        usage = -1;
    }

    /**
     * Set only by execute, so a plain call through an executor leaves itemList null.
     */
    private boolean returnItemList;
    private List<IVersionDefinition> itemList;

    final private IDebugger dbg;
    final private String simpleName;
    /**
     * A NullProgressMonitor, so the repository calls made here report progress nowhere.
     */
    final private IProgressMonitor monitor;

    /**
     * Construct an {@code ItemCacheLoadVersion}.
     */
    public ItemCacheLoadVersion(final ITeamRepository repository, final IProjectAreaHandle projectArea,
                                final ISystemDefinition.Platform platform, final ItemCacheItemVersion itemCacheItem, final IVersionDefinition definition, final List<IVersionDefinition> definitionList, final ISystemDefinitionHandle definitionHandle,
                                final List<ISystemDefinitionHandle> definitionHandleList, final String definitionUuid, final List<String> definitionUuidList, final IDebugger dbg) {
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
        this.monitor = new NullProgressMonitor();
    }

    /**
     * Return cache list contents.
     *
     * @return list of cache items
     * @throws TeamRepositoryException
     */
    @Override
    public List<IVersionDefinition> execute() throws TeamRepositoryException {
        // Must be set before call so that call keeps its list in itemList for the return below.
        this.returnItemList = true;
        try {
            call();
        }
        catch (final Exception e) {
            // Any failure in call, a TeamRepositoryException included, reaches the caller wrapped
            // in a new TeamRepositoryException.
            throw new TeamRepositoryException(e);
        }
        return this.itemList;
    }

    /**
     * Picks a full or partial load by the six selectors, builds the maps, writes to the cache
     * item, and returns itself so a Future yields the finished loader.
     */
    @Override
    public ICacheLoad call() throws Exception {
        if (this.dbg.isDebug()) {
            Debug.enter(this.dbg, new String[] { this.simpleName });
        }

        // review if full or partial load
        if ((this.definition == null) && (this.definitionList == null) && (this.definitionHandle == null) && (this.definitionHandleList == null) && (this.definitionUuid == null) && (this.definitionUuidList == null)) {

            // obtain system definition client service
            final ISystemDefinitionModelClient systemDefinitionClient = (ISystemDefinitionModelClient)this.repository.getClientLibrary(ISystemDefinitionModelClient.class);

            // fetch entire system definition model
            List<IVersionDefinition> itemList = null;
            // A null platform and zos both fetch every version definition of the project area with
            // the same arguments; any other platform yields an empty list, so a full non-append
            // load for it leaves the cache empty.
            if (this.platform == null) {
                itemList = systemDefinitionClient.findSystemDefinitionsComplete(IVersionDefinition.ITEM_TYPE, this.projectArea, -1, false, this.monitor);
            }
            else if (this.platform.equals(ISystemDefinition.Platform.zos)) {
                itemList = systemDefinitionClient.findSystemDefinitionsComplete(IVersionDefinition.ITEM_TYPE, this.projectArea, -1, false, this.monitor);
            }
            else {
                itemList = new ArrayList<>();
            }
            // removeAll with a singleton drops every null occurrence, not just the first, so the
            // loop below can dereference each item.
            itemList.removeAll(Collections.singleton(null));  // remove null entries

            // create maps
            final Map<String, IVersionDefinition> itemMapByName = new HashMap<>();
            final Map<String, IVersionDefinition> itemMapByUuid = new HashMap<>();
            for (final IVersionDefinition item : itemList) {
                if (this.itemCacheItem.hasItemMapByName()) {
                    // Names are trimmed before use as keys, and a later item with the same trimmed
                    // name replaces an earlier one; for example " A" then "A" leave only the
                    // second under key "A".
                    final String itemName = item.getName().trim();
                    itemMapByName.put(itemName, item);
                }
                if (this.itemCacheItem.hasItemMapByUuid()) {
                    // Keyed by the UUID string of the item id, so a definition listed twice keeps
                    // one entry.
                    final String itemUuid = item.getItemId().getUuidValue();
                    itemMapByUuid.put(itemUuid, item);
                }
            }

            // cache values common
            this.itemCacheItem.setRepository(this.repository);
            // Repository and project area are stored both as objects and as UUID strings, while
            // the single item handle and its id are reset to null.
            this.itemCacheItem.setRepositoryId(this.repository.getId().getUuidValue());
            this.itemCacheItem.setProcessArea(this.projectArea);
            this.itemCacheItem.setProcessAreaId(this.projectArea.getItemId().getUuidValue());
            this.itemCacheItem.setItemHandle(null);
            this.itemCacheItem.setItemHandleId(null);
            // Marks the cache as holding the complete set, in contrast to setPartial on the
            // selector path.
            this.itemCacheItem.setComplete();

            // review the manner of update
            if (!this.append) {
                // full reload: clear, set components
                this.itemCacheItem.clear();                                                        // clear item cache
                // Order matters: the cache and platform entry are cleared before usage and the new
                // platform entry are set, so nothing from an earlier load survives.
                this.itemCacheItem.clearPlatformEntry();                                           // clear platform entry
                this.itemCacheItem.setUsage(this.usage);                                           // update usage
                this.itemCacheItem.setPlatformEntry(this.platform, this.usage, itemList);  // update platform entry
                if (this.itemCacheItem.hasItemList()) {
                    this.itemCacheItem.setItemList(itemList);
                }
                if (this.itemCacheItem.hasItemMapByName()) {
                    this.itemCacheItem.setItemMapByName(itemMapByName);
                }
                if (this.itemCacheItem.hasItemMapByUuid()) {
                    this.itemCacheItem.setItemMapByUuid(itemMapByUuid);
                }
            }
            else {
                // partial reload: accumulate, add components
                this.itemCacheItem.addUsage(this.usage);
                // Here usage is added to rather than set, and the list and maps are merged into
                // the existing contents; the platform entry is still set from this load's list
                // alone.
                this.itemCacheItem.setPlatformEntry(this.platform, this.usage, itemList);    // update platform entry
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

            // return list
            if (this.returnItemList) {
                // Only execute sees this; after a plain call the list stays local.
                this.itemList = itemList;
            }

        }
        else {

            // obtain system definition client service
            final ISystemDefinitionModelClient systemDefinitionClient = (ISystemDefinitionModelClient)this.repository.getClientLibrary(ISystemDefinitionModelClient.class);

            // fetch partial system definitions model
            final List<IVersionDefinition> itemList = new ArrayList<>();
            // Items are gathered in selector order: the given object, the given list, the fetched
            // handle, the fetched handle list, then the UUID and the UUID list; this order decides
            // which item wins a duplicate name in the map below.
            if (this.definition != null) {
                itemList.add(this.definition);
            }
            if (this.definitionList != null) {
                itemList.addAll(this.definitionList);
            }
            if (this.definitionHandle != null) {
                // One repository fetch for the single handle; the result is cast because the
                // client returns the general definition type.
                itemList.add((IVersionDefinition)systemDefinitionClient.fetchSystemDefinitionComplete(this.definitionHandle, false, this.monitor));
            }
            if (this.definitionHandleList != null) {
                itemList.addAll(systemDefinitionClient.fetchSystemDefinitionsComplete(this.definitionHandleList, false, this.monitor));
            }

            if (this.definitionUuid != null) {
                // The UUID string is turned into a version-definition handle, with a null second
                // argument, and fetched the same way as a handle.
                itemList.add((IVersionDefinition)systemDefinitionClient.fetchSystemDefinitionComplete((ISystemDefinitionHandle)IVersionDefinition.ITEM_TYPE.createItemHandle(UUID.valueOf(this.definitionUuid), null), false, this.monitor));
            }
            if (this.definitionUuidList != null) {
                final List<ISystemDefinitionHandle> systemDefinitionHandles = new ArrayList<>();
                for (final String uuid : this.definitionUuidList) {
                    // All handles are built first, so the UUID list is fetched in one batch call
                    // rather than one by one.
                    systemDefinitionHandles.add((ISystemDefinitionHandle)IVersionDefinition.ITEM_TYPE.createItemHandle(UUID.valueOf(uuid), null));
                }
                itemList.addAll(systemDefinitionClient.fetchSystemDefinitionsComplete(systemDefinitionHandles, false, this.monitor));
            }
            // Drops nulls from every source, including fetches that returned null.
            itemList.removeAll(Collections.singleton(null));  // remove null entries

            // create maps
            final Map<String, IVersionDefinition> itemMapByName = new HashMap<>();
            final Map<String, IVersionDefinition> itemMapByUuid = new HashMap<>();
            for (final IVersionDefinition item : itemList) {
                if (this.itemCacheItem.hasItemMapByName()) {
                    // Same keying as the full load: trimmed names, with the later duplicate
                    // replacing the earlier.
                    final String itemName = item.getName().trim();
                    itemMapByName.put(itemName, item);
                }
                if (this.itemCacheItem.hasItemMapByUuid()) {
                    final String itemUuid = item.getItemId().getUuidValue();
                    itemMapByUuid.put(itemUuid, item);
                }
            }

            // cache values common
            this.itemCacheItem.setRepository(this.repository);
            this.itemCacheItem.setRepositoryId(this.repository.getId().getUuidValue());
            this.itemCacheItem.setProcessArea(this.projectArea);
            this.itemCacheItem.setProcessAreaId(this.projectArea.getItemId().getUuidValue());
            this.itemCacheItem.setItemHandle(null);
            this.itemCacheItem.setItemHandleId(null);
            // This path never clears, never touches usage or the platform entry, and ignores
            // append: it always merges into whatever the cache holds and marks it partial.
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

            // return list
            if (this.returnItemList) {
                this.itemList = itemList;
            }
        }

        if (this.dbg.isDebug()) {
            Debug.leave(this.dbg, new String[] { this.simpleName });
        }
        // Returning this lets an executor's Future hand back the loader itself.
        return this;
    }

    //
    // ICacheLoad
    //

    @Override
    public final void setAppend(final boolean append) {
        // Read only by the full-load path of call, so it must be set before call runs.
        this.append = append;
    }

    @Override
    public final void setUsage(final int usage) {
        // Same rule as append: set before call, or the default -1 is used.
        this.usage = usage;
    }
}
