/*
 * Checks a deliver operation and reports one problem when delivered files lack a language
 * definition association. run first reads exempt extensions from the advisor configuration. It
 * then fetches the delivered change sets and collects the after-state file handles of non-deletion
 * changes whose local project has one of two natures. Next it fetches each file's name and keeps
 * those whose extension is neither exempt nor linked to a language definition in local metadata.
 * Finally it resolves their paths in each component of the source workspace and records a single
 * problem listing them. The repository field and the exemption list are instance state filled
 * during run.
 */
package com.ibm.team.enterprise.systemdefinition.client.advisors;

import com.ibm.team.enterprise.common.common.EtoolsIseriesNature;
import com.ibm.team.enterprise.common.common.ZComponentNature;
import com.ibm.team.enterprise.internal.systemdefinition.client.nls.Messages;
import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.IMetadataProperties;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.client.internal.SharingManager;
import com.ibm.team.filesystem.common.IFileItemHandle;
import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IAdvisorInfo;
import com.ibm.team.process.common.advice.IAdvisorInfoCollector;
import com.ibm.team.process.common.advice.runtime.IOperationAdvisor;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.client.SCMPlatform;
import com.ibm.team.scm.common.IChange;
import com.ibm.team.scm.common.IChangeSet;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IVersionable;
import com.ibm.team.scm.common.IVersionableHandle;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.scm.common.dto.IAncestorReport;
import com.ibm.team.scm.common.dto.INameItemPair;
import com.ibm.team.scm.common.process.DeliverOperationData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.osgi.util.NLS;

public class LangDefinitionCheckAdvisor implements IOperationAdvisor {

	/**
	 * Repository of the source workspace, set on each deliver run and used by every later fetch in
	 * that call.
	 */
	private ITeamRepository fTeamRepository;
	
	static final String ADVISOR_ID = "com.ibm.team.enterprise.internal.process.systemdefinition.advisors.requireLangDefCheck"; //$NON-NLS-1$
	
	static final String TAG_DATA = "data"; //$NON-NLS-1$
	static final String TAG_REPOSITORY_ROOT = "repositoryRoot"; //$NON-NLS-1$
	static final String TAG_ERROR = "br"; //$NON-NLS-1$
	
	static final String TAG_STREAMS = "streams"; //$NON-NLS-1$
	static final String ATTR_LABEL = "label"; //$NON-NLS-1$
	static final String ATTR_UUID = "uuid"; //$NON-NLS-1$
	static final String ATTR_VALUE = "value"; //$NON-NLS-1$
	
	static final String COMA = ","; //$NON-NLS-1$
	static final String DOT = "."; //$NON-NLS-1$
	static final String EMPTY = ""; //$NON-NLS-1$
	static final String NEW_LINE = "\n"; //$NON-NLS-1$
	static final String SLASH = "/"; //$NON-NLS-1$
	  
	/**
	 * Looked up in each shareable's current metadata properties; any non-empty value there counts
	 * as an association.
	 */
	static String LANGUAGE_DEFINITION_KEY = "team.enterprise.language.definition"; //$NON-NLS-1$

	/**
	 * Filled by loadProcessConfig and never cleared, so entries from earlier run calls on the same
	 * instance stay in the list.
	 */
	private final List<String> exemptedFileExtensions = new ArrayList<String>();
	
