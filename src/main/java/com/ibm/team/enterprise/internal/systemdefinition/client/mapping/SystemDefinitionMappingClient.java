/*
 * Client-side wrapper that fetches, saves and deletes system definition mappings through
 * ISystemDefinitionMappingService, obtained from the client library context. Mappings travel as
 * XML: reads parse the service's XML with SystemDefinitionMappingParser, and saves serialize with
 * it. Fetch, save and delete run inside the context's cancelable call with the caller's progress
 * monitor, while permission and UUID lookups call the service directly.
 */
package com.ibm.team.enterprise.internal.systemdefinition.client.mapping;

import com.ibm.team.enterprise.systemdefinition.client.mapping.ISystemDefinitionMappingClient;
import com.ibm.team.enterprise.systemdefinition.common.mapping.ISystemDefinitionMapping;
import com.ibm.team.enterprise.systemdefinition.common.mapping.ISystemDefinitionMappingService;
import com.ibm.team.enterprise.systemdefinition.common.mapping.SystemDefinitionMappingParser;
import com.ibm.team.repository.client.util.IClientLibraryContext;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.TeamRepositoryException;

import org.eclipse.core.runtime.IProgressMonitor;

public class SystemDefinitionMappingClient implements ISystemDefinitionMappingClient {

	private final IClientLibraryContext context;

	public SystemDefinitionMappingClient(IClientLibraryContext context) {
		this.context = context;
	}

	public ISystemDefinitionMapping getSystemDefinitionMapping(IItemType type, IProgressMonitor monitor)
			throws TeamRepositoryException {

		// Delegates by the item type's name, so both overloads reach the same service lookup; a
		// null type throws NullPointerException.
		return getSystemDefinitionMapping(type.getName(), monitor);
	}

	public ISystemDefinitionMapping getSystemDefinitionMapping(final String type, IProgressMonitor monitor)
			throws TeamRepositoryException {

		return (ISystemDefinitionMapping) callCancelableService(monitor, new IClientLibraryContext.IServiceRunnable() {
			public ISystemDefinitionMapping run(IProgressMonitor monitor) throws TeamRepositoryException {
				// Runs inside the cancelable call: the mapping stored for this type name comes
				// back as XML and is parsed into an ISystemDefinitionMapping.
				final String xmlContent = getService(ISystemDefinitionMappingService.class).getMapping(type);
				final SystemDefinitionMappingParser parser = new SystemDefinitionMappingParser();
				return parser.parse(xmlContent);
			}
		});
	}

	public void save(final ISystemDefinitionMapping mappings, IProgressMonitor monitor) throws TeamRepositoryException {

		callCancelableService(monitor, new IClientLibraryContext.IServiceRunnable() {
			public Object run(IProgressMonitor monitor) throws TeamRepositoryException {
				final String xmlContent = new SystemDefinitionMappingParser().toXML(mappings);
				// The mapping's own getType() value chooses the stored entry, so save takes no
				// separate type argument.
				getService(ISystemDefinitionMappingService.class).saveMapping(xmlContent, mappings.getType());
				return null;
			}
		});
	}

	public boolean hasPermission() {
		// Called directly, without the cancelable wrapper or a progress monitor.
		return getService(ISystemDefinitionMappingService.class).hasPermission();

	}

	public String getTargetUuid(String uuid, String type) throws TeamRepositoryException {
		return getService(ISystemDefinitionMappingService.class).getMappedUuid(uuid, type);
	}

	// ------------------- Helper functions that access framework --------------

	protected Object callCancelableService(IProgressMonitor progressMonitor,
			IClientLibraryContext.IServiceRunnable serviceRunnable) throws TeamRepositoryException {
		return context.callCancelableService(serviceRunnable, progressMonitor);
	}

	protected <T> T getService(Class<T> clazz) {
		// Unchecked cast of the context's result to clazz; because of erasure, a mismatched object
		// fails only where the caller uses it.
		return (T) context.getServiceInterface(clazz);
	}

	public void deleteMapping(final String type, IProgressMonitor monitor) throws TeamRepositoryException {
		callCancelableService(monitor, new IClientLibraryContext.IServiceRunnable() {
			public Object run(IProgressMonitor monitor) throws TeamRepositoryException {
				getService(ISystemDefinitionMappingService.class).deleteMapping(type);
				return null;

			}
		});
	}

}
