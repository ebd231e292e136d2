/*
 * Creates the Eclipse workspace artifacts for the builder importer and hands out new importer
 * model objects. createProject checks the name, makes a new project with the builder nature,
 * writes the .properties and .password files under .config, and adds the standard folders.
 * createEngine and createLanguageFiles then add XML files and their .launch files to an existing
 * project. BuilderTemplateFactory renders these files from each object's token list. Every
 * generated file is written only when it is absent, so calling these methods again keeps any
 * edited copy. The remaining create methods return new objects, and the step variants are set up
 * by either init or initDefault.
 */
package com.ibm.team.enterprise.systemdefinition.client.builder;

import com.ibm.team.build.extensions.common.debug.DebugGroup;
import com.ibm.team.build.extensions.common.debug.DebugUtility;
import com.ibm.team.build.extensions.common.debug.Debugger;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.build.extensions.common.debug.Mnm;
import com.ibm.team.build.extensions.internal.client.Password;
import com.ibm.team.enterprise.common.common.ZBuilderNature;
import com.ibm.team.enterprise.internal.common.common.PasswordHelper;
import com.ibm.team.enterprise.internal.systemdefinition.client.builder.BuilderLanguage;
import com.ibm.team.enterprise.internal.systemdefinition.client.builder.BuilderStepAsm;
import com.ibm.team.enterprise.internal.systemdefinition.client.builder.BuilderStepCob;
import com.ibm.team.enterprise.internal.systemdefinition.client.builder.BuilderStepDef;
import com.ibm.team.enterprise.internal.systemdefinition.client.builder.BuilderStepIrx;
import com.ibm.team.enterprise.internal.systemdefinition.client.builder.BuilderStepLnk;
import com.ibm.team.enterprise.internal.systemdefinition.client.builder.BuilderStepSld;
import com.ibm.team.enterprise.internal.systemdefinition.client.importer.ImporterDataset;
import com.ibm.team.enterprise.internal.systemdefinition.client.importer.ImporterEngine;
import com.ibm.team.enterprise.internal.systemdefinition.client.importer.ImporterMetadata;
import com.ibm.team.enterprise.internal.systemdefinition.client.importer.ImporterProperties;
import com.ibm.team.enterprise.internal.systemdefinition.client.importer.ImporterToken;
import com.ibm.team.enterprise.internal.systemdefinition.client.nls.Messages;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterDataset;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterEngine;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterMetadata;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterProperties;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterPropertyKey;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterStep;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterStepAsm;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterStepCob;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterStepDef;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterStepIrx;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterStepLnk;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterStepSld;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterToken;
import com.ibm.team.enterprise.systemdefinition.common.importer.ImporterException;
import com.ibm.team.enterprise.systemdefinition.common.importer.ImporterFactoryException;
import com.ibm.team.enterprise.systemdefinition.common.importer.ImporterPropertyKey;
import com.ibm.team.enterprise.systemdefinition.common.util.DatasetCache;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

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

@DebugUtility(true)
@DebugGroup("zBuilder")
public class BuilderFactory {
	/**
	 * Class name and debugger passed to Mnm.enter when createProject traces its entry and exit.
	 */
	private static String cls = BuilderFactory.class.getSimpleName();
	private static IDebugger dbg = new Debugger(BuilderFactory.class);
	
	/**
	 * Private, so the factory is used only through its static methods.
	 */
	private BuilderFactory() {
		super();
	}
	
