package com.ibm.team.enterprise.systemdefinition.client.cache;

import com.ibm.team.build.extensions.common.ItemArrayList;
import com.ibm.team.build.extensions.common.util.Verification;
import com.ibm.team.enterprise.internal.systemdefinition.client.nls.Messages;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinitionHandle;
import com.ibm.team.process.common.IProcessAreaHandle;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.util.NLS;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>ItemCacheItemDatasetHandle provides an implementation for ISystemDefinitionHandle objects.</p>
 */
public class ItemCacheItemDatasetHandle implements ICacheItem<ISystemDefinitionHandle>, ICachePlatform<ISystemDefinitionHandle> {

    /*
     * Fields
     */

    private ITeamRepository repository;
    private IProcessAreaHandle processArea;
    private IItemHandle itemHandle;
    private String repositoryId;
    private String processAreaId;
    private String itemHandleId;
    private boolean partial;
    private boolean standard;
    private boolean complete;
    /**
     * Fixed at construction. Each collection field below exists only when its flag is true and
     * stays null otherwise, so every method tests the flag before touching the collection.
     */
    private final boolean hasItemList;
    private final boolean hasItemMapByName;
    private final boolean hasItemMapByUuid;
    private ItemArrayList<ISystemDefinitionHandle> itemList;
    private Map<String, ISystemDefinitionHandle> itemMapByName;
    private Map<String, ISystemDefinitionHandle> itemMapByUuid;

    /**
     * Usage codes recorded for this cache instance.
     */
    private final Set<Integer> usages = new HashSet<Integer>();
    /**
     * For each platform, a map from usage code to the handle list cached for that usage. It is a
     * plain HashMap, and no method here locks it.
     */
    private final Map<ISystemDefinition.Platform, Map<Integer, List<ISystemDefinitionHandle>>> platformLists = new HashMap<ISystemDefinition.Platform, Map<Integer, List<ISystemDefinitionHandle>>>();

    /**
     * <p>Create an ItemCacheItemDatasetHandle instance.</p>
     * 
     * @param hasItemList <code>true</code> to include the itemList field.
     * @param hasItemMapByName <code>true</code> to include the itemMapByName field.
     * @param hasItemMapByUuid <code>true</code> to include the itemMapByUuid field.
     * 
     * @throws TeamRepositoryException when hasItemList, hasItemMapByName and
     * hasItemMapByUuid are all false.
     */
    public ItemCacheItemDatasetHandle(boolean hasItemList, boolean hasItemMapByName, boolean hasItemMapByUuid)
    throws TeamRepositoryException {
        this.hasItemList = hasItemList;
        this.hasItemMapByName = hasItemMapByName;
        this.hasItemMapByUuid = hasItemMapByUuid;

        /*
         * Validate the arguments
         */
        if(this.hasItemList == false
                && this.hasItemMapByName == false
                && this.hasItemMapByUuid == false) {
            // A cache with all three collections disabled could hold nothing, so it is rejected.
            throw new TeamRepositoryException(NLS.bind(Messages.ITEMCACHE_ITEM_EMPTY, getClass().getSimpleName()));
        }

        /*
         * Initialise the cache
         */
        if(this.hasItemList == true) {
            this.itemList = new ItemArrayList<ISystemDefinitionHandle>();
        }
        if(this.hasItemMapByName == true) {
            this.itemMapByName = Collections.synchronizedMap(new HashMap<String, ISystemDefinitionHandle>());
        }
        if(this.hasItemMapByUuid == true) {
            this.itemMapByUuid = Collections.synchronizedMap(new HashMap<String, ISystemDefinitionHandle>());
        }
    }

    /* ***************************************************
     * ISystemDefinitionHandle Specific Methods
     */

    public final void addUsage(final int usage) {
        // Usages form a set, so adding the same value twice has no effect. addUsage accumulates
        // values, while setUsage replaces them.
        usages.add(usage);
    }

    public final boolean hasUsage(final int usage) {
        return usages.contains(usage);
    }

    public final void setUsage(final int usage) {
        // Clearing first leaves exactly this one usage recorded.
        usages.clear();
        usages.add(usage);
    }

    @Override
    public final List<ISystemDefinitionHandle> getPlatformEntry(final ISystemDefinition.Platform platform, final Integer usage) {
        // Null comes back when the platform is unknown, when the usage is unknown, or when null
        // was stored. Use hasPlatformEntry to tell these cases apart.
        if (platformLists.containsKey(platform)) {
            return platformLists.get(platform).get(usage);
        }
        return null;
    }

    @Override
    public final void clearPlatformEntry() {
        platformLists.clear();
    }

    @Override
    public final boolean hasPlatformEntry(final ISystemDefinition.Platform platform) {
        return platformLists.containsKey(platform);
    }

    @Override
    public final boolean hasPlatformEntry(final ISystemDefinition.Platform platform, final Integer usage) {
        if (platformLists.containsKey(platform)) {
            return platformLists.get(platform).containsKey(usage);
        }
        return false;
    }

    @Override
    public final void setPlatformEntry(final ISystemDefinition.Platform platform, final Integer usage, final List<ISystemDefinitionHandle> items) {
        // The per-platform map is created on first use. A later call with the same platform and
        // usage overwrites that entry.
        if (!platformLists.containsKey(platform)) {
            platformLists.put(platform, new HashMap<Integer, List<ISystemDefinitionHandle>>());
        }
        // The caller's list is stored as given, so later changes to it show through this cache.
        platformLists.get(platform).put(usage, items);
    }

