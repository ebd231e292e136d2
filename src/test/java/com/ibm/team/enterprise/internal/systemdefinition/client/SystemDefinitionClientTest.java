/*
 * Tests drive the system definition client against a LocalTeamRepository that holds one project
 * area, covering saving and fetching (also at an earlier state), lookup failures, duplicate-name
 * validation, filtered UUID and handle listing, select queries, deletion and update by slug,
 * change history, default language lookup, SMPE caching and mappings. Each test starts from fresh
 * fields, because JUnit Jupiter creates a new instance per test method by default, so definitions
 * saved in one test are not seen by another. Tests build definitions through the saved helper and
 * then check what the client returns for them.
 */
package com.ibm.team.enterprise.internal.systemdefinition.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.team.enterprise.rdf.query.common.select.result.SelectResult;
import com.ibm.team.enterprise.systemdefinition.client.ISystemDefinitionClient;
import com.ibm.team.enterprise.systemdefinition.client.mapping.ISystemDefinitionMappingClient;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinition.Platform;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinitionModelService;
import com.ibm.team.enterprise.systemdefinition.common.LanguageDefinition;
import com.ibm.team.enterprise.systemdefinition.common.ResourceDefinition;
import com.ibm.team.enterprise.systemdefinition.common.SearchPath;
import com.ibm.team.enterprise.systemdefinition.common.SystemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.Translator;
import com.ibm.team.enterprise.systemdefinition.common.dto.ChangeLogDTO;
import com.ibm.team.enterprise.systemdefinition.common.mapping.SystemDefinitionMapping;
import com.ibm.team.enterprise.systemdefinition.common.parsers.SystemDefinitionParserFactory;
import com.ibm.team.enterprise.systemdefinition.common.util.SystemDefinitionQueryGenerator;
import com.ibm.team.enterprise.systemdefinition.common.util.SystemDefinitionUtil;
import com.ibm.team.enterprise.systemdefinition.common.validation.SystemDefinitionValidationException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.LocalSystemDefinitionModelService;
import standin.LocalTeamRepository;

class SystemDefinitionClientTest {

    private final LocalTeamRepository repo = new LocalTeamRepository();
    /**
     * The project area name "Billing" is what the duplicate-name message is expected to end with.
     */
    private final UUID pa = repo.createProjectArea("Billing").getItemId();
    private final ISystemDefinitionClient client = (ISystemDefinitionClient) repo.getClientLibrary(ISystemDefinitionClient.class);

    /**
     * Fills in name, platform zos and the project area, then applies the extra values as
     * alternating key and value pairs, so a later pair can override a default, as platform ibmi
     * does for IBMI. An odd number of values throws ArrayIndexOutOfBoundsException on values[i +
     * 1]. The save result must be non-empty, so a failed save stops the test here.
     */
    private <T extends SystemDefinition> T saved(T definition, String name, String... values) throws TeamRepositoryException {
        definition.setValue("name", name);
        definition.setValue("platform", "zos");
        definition.setValue("projectArea", pa.getUuidValue());
        // Steps by two: ("usageType", "0") sets usageType to "0".
        for (int i = 0; i < values.length; i += 2) {
            definition.setValue(values[i], values[i + 1]);
        }
        assertFalse(client.saveSystemDefinition(definition, null).isEmpty());
        return definition;
    }

    /**
     * The get and delete methods take a UUID, while definitions expose their UUID as a string.
     */
    private static UUID uuid(SystemDefinition definition) {
        return UUID.valueOf(definition.getUuid());
    }

    @Test
    void savesClearsTheNewFlagAndGetsBackAlsoAtARevision() throws Exception {
        final LanguageDefinition language = saved(new LanguageDefinition(), "COBOL", "description", "old");
        assertFalse(language.isNew());
        // The state id is taken before the second save, so the fetch at that state id below still
        // sees "old".
        final String first = client.getLatestStateId(language.getUuid(), "languagedefinition");
        language.setValue("description", "new");
        client.saveSystemDefinition(language, null);

        assertEquals("new", ((SystemDefinition) client.getLanguageDefinition(uuid(language), null)).getValue("description"));
        assertEquals("old", ((SystemDefinition) client.getLanguageDefinition(uuid(language), first, null)).getValue("description"));
        final Translator translator = saved(new Translator(), "IGYCRCTL");
        assertEquals("IGYCRCTL", client.getTranslator(uuid(translator), null).getName());
        // A translator's UUID asked for as a resource definition gives null, while a UUID that
        // does not exist at all throws.
        assertNull(client.getResourceDefinition(uuid(translator), null));
    }

