package com.ibm.team.enterprise.systemdefinition.client.packaging;

import com.ibm.team.build.extensions.common.debug.DebugGroup;
import com.ibm.team.build.extensions.common.debug.DebugUtility;
import com.ibm.team.build.extensions.common.debug.Debugger;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.build.extensions.common.debug.Mnm;
import com.ibm.team.build.extensions.internal.client.Password;
import com.ibm.team.enterprise.common.common.ZPackagingNature;
import com.ibm.team.enterprise.internal.common.common.PasswordHelper;
import com.ibm.team.enterprise.internal.systemdefinition.client.importer.ImporterDataset;
import com.ibm.team.enterprise.internal.systemdefinition.client.importer.ImporterEngine;
import com.ibm.team.enterprise.internal.systemdefinition.client.importer.ImporterMetadata;
import com.ibm.team.enterprise.internal.systemdefinition.client.importer.ImporterProperties;
import com.ibm.team.enterprise.internal.systemdefinition.client.importer.ImporterToken;
import com.ibm.team.enterprise.internal.systemdefinition.client.nls.Messages;
import com.ibm.team.enterprise.internal.systemdefinition.client.packaging.PackagingLanguage;
import com.ibm.team.enterprise.internal.systemdefinition.client.packaging.PackagingStepAsm;
import com.ibm.team.enterprise.internal.systemdefinition.client.packaging.PackagingStepIrx;
import com.ibm.team.enterprise.internal.systemdefinition.client.packaging.PackagingStepLnk;
import com.ibm.team.enterprise.internal.systemdefinition.client.packaging.PackagingStepSld;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterDataset;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterEngine;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterMetadata;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterProperties;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterPropertyKey;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterStepAsm;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterStepIrx;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterStepLnk;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterStepSld;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterToken;
import com.ibm.team.enterprise.systemdefinition.common.importer.ImporterException;
import com.ibm.team.enterprise.systemdefinition.common.importer.ImporterFactoryException;
import com.ibm.team.enterprise.systemdefinition.common.importer.ImporterPropertyKey;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.osgi.util.NLS;

/**
 * Creates objects related to Importer.
 */
@DebugGroup("zPackaging")
@DebugUtility(true)
public class PackagingFactory {
    /** The simple name of the enclosing class. */
    private static String cls = PackagingFactory.class.getSimpleName();
    /** The debugger to use for logging messages relating to this class. */
    private static IDebugger dbg = new Debugger(PackagingFactory.class);
    

    /**
     * Utility classes have private constructors.
     */
    private PackagingFactory() {}

    /**
     * Creates the engine files associated with a project. The engines folder is created if it does not yet exist. An Engine file
     * (<id>.Engine.<engineId>.xml) and an Engine launch (<id>.Engine.<engineId>.xml.launch) go into the engines folder. Files that
     * already exist are not overwritten.
     * 
     * @param project IProject The current IProject instance
     * @param engine The engine details.
     * @param monitor The progress monitor to use for reporting progress to the user. It is the caller's responsibility to call done()
     *            on the given monitor. Accepts <code>null</code>, indicating that no progress should be reported and that the
     *            operation cannot be canceled.
     * @throws ImporterFactoryException Error occurred during engine creation
     */
    public static void createEngine(IProject project, IImporterEngine engine, IProgressMonitor monitor) throws ImporterFactoryException {
        // A null monitor becomes a NullProgressMonitor, so every create call below can pass it on
        // unchecked.
        if (monitor == null) {
            monitor = new NullProgressMonitor();
        }

        // project must not be null because it is dereferenced before any other check. A project
        // that is not in the workspace fails here, before engine is looked at.
        if (!project.exists()) {
            throw new ImporterFactoryException(NLS.bind(Messages.zPackaging_PROJECT_NAME_NONEXISTS, project.getName()));
        }

        if (engine == null) {
            throw new ImporterFactoryException(Messages.zPackaging_ENGINE_REQ_PARAMETER);
        }

        // Any failure inside, from folder creation to template generation, including runtime
        // exceptions such as a null ID, is rethrown wrapped in ImporterFactoryException. Files
        // written before the failure stay on disk.
        try {
            // -------------------------------------------------
            // Declare the parent folders for the importer files
            // -------------------------------------------------
            IFolder resource = null;

            // ------------------------------------------------
            // Declare the importer files in the parent folders
            // ------------------------------------------------
            IFile file = null;

            // -------------------------------------------------------------------
            // Create the parent folders for each of the importer files.
            // If the parent directories already exist then they are not modified.
            // -------------------------------------------------------------------
            resource = project.getFolder("engines");
            // Both flags are true: creation is forced even if the local file system is out of
            // sync, and the folder is created locally.
            if (!resource.exists()) {
                resource.create(true, true, monitor);
            }
            // Install Engine Settings Document Files
            // <id>.Engine.<engineId>.xml
            file = resource.getFile(String.format("%s.Engine.%s.xml",
                                   engine.getProperties().getId(),
                                   engine.getId()));
            // For properties ID "PRJ" and engine ID "E1" the file is "PRJ.Engine.E1.xml". An
            // existing file is left untouched, so engine changes only reach disk after it is
            // deleted.
            if (!file.exists()) {
                // getBytes() without a charset encodes the template in the JVM default charset.
                // The same holds for every file this class writes.
                file.create(new ByteArrayInputStream(PackagingTemplateFactory.getEngine(engine.getType().getName(), engine.createTokenList()).getBytes()),
                            true,
                            monitor);
            }

            // <id>.Engine.<engineId>.xml.launch
            file = resource.getFile(String.format("%s.Engine.%s.xml.launch",
                                   engine.getProperties().getId(),
                                   engine.getId()));
            // The language launches go to .launch, but the engine launch sits beside its document
            // in the engines folder.
            if (!file.exists()) {
                file.create(new ByteArrayInputStream(PackagingTemplateFactory.getEngineLaunch(engine.getType().getName(), engine.createTokenList()).getBytes()),
                            true,
                            monitor);
            }
        } catch (Exception e) {
            throw new ImporterFactoryException(e);
        }
    }

