// Stand-in for the process common library: the work of a process operation.
package com.ibm.team.process.common.advice;

import com.ibm.team.repository.common.TeamRepositoryException;

import org.eclipse.core.runtime.IProgressMonitor;

public abstract class ProcessRunnable {

    public abstract IOperationReport run(IProgressMonitor monitor) throws TeamRepositoryException;
}