	/**
	 * Writes the engine XML and its launch file into the engines folder of an existing project.
	 * Both file names use the properties id and the engine id, so properties id P and engine id E
	 * give P.Engine.E.xml and P.Engine.E.xml.launch. A null monitor becomes a NullProgressMonitor.
	 * p must be non-null because exists() is called first, and a missing project is reported
	 * before a null engine.
	 */
	public static void createEngine(IProject p, IImporterEngine e, IProgressMonitor pm) throws ImporterFactoryException {
		if (pm==null) { pm = new NullProgressMonitor(); }

		if (!p.exists()) {
			throw new ImporterFactoryException(NLS.bind(Messages.zBuilder_PROJECT_NAME_NONEXISTS,p.getName()));
		} else if (e==null) {
			throw new ImporterFactoryException(Messages.zBuilder_ENGINE_REQ_PARAMETER);
		}
		
		// Create the JBE based engine...
		
		try {
			IFile f = null;
			IFolder folder = null;

			folder = p.getFolder("engines");
			// Folder creation is skipped when the folder is already present, so a repeated run
			// does not fail on an existing folder.
			if (!folder.exists()) { folder.create(true,  true,  pm); }
			
			f = folder.getFile(String.format("%s.Engine.%s.xml", e.getProperties().getId(), e.getId()));
			// An existing file is kept as it is; the template is rendered only when the file is
			// missing.
			if (!f.exists()) {
				f.create(new ByteArrayInputStream(BuilderTemplateFactory.getEngine(e.getType().getName(), e.createTokenList()).getBytes()), true, pm);	
			}

			f = folder.getFile(String.format("%s.Engine.%s.xml.launch", e.getProperties().getId(), e.getId()));		
			if (!f.exists()) {
				f.create(new ByteArrayInputStream(BuilderTemplateFactory.getEngineLaunch(e.getType().getName(), e.createTokenList()).getBytes()), true, pm);	
			}
		} catch (Exception ex) {
			
			// Any resource or template failure, including an unchecked one, reaches the caller as
			// ImporterFactoryException with the original as its cause.
			throw new ImporterFactoryException(ex);
		}
	}
	
