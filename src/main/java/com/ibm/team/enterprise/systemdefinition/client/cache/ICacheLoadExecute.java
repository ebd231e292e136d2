package com.ibm.team.enterprise.systemdefinition.client.cache;

import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.List;

/**
 * Interface for cache loading where the execute() method throws exception.
 * 
 * @param <T>
 */
public interface ICacheLoadExecute<T> extends ICacheLoad {

    /**
     * Repository failures propagate to the caller unwrapped.
     */
    List<T> execute() throws TeamRepositoryException;
}
