/*
 * Static helpers for workspace projects that carry the zBuilder nature. They find such projects,
 * check a single project or a proposed project name, read a project's properties file directly
 * from disk, and load language definitions from export XML files in the project's .config folder.
 * Most methods wrap their work in a Mnm enter and leave on the shared class-level debugger,
 * passing the result or a count to leave. isProjectNameValid and validateProjectName apply the
 * same two name rules: one returns false, the other throws with a message.
 */
package com.ibm.team.enterprise.systemdefinition.client.builder;

import com.ibm.team.build.extensions.common.debug.DebugGroup;
import com.ibm.team.build.extensions.common.debug.DebugUtility;
import com.ibm.team.build.extensions.common.debug.Debugger;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.build.extensions.common.debug.Mnm;
import com.ibm.team.build.extensions.common.util.Verification;
import com.ibm.team.enterprise.common.common.ZBuilderNature;
import com.ibm.team.enterprise.internal.systemdefinition.client.builder.BuilderLanguage;
import com.ibm.team.enterprise.internal.systemdefinition.client.importer.ImporterProperties;
import com.ibm.team.enterprise.internal.systemdefinition.client.nls.Messages;
import com.ibm.team.enterprise.systemdefinition.client.importer.ImportLanguage;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImportLanguage;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterConstants;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterProperties;
import com.ibm.team.enterprise.systemdefinition.common.importer.ImporterException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;

/**
 * Builder utilities.
 */
@DebugGroup("zBuilder")
@DebugUtility(true)
public class BuilderUtilities {

    private static String cls = BuilderUtilities.class.getSimpleName();
    /**
     * Shared by every method in this class, together with cls, for entry and exit tracing.
     */
    private static IDebugger dbg = new Debugger(BuilderUtilities.class);

    // Matches language export files: <any>.Export.Language.<any>.xml
    private static final String LanguageExport = ".*?\\.Export\\.Language\\..*?\\.xml"; //$NON-NLS-1$

    /**
     * Private constructor
     */
    private BuilderUtilities() {
        // private
    }

    /**
     * Collects language definitions from every file in the project's .config folder whose name
     * matches LanguageExport. Each file is parsed by its own ImportLanguage, and its imports are
     * appended to the list. The list's order therefore follows File.listFiles, which guarantees no
     * order.
     */
    public static List<IImporterLanguage> getLanguages(IProject project) throws ImporterException {
        Mnm mnm = new Mnm() {}.enter(dbg, cls);

        List<IImporterLanguage> result = new ArrayList<>();

        IFolder configFolder = project.getFolder(".config");

        if (!configFolder.exists()) {
            // Thrown before the try block, so it reaches the caller as is rather than wrapped by
            // the catch below.
            throw new ImporterException (NLS.bind(Messages.zBuilder_UTILITY_FOLDER_NONEXISTS, ".config", project.getName()));
        }

        // If expected folder exists, get a list of language export files found
        try {
            File folder = configFolder.getLocation().toFile();
            FilenameFilter filter = new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // matches() requires the whole name to fit, so
                    // "proj.Export.Language.cobol.xml" passes. "Export.Language.cobol.xml" fails
                    // because the pattern needs a dot before Export.
                    if (name.matches(LanguageExport)) {
                        return true;
                    }

                    return false;
                }
            };
            // listFiles returns null when the location cannot be listed as a directory. The loop
            // then throws, and that exception also ends in the ImporterException below.
            File[] exports = folder.listFiles(filter);

