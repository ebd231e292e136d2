/*
 * Command-line example that drives the system definition importer end to end from four arguments:
 * a JCL file, a data set prefix, an exported language document and a workspace folder. It parses
 * the JCL with two parser classes and prints their steps and data sets, then prints the languages
 * read from the document. It then builds a builder project and a packaging project in the
 * workspace folder, builder first. Each gets an engine and language files made from the JCL steps
 * and from the document's translators. Both projects take their name and connection properties
 * from the first language in the document, and each section points the workspace at the folder
 * before it touches projects.
 */
package example;

import com.ibm.team.enterprise.internal.systemdefinition.client.builder.BuilderLanguage;
import com.ibm.team.enterprise.internal.systemdefinition.client.builder.BuilderStepAsm;
import com.ibm.team.enterprise.internal.systemdefinition.client.builder.BuilderStepCob;
import com.ibm.team.enterprise.internal.systemdefinition.client.builder.BuilderStepDef;
import com.ibm.team.enterprise.internal.systemdefinition.client.builder.BuilderStepIrx;
import com.ibm.team.enterprise.internal.systemdefinition.client.builder.BuilderStepLnk;
import com.ibm.team.enterprise.internal.systemdefinition.client.builder.BuilderStepSld;
import com.ibm.team.enterprise.internal.systemdefinition.client.importer.ImporterDataset;
import com.ibm.team.enterprise.internal.systemdefinition.client.importer.ImporterEngine;
import com.ibm.team.enterprise.internal.systemdefinition.client.importer.ImporterJclParser;
import com.ibm.team.enterprise.internal.systemdefinition.client.importer.ImporterParser;
import com.ibm.team.enterprise.internal.systemdefinition.client.importer.ImporterStep;
import com.ibm.team.enterprise.internal.systemdefinition.client.packaging.PackagingLanguage;
import com.ibm.team.enterprise.internal.systemdefinition.client.packaging.PackagingStepAsm;
import com.ibm.team.enterprise.internal.systemdefinition.client.packaging.PackagingStepIrx;
import com.ibm.team.enterprise.internal.systemdefinition.client.packaging.PackagingStepLnk;
import com.ibm.team.enterprise.internal.systemdefinition.client.packaging.PackagingStepSld;
import com.ibm.team.enterprise.systemdefinition.client.builder.BuilderFactory;
import com.ibm.team.enterprise.systemdefinition.client.builder.BuilderUtilities;
import com.ibm.team.enterprise.systemdefinition.client.importer.ImportLanguage;
import com.ibm.team.enterprise.systemdefinition.client.importer.ImporterParserStep;
import com.ibm.team.enterprise.systemdefinition.client.packaging.PackagingFactory;
import com.ibm.team.enterprise.systemdefinition.client.packaging.PackagingUtilities;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterDataset;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLibrary;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterMetadata;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterOption;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterParameter;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterParser;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterParserStep;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterProperties;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterResource;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterStep;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterTranslator;
import com.ibm.team.enterprise.systemdefinition.common.importer.ImporterFactoryException;
import com.ibm.team.enterprise.systemdefinition.common.model.IDataSetDefinition;
import com.ibm.team.enterprise.systemdefinition.common.util.DatasetCache;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;

/**
 * The IDE workspace's part: imports a JCL file and reads an exported language document back.
 * Arguments: {@code <jclFile> <datasetPrefix> <languageDocument> <workspaceFolder>}.
 */
public class WorkspaceExample {

    public static void main(String[] args) throws Exception {
        // With fewer than four arguments it prints the usage and exits with status 2; any
        // arguments after the fourth are ignored.
        if (args.length < 4) {
            System.err.println("usage: WorkspaceExample <jclFile> <datasetPrefix> <languageDocument> <workspaceFolder>");
            System.exit(2);
        }
        // The same file and prefix go through both parser classes one after the other, so each
        // prints its own block of steps under a header naming the parser.
        jcl(new ImporterJclParser(), args[0], args[1]);
        jcl(new ImporterParser(), args[0], args[1]);
        // Reading the language document does not depend on the workspace folder; only builder()
        // and packaging() use args[3].
        languages(new File(args[2]));
        // builder
        builder(args[0], args[1], new File(args[2]), new File(args[3]));
        // packaging
        packaging(args[0], args[1], new File(args[2]), new File(args[3]));
    }

