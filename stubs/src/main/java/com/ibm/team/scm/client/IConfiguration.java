// Stand-in for the SCM client library: the files and folders of one component in a repository workspace.
package com.ibm.team.scm.client;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.common.IVersionableHandle;
import com.ibm.team.scm.common.dto.IAncestorReport;

public interface IConfiguration {

    List<IAncestorReport> locateAncestors(List<IVersionableHandle> versionables, IProgressMonitor monitor) throws TeamRepositoryException;
}
