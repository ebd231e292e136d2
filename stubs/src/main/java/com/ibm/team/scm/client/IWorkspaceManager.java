// Stand-in for the SCM client library: the repository's workspaces, components and versionables.
package com.ibm.team.scm.client;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.common.IWorkspaceHandle;

public interface IWorkspaceManager {

    IVersionableManager versionableManager();

    IWorkspaceConnection getWorkspaceConnection(IWorkspaceHandle workspace, IProgressMonitor monitor) throws TeamRepositoryException;
}
