// Stand-in for the process client library: runs work under a process operation.
package com.ibm.team.process.client;

import com.ibm.team.process.common.advice.IOperationReport;
import com.ibm.team.process.common.advice.ProcessRunnable;
import com.ibm.team.repository.common.TeamRepositoryException;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IProcessClientService {

    IOperationReport execute(ProcessRunnable runnable, String operationId, IProgressMonitor monitor) throws TeamRepositoryException;
}