    /**
     * Creates the files for a language associated with a project. This method will NOT overwrite files that already exist. The user
     * is expected to delete the file before executing this method, if overwriting is desired. Missing parent folders are created. The
     * documents go into the sysdefs folder, their launches into the .launch folder and the exported language settings into the
     * .config folder.
     * 
     * @param project
     *            The current IProject instance.
     * @param language
     *            The language instance.
     * @param monitor
     *            The progress monitor to use for reporting progress to the user. It is the caller's responsibility to call done() on
     *            the given monitor. Accepts <code>null</code>, indicating that no progress should be reported and that the operation
     *            cannot be canceled.
     * @throws ImporterFactoryException
     *             An error occurred during the language creation.
     */
    public static void createLanguageFiles(IProject project, IImporterLanguage language, IProgressMonitor monitor) throws ImporterFactoryException {
        if (monitor == null) {
            monitor = new NullProgressMonitor();
        }

        // As in createEngine, project must not be null and must exist, and this is checked before
        // language.
        if (!project.exists()) {
            throw new ImporterFactoryException(NLS.bind(Messages.zPackaging_PROJECT_NAME_NONEXISTS, project.getName()));
        }

        if (language == null) {
            throw new ImporterFactoryException(Messages.zPackaging_LANGUAGE_REQUIRED);
        }

        try {
            // Declare the parent folders for the files
            IFolder launch = null;
            IFolder resource = null;
            IFolder properties = null;

            // Declare the files in the parent folders
            IFile file = null;

            // Create the parent folders for each of the files.
            // Only create the folder if it does not yet exist.
            launch = project.getFolder(".launch");
            // The document launches below go into .launch and the documents themselves into
            // sysdefs.
            if (!launch.exists()) {
                launch.create(true, true, monitor);
            }

            resource = project.getFolder("sysdefs");
            if (!resource.exists()) {
                resource.create(true, true, monitor);
            }

            // <id>.Build.<languageId>.xml - Build Document
            file = resource.getFile(String.format("%s.Build.%s.xml",
                                language.getProperties().getId(),
                                language.getId()));
            // For properties ID "PRJ" and language ID "COB" this is "PRJ.Build.COB.xml". Each of
            // the eight files is checked on its own, so a partial earlier run is completed without
            // rewriting the files it already made.
            if (!file.exists()) {
                file.create(new ByteArrayInputStream(PackagingTemplateFactory.getBuild(language.getType().getName(), language.createTokenList()).getBytes()),
                            true,
                            monitor);
            }

            // <id>.Build.<languageId>.xml.launch - Build Document Launch
            file = launch.getFile(String.format("%s.Build.%s.xml.launch",
                                language.getProperties().getId(),
                                language.getId()));
            if (!file.exists()) {
                file.create(new ByteArrayInputStream(PackagingTemplateFactory.getBuildLaunch(language.getType().getName(), language.createTokenList()).getBytes()),
                            true,
                            monitor);
            }

            // <id>.Language.<languageId>.xml - Language Document
            file = resource.getFile(String.format("%s.Language.%s.xml",
                                language.getProperties().getId(),
                                language.getId()));
            if (!file.exists()) {
                file.create(new ByteArrayInputStream(PackagingTemplateFactory.getLanguage(language.getType().getName(), language.createTokenList()).getBytes()),
                            true,
                            monitor);
            }

            // <id>.Language.<languageId>.xml.launch - Language Document Launch
            file = launch.getFile(String.format("%s.Language.%s.xml.launch",
                                language.getProperties().getId(),
                                language.getId()));
            if (!file.exists()) {
                file.create(new ByteArrayInputStream(PackagingTemplateFactory.getLanguageLaunch(language.getType().getName(), language.createTokenList()).getBytes()),
                            true,
                            monitor);
            }

            // <id>.Resource.<languageId>.xml - Resource Document
            file = resource.getFile(String.format("%s.Resource.%s.xml",
                                language.getProperties().getId(),
                                language.getId()));
            if (!file.exists()) {
                file.create(new ByteArrayInputStream(PackagingTemplateFactory.getResource(language.getType().getName(), language.createTokenList()).getBytes()),
                            true,
                            monitor);
            }

            // <id>.Resource.<languageId>.xml.launch - Resource Document Launch
            file = launch.getFile(String.format("%s.Resource.%s.xml.launch",
                                language.getProperties().getId(),
                                language.getId()));
            if (!file.exists()) {
                file.create(new ByteArrayInputStream(PackagingTemplateFactory.getResourceLaunch(language.getType().getName(), language.createTokenList()).getBytes()),
                            true,
                            monitor);
            }

            // <id>.Translator.<languageId>.xml - Translator Document
            file = resource.getFile(String.format("%s.Translator.%s.xml",
                                language.getProperties().getId(),
                                language.getId()));
            if (!file.exists()) {
                file.create(new ByteArrayInputStream(PackagingTemplateFactory.getTranslator(language.getType().getName(), language.createTokenList()).getBytes()),
                            true,
                            monitor);
            }

            // <id>.Translator.<languageId>.xml.launch - Translator Document Launch
            file = launch.getFile(String.format("%s.Translator.%s.xml.launch",
                                language.getProperties().getId(),
                                language.getId()));
            if (!file.exists()) {
                file.create(new ByteArrayInputStream(PackagingTemplateFactory.getTranslatorLaunch(language.getType().getName(), language.createTokenList()).getBytes()),
                            true,
                            monitor);
            }

            // -------------------------
            // Create Configuration File
            // -------------------------
            // Only create the folder if it does not yet exist.
            properties = project.getFolder(".config");
            // .config is only reached after all eight sysdefs and launch files, so an earlier
            // failure leaves it absent.
            if (!properties.exists()) {
                properties.create(true, true, monitor);
            }

            // <id>.Export.Language.<languageId>.xml - Exported Language Settings Document
            file = properties.getFile(String.format("%s.Export.Language.%s.xml",
                                language.getProperties().getId(),
                                language.getId()));
            if (!file.exists()) {
                // Unlike the other files, this document is built from the whole language object
                // rather than from its type name and token list.
                file.create(new ByteArrayInputStream(PackagingTemplateFactory.getLanguageDocument(language).getBytes()), true, monitor);
            }
        } catch (Exception e) {
            throw new ImporterFactoryException(e);
        }
    }

