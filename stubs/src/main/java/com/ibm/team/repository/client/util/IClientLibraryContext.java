// Stand-in for the repository client library: what a client library gets from its repository.
package com.ibm.team.repository.client.util;

import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.TeamRepositoryException;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IClientLibraryContext {

    interface IServiceRunnable<T> {

        T run(IProgressMonitor monitor) throws TeamRepositoryException;
    }

    ITeamRepository teamRepository();

    Object getServiceInterface(Class serviceInterface);

    Object callCancelableService(IServiceRunnable runnable, IProgressMonitor monitor) throws TeamRepositoryException;
}