    @Test
    void aMissingDefinitionIsNotExistAndADuplicateNameFailsValidation() throws Exception {
        final UUID missing = UUID.generate();
        final TeamRepositoryException e = assertThrows(TeamRepositoryException.class, () -> client.getSearchPath(missing, null));
        // The message names the missing UUID and is compared in full.
        assertEquals("The system definition " + missing + " does not exist.", e.getMessage());

        final SearchPath searchPath = saved(new SearchPath(), "COPYLIB");
        final SystemDefinitionValidationException duplicate = assertThrows(SystemDefinitionValidationException.class,
                () -> saved(new SearchPath(), "COPYLIB"));
        // Only the suffix is checked, and the full message is passed so a failure shows it.
        assertTrue(duplicate.getMessage().endsWith("in the project area Billing"), duplicate.getMessage());
    }

    @Test
    void listsUuidsAndHandlesByQueryAndJson() throws Exception {
        final ResourceDefinition source = saved(new ResourceDefinition(), "SRC", "usageType", "0");
        saved(new ResourceDefinition(), "LOAD", "usageType", "3");
        final Translator archived = saved(new Translator(), "OLD", "archived", "true");
        saved(new Translator(), "IBMI", "platform", "ibmi");

        // Usage type 0 matches only SRC; without that filter, both zos resource definitions come
        // back.
        assertArrayEquals(new String[] { source.getUuid() }, client.getResourceDefinitionUuids(pa, Platform.zos, 0, null));
        assertEquals(2, client.getResourceDefinitionUuids(pa, Platform.zos, null).length);
        // Only OLD was saved as archived, and IBMI is left out by its ibmi platform.
        assertArrayEquals(new String[] { archived.getUuid() }, client.getTranslatorUuids(pa, Platform.zos, true, null));
        assertEquals(3, client.getSystemDefinitionHandles(pa, null, null).size());
        assertEquals("IBMI", client.getAllSystemDefinitionHandles(pa, Platform.ibmi, "translator", null).get(0).getName());
        // Usage type 3 matches only LOAD, so one handle comes back.
        assertEquals(1, client.getAllResourceDefinitionHandles(pa, Platform.zos, 3, null).size());
        assertEquals("OLD", client.getSystemDefinitionHandle(uuid(archived), "translator").getName());
        assertTrue(client.hasSystemDefinitions(pa, Platform.zos, "translator", -1, true, null));
    }

    @Test
    void runsASelectQueryAsFeedAndAsRows() throws Exception {
        final Translator translator = saved(new Translator(), "IGYCRCTL");
        saved(new SearchPath(), "COPYLIB");
        // The search path is saved as well, so the single row returned shows that the query
        // filters by the translator type.
        final String query = SystemDefinitionQueryGenerator.getSystemDefinitionHandlesQuery(pa.getUuidValue(), "translator", null, false);

        final List<SelectResult> rows = client.runSelectQuery(query, null);
        assertEquals(1, rows.size());
        // Each row prints uuid, name, type, platform and archived in that order.
        assertEquals("[uuid=" + translator.getUuid() + ", name=IGYCRCTL, type=translator, platform=zos, archived=false]", rows.get(0).toString());
        // The overload without a monitor returns the result as text, here containing an XML
        // literal element for the name.
        assertTrue(client.runSelectQuery(query).contains("<literal>IGYCRCTL</literal>"));
    }