    /* ***************************************************
     * ICacheItem Accessor Methods
     */

    /**
     * @return Returns the repository.
     */
    @Override
    public final ITeamRepository getRepository() {
        return repository;
    }

    /**
     * @return Returns the processArea.
     */
    @Override
    public final IProcessAreaHandle getProcessArea() {
        return processArea;
    }

    /**
     * @return Returns the itemHandle.
     */
    @Override
    public final IItemHandle getItemHandle() {
        return itemHandle;
    }

    /**
     * @return Returns the repositoryId.
     */
    @Override
    public final String getRepositoryId() {
        return repositoryId;
    }

    /**
     * @return Returns the processAreaId.
     */
    @Override
    public final String getProcessAreaId() {
        return processAreaId;
    }

    /**
     * @return Returns the itemHandleId.
     */
    @Override
    public final String getItemHandleId() {
        return itemHandleId;
    }

    /**
     * @return Returns the itemList.
     */
    @Override
    public final List<?> getList() {
        // Returns the live cached list, not a copy, and null when the list is disabled. Iterate it
        // only while holding its monitor, or use toItemList for a snapshot.
        return itemList;
    }

    /**
     * @return Returns the itemList.
     */
    @Override
    public final List<ISystemDefinitionHandle> getItemList() {
        return itemList;
    }

    /**
     * @return Returns the itemMapByName.
     */
    @Override
    public final Map<String, ISystemDefinitionHandle> getItemMapByName() {
        // Returns the live map, or null when it is disabled. Iterating its values requires
        // synchronizing on the map.
        return itemMapByName;
    }

    /**
     * @return Returns the itemMapByUuid.
     */
    @Override
    public final Map<String, ISystemDefinitionHandle> getItemMapByUuid() {
        // Returns the live map, or null when it is disabled. Iterating its values requires
        // synchronizing on the map.
        return itemMapByUuid;
    }

    /* ***************************************************
     * ICacheItem Retrieval Methods
     */

    /**
     * <p>Get an ISystemDefinitionHandle for the specified ISystemDefinitionHandle argument.</p>
     * 
     * @param item An ISystemDefinitionHandle argument to identify the required ISystemDefinitionHandle.<br>
     * <custom>
     * The identity attributes of the argument must be populated and match
     * the identifier attributes of the ISystemDefinitionHandle required.
     * </custom>
     * 
     * @return The ISystemDefinitionHandle or <code>null</code>.
     */
    @Override
    public final ISystemDefinitionHandle get(final ISystemDefinitionHandle item) {
        ISystemDefinitionHandle result = null;

        // One collection is picked by priority: the list, then the name map, then the UUID map.
        // Only that one is consulted, even if another enabled collection holds the item.
        if(hasItemList == true) {
            result = getItemList(item);
        } else if(hasItemMapByName == true) {
            result = getItemMapByName(item);
        } else {
            result = getItemMapByUuid(item);
        }

        return result;
    }

    /**
     * <p>Get an ISystemDefinitionHandle for the specified identifier argument.</p>
     * 
     * @param item A single identifier argument to identify the required ISystemDefinitionHandle.<br>
     * <custom>
     * The single identifier argument may be a name or uuid.
     * </custom>
     * 
     * @return The ISystemDefinitionHandle or <code>null</code>.
     */
    @Override
    public final ISystemDefinitionHandle get(final String item) {
        // Verification.isUUID routes the string. A name that passes that check is looked up as a
        // UUID and never as a name.
        if(Verification.isUUID(item) == true) {
            return getUuid(item);
        } else {
            return getName(item);
        }
    }

    /**
     * <p>Get an ISystemDefinitionHandle for the specified name argument.</p>
     * 
     * @param name A name argument to identify the required ISystemDefinitionHandle.<br>
     * <custom>
     * The name attribute of the ISystemDefinitionHandle required.
     * </custom>
     * 
     * @return The ISystemDefinitionHandle or <code>null</code>.
     */
    @Override
    public final ISystemDefinitionHandle getName(final String name) {
        ISystemDefinitionHandle result = null;

        // Without a name map this falls to getItemListByName, which always returns null.
        if(hasItemMapByName == true) {
            result = getItemMapByName(name);
        } else {
            result = getItemListByName(name);
        }

        return result;
    }

    /**
     * <p>Get an ISystemDefinitionHandle for the specified uuid argument.</p>
     * 
     * @param uuid The uuid argument to identify the required ISystemDefinitionHandle.<br>
     * <custom>
     * The uuid attribute of the ISystemDefinitionHandle required.
     * </custom>
     * 
     * @return The ISystemDefinitionHandle or <code>null</code>.
     */
    @Override
    public final ISystemDefinitionHandle getUuid(final String uuid) {
        ISystemDefinitionHandle result = null;

        // Without a UUID map this falls back to a linear scan of the list or, if there is no list,
        // of the name map values.
        if(hasItemMapByUuid == true) {
            result = getItemMapByUuid(uuid);
        } else {
            result = getItemListByUuid(uuid);
        }

        return result;
    }

