/*
 * Checks that PackagingFactory writes a packaging project into a temporary Eclipse workspace and
 * that PackagingUtilities reads the same models back. Before each test, the workspace root is
 * pointed at a fresh temporary folder. The shared fields props and project are then built from
 * fixed settings, so every test writes into project PKG.Packaging from scratch. The language
 * helper builds an ASM-typed language around whatever steps a test passes. The first test checks
 * the exact set of files, unfilled tokens, some content and a round trip; the others check step
 * defaults and that the package and product flags survive export and read-back.
 */
package com.ibm.team.enterprise.systemdefinition.client.packaging;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.team.enterprise.internal.systemdefinition.client.importer.ImporterEngine;
import com.ibm.team.enterprise.systemdefinition.client.builder.BuilderFactory;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterAllocationSize.AllocationSize;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterMetadata;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterOption;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterProperties;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterStep;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterStepAsm;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterStepLnk;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterVariables;
import com.ibm.team.enterprise.systemdefinition.common.packaging.IPackagingBuildOptions;
import com.ibm.team.enterprise.systemdefinition.common.util.DatasetCache;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PackagingFactoryTest {

    /**
     * JUnit gives each test its own empty folder, so files from one test never show up in another
     * test's file listing.
     */
    @TempDir
    Path ws;

    IImporterProperties props;

    IProject project;

    @BeforeEach
    void project() throws Exception {
        // This has to run before createProject so the project lands under ws, which the first test
        // relies on when it resolves ws.resolve("PKG.Packaging").
        ResourcesPlugin.setWorkspaceFolder(ws.toFile());
        Properties settings = new Properties();
        // Each of these six keys gets a placeholder value built from its own name, for example
        // name gives "name-value".
        for (String key : new String[] { "description", "name", "passwordFile", "projectArea", "repositoryAddress", "userId" }) {
            settings.setProperty(key, key + "-value");
        }
        // The id PKG becomes the prefix of the generated file names, as in PKG.Engine.E1.xml, and
        // getProjectProperties later returns it.
        settings.setProperty("id", "PKG");
        settings.setProperty("password", "c2VjcmV0"); // the stored form of "secret"
        props = PackagingFactory.createProperties(settings);
        project = PackagingFactory.createProject("PKG.Packaging", null, props, null);
    }

    /**
     * Fills every language field with fixed values and appends the given steps in order; the first
     * test expects the translators read back in that same order.
     */
    IImporterLanguage language(String id, IImporterStep... steps) {
        IImporterLanguage language = PackagingFactory.createLanguage();
        language.setId(id);
        language.setType("ASM");
        language.setSize(AllocationSize.SMALL);
        language.setFolderPrimary("asm");
        language.setZFolderName("zOSsrc");
        // This must match the project created in the setup, because the language files are written
        // into that project.
        language.setProjectName("PKG.Packaging");
        language.setProperties(props);
        language.setCache(new DatasetCache());
        language.getSteps().addAll(List.of(steps));
        return language;
    }

    @Test
    void createsProjectEngineLanguageAndMetadataFilesAndReadsTheLanguagesBack() throws Exception {
        ImporterEngine engine = (ImporterEngine) PackagingFactory.createEngine();
        engine.setId("E1");
        engine.setProperties(props);
        // The three-argument overload writes the engine model into the project, giving
        // engines/PKG.Engine.E1.xml and its launch file.
        PackagingFactory.createEngine(project, engine, null);
        IImporterLanguage language = language("ASM1", PackagingFactory.createStepAsm(true), PackagingFactory.createStepLnk(true));
        PackagingFactory.createLanguageFiles(project, language, null);
        IImporterMetadata metadata = PackagingFactory.createMetadata();
        metadata.setProperties(props);
        metadata.setProjectName("PKG.Packaging");
        metadata.setLanguages(List.of(language));
        PackagingFactory.createMetadata(project, metadata, null);

        Path root = ws.resolve("PKG.Packaging");
        List<String> files;
        // Files.walk holds directories open until its stream is closed, hence the
        // try-with-resources.
        try (Stream<Path> walk = Files.walk(root)) {
            // Sorting makes the comparison independent of walk order; dot-prefixed folders sort
            // ahead of engines and sysdefs.
            files = walk.filter(Files::isRegularFile).map(f -> root.relativize(f).toString()).sorted().collect(Collectors.toList());
        }
        // The list is compared whole, so any extra or missing file fails the test; it holds 18
        // files, and each of the ASM1 language's four kinds (Build, Language, Resource,
        // Translator) appears under both sysdefs and .launch.
        assertEquals(List.of(".config/.password", ".config/.properties", ".config/PKG.Export.Language.ASM1.xml",
                ".launch/PKG.Build.ASM1.xml.launch", ".launch/PKG.Language.ASM1.xml.launch",
                ".launch/PKG.Resource.ASM1.xml.launch", ".launch/PKG.Translator.ASM1.xml.launch", ".project",
                "engines/PKG.Engine.E1.xml", "engines/PKG.Engine.E1.xml.launch", "sysdefs/PKG.Build.ASM1.xml",
                "sysdefs/PKG.Language.ASM1.xml", "sysdefs/PKG.Metadata.xml", "sysdefs/PKG.Metadata.xml.launch",
                "sysdefs/PKG.MetadataResolve.xml", "sysdefs/PKG.MetadataResolve.xml.launch", "sysdefs/PKG.Resource.ASM1.xml",
                "sysdefs/PKG.Translator.ASM1.xml"), files);
        for (String file : files) {
            String text = Files.readString(root.resolve(file));
            // (?s) lets . match newlines, so a leftover placeholder such as @NAME@ on any line of
            // any file fails the check.
            assertFalse(text.matches("(?s).*@[A-Z][A-Z_]*@.*"), file + " has an unfilled token:\n" + text);
        }
        assertTrue(Files.readString(root.resolve("sysdefs/PKG.Translator.ASM1.xml")).contains("ASM1.Resource.ASM.SYSLIB.DSN01"));
        // The folder "asm" and zFolder "zOSsrc" set in the language helper must come out in the
        // metadata's dataset rule.
        assertTrue(Files.readString(root.resolve("sysdefs/PKG.Metadata.xml")).contains("<dsdefrule folder=\"asm\" zFolder=\"zOSsrc\"/>"));
        assertEquals("PKG", PackagingUtilities.getProjectProperties(project).getId());

        // A second project is created by BuilderFactory, so getProjects must tell the two apart
        // and return only the packaging project.
        BuilderFactory.createProject("PKG.Builder", null, props, null);
        assertArrayEquals(new String[] { "PKG.Packaging" },
                Stream.of(PackagingUtilities.getProjects()).map(IProject::getName).toArray());
        List<IImporterLanguage> back = PackagingUtilities.getLanguages(project);
        assertEquals(1, back.size());
        assertEquals("ASM", back.get(0).getType().getName());
        // The translator names follow the step types in the order they were added: ASM, then LNK.
        assertEquals(List.of("ASM", "LNK"), back.get(0).getTranslators().stream().map(t -> t.getName()).collect(Collectors.toList()));
    }

    @Test
    void defaultAsmStepCarriesTheAsmDefaultsAndPackagingOptions() {
        // With true the factory fills in the assembler defaults; with false ADATA stays null, as
        // the last assertion checks.
        IImporterStepAsm builtIn = PackagingFactory.createStepAsm(true);
        assertEquals(IImporterVariables.HlasmAdata.ADATA, builtIn.getOptionAdata());
        assertEquals(IImporterVariables.HlasmXref.XREFSHORT, builtIn.getOptionXref());
        // The next test depends on this, because it casts these build options to
        // IPackagingBuildOptions.
        assertTrue(builtIn.getBuildOptions() instanceof IPackagingBuildOptions);
        assertNull(PackagingFactory.createStepAsm(false).getOptionAdata());
    }

    @Test
    void packageAndProductOptionsReachTheExport() throws Exception {
        IImporterStepLnk lnk = PackagingFactory.createStepLnk(true);
        IPackagingBuildOptions options = (IPackagingBuildOptions) lnk.getBuildOptions();
        // Package is switched off by state and product by enabled, so the read-back shows whether
        // state and enabled are stored separately for each option.
        options.setPackage(false);
        options.setProductEnabled(false);
        PackagingFactory.createLanguageFiles(project, language("LNK1", lnk), null);

        IImporterLanguage back = PackagingUtilities.getLanguages(project).get(0);
        // LNK1 has a single step, so its only translator is at index 0.
        List<IImporterOption> read = back.getTranslators().get(0).getOptions();
        // get() on an empty Optional throws, so an option missing from the read-back fails the
        // test.
        IImporterOption pkg = read.stream().filter(o -> o.getName().equals("package")).findFirst().get();
        IImporterOption product = read.stream().filter(o -> o.getName().equals("product")).findFirst().get();
        assertFalse(pkg.getState());
        assertTrue(pkg.getEnabled());
        assertTrue(product.getState());
        assertFalse(product.getEnabled());
    }
}