	public void run(AdvisableOperation operation,
                    IProcessConfigurationElement advisorConfiguration, IAdvisorInfoCollector collector,                
                    IProgressMonitor monitor) throws TeamRepositoryException {
		
		// Runs before the operation type check, so the exemption list grows even when the
		// operation is not a deliver.
		loadProcessConfig(advisorConfiguration);
		
		Object opData = operation.getOperationData();
        if (!(opData instanceof DeliverOperationData)) {
            return;
        }       
        DeliverOperationData data = (DeliverOperationData) opData;
		
        // The origin of the source workspace is cast to the repository that all fetches below go
        // through.
        fTeamRepository = (ITeamRepository)data.getSourceWorkspace().getOrigin();
        
		List<IChangeSetHandle> changeSetHandles = data.getChangeSetHandles();		
        // With no change sets there is nothing to check, and the collector gets no info.
        if (changeSetHandles == null || changeSetHandles.size() <= 0) {
        	return;
        }
	        
        // Full items are fetched because the changes and last change dates are needed below.
        List<IChangeSet> changeSets = 
        		(List<IChangeSet>)fTeamRepository.itemManager().fetchCompleteItems(changeSetHandles,
        																		   0,
        																		   monitor);
        
        Set<IVersionableHandle> changedVersionalHandles = new HashSet<IVersionableHandle>();
        // Orders by last change date, earliest first, with null items after all others; for
        // example, a set changed earlier compares negative and sorts before one changed later.
        Collections.sort(changeSets, new Comparator<IItem>() {
			@Override
			public int compare(IItem object1, IItem object2) {
				int result = 0;
				
				if (object1 == null && object2 != null) { 
					result = 1; 
				} else if (object1 != null && object2 == null) { 
					result = -1;  
				} else if (object1 != null && object2 != null) {
					IChangeSet change1 = (IChangeSet)object1;
					IChangeSet change2 = (IChangeSet)object2;
					Date obj1Date = change1.getLastChangeDate();
					Date obj2Date = change2.getLastChangeDate();					
					result = obj1Date.compareTo(obj2Date);
				}
				
				return result;
			}
		});

        for (IChangeSet changeSet : changeSets) {
        	// A null entry or a change set with no changes is skipped.
        	List<IChange> changes = changeSet == null ? null : changeSet.changes();
        	if (changes == null || changes.size() <= 0) {
        		continue;
        	}
        	
        	for (IChange change : changes) {
        		// Skip deletions
        		if (change.kind() == 16) {
        			continue;
        		}
        		
	        	// The after state is the file as delivered; handles that are not files, such as
	        	// folders, are dropped.
	        	IVersionableHandle versionaHandle = (IVersionableHandle)change.afterState();
	        	if (versionaHandle == null || !(versionaHandle instanceof IFileItemHandle)) {
	        		continue;
	        	}
	        	
	        	// Only files shared into a local project with either nature are kept, and the set
	        	// drops repeat handles that compare equal.
	        	if (isInterestedProject(versionaHandle)) {
		        	changedVersionalHandles.add(versionaHandle);
	        	}
        	}
        }
        
        List<IVersionableHandle> missingLangDefs = new ArrayList<IVersionableHandle>();
        Collection<String> nameStrs = new ArrayList<String>();       
        nameStrs.add(IVersionable.NAME_PROPERTY);
        nameStrs.add(IVersionable.PARENT_PROPERTY);
        // Only the name and parent properties are requested, which is enough to read each file
        // name.
        List<IVersionable> versionables = 
        		(List<IVersionable>)SCMPlatform.getWorkspaceManager(fTeamRepository)
								.versionableManager()
								.fetchPartialStates(new ArrayList<IVersionableHandle>(changedVersionalHandles),
						        					nameStrs, 
						        					monitor);
        
        for (IVersionable file : versionables) {
        	String fileFullName = file.getName();
        	String fileExtension = null;
        	// A name without a dot has no extension and is never reported; for PAYROLL.cbl the dot
        	// is at index 7 and the extension is cbl.
        	int dotIndex = fileFullName.lastIndexOf(DOT);        	
        	if (-1 != dotIndex) {
        		fileExtension = fileFullName.substring(dotIndex + 1);
        		
        		// If it has no associated language definition and is not 
        		// whitelisted, then it's not good
        		if (!hasLanguageDefinition(file) &&
        			fileExtension != null && 
        			!exemptedFileExtensions.contains(fileExtension.toLowerCase()) && 
        			!exemptedFileExtensions.contains(fileExtension.toUpperCase())) {
	        		// An entry written all lower or all upper case matches the extension in any
	        		// case, so cbl exempts CBL and Cbl; a mixed-case entry like Cbl never matches,
	        		// and entries are not trimmed.
	        		missingLangDefs.add(file);
        		}
        	}
        }

        // No offending file means no problem info is added.
        if (missingLangDefs.size() == 0) {
        	return;        	
        }
        
        // The source workspace connection is used to turn the offending handles into paths.
        IWorkspaceConnection sps = (IWorkspaceConnection)SCMPlatform.getWorkspaceManager(fTeamRepository).
																				  getWorkspaceConnection(
																				        (IWorkspaceHandle)data.getSourceWorkspace().getItemHandle(),
																						null);
        
        
        List<String> filePaths = new ArrayList<String>();
        // Each component is asked for the ancestors of all offending handles, and the paths it
        // yields are appended in component order.
        for (int i=0;i<sps.getComponents().size();i++) {
	        
	        List<IAncestorReport> nameList = sps.configuration((IComponentHandle)sps.getComponents().get(i))
	        								 	.locateAncestors(new ArrayList<IVersionableHandle>(missingLangDefs), monitor);
	
	        List<String> candidatePath = getFilePaths(nameList);
	        if (candidatePath != null) {
	        	filePaths.addAll(candidatePath);
	        }
        }

        // All paths go into one problem info rather than one per file.
        recordErrors(filePaths, collector);        
	}
	
	
	/**
	 * Joins the names of each report's name-item pairs after the first into a slash path; pairs
	 * named X, src, A.cbl give /src/A.cbl, a single pair gives an empty string, and an empty
	 * report adds nothing.
	 */
	public List<String> getFilePaths(List<IAncestorReport> ancestorsList) {
		
		List<String> pathList = new ArrayList<String>();
		
		for (int i=0;i<ancestorsList.size();i++) {
			
			StringBuilder namePath = new StringBuilder();
			 
			IAncestorReport ancestor = ancestorsList.get(i); 
			for (int j=1;j<ancestor.getNameItemPairs().size();j++) { // Skip the first entry
				INameItemPair pair = (INameItemPair)ancestor.getNameItemPairs().get(j);				
				namePath.append(SLASH + pair.getName());
			}
			
			if (ancestor.getNameItemPairs().size() > 0) {
				pathList.add(namePath.toString());
			}
		}
		
		return pathList;
	}
	
	
	/**
	 * Loads the whitelisted file extensions declared in the advisor configuration
	 * @param advisorConfiguration
	 */
	private void loadProcessConfig(IProcessConfigurationElement advisorConfiguration){				

		// Without child elements no exemptions are added.
		if (advisorConfiguration.getChildren().length == 0) {
			return;
		}
		
		// Only the first child and its first child are read; a value attribute of cbl,cpy adds cbl
		// and cpy.
		IProcessConfigurationElement checkfileExtensionsElement = advisorConfiguration.getChildren()[0];
		
		if (checkfileExtensionsElement != null){
			IProcessConfigurationElement fileExtensionsElement = checkfileExtensionsElement.getChildren()[0];

			if (fileExtensionsElement != null){

				String extensionsStr = fileExtensionsElement.getAttribute(ATTR_VALUE);
				String[] extensions = extensionsStr.split(COMA);

				for (int i=0;extensions!=null && i<extensions.length;i++) {
					exemptedFileExtensions.add(extensions[i]);
				}
			}
		}
	}
	
