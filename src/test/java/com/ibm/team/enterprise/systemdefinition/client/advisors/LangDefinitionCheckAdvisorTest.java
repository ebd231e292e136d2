package com.ibm.team.enterprise.systemdefinition.client.advisors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.team.enterprise.common.common.EtoolsIseriesNature;
import com.ibm.team.enterprise.common.common.ZBuilderNature;
import com.ibm.team.enterprise.common.common.ZComponentNature;
import com.ibm.team.process.client.IProcessClientService;
import com.ibm.team.process.common.advice.IAdvisorInfo;
import com.ibm.team.process.common.advice.IOperationReport;
import com.ibm.team.process.common.advice.ProcessRunnable;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.scm.client.SCMPlatform;
import com.ibm.team.scm.common.IChangeSetHandle;
import com.ibm.team.scm.common.IWorkspaceHandle;
import com.ibm.team.scm.common.process.DeliverOperationData;

import standin.LocalProcessAdvice;
import standin.LocalProcessClientService;
import standin.LocalTeamRepository;
import standin.LocalWorkspaceManager;

class LangDefinitionCheckAdvisorTest {

    private static final String LANGDEF = LangDefinitionCheckAdvisor.LANGUAGE_DEFINITION_KEY;

    @TempDir
    File folder;

    private LocalWorkspaceManager scm;
    private LocalProcessClientService process;
    private IItem workspace;
    /**
     * Keeps insertion order and lives for the whole test, so a second checkInAndDeliver checks in
     * the earlier files again along with the new ones.
     */
    private final Map<IFile, Map<String, String>> files = new LinkedHashMap<>();

    @BeforeEach
    void setUp() throws Exception {
        ResourcesPlugin.setWorkspaceFolder(folder);
        LocalTeamRepository repo = new LocalTeamRepository();
        repo.login(null);
        scm = (LocalWorkspaceManager) SCMPlatform.getWorkspaceManager(repo);
        process = (LocalProcessClientService) repo.getClientLibrary(IProcessClientService.class);
        workspace = scm.createWorkspace("workspace");
        project("Z", ZComponentNature.ID);
        project("I", EtoolsIseriesNature.ID);
    }

    /** The reported paths, or null when the deliver ran. */
    private Set<String> deliver(List<IChangeSetHandle> changeSets) throws Exception {
        // The runnable does no work of its own; the test looks only at the report that the advice
        // around the deliver operation returns.
        IOperationReport report = process.execute(new ProcessRunnable() {
            @Override
            public IOperationReport run(IProgressMonitor monitor) {
                return null;
            }
        }, LocalWorkspaceManager.DELIVER_OPERATION_ID, new DeliverOperationData(workspace, changeSets), null);
        if (report == null) {
            return null;
        }
        List<IAdvisorInfo> infos = ((LocalProcessAdvice.Problems) report).getInfos();
        assertEquals(1, infos.size());
        String description = infos.get(0).getDescription();
        // The first line of the description is skipped and each following line is taken as one
        // path; a TreeSet makes the comparison ignore the order of the report.
        return new TreeSet<>(List.of(description.substring(description.indexOf('\n') + 1).split("\n")));
    }

    private Set<String> checkInAndDeliver() throws Exception {
        IWorkspaceHandle ws = (IWorkspaceHandle) workspace;
        return deliver(List.of(scm.checkIn(ws, scm.createComponent(ws, "component"), files)));
    }

    private void project(String name, String... natures) throws Exception {
        IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription(name);
        description.setNatureIds(natures);
        ResourcesPlugin.getWorkspace().getRoot().getProject(name).create(description, null);
    }

    private void file(String project, String name, String languageDefinition) throws Exception {
        IFile file = ResourcesPlugin.getWorkspace().getRoot().getProject(project).getFile(name);
        file.create(new ByteArrayInputStream(new byte[0]), true, null);
        // A null language definition gives the file no properties at all, while an empty string is
        // stored as an empty value.
        files.put(file, languageDefinition == null ? Map.of() : Map.of(LANGDEF, languageDefinition));
    }

    @Test
    void deliverReportsFilesWithoutLanguageDefinition() throws Exception {
        // Reported: b.cbl without the key, c.pli with an empty value and d.rpgle in the iSeries
        // project. Not reported: a.cbl with COBOL, and NOEXT, which has no extension.
        file("Z", "a.cbl", "COBOL");
        file("Z", "b.cbl", null);
        file("Z", "c.pli", "");
        file("Z", "NOEXT", null);
        file("I", "d.rpgle", null);
        assertEquals(Set.of("/Z/b.cbl", "/Z/c.pli", "/I/d.rpgle"), checkInAndDeliver());
    }

    @Test
    void exemptedExtensionsAreNotReportedInEitherCase() throws Exception {
        file("Z", "a.xml", null);
        file("Z", "b.TXT", null);
        file("Z", "c.cpy", null);
        assertEquals(Set.of("/Z/c.cpy"), checkInAndDeliver()); // plugin.xml exempts txt and xml

        // The configured list replaces the exemptions from plugin.xml rather than adding to them.
        // a.xml, still checked in, is now reported, while b.TXT, c.cpy and the new d.Cpy are not,
        // so matching ignores case on both sides.
        process.configure(LocalWorkspaceManager.DELIVER_OPERATION_ID,
                "<c><checkFileExtensions><fileExtensions value=\"CPY,txt\"/></checkFileExtensions></c>");
        file("Z", "d.Cpy", null);
        assertEquals(Set.of("/Z/a.xml"), checkInAndDeliver());
    }

    @Test
    void filesOutsideZComponentOrISeriesProjectsAreNotReported() throws Exception {
        // B has only the z builder nature and P has none; files in either are not checked, so the
        // deliver runs and deliver() returns null.
        project("B", ZBuilderNature.ID);
        project("P");
        file("B", "a.cbl", null);
        file("P", "b.cbl", null);
        assertNull(checkInAndDeliver());
    }

    @Test
    void deliverWithNoChangeSetsReportsNothing() throws Exception {
        // With an empty change-set list there is nothing to check, so no report comes back.
        assertNull(deliver(List.of()));
    }
}
