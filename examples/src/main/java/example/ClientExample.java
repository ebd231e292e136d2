/*
 * Runs three exercises against one logged-in repository, each driven by its own group of keys in a
 * single properties file: definitions as model items (model.*), definitions as XML plus a mapping
 * between them (xml.*), and the item caches (cache.*). main reads the file, logs in once and hands
 * the same repository and Properties to each exercise in turn. Each exercise creates a project
 * area from its own key and works only inside it. The helpers named and list are shared by the
 * exercises. cacheLoads builds new cache holders and loaders on every call, so the direct run and
 * the pooled run fill separate caches, which printCache then reports.
 */
package example;

import com.ibm.team.build.common.model.IBuildDefinition;
import com.ibm.team.build.common.model.IBuildEngine;
import com.ibm.team.build.extensions.common.debug.Debugger;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.enterprise.rdf.query.common.select.result.SelectResult;
import com.ibm.team.enterprise.systemdefinition.client.ISystemDefinitionClient;
import com.ibm.team.enterprise.systemdefinition.client.ISystemDefinitionModelClient;
import com.ibm.team.enterprise.systemdefinition.client.cache.ICacheItem;
import com.ibm.team.enterprise.systemdefinition.client.cache.ICacheLoadExecute;
import com.ibm.team.enterprise.systemdefinition.client.cache.ItemCacheItemAddLanguage;
import com.ibm.team.enterprise.systemdefinition.client.cache.ItemCacheItemBuildDefinition;
import com.ibm.team.enterprise.systemdefinition.client.cache.ItemCacheItemBuildEngine;
import com.ibm.team.enterprise.systemdefinition.client.cache.ItemCacheItemDataset;
import com.ibm.team.enterprise.systemdefinition.client.cache.ItemCacheItemDatasetHandle;
import com.ibm.team.enterprise.systemdefinition.client.cache.ItemCacheItemFunction;
import com.ibm.team.enterprise.systemdefinition.client.cache.ItemCacheItemFunctionHandle;
import com.ibm.team.enterprise.systemdefinition.client.cache.ItemCacheItemLanguage;
import com.ibm.team.enterprise.systemdefinition.client.cache.ItemCacheItemLanguageHandle;
import com.ibm.team.enterprise.systemdefinition.client.cache.ItemCacheItemLibrary;
import com.ibm.team.enterprise.systemdefinition.client.cache.ItemCacheItemLibraryHandle;
import com.ibm.team.enterprise.systemdefinition.client.cache.ItemCacheItemSearchPath;
import com.ibm.team.enterprise.systemdefinition.client.cache.ItemCacheItemSearchPathHandle;
import com.ibm.team.enterprise.systemdefinition.client.cache.ItemCacheItemTranslator;
import com.ibm.team.enterprise.systemdefinition.client.cache.ItemCacheItemTranslatorHandle;
import com.ibm.team.enterprise.systemdefinition.client.cache.ItemCacheItemVersion;
import com.ibm.team.enterprise.systemdefinition.client.cache.ItemCacheItemVersionHandle;
import com.ibm.team.enterprise.systemdefinition.client.cache.ItemCacheLoad;
import com.ibm.team.enterprise.systemdefinition.client.cache.ItemCacheLoadBuildDefinition;
import com.ibm.team.enterprise.systemdefinition.client.cache.ItemCacheLoadBuildEngine;
import com.ibm.team.enterprise.systemdefinition.client.cache.ItemCacheLoadDataset;
import com.ibm.team.enterprise.systemdefinition.client.cache.ItemCacheLoadDatasetHandle;
import com.ibm.team.enterprise.systemdefinition.client.cache.ItemCacheLoadFunction;
import com.ibm.team.enterprise.systemdefinition.client.cache.ItemCacheLoadFunctionHandle;
import com.ibm.team.enterprise.systemdefinition.client.cache.ItemCacheLoadLanguage;
import com.ibm.team.enterprise.systemdefinition.client.cache.ItemCacheLoadLanguageHandle;
import com.ibm.team.enterprise.systemdefinition.client.cache.ItemCacheLoadLibrary;
import com.ibm.team.enterprise.systemdefinition.client.cache.ItemCacheLoadLibraryHandle;
import com.ibm.team.enterprise.systemdefinition.client.cache.ItemCacheLoadSearchPath;
import com.ibm.team.enterprise.systemdefinition.client.cache.ItemCacheLoadSearchPathHandle;
import com.ibm.team.enterprise.systemdefinition.client.cache.ItemCacheLoadTranslator;
import com.ibm.team.enterprise.systemdefinition.client.cache.ItemCacheLoadTranslatorHandle;
import com.ibm.team.enterprise.systemdefinition.client.cache.ItemCacheLoadVersion;
import com.ibm.team.enterprise.systemdefinition.client.cache.ItemCacheLoadVersionHandle;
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
import com.ibm.team.enterprise.systemdefinition.common.model.IFunctionDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.IIBMiResourceDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.ILanguageDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.IPackagingDetailDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.IPackagingItemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.IResourceDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.ISearchPath;
import com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinitionHandle;
import com.ibm.team.enterprise.systemdefinition.common.model.ITranslator;
import com.ibm.team.enterprise.systemdefinition.common.model.IVersionDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.IZosLanguageDefinition;
import com.ibm.team.enterprise.systemdefinition.common.util.SystemDefinitionQueryGenerator;
import com.ibm.team.enterprise.systemdefinition.common.util.SystemDefinitionUtil;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.common.IItemHandle;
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
import java.util.TreeSet;
import java.util.function.Supplier;