    /** Parses the JCL file (with its .properties symbols, if any) and prints each step. */
    static void jcl(IImporterParser parser, String jclFile, String prefix) throws Exception {
        System.out.println("== " + parser.getClass().getSimpleName() + " " + jclFile + " (prefix " + prefix + ")");
        // Steps print in the order the parse result lists them, each followed by its DD data sets.
        for (IImporterParserStep step : parser.parse(jclFile, prefix).getSteps()) {
            // The cast to ImporterParserStep is what reaches getMaxRc, so every step this parser
            // returns must be of that class.
            System.out.printf("step %s: program %s, PARM %s, maxRc %d%n", step.getName(), step.getPgmName(),
                    step.getParmParameters(), ((ImporterParserStep) step).getMaxRc());
            // One DD name maps to a list, so a DD with several data sets prints one line per data
            // set, the DD name left-justified in eight columns.
            for (Map.Entry<String, List<IImporterDataset>> dd : step.getDatasets().entrySet()) {
                for (IImporterDataset dataset : dd.getValue()) {
                    System.out.printf("  %-8s %s%n", dd.getKey(), describe((ImporterDataset) dataset));
                }
            }
        }
    }

    /**
     * Builds one line: the data set name, then optional parts in a fixed order, e.g. name "A.B"
     * with member "X" and no definition gives "A.B member X".
     */
    static String describe(ImporterDataset dataset) {
        StringBuilder sb = new StringBuilder(dataset.getDataset());
        // A null or empty member adds nothing.
        if (dataset.getMember() != null && !dataset.getMember().isEmpty()) {
            sb.append(" member ").append(dataset.getMember());
        }
        // The zDataset and zFolder flags are checked separately, so a data set with both set shows
        // both.
        if (dataset.iszDataset()) {
            sb.append(" zDataset (prefix ").append(dataset.getPrefix()).append(")");
        }
        if (dataset.iszFolder()) {
            sb.append(" zFolder");
        }
        // Without a data set definition the bracketed part is left out entirely.
        IDataSetDefinition d = dataset.getDsdef();
        if (d != null) {
            // Once a definition exists, usage and dsType always print as integers; the later
            // fields appear only when their text is non-empty.
            sb.append(String.format(" [usage %d, dsType %d", d.getUsageType(), d.getDsType()));
            // isEmpty is called on each of these strings, so the definition must return empty
            // strings rather than null for unset values.
            if (!d.getSpaceUnits().isEmpty()) {
                sb.append(String.format(", space %s %s/%s", d.getSpaceUnits(), d.getPrimaryQuantity(), d.getSecondaryQuantity()));
            }
            if (!d.getRecordFormat().isEmpty()) {
                // Record format, length and block size print as e.g. ", FB 80/800".
                sb.append(String.format(", %s %s/%s", d.getRecordFormat(), d.getRecordLength(), d.getBlockSize()));
            }
            if (!d.getGenericUnit().isEmpty()) {
                sb.append(", unit ").append(d.getGenericUnit());
            }
            if (!d.getVolumeSerial().isEmpty()) {
                sb.append(", volume ").append(d.getVolumeSerial());
            }
            sb.append("]");
        }
        return sb.toString();
    }

    /** Reads an exported language document back and prints the languages found. */
    static void languages(File document) throws Exception {
        System.out.println("== ImportLanguage " + document);
        // The document is read with BuilderLanguage as the language class, the same class
        // builder() uses for it.
        ImportLanguage importer = new ImportLanguage(BuilderLanguage.class);
        // parseFile must run before getImports, which returns the languages found in the document.
        importer.parseFile(document);
        for (IImporterLanguage language : importer.getImports()) {
            // A language without a type prints "null" for it rather than failing.
            System.out.printf("language %s (%s): type %s, size %s, prefix %s, folder %s %s%n", language.getId(),
                    language.getName(), language.getType() == null ? null : language.getType().getName(),
                    language.getSize(), language.getPrefix(), language.getFolderPrimary(), language.getPatternPrimary());
            // The project line is printed only when the language carries properties.
            if (language.getProperties() != null) {
                System.out.printf("  project %s: id %s, repository %s, user %s%n", language.getProjectName(),
                        language.getProperties().getId(), language.getProperties().getRepositoryAddress(),
                        language.getProperties().getUserId());
            }
            // Each translator lists its options, then parameters, then resources, then the
            // resources of each library, each prefixed with the library's name.
            for (IImporterTranslator translator : language.getTranslators()) {
                System.out.println("  translator " + translator.getName());
                for (IImporterOption option : translator.getOptions()) {
                    System.out.printf("    option %s state %b enabled %b%n", option.getName(), option.getState(), option.getEnabled());
                }
                for (IImporterParameter parameter : translator.getParameters()) {
                    System.out.printf("    parameter %s = %s%n", parameter.getName(), parameter.getValue());
                }
                for (IImporterResource resource : translator.getResources()) {
                    System.out.printf("    resource %s = %s%s%n", resource.getName(), resource.getValue(), resource.iszFolder() ? " (zFolder)" : "");
                }
                for (IImporterLibrary library : translator.getLibraries()) {
                    for (IImporterResource resource : library.getResources()) {
                        System.out.printf("    library %s: %s%s%n", library.getName(), resource.getValue(), resource.iszFolder() ? " (zFolder)" : "");
                    }
                }
            }
        }
    }

