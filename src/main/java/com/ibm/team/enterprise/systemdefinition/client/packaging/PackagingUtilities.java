/*
 * Workspace helpers for projects that carry the zPackaging nature: finding and checking them,
 * validating project names, and reading each project's importer properties and exported language
 * definitions. getProjects and isProjectValid both decide membership by the nature check.
 * getLanguages scans a project's .config folder on disk for language export files and parses each
 * one through ImportLanguage. getProperties reads the project's properties file straight from the
 * file system, and getProjectProperties wraps that result. Most methods report entry and their
 * result to the shared debugger.
 */
package com.ibm.team.enterprise.systemdefinition.client.packaging;

import com.ibm.team.build.extensions.common.debug.DebugGroup;
import com.ibm.team.build.extensions.common.debug.DebugUtility;
import com.ibm.team.build.extensions.common.debug.Debugger;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.build.extensions.common.debug.Mnm;
import com.ibm.team.build.extensions.common.util.Verification;
import com.ibm.team.enterprise.common.common.ZPackagingNature;
import com.ibm.team.enterprise.internal.systemdefinition.client.importer.ImporterProperties;
import com.ibm.team.enterprise.internal.systemdefinition.client.nls.Messages;
import com.ibm.team.enterprise.internal.systemdefinition.client.packaging.PackagingLanguage;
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

@DebugGroup("zPackaging")                 //$NON-NLS-1$
@DebugUtility(true)
public class PackagingUtilities {

    /**
     * Class name and debugger shared by the trace calls in this class.
     */
    private static String                     cls             = PackagingUtilities.class.getSimpleName();
    private static IDebugger                  dbg             = new Debugger(PackagingUtilities.class);

    /**
     * Regex that must match the whole file name, because String.matches is used. For example,
     * X.Export.Language.Y.xml matches, while a name ending .xml.bak or lacking the
     * .Export.Language. part does not.
     */
    private static final String               LanguageExport  = ".*?\\.Export\\.Language\\..*?\\.xml"; //$NON-NLS-1$

    private PackagingUtilities() {
        // Internal Initialization not required
    }

    public static List<IImporterLanguage> getLanguages(IProject project) throws ImporterException {
        final Mnm mnm = new Mnm() {} .enter(dbg, cls, new String[0]);

        final List<IImporterLanguage> result = new ArrayList<IImporterLanguage>();
        // .config is resolved relative to the project. Its existence is checked before touching
        // the file system, so a missing folder gives its own message naming the folder and
        // project.
        final IFolder folder = project.getFolder(".config"); //$NON-NLS-1$

        if (!folder.exists()) {
            throw new ImporterException(NLS.bind(Messages.zPackaging_UTILITY_FOLDER_NONEXISTS, ".config", project.getName())); //$NON-NLS-1$
        }

        try {
            // getLocation gives the local file-system path, so the listing reads the disk directly
            // rather than the workspace's resource tree.
            final File utilityFolder = folder.getLocation().toFile();

            final FilenameFilter filter = new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    if (name.matches(LanguageExport)) {
                        return true;
                    }
                    return false;
                }
            };

            // Each matching file is parsed by a fresh ImportLanguage that builds PackagingLanguage
            // objects, and every import it yields is appended, so one file may add several
            // languages. The order follows listFiles, which does not guarantee any order.
            final File[] languageExports = utilityFolder.listFiles(filter);
            for (final File languageExport : languageExports) {
                final IImportLanguage languageImport = new ImportLanguage(PackagingLanguage.class);
                languageImport.parseFile(languageExport);
                result.addAll(languageImport.getImports());
            }
        } catch (final Exception e) {
            // Any failure while listing or parsing, including runtime exceptions, is wrapped, so
            // callers only ever see ImporterException.
            throw new ImporterException(e);
        }

        mnm.leave(result);
        return result;
    }

    public static IProject[] getProjects() {
        final Mnm mnm = new Mnm() {} .enter(dbg, cls, new String[0]);

        // Every workspace project is checked, open or not. A CoreException from hasNature, which
        // Eclipse raises for closed or missing projects, is printed and that project is skipped
        // rather than ending the scan.
        final IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
        final ArrayList<IProject> projectList = new ArrayList<IProject>();
        for (final IProject project : projects) {
            try {
                if (project.hasNature(ZPackagingNature.ID)) {
                    projectList.add(project);
                }
            } catch (final CoreException e) {
                System.out.println(NLS.bind(Messages.zPackaging_PROJECT_NAME_EXCEPTION, project.getName()));
                e.printStackTrace();
            }
        }

        mnm.leave(projectList.size());
        // The debugger gets the count, and the caller gets an array sized exactly to it.
        return projectList.toArray(new IProject[projectList.size()]);
    }

    public static Properties getProperties(IProject project) {

        final Mnm mnm = new Mnm() {} .enter(dbg, cls, new String[0]);

        // Access the file...
        final IFile propertiesFile = project.getFile(IImporterConstants.PATH_PROPERTIES);

        // Access the properties file...
        final Properties properties = new Properties();
        InputStream is = null;
        try {
            is = new FileInputStream(propertiesFile.getRawLocation().makeAbsolute().toFile());
            properties.load(is);
        } catch (final IOException e) {
            // Read errors are printed and not rethrown, so the method returns whatever entries
            // were loaded, possibly none.
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }

        mnm.leave(properties.size());
        return properties;
    }

    public static IImporterProperties getProjectProperties(IProject project) {
        // Each call rereads the file, since nothing is cached between calls.
        return new ImporterProperties(getProperties(project));
    }

    public static boolean isProjectValid(IProject project) {
        final Mnm mnm = new Mnm() {} .enter(dbg, cls, new String[0]);

        boolean result = false;
        // A null project gives false without calling hasNature.
        if (Verification.isNonNull(project)) {
            try {
                if (project.hasNature(ZPackagingNature.ID)) {
                    result = true;
                }
            } catch (final CoreException e) {
                // Not a valid project...
            }
        }
        mnm.leave(result);
        return result;
    }

    public static boolean isProjectNameValid(String name) {
        final Mnm mnm = new Mnm() {} .enter(dbg, cls, new String[0]);

        boolean result = true;
        final IWorkspace workspace = ResourcesPlugin.getWorkspace();
        // Both checks always run, and either one can clear the result. For example, "a b" is
        // rejected by the space test whatever validateName reports.
        final IStatus status = workspace.validateName(name, IResource.PROJECT);
        if (!status.isOK()) {
            result = false;
        }
        if (name.indexOf(' ') > -1) {
            result = false;
        }
        mnm.leave(result);
        return result;
    }

    public static void validateProjectName(String projectName) throws ImporterException {
        final IWorkspace workspace = ResourcesPlugin.getWorkspace();
        // Same two rules as isProjectNameValid, but the workspace check comes first and throws
        // carrying its IStatus, so a name failing both reports only the workspace message.
        final IStatus status = workspace.validateName(projectName, IResource.PROJECT);
        if (!status.isOK()) {
            throw new ImporterException(NLS.bind(Messages.zPackaging_PROJECT_NAME_ISINVALID, projectName, status.getMessage()), status);
        }
        if (projectName.indexOf(' ') > -1) {
            throw new ImporterException(NLS.bind(Messages.zPackaging_PROJECT_NAME_ISINVALID, projectName, Messages.zPackaging_PROJECT_NAME_HASSPACES));
        }

        // Traced only on success, since each failure leaves the method by throwing first.
        new Mnm() {} .inout(dbg, cls, new String[0]);
    }

}
