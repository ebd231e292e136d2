// Stand-in for the filesystem client library: which local files share which versionables, with their metadata properties.
package com.ibm.team.filesystem.client.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.IMetadataProperties;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.common.IVersionableHandle;

public final class SharingManager {

    private static final SharingManager INSTANCE = new SharingManager();

    /** The shares of each versionable, by its item id. */
    private final Map<UUID, List<IShareable>> shares = new HashMap<>();

    private SharingManager() {
    }

    public static SharingManager getInstance() {
        return INSTANCE;
    }

    /** Records that the local resource shares the versionable; a resource shared again gets the new properties. */
    public synchronized void share(IVersionableHandle versionable, IResource resource, Map<String, String> properties) {
        List<IShareable> list = shares.computeIfAbsent(versionable.getItemId(), k -> new ArrayList<>());
        list.removeIf(s -> ((Share) s).resource.getLocation().equals(resource.getLocation()));
        list.add(new Share(resource, new HashMap<>(properties)));
    }

    public synchronized Collection<IShareable> findShareables(IVersionableHandle versionable, IProgressMonitor monitor)
            throws FileSystemException {
        return new ArrayList<>(shares.getOrDefault(versionable.getItemId(), List.of()));
    }

    private static final class Share implements IShareable, IMetadataProperties {
        private final IResource resource;
        private final Map<String, String> properties;

        Share(IResource resource, Map<String, String> properties) {
            this.resource = resource;
            this.properties = properties;
        }

        @Override
        public Object getAdapter(Class<?> adapter) {
            return adapter.isInstance(resource) ? resource : null;
        }

        @Override
        public IMetadataProperties getMetadataProperties(IProgressMonitor monitor) {
            return this;
        }

        @Override
        public Map<String, String> getCurrentProperties() {
            return properties;
        }
    }
}
