// Stand-in for the filesystem client library: a local file shared with a versionable of a repository workspace.
package com.ibm.team.filesystem.client;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IShareable {

    Object getAdapter(Class<?> adapter);

    IMetadataProperties getMetadataProperties(IProgressMonitor monitor) throws FileSystemException;
}