    @Test
    void deletesByTypeAndBySlugAndUpdatesBySlug() throws Exception {
        final LanguageDefinition language = saved(new LanguageDefinition(), "COBOL");
        final Translator translator = saved(new Translator(), "IGYCRCTL");
        final SearchPath searchPath = saved(new SearchPath(), "COPYLIB");

        // Deleting a language definition through deleteTranslator throws, so the delete method has
        // to match the definition's type.
        assertThrows(TeamRepositoryException.class, () -> client.deleteTranslator(uuid(language), pa));
        client.deleteLanguageDefinition(uuid(language), pa);
        client.deleteSystemDefinition(SystemDefinitionUtil.createSystemDefinitionSlug(translator));
        searchPath.setValue("name", "SYSLIB");
        // The rename exists only on the local object until it is sent as XML, produced by the
        // parser for that definition, together with the slug.
        client.updateSystemDefinition(SystemDefinitionUtil.createSystemDefinitionSlug(searchPath),
                new SystemDefinitionParserFactory().getSystemDefinitionParser(searchPath).convertToXml(searchPath));

        // Of the three definitions, only the renamed search path is left after the two deletions.
        assertEquals(1, client.getSystemDefinitionHandles(pa, null, Platform.zos).size());
        assertEquals("SYSLIB", client.getSearchPath(uuid(searchPath), null).getName());
        // A deleted definition throws on fetch, the same as one that never existed.
        assertThrows(TeamRepositoryException.class, () -> client.getLanguageDefinition(uuid(language), null));
    }

    @Test
    void keepsHistoryLatestStateAndModifiedDate() throws Exception {
        final Translator translator = saved(new Translator(), "IGYCRCTL", "options", "LIB");
        translator.setValue("options", "LIB,RENT");
        client.saveSystemDefinition(translator, null);

        // Two saves give two entries: the first says "created", the second names the changed
        // attribute, "options".
        final List<ChangeLogDTO> history = client.computeSystemDefHistory(translator.getUuid(), null, "translator", null);
        assertEquals(2, history.size());
        assertEquals("created", history.get(0).getChanges());
        assertEquals("options", history.get(1).getChanges());
        // The latest state id is the state id of the last history entry.
        assertEquals(history.get(1).getStateId(), client.getLatestStateId(translator.getUuid(), "translator"));
        assertEquals(history.get(0).getModified(), client.getModifiedDateByStateId(translator.getUuid(), history.get(0).getStateId(), "translator"));
    }

    @Test
    void findsTheDefaultLanguageAndCachesTheSmpeSettingUntilLogout() throws Exception {
        saved(new LanguageDefinition(), "COBOL", "defaultExtensions", "cbl, cob");
        // "calc.COB" matches "cob" from the list "cbl, cob", so the match ignores case.
        assertEquals("COBOL", client.getDefaultLanguageDefinition("src/pay/calc.COB", null).getName());

        final LocalSystemDefinitionModelService server = (LocalSystemDefinitionModelService) repo.getContext().getServiceInterface(ISystemDefinitionModelService.class);
        server.setSMPEEnabled(true);
        // The first call reads true from the server; setting false afterwards still gives true, so
        // the value is held on the client until logout.
        assertTrue(client.isSMPEEnabled(null));
        server.setSMPEEnabled(false);
        assertTrue(client.isSMPEEnabled(null));
        repo.logout();
        repo.login(null);
        // After logout and login the client asks the server again and sees false.
        assertFalse(client.isSMPEEnabled(null));
    }

    @Test
    void savesGetsAndDeletesAMapping() throws Exception {
        final ISystemDefinitionMappingClient mappings = (ISystemDefinitionMappingClient) repo.getClientLibrary(ISystemDefinitionMappingClient.class);
        final SystemDefinitionMapping mapping = new SystemDefinitionMapping("resourcedefinition", "translator");
        // The entry maps a source UUID to a target UUID, which getTargetUuid returns for the
        // target type "translator".
        mapping.getEntries().put("_source", "_target");
        mappings.save(mapping, null);

        assertEquals(mapping.getEntries(), mappings.getSystemDefinitionMapping("resourcedefinition", null).getEntries());
        assertEquals("_target", mappings.getTargetUuid("_source", "translator"));
        repo.login(null);
        // Permission is checked after logging in.
        assertTrue(mappings.hasPermission());
        mappings.deleteMapping("resourcedefinition", null);
        // Once deleted, the mapping lookup gives null rather than throwing.
        assertNull(mappings.getSystemDefinitionMapping("resourcedefinition", null));
    }
}
