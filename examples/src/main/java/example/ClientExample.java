package example;

import com.ibm.team.enterprise.rdf.query.common.select.result.SelectResult;
import com.ibm.team.enterprise.systemdefinition.client.ISystemDefinitionClient;
import com.ibm.team.enterprise.systemdefinition.client.ISystemDefinitionModelClient;
import com.ibm.team.enterprise.systemdefinition.client.mapping.ISystemDefinitionMappingClient;
import com.ibm.team.enterprise.systemdefinition.client.util.DataSetDefinition;
import com.ibm.team.enterprise.systemdefinition.common.FunctionDefinition;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinition.Platform;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinitionModelService;
import com.ibm.team.enterprise.systemdefinition.common.LanguageDefinition;
import com.ibm.team.enterprise.systemdefinition.common.ResourceDefinition;
import com.ibm.team.enterprise.systemdefinition.common.SearchPath;
import com.ibm.team.enterprise.systemdefinition.common.SystemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.Translator;
import com.ibm.team.enterprise.systemdefinition.common.VersionDefinition;
import com.ibm.team.enterprise.systemdefinition.common.mapping.SystemDefinitionMapping;
import com.ibm.team.enterprise.systemdefinition.common.parsers.SystemDefinitionParserFactory;
import com.ibm.team.enterprise.systemdefinition.common.model.IDataSetDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.IFmidItemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.ILanguageDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.IPackagingDetailDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.IPackagingItemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.IResourceDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinitionHandle;
import com.ibm.team.enterprise.systemdefinition.common.model.IVersionDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.IZosLanguageDefinition;
import com.ibm.team.enterprise.systemdefinition.common.util.SystemDefinitionQueryGenerator;
import com.ibm.team.enterprise.systemdefinition.common.util.SystemDefinitionUtil;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Supplier;

import standin.LocalSystemDefinitionModelService;
import standin.LocalTeamRepository;

/**
 * The repository client's part: a logged-in repository and the plug-in's client libraries, driven by a properties file.
 * Usage: ClientExample <input.properties>
 */
