/*
 * Gives client code one place to read, list, save and delete system definitions by forwarding each
 * request to the remote ISystemDefinitionService. The definition kinds are language definitions,
 * translators, search paths, resource definitions, function definitions and version definitions.
 * Reads fetch an XML document, pick a parser through SystemDefinitionParserFactory and parse it
 * into a definition object. Listings build a SPARQL query with SystemDefinitionQueryGenerator, run
 * it through runSelectQuery and keep the "uuid" bindings. Handle lookups instead parse a JSON
 * array from the service, or read the bindings of a query. One cached flag holds the server's SMPE
 * answer; the instance registers itself with its repository so that login fills the flag and
 * logout clears it.
 */
package com.ibm.team.enterprise.internal.systemdefinition.client;

import com.ibm.team.enterprise.internal.systemdefinition.client.nls.Messages;
import com.ibm.team.enterprise.rdf.query.common.select.result.Binding;
import com.ibm.team.enterprise.rdf.query.common.select.result.SelectResult;
import com.ibm.team.enterprise.rdf.query.common.select.result.SelectResultFeedParser;
import com.ibm.team.enterprise.systemdefinition.client.ISystemDefinitionClient;
import com.ibm.team.enterprise.systemdefinition.common.IFunctionDefinition;
import com.ibm.team.enterprise.systemdefinition.common.ILanguageDefinition;
import com.ibm.team.enterprise.systemdefinition.common.IProjectAreaNameRetriever;
import com.ibm.team.enterprise.systemdefinition.common.IResourceDefinition;
import com.ibm.team.enterprise.systemdefinition.common.ISearchPath;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinition.Platform;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinitionHandle;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinitionHandleParser;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinitionModelService;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinitionParser;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinitionService;
import com.ibm.team.enterprise.systemdefinition.common.ITranslator;
import com.ibm.team.enterprise.systemdefinition.common.IVersionDefinition;
import com.ibm.team.enterprise.systemdefinition.common.SystemDefinitionHandle;
import com.ibm.team.enterprise.systemdefinition.common.dto.ChangeLogDTO;
import com.ibm.team.enterprise.systemdefinition.common.parsers.SystemDefinitionHandleParser;
import com.ibm.team.enterprise.systemdefinition.common.parsers.SystemDefinitionParserFactory;
import com.ibm.team.enterprise.systemdefinition.common.util.SystemDefinitionQueryGenerator;
import com.ibm.team.enterprise.systemdefinition.common.util.SystemDefinitionUtil;
import com.ibm.team.enterprise.systemdefinition.common.validation.ISystemDefinitionValidator;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.ITeamRepository.ILoginParticipant;
import com.ibm.team.repository.client.util.EventSource;
import com.ibm.team.repository.client.util.IClientLibraryContext;
import com.ibm.team.repository.client.util.IClientLibraryContext.IServiceRunnable;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.json.JSONArray;
import com.ibm.team.repository.common.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.osgi.util.NLS;

/**
 * The class is both the client API and a login participant of the repository it was built for, so
 * its cached SMPE flag follows that repository's login and logout events.
 */
@SuppressWarnings("nls")
public class SystemDefinitionClient extends EventSource implements ISystemDefinitionClient, ILoginParticipant {

	/**
	 * Supplies both the repository and every service proxy; all methods reach the server only
	 * through this context.
	 */
	private final IClientLibraryContext fContext;
	/**
	 * Three states: null means the server has not been asked since creation or the last logout,
	 * and TRUE or FALSE is the cached answer that isSMPEEnabled returns.
	 */
	private Boolean smpeEnabled;
	
	/**
	 * Registering here means handleLogin and handleLogout run for every later login and logout of
	 * this context's repository, for as long as the participant stays registered.
	 */
	public SystemDefinitionClient(IClientLibraryContext context) {
		this.fContext = context;
		context.teamRepository().addLoginParticipant(this);
	}
	
	protected IClientLibraryContext getContext() {
		return fContext;
	}
	protected ITeamRepository getRepository() {
		return fContext.teamRepository();
	}
	
	/**
	 * The cast is unchecked; the caller's Class argument decides which remote interface proxy the
	 * context hands back.
	 */
	protected <T> T getService(Class<T> clazz) {
		return (T) getContext().getServiceInterface(clazz);
	}
	
	/**
	 * The context runs the runnable and reports progress and cancellation to the monitor; several
	 * callers in this class pass null because they have no monitor of their own.
	 */
	protected Object callCancelableService(IProgressMonitor progressMonitor, IServiceRunnable serviceRunnable)
			throws TeamRepositoryException {
		return getContext().callCancelableService( serviceRunnable, progressMonitor );
	}

	/**
	 * Returns the service's raw result string unparsed, running it without a progress monitor; the
	 * overloads below parse the result into SelectResult objects instead.
	 */
	@Override
	public String runSelectQuery(final String sparql) throws TeamRepositoryException {
		return (String) callCancelableService(null, new IServiceRunnable() {
			@Override
			public Object run(IProgressMonitor monitor) throws TeamRepositoryException {
					String results = getService( ISystemDefinitionService.class).runSelectQuery(sparql);
					return results;
			}
		} );
	}
	
