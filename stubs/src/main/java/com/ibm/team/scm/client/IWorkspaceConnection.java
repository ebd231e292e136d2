// Stand-in for the SCM client library: a connection to a repository workspace or stream.
package com.ibm.team.scm.client;

import java.util.List;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.common.IComponentHandle;

public interface IWorkspaceConnection {

    List<IComponentHandle> getComponents() throws TeamRepositoryException;

    IConfiguration configuration(IComponentHandle component) throws TeamRepositoryException;
}
