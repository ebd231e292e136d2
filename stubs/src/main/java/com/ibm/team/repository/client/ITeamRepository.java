// Stand-in for the repository client library: a connection to a team repository.
package com.ibm.team.repository.client;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;

import org.eclipse.core.runtime.IProgressMonitor;

public interface ITeamRepository {

    interface ILoginParticipant {

        void handleLogin(ITeamRepository repository);

        void handleLogout(ITeamRepository repository);
    }

    UUID getId();

    void login(IProgressMonitor monitor) throws TeamRepositoryException;

    void addLoginParticipant(ILoginParticipant participant);

    Object getClientLibrary(Class clientLibraryInterface);

    IItemManager itemManager();
}
