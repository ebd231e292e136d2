// Stand-in for the repository client library: creates a client library for a repository.
package com.ibm.team.repository.client.util;

public abstract class ClientLibraryFactory {

    public abstract Object createClientLibrary(IClientLibraryContext context);
}
