/*
 * Builds projects and files in an IDE workspace folder from a properties file, checks the files in
 * to a repository workspace, and delivers the change set to a second workspace named stream inside
 * a process-governed operation, then prints any advisor problems. main works in a fixed order:
 * projects in a first pass over the keys, files with their metadata in a second, then the
 * repository items, the optional advisor configuration and the deliver. localFile makes the
 * missing folders and an empty file for each file.* key.
 */
package example;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.team.process.client.IProcessClientService;
import com.ibm.team.process.common.advice.IAdvisorInfo;
import com.ibm.team.process.common.advice.IOperationReport;
import com.ibm.team.process.common.advice.ProcessRunnable;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.SCMPlatform;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.scm.common.process.DeliverOperationData;

import standin.LocalProcessAdvice;
import standin.LocalProcessClientService;
import standin.LocalTeamRepository;
import standin.LocalWorkspaceManager;

/**
 * The process runtime's part: local files are checked in to a repository workspace and delivered to a stream; the advisors
 * that plugin.xml registers for the deliver look at it first. Usage: DeliverExample <input.properties> <workspaceFolder>
 * Input keys: project.NAME=nature ids (comma separated), file.PROJECT/PATH=metadata properties (name=value;...),
 * exempted=the exempted file extensions (comma separated) when they replace those of plugin.xml.
 */
public class DeliverExample {

    /**
     * Entry point; both arguments are checked before anything is read.
     */
    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: DeliverExample <input.properties> <workspaceFolder>");
            System.exit(2);
        }
        final Properties input = new Properties();
        try (Reader reader = new FileReader(args[0])) {
            input.load(reader);
        }
        // The workspace folder is set before getWorkspace is first called, so the root below lives
        // in that folder.
        ResourcesPlugin.setWorkspaceFolder(new File(args[1]));
        final IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
        final Map<IFile, Map<String, String>> files = new LinkedHashMap<>();
        // A TreeSet sorts the keys, so projects are made and files collected in alphabetical key
        // order, which the LinkedHashMap keeps for the check-in.
        final TreeSet<String> keys = new TreeSet<>(input.stringPropertyNames());
        for (String key : keys) {
            final String value = input.getProperty(key).trim();
            // substring(8) drops "project."; a project that already exists is skipped, so its
            // natures are not changed on a rerun, and an empty value gives a project with no
            // natures.
            if (key.startsWith("project.") && !root.getProject(key.substring(8)).exists()) {
                final IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription(key.substring(8));
                description.setNatureIds(value.isEmpty() ? new String[0] : value.split("\\s*,\\s*"));
                root.getProject(key.substring(8)).create(description, null);
            }
        }
        // Files come in a second pass so every project.* key has been handled before any file is
        // placed in its project.
        for (String key : keys) {
            final String value = input.getProperty(key).trim();
            if (key.startsWith("file.")) {
                final Map<String, String> properties = new HashMap<>();
                // Parses name=value pairs split on semicolons: "a=1; b = 2;junk" gives {a=1, b=2},
                // since a pair without '=' is dropped; only the first '=' splits, so "x=y=z" maps
                // x to "y=z", and a repeated name keeps its last value.
                for (String pair : value.split(";")) {
                    if (pair.contains("=")) {
                        properties.put(pair.substring(0, pair.indexOf('=')).trim(), pair.substring(pair.indexOf('=') + 1).trim());
                    }
                }
                // substring(5) drops "file.", leaving PROJECT/PATH for localFile.
                files.put(localFile(root, key.substring(5)), properties);
            }
        }

        final LocalTeamRepository repo = new LocalTeamRepository();
        repo.login(null);
        final LocalWorkspaceManager scm = (LocalWorkspaceManager) SCMPlatform.getWorkspaceManager(repo);
        final IItem workspace = scm.createWorkspace("my workspace");
        final IItem stream = scm.createWorkspace("stream");
        final IComponentHandle component = scm.createComponent((IWorkspaceHandle) workspace, "component");
        // A single check-in of all files yields the one change set that is delivered; List.of
        // makes that list unmodifiable.
        final List<IChangeSetHandle> changeSets = List.of(scm.checkIn((IWorkspaceHandle) workspace, component, files));

        final LocalProcessClientService process = (LocalProcessClientService) repo.getClientLibrary(IProcessClientService.class);
        // Configuration for the deliver operation is replaced only when the exempted key is
        // present; otherwise the process service keeps what it already has.
        if (input.getProperty("exempted") != null) {
            process.configure(LocalWorkspaceManager.DELIVER_OPERATION_ID, "<configuration><checkFileExtensions><fileExtensions value=\""
                    + input.getProperty("exempted").trim() + "\"/></checkFileExtensions></configuration>");
        }
        // The deliver runs inside process.execute under the deliver operation id, with operation
        // data naming the source workspace and change sets; the runnable's own return value is
        // null, and the report printed is whatever execute returns.
        final IOperationReport report = process.execute(new ProcessRunnable() {
            @Override
            public IOperationReport run(IProgressMonitor monitor) throws TeamRepositoryException {
                scm.deliver((IWorkspaceHandle) stream, changeSets, monitor);
                return null;
            }
        }, LocalWorkspaceManager.DELIVER_OPERATION_ID, new DeliverOperationData(workspace, changeSets), null);

        // Only a LocalProcessAdvice.Problems report is read for its advisor infos; any other
        // report, null included, is treated as a delivery with no problems.
        if (report instanceof LocalProcessAdvice.Problems) {
            for (IAdvisorInfo info : ((LocalProcessAdvice.Problems) report).getInfos()) {
                System.out.println("Deliver stopped: " + info.getSummary() + " [" + info.getType() + "]");
                System.out.println(info.getDescription());
            }
        } else {
            System.out.println("Delivered " + files.size() + " file(s) to the stream; no problems reported.");
        }
    }

    /** The file at PROJECT/PATH in the IDE workspace, made (empty, with its folders) when it does not exist. */
    private static IFile localFile(IWorkspaceRoot root, String path) throws Exception {
        // The first segment names the project and the rest form the path inside it, so at least
        // two segments are needed.
        final String[] segments = path.split("/");
        final IProject project = root.getProject(segments[0]);
        String relative = segments[1];
        // Creates each missing parent folder before extending the path: for "p/a/b/c.txt" it makes
        // folder a, then a/b, and the file is a/b/c.txt.
        for (int i = 2; i < segments.length; i++) {
            if (!project.getFolder(relative).exists()) {
                project.getFolder(relative).create(true, true, null);
            }
            relative += "/" + segments[i];
        }
        final IFile file = project.getFile(relative);
        // An existing file is returned as it is, with its contents kept; a new one is created
        // empty.
        if (!file.exists()) {
            file.create(new ByteArrayInputStream(new byte[0]), true, null);
        }
        return file;
    }
}