	/**
	 * Passes a null ifModifiedSince, so the query goes to the server without a conditional
	 * timestamp.
	 */
	@Override
	public List<SelectResult> runSelectQuery(final String sparql, IProgressMonitor monitor) throws TeamRepositoryException {
		return runSelectQuery(sparql, null, monitor);
	}
	
	/**
	 * Calls runSelectQuery2 with the optional timestamp, encodes the returned text as UTF-8 bytes
	 * and feeds it to SelectResultFeedParser. Any exception while parsing, including a null reply
	 * from the service, is rethrown as a TeamRepositoryException whose message names the query.
	 */
	@Override
	public List<SelectResult> runSelectQuery(final String sparql, final String ifModifiedSince, IProgressMonitor monitor) throws TeamRepositoryException {
		return (List<SelectResult>) callCancelableService(monitor, new IServiceRunnable() {
			public List<SelectResult> run(IProgressMonitor monitor) throws TeamRepositoryException {
					String results = getService(ISystemDefinitionService.class).runSelectQuery2(sparql, ifModifiedSince);
					List<SelectResult> selectResults = null;
					try {
						SelectResultFeedParser parser = new SelectResultFeedParser();
						selectResults = parser.parse(new ByteArrayInputStream(results.getBytes("UTF-8")));
					}
					catch (Exception e) {
						throw new TeamRepositoryException(NLS.bind(Messages.SystemDefinitionClient_QUERY_ERROR, sparql), e);
					}
					return selectResults;
			}
		} );
	}

	/**
	 * The runnable returns the slug only to satisfy IServiceRunnable; this method discards it and
	 * signals failure only through the exception.
	 */
	@Override
	public void deleteSystemDefinition(final String systemDefinitionSlug) throws TeamRepositoryException {
		callCancelableService(null, new IServiceRunnable() {
			@Override
			public Object run(IProgressMonitor monitor) throws TeamRepositoryException {
					getService(ISystemDefinitionService.class).deleteSystemDefinition(systemDefinitionSlug);
					return systemDefinitionSlug;
			}
		} );
	}

	/**
	 * Sends the XML unchanged under the given slug; the runnable's return value is discarded here
	 * as well.
	 */
	@Override
	public void updateSystemDefinition(final String systemDefinitionSlug, final String systemDefinitionXML) throws TeamRepositoryException {
		callCancelableService(null, new IServiceRunnable() {
			@Override
			public Object run(IProgressMonitor monitor) throws TeamRepositoryException {
					getService(ISystemDefinitionService.class).updateSystemDefinition(systemDefinitionSlug, systemDefinitionXML);
					return systemDefinitionXML;
			}
		} );
	}
	
	/**
	 * Order matters: validators run first and any exception thrown by one aborts the save before
	 * anything is sent. The definition is then converted to XML and routed by its type string to a
	 * type-specific save that also receives the project area and the isNew flag. The returned
	 * last-modified timestamp decides whether the object stops being new.
	 */
	@Override
	public String saveSystemDefinition(final ISystemDefinition systemDefinition, IProgressMonitor monitor) throws TeamRepositoryException {
		return (String)callCancelableService(monitor, new IServiceRunnable() {
			public String run(IProgressMonitor monitor) throws TeamRepositoryException {
				// validate input
                final ISystemDefinitionValidator[] validators = systemDefinition.getValidators();
                if (validators != null) {
                    // A single retriever, built on this client's repository, is shared by every
                    // validator in the loop.
                    final IProjectAreaNameRetriever projectAreaRetriever = new ClientSideProjectAreaNameRetriever(
                            getRepository());
                    for (ISystemDefinitionValidator validator : validators) {
                        validator.validate(systemDefinition, getService(ISystemDefinitionService.class), projectAreaRetriever);
                    }
                }
                
                // Here the parser is chosen from the definition object, whereas the read paths
                // choose one from the XML text.
                SystemDefinitionParserFactory factory = new SystemDefinitionParserFactory();
                ISystemDefinitionParser parser = factory.getSystemDefinitionParser( systemDefinition );
                
                String lastModifiedTimestamp = "";
                // The type comparison is exact and case-sensitive: "languagedefinition" routes to
                // saveLanguageDefinition, while a value such as "LanguageDefinition" falls through
                // to the generic branch.
                if ( systemDefinition.getType().equals("languagedefinition"))
                {
                	lastModifiedTimestamp = getService( ISystemDefinitionService.class).saveLanguageDefinition( 
                			SystemDefinitionUtil.createSystemDefinitionSlug( systemDefinition),
                		parser.convertToXml( systemDefinition), systemDefinition.getProjectAreaUuid(), systemDefinition.isNew() );
                }
                else if ( systemDefinition.getType().equals("translator"))
                {
                	lastModifiedTimestamp = getService( ISystemDefinitionService.class).saveTranslator( 
                			SystemDefinitionUtil.createSystemDefinitionSlug( systemDefinition),
                		parser.convertToXml( systemDefinition), systemDefinition.getProjectAreaUuid(), systemDefinition.isNew() );
                }
                else if ( systemDefinition.getType().equals("searchpath"))
                {
                	lastModifiedTimestamp = getService( ISystemDefinitionService.class).saveSearchPath( 
                			SystemDefinitionUtil.createSystemDefinitionSlug( systemDefinition),
                		parser.convertToXml( systemDefinition), systemDefinition.getProjectAreaUuid(), systemDefinition.isNew() );
                }
                else if ( systemDefinition.getType().equals("resourcedefinition"))
                {
                	lastModifiedTimestamp = getService( ISystemDefinitionService.class).saveResourceDefinition( 
                			SystemDefinitionUtil.createSystemDefinitionSlug( systemDefinition),
                		parser.convertToXml( systemDefinition), systemDefinition.getProjectAreaUuid(), systemDefinition.isNew() );
                }
                else if ( systemDefinition.getType().equals("functiondefinition"))
                {
                	lastModifiedTimestamp = getService( ISystemDefinitionService.class).saveFunctionDefinition( 
                			SystemDefinitionUtil.createSystemDefinitionSlug( systemDefinition),
                		parser.convertToXml( systemDefinition), systemDefinition.getProjectAreaUuid(), systemDefinition.isNew() );
                }
                else if ( systemDefinition.getType().equals("versiondefinition"))
                {
                	lastModifiedTimestamp = getService( ISystemDefinitionService.class).saveVersionDefinition( 
                			SystemDefinitionUtil.createSystemDefinitionSlug( systemDefinition),
                		parser.convertToXml( systemDefinition), systemDefinition.getProjectAreaUuid(), systemDefinition.isNew() );
                }
                else
                {
	                // Any type not matched above is saved with the generic update, which is given
	                // neither the project area nor the isNew flag.
	                lastModifiedTimestamp = getService( ISystemDefinitionService.class).updateSystemDefinition( 
	                		SystemDefinitionUtil.createSystemDefinitionSlug( systemDefinition),
	                		parser.convertToXml( systemDefinition ) );
                }
                
                // successful save -- no longer new
                if (lastModifiedTimestamp != null && !lastModifiedTimestamp.isEmpty()) {
	                // Only a non-null, non-empty timestamp counts as success; a null or "" reply
	                // leaves isNew true, so the next save of the same object is still sent as new.
	                systemDefinition.setIsNew(false);
                }
                
                return lastModifiedTimestamp;
			}
		} );
	}

