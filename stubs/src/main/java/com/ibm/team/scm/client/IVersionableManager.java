// Stand-in for the SCM client library: fetches states of files and folders.
package com.ibm.team.scm.client;

import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.common.IVersionable;
import com.ibm.team.scm.common.IVersionableHandle;

public interface IVersionableManager {

    List<IVersionable> fetchPartialStates(List<IVersionableHandle> states, Collection<String> properties, IProgressMonitor monitor)
            throws TeamRepositoryException;
}
