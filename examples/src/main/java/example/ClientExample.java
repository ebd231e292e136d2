package example;

import com.ibm.team.enterprise.systemdefinition.client.ISystemDefinitionModelClient;
import com.ibm.team.enterprise.systemdefinition.client.util.DataSetDefinition;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinitionModelService;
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
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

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
        // xml client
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
}