    /**
     * <p>Get an ISystemDefinitionHandle at the specified list location.</p>
     * 
     * @param location An integer value identifying the required ISystemDefinitionHandle.<br>
     * <custom>
     * This must be a valid index into the list used by the itemList field.
     * </custom>
     * 
     * @return The ISystemDefinitionHandle or <code>null</code>.
     */
    @Override
    public final ISystemDefinitionHandle getItemList(int location) {
        ISystemDefinitionHandle result = null;

        if(hasItemList == true) {
            // Every access to itemList in this class holds the list's monitor. New code touching
            // the list should do the same, so reads never interleave with the clear and addAll in
            // setItemList.
            synchronized (itemList) {
                // Only the upper bound is checked. A location at or beyond the size gives null
                // instead of an exception, but a negative location is passed straight to the list.
                if(location < itemList.size()) {
                    result = itemList.get(location);
                }
            }
        }

        return  result;
    }

    /**
     * <p>Get an ISystemDefinitionHandle for the specified ISystemDefinitionHandle argument.</p>
     * 
     * @param item An ISystemDefinitionHandle argument to identify the required ISystemDefinitionHandle.<br>
     * <custom>
     * The identity attributes of the argument must be populated and match
     * the identifier attributes of the ISystemDefinitionHandle required.
     * </custom>
     * 
     * @return The ISystemDefinitionHandle or <code>null</code>.
     */
    @Override
    public final ISystemDefinitionHandle getItemList(final ISystemDefinitionHandle item) {
        ISystemDefinitionHandle result = null;

        if(hasItemList == true) {
            synchronized (itemList) {
                result = itemList.get(item);
            }
        }

        return result;
    }

    /**
     * <p>Get an ISystemDefinitionHandle for the specified name.</p>
     * 
     * @param name A name argument to identify the required ISystemDefinitionHandle.<br>
     * <custom>
     * This implementation provides a default return value of null as
     * no name attribute is available in ISystemDefinitionHandle.
     * </custom>
     * 
     * @return The ISystemDefinitionHandle or <code>null</code>.
     */
    @Override
    public final ISystemDefinitionHandle getItemListByName(String name) {
        // Always null; the list is never searched by name.
        ISystemDefinitionHandle result = null;

        return result;
    }