	/**
	 * Creates the builder assets used for importing the language definitions while allowing
	 * access to the dataset cache.
	 * 
	 * @param project		The project that these assets will reside.
	 * @param language		The language document used (contains the definitions of the steps and
	 * the options used in the initialization of the assets.)
	 * @param cache			The dataset cache handed to the language.
	 * @param pm			The progress monitor to notify IDE on status.
	 * 
	 * @throws ImporterFactoryException 
	 */
	public static void createLanguageFiles(IProject project, IImporterLanguage language, DatasetCache cache, IProgressMonitor pm) throws ImporterFactoryException {
		if (pm==null) { pm = new NullProgressMonitor(); }
		
		if (!project.exists()) {
			throw new ImporterFactoryException(NLS.bind(Messages.zBuilder_PROJECT_NAME_NONEXISTS, project.getName()));
		} else if (language==null) {
			throw new ImporterFactoryException(Messages.zBuilder_LANGUAGE_REQUIRED);
		}
		
		// The cache is set first, before createTokenList, getSteps or createDocument are called on
		// the language.
		language.setCache(cache);

		try { 
			IFile f = null;
			IFolder folder = null;
			IFolder launches = null;
			
			// Launch files go to .launch while the XML definitions go to sysdefs; each folder is
			// made if it is absent.
			launches = project.getFolder(".launch");
			if (!launches.exists()) { launches.create(true, true, pm); }
			
			folder = project.getFolder("sysdefs");
			if (!folder.exists()) { folder.create(true, true, pm); }
			
			// These values are read once and shared by all generated names and templates. With
			// properties id P and language id L, the build file is sysdefs/P.Build.L.xml and its
			// launch file is .launch/P.Build.L.xml.launch.
			String id = language.getProperties().getId();
			String lid = language.getId();
			String ltype = language.getType().getName();
			// tl is one mutable list: the tokens added below for resources and translators stay in
			// it for every later template.
			List<IImporterToken> tl = language.createTokenList();
			
			// Build Definition File...
			
			f = folder.getFile(String.format("%s.Build.%s.xml", id, lid));
			if (!f.exists()) {
				f.create(new ByteArrayInputStream(BuilderTemplateFactory.getBuild(ltype, tl).getBytes()), true, pm);
			}
			
			f = launches.getFile(String.format("%s.Build.%s.xml.launch", id, lid));
			if (!f.exists()) {
				f.create(new ByteArrayInputStream(BuilderTemplateFactory.getBuildLaunch(ltype, tl).getBytes()), true, pm);
			}
			
			// Language Definition File...
			
			f = folder.getFile(String.format("%s.Language.%s.xml", id, lid));
			if (!f.exists()) {
				f.create(new ByteArrayInputStream(BuilderTemplateFactory.getLanguage(ltype, tl).getBytes()), true, pm);				
			}
			
			f = launches.getFile(String.format("%s.Language.%s.xml.launch", id, lid));
			if (!f.exists()) {
				f.create(new ByteArrayInputStream(BuilderTemplateFactory.getLanguageLaunch(ltype, tl).getBytes()), true, pm);
			}
			
			// Resource Definition File...
			
			StringBuilder sb = new StringBuilder();
			
			// Each step adds one resource macro, rendered only with the tokens whose sameStep
			// matches that step; the results are joined in step order.
			for (IImporterStep step : language.getSteps()) {
				List<IImporterToken> tokens  = tl.stream().filter(p -> p.sameStep(step)).map(p -> p).collect(Collectors.toList());				
				sb.append(BuilderTemplateFactory.getResourceMacro(step.getId(), tokens));
			}

			// Drops the last character of the joined text. The language needs at least one step:
			// with none, sb is empty, setLength(-1) throws StringIndexOutOfBoundsException, and
			// the catch turns that into ImporterFactoryException.
			sb.setLength(sb.length() - 1);

			// The joined macros reach the Resource templates as a token named @RESOURCES@.
			IImporterToken resoToken = BuilderFactory.createToken();
			resoToken.setName("@RESOURCES@");
			resoToken.setValue(sb.toString());
			tl.add(resoToken);
			
			f = folder.getFile(String.format("%s.Resource.%s.xml",id,lid));
			if (!f.exists()) {
				f.create(new ByteArrayInputStream(BuilderTemplateFactory.getResource(ltype, tl).getBytes()), true, pm);
			}
			
			f = launches.getFile(String.format("%s.Resource.%s.xml.launch", id, lid));
			if (!f.exists()) {
				f.create(new ByteArrayInputStream(BuilderTemplateFactory.getResourceLaunch(ltype, tl).getBytes()), true, pm);
			}
			
			// Translator Definition File...
			
			sb = new StringBuilder();
			
			// Translator macros are built the same way in a fresh buffer; at this point tl also
			// carries the @RESOURCES@ token.
			for (IImporterStep step : language.getSteps()) {
			List<IImporterToken> tokens  = tl.stream().filter(p -> p.sameStep(step)).map(p -> p).collect(Collectors.toList());				
				sb.append(BuilderTemplateFactory.getTranslatorMacro(step.getId(), tokens));
			}

			sb.setLength(sb.length() - 1);

			// Added after the resource files are written, so only the translator templates receive
			// @TRANSLATORS@.
			IImporterToken translators = BuilderFactory.createToken();
			translators.setName("@TRANSLATORS@");
			translators.setValue(sb.toString());
			tl.add(translators);			
			
			f = folder.getFile(String.format("%s.Translator.%s.xml",id, lid));
			if (!f.exists()) {
				f.create(new ByteArrayInputStream(BuilderTemplateFactory.getTranslator(ltype, tl).getBytes()), true, pm);
			}
			
			f = launches.getFile(String.format("%s.Translator.%s.xml.launch", id, lid));
			if (!f.exists()) {
				f.create(new ByteArrayInputStream(BuilderTemplateFactory.getTranslatorLaunch(ltype, tl).getBytes()), true, pm);
			}
						
			// Language Imported Document File...
			
			folder = project.getFolder(".config");
			if (!folder.exists()) { folder.create(true,  true, pm); }							

			f = folder.getFile(String.format("%s.Export.Language.%s.xml", id, lid));
			if (!f.exists()) {
				f.create(new ByteArrayInputStream(BuilderTemplateFactory.getLanguageDocument(language).getBytes()), true, pm);
			}
			
		} catch (Exception ex) {
			// Wraps every failure, including one thrown after some files were already written;
			// files created before the failure stay in the project.
			throw new ImporterFactoryException(ex);
		}
	}

	/**
	 * Each factory method below returns a new instance, so callers work only through the importer
	 * interfaces.
	 */
	public static IImporterDataset createDataset() {
		return new ImporterDataset();
	}
	
	public static IImporterEngine createEngine() {
		return new ImporterEngine();
	}
	
