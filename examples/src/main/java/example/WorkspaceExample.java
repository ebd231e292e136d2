package example;

import com.ibm.team.enterprise.internal.systemdefinition.client.builder.BuilderLanguage;
import com.ibm.team.enterprise.internal.systemdefinition.client.importer.ImporterDataset;
import com.ibm.team.enterprise.internal.systemdefinition.client.importer.ImporterJclParser;
import com.ibm.team.enterprise.internal.systemdefinition.client.importer.ImporterParser;
import com.ibm.team.enterprise.systemdefinition.client.importer.ImportLanguage;
import com.ibm.team.enterprise.systemdefinition.client.importer.ImporterParserStep;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterDataset;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLibrary;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterOption;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterParameter;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterParser;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterParserStep;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterResource;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterTranslator;
import com.ibm.team.enterprise.systemdefinition.common.model.IDataSetDefinition;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * The IDE workspace's part: imports a JCL file and reads an exported language document back.
 * Arguments: {@code <jclFile> <datasetPrefix> <languageDocument> <workspaceFolder>}.
 */
public class WorkspaceExample {

    public static void main(String[] args) throws Exception {
        if (args.length < 4) {
            System.err.println("usage: WorkspaceExample <jclFile> <datasetPrefix> <languageDocument> <workspaceFolder>");
            System.exit(2);
        }
        jcl(new ImporterJclParser(), args[0], args[1]);
        jcl(new ImporterParser(), args[0], args[1]);
        languages(new File(args[2]));
        // builder
        // packaging
    }

    /** Parses the JCL file (with its .properties symbols, if any) and prints each step. */
    static void jcl(IImporterParser parser, String jclFile, String prefix) throws Exception {
        System.out.println("== " + parser.getClass().getSimpleName() + " " + jclFile + " (prefix " + prefix + ")");
        for (IImporterParserStep step : parser.parse(jclFile, prefix).getSteps()) {
            System.out.printf("step %s: program %s, PARM %s, maxRc %d%n", step.getName(), step.getPgmName(),
                    step.getParmParameters(), ((ImporterParserStep) step).getMaxRc());
            for (Map.Entry<String, List<IImporterDataset>> dd : step.getDatasets().entrySet()) {
                for (IImporterDataset dataset : dd.getValue()) {
                    System.out.printf("  %-8s %s%n", dd.getKey(), describe((ImporterDataset) dataset));
                }
            }
        }
    }

    static String describe(ImporterDataset dataset) {
        StringBuilder sb = new StringBuilder(dataset.getDataset());
        if (dataset.getMember() != null && !dataset.getMember().isEmpty()) {
            sb.append(" member ").append(dataset.getMember());
        }
        if (dataset.iszDataset()) {
            sb.append(" zDataset (prefix ").append(dataset.getPrefix()).append(")");
        }
        if (dataset.iszFolder()) {
            sb.append(" zFolder");
        }
        IDataSetDefinition d = dataset.getDsdef();
        if (d != null) {
            sb.append(String.format(" [usage %d, dsType %d", d.getUsageType(), d.getDsType()));
            if (!d.getSpaceUnits().isEmpty()) {
                sb.append(String.format(", space %s %s/%s", d.getSpaceUnits(), d.getPrimaryQuantity(), d.getSecondaryQuantity()));
            }
            if (!d.getRecordFormat().isEmpty()) {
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
        ImportLanguage importer = new ImportLanguage(BuilderLanguage.class);
        importer.parseFile(document);
        for (IImporterLanguage language : importer.getImports()) {
            System.out.printf("language %s (%s): type %s, size %s, prefix %s, folder %s %s%n", language.getId(),
                    language.getName(), language.getType() == null ? null : language.getType().getName(),
                    language.getSize(), language.getPrefix(), language.getFolderPrimary(), language.getPatternPrimary());
            if (language.getProperties() != null) {
                System.out.printf("  project %s: id %s, repository %s, user %s%n", language.getProjectName(),
                        language.getProperties().getId(), language.getProperties().getRepositoryAddress(),
                        language.getProperties().getUserId());
            }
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
}
