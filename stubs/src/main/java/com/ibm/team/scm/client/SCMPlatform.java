// Stand-in for the SCM client library: the entry to a repository's workspace manager.
package com.ibm.team.scm.client;

import com.ibm.team.repository.client.ITeamRepository;

public final class SCMPlatform {

    private SCMPlatform() {
    }

    /** One workspace manager per repository, made by the repository as its client library. */
    public static IWorkspaceManager getWorkspaceManager(ITeamRepository repository) {
        return (IWorkspaceManager) repository.getClientLibrary(IWorkspaceManager.class);
    }
}
