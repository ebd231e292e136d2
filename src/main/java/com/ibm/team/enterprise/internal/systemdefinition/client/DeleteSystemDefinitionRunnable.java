/*
 * Wraps the server-side delete of one system definition as a ProcessRunnable, so that
 * SystemDefinitionModelClient.deleteSystemDefinition can run it through the process client service
 * under a delete operation id. The handle to delete is fixed at construction. When run is called,
 * the client is used only to look up the ISystemDefinitionModelService, and run returns null
 * instead of an operation report.
 */
package com.ibm.team.enterprise.internal.systemdefinition.client;

import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinitionModelService;
import com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinitionHandle;
import com.ibm.team.process.common.advice.IOperationReport;
import com.ibm.team.process.common.advice.ProcessRunnable;
import com.ibm.team.repository.common.TeamRepositoryException;

import org.eclipse.core.runtime.IProgressMonitor;

class DeleteSystemDefinitionRunnable extends ProcessRunnable {

    final SystemDefinitionModelClient client;

    public ISystemDefinitionHandle fSysDefHandle;
    private final ISystemDefinitionHandle sysdef;

    DeleteSystemDefinitionRunnable(SystemDefinitionModelClient client, ISystemDefinitionHandle handle) {
        this.client = client;
        this.sysdef = handle;
    }

    public IOperationReport run(IProgressMonitor monitor) throws TeamRepositoryException {

        client.getService(ISystemDefinitionModelService.class).deleteDefinition(sysdef);

        return null;
    }
}