            // Read each file and add results
            for (File export : exports) {
                // A new importer is made for each file, so no importer instance is shared between
                // files.
                IImportLanguage importer = new ImportLanguage(BuilderLanguage.class);
                importer.parseFile(export);
                result.addAll(importer.getImports());
            }
        } catch (Exception e) {
            // Any failure while resolving the location, listing or parsing is rethrown as an
            // ImporterException wrapping the cause. Entries already collected are dropped.
            throw new ImporterException(e);
        }

        mnm.leave(result);

        return result;
    }

    /**
     * Get list of IProjects that have ZBuilderNature applied.
     * 
     * @return Array of IProject objects.
     */
    public static IProject[] getProjects() {
        Mnm mnm = new Mnm() {}.enter(dbg, cls);

        // The workspace root returns every project, closed ones included.
        IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
        ArrayList<IProject> projectList = new ArrayList<>();
        for (IProject project : projects) {
            try {
                // hasNature throws CoreException for closed or missing projects. Catching it per
                // project means such a project is only reported and skipped, while the rest are
                // still checked.
                if (project.hasNature(ZBuilderNature.ID)) {
                    projectList.add(project);
                }
            } catch (CoreException e) {
                System.out.println(NLS.bind(Messages.zBuilder_PROJECT_NAME_EXCEPTION, project.getName()));
                e.printStackTrace();
            }
        }

        mnm.leave(projectList.size());

        // An empty array, never null, is returned when no project has the nature.
        return projectList.toArray(new IProject[projectList.size()]);
    }

    /**
     * Get project properties from disk.
     * 
     * @param project
     * @return Properties.
     */
    public static java.util.Properties getProperties(IProject project) {
        Mnm mnm = new Mnm() {}.enter(dbg, cls);

        // PATH_PROPERTIES is resolved relative to the project.
        IFile propertiesFile = project.getFile(IImporterConstants.PATH_PROPERTIES);
        java.util.Properties properties = new java.util.Properties();

        InputStream inputStream = null;
        try {
            // Opens the file through its file-system path rather than through the IFile contents
            // API. Properties.load on a stream reads ISO 8859-1.
            inputStream = new FileInputStream(propertiesFile.getRawLocation().makeAbsolute().toFile());
            properties.load(inputStream);
        } catch (IOException e) {
            // A missing or unreadable file is only printed. The caller then gets whatever was
            // loaded, which is an empty Properties if the open failed.
            e.printStackTrace();
        } finally {
            // The stream is null when the FileInputStream constructor itself threw.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        mnm.leave(properties.size());

        return properties;
    }

    /**
     * Get project properties from disk.
     * 
     * @param project
     * @return Properties.
     */
    public static IImporterProperties getProjectProperties(IProject project) {
        // Inherits getProperties' fallback: a missing file yields ImporterProperties over an empty
        // Properties.
        return new ImporterProperties(getProperties(project));
    }

    /**
     * Is this a valid project with the builder nature on it?
     * @param project
     */
    public static boolean isProjectValid(IProject project) {
        // Returns false for a null project. It also returns false when hasNature throws, which is
        // swallowed without any output.
        Mnm mnm = new Mnm() {}.enter(dbg, cls);

        boolean result = false;
        // Does the project exist and has the builder nature on it?
        if (Verification.isNonNull(project)) {
            try {
                if (project.hasNature(ZBuilderNature.ID)) {
                    result = true;
                }
            } catch (CoreException e) { }
        }
        
        mnm.leave(result);

        return result;
    }
    
    /**
     * Does the proposed project name follow the workspace rules?
     * @param projectName
     * @return true if valid, else false
     */
    public static boolean isProjectNameValid(String projectName) {
        Mnm mnm = new Mnm() {}.enter(dbg, cls);

        boolean result = true;
        
        // Verify name against workspace rules
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        // Checks the name against the workspace's segment rules for a project.
        IStatus status = workspace.validateName(projectName, IResource.PROJECT);
        if (!status.isOK()) {
            result = false;
        }

        // Does the name contain spaces?
        if (projectName.indexOf(' ') > -1) {
            // Spaces are rejected even when validateName accepts them. For example, "my project"
            // gives false here. Both checks always run, but either one alone sets the result to
            // false.
            result = false;
        }

        mnm.leave(result);

        return result;
    }
    
    /**
     * Does the proposed project name follow the workspace rules?
     * @param projectName
     * @throws ImporterException
     */
    public static void validateProjectName(String projectName) throws ImporterException {
        // Verify name against workspace rules
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        IStatus status = workspace.validateName(projectName, IResource.PROJECT);
        if (!status.isOK()) {
            // The workspace status is attached to the exception, and its message is bound into the
            // text.
            throw new ImporterException(NLS.bind(Messages.zBuilder_PROJECT_NAME_ISINVALID, projectName,
                    status.getMessage()), status);
        }

        // Does the name contain spaces?
        if (projectName.indexOf(' ') > -1) {
            // Reached only when the workspace rules pass, so a name failing both checks reports
            // the workspace message.
            throw new ImporterException(NLS.bind(Messages.zBuilder_PROJECT_NAME_ISINVALID, projectName,
                    Messages.zBuilder_PROJECT_NAME_HASSPACES));
        }

        // Traced only when both checks pass, since a failed check throws before this line.
        new Mnm() {}.inout(dbg, cls);
    }
}