    /**
     * Creates the metadata files associated with an IProject instance in the sysdefs folder, which is created if it does not yet
     * exist. Files that already exist are not overwritten.
     * 
     * @param project
     *            The current {@link IProject} instance.
     * @param metadata
     *            The metadata details contains information on the metadata.
     * @param monitor
     *            The progress monitor to use for reporting progress to the user. It is the caller's responsibility to call done() on
     *            the given monitor. Accepts <code>null</code>, indicating that no progress should be reported and that the operation
     *            cannot be canceled.
     * @throws ImporterFactoryException
     *             An error occurred during the metadata creation.
     */
    public static void createMetadata(IProject project, IImporterMetadata metadata, IProgressMonitor monitor) throws ImporterFactoryException {
        if (monitor == null) {
            monitor = new NullProgressMonitor();
        }

        // project must not be null and must exist, and this is checked before metadata.
        if (!project.exists()) {
            throw new ImporterFactoryException(NLS.bind(Messages.zPackaging_PROJECT_NAME_NONEXISTS, project.getName()));
        }

        if (metadata == null) {
            throw new ImporterFactoryException(Messages.zPackaging_METADATA_REQUIRED_PARAMETER);
        }

        try {
            // Declare the parent folders for the files
            IFolder resource = null;

            // Declare the files in the parent folders
            IFile file = null;

            // -------------------------------------------------------------------
            // Create the parent folders for each of the files.
            // Only create the folder if it does not yet exist.
            // -------------------------------------------------------------------
            resource = project.getFolder("sysdefs");
            if (!resource.exists()) {
                resource.create(true, true, monitor);
            }

            // <id>.Metadata.xml - Metadata Document
            file = resource.getFile(String.format("%s.Metadata.xml", metadata.getProperties().getId()));
            // File names carry only the properties ID, so a project holds one metadata set. For ID
            // "PRJ" these are "PRJ.Metadata.xml" and "PRJ.MetadataResolve.xml".
            if (!file.exists()) {
                file.create(new ByteArrayInputStream(PackagingTemplateFactory.getMetadata(metadata.createTokenList()).getBytes()), true, monitor);
            }

            // <id>.Metadata.xml.launch - Metadata Document Launch
            file = resource.getFile(String.format("%s.Metadata.xml.launch", metadata.getProperties().getId()));
            // These launches stay in sysdefs next to their documents, not in .launch.
            if (!file.exists()) {
                file.create(new ByteArrayInputStream(PackagingTemplateFactory.getMetadataLaunch(metadata.createTokenList()).getBytes()),
                            true,
                            monitor);
            }

            // <id>.MetadataResolve.xml - Metadata Resolve Document
            file = resource.getFile(String.format("%s.MetadataResolve.xml", metadata.getProperties().getId()));
            if (!file.exists()) {
                file.create(new ByteArrayInputStream(PackagingTemplateFactory.getMetadataResolve(metadata.createTokenList()).getBytes()),
                            true,
                            monitor);
            }

            // <id>.MetadataResolve.xml.launch - Metadata Resolve Document Launch
            file = resource.getFile(String.format("%s.MetadataResolve.xml.launch", metadata.getProperties().getId()));
            if (!file.exists()) {
                file.create(new ByteArrayInputStream(PackagingTemplateFactory.getMetadataResolveLaunch(metadata.createTokenList()).getBytes()),
                            true,
                            monitor);
            }
        } catch (Exception e) {
            throw new ImporterFactoryException(e);
        }
    }