	/**
	 * Forwards a null revision, which getSystemDefinition hands to getSystemDefinitionWithRevision
	 * unchanged.
	 */
	@Override
	public ILanguageDefinition getLanguageDefinition(UUID languageDefinitionId,	IProgressMonitor monitor) throws TeamRepositoryException
	{
		return getLanguageDefinition(languageDefinitionId, null, monitor);
	}
	
	@Override
	public ILanguageDefinition getLanguageDefinition(UUID languageDefinitionId, String revision, IProgressMonitor monitor) throws TeamRepositoryException
	{
		// The cast assumes the parser chosen for the returned XML produces a language definition.
		return (ILanguageDefinition) getSystemDefinition(languageDefinitionId, revision, "languagedefinition", monitor);
	}

	/**
	 * The overload chain fills defaults in two steps: includeArchive false here, then a null
	 * ifModifiedSince, before reaching getSystemDefinitionUuids.
	 */
	@Override
	public String[] getLanguageDefinitionUuids(UUID projectAreaUuid, Platform platform, IProgressMonitor monitor) throws TeamRepositoryException {
		return getLanguageDefinitionUuids(projectAreaUuid, platform, false, monitor);
	}
	
	@Override
	public String[] getLanguageDefinitionUuids(UUID projectAreaUuid, Platform platform, boolean includeArchive, IProgressMonitor monitor) throws TeamRepositoryException {
		return getLanguageDefinitionUuids(projectAreaUuid, platform, includeArchive, null, monitor);
	}
	
	@Override
	public String[] getLanguageDefinitionUuids(UUID projectAreaUuid, Platform platform, boolean includeArchive, String ifModifiedSince, IProgressMonitor monitor) throws TeamRepositoryException {
		// The literal "languagedefinition" is the same type string that saveSystemDefinition
		// matches on and that getLanguageDefinition passes to the service.
		return getSystemDefinitionUuids(projectAreaUuid, "languagedefinition", platform, includeArchive, ifModifiedSince, monitor);
	}

	/**
	 * Called directly on the service, outside callCancelableService, so it takes no monitor; the
	 * slug is built from the UUID's string value and the service's reply string is returned.
	 */
	@Override
	public String deleteLanguageDefinition(UUID languageDefinitionId, UUID projectAreaUuid) throws TeamRepositoryException {
		return getService( ISystemDefinitionService.class).deleteLanguageDefinition(
				SystemDefinitionUtil.createSystemDefinitionSlug( languageDefinitionId.getUuidValue() ), projectAreaUuid.getUuidValue());
	}

