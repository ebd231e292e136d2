/*
 * Checks that BuilderFactory writes a builder project, its engine and its language files to disk,
 * and that BuilderUtilities reads them back. Before each test the resource workspace is rooted in
 * a fresh temp directory. Shared properties are built with id BLD, which prefixes every generated
 * file name. language() assembles a language with a fixed type, size, source pattern and project
 * PRJ, and appends the given steps in order. Steps come either from factory methods or from a JCL
 * file that ImporterJclParser parses and a step's init() takes over.
 */
package com.ibm.team.enterprise.systemdefinition.client.builder;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.team.enterprise.internal.systemdefinition.client.builder.BuilderStepAsm;
import com.ibm.team.enterprise.internal.systemdefinition.client.builder.BuilderStepDef;
import com.ibm.team.enterprise.internal.systemdefinition.client.importer.ImporterEngine;
import com.ibm.team.enterprise.internal.systemdefinition.client.importer.ImporterJclParser;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterAllocationSize.AllocationSize;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterParserStep;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterProperties;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterStep;
import com.ibm.team.enterprise.systemdefinition.common.importer.ImporterFactoryException;
import com.ibm.team.enterprise.systemdefinition.common.util.DatasetCache;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BuilderFactoryTest {
	private static final Pattern TOKEN = Pattern.compile("@[A-Z][A-Z_]*@");

	@TempDir
	Path ws;

	private IImporterProperties props;

	@BeforeEach
	void workspace() {
		ResourcesPlugin.setWorkspaceFolder(ws.toFile());
		Properties p = new Properties();
		// Each value is the key plus -value, so a value read back, such as
		// repositoryAddress-value, shows which property it came from.
		for (String key : new String[] { "description", "name", "passwordFile", "projectArea", "repositoryAddress", "userId" }) {
			p.setProperty(key, key + "-value");
		}
		p.setProperty("id", "BLD");
		p.setProperty("password", "c2VjcmV0"); // the stored form of "secret"
		props = BuilderFactory.createProperties(p);
	}

	private IImporterLanguage language(String id, IImporterStep... steps) {
		IImporterLanguage l = BuilderFactory.createLanguage();
		l.setId(id);
		l.setName(id);
		l.setType("ASM");
		l.setSize(AllocationSize.SMALL);
		l.setPatternPrimary("*.asm");
		l.setProjectName("PRJ");
		l.setProperties(props);
		// Step order becomes translator order, so ASM, LNK, DEF below follows the order of the
		// arguments.
		l.getSteps().addAll(List.of(steps));
		return l;
	}

	@Test
	void createsProjectEngineAndLanguageFilesAndReadsTheLanguagesBack() throws Exception {
		Path jcl = ws.resolve("asm.jcl");
		Files.writeString(jcl, String.join("\n",
				"//ASMJOB   JOB (ACCT),'IMPORT'",
				"//ASM      EXEC PGM=ASMA90,PARM='ADATA,NORENT,TERM'",
				"//SYSIN    DD DSN=USER1.PROJ.ASM(HELLO),DISP=SHR",
				"//SYSLIB   DD DSN=USER1.PROJ.MAC,DISP=SHR",
				"//         DD DSN=SYS1.MACLIB,DISP=SHR",
				"//SYSLIN   DD DSN=&&OBJ,DISP=(NEW,PASS)",
				"//LKED     EXEC PGM=IEWL,COND=(2,GT,ASM)", ""));
		BuilderStepAsm asm = new BuilderStepAsm();
		// Only the first parsed step, ASM, initialises the assembler step; with prefix USER1.PROJ
		// its USER1.PROJ.MAC library becomes MAC.
		asm.init(new ImporterJclParser().parse(jcl.toString(), "USER1.PROJ").getSteps().get(0));

		IProject project = BuilderFactory.createProject("PRJ", null, props, null);
		ImporterEngine engine = (ImporterEngine) BuilderFactory.createEngine();
		engine.setId("E1");
		engine.setProperties(props);
		BuilderFactory.createEngine(project, engine, null);
		BuilderFactory.createLanguageFiles(project, language("HLASM", asm, BuilderFactory.createStepLnk(true), BuilderFactory.createStepDefault(true)), new DatasetCache(), null);

		Path dir = ws.resolve("PRJ");
		List<String> files;
		try (Stream<Path> s = Files.walk(dir)) {
			// Relative paths of regular files, sorted, so the listing compares in a fixed order
			// whatever order the walk produces.
			files = s.filter(Files::isRegularFile).map(f -> dir.relativize(f).toString()).sorted().collect(Collectors.toList());
		}
		// Build, Language, Resource and Translator each get a sysdefs file and a launch file. The
		// engine gets an XML file and its launch, and .config holds the password, the properties
		// and the language export.
		assertEquals(List.of(".config/.password", ".config/.properties", ".config/BLD.Export.Language.HLASM.xml",
				".launch/BLD.Build.HLASM.xml.launch", ".launch/BLD.Language.HLASM.xml.launch",
				".launch/BLD.Resource.HLASM.xml.launch", ".launch/BLD.Translator.HLASM.xml.launch", ".project",
				"engines/BLD.Engine.E1.xml", "engines/BLD.Engine.E1.xml.launch", "sysdefs/BLD.Build.HLASM.xml",
				"sysdefs/BLD.Language.HLASM.xml", "sysdefs/BLD.Resource.HLASM.xml", "sysdefs/BLD.Translator.HLASM.xml"), files);
		for (String f : files) {
			assertFalse(TOKEN.matcher(Files.readString(dir.resolve(f))).find(), f);
		}
		assertTrue(Files.readString(dir.resolve("sysdefs/BLD.Resource.HLASM.xml")).contains("<xt:syslibDsDef dsn=\"MAC\" zFolder=\"true\""));
		// maxRc 3 comes from COND=(2,GT,ASM) on the LKED step, the same derivation ImporterTest
		// checks.
		assertTrue(Files.readString(dir.resolve("sysdefs/BLD.Translator.HLASM.xml")).contains("maxRc=\"3\""));

		assertArrayEquals(new String[] { "PRJ" }, Stream.of(BuilderUtilities.getProjects()).map(IProject::getName).toArray());
		assertEquals("repositoryAddress-value", BuilderUtilities.getProjectProperties(project).getRepositoryAddress());
		List<IImporterLanguage> back = BuilderUtilities.getLanguages(project);
		assertEquals(1, back.size());
		assertEquals("HLASM", back.get(0).getId());
		// Translator names match the step kinds, ASM, LNK and DEF, in the order the steps were
		// added.
		assertEquals(List.of("ASM", "LNK", "DEF"), back.get(0).getTranslators().stream().map(t -> t.getName()).collect(Collectors.toList()));
	}

	@Test
	void namesEachDefStepsTasklibAfterItsStep() throws Exception {
		Path jcl = ws.resolve("two.jcl");
		Files.writeString(jcl, String.join("\n",
				"//TWO      JOB (ACCT),'IMPORT'",
				"//PREP     EXEC PGM=PREPTOOL",
				"//STEPLIB  DD DSN=ACME.PREP.LOAD,DISP=SHR",
				"//POST     EXEC PGM=POSTTOOL",
				"//STEPLIB  DD DSN=ACME.POST.LOAD,DISP=SHR", ""));
		IImporterLanguage language = language("TWO");
		// Both parsed steps become separate DEF steps in one language, which is what forces
		// distinct resource names.
		for (IImporterParserStep parsed : new ImporterJclParser().parse(jcl.toString(), "ACME").getSteps()) {
			BuilderStepDef def = new BuilderStepDef();
			def.init(parsed);
			language.getSteps().add(def);
		}
		BuilderFactory.createLanguageFiles(BuilderFactory.createProject("PRJ", null, props, null), language, new DatasetCache(), null);
		String translators = Files.readString(ws.resolve("PRJ/sysdefs/BLD.Translator.TWO.xml"));
		// The step name, PREP or POST, sits inside each TASKLIB resource name, so the two DEF
		// steps' libraries do not share one name.
		assertTrue(translators.contains("\"TWO.Resource.DEF.PREP.TASKLIB\""), translators);
		assertTrue(translators.contains("\"TWO.Resource.DEF.POST.TASKLIB\""), translators);
	}

	@Test
	void refusesBadAndExistingProjectNames() throws Exception {
		// A name with a space or a slash is refused, as are null properties, and a second create
		// of PRJ is refused because the first one made it.
		assertThrows(ImporterFactoryException.class, () -> BuilderFactory.createProject("has space", null, props, null));
		assertThrows(ImporterFactoryException.class, () -> BuilderFactory.createProject("a/b", null, props, null));
		assertThrows(ImporterFactoryException.class, () -> BuilderFactory.createProject("PRJ", null, null, null));
		BuilderFactory.createProject("PRJ", null, props, null);
		assertThrows(ImporterFactoryException.class, () -> BuilderFactory.createProject("PRJ", null, props, null));
	}

	@Test
	void keepsExistingFilesAndRefusesALanguageWithoutSteps() throws Exception {
		IProject project = BuilderFactory.createProject("PRJ", null, props, null);
		Path build = ws.resolve("PRJ/sysdefs/BLD.Build.HLASM.xml");
		Files.writeString(build, "edited");
		BuilderFactory.createLanguageFiles(project, language("HLASM", BuilderFactory.createStepAsm(true)), new DatasetCache(), null);
		// An existing file is left as it is, while files not yet present are still written.
		assertEquals("edited", Files.readString(build));
		assertTrue(Files.exists(ws.resolve("PRJ/sysdefs/BLD.Language.HLASM.xml")));

		// A language with no steps is refused before its build file is written.
		assertThrows(ImporterFactoryException.class,
				() -> BuilderFactory.createLanguageFiles(project, language("EMPTY"), new DatasetCache(), null));
		assertFalse(Files.exists(ws.resolve("PRJ/sysdefs/BLD.Build.EMPTY.xml")));
	}
}
