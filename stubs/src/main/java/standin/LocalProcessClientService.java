// Stand-in for the process client library: runs the work of a process operation.
package standin;

import com.ibm.team.process.client.IProcessClientService;
import com.ibm.team.process.common.advice.IOperationReport;
import com.ibm.team.process.common.advice.ProcessRunnable;
import com.ibm.team.repository.common.TeamRepositoryException;

import org.eclipse.core.runtime.IProgressMonitor;

public class LocalProcessClientService implements IProcessClientService {

    private final LocalTeamRepository repository;

    public LocalProcessClientService(LocalTeamRepository repository) {
        this.repository = repository;
    }

    public LocalTeamRepository getRepository() {
        return repository;
    }

    public IOperationReport execute(ProcessRunnable runnable, String operationId, IProgressMonitor monitor) throws TeamRepositoryException {
        return runnable.run(monitor);
    }
}