    /**
     * Creates a dataset instance.
     * 
     * @return IImporterDataset
     */
    public static IImporterDataset createDataset() {
        // Each of these factory calls returns a new, independent instance.
        return new ImporterDataset();
    }

    /**
     * Creates an engine instance.
     * 
     * @return IImporterEngine
     */
    public static IImporterEngine createEngine() {
        return new ImporterEngine();
    }

    /**
     * Creates an properties instance.
     * 
     * @return IImporterProperties
     */
    public static IImporterProperties createProperties() {
        return new ImporterProperties();
    }

    /**
     * Creates an configuration instance.
     * 
     * @param properties Configuration file contents
     * @return IImporterProperties
     */
    public static IImporterProperties createProperties(Properties properties) {
        return new ImporterProperties(properties);
    }

    /**
     * Creates an properties key.
     * 
     * @param suffix The property suffix
     * @return IImporterPropertyKey
     */
    public static IImporterPropertyKey createPropertyKey(String suffix) {
        return new ImporterPropertyKey(suffix);
    }

    /**
     * Creates an language instance.
     * 
     * @return IImporterLanguage
     */
    public static IImporterLanguage createLanguage() {
        return new PackagingLanguage();
    }

    /**
     * Creates an metadata instance.
     * 
     * @return IImporterMetadata
     */
    public static IImporterMetadata createMetadata() {
        return new ImporterMetadata();
    }