	/**
	 * Asks the service for a default definition matching a file path. A null reply or XML that no
	 * factory parser accepts both give null rather than an exception, unlike the lookups by UUID.
	 */
	@Override
	public ILanguageDefinition getDefaultLanguageDefinition(String filePath, IProgressMonitor monitor) throws TeamRepositoryException
	{
		String xmlContent = getService( ISystemDefinitionService.class).getDefaultLanguageDefinition( filePath );
		if ( xmlContent == null )
			return null;
			
		SystemDefinitionParserFactory factory = new SystemDefinitionParserFactory();
		ISystemDefinitionParser lDefParser = factory.getSystemDefinitionParser(xmlContent);
		if ( lDefParser == null )
			return null;
		
		// The cast assumes the XML for a default describes a language definition.
		ILanguageDefinition languageDefinition = (ILanguageDefinition) lDefParser.parse( xmlContent );

		return languageDefinition;
	}

	@Override
	public ITranslator getTranslator(UUID translatorId, IProgressMonitor monitor) throws TeamRepositoryException
	{
		// Forwards a null revision to the revision-aware overload.
		return getTranslator(translatorId, null, monitor);
	}
	
	@Override
	public ITranslator getTranslator(UUID translatorId, String revision, IProgressMonitor monitor) throws TeamRepositoryException
	{
		return (ITranslator) getSystemDefinition(translatorId, revision, "translator", monitor);
	}

	/**
	 * Same two-step default chain as the language definition listing, ending in
	 * getSystemDefinitionUuids with type "translator".
	 */
	@Override
	public String[] getTranslatorUuids(UUID projectAreaUuid, Platform platform,	IProgressMonitor monitor) throws TeamRepositoryException {
		return getTranslatorUuids(projectAreaUuid, platform, false, monitor);
	}
	
	@Override
	public String[] getTranslatorUuids(UUID projectAreaUuid, Platform platform,	boolean includeArchive, IProgressMonitor monitor) throws TeamRepositoryException {
		return getTranslatorUuids(projectAreaUuid, platform, includeArchive, null, monitor);
	}
	
	@Override
	public String[] getTranslatorUuids(UUID projectAreaUuid, Platform platform, boolean includeArchive, String ifModifiedSince, IProgressMonitor monitor) throws TeamRepositoryException {
		return getSystemDefinitionUuids(projectAreaUuid, "translator", platform, includeArchive, ifModifiedSince, monitor);
	}

	/**
	 * Direct service call like the other deletes; the slug comes from the UUID string value.
	 */
	@Override
	public String deleteTranslator(UUID translatorId, UUID projectAreaUuid) throws TeamRepositoryException {
		return getService( ISystemDefinitionService.class).deleteTranslator(
				SystemDefinitionUtil.createSystemDefinitionSlug( translatorId.getUuidValue() ), projectAreaUuid.getUuidValue());
	}

	@Override
	public IResourceDefinition getResourceDefinition( final UUID resourceDefinitionId, IProgressMonitor monitor) throws TeamRepositoryException {
		return getResourceDefinition(resourceDefinitionId, null, monitor);
	}
	
	/**
	 * Does not reuse getSystemDefinition: it asks the factory for a resource-definition parser
	 * specifically and returns null for missing XML instead of throwing. An empty string is still
	 * handed to the factory.
	 */
	@Override
	public IResourceDefinition getResourceDefinition( final UUID resourceDefinitionId, final String revision, IProgressMonitor monitor) throws TeamRepositoryException {
		return (IResourceDefinition) callCancelableService(monitor, new IServiceRunnable<ISystemDefinition>() {
			public IResourceDefinition run(IProgressMonitor monitor) throws TeamRepositoryException {
				String xmlContent = getService(ISystemDefinitionService.class).getSystemDefinitionWithRevision( resourceDefinitionId.getUuidValue(), revision, "resourcedefinition" );
				if ( xmlContent == null )
					return null;
				
				SystemDefinitionParserFactory factory = new SystemDefinitionParserFactory();
				ISystemDefinitionParser rDefParser = factory.getResourceDefinitionParser(xmlContent);
				if ( rDefParser == null )
					return null;
				return (IResourceDefinition) rDefParser.parse( xmlContent );
			}
		} );
	}

	@Override
	public String[] getResourceDefinitionUuids(UUID projectAreaUuid,
			Platform platform, IProgressMonitor monitor) throws TeamRepositoryException {
		return getResourceDefinitionUuids(projectAreaUuid, platform, false, monitor);
	}
	/**
	 * Forwards usageType -1 for callers that give none; the value is passed through to the query
	 * generator unchanged.
	 */
	@Override
	public String[] getResourceDefinitionUuids(UUID projectAreaUuid,
			Platform platform, boolean includeArchive, IProgressMonitor monitor) throws TeamRepositoryException {
		return getResourceDefinitionUuids(projectAreaUuid, platform, -1, includeArchive, monitor);
	}
	
	@Override
	public String[] getResourceDefinitionUuids(UUID projectAreaUuid, Platform platform, int usageType,
			IProgressMonitor monitor) throws TeamRepositoryException {
		return getResourceDefinitionUuids(projectAreaUuid, platform, usageType, false, monitor);
	}
	
	@Override
	public String[] getResourceDefinitionUuids(UUID projectAreaUuid, Platform platform, int usageType,
			boolean includeArchive, IProgressMonitor monitor) throws TeamRepositoryException {
		return getResourceDefinitionUuids(projectAreaUuid, platform, usageType, includeArchive, null, monitor);
	}
	
