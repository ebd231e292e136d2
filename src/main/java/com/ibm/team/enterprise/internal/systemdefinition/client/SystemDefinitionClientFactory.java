package com.ibm.team.enterprise.internal.systemdefinition.client;

import com.ibm.team.repository.client.util.ClientLibraryFactory;
import com.ibm.team.repository.client.util.IClientLibraryContext;

public class SystemDefinitionClientFactory extends ClientLibraryFactory {

	/**
	 * Each call builds a new client bound to the given context.
	 */
	@Override
	public Object createClientLibrary(IClientLibraryContext context) {
		return new SystemDefinitionClient(context);
	}
}