	public static IImporterProperties createProperties() {
		return new ImporterProperties();
	}
	
	public static IImporterProperties createProperties(Properties p) {
		return new ImporterProperties(p);
	}
	
	public static IImporterPropertyKey createPropertyKey(String s) {
		return new ImporterPropertyKey(s);
	}
	
	public static IImporterLanguage createLanguage() {
		return new BuilderLanguage();
	}
	
	public static IImporterMetadata createMetadata() {
		return new ImporterMetadata();
	}
	
	/**
	 * The no-argument step factories pass defaults as false, so the step is set up by init rather
	 * than initDefault.
	 */
	public static IImporterStepAsm createStepAsm() {
		return BuilderFactory.createStepAsm(false);
	}

	/**
	 * Exactly one of initDefault or init runs on the new step before it is returned; the same
	 * pattern holds for every step type below.
	 */
	public static IImporterStepAsm createStepAsm(boolean defaults) {
		IImporterStepAsm result = new BuilderStepAsm();
		
		if (defaults) {
			result.initDefault();
		} else {
			result.init();
		}
		
		return result;
	}
	
	public static IImporterStepCob createStepCob() {
		return BuilderFactory.createStepCob(false);
	}
	
	public static IImporterStepCob createStepCob(boolean defaults) {
		IImporterStepCob result = new BuilderStepCob();
		
		if (defaults) {
			result.initDefault();
		} else {
			result.init();
		}
		
		return result;
	}
	
	public static IImporterStepDef createStepDefault() {
		return BuilderFactory.createStepDefault(false);
	}
	
	public static IImporterStepDef createStepDefault(boolean defaults) {
		IImporterStepDef result = new BuilderStepDef();
		
		if (defaults) {
			result.initDefault();
		} else {
			result.init();
		}
		
		return result;

	}
	
	public static IImporterStepIrx createStepIrx() {
		return createStepIrx(false);
	}
	
	public static IImporterStepIrx createStepIrx(boolean defaults) {
		IImporterStepIrx result = new BuilderStepIrx();
		
		if (defaults) {
			result.initDefault();
		} else {
			result.init();
		}
		
		return result; 
	}
	
	public static IImporterStepLnk createStepLnk() {
		return BuilderFactory.createStepLnk(false);
	}
	
	public static IImporterStepLnk createStepLnk(boolean defaults) {
		IImporterStepLnk result = new BuilderStepLnk();
		
		if (defaults) {
			result.initDefault();
		} else {
			result.init();
		}		
		return result;
	}
	
	public static IImporterStepSld createStepSld() {
		return BuilderFactory.createStepSld(false);
	}
	
	public static IImporterStepSld createStepSld(boolean defaults) {
		IImporterStepSld result = new BuilderStepSld();
		
		if (defaults) {
			result.initDefault();
		} else {
			result.init();
		}
		
		return result;
	}
	
	public static IImporterToken createToken() {
		return new ImporterToken();
	}
	