	/**
	 * Resource definitions have their own query because of the usage type; the result is reduced
	 * to the "uuid" binding of each row, and the array may be empty.
	 */
	@Override
	public String[] getResourceDefinitionUuids(UUID projectAreaUuid, Platform platform, int usageType,
			boolean includeArchive, String ifModifiedSince, IProgressMonitor monitor) throws TeamRepositoryException {
		String query = SystemDefinitionQueryGenerator.getResourceDefinitionUuidsForProjectAreaQuery( projectAreaUuid.getUuidValue(), platform.name(), usageType, includeArchive );
		List<SelectResult> results = runSelectQuery(query, ifModifiedSince, monitor);
		return getBindingValues(results, "uuid");
	}

	@Override
	public String deleteResourceDefinition(UUID resourceDefinitionId, UUID projectAreaUuid) throws TeamRepositoryException {
		return getService( ISystemDefinitionService.class).deleteResourceDefinition(
				SystemDefinitionUtil.createSystemDefinitionSlug( resourceDefinitionId.getUuidValue() ), projectAreaUuid.getUuidValue());
	}

	/**
	 * Forwards a null revision to the revision-aware overload.
	 */
	@Override
	public ISearchPath getSearchPath(UUID searchPathId, IProgressMonitor monitor) throws TeamRepositoryException {
		return getSearchPath(searchPathId, null, monitor);
	}
	
	@Override
	public ISearchPath getSearchPath(UUID searchPathId, String revision, IProgressMonitor monitor) throws TeamRepositoryException {
		return (ISearchPath) getSystemDefinition(searchPathId, revision, "searchpath", monitor);
	}

	/**
	 * Same default chain ending in getSystemDefinitionUuids, here with type "searchpath".
	 */
	@Override
	public String[] getSearchPathUuids(UUID projectAreaUuid, Platform platform,	IProgressMonitor monitor) throws TeamRepositoryException {
		return getSearchPathUuids(projectAreaUuid, platform, false, monitor);
	}
	
	@Override
	public String[] getSearchPathUuids(UUID projectAreaUuid, Platform platform,	boolean includeArchive, IProgressMonitor monitor) throws TeamRepositoryException {
		return getSearchPathUuids(projectAreaUuid, platform, includeArchive, null, monitor);
	}
	
	@Override
	public String[] getSearchPathUuids(UUID projectAreaUuid, Platform platform,
			boolean includeArchive, String ifModifiedSince, IProgressMonitor monitor)
			throws TeamRepositoryException {
		return getSystemDefinitionUuids(projectAreaUuid, "searchpath", platform, includeArchive, ifModifiedSince, monitor);
	}
	
	/**
	 * Direct service call without the cancellable wrapper; the slug is built from the UUID string
	 * value.
	 */
	@Override
	public String deleteSearchPath(UUID searchPathId, UUID projectAreaUuid) throws TeamRepositoryException {
		return getService( ISystemDefinitionService.class).deleteSearchPath(
				SystemDefinitionUtil.createSystemDefinitionSlug( searchPathId.getUuidValue() ), projectAreaUuid.getUuidValue());
	}

	/**
	 * Forwards a null revision to the revision-aware overload.
	 */
	@Override
	public IFunctionDefinition getFunctionDefinition(UUID functionDefinitionUuid, IProgressMonitor monitor) throws TeamRepositoryException {
		return getFunctionDefinition(functionDefinitionUuid, null, monitor);
	}
	
	@Override
	public IFunctionDefinition getFunctionDefinition(UUID functionDefinitionUuid, String revision, IProgressMonitor monitor) throws TeamRepositoryException {
		return (IFunctionDefinition) getSystemDefinition(functionDefinitionUuid, revision, "functiondefinition", monitor);
	}

	/**
	 * Same default chain, ending with type "functiondefinition".
	 */
	@Override
	public String[] getFunctionDefinitionUuids(UUID projectAreaUuid, Platform platform,	IProgressMonitor monitor) throws TeamRepositoryException {
		return getFunctionDefinitionUuids(projectAreaUuid, platform, false, monitor);
	}
	
	@Override
	public String[] getFunctionDefinitionUuids(UUID projectAreaUuid, Platform platform,	boolean includeArchive, IProgressMonitor monitor) throws TeamRepositoryException {
		return getFunctionDefinitionUuids(projectAreaUuid, platform, includeArchive, null, monitor);	
	}
	
	@Override
	public String[] getFunctionDefinitionUuids(UUID projectAreaUuid, Platform platform, boolean includeArchive, String ifModifiedSince, IProgressMonitor monitor) throws TeamRepositoryException {
		return getSystemDefinitionUuids(projectAreaUuid, "functiondefinition", platform, includeArchive, ifModifiedSince, monitor);
	}

	/**
	 * Direct service call; the reply string from the service is returned to the caller as is.
	 */
	@Override
	public String deleteFunctionDefinition(UUID functionDefinitionUuid, UUID projectAreaUuid) throws TeamRepositoryException {
		return getService( ISystemDefinitionService.class).deleteFunctionDefinition(
				SystemDefinitionUtil.createSystemDefinitionSlug( functionDefinitionUuid.getUuidValue() ), projectAreaUuid.getUuidValue());
	}