    /**
     * Creates a new instance of an ASSEMBLE step.
     * 
     * @return ImporterStepAsm
     */
    public static IImporterStepAsm createStepAsm() {
        // Defaults to a user-local step, initialised with init() rather than initDefault().
        return createStepAsm(false);
    }

    /**
     * Creates a new instance of an ASSEMBLE step.
     * 
     * @param builtIn If true, create a builtIn step, otherwise create a user-local step
     * @return ImporterStepAsm
     */
    public static IImporterStepAsm createStepAsm(boolean builtIn) {
        IImporterStepAsm result = new PackagingStepAsm();

        // Exactly one of initDefault() and init() runs before the step is returned. The other step
        // creators below follow the same rule.
        if (builtIn) {
            result.initDefault();
        } else {
            result.init();
        }

        return result;
    }

    /**
     * Creates a new instance of an IRX step.
     * 
     * @return IImporterStepIrx
     */
    public static IImporterStepIrx createStepIrx() {
        return createStepIrx(false);
    }

    /**
     * Creates a new instance of an IRX step.
     * 
     * @param builtIn If true, create a builtIn step, otherwise create a user-local step
     * @return IImporterStepIrx
     */
    public static IImporterStepIrx createStepIrx(boolean builtIn) {
        IImporterStepIrx result = new PackagingStepIrx();

        if (builtIn) {
            result.initDefault();
        } else {
            result.init();
        }

        return result;
    }

    /**
     * Creates a new instance of a LINK step.
     * 
     * @return IImporterStepLnk
     */
    public static IImporterStepLnk createStepLnk() {
        return createStepLnk(false);
    }

    /**
     * Creates a new instance of a LINK step.
     * 
     * @param builtIn If true, create a builtIn step, otherwise create a user-local step
     * @return IImporterStepLnk
     */
    public static IImporterStepLnk createStepLnk(boolean builtIn) {
        IImporterStepLnk result = new PackagingStepLnk();

        if (builtIn) {
            result.initDefault();
        } else {
            result.init();
        }

        return result;
    }

    /**
     * Creates a new instance of a SLD step.
     * 
     * @return IImporterStepSld
     */
    public static IImporterStepSld createStepSld() {
        return createStepSld(false);
    }

    /**
     * Creates a new instance of a SLD step.
     * 
     * @param builtIn If true, create a builtIn step, otherwise create a user-local step
     * @return IImporterStepSld
     */
    public static IImporterStepSld createStepSld(boolean builtIn) {
        IImporterStepSld result = new PackagingStepSld();

        if (builtIn) {
            result.initDefault();
        } else {
            result.init();
        }

        return result;
    }

    /**
     * Creates an importer token.
     * 
     * @return IImporterToken
     */
    public static IImporterToken createToken() {
        return new ImporterToken();
    }
    
