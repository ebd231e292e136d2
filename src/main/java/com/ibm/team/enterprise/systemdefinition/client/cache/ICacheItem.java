/*
 * Contract for a cache of items of type T that can hold the same items three ways: as a list, as a
 * map keyed by name, and as a map keyed by UUID string. The cache also records the repository,
 * process area and item handle it belongs to, both as objects and as string ids, each with its own
 * has-test. A separate state is set by setPartial, setStandard or setComplete and queried by the
 * matching is-methods.
 */
package com.ibm.team.enterprise.systemdefinition.client.cache;

import com.ibm.team.process.common.IProcessAreaHandle;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.UUID;

import java.util.List;
import java.util.Map;

/**
 * Interface for caching items.
 * 
 * @param <T>
 */
public interface ICacheItem<T> {

    // Getters
    ITeamRepository getRepository();
    IProcessAreaHandle getProcessArea();
    IItemHandle getItemHandle();

    /**
     * String forms of the three context objects above, each with its own setter and has-test.
     */
    String getRepositoryId();
    String getProcessAreaId();
    String getItemHandleId();

    List<T> getItemList();
    Map<String, T> getItemMapByName();
    Map<String, T> getItemMapByUuid();

    /**
     * Looks up by an item or by a string key without naming which collection is used.
     */
    T get(T item);
    T get(String key);

    List<?> getList();

    T getName(String name);
    T getUuid(String uuid);

    /**
     * The list can be read by int key, by item, by name or by UUID.
     */
    T getItemList(int key);
    T getItemList(T item);
    T getItemListByName(String name);
    T getItemListByUuid(String uuid);

    T getItemMapByName(String name);
    T getItemMapByName(T item);
    T getItemMapByUuid(String uuid);
    T getItemMapByUuid(T item);

    boolean hasRepository();
    boolean hasProcessArea();
    boolean hasItemHandle();

    boolean hasRepositoryId();
    boolean hasProcessAreaId();
    boolean hasItemHandleId();

    boolean hasItemList();
    boolean hasItemMapByName();
    boolean hasItemMapByUuid();

    /**
     * Queried separately from isEmpty and from the three per-collection emptiness tests.
     */
    boolean isPartial();
    boolean isStandard();
    boolean isComplete();
    boolean isEmpty();

    boolean isItemListEmpty();
    boolean isItemMapByNameEmpty();
    boolean isItemMapByUuidEmpty();

    void setRepository(ITeamRepository repository);
    void setProcessArea(IProcessAreaHandle processArea);
    void setItemHandle(IItemHandle itemHandle);

    void setRepositoryId(String repositoryId);
    void setProcessAreaId(String processAreaId);
    void setItemHandleId(String itemHandleId);

    /**
     * These take no argument; each selects one of the three states queried above.
     */
    void setPartial();
    void setStandard();
    void setComplete();

    // Cloners -- set
    void setItemList(List<T> itemList);
    void setItemMapByName(Map<String, T> itemMapByName);
    void setItemMapByUuid(Map<String, T> itemMapByUuid);

    // Cloners -- get
    List<T> toItemList();
    Map<String, T> toItemMapByName();
    Map<String, T> toItemMapByUuid();

    // Adders
    void add(T item);
    boolean addItemList(T item);
    void addItemMapByName(String name, T item);
    void addItemMapByUuid(String uuid, T item);

    boolean addAllItemList(List<T> items);
    void addAllItemMapByName(Map<String, T> itemMap);
    void addAllItemMapByUuid(Map<String, T> itemMap);

    // Clearers
    void clear();
    void clearItemList();
    void clearItemMapByName();
    void clearItemMapByUuid();

    // Containers
    boolean contains(T item);
    boolean contains(String key);
    boolean contains(UUID uuid);

    boolean containsAll(List<?> list);
    boolean containsName(String name);
    boolean containsUuid(String uuid);

    boolean itemListContains(T item);
    boolean itemListContainsName(String name);
    boolean itemListContainsUuid(String uuid);

    boolean itemMapByNameContains(String key);
    boolean itemMapByNameContains(T item);
    boolean itemMapByUuidContains(String key);
    boolean itemMapByUuidContains(T item);

    // Removers
    boolean removeItemList(T item);

    void removeItemMapByName(String key);
    void removeItemMapByUuid(String key);
}
