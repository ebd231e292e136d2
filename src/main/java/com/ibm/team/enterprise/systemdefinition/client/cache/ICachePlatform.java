/*
 * Stores lists of entries keyed by a platform together with an Integer usage. Presence can be
 * tested by platform alone or by platform and usage, and clearPlatformEntry takes no argument.
 */
package com.ibm.team.enterprise.systemdefinition.client.cache;

import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinition;

import java.util.List;

/**
 * Interface for platform cache
 * 
 * @param <T>
 */
public interface ICachePlatform<T> {
    List<T> getPlatformEntry(ISystemDefinition.Platform platform, Integer usage);

    boolean hasPlatformEntry(ISystemDefinition.Platform platform);
    boolean hasPlatformEntry(ISystemDefinition.Platform platform, Integer usage);

    void setPlatformEntry(ISystemDefinition.Platform platform, Integer usage, List<T> entries);
    void clearPlatformEntry();
}
