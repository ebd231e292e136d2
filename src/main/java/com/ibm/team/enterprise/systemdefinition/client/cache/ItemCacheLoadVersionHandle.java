/*
 * Fills an ItemCacheItemVersionHandle with every version definition of a project area, as bare
 * handles or, when names are needed, as small-profile items. It follows the same protocol as the
 * item loader's full load: call setAppend and setUsage before call, and use execute to get the
 * list back as well. The fetched list is indexed by trimmed name and by UUID string as the cache
 * item asks, then either replaces the cache contents or is merged into them.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

/*
 * Load the cache
 */
public class ItemCacheLoadVersionHandle implements ICacheLoad, ICacheLoadExecute<ISystemDefinitionHandle>, Callable<ICacheLoad> {

    /**
     * Its hasItemMapByName flag decides both what is fetched and whether names are read.
     */
    final private ItemCacheItemVersionHandle itemCacheItem;
    final private ITeamRepository repository;
    final private IProjectAreaHandle projectArea;
    /**
     * Used only when writing the platform entry; the fetch itself does not depend on it.
     */
    final private ISystemDefinition.Platform platform;

    private boolean append;
    private int usage;
    {
        // Default usage until setUsage is called.
        usage = -1;
    }

    /**
     * Set only by execute; through a plain call itemList stays null.
     */
    private boolean returnItemList;
    private List<ISystemDefinitionHandle> itemList;

    final private IDebugger dbg;
    final private String simpleName;
    final private IProgressMonitor monitor;

    /**
     * Construct an {@code ItemCacheLoadVersionHandle}.
     */
    public ItemCacheLoadVersionHandle(final ITeamRepository repository, final IProjectAreaHandle projectArea,
                                      final ISystemDefinition.Platform platform, final ItemCacheItemVersionHandle itemCacheItem, final IDebugger dbg) {
        this.repository = repository;
        this.projectArea = projectArea;
        this.platform = platform;
        this.itemCacheItem = itemCacheItem;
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
    public List<ISystemDefinitionHandle> execute() throws TeamRepositoryException {
        // Set before call so the list is kept for the return below.
        this.returnItemList = true;
        try {
            call();
        }
        catch (final Exception e) {
            // Every exception from call, TeamRepositoryException included, is wrapped once more.
            throw new TeamRepositoryException(e);
        }
        return this.itemList;
    }

    /**
     * Always performs a full load of the project area; this class has no selectors for partial
     * loads.
     */
    @Override
    public ICacheLoad call() throws Exception {
        if (this.dbg.isDebug()) {
            Debug.enter(this.dbg, new String[] { this.simpleName });
        }

        // obtain system definition client service
        final ISystemDefinitionModelClient systemDefinitionClient = (ISystemDefinitionModelClient)this.repository.getClientLibrary(ISystemDefinitionModelClient.class);

        // fetch entire system definition model; names need the small profile, otherwise handles suffice
        List<ISystemDefinitionHandle> itemList = null;
        if (this.itemCacheItem.hasItemMapByName()) {
            // A name needs the item itself, so definitions are fetched with the small profile and
            // copied into a new ArrayList; without a name map, bare handles are enough.
            itemList = new ArrayList<>(systemDefinitionClient.findSystemDefinitions(IVersionDefinition.ITEM_TYPE, this.projectArea, -1, false, Arrays.asList(com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinition.SMALL_PROFILE), this.monitor));
        }
        else {
            itemList = systemDefinitionClient.findSystemDefinitionHandles(IVersionDefinition.ITEM_TYPE, this.projectArea, -1, false, this.monitor);
        }

        // create maps
        final Map<String, ISystemDefinitionHandle> itemMapByName = new HashMap<>();
        final Map<String, ISystemDefinitionHandle> itemMapByUuid = new HashMap<>();
        for (final ISystemDefinitionHandle item : itemList) {
            if (this.itemCacheItem.hasItemMapByName()) {
                // The cast runs only when hasItemMapByName is true, the same condition under which
                // items rather than bare handles were fetched; a later duplicate of the trimmed
                // name replaces the earlier.
                final String itemName = ((com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinition)item).getName().trim();
                itemMapByName.put(itemName, item);
            }
            if (this.itemCacheItem.hasItemMapByUuid()) {
                // UUID keys come from the handle's item id, so they work on both fetch paths.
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
        // Marks the cache complete, after storing repository and project area as objects and as
        // UUID strings and resetting the single item handle fields to null.
        this.itemCacheItem.setComplete();

        // review the manner of update
        if (!this.append) {
            // full reload: clear, set components
            this.itemCacheItem.clear();                                                        // clear item cache
            // Clearing comes before usage and the platform entry are set, so a reload leaves
            // nothing from earlier loads.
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
            // Append adds to usage and merges the list and maps, but the platform entry is still
            // set from this load's list.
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
            this.itemList = itemList;
        }

        if (this.dbg.isDebug()) {
            Debug.leave(this.dbg, new String[] { this.simpleName });
        }
        // Returning this lets a Future yield the loader.
        return this;
    }

    //
    // ICacheLoad
    //

    @Override
    public final void setAppend(final boolean append) {
        // Read by call to choose between replacing and merging, so set it before submitting.
        this.append = append;
    }

    @Override
    public final void setUsage(final int usage) {
        this.usage = usage;
    }
}