import standin.LocalBuildDefinition;
import standin.LocalBuildEngine;
import standin.LocalBuildItem;
import standin.LocalSystemDefinitionModelService;
import standin.LocalTeamRepository;

/**
 * The repository client's part: a logged-in repository and the plug-in's client libraries, driven by a properties file.
 * Usage: ClientExample <input.properties>
 */
public class ClientExample {

    /**
     * Entry point; nothing is read or logged in until the argument count is checked.
     */
    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: ClientExample <input.properties>");
            // Exits with status 2 unless exactly one argument, the properties file, is given.
            System.exit(2);
        }
        final Properties input = new Properties();
        // The try-with-resources closes the reader even when load fails; FileReader decodes the
        // file with the platform's default charset.
        try (Reader reader = new FileReader(args[0])) {
            input.load(reader);
        }
        final LocalTeamRepository repo = new LocalTeamRepository();
        // Logs in once, before any client library is requested; every later call in all three
        // exercises goes through this session.
        repo.login(null);
        modelClient(repo, input);
        xmlClient(repo, input);
        // item cache
        itemCache(repo, input);
    }

    /** Saves, finds, fetches, changes and deletes definitions as model items (keys model.*). */
    static void modelClient(LocalTeamRepository repo, Properties input) throws TeamRepositoryException {
        // The SMPE flag is set on the model service before the client is fetched;
        // Boolean.parseBoolean turns a missing model.smpe key, or any text other than true
        // (ignoring case), into false.
        final IProjectAreaHandle pa = repo.createProjectArea(input.getProperty("model.projectArea"));
        ((LocalSystemDefinitionModelService) repo.getContext().getServiceInterface(ISystemDefinitionModelService.class))
                .setSMPEEnabled(Boolean.parseBoolean(input.getProperty("model.smpe")));
        final ISystemDefinitionModelClient client = (ISystemDefinitionModelClient) repo.getClientLibrary(ISystemDefinitionModelClient.class);

        final IDataSetDefinition dataset = (IDataSetDefinition) IDataSetDefinition.ITEM_TYPE.createItem();
        named(dataset, input.getProperty("model.dataset.name"), pa);
        dataset.setDsName(input.getProperty("model.dataset.dsName"));
        // A missing model.dataset.usage falls back to 0; any text that is not an integer makes
        // Integer.parseInt throw NumberFormatException and ends the run.
        dataset.setUsageType(Integer.parseInt(input.getProperty("model.dataset.usage", "0")));
        // The handle is kept for the later fetch, change, history, lookups and delete of this data
        // set.
        final ISystemDefinitionHandle datasetHandle = client.saveSystemDefinition(dataset, null);

        final ILanguageDefinition language = (ILanguageDefinition) ILanguageDefinition.ITEM_TYPE.createItem();
        named(language, input.getProperty("model.language.name"), pa);
        language.getDefaultExtensions().addAll(list(input, "model.language.extensions"));
        // The handle this save returns is not kept, so this language is not in the delete loop at
        // the end and still counts under its type when the leftovers are tallied.
        client.saveSystemDefinition(language, null);

        final IVersionDefinition version = (IVersionDefinition) IVersionDefinition.ITEM_TYPE.createItem();
        named(version, input.getProperty("model.version.name"), pa);
        // The version's id is set to its name, the same value read from model.version.name.
        version.setId(input.getProperty("model.version.name"));
        for (String fmid : list(input, "model.version.fmids")) {
            final IFmidItemDefinition item = (IFmidItemDefinition) IFmidItemDefinition.ITEM_TYPE.createItem();
            // Each FMID becomes its own item, named after the FMID and placed in the same project
            // area, and is attached to the version before the version's single save.
            version.getFmidItemDefinitions().add(named(item, fmid, pa));
        }
        final ISystemDefinitionHandle versionHandle = client.saveSystemDefinition(version, null);

        final IPackagingItemDefinition packaging = (IPackagingItemDefinition) IPackagingItemDefinition.ITEM_TYPE.createItem();
        named(packaging, input.getProperty("model.packaging.name"), pa);
        // Each name in model.packaging.details becomes a named detail item inside the packaging
        // item.
        for (String detail : list(input, "model.packaging.details")) {
            final IPackagingDetailDefinition item = (IPackagingDetailDefinition) IPackagingDetailDefinition.ITEM_TYPE.createItem();
            packaging.getPackagingDetails().add(named(item, detail, pa));
        }
        final IZosLanguageDefinition zosLanguage = (IZosLanguageDefinition) IZosLanguageDefinition.ITEM_TYPE.createItem();
        named(zosLanguage, input.getProperty("model.zosLanguage.name"), pa);
        zosLanguage.getDefaultExtensions().addAll(list(input, "model.zosLanguage.extensions"));
        // The packaging item is never passed to saveSystemDefinition itself; it is only referred
        // to by the z/OS language, and is read back further down through that language's
        // getSmpePackaging handle.
        zosLanguage.setSmpePackaging(packaging);
        final ISystemDefinitionHandle zosLanguageHandle = client.saveSystemDefinition(zosLanguage, null);

        System.out.println("languages: " + client.findSystemDefinitionsComplete(ILanguageDefinition.ITEM_TYPE, pa, -1, false, null));
        // Fetches the version back by its saved handle so the FMID items printed are those the
        // client returns, not the local ones built above.
        final IVersionDefinition savedVersion = (IVersionDefinition) client.fetchSystemDefinitionComplete(versionHandle, true, null);
        System.out.println("version " + savedVersion.getId() + " FMID items: " + savedVersion.getFmidItemDefinitions());
        // The z/OS language is found by the name of the local object, then its packaging is
        // fetched through the handle stored on the found copy.
        final IZosLanguageDefinition savedZos = (IZosLanguageDefinition) client.findSystemDefinitionByName(zosLanguage.getName(), IZosLanguageDefinition.ITEM_TYPE, null);
        final IPackagingItemDefinition savedPackaging = (IPackagingItemDefinition) client.fetchSystemDefinitionComplete(savedZos.getSmpePackaging(), true, null);
        System.out.println(savedZos + " SMPE packaging: " + savedPackaging + " at state " + savedZos.getSmpePackagingState() + " with details "
                + savedPackaging.getPackagingDetails());
        // Both model.file and model.packagingFolder are passed to the client as they are read; a
        // missing key passes null.
        final String file = input.getProperty("model.file");
        System.out.println("default language of " + file + ": " + client.getDefaultLanguageDefinition(file, null));
        final String pattern = input.getProperty("model.packagingFolder");
        System.out.println("packaging folder " + pattern + " languages: " + client.getPackagingFolderLanguageDefinitions(pattern, null));
        System.out.println("SMPE enabled: " + client.isSMPEEnabled(null));

        // Fetches a fresh copy of the data set rather than changing the local object, then saves
        // the change so the history and modified-date calls below ask about a handle that has been
        // saved twice.
        final ISystemDefinition changed = client.fetchSystemDefinitionComplete(datasetHandle, true, null);
        changed.setDescription(input.getProperty("model.dataset.description"));
        client.saveSystemDefinition(changed, null);
        System.out.println("data set history: " + client.computeHistory(datasetHandle, null));
        System.out.println("data set modified: " + client.getModifiedDateByStateId(datasetHandle, null));
        // DataSetDefinition.get is called three ways: by name, by uuid string and by project area
        // handle.
        System.out.println("data set by name: " + DataSetDefinition.get(repo, dataset.getName()));
        // Reading getDescription on the uuid lookup shows whether it returns the description saved
        // just above.
        System.out.println("data set by uuid: " + DataSetDefinition.get(repo, dataset.getItemId().getUuidValue()).getDescription());
        System.out.println("data sets of the project area: " + DataSetDefinition.get(repo, pa));

        // Deletes the version, the z/OS language and the data set; the plain language saved
        // earlier has no kept handle and stays.
        for (ISystemDefinitionHandle handle : Arrays.asList(versionHandle, zosLanguageHandle, datasetHandle)) {
            client.deleteSystemDefinition(handle, null);
        }
        final StringBuilder left = new StringBuilder("left after delete:");
        // Counts what remains of each type, including the nested FMID, packaging item and
        // packaging detail types, so the output shows whether those went with the definitions that
        // held them.
        for (IItemType type : Arrays.asList(IResourceDefinition.ITEM_TYPE, ILanguageDefinition.ITEM_TYPE, IVersionDefinition.ITEM_TYPE,
                IFmidItemDefinition.ITEM_TYPE, IPackagingItemDefinition.ITEM_TYPE, IPackagingDetailDefinition.ITEM_TYPE)) {
            left.append(" ").append(type.getName()).append("=").append(client.findSystemDefinitionHandles(type, pa, -1, true, null).size());
        }
        System.out.println(left);
    }

    /**
     * Sets name and project area on the given definition and returns that same object, typed as
     * passed, so callers can create, name and add or save in one expression.
     */
    private static <T extends ISystemDefinition> T named(T definition, String name, IProjectAreaHandle pa) {
        definition.setName(name);
        definition.setProjectArea(pa);
        return definition;
    }

    /**
     * Reads a comma-separated property as a list; a missing key is read as the empty string.
     */
    private static List<String> list(Properties input, String key) {
        final String value = input.getProperty(key, "");
        // A blank value gives an empty list; otherwise the value is split on commas with the
        // spaces around them, so "a , b,c" gives [a, b, c], "a,,b" gives [a, "", b], and a
        // trailing comma as in "a,b," is dropped by split, giving [a, b].
        return value.trim().isEmpty() ? Arrays.<String>asList() : Arrays.asList(value.split("\\s*,\\s*"));
    }

    /** Saves a definition of each type as XML, lists, queries, changes, reads back, deletes them, and keeps a mapping (keys xml.*). */
    static void xmlClient(LocalTeamRepository repo, Properties input) throws TeamRepositoryException {
        // The XML client takes project areas as UUIDs, so only the new area's item id is kept.
        final UUID pa = repo.createProjectArea(input.getProperty("xml.projectArea")).getItemId();
        // Platform.valueOf throws NullPointerException when xml.platform is missing and
        // IllegalArgumentException when it is not the exact name of a Platform constant.
        final Platform platform = Platform.valueOf(input.getProperty("xml.platform"));
        final ISystemDefinitionClient client = (ISystemDefinitionClient) repo.getClientLibrary(ISystemDefinitionClient.class);
        // Insertion order fixes the order in which the six definitions are saved; each key is both
        // the property prefix and the type name passed to later client calls.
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
            // Copies every xml.TYPE.FIELD property onto the definition as field FIELD.
            for (String key : input.stringPropertyNames()) {
                if (key.startsWith("xml." + type.getKey() + ".")) {
                    // The 5 added to the type length covers the "xml." prefix and the dot after
                    // the type: for xml.translator.name, "translator" has 10 characters, so
                    // substring(15) yields "name".
                    definition.setValue(key.substring(type.getKey().length() + 5), input.getProperty(key));
                }
            }
            // Platform and project area are set after the copy, so they override any
            // xml.TYPE.platform or xml.TYPE.projectArea property.
            definition.setValue("platform", platform.name());
            definition.setValue("projectArea", pa.getUuidValue());
            System.out.println("saved " + type.getKey() + " " + definition.getName() + " at " + client.saveSystemDefinition(definition, null));
            // Definitions are kept by type key; the change, archive, mapping and delete steps
            // below look them up by these keys.
            saved.put(type.getKey(), definition);
        }

        // The language's uuid is read from the definition only after its save.
        final UUID language = UUID.valueOf(saved.get("languagedefinition").getUuid());
        // The state id is taken before the description change so the language can be read back
        // both as it is now and as it was at this first state.
        final String firstState = client.getLatestStateId(language.getUuidValue(), "languagedefinition");
        saved.get("languagedefinition").setValue("description", input.getProperty("xml.change.description"));
        // Saves the same definition object again with only its description changed.
        client.saveSystemDefinition(saved.get("languagedefinition"), null);
        System.out.println("language now: " + client.getLanguageDefinition(language, null));
        System.out.println("language at " + firstState + ": " + client.getLanguageDefinition(language, firstState, null));
        System.out.println("history: " + client.computeSystemDefHistory(language.getUuidValue(), null, "languagedefinition", null));
        // The latest state is asked for again after the change, and its modified date is looked up
        // by that state id.
        final String latest = client.getLatestStateId(language.getUuidValue(), "languagedefinition");
        System.out.println("latest state " + latest + " modified " + client.getModifiedDateByStateId(language.getUuidValue(), latest, "languagedefinition"));
        final String file = input.getProperty("xml.file");
        System.out.println("default language of " + file + ": " + client.getDefaultLanguageDefinition(file, null).getName());

        System.out.println("language uuids: " + Arrays.toString(client.getLanguageDefinitionUuids(pa, platform, null)));
        // The same xml.resourcedefinition.usageType property was copied onto the resource
        // definition above, so this query asks for the usage of the saved resource;
        // Integer.parseInt throws NumberFormatException when the key is missing.
        final int usage = Integer.parseInt(input.getProperty("xml.resourcedefinition.usageType"));
        System.out.println("resource uuids of usage " + usage + ": " + Arrays.toString(client.getResourceDefinitionUuids(pa, platform, usage, null)));
        System.out.println("handles by SPARQL: " + client.getSystemDefinitionHandles(pa, null, platform));
        System.out.println("translator handles by JSON: " + client.getAllSystemDefinitionHandles(pa, platform, "translator", null));
        System.out.println("has function definitions: " + client.hasSystemDefinitions(pa, platform, "functiondefinition", -1, false, null));
        // One generated query for the type named by xml.query.type is run twice, once returning
        // result rows and once through the overload that takes only the query.
        final String query = SystemDefinitionQueryGenerator.getSystemDefinitionHandlesQuery(pa.getUuidValue(), input.getProperty("xml.query.type"), null, false);
        final List<SelectResult> rows = client.runSelectQuery(query, null);
        System.out.println("query rows: " + rows);
        System.out.println("query feed: " + client.runSelectQuery(query));

        final SystemDefinition searchPath = saved.get("searchpath");
        // The search path is marked archived and written back with updateSystemDefinition,
        // addressed by its slug and carrying the XML its parser produces, rather than through
        // saveSystemDefinition.
        searchPath.setValue("archived", "true");
        client.updateSystemDefinition(SystemDefinitionUtil.createSystemDefinitionSlug(searchPath),
                new SystemDefinitionParserFactory().getSystemDefinitionParser(searchPath).convertToXml(searchPath));
        // The two counts compare search paths listed without and with the archived flag, so the
        // archived search path should show up only in the second.
        System.out.println("search paths after archiving: " + client.getSearchPathUuids(pa, platform, null).length + ", with archived: "
                + client.getSearchPathUuids(pa, platform, true, null).length);
        System.out.println("SMPE enabled: " + client.isSMPEEnabled(null));

        final ISystemDefinitionMappingClient mappings = (ISystemDefinitionMappingClient) repo.getClientLibrary(ISystemDefinitionMappingClient.class);
        final String source = input.getProperty("xml.mapping.type");
        final String target = input.getProperty("xml.mapping.targetType");
        // xml.mapping.type and xml.mapping.targetType must each be one of the six type keys, since
        // the saved definitions are looked up by them for the mapping's single entry, from the
        // source uuid to the target uuid.
        final SystemDefinitionMapping mapping = new SystemDefinitionMapping(source, target);
        mapping.getEntries().put(saved.get(source).getUuid(), saved.get(target).getUuid());
        mappings.save(mapping, null);
        // The mapping is read back by its source type, and the target is then looked up from the
        // source definition's uuid.
        System.out.println("mapping: " + mappings.getSystemDefinitionMapping(source, null) + ", may change: " + mappings.hasPermission());
        System.out.println(target + " mapped from the " + source + ": " + mappings.getTargetUuid(saved.get(source).getUuid(), target));
        // Deletes the mapping by its source type and reads it again to show what remains.
        mappings.deleteMapping(source, null);
        System.out.println("mapping after delete: " + mappings.getSystemDefinitionMapping(source, null));

        // The language is deleted by uuid and project area, and the translator by its slug; the
        // remaining definitions are then counted.
        System.out.println("deleted language at " + client.deleteLanguageDefinition(language, pa));
        client.deleteSystemDefinition(SystemDefinitionUtil.createSystemDefinitionSlug(saved.get("translator")));
        System.out.println("left: " + client.getSystemDefinitionHandles(pa, null, platform).size() + " definitions");
        // Reading the deleted language is expected to throw TeamRepositoryException, whose message
        // is printed; if it returns instead, its result is discarded and nothing is printed.
        try {
            client.getLanguageDefinition(language, null);
        } catch (TeamRepositoryException e) {
            System.out.println("get deleted language: " + e.getMessage());
        }
    }

    /** Loads the item cache of each kind from the definitions and build items it saves, directly and on the pool, and adds one on demand (keys cache.*). */
    static void itemCache(LocalTeamRepository repo, Properties input) throws TeamRepositoryException {
        // Creates the project area all cached definitions and build items are saved in.
        final IProjectAreaHandle pa = repo.createProjectArea(input.getProperty("cache.projectArea"));
        final ISystemDefinitionModelClient client = (ISystemDefinitionModelClient) repo.getClientLibrary(ISystemDefinitionModelClient.class);
        // Maps each cache.* list key to the item type made for the names it lists; the order fixes
        // the order of saving.
        final Map<String, IItemType> types = new LinkedHashMap<>();
        types.put("cache.languages", ILanguageDefinition.ITEM_TYPE);
        types.put("cache.translators", ITranslator.ITEM_TYPE);
        types.put("cache.datasets", IDataSetDefinition.ITEM_TYPE);
        types.put("cache.libraries", IIBMiResourceDefinition.ITEM_TYPE);
        types.put("cache.searchPaths", ISearchPath.ITEM_TYPE);
        types.put("cache.functions", IFunctionDefinition.ITEM_TYPE);
        types.put("cache.versions", IVersionDefinition.ITEM_TYPE);
        for (Map.Entry<String, IItemType> type : types.entrySet()) {
            for (String name : list(input, type.getKey())) {
                final ISystemDefinition definition = named((ISystemDefinition) type.getValue().createItem(), name, pa);
                // Function and version definitions also get their id set to the name.
                if (definition instanceof IFunctionDefinition) {
                    ((IFunctionDefinition) definition).setId(name);
                } else if (definition instanceof IVersionDefinition) {
                    ((IVersionDefinition) definition).setId(name);
                }
                client.saveSystemDefinition(definition, null);
            }
        }
        for (String id : list(input, "cache.buildDefinitions")) {
            // Build definitions and engines get a newly generated UUID each and take their id from
            // the property.
            LocalBuildItem.save(repo, new LocalBuildDefinition(UUID.generate(), id, pa));
        }
        for (String id : list(input, "cache.buildEngines")) {
            LocalBuildItem.save(repo, new LocalBuildEngine(UUID.generate(), id, pa));
        }
        // cache.platform may be missing; the loaders then get a null platform, otherwise
        // Platform.valueOf of the value.
        final String platform = input.getProperty("cache.platform");
        final IDebugger dbg = new Debugger(ClientExample.class);

        // First run: every loader executes in the calling thread, one after another, before any of
        // the caches is printed.
        final Map<String, ICacheItem<?>> direct = new LinkedHashMap<>();
        for (ICacheLoadExecute<?> load : cacheLoads(repo, pa, platform == null ? null : Platform.valueOf(platform), direct, dbg)) {
            load.execute();
        }
        direct.forEach((kind, cache) -> printCache("execute() " + kind, cache));

        // Second run: cacheLoads builds fresh holders, so the pooled caches do not share contents
        // with the direct ones.
        final Map<String, ICacheItem<?>> pooled = new LinkedHashMap<>();
        final ItemCacheLoad pool = ItemCacheLoad.getInstance();
        for (ICacheLoadExecute<?> load : cacheLoads(repo, pa, platform == null ? null : Platform.valueOf(platform), pooled, dbg)) {
            pool.submit(load);
        }
        // pool.loaded() is called after every loader has been submitted and before any pooled
        // cache is read.
        pool.loaded();
        pooled.forEach((kind, cache) -> printCache("pool " + kind, cache));

        // "Language" is the key cacheLoads derives from ItemCacheItemLanguage.
        final ItemCacheItemLanguage languages = (ItemCacheItemLanguage) pooled.get("Language");
        final ILanguageDefinition language = named((ILanguageDefinition) ILanguageDefinition.ITEM_TYPE.createItem(), input.getProperty("cache.addLanguage"), pa);
        // The new language is saved first, and the handle that save returns is what is added to
        // the pooled Language cache.
        ItemCacheItemAddLanguage.add(repo, languages, null, client.saveSystemDefinition(language, null), null, null, dbg);
        printCache("added " + language.getName() + " to Language", languages);
    }

    /** A holder of each kind, filled in caches, and its loader for the whole project area. */
    private static List<ICacheLoadExecute<?>> cacheLoads(LocalTeamRepository repo, IProjectAreaHandle pa, Platform platform, Map<String, ICacheItem<?>> caches,
            IDebugger dbg) throws TeamRepositoryException {
        // Builds sixteen holders, a full item cache and a handle cache for each of the seven
        // definition kinds plus one each for build definitions and engines; every constructor gets
        // the same three true flags.
        final ItemCacheItemLanguage languages = new ItemCacheItemLanguage(true, true, true);
        final ItemCacheItemTranslator translators = new ItemCacheItemTranslator(true, true, true);
        final ItemCacheItemDataset datasets = new ItemCacheItemDataset(true, true, true);
        final ItemCacheItemLibrary libraries = new ItemCacheItemLibrary(true, true, true);
        final ItemCacheItemSearchPath searchPaths = new ItemCacheItemSearchPath(true, true, true);
        final ItemCacheItemFunction functions = new ItemCacheItemFunction(true, true, true);
        final ItemCacheItemVersion versions = new ItemCacheItemVersion(true, true, true);
        final ItemCacheItemLanguageHandle languageHandles = new ItemCacheItemLanguageHandle(true, true, true);
        final ItemCacheItemTranslatorHandle translatorHandles = new ItemCacheItemTranslatorHandle(true, true, true);
        final ItemCacheItemDatasetHandle datasetHandles = new ItemCacheItemDatasetHandle(true, true, true);
        final ItemCacheItemLibraryHandle libraryHandles = new ItemCacheItemLibraryHandle(true, true, true);
        final ItemCacheItemSearchPathHandle searchPathHandles = new ItemCacheItemSearchPathHandle(true, true, true);
        final ItemCacheItemFunctionHandle functionHandles = new ItemCacheItemFunctionHandle(true, true, true);
        final ItemCacheItemVersionHandle versionHandles = new ItemCacheItemVersionHandle(true, true, true);
        final ItemCacheItemBuildDefinition buildDefinitions = new ItemCacheItemBuildDefinition(true, true, true);
        final ItemCacheItemBuildEngine buildEngines = new ItemCacheItemBuildEngine(true, true, true);
        final ICacheItem<?>[] all = { languages, translators, datasets, libraries, searchPaths, functions, versions, languageHandles, translatorHandles,
                datasetHandles, libraryHandles, searchPathHandles, functionHandles, versionHandles, buildDefinitions, buildEngines };
        for (ICacheItem<?> cache : all) {
            // The map key is the class's simple name without the ItemCacheItem prefix, so
            // ItemCacheItemLanguageHandle becomes "LanguageHandle" and ItemCacheItemBuildEngine
            // becomes "BuildEngine"; a LinkedHashMap from the caller keeps the array order.
            caches.put(cache.getClass().getSimpleName().replace("ItemCacheItem", ""), cache);
        }
        // Returns one loader per holder, in the same order as the holders; the item and build
        // loaders take six further arguments, all passed as null, and the handle loaders take the
        // holder alone.
        return Arrays.asList(new ItemCacheLoadLanguage(repo, pa, platform, languages, null, null, null, null, null, null, dbg),
                new ItemCacheLoadTranslator(repo, pa, platform, translators, null, null, null, null, null, null, dbg),
                new ItemCacheLoadDataset(repo, pa, platform, datasets, null, null, null, null, null, null, dbg),
                new ItemCacheLoadLibrary(repo, pa, platform, libraries, null, null, null, null, null, null, dbg),
                new ItemCacheLoadSearchPath(repo, pa, platform, searchPaths, null, null, null, null, null, null, dbg),
                new ItemCacheLoadFunction(repo, pa, platform, functions, null, null, null, null, null, null, dbg),
                new ItemCacheLoadVersion(repo, pa, platform, versions, null, null, null, null, null, null, dbg),
                new ItemCacheLoadLanguageHandle(repo, pa, platform, languageHandles, dbg),
                new ItemCacheLoadTranslatorHandle(repo, pa, platform, translatorHandles, dbg),
                new ItemCacheLoadDatasetHandle(repo, pa, platform, datasetHandles, dbg),
                new ItemCacheLoadLibraryHandle(repo, pa, platform, libraryHandles, dbg),
                new ItemCacheLoadSearchPathHandle(repo, pa, platform, searchPathHandles, dbg),
                new ItemCacheLoadFunctionHandle(repo, pa, platform, functionHandles, dbg),
                new ItemCacheLoadVersionHandle(repo, pa, platform, versionHandles, dbg),
                new ItemCacheLoadBuildDefinition(repo, pa, platform, buildDefinitions, null, null, null, null, null, null, dbg),
                new ItemCacheLoadBuildEngine(repo, pa, platform, buildEngines, null, null, null, null, null, null, dbg));
    }

    /** Each name the cache holds, the uuid read by that name, and the name read back by that uuid. */
    private static void printCache(String title, ICacheItem<?> cache) {
        // Marks the line complete or partial by the cache's isComplete flag.
        final StringBuilder line = new StringBuilder(title).append(cache.isComplete() ? " (complete):" : " (partial):");
        // Names are sorted through a TreeSet so each cache prints in the same order every run.
        for (String name : new TreeSet<>(cache.toItemMapByName().keySet())) {
            // Looks each entry up by name and reads its item id, then looks the same cache up
            // again by that uuid string, so each printed triple checks both lookups against each
            // other.
            final String uuid = ((IItemHandle) cache.getName(name)).getItemId().getUuidValue();
            final Object byUuid = cache.getUuid(uuid);
            // Prints the name of a system definition or the id of a build definition; anything
            // else is cast to IBuildEngine for its id.
            line.append(' ').append(name).append(" -> ").append(uuid).append(" -> ").append(byUuid instanceof ISystemDefinition ? ((ISystemDefinition) byUuid).getName()
                    : byUuid instanceof IBuildDefinition ? ((IBuildDefinition) byUuid).getId() : ((IBuildEngine) byUuid).getId()).append(';');
        }
        System.out.println(line);
    }
}