	/**
	 * Creates and opens a new project named projectName with the given natures plus the builder
	 * nature, then writes its configuration files and folders. natures and progressMonitor may be
	 * null; properties may not. It fails when the name is invalid or a project with that name
	 * already exists, so an existing project is never reused.
	 */
	public static IProject createProject(String projectName, List<String> natures, IImporterProperties properties, IProgressMonitor progressMonitor) throws ImporterFactoryException {
		Mnm mnm = new Mnm() {}.enter(dbg, cls);
		
		// Same literals that createEngine and createLanguageFiles use to look up engines, sysdefs,
		// .launch and .config.
		final String PROJECT_CONFIG = ".config";
		final String PROJECT_LAUNCH = ".launch";
		final String PROJECT_BUILDS = "builds";
		final String PROJECT_ENGINE = "engines";
		final String PROJECT_IMPORT = "imports";
		final String PROJECT_SCRIPT = "scripts";
		final String PROJECT_SYSDEF = "sysdefs";
		final String PROJECT_UTILIT = "utilities";
		
		if (natures==null) { natures = new ArrayList<String>(); }
		if (progressMonitor==null) { progressMonitor = new NullProgressMonitor(); }
		
		// Verify the parameters...
	
		try {
			// Name validation runs before the null-properties check, so a bad name is reported
			// first.
			BuilderUtilities.validateProjectName(projectName);
		} catch (ImporterException ex) {
			throw new ImporterFactoryException(ex);
		}
		
		if (properties==null) { 
			throw new ImporterFactoryException(Messages.zBuilder_PROJECT_REQ_PROPERTIES); 
		} 
		
		IWorkspace workspace = ResourcesPlugin.getWorkspace();

		// The builder nature is appended after any natures the caller supplied, and the whole list
		// goes into the description.
		natures.add(ZBuilderNature.ID);
		
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IProject project = root.getProject(projectName);
		
		// Validate the project does not exist as you don't want to stomp on something that
		// is already here.
		
		if (project.exists()) {
			throw new ImporterFactoryException(NLS.bind(Messages.zBuilder_PROJECT_NAME_NONUNIQUE, projectName));
		}

		IProjectDescription description = workspace.newProjectDescription(project.getName());

		description.setName(projectName);
		description.setNatureIds(natures.toArray(new String[natures.size()]));
		
		try {
			// create must come before open, and open must come before any folder or file is made
			// inside the project.
			project.create(description, progressMonitor);
			project.open(progressMonitor);
			
			IFolder folder = null;
			IFile file = null;
			
			// Write the properties and password file...
			
			folder = project.getFolder(PROJECT_CONFIG);
			if (!folder.exists()) {
				folder.create(true, true, progressMonitor);
			}

			file = folder.getFile(".properties");
			if (!file.exists()) {
				// The .properties content is the project properties template rendered with the
				// tokens of properties.
				file.create(new ByteArrayInputStream(BuilderTemplateFactory.getProjectProperties(properties.createTokenList()).getBytes()), true, progressMonitor);			
			}

			file = folder.getFile(".password");
			if (!file.exists()) {
				try {
					// The password from properties is decrypted and passed to PasswordHelper
					// together with a java.io.File for the file's local location, not the IFile. A
					// failure here is reported with the project name and the cause's message.
					PasswordHelper.createPasswordFile(file.getRawLocation().toFile(), new Password().getDecryptedPassword(properties.getPassword()));
				} catch (Exception eex) {
					throw new ImporterFactoryException(NLS.bind(Messages.zBuilder_PROJECT_PWD_EXCEPTION, projectName, eex.getMessage()), eex);
				}
			}
			
			// Create the remaining project folders, then refresh...
			
			folder = project.getFolder(PROJECT_LAUNCH);
			if (!folder.exists()) { folder.create(true,  true, progressMonitor); }
			
			folder = project.getFolder(PROJECT_BUILDS);
			if (!folder.exists()) { folder.create(true,  true, progressMonitor); }
			
			folder = project.getFolder(PROJECT_ENGINE);
			if (!folder.exists()) { folder.create(true,  true, progressMonitor); }
			
			folder = project.getFolder(PROJECT_IMPORT);
			if (!folder.exists()) { folder.create(true, true, progressMonitor); }
			
			folder = project.getFolder(PROJECT_SCRIPT);
			if (!folder.exists()) { folder.create(true, true, progressMonitor); }
					
			folder = project.getFolder(PROJECT_SYSDEF);
			if (!folder.exists()) { folder.create(true, true, progressMonitor); }
			
			folder = project.getFolder(PROJECT_UTILIT);
			if (!folder.exists()) { folder.create(true, true, progressMonitor); }		
			
			// Refreshes the whole project tree so the workspace sees the password file, which was
			// not created through IFile.
			project.refreshLocal(IResource.DEPTH_INFINITE, progressMonitor);
			
		} catch (Exception e) {
			// This outer catch also rewraps the ImporterFactoryException from the password step,
			// nesting it as the cause of a new one.
			throw new ImporterFactoryException(NLS.bind(Messages.zBuilder_PROJECT_UNK_EXCEPTION, projectName, e.getMessage()),e);
		}
		
		// The exit trace is recorded only on success; any exception thrown above skips it.
		mnm.leave();
		
		return project;
	}

}