    /**
     * Creates a builder project in the workspace folder, named and set up from the project of the exported
     * language document; its engine; the language files of a language made from the parsed JCL steps and of
     * the document's language made from default steps. Then lists the builder projects and reads the exported
     * languages back. A second run keeps the project and every file already written.
     */
    static void builder(String jclFile, String prefix, File document, File workspace) throws Exception {
        System.out.println("== BuilderFactory, workspace " + workspace);
        // The workspace folder must be set before the workspace root is asked for a project or a
        // project is created.
        ResourcesPlugin.setWorkspaceFolder(workspace);
        ImportLanguage importer = new ImportLanguage(BuilderLanguage.class);
        importer.parseFile(document);
        // Only the first imported language is used, so the document must hold at least one.
        IImporterLanguage exported = importer.getImports().get(0);
        Properties values = new Properties();
        // Unlike languages(), this path does not check for null properties, so the first language
        // must carry them.
        IImporterProperties p = exported.getProperties();
        String[][] keys = { { "description", p.getDescription() }, { "id", p.getId() }, { "name", p.getName() },
                { "password", p.getPassword() }, { "passwordFile", p.getPasswordFile() }, { "projectArea", p.getProjectArea() },
                { "repositoryAddress", p.getRepositoryAddress() }, { "userId", p.getUserId() } };
        for (String[] key : keys) {
            // A null value becomes an empty string because Properties, being a Hashtable, rejects
            // null values.
            values.setProperty(key[0], key[1] == null ? "" : key[1]);
        }
        IImporterProperties props = BuilderFactory.createProperties(values);

        IProject project;
        try {
            // If creation throws ImporterFactoryException, the run continues with the workspace
            // root's handle for the same name, so the later steps still have a project to write
            // into.
            project = BuilderFactory.createProject(exported.getProjectName(), null, props, null);
            System.out.println("created project " + project.getName());
        } catch (ImporterFactoryException e) {
            System.out.println("project not created: " + e.getMessage());
            project = ResourcesPlugin.getWorkspace().getRoot().getProject(exported.getProjectName());
        }
        // The engine is built in two calls: the no-argument factory call returns an engine that is
        // filled in here, then the three-argument call receives it with the project.
        ImporterEngine engine = (ImporterEngine) BuilderFactory.createEngine();
        // The engine id comes from the properties; ImporterEngine puts that id into its
        // @ENGINE_ID@ token.
        engine.setId(props.getId());
        engine.setProperties(props);
        BuilderFactory.createEngine(project, engine, null);

        // A language from the parsed JCL steps, named after the JCL file.
        BuilderLanguage fromJcl = new BuilderLanguage(exported);
        // Everything from the first dot on is cut and the rest is upper-cased, e.g.
        // "build.step.jcl" gives "BUILD"; a name without a dot is only upper-cased.
        String name = new File(jclFile).getName().replaceFirst("\\..*", "").toUpperCase();
        fromJcl.setId(name);
        fromJcl.setName(name);
        fromJcl.setPrefix(prefix);
        fromJcl.setProperties(props);
        for (IImporterParserStep parsed : new ImporterJclParser().parse(jclFile, prefix).getSteps()) {
            // step() switches on the name, so steps without a program must be dropped before it is
            // called.
            if (parsed.getPgmName() == null) {
                continue; // a step that calls a procedure names no program
            }
            ImporterStep step = step(parsed.getPgmName());
            // Each step is initialised from its parsed JCL step, unlike the default language
            // below, which uses initDefault.
            step.init(parsed);
            fromJcl.getSteps().add(step);
            // The type becomes COB as soon as any step maps to a COBOL builder step; otherwise
            // setType is not called here.
            if (step instanceof BuilderStepCob) {
                fromJcl.setType("COB");
            }
        }
        // Each createLanguageFiles call here gets its own new DatasetCache, whereas packaging()
        // shares one cache between its two languages.
        BuilderFactory.createLanguageFiles(project, fromJcl, new DatasetCache(), null);

        // The document's language, with a default step for each of its translators.
        BuilderLanguage byDefault = new BuilderLanguage(exported);
        byDefault.setProperties(props);
        for (IImporterTranslator translator : exported.getTranslators()) {
            // A translator name missing from step()'s table gets a DEF step.
            ImporterStep step = step(translator.getName());
            step.initDefault();
            byDefault.getSteps().add(step);
        }
        BuilderFactory.createLanguageFiles(project, byDefault, new DatasetCache(), null);

        // The listing assumes the project's folder sits directly under the workspace folder, named
        // after the project.
        Path root = workspace.toPath().resolve(project.getName());
        // try-with-resources closes the walk's directory handles; sorting gives a stable listing
        // across runs.
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                System.out.printf("  %-50s %6d bytes%n", root.relativize(file), Files.size(file));
            }
        }
        // Lists every builder project in the workspace, not only the one created here.
        System.out.println("builder projects: " + Stream.of(BuilderUtilities.getProjects()).map(IProject::getName).collect(Collectors.toList()));
        // The languages are read back from the project's files, so this shows what
        // createLanguageFiles actually wrote.
        for (IImporterLanguage language : BuilderUtilities.getLanguages(project)) {
            System.out.printf("exported language %s: type %s, translators %s%n", language.getId(), language.getType(),
                    language.getTranslators().stream().map(IImporterTranslator::getName).collect(Collectors.toList()));
        }
    }

    /** The builder step for a JCL program or a translator name; DEF for any other program. */
    static ImporterStep step(String name) {
        // A string switch throws NullPointerException on a null name, which is why builder() skips
        // steps with no program; e.g. "IEWBLINK" gives a link-edit step and any unlisted name a
        // DEF step.
        switch (name) {
            case "ASM": case "ASMA90":
                return new BuilderStepAsm();
            case "COB": case "IGYCRCTL":
                return new BuilderStepCob();
            case "LNK": case "IEWL": case "IEWBLINK": case "HEWL":
                return new BuilderStepLnk();
            case "IRX": case "IRXJCL": case "IKJEFT01":
                return new BuilderStepIrx();
            case "SLD":
                return new BuilderStepSld();
            default:
                return new BuilderStepDef();
        }
    }

    /**
     * Creates a packaging project in the workspace folder, named after the project of the exported language document with
     * ".Packaging" added and set up from it; its engine; the language files of a language made from the parsed JCL steps and
     * of the document's language made from default steps, with the example's data set cache; its metadata files. Then lists
     * the packaging projects and reads the exported languages back.
     */
    static void packaging(String jclFile, String prefix, File document, File workspace) throws Exception {
        System.out.println("== PackagingFactory, workspace " + workspace);
        // Set again so this section still works when run without builder() before it.
        ResourcesPlugin.setWorkspaceFolder(workspace);
        ImportLanguage importer = new ImportLanguage(PackagingLanguage.class);
        importer.parseFile(document);
        IImporterLanguage exported = importer.getImports().get(0);
        IImporterProperties given = exported.getProperties();
        // values and keys are parallel arrays: index i pairs a key with its value, so both must
        // keep the same length and order.
        String[] values = { given.getDescription(), given.getId(), given.getName(), given.getPassword(), given.getPasswordFile(),
                given.getProjectArea(), given.getRepositoryAddress(), given.getUserId() };
        String[] keys = { "description", "id", "name", "password", "passwordFile", "projectArea", "repositoryAddress", "userId" };
        Properties settings = new Properties();
        for (int i = 0; i < keys.length; i++) {
            settings.setProperty(keys[i], values[i] == null ? "" : values[i]);
        }
        IImporterProperties props = PackagingFactory.createProperties(settings);
        // The packaging project is kept apart from the builder one by the suffix, e.g. project
        // "APP" becomes "APP.Packaging".
        String projectName = exported.getProjectName() + ".Packaging";
        IProject project;
        try {
            project = PackagingFactory.createProject(projectName, null, props, null);
            System.out.println("created project " + project.getName());
        } catch (ImporterFactoryException e) {
            System.out.println("project not created: " + e.getMessage());
            project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
        }
        ImporterEngine engine = (ImporterEngine) PackagingFactory.createEngine();
        engine.setId(props.getId());
        engine.setProperties(props);
        PackagingFactory.createEngine(project, engine, null);

        // One cache is shared by both packaging languages and set on each language, instead of
        // being passed to createLanguageFiles.
        DatasetCache cache = new DatasetCache();
        PackagingLanguage fromJcl = new PackagingLanguage(exported);
        String name = new File(jclFile).getName().replaceFirst("\\..*", "").toUpperCase();
        fromJcl.setId(name);
        fromJcl.setName(name);
        fromJcl.setPrefix(prefix);
        // The language's project name is set to the ".Packaging" name, not the document's project
        // name.
        fromJcl.setProjectName(projectName);
        fromJcl.setProperties(props);
        fromJcl.setCache(cache);
        for (IImporterParserStep parsed : new ImporterJclParser().parse(jclFile, prefix).getSteps()) {
            // Steps with no program, or whose program packaging does not translate (COBOL
            // included), get a null step and are dropped.
            IImporterStep step = parsed.getPgmName() == null ? null : packagingStep(parsed.getPgmName());
            if (step != null) {
                step.init(parsed);
                fromJcl.getSteps().add(step);
            }
        }
        // The type is COB unless some step is an assembler step; an empty step list also gives
        // COB, since noneMatch on no elements is true.
        if (fromJcl.getSteps().stream().noneMatch(step -> step instanceof PackagingStepAsm)) {
            fromJcl.setType("COB");
        }
        PackagingLanguage byDefault = new PackagingLanguage(exported);
        byDefault.setProjectName(projectName);
        byDefault.setProperties(props);
        byDefault.setCache(cache);
        for (IImporterTranslator translator : exported.getTranslators()) {
            // Translators without a packaging step are skipped, so this language can end up with
            // fewer steps than the document has translators.
            IImporterStep step = packagingStep(translator.getName());
            if (step != null) {
                step.initDefault();
                byDefault.getSteps().add(step);
            }
        }
        // The JCL language comes first; the same list later goes into the metadata.
        List<IImporterLanguage> languages = List.of(fromJcl, byDefault);
        for (IImporterLanguage language : languages) {
            PackagingFactory.createLanguageFiles(project, language, null);
        }
        // Metadata is written after the language files and names both languages and the
        // ".Packaging" project.
        IImporterMetadata metadata = PackagingFactory.createMetadata();
        metadata.setProperties(props);
        metadata.setProjectName(projectName);
        metadata.setLanguages(languages);
        PackagingFactory.createMetadata(project, metadata, null);

        Path root = workspace.toPath().resolve(project.getName());
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                System.out.printf("  %-50s %6d bytes%n", root.relativize(file), Files.size(file));
            }
        }
        System.out.println("packaging projects: " + Stream.of(PackagingUtilities.getProjects()).map(IProject::getName).collect(Collectors.toList()));
        for (IImporterLanguage language : PackagingUtilities.getLanguages(project)) {
            System.out.printf("exported language %s: type %s%n", language.getId(), language.getType());
            for (IImporterTranslator translator : language.getTranslators()) {
                // Options are joined as " name=state" pairs, e.g. " package=true product=false".
                System.out.printf("  translator %s:%s%n", translator.getName(), translator.getOptions().stream()
                        .map(o -> " " + o.getName() + "=" + o.getState()).collect(Collectors.joining()));
            }
        }
    }

    /** The packaging step for a JCL program or a translator name, or null for those that packaging does not translate. */
    static IImporterStep packagingStep(String name) {
        // COB and unlisted names return null rather than a default step; a null name throws
        // NullPointerException, so callers drop steps without a program first.
        switch (name) {
            case "ASM": case "ASMA90":
                return new PackagingStepAsm();
            case "LNK": case "IEWL": case "IEWBLINK": case "HEWL":
                return new PackagingStepLnk();
            case "IRX": case "IRXJCL": case "IKJEFT01":
                return new PackagingStepIrx();
            case "SLD":
                return new PackagingStepSld();
            default:
                return null;
        }
    }
}