	/**
	 * Any exception while building or adding the info is printed and swallowed, so run still
	 * returns normally.
	 */
	private void recordErrors(List<String> missingLangDefs, IAdvisorInfoCollector collector) {
		try {
			String problemDetail = createAdvisorInfoData(missingLangDefs);
			IAdvisorInfo info = collector.createProblemInfo(Messages.LangDefinitionCheckAdvisor_GENERAL_INFO,
	    			NLS.bind(Messages.LangDefinitionCheckAdvisor_GENERAL_Problem, problemDetail), 
	    			ADVISOR_ID);
			collector.addInfo(info);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 *	Creates an advisor info data from errors
	 */
	private String createAdvisorInfoData(List<String> missingLangDefs) throws Exception {

		// Each path is preceded by a newline, so paths /a and /b give a newline, /a, a newline,
		// /b, which is bound into the problem message.
		StringBuilder sb = new StringBuilder();

		for (String filePath : missingLangDefs) {
			sb.append(NEW_LINE);
			sb.append(filePath);
		}

		return sb.toString();
	}
		
	
	/**
	 * Returns true if the versionable handle corresponds to a workspace-located IBMi or Z source.
	 * False otherwise 
	 */
	private boolean isInterestedProject(IVersionableHandle file) throws FileSystemException {
		// Returns true at the first local shareable whose project has either nature; a
		// CoreException during any check returns false at once without trying the remaining
		// shareables.
		for (IShareable shareable : SharingManager.getInstance().findShareables(file, null)) {
			IResource resource = (IResource)shareable.getAdapter(IResource.class);

			try {
				if (resource != null && resource.getProject() != null && 
						(resource.getProject().hasNature(EtoolsIseriesNature.ID) ||
					resource.getProject().hasNature(ZComponentNature.ID))) {
					return true;
				}
			} catch (CoreException e) {
				return false;
			}
		}
		
		return false;
	}

	
	/**
	 * Check whether a file contains a language definition association
	 * @param file
	 * @return <code>true</code> if the file has an associated Language Definition
	 * */
	private boolean hasLanguageDefinition(IVersionableHandle file) throws TeamRepositoryException {
		// Walks the local shareables of the file and stops at the first whose metadata has a
		// non-empty language definition value; a shareable with null metadata counts as having
		// none.
		Iterator<IShareable> iter = SharingManager.getInstance().findShareables(file, null).iterator();
		boolean isAssociated = false;
		while (iter.hasNext()) {
			IShareable shreable = iter.next();
			String langDefUUID = null;
			IMetadataProperties metadataProperties = shreable.getMetadataProperties(null);
			if (metadataProperties != null) {
			  langDefUUID = (String)metadataProperties.getCurrentProperties().get(LANGUAGE_DEFINITION_KEY);
			}		
			
			if (langDefUUID != null && !"".equals(langDefUUID)) { //$NON-NLS-1$
				isAssociated = true;
				break;
			}
		}

		return isAssociated;
	}
	
}