	/**
	 * Forwards a null revision to the revision-aware overload.
	 */
	@Override
	public IVersionDefinition getVersionDefinition(UUID versionDefinitionUuid, IProgressMonitor monitor) throws TeamRepositoryException {
		return getVersionDefinition(versionDefinitionUuid, null, monitor);
	}
	
	@Override
	public IVersionDefinition getVersionDefinition(UUID versionDefinitionUuid, String revision, IProgressMonitor monitor) throws TeamRepositoryException {
		return (IVersionDefinition) getSystemDefinition(versionDefinitionUuid, revision, "versiondefinition", monitor);
	}
	

	/**
	 * Same default chain, ending with type "versiondefinition".
	 */
	@Override
	public String[] getVersionDefinitionUuids(UUID projectAreaUuid, Platform platform,	IProgressMonitor monitor) throws TeamRepositoryException {
		return getVersionDefinitionUuids(projectAreaUuid, platform, false, monitor);
	}
	
	@Override
	public String[] getVersionDefinitionUuids(UUID projectAreaUuid, Platform platform, boolean includeArchive, IProgressMonitor monitor) throws TeamRepositoryException {
		return getVersionDefinitionUuids(projectAreaUuid, platform, includeArchive, null, monitor);
	}
	
	@Override
	public String[] getVersionDefinitionUuids(UUID projectAreaUuid, Platform platform, boolean includeArchive, String ifModifiedSince, IProgressMonitor monitor) throws TeamRepositoryException{
		return getSystemDefinitionUuids(projectAreaUuid, "versiondefinition", platform, includeArchive, ifModifiedSince, monitor);
	}

	/**
	 * Direct service call; the slug is built from the UUID string value like the other deletes.
	 */
	@Override
	public String deleteVersionDefinition(UUID versionDefinitionUuid, UUID projectAreaUuid) throws TeamRepositoryException {
		return getService( ISystemDefinitionService.class).deleteVersionDefinition(
				SystemDefinitionUtil.createSystemDefinitionSlug( versionDefinitionUuid.getUuidValue() ), projectAreaUuid.getUuidValue());
	}

	/**
	 * Shared fetch-and-parse for every typed getter except resource definitions. Null or empty XML
	 * throws a not-exist error naming the UUID, while XML that no parser recognises returns null,
	 * so callers must handle both outcomes.
	 */
	private ISystemDefinition getSystemDefinition(final UUID uuid, final String revision, final String type, IProgressMonitor monitor) throws TeamRepositoryException
	{
		return (ISystemDefinition) callCancelableService(monitor, new IServiceRunnable<ISystemDefinition>() {
			public ISystemDefinition run(IProgressMonitor monitor) throws TeamRepositoryException
			{
					String xmlContent = getService( ISystemDefinitionService.class).getSystemDefinitionWithRevision( uuid.getUuidValue(), revision, type );
					if (xmlContent != null && !"".equals(xmlContent))
					{
						SystemDefinitionParserFactory factory = new SystemDefinitionParserFactory();
						// The type argument only selects what the server returns; the parser is
						// chosen from the XML content itself.
						ISystemDefinitionParser sysDefParser = factory.getSystemDefinitionParser(xmlContent);
						if ( sysDefParser == null )
							return null;
						
						return sysDefParser.parse( xmlContent );
					}
					else {
						throw new TeamRepositoryException(NLS.bind(Messages.SystemDefinitionClient_NOT_EXIST, uuid));
					}
			}
		} );
	}
	
	/**
	 * Common listing path: the type string and platform name go into the generated query, and the
	 * ifModifiedSince value travels through runSelectQuery to the server.
	 */
	protected String[] getSystemDefinitionUuids(UUID projectAreaUuid, String type, Platform platform, boolean includeArchive, String ifModifiedSince, IProgressMonitor monitor)
			throws TeamRepositoryException {
		String query = SystemDefinitionQueryGenerator.getSystemDefinitionUuidsForProjectAreaQuery( projectAreaUuid.getUuidValue(), type, platform.name(), includeArchive );
		List<SelectResult> results = runSelectQuery(query, ifModifiedSince, monitor);
		return getBindingValues(results, "uuid");
	}
	
	/**
	 * Keeps result order and adds at most one value per result: the first binding with the
	 * requested name. A result without that binding is skipped, so with three results where the
	 * second has no "uuid" the array holds two values.
	 */
	private String[] getBindingValues(List<SelectResult> selectResults, String bindingName) throws TeamRepositoryException
	{
		List<String> resultStringsList = new ArrayList<String>(selectResults.size());
		for( SelectResult selectResult : selectResults)
		{
			// only the first matching binding of each result is taken
			for ( Binding binding : selectResult.getBindings() )
			{
				if ( binding.getName().equals(bindingName)) {
					resultStringsList.add(binding.getValue());
					break;
				}
			}
		}
		return resultStringsList.toArray(new String[resultStringsList.size()]);
	}
	
