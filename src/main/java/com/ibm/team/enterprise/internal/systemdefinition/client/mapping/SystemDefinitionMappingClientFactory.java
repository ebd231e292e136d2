/*
 * Factory the client library framework calls to build a SystemDefinitionMappingClient bound to the
 * supplied context; each call returns a new client.
 */
package com.ibm.team.enterprise.internal.systemdefinition.client.mapping;

import com.ibm.team.repository.client.util.ClientLibraryFactory;
import com.ibm.team.repository.client.util.IClientLibraryContext;

public class SystemDefinitionMappingClientFactory extends ClientLibraryFactory {

	public SystemDefinitionMappingClientFactory() {
	}

	@Override
	public Object createClientLibrary(IClientLibraryContext context) {
		return new SystemDefinitionMappingClient(context);
	}
}
