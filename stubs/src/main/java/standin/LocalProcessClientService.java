// Stand-in for the process client library: runs the work of a process operation.
package standin;

import com.ibm.team.process.client.IProcessClientService;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IOperationReport;
import com.ibm.team.process.common.advice.ProcessRunnable;
import com.ibm.team.repository.common.TeamRepositoryException;

import org.eclipse.core.runtime.IProgressMonitor;

public class LocalProcessClientService implements IProcessClientService {

    private final LocalProcessAdvice advice = new LocalProcessAdvice();

    public LocalProcessClientService(LocalTeamRepository repository) {
    }

    public IOperationReport execute(ProcessRunnable runnable, String operationId, IProgressMonitor monitor) throws TeamRepositoryException {
        return execute(runnable, operationId, null, monitor);
    }

    /** The advisors that plugin.xml registers for the operation look at its data first; their problems, if any, stop the runnable. */
    public IOperationReport execute(ProcessRunnable runnable, String operationId, Object operationData, IProgressMonitor monitor) throws TeamRepositoryException {
        final LocalProcessAdvice.Problems problems = advice.run(new AdvisableOperation(operationId, operationData), monitor);
        return problems.getInfos().isEmpty() ? runnable.run(monitor) : problems;
    }

    /** Sets the process configuration that the advisors of the operation get (see LocalProcessAdvice). */
    public void configure(String operationId, String configurationXml) throws TeamRepositoryException {
        advice.configure(operationId, configurationXml);
    }
}
