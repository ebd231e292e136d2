package com.ibm.team.enterprise.internal.systemdefinition.client;

import com.ibm.team.repository.client.util.ClientLibraryFactory;
import com.ibm.team.repository.client.util.IClientLibraryContext;

/**
 * Creates the model client for a repository; plugin.xml registers it for ISystemDefinitionModelClient.
 */
public class SystemDefinitionModelClientFactory extends ClientLibraryFactory {

    @Override
    public Object createClientLibrary(IClientLibraryContext context) {
        return new SystemDefinitionModelClient(context);
    }
}
