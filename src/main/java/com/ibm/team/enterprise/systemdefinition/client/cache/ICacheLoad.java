package com.ibm.team.enterprise.systemdefinition.client.cache;

/**
 * Interface for cache loading.
 */
public interface ICacheLoad {

    // Setters
    void setAppend(boolean append);
    /**
     * Options applied before a load runs; usage is an int here.
     */
    void setUsage(int usage);
}
