package com.ibm.team.enterprise.systemdefinition.client.cache;

/**
 * Interface for cache item ID.
 * 
 * @param <T>
 */
public interface ICacheItemId<T> {

    /**
     * Adds lookup by id to the name and uuid lookups of ICacheItem.
     */
    T getId(String key);
    T getItemListById(String id);

    boolean containsId(String id);
    boolean itemListContainsId(String id);
}