public class ClientExample {

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: ClientExample <input.properties>");
            System.exit(2);
        }
        final Properties input = new Properties();
        try (Reader reader = new FileReader(args[0])) {
            input.load(reader);
        }
        final LocalTeamRepository repo = new LocalTeamRepository();
        repo.login(null);
        modelClient(repo, input);
        xmlClient(repo, input);
        // item cache
    }

    /** Saves, finds, fetches, changes and deletes definitions as model items (keys model.*). */
    static void modelClient(LocalTeamRepository repo, Properties input) throws TeamRepositoryException {
        final IProjectAreaHandle pa = repo.createProjectArea(input.getProperty("model.projectArea"));
        ((LocalSystemDefinitionModelService) repo.getContext().getServiceInterface(ISystemDefinitionModelService.class))
                .setSMPEEnabled(Boolean.parseBoolean(input.getProperty("model.smpe")));
        final ISystemDefinitionModelClient client = (ISystemDefinitionModelClient) repo.getClientLibrary(ISystemDefinitionModelClient.class);

        final IDataSetDefinition dataset = (IDataSetDefinition) IDataSetDefinition.ITEM_TYPE.createItem();
        named(dataset, input.getProperty("model.dataset.name"), pa);
        dataset.setDsName(input.getProperty("model.dataset.dsName"));
        dataset.setUsageType(Integer.parseInt(input.getProperty("model.dataset.usage", "0")));
        final ISystemDefinitionHandle datasetHandle = client.saveSystemDefinition(dataset, null);

        final ILanguageDefinition language = (ILanguageDefinition) ILanguageDefinition.ITEM_TYPE.createItem();
        named(language, input.getProperty("model.language.name"), pa);
        language.getDefaultExtensions().addAll(list(input, "model.language.extensions"));
        client.saveSystemDefinition(language, null);

        final IVersionDefinition version = (IVersionDefinition) IVersionDefinition.ITEM_TYPE.createItem();
        named(version, input.getProperty("model.version.name"), pa);
        version.setId(input.getProperty("model.version.name"));
        for (String fmid : list(input, "model.version.fmids")) {
            final IFmidItemDefinition item = (IFmidItemDefinition) IFmidItemDefinition.ITEM_TYPE.createItem();
            version.getFmidItemDefinitions().add(named(item, fmid, pa));
        }
        final ISystemDefinitionHandle versionHandle = client.saveSystemDefinition(version, null);

        final IPackagingItemDefinition packaging = (IPackagingItemDefinition) IPackagingItemDefinition.ITEM_TYPE.createItem();
        named(packaging, input.getProperty("model.packaging.name"), pa);
        for (String detail : list(input, "model.packaging.details")) {
            final IPackagingDetailDefinition item = (IPackagingDetailDefinition) IPackagingDetailDefinition.ITEM_TYPE.createItem();
            packaging.getPackagingDetails().add(named(item, detail, pa));
        }
        final IZosLanguageDefinition zosLanguage = (IZosLanguageDefinition) IZosLanguageDefinition.ITEM_TYPE.createItem();
        named(zosLanguage, input.getProperty("model.zosLanguage.name"), pa);
        zosLanguage.getDefaultExtensions().addAll(list(input, "model.zosLanguage.extensions"));
        zosLanguage.setSmpePackaging(packaging);
        final ISystemDefinitionHandle zosLanguageHandle = client.saveSystemDefinition(zosLanguage, null);

        System.out.println("languages: " + client.findSystemDefinitionsComplete(ILanguageDefinition.ITEM_TYPE, pa, -1, false, null));
        final IVersionDefinition savedVersion = (IVersionDefinition) client.fetchSystemDefinitionComplete(versionHandle, true, null);
        System.out.println("version " + savedVersion.getId() + " FMID items: " + savedVersion.getFmidItemDefinitions());
        final IZosLanguageDefinition savedZos = (IZosLanguageDefinition) client.findSystemDefinitionByName(zosLanguage.getName(), IZosLanguageDefinition.ITEM_TYPE, null);
        final IPackagingItemDefinition savedPackaging = (IPackagingItemDefinition) client.fetchSystemDefinitionComplete(savedZos.getSmpePackaging(), true, null);
        System.out.println(savedZos + " SMPE packaging: " + savedPackaging + " at state " + savedZos.getSmpePackagingState() + " with details "
                + savedPackaging.getPackagingDetails());
        final String file = input.getProperty("model.file");
        System.out.println("default language of " + file + ": " + client.getDefaultLanguageDefinition(file, null));
        final String pattern = input.getProperty("model.packagingFolder");
        System.out.println("packaging folder " + pattern + " languages: " + client.getPackagingFolderLanguageDefinitions(pattern, null));
        System.out.println("SMPE enabled: " + client.isSMPEEnabled(null));

        final ISystemDefinition changed = client.fetchSystemDefinitionComplete(datasetHandle, true, null);
        changed.setDescription(input.getProperty("model.dataset.description"));
        client.saveSystemDefinition(changed, null);
        System.out.println("data set history: " + client.computeHistory(datasetHandle, null));
        System.out.println("data set modified: " + client.getModifiedDateByStateId(datasetHandle, null));
        System.out.println("data set by name: " + DataSetDefinition.get(repo, dataset.getName()));
        System.out.println("data set by uuid: " + DataSetDefinition.get(repo, dataset.getItemId().getUuidValue()).getDescription());
        System.out.println("data sets of the project area: " + DataSetDefinition.get(repo, pa));

        for (ISystemDefinitionHandle handle : Arrays.asList(versionHandle, zosLanguageHandle, datasetHandle)) {
            client.deleteSystemDefinition(handle, null);
        }
        final StringBuilder left = new StringBuilder("left after delete:");
        for (IItemType type : Arrays.asList(IResourceDefinition.ITEM_TYPE, ILanguageDefinition.ITEM_TYPE, IVersionDefinition.ITEM_TYPE,
                IFmidItemDefinition.ITEM_TYPE, IPackagingItemDefinition.ITEM_TYPE, IPackagingDetailDefinition.ITEM_TYPE)) {
            left.append(" ").append(type.getName()).append("=").append(client.findSystemDefinitionHandles(type, pa, -1, true, null).size());
        }
        System.out.println(left);
    }

    private static <T extends ISystemDefinition> T named(T definition, String name, IProjectAreaHandle pa) {
        definition.setName(name);
        definition.setProjectArea(pa);
        return definition;
    }

    private static List<String> list(Properties input, String key) {
        return Arrays.asList(input.getProperty(key, "").split("\\s*,\\s*"));
    }

    /** Saves a definition of each type as XML, lists, queries, changes, reads back, deletes them, and keeps a mapping (keys xml.*). */
    static void xmlClient(LocalTeamRepository repo, Properties input) throws TeamRepositoryException {
        final UUID pa = repo.createProjectArea(input.getProperty("xml.projectArea")).getItemId();
        final Platform platform = Platform.valueOf(input.getProperty("xml.platform"));
        final ISystemDefinitionClient client = (ISystemDefinitionClient) repo.getClientLibrary(ISystemDefinitionClient.class);
        final Map<String, Supplier<SystemDefinition>> types = new LinkedHashMap<>();
        types.put("languagedefinition", LanguageDefinition::new);
        types.put("translator", Translator::new);
        types.put("searchpath", SearchPath::new);
        types.put("resourcedefinition", ResourceDefinition::new);
        types.put("functiondefinition", FunctionDefinition::new);
        types.put("versiondefinition", VersionDefinition::new);
        final Map<String, SystemDefinition> saved = new LinkedHashMap<>();
        for (Map.Entry<String, Supplier<SystemDefinition>> type : types.entrySet()) {
            final SystemDefinition definition = type.getValue().get();
            for (String key : input.stringPropertyNames()) {
                if (key.startsWith("xml." + type.getKey() + ".")) {
                    definition.setValue(key.substring(type.getKey().length() + 5), input.getProperty(key));
                }
            }
            definition.setValue("platform", platform.name());
            definition.setValue("projectArea", pa.getUuidValue());
            System.out.println("saved " + type.getKey() + " " + definition.getName() + " at " + client.saveSystemDefinition(definition, null));
            saved.put(type.getKey(), definition);
        }

        final UUID language = UUID.valueOf(saved.get("languagedefinition").getUuid());
        final String firstState = client.getLatestStateId(language.getUuidValue(), "languagedefinition");
        saved.get("languagedefinition").setValue("description", input.getProperty("xml.change.description"));
        client.saveSystemDefinition(saved.get("languagedefinition"), null);
        System.out.println("language now: " + client.getLanguageDefinition(language, null));
        System.out.println("language at " + firstState + ": " + client.getLanguageDefinition(language, firstState, null));
        System.out.println("history: " + client.computeSystemDefHistory(language.getUuidValue(), null, "languagedefinition", null));
        final String latest = client.getLatestStateId(language.getUuidValue(), "languagedefinition");
        System.out.println("latest state " + latest + " modified " + client.getModifiedDateByStateId(language.getUuidValue(), latest, "languagedefinition"));
        final String file = input.getProperty("xml.file");
        System.out.println("default language of " + file + ": " + client.getDefaultLanguageDefinition(file, null).getName());

        System.out.println("language uuids: " + Arrays.toString(client.getLanguageDefinitionUuids(pa, platform, null)));
        final int usage = Integer.parseInt(input.getProperty("xml.resourcedefinition.usageType"));
        System.out.println("resource uuids of usage " + usage + ": " + Arrays.toString(client.getResourceDefinitionUuids(pa, platform, usage, null)));
        System.out.println("handles by SPARQL: " + client.getSystemDefinitionHandles(pa, null, platform));
        System.out.println("translator handles by JSON: " + client.getAllSystemDefinitionHandles(pa, platform, "translator", null));
        System.out.println("has function definitions: " + client.hasSystemDefinitions(pa, platform, "functiondefinition", -1, false, null));
        final String query = SystemDefinitionQueryGenerator.getSystemDefinitionHandlesQuery(pa.getUuidValue(), input.getProperty("xml.query.type"), null, false);
        final List<SelectResult> rows = client.runSelectQuery(query, null);
        System.out.println("query rows: " + rows);
        System.out.println("query feed: " + client.runSelectQuery(query));

        final SystemDefinition searchPath = saved.get("searchpath");
        searchPath.setValue("archived", "true");
        client.updateSystemDefinition(SystemDefinitionUtil.createSystemDefinitionSlug(searchPath),
                new SystemDefinitionParserFactory().getSystemDefinitionParser(searchPath).convertToXml(searchPath));
        System.out.println("search paths after archiving: " + client.getSearchPathUuids(pa, platform, null).length + ", with archived: "
                + client.getSearchPathUuids(pa, platform, true, null).length);
        System.out.println("SMPE enabled: " + client.isSMPEEnabled(null));

        final ISystemDefinitionMappingClient mappings = (ISystemDefinitionMappingClient) repo.getClientLibrary(ISystemDefinitionMappingClient.class);
        final String source = input.getProperty("xml.mapping.type");
        final String target = input.getProperty("xml.mapping.targetType");
        final SystemDefinitionMapping mapping = new SystemDefinitionMapping(source, target);
        mapping.getEntries().put(saved.get(source).getUuid(), saved.get(target).getUuid());
        mappings.save(mapping, null);
        System.out.println("mapping: " + mappings.getSystemDefinitionMapping(source, null) + ", may change: " + mappings.hasPermission());
        System.out.println(target + " mapped from the " + source + ": " + mappings.getTargetUuid(saved.get(source).getUuid(), target));
        mappings.deleteMapping(source, null);
        System.out.println("mapping after delete: " + mappings.getSystemDefinitionMapping(source, null));

        System.out.println("deleted language at " + client.deleteLanguageDefinition(language, pa));
        client.deleteSystemDefinition(SystemDefinitionUtil.createSystemDefinitionSlug(saved.get("translator")));
        System.out.println("left: " + client.getSystemDefinitionHandles(pa, null, platform).size() + " definitions");
        try {
            client.getLanguageDefinition(language, null);
        } catch (TeamRepositoryException e) {
            System.out.println("get deleted language: " + e.getMessage());
        }
    }
}
