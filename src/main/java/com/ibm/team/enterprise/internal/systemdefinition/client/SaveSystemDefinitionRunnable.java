/*
 * Wraps the server-side save of one system definition as a ProcessRunnable, so that
 * SystemDefinitionModelClient.saveSystemDefinition can run it through the process client service
 * under a create or modify operation id. The caller must read the saved item's handle from the
 * public fSysDefHandle field after execution, because run itself returns null instead of an
 * operation report. The definition to save is fixed at construction.
 */
package com.ibm.team.enterprise.internal.systemdefinition.client;

import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinitionModelService;
import com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinitionHandle;
import com.ibm.team.process.common.advice.IOperationReport;
import com.ibm.team.process.common.advice.ProcessRunnable;
import com.ibm.team.repository.common.TeamRepositoryException;

import org.eclipse.core.runtime.IProgressMonitor;

class SaveSystemDefinitionRunnable extends ProcessRunnable {

    final SystemDefinitionModelClient client;

    public ISystemDefinitionHandle fSysDefHandle;
    private final ISystemDefinition sysdef;

    SaveSystemDefinitionRunnable(SystemDefinitionModelClient client, ISystemDefinition definition) {
        this.client = client;
        this.sysdef = definition;
    }

    public IOperationReport run(IProgressMonitor monitor) throws TeamRepositoryException {

        fSysDefHandle = client.getService(ISystemDefinitionModelService.class).saveDefinition(sysdef);

       return null;
    }
}