    /**
     * Create the project.
     * 
     * @param projectShortName IProject friendly name
     * @param natures IProject natures
     * @param properties IProject properties
     * @param progressMonitor The progress monitor to use for reporting progress to the user. It is the caller's responsibility to call done() on
     *            the given monitor. Accepts <code>null</code>, indicating that no progress should be reported and that the operation
     *            cannot be canceled.
     * @return IProject The current IProject instance.
     * @throws ImporterFactoryException Error occurred during project creation.
     */
    public static IProject createProject(String projectShortName,
                                         List<String> natures,
                                         IImporterProperties properties,
                                         IProgressMonitor progressMonitor) throws ImporterFactoryException {
        // mnm.leave() at the end runs only when the method returns normally, and every thrown
        // exception skips it.
        Mnm mnm = new Mnm() {
        }.enter(dbg, cls);

        // Create the empty natures if they are not provided
        if (natures == null) {
            // A null list is replaced so the nature can be appended below. A supplied list is
            // changed in place: the zPackaging nature ID is appended even if already present, and
            // an unmodifiable list throws outside the try blocks, unwrapped.
            natures = new ArrayList<String>();
        }

        // Null progress monitor accepted, indicating that no progress
        // should be reported and that the operation cannot be canceled.
        if (progressMonitor == null) {
            progressMonitor = new NullProgressMonitor();
        }

        try {
            // The name is validated before properties is checked, so a bad name is reported even
            // when properties is also null.
            PackagingUtilities.validateProjectName(projectShortName);
        } catch (ImporterException e) {
            throw new ImporterFactoryException(e);
        }
        
        // properties is required because the .properties and .password files are generated from
        // it.
        if (properties == null) {
            throw new ImporterFactoryException(Messages.zPackaging_PROJECT_REQ_PROPERTIES);
        }

        // Obtain an instance of the workspace.
        IWorkspace workspace = ResourcesPlugin.getWorkspace();

        // Add the zPackaging nature to the set of natures.
        natures.add(ZPackagingNature.ID);

        // In order to create a project a project handle is needed
        IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
        IProject project = root.getProject(projectShortName);

        // Generate an exception if the project is not unique
        if (project.exists()) {
            // Thrown before anything is written, so an existing project is never modified.
            throw new ImporterFactoryException(NLS.bind(Messages.zPackaging_PROJECT_NAME_NONUNIQUE, projectShortName));
        }

        // Create the description for the new project
        IProjectDescription description = workspace.newProjectDescription(project.getName());
        description.setName(projectShortName);
        description.setNatureIds(natures.toArray(new String[natures.size()]));

        // If any step after project.create fails, the project stays in the workspace. A second
        // call with the same name then fails the uniqueness check above.
        try {
            // Now the project can be created.
            project.create(description, progressMonitor);
            // Folders and files can only be created in an open project, so this must precede the
            // steps below.
            project.open(progressMonitor);

            // -------------------------------------------------
            // Declare the parent folders for the project files
            // -------------------------------------------------
            IFolder resource = null;
            
            // ------------------------------------------------
            // Declare the project files in the parent folders
            // ------------------------------------------------
            IFile file = null;

            // ----------------------------------------------------------------------------
            // Create the parent folders for each of the project files
            // Only create the folder if it does not yet exist.  If already exists, then do not modify.
            // ----------------------------------------------------------------------------
            // .config
            resource = project.getFolder(".config");
            if (!resource.exists()) {
                resource.create(true, true, progressMonitor);
            }

            // .properties
            file = resource.getFile(".properties");
            if (!file.exists()) {
                // Built from the properties' token list. Like every file here, it is never
                // overwritten.
                file.create(new ByteArrayInputStream(PackagingTemplateFactory.getProjectProperties(properties.createTokenList()).getBytes()),
                            true,
                            progressMonitor);
            }

            // .password
            file = resource.getFile(".password");
            if (!file.exists()) {
                try {
                    // The password file is written through java.io.File at the raw location,
                    // outside the workspace API. The refreshLocal at the end makes the workspace
                    // see it.
                    PasswordHelper.createPasswordFile(file.getRawLocation().toFile(),
                                                      new Password().getDecryptedPassword(properties.getPassword()));
                } catch (Exception e) {
                    throw new ImporterFactoryException(NLS.bind(Messages.zBuilder_PROJECT_PWD_EXCEPTION, projectShortName, e.getMessage()), e);
                }
            }

            // .launch
            resource = project.getFolder(".launch");
            // All standard folders are created up front, even those this method leaves empty, so
            // the other create methods find them in place.
            if (!resource.exists()) {
                resource.create(true, true, progressMonitor);
            }

            // builds
            resource = project.getFolder("builds");
            if (!resource.exists()) {
                resource.create(true, true, progressMonitor);
            }

            // engines
            resource = project.getFolder("engines");
            if (!resource.exists()) {
                resource.create(true, true, progressMonitor);
            }

            // imports
            resource = project.getFolder("imports");
            if (!resource.exists()) {
                resource.create(true, true, progressMonitor);
            }

            // scripts
            resource = project.getFolder("scripts");
            if (!resource.exists()) {
                resource.create(true, true, progressMonitor);
            }

            // sysdefs
            resource = project.getFolder("sysdefs");
            if (!resource.exists()) {
                resource.create(true, true, progressMonitor);
            }
            
            // utilities
            resource = project.getFolder("utilities");
            if (!resource.exists()) {
                resource.create(true, true, progressMonitor);
            }

            // Refresh the workspace project location folder
            project.refreshLocal(IResource.DEPTH_INFINITE, progressMonitor);
        } catch (Exception e) {
            throw new ImporterFactoryException(NLS.bind(Messages.zBuilder_PROJECT_UNK_EXCEPTION, projectShortName, e.getMessage()), e);
        }

        mnm.leave();
        return project;
    }
}