	/**
	 * Null project area or platform is passed to the query generator as a null value, and archived
	 * definitions are not requested. Each result row is turned into a handle only when it yields a
	 * parseable UUID, a name, a type and a platform.
	 */
	@Override
	public List<ISystemDefinitionHandle> getSystemDefinitionHandles(UUID projectAreaUuid, String type, Platform platform) throws TeamRepositoryException {

		List<ISystemDefinitionHandle> handles = new ArrayList<ISystemDefinitionHandle>();
		
		String projectAreaUuidValue = null;
		if( projectAreaUuid != null )
		{
			projectAreaUuidValue = projectAreaUuid.getUuidValue();
		}
		String platformValue = null;
		if( platform != null )
		{
			platformValue = platform.name();
		}
		
		String query = SystemDefinitionQueryGenerator.getSystemDefinitionHandlesQuery(projectAreaUuidValue, type, platformValue, false);
		// Runs without a progress monitor and without an ifModifiedSince value.
		List<SelectResult> results = runSelectQuery(query, null);
		
		for( SelectResult result : results )
		{
			String nextUuid = null;
			String nextName = null;
			String nextType = null;
			Platform nextPlatform = null;
			boolean isArchived = false;
			
			// Bindings are matched by name; if a name repeats within a row, the last value wins.
			for( Binding binding : result.getBindings() )
			{
				if( binding.getName().equals("uuid") )
				{
					nextUuid = binding.getValue();
				}
				else if( binding.getName().equals("name") )
				{
					nextName = binding.getValue();
				}
				else if( binding.getName().equals("type") )
				{
					nextType = binding.getValue();
				}
				else if( binding.getName().equals("platform") )
				{
					// Platform.valueOf throws when the value is no constant name of the enum, and
					// that exception ends the whole call rather than skipping the row.
					nextPlatform = Platform.valueOf(binding.getValue());
				}
				else if ( binding.getName().equals("archived")) {
					isArchived  = Boolean.parseBoolean(binding.getValue());
				}
			}
			
			// Missing row values fall back to the filter arguments; for example, a query for type
			// "translator" whose rows carry no type binding still yields handles typed
			// "translator".
			if( nextType == null && type != null )
			{
				nextType = type;
			}
			if( nextPlatform == null && platform != null )
			{
				nextPlatform = platform;
			}
			
			// Rows lacking any required field, or whose uuid does not parse, are dropped silently,
			// so the list can be shorter than the result set.
			if( isValidUuid(nextUuid) && nextName != null && nextType != null && nextPlatform != null)
			{
				// The handle's project area is the method argument, which may be null, not a value
				// read from the row.
				handles.add(new SystemDefinitionHandle(UUID.valueOf(nextUuid), nextName, nextPlatform, nextType, projectAreaUuid, isArchived));
			}
		}
		
		return handles;
	}
	
	/**
	 * Returns false for null and for any exception thrown by UUID.valueOf, so an unparseable value
	 * is rejected before the handle is built.
	 */
	private boolean isValidUuid( String uuidValue)
	{
		try{
			if ( uuidValue == null ) 
			{
				return false;
			}
			UUID.valueOf(uuidValue);
		}
		catch( Exception e )
		{		
			return false;
		}
		
		return true;
	}

	/**
	 * The service replies with a JSON array. Only its first element is parsed into a handle, and
	 * an empty array gives null; an IOException from parsing is rethrown as a
	 * TeamRepositoryException.
	 */
	@Override
	public ISystemDefinitionHandle getSystemDefinitionHandle(UUID definitionUUID, String type) throws TeamRepositoryException {
		
		String result = getService( ISystemDefinitionService.class).getSystemDefinitionHandle(definitionUUID, type);
		
		try {
			JSONArray jsonArray = JSONArray.parse(new StringReader(result));
			ISystemDefinitionHandle handle = null;
			
			Iterator<JSONObject> iterator = jsonArray.iterator();
			if( iterator.hasNext() )
			{
				ISystemDefinitionHandleParser handleParser = new SystemDefinitionHandleParser();
				handle = handleParser.parseJSON(iterator.next());
			}
			return handle;
		}
		catch( IOException e )
		{
			throw new TeamRepositoryException(e);
		}
	}
	
	/**
	 * Excludes archived definitions and then forwards a usage type of -1 through the next
	 * overload.
	 */
	@Override
	public List<ISystemDefinitionHandle> getAllSystemDefinitionHandles(UUID projectAreaUUID, Platform platform, String type, String ifModifiedSince) throws TeamRepositoryException {
		return getAllSystemDefinitionHandles(projectAreaUUID, platform, type, false, ifModifiedSince);
	}
	
	@Override
	public List<ISystemDefinitionHandle> getAllSystemDefinitionHandles(UUID projectAreaUUID, Platform platform, String type, boolean includeArchived, String ifModifiedSince) throws TeamRepositoryException {
		return getAllSystemDefinitionHandles(projectAreaUUID, platform, type, -1, includeArchived, ifModifiedSince);
	}
	
	/**
	 * Resource variants pin the type to "resourcedefinition" and exclude archived entries unless
	 * asked.
	 */
	@Override
	public List<ISystemDefinitionHandle> getAllResourceDefinitionHandles(UUID projectAreaUUID, Platform platform, int usageType, String ifModifiedSince) throws TeamRepositoryException {
		return getAllResourceDefinitionHandles(projectAreaUUID, platform, usageType, false, ifModifiedSince);
	}
	