    /**
     * <p>Get an ISystemDefinitionHandle for the specified uuid.</p>
     * 
     * @param uuid The uuid argument to identify the required ISystemDefinitionHandle.<br>
     * <custom>
     * The uuid argument is used to match against the uuid attribute of the
     * ISystemDefinitionHandle objects cached either in the list or in the name map.
     * </custom>
     * 
     * @return The ISystemDefinitionHandle or <code>null</code>.
     */
    @Override
    public final ISystemDefinitionHandle getItemListByUuid(String uuid) {
        ISystemDefinitionHandle result = null;

        if(uuid != null) {
            // The list is preferred and the name map is scanned only when no list exists. The map
            // keys are not used; each value's item id is compared with the argument.
            if(hasItemList == true) {
                synchronized (itemList) {
                    for(ISystemDefinitionHandle item : itemList) {
                        if(uuid.equals(item.getItemId().getUuidValue())) {
                            result = item;
                            break;
                        }
                    }
                }
            } else if(hasItemMapByName == true) {
                // Iterating a view of a synchronizedMap needs a lock on the map itself. Single
                // get, put, remove and containsKey calls are already atomic and need no block.
                synchronized (itemMapByName) {
                    for(ISystemDefinitionHandle item : itemMapByName.values()) {
                        if(uuid.equals(item.getItemId().getUuidValue())) {
                            result = item;
                            break;
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * <p>Get an ISystemDefinitionHandle for the specified name argument.</p>
     * 
     * @param name A name argument to identify the required ISystemDefinitionHandle.<br>
     * <custom>
     * The name attribute of the ISystemDefinitionHandle required.
     * </custom>
     * 
     * @return The ISystemDefinitionHandle or <code>null</code>.
     */
    @Override
    public final ISystemDefinitionHandle getItemMapByName(String name) {
        ISystemDefinitionHandle result = null;

        if(hasItemMapByName == true) {
            result = itemMapByName.get(name);
        }

        return result;
    }

    /**
     * <p>Get an ISystemDefinitionHandle for the specified ISystemDefinitionHandle argument.</p>
     * 
     * @param itemArg An ISystemDefinitionHandle argument to identify the required ISystemDefinitionHandle.<br>
     * <custom>
     * The identity attributes of the argument must be populated and match
     * the identifier attributes of the ISystemDefinitionHandle required.
     * </custom>
     * 
     * @return The ISystemDefinitionHandle or <code>null</code>.
     */
    @Override
    public final ISystemDefinitionHandle getItemMapByName(ISystemDefinitionHandle itemArg) {
        ISystemDefinitionHandle result = null;

        if(hasItemMapByName == true) {
            synchronized (itemMapByName) {
                for(ISystemDefinitionHandle item : itemMapByName.values()) {
                    // Here sameItemId is called on the argument, so itemArg must not be null even
                    // when the map is empty of matches.
                    if(itemArg.sameItemId(item)) {
                        result = item;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * <p>Get an ISystemDefinitionHandle for the specified uuid argument.</p>
     * 
     * @param uuid The uuid argument to identify the required ISystemDefinitionHandle.<br>
     * <custom>
     * The uuid attribute of the ISystemDefinitionHandle required.
     * </custom>
     * 
     * @return The ISystemDefinitionHandle or <code>null</code>.
     */
    @Override
    public final ISystemDefinitionHandle getItemMapByUuid(String uuid) {
        ISystemDefinitionHandle result = null;

        if(hasItemMapByUuid == true) {
            result = itemMapByUuid.get(uuid);
        }

        return result;
    }

    /**
     * <p>Get an ISystemDefinitionHandle for the specified ISystemDefinitionHandle argument.</p>
     * 
     * @param itemArg An ISystemDefinitionHandle argument to identify the required ISystemDefinitionHandle.<br>
     * <custom>
     * The identity attributes of the argument must be populated and match
     * the identifier attributes of the ISystemDefinitionHandle required.
     * </custom>
     * 
     * @return The ISystemDefinitionHandle or <code>null</code>.
     */
    @Override
    public final ISystemDefinitionHandle getItemMapByUuid(ISystemDefinitionHandle itemArg) {
        ISystemDefinitionHandle result = null;

        if(hasItemMapByUuid == true) {
            synchronized (itemMapByUuid) {
                for(ISystemDefinitionHandle item : itemMapByUuid.values()) {
                    if(itemArg.sameItemId(item)) {
                        result = item;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /* ***************************************************
     * ICacheItem Verification Methods
     */

    /**
     * @return <code>true</code> when the repository field is not null
     */
    @Override
    public final boolean hasRepository() {
        if(repository != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return <code>true</code> when the processArea field is not null
     */
    @Override
    public final boolean hasProcessArea() {
        if(processArea != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return <code>true</code> when the itemHandle field is not null
     */
    @Override
    public final boolean hasItemHandle() {
        if(itemHandle != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return <code>true</code> when the repositoryId field is not null
     */
    @Override
    public final boolean hasRepositoryId() {
        if(repositoryId != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return <code>true</code> when the processAreaId field is not null
     */
    @Override
    public final boolean hasProcessAreaId() {
        if(processAreaId != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return <code>true</code> when the itemHandleId field is not null
     */
    @Override
    public final boolean hasItemHandleId() {
        if(itemHandleId != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return <code>true</code> when the itemList field is not null
     */
    @Override
    public final boolean hasItemList() {
        return hasItemList;
    }

    /**
     * @return <code>true</code> when the itemMapByName field is not null
     */
    @Override
    public final boolean hasItemMapByName() {
        return hasItemMapByName;
    }

    /**
     * @return <code>true</code> when the itemMapByUuid field is not null
     */
    @Override
    public final boolean hasItemMapByUuid() {
        return hasItemMapByUuid;
    }

    /**
     * @return the partial
     */
    @Override
    public final boolean isPartial() {
        return partial;
    }

    /**
     * @return the standard
     */
    @Override
    public final boolean isStandard() {
        return standard;
    }

    /**
     * @return the complete
     */
    @Override
    public final boolean isComplete() {
        return complete;
    }

    /**
     * @return <code>true</code> when the lists are empty
     */
    @Override
    public final boolean isEmpty() {
        // A disabled collection counts as empty, so a cache with nothing enabled is always empty.
        if(isItemListEmpty() == true
                && isItemMapByNameEmpty() == true
                && isItemMapByUuidEmpty() == true) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return <code>true</code> when the list is empty
     */
    @Override
    public final boolean isItemListEmpty() {
        boolean result = true;

        if(hasItemList == true) {
            synchronized (itemList) {
                result = (itemList.size() == 0);
            }
        }

        return result;
    }

    /**
     * @return <code>true</code> when the map is empty
     */
    @Override
    public final boolean isItemMapByNameEmpty() {
        // Size on a synchronized map is atomic, so no explicit lock is needed.
        return (hasItemMapByName == true ? (itemMapByName.size() == 0) : true);
    }

    /**
     * @return <code>true</code> when the map is empty
     */
    @Override
    public final boolean isItemMapByUuidEmpty() {
        return (hasItemMapByUuid == true ? (itemMapByUuid.size() == 0) : true);
    }

    /* ***************************************************
     * ICacheItem Update Interface
     */

    /**
     * @param repository the repository to set
     */
    @Override
    public final void setRepository(ITeamRepository repository) {
        this.repository = repository;
    }

    /**
     * @param processArea the processArea to set
     */
    @Override
    public final void setProcessArea(IProcessAreaHandle processArea) {
        this.processArea = processArea;
    }

    /**
     * @param itemHandle the itemHandle to set
     */
    @Override
    public final void setItemHandle(IItemHandle itemHandle) {
        this.itemHandle = itemHandle;
    }

    /**
     * @param repositoryId the repositoryId to set
     */
    @Override
    public final void setRepositoryId(String repositoryId) {
        this.repositoryId = repositoryId;
    }

    /**
     * @param processAreaId the processAreaId to set
     */
    @Override
    public final void setProcessAreaId(String processAreaId) {
        this.processAreaId = processAreaId;
    }

    /**
     * @param itemHandleId the itemHandleId to set
     */
    @Override
    public final void setItemHandleId(String itemHandleId) {
        this.itemHandleId = itemHandleId;
    }

    /**
     * <p>Set the partial flag and clear the others.</p>
     */
    @Override
    public final void setPartial() {
        // After any of the three setters exactly one flag is true. Before the first call all three
        // are false.
        this.partial = true;
        this.standard = false;
        this.complete = false;
    }

    /**
     * <p>Set the standard flag and clear the others.</p>
     */
    @Override
    public final void setStandard() {
        this.partial = false;
        this.standard = true;
        this.complete = false;
    }

    /**
     * <p>Set the complete flag and clear the others.</p>
     */
    @Override
    public final void setComplete() {
        this.partial = false;
        this.standard = false;
        this.complete = true;
    }

    /**
     * @param itemList the itemList to set
     */
    @Override
    public final void setItemList(List<ISystemDefinitionHandle> itemList) {
        if(hasItemList == true) {
            // The list is refilled in place rather than replaced, so a reference obtained earlier
            // from getItemList sees the new contents. Clear and addAll run under one lock, so
            // other locked readers never see a half-filled list.
            synchronized (this.itemList) {
                this.itemList.clear();
                this.itemList.addAll(itemList);
            }
        }
    }

    /**
     * @param itemMapByName the itemMapByName to set
     */
    @Override
    public final void setItemMapByName(Map<String, ISystemDefinitionHandle> itemMapByName) {
        if(hasItemMapByName == true) {
            // Same in-place refill as setItemList. Holding the map's lock makes clear and putAll
            // one step for other code synchronized on the map.
            synchronized (this.itemMapByName) {
                this.itemMapByName.clear();
                this.itemMapByName.putAll(itemMapByName);
            }
        }
    }

    /**
     * @param itemMapByUuid the itemMapByUuid to set
     */
    @Override
    public final void setItemMapByUuid(Map<String, ISystemDefinitionHandle> itemMapByUuid) {
        if(hasItemMapByUuid == true) {
            // Same in-place refill as setItemMapByName, under the UUID map's lock.
            synchronized (this.itemMapByUuid) {
                this.itemMapByUuid.clear();
                this.itemMapByUuid.putAll(itemMapByUuid);
            }
        }
    }

    /**
     * @return the itemList
     */
    @Override
    public final List<ISystemDefinitionHandle> toItemList() {
        List<ISystemDefinitionHandle> result = null;

        if(hasItemList == true) {
            synchronized (this.itemList) {
                // The copy is taken under the lock, so the snapshot is consistent and later cache
                // changes do not affect it. A disabled list gives null, not an empty list.
                result = new ItemArrayList<ISystemDefinitionHandle>(this.itemList);
            }
        }

        return result;
    }

    /**
     * @return the itemMapByName
     */
    @Override
    public final Map<String, ISystemDefinitionHandle> toItemMapByName() {
        Map<String, ISystemDefinitionHandle> result = null;

        if(hasItemMapByName == true) {
            // A disabled map gives null, not an empty map.
            synchronized (this.itemMapByName) {
                result = new HashMap<String, ISystemDefinitionHandle>(this.itemMapByName);
            }
        }

        return result;
    }

    /**
     * @return the itemMapByUuid
     */
    @Override
    public final Map<String, ISystemDefinitionHandle> toItemMapByUuid() {
        Map<String, ISystemDefinitionHandle> result = null;

        if(hasItemMapByUuid == true) {
            synchronized (this.itemMapByUuid) {
                result = new HashMap<String, ISystemDefinitionHandle>(this.itemMapByUuid);
            }
        }

        return result;
    }

    /* ***************************************************
     * ICacheItem Mapping Interface
     */

    /**
     * <p>Add the specified ISystemDefinitionHandle argument into the cache map.</p>
     * 
     * @param item The ISystemDefinitionHandle to add
     */
    @Override
    public final void add(ISystemDefinitionHandle item) {
        // The item goes into every enabled collection. When either map is enabled, the item and
        // its item id are dereferenced to build the key.
        if(hasItemList == true) {
            addItemList(item);
        }
        if(hasItemMapByName == true) {
            // Name map entries added here are keyed by the UUID value, not by a name, so getName
            // and containsName find them only when given that UUID string; other keys can only
            // come through addItemMapByName or addAllItemMapByName.
            addItemMapByName(item.getItemId().getUuidValue(), item);
        }
        if(hasItemMapByUuid == true) {
            addItemMapByUuid(item.getItemId().getUuidValue(), item);
        }
    }

    /**
     * <p>Add the specified ISystemDefinitionHandle argument into the cache list.</p>
     * 
     * @param item The ISystemDefinitionHandle to add<br>
     * 
     * <custom>
     * If an item with the same identity exists, the
     * argument replaces the existing entry.
     * </custom>
     * 
     * @return true if the list changed as a result of the operation.
     */
    @Override
    public final boolean addItemList(ISystemDefinitionHandle item) {
        boolean result = false;

        if(hasItemList == true) {
            synchronized (itemList) {
                // Any entry with the same identity is removed first, so the list holds no
                // duplicate. The new item always lands at the end, so replacing an item moves it.
                itemList.removeAny(item);

                result = itemList.add(item);
            }
        }

        return result;
    }

    /**
     * <p>Add the specified ISystemDefinitionHandle argument into the cache map.</p>
     * 
     * @param name The name of the ISystemDefinitionHandle
     * @param item The ISystemDefinitionHandle
     */
    @Override
    public final void addItemMapByName(String name, ISystemDefinitionHandle item) {
        if(hasItemMapByName == true) {
            // Put replaces any entry already stored under the same key.
            itemMapByName.put(name, item);
        }
    }

    /**
     * <p>Add the specified ISystemDefinitionHandle argument into the cache map.</p>
     * 
     * @param uuid The UUID of the ISystemDefinitionHandle
     * @param item The ISystemDefinitionHandle
     */
    @Override
    public final void addItemMapByUuid(String uuid, ISystemDefinitionHandle item) {
        if(hasItemMapByUuid == true) {
            itemMapByUuid.put(uuid, item);
        }
    }

    /**
     * <p>Add the ISystemDefinitionHandle argument collection to the cache list.</p>
     * 
     * @param items A collection of ISystemDefinitionHandle items<br>
     * 
     * <custom>
     * When adding any item which already exists in the list, the
     * list entry is replaced with the item from the argument collection.
     * </custom>
     * 
     * @return true if the list changed as a result of the operation
     */
    @Override
    public final boolean addAllItemList(List<ISystemDefinitionHandle> items) {
        boolean result = false;

        if(hasItemList == true) {
            synchronized (itemList) {
                for(ISystemDefinitionHandle item : items) {
                    // Existing matches are removed before addAll, so replaced entries move to the
                    // end in argument order. Duplicates within the argument itself are not
                    // filtered out.
                    if(itemList.contains(item) == true) {
                        itemList.removeAny(item);
                    }
                }

                result = itemList.addAll(items);
            }
        }

        return result;
    }

    /**
     * <p>Add the ISystemDefinitionHandle argument collection to the cache map.</p>
     * 
     * @param items A collection of ISystemDefinitionHandle items
     */
    @Override
    public final void addAllItemMapByName(Map<String, ISystemDefinitionHandle> items) {
        if(hasItemMapByName == true) {
            this.itemMapByName.putAll(items);
        }
    }

    /**
     * <p>Add the ISystemDefinitionHandle argument collection to the cache map.</p>
     * 
     * @param items A collection of ISystemDefinitionHandle items
     */
    @Override
    public final void addAllItemMapByUuid(Map<String, ISystemDefinitionHandle> items) {
        if(hasItemMapByUuid == true) {
            this.itemMapByUuid.putAll(items);
        }
    }

    /**
     * <p>Clear all item collections and platform entries.</p>
     * 
     * <custom>
     * All repository information is retained (i.e. repository, processArea et al).
     * </custom>
     */
    @Override
    public final void clear() {
        // Usages, the partial, standard and complete flags, and the repository fields survive
        // clear. Only the items and the platform entries are dropped.
        clearItemList();
        clearItemMapByName();
        clearItemMapByUuid();
        clearPlatformEntry();
    }

    /**
     * <p>Clear the list cache.</p>
     */
    @Override
    public final void clearItemList() {
        if(hasItemList == true) {
            synchronized (this.itemList) {
                this.itemList.clear();
            }
        }
    }

    /**
     * <p>Clear the map cache.</p>
     */
    @Override
    public final void clearItemMapByName() {
        if(hasItemMapByName == true) {
            // Clear on a synchronized map is atomic, so no explicit lock is needed.
            this.itemMapByName.clear();
        }
    }

    /**
     * <p>Clear the map cache.</p>
     */
    @Override
    public final void clearItemMapByUuid() {
        if(hasItemMapByUuid == true) {
            this.itemMapByUuid.clear();
        }
    }

    /**
     * <p>Returns true if the cache contains the specified ISystemDefinitionHandle argument.</p>
     * 
     * <custom>
     * The implementation searches based on the strongest relationship identifier and the
     * available objects, with a bias toward the ISystemDefinitionHandle identity attributes.
     * 
     * The search sequence is as follows:<br>
     * <ol><li>Search contents of the cache if available based on the available identifier attributes.
     *     </li>
     * </ol>
     * </custom>
     * 
     * @param item An ISystemDefinitionHandle object<br>
     * 
     * <custom>
     * The item identity attributes must be populated and match those in
     * the ISystemDefinitionHandle to be returned.
     * </custom>
     * 
     * @return <code>true</code> when an ISystemDefinitionHandle matching the argument is found
     */
    @Override
    public final boolean contains(ISystemDefinitionHandle item) {
        boolean result = false;

        // Same priority as get(handle): the list, then the name map, then the UUID map.
        if(hasItemList == true) {
            result = itemListContains(item);
        } else if(hasItemMapByName == true) {
            result = itemMapByNameContains(item);
        } else {
            result = itemMapByUuidContains(item);
        }

        return result;
    }

    /**
     * <p>Returns true if the cache contains the specified identifier argument.</p>
     * 
     * <custom>
     * The implementation searches based on the strongest relationship identifier and the
     * available objects, with a bias toward the ISystemDefinitionHandle identity attributes.
     * 
     * The search sequence is as follows:<br>
     * <ol><li>Search contents of the cache if available based on the available identifier attributes.
     *     </li>
     * </ol>
     * </custom>
     * 
     * @param item A single identifier argument<br>
     * 
     * <custom>
     * The identifier may be a name or uuid.
     * </custom>
     * 
     * @return <code>true</code> when an ISystemDefinitionHandle matching the argument is found
     */
    @Override
    public final boolean contains(String item) {
        // Same routing as get(String): a string that passes Verification.isUUID is never tried as
        // a name.
        if(Verification.isUUID(item) == true) {
            return containsUuid(item);
        } else {
            return containsName(item);
        }
    }

    /**
     * <p>Returns true if the cache contains the specified UUID argument.</p>
     * 
     * <custom>
     * The implementation searches based on the strongest relationship identifier and the
     * available objects, with a bias toward the ISystemDefinitionHandle identity attributes.
     * </custom>
     * 
     * @param item A single identifier argument<br>
     * 
     * <custom>
     * The argument must be an UUID object
     * </custom>
     * 
     * @return <code>true</code> when an ISystemDefinitionHandle matching the argument is found
     */
    @Override
    public final boolean contains(UUID item) {
        // Matching goes by the UUID value only, through containsUuid.
        return containsUuid(item.getUuidValue());
    }

    /**
     * <p>Returns true if the cache contains all of the specified argument collection.</p>
     * 
     * @param itemList A collection of identifiers<br>
     * 
     * <custom>
     * The argument must be one of ISystemDefinitionHandle, UUID or String objects.
     * </custom>
     * 
     * @return <code>true</code> when an ISystemDefinitionHandle matching the argument is found
     */
    @Override
    public final boolean containsAll(List<?> itemList) {
        boolean result = false;

        // A null or empty list returns false, not true.
        if(itemList != null && itemList.size() > 0) {
            boolean search = true;
            Iterator<?> iterator = itemList.iterator();
            Object next;

            // The first element alone decides how the whole list is matched. Every later element
            // is cast to that same type, so a mixed list fails with ClassCastException. For
            // strings, the first element also decides whether all entries are treated as UUIDs or
            // as names.
            if(itemList.get(0) instanceof ISystemDefinitionHandle) {
                // A null element ends the loop, so the result reflects only the elements before
                // it. A list whose first element is null matches no branch and returns false.
                while (search == true && iterator.hasNext() && (next = iterator.next()) != null) {
                    search = contains((ISystemDefinitionHandle)next);
                }
            } else if(itemList.get(0) instanceof UUID) {
                while (search == true && iterator.hasNext() && (next = iterator.next()) != null) {
                    search = contains((UUID)next);
                }
            } else if(itemList.get(0) instanceof String) {
                if(Verification.isUUID((String) itemList.get(0)) == true) {
                    while (search == true && iterator.hasNext() && (next = iterator.next()) != null) {
                        search = containsUuid((String)next);
                    }
                } else {
                    while (search == true && iterator.hasNext() && (next = iterator.next()) != null) {
                        search = containsName((String)next);
                    }
                }
            } else {
                // cache cannot match the argument type, therefore processing stops and result is false
                search = false;
            }

            result = search;
        }

        return result;
    }

    /**
     * <p>Returns true if the cache contains the specified name argument.</p>
     * 
     * @param name A name argument to identify the required ISystemDefinitionHandle.<br>
     * <custom>
     * Without a name map, this implementation provides a default return value of false as
     * no name attribute is available in ISystemDefinitionHandle.
     * </custom>
     * 
     * @return <code>true</code> when an ISystemDefinitionHandle matching the argument is found
     */
    @Override
    public final boolean containsName(String name) {
        boolean result = false;

        // Without a name map the answer is always false, since itemListContainsName never matches.
        if(hasItemMapByName == true) {
            result = itemMapByNameContains(name);
        } else {
            result = itemListContainsName(name);
        }

        return result;
    }

    /**
     * <p>Returns true if the cache contains the specified uuid argument.</p>
     * 
     * @param uuid The uuid argument to identify the required ISystemDefinitionHandle.<br>
     * <custom>
     * The uuid argument is used to match against the uuid attribute of the
     * ISystemDefinitionHandle objects cached either in memory or as a uuid map.
     * </custom>
     * 
     * @return <code>true</code> when an ISystemDefinitionHandle matching the argument is found
     */
    @Override
    public final boolean containsUuid(String uuid) {
        boolean result = false;

        // Same fallback as getUuid: a linear scan when no UUID map exists.
        if(hasItemMapByUuid == true) {
            result = itemMapByUuidContains(uuid);
        } else {
            result = itemListContainsUuid(uuid);
        }

        return result;
    }

    /**
     * <p>Returns true if the list cache contains the specified ISystemDefinitionHandle argument.</p>
     * 
     * <custom>
     * The implementation searches items contained in the list cache if available, using
     * an AND all values boolean test against the ISystemDefinitionHandle identity attributes.
     * 
     * The search sequence is as follows:<br>
     * <ol><li>Search contents of the cache for ISystemDefinitionHandle that corresponds to the argument.
     *     </li>
     * </ol>
     * </custom>
     * 
     * @param item An ISystemDefinitionHandle object<br>
     * 
     * <custom>
     * The item identity attributes must be populated and match those in
     * the ISystemDefinitionHandle to be returned.
     * </custom>
     * 
     * @return <code>true</code> when an ISystemDefinitionHandle matching the argument is found
     */
    @Override
    public final boolean itemListContains(ISystemDefinitionHandle item) {
        boolean result = false;

        if(hasItemList == true) {
            synchronized (itemList) {
                result = itemList.contains(item);
            }
        }

        return result;
    }

    /**
     * <p>Returns true if the list cache contains the specified name argument.</p>
     * 
     * @param name A name argument to identify the required ISystemDefinitionHandle.<br>
     * <custom>
     * This implementation provides a default return value of false as
     * no name attribute is available in ISystemDefinitionHandle.
     * </custom>
     * 
     * @return <code>true</code> when an ISystemDefinitionHandle matching the argument is found
     */
    @Override
    public final boolean itemListContainsName(String name) {
        // Always false; the list is never searched by name.
        boolean result = false;

        return result;
    }

    /**
     * <p>Returns true if the list cache contains the specified uuid argument.</p>
     * 
     * @param uuid The uuid argument to identify the required ISystemDefinitionHandle.<br>
     * <custom>
     * The uuid argument is used to match against the uuid attribute of the
     * ISystemDefinitionHandle objects cached either in the list or in the name map.
     * </custom>
     * 
     * @return <code>true</code> when an ISystemDefinitionHandle matching the argument is found
     */
    @Override
    public final boolean itemListContainsUuid(String uuid) {
        boolean result = false;

        if(uuid != null) {
            // Same scan order as getItemListByUuid: the list, otherwise the name map values.
            if(hasItemList == true) {
                synchronized (itemList) {
                    for(ISystemDefinitionHandle item : itemList) {
                        if(uuid.equals(item.getItemId().getUuidValue())) {
                            result = true;
                            break;
                        }
                    }
                }
            } else if(hasItemMapByName == true) {
                synchronized (itemMapByName) {
                    for(ISystemDefinitionHandle item : itemMapByName.values()) {
                        if(uuid.equals(item.getItemId().getUuidValue())) {
                            result = true;
                            break;
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * <p>Returns true if the map cache contains the specified name argument.</p>
     * 
     * @param name A name argument to identify the required ISystemDefinitionHandle.<br>
     * <custom>
     * The name attribute of the ISystemDefinitionHandle required.
     * </custom>
     * 
     * @return <code>true</code> when an ISystemDefinitionHandle matching the argument is found
     */
    @Override
    public final boolean itemMapByNameContains(String name) {
        boolean result = false;

        if(hasItemMapByName == true) {
            result = itemMapByName.containsKey(name);
        }

        return result;
    }

    /**
     * <p>Returns true if the map cache contains the specified ISystemDefinitionHandle argument.</p>
     * 
     * <custom>
     * The implementation searches items contained in the map cache if available, using
     * an AND all values boolean test against the ISystemDefinitionHandle identity attributes.
     * 
     * The search sequence is as follows:<br>
     * <ol><li>Search contents of the cache for ISystemDefinitionHandle that corresponds to the argument.
     *     </li>
     * </ol>
     * </custom>
     * 
     * @param itemArg An ISystemDefinitionHandle object<br>
     * 
     * <custom>
     * The item identity attributes must be populated and match those in
     * the ISystemDefinitionHandle to be returned.
     * </custom>
     * 
     * @return <code>true</code> when an ISystemDefinitionHandle matching the argument is found
     */
    @Override
    public final boolean itemMapByNameContains(ISystemDefinitionHandle itemArg) {
        boolean result = false;

        if(hasItemMapByName == true) {
            synchronized (itemMapByName) {
                for(ISystemDefinitionHandle item : itemMapByName.values()) {
                    // Null values in the map are skipped. The argument is passed to sameItemId
                    // instead of being called on, unlike getItemMapByName.
                    if(item != null && item.sameItemId(itemArg) == true) {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * <p>Returns true if the map cache contains the specified uuid argument.</p>
     * 
     * @param uuid The uuid argument to identify the required ISystemDefinitionHandle.<br>
     * <custom>
     * The uuid attribute of the ISystemDefinitionHandle required.
     * </custom>
     * 
     * @return <code>true</code> when an ISystemDefinitionHandle matching the argument is found
     */
    @Override
    public final boolean itemMapByUuidContains(String uuid) {
        boolean result = false;

        if(hasItemMapByUuid == true) {
            result = itemMapByUuid.containsKey(uuid);
        }

        return result;
    }

    /**
     * <p>Returns true if the map cache contains the specified ISystemDefinitionHandle argument.</p>
     * 
     * <custom>
     * The implementation searches items contained in the map cache if available, using
     * an AND all values boolean test against the ISystemDefinitionHandle identity attributes.
     * 
     * The search sequence is as follows:<br>
     * <ol><li>Search contents of the cache for ISystemDefinitionHandle that corresponds to the argument.
     *     </li>
     * </ol>
     * </custom>
     * 
     * @param itemArg An ISystemDefinitionHandle object<br>
     * 
     * <custom>
     * The item identity attributes must be populated and match those in
     * the ISystemDefinitionHandle to be returned.
     * </custom>
     * 
     * @return <code>true</code> when an ISystemDefinitionHandle matching the argument is found
     */
    @Override
    public final boolean itemMapByUuidContains(ISystemDefinitionHandle itemArg) {
        boolean result = false;

        if(hasItemMapByUuid == true) {
            synchronized (itemMapByUuid) {
                for(ISystemDefinitionHandle item : itemMapByUuid.values()) {
                    // Same null-skipping comparison as itemMapByNameContains, over the UUID map
                    // values.
                    if(item != null && item.sameItemId(itemArg) == true) {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * <p>Removes the specified ISystemDefinitionHandle argument from the list cache.</p>
     * 
     * @param item The ISystemDefinitionHandle to remove<br>
     * <custom>
     * This uses the argument to search the list for a matching ISystemDefinitionHandle and removes
     * it when found.
     * </custom>
     * 
     * @return <code>true</code> when the ISystemDefinitionHandle was removed from the cache
     */
    @Override
    public final boolean removeItemList(ISystemDefinitionHandle item) {
        boolean result = false;

        if(hasItemList == true) {
            synchronized (itemList) {
                // Removes from the list only. Map entries for the same item stay until they are
                // removed by key.
                result = itemList.remove(item);
            }
        }

        return result;
    }

    /**
     * <p>Removes the specified name argument from the map cache.</p>
     * 
     * @param name The name of the required ISystemDefinitionHandle.<br>
     */
    @Override
    public final void removeItemMapByName(String name) {
        if(hasItemMapByName == true) {
            itemMapByName.remove(name);
        }
    }

    /**
     * <p>Removes the specified uuid argument from the map cache.</p>
     * 
     * @param uuid The uuid of the required ISystemDefinitionHandle.
     * <custom>
     * The uuid attribute of the ISystemDefinitionHandle required.
     * </custom>
     */
    @Override
    public final void removeItemMapByUuid(String uuid) {
        if(hasItemMapByUuid == true) {
            itemMapByUuid.remove(uuid);
        }
    }
}
// end file ItemCacheItemDatasetHandle.java
