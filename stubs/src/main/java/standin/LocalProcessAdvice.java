// Stand-in for the process runtime's advice: runs the operation advisors that plugin.xml registers for an operation and collects their problems.
package standin;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.IProgressMonitor;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import com.ibm.team.process.common.IProcessConfigurationElement;
import com.ibm.team.process.common.advice.AdvisableOperation;
import com.ibm.team.process.common.advice.IAdvisorInfo;
import com.ibm.team.process.common.advice.IAdvisorInfoCollector;
import com.ibm.team.process.common.advice.IOperationReport;
import com.ibm.team.process.common.advice.runtime.IOperationAdvisor;
import com.ibm.team.repository.common.TeamRepositoryException;

public class LocalProcessAdvice {

    private static final String ADVISOR = "operationAdvisor"; //$NON-NLS-1$

    /** The process configuration that replaces, for each advisor of an operation, the one in plugin.xml. */
    private final Map<String, Element> configurations = new HashMap<>();

    /** Sets the configuration, an XML element, handed to the advisors of the operation. */
    public void configure(String operationId, String configurationXml) throws TeamRepositoryException {
        configurations.put(operationId, parse(new InputSource(new StringReader(configurationXml))).getDocumentElement());
    }

    /** Runs each advisor registered for the operation, a new instance each time, with its configuration. */
    public Problems run(AdvisableOperation operation, IProgressMonitor monitor) throws TeamRepositoryException {
        Problems problems = new Problems();
        // Every advisor that plugin.xml registers for the operation id runs here, whereas the real
        // process runtime runs only the advisors that the project area's process configuration
        // enables for that operation.
        for (Element advisor : LocalTeamRepository.pluginElements(ADVISOR)) {
            if (!advisor.getAttribute("operationId").equals(operation.getOperationId())) { //$NON-NLS-1$
                continue;
            }
            IOperationAdvisor instance;
            try {
                instance = (IOperationAdvisor) Class.forName(advisor.getAttribute("class")).getDeclaredConstructor().newInstance(); //$NON-NLS-1$
            } catch (ReflectiveOperationException e) {
                throw new TeamRepositoryException("Cannot create advisor " + advisor.getAttribute("id"), e); //$NON-NLS-1$ //$NON-NLS-2$
            }
            // One configured element goes to every advisor of the operation; without one, each
            // advisor gets its own plugin.xml element, where the real runtime hands over the
            // element from the project area's process configuration.
            Element configuration = configurations.getOrDefault(operation.getOperationId(), advisor);
            instance.run(operation, new Configuration(configuration), problems, monitor);
        }
        return problems;
    }

    private static Document parse(InputSource source) throws TeamRepositoryException {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source);
        } catch (Exception e) {
            throw new TeamRepositoryException("Cannot read the process configuration", e); //$NON-NLS-1$
        }
    }

    /** The problems the advisors of one operation reported. */
    public static class Problems implements IAdvisorInfoCollector, IOperationReport {
        private final List<IAdvisorInfo> infos = new ArrayList<>();

        @Override
        public IAdvisorInfo createProblemInfo(String summary, String description, String type) {
            return new Info(summary, description, type);
        }

        @Override
        public void addInfo(IAdvisorInfo info) {
            infos.add(info);
        }

        public List<IAdvisorInfo> getInfos() {
            return infos;
        }
    }

    private record Info(String getSummary, String getDescription, String getType) implements IAdvisorInfo {
    }

    private record Configuration(Element element) implements IProcessConfigurationElement {
        @Override
        public IProcessConfigurationElement[] getChildren() {
            List<IProcessConfigurationElement> children = new ArrayList<>();
            for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    children.add(new Configuration((Element) n));
                }
            }
            return children.toArray(new IProcessConfigurationElement[0]);
        }

        @Override
        public String getAttribute(String name) {
            return element.hasAttribute(name) ? element.getAttribute(name) : null;
        }
    }
}