	@Override
	public List<ISystemDefinitionHandle> getAllResourceDefinitionHandles(UUID projectAreaUUID, Platform platform, int usageType, boolean includeArchived, String ifModifiedSince) throws TeamRepositoryException {
		return getAllSystemDefinitionHandles(projectAreaUUID, platform, "resourcedefinition", usageType, includeArchived, ifModifiedSince);
	}

	/**
	 * Every element of the returned JSON array is parsed in order into a handle by one shared
	 * parser, and the list is presized to the array length.
	 */
	private List<ISystemDefinitionHandle> getAllSystemDefinitionHandles(UUID projectAreaUUID, Platform platform, String type, int usageType, boolean includeArchived, String ifModifiedSince) throws TeamRepositoryException {
		String platformValue = platform == null ? null : platform.name();
		
		String result = getService( ISystemDefinitionService.class).getAllSystemDefinitionHandles(projectAreaUUID, platformValue, type, usageType, includeArchived, ifModifiedSince);
		
		try {
			JSONArray jsonArray = JSONArray.parse(new StringReader(result));
			List<ISystemDefinitionHandle> handles = new ArrayList<ISystemDefinitionHandle>(jsonArray.size());
			Iterator<JSONObject> iterator = jsonArray.iterator();
			ISystemDefinitionHandleParser handleParser = new SystemDefinitionHandleParser();
			while( iterator.hasNext() )
			{
				handles.add(handleParser.parseJSON(iterator.next()));
			}
			return handles;
		}
		catch( IOException e )
		{
			throw new TeamRepositoryException(e);
		}
	}
	
	/**
	 * A null platform is sent as a null name; the other filters are forwarded unchanged.
	 */
	@Override
	public boolean hasSystemDefinitions(UUID projectAreaUUID, Platform platform, String type, int usageType, boolean includeArchived, String ifModifiedSince) throws TeamRepositoryException {
		String platformValue = platform == null ? null : platform.name();
		return getService( ISystemDefinitionService.class).hasSystemDefinitions(projectAreaUUID, platformValue, type, usageType, includeArchived, ifModifiedSince);
	}

	/**
	 * Clears the query cache kept by the system definition service for the given type.
	 * 
	 * @param type the system definition type
	 */
	@Override
	public void deleteQueryCache(String type){
		getService( ISystemDefinitionService.class).deleteQueryCache(type);
	}

	/**
	 * Any exception, including a null array reply that makes Arrays.asList fail, is rethrown as a
	 * TeamRepositoryException. The returned list is a fixed-size view over the service's array.
	 */
	@Override
	public List<ChangeLogDTO> computeSystemDefHistory(String sysDefUUID, String stateId, String type, IProgressMonitor monitor) throws TeamRepositoryException {
		List<ChangeLogDTO> result = null;
		try {
			ChangeLogDTO[] changeLogDTOs = getService(ISystemDefinitionService.class).computeHistory(sysDefUUID, stateId, type);
			result = Arrays.asList(changeLogDTOs);
		} catch (Exception e) {
			throw new TeamRepositoryException(e);
		}

		return result;
	}

	/**
	 * Exceptions are printed and swallowed, so a null return can mean either that the service
	 * returned null or that the call failed.
	 */
	@Override
	public String getLatestStateId(String sysDefUUID, String type) {
		String result = null;
		try {
			result = getService(ISystemDefinitionService.class).getLatestStateId(sysDefUUID, type);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Any exception from the service call is rethrown as a TeamRepositoryException; a null
	 * timestamp from the service is returned as is.
	 */
	@Override
	public Timestamp getModifiedDateByStateId(String sysDefUUID, String stateId, String type) throws TeamRepositoryException {
		Timestamp result = null;
		try {
			result = getService(ISystemDefinitionService.class).getModifiedDateByStateId(sysDefUUID, stateId, type);
		} catch (Exception e) {
			throw new TeamRepositoryException(e);
		}

		return result;
	}

	/**
	 * The first call asks the model service through the cancellable wrapper and caches the answer,
	 * and later calls reuse it until logout. If the service returns null, the flag stays null, so
	 * this method returns false and asks again next time.
	 */
	@Override
	public boolean isSMPEEnabled(IProgressMonitor monitor) throws TeamRepositoryException {
		if( smpeEnabled == null )
		{
			smpeEnabled = (Boolean) callCancelableService(monitor, new IServiceRunnable<Boolean>() {
				public Boolean run(IProgressMonitor monitor) throws TeamRepositoryException {
					return getService(ISystemDefinitionModelService.class).isSMPEEnabled();
				}
			} );
		}
		
		return Boolean.TRUE.equals(smpeEnabled);
	}
	
	/**
	 * Fills the SMPE cache as soon as the repository logs in; failures are printed and do not
	 * interrupt the login.
	 */
	public void handleLogin(ITeamRepository repository) {
		try {
			isSMPEEnabled( new NullProgressMonitor() );
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clearing the cache makes the next login or isSMPEEnabled call ask the server again, so a
	 * later session against a server with a different setting gets a fresh answer.
	 */
	public void handleLogout(ITeamRepository repository) {
		smpeEnabled = null;
	}
}
