/*
 * Tests the item-model client, where a version or packaging definition owns child items that are
 * saved and deleted along with it. The tests check that children are saved first and their state
 * ids are stored on the owner, that a new owner failing validation leaves no saved children, that
 * children marked removed are deleted when the owner is saved, that deletion cascades, and that
 * history and default language lookup work. Items are built unsaved by the helpers and only reach
 * the repository through saveSystemDefinition.
 */
package com.ibm.team.enterprise.internal.systemdefinition.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.team.enterprise.systemdefinition.client.ISystemDefinitionModelClient;
import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinitionModelService;
import com.ibm.team.enterprise.systemdefinition.common.model.IFmidItemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.ILanguageDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.IPackagingDetailDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.IPackagingItemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinitionHandle;
import com.ibm.team.enterprise.systemdefinition.common.model.IVersionDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.IZosLanguageDefinition;
import com.ibm.team.enterprise.systemdefinition.common.validation.SystemDefinitionValidationException;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.LocalSystemDefinitionModelService;
import standin.LocalTeamRepository;

class SystemDefinitionModelClientTest {

    private final LocalTeamRepository repo = new LocalTeamRepository();
    private final IProjectAreaHandle pa = repo.createProjectArea("PA");
    private final ISystemDefinitionModelClient client = (ISystemDefinitionModelClient) repo.getClientLibrary(ISystemDefinitionModelClient.class);

    /**
     * Creates an unsaved item of the given type with its name and project area set. The cast is
     * unchecked, so a caller whose declared type does not fit the item type fails with
     * ClassCastException where the result is assigned.
     */
    private <T extends ISystemDefinition> T item(IItemType type, String name) {
        @SuppressWarnings("unchecked")
        final T item = (T) type.createItem();
        item.setName(name);
        item.setProjectArea(pa);
        return item;
    }

    /**
     * Builds an unsaved version that owns one FMID item for each given name.
     */
    private IVersionDefinition version(String name, String... fmids) {
        final IVersionDefinition version = item(IVersionDefinition.ITEM_TYPE, name);
        for (String fmid : fmids) {
            version.getFmidItemDefinitions().add(item(IFmidItemDefinition.ITEM_TYPE, fmid));
        }
        return version;
    }

    /**
     * Looks up FMID items only, by name; a null result shows the item is not in the repository.
     */
    private ISystemDefinition byName(String name) throws TeamRepositoryException {
        return client.findSystemDefinitionByName(name, IFmidItemDefinition.ITEM_TYPE, null);
    }

    @Test
    void savesOwnedItemsFirstThenFetchesAndFinds() throws Exception {
        final ISystemDefinitionHandle handle = client.saveSystemDefinition(version("V1", "F1", "F2"), null);

        final IVersionDefinition saved = (IVersionDefinition) client.fetchSystemDefinitionComplete(handle, true, null);
        // Fetching complete with true returns the owned FMID items in the order they were added.
        assertEquals("[FmidItemDefinition F1, FmidItemDefinition F2]", saved.getFmidItemDefinitions().toString());
        final ISystemDefinition f1 = byName("F1");
        // The owner records each child's UUID against the state id that child was saved with.
        assertEquals(f1.getStateId(), saved.getFmidItemStates().get(f1.getItemId().getUuidValue()));
        // Only the version handle is found, because the FMID items are of a different item type.
        assertEquals(List.of(handle.getItemId()), client.findSystemDefinitionHandles(IVersionDefinition.ITEM_TYPE, pa, -1, false, null).stream()
                .map(h -> h.getItemId()).toList());
        assertEquals("V1", client.findSystemDefinition(handle.getItemId().getUuidValue(), null, IVersionDefinition.ITEM_TYPE, null).getName());
    }

    @Test
    void newOwnerThatFailsToSaveTakesItsSavedItemsWithIt() throws Exception {
        // The empty name fails validation on the owner.
        assertThrows(SystemDefinitionValidationException.class, () -> client.saveSystemDefinition(version("", "F1"), null));
        // F1 is absent afterwards, so a child saved before its new owner failed is not left
        // behind.
        assertNull(byName("F1"));
    }

    @Test
    void savingAnOwnerDeletesTheItemsMarkedRemoved() throws Exception {
        final IVersionDefinition version = (IVersionDefinition) client.fetchSystemDefinitionComplete(
                client.saveSystemDefinition(version("V1", "F1", "F2"), null), true, null);
        final ISystemDefinition f1 = byName("F1");
        version.getFmidItemDefinitions().removeIf(f -> f.sameItemId(f1));
        // A "-" prefixed UUID key in the state map, together with removal from the list, marks F1
        // for deletion on the next save.
        version.getFmidItemStates().put("-" + f1.getItemId().getUuidValue(), f1.getItemId());

        client.saveSystemDefinition(version, null);
        assertNull(byName("F1"));
        // The FMID that was not marked stays.
        assertEquals("F2", byName("F2").getName());
    }

    @Test
    void deleteTakesOwnedItemsFirstAndHistoryKeepsEachSave() throws Exception {
        final IPackagingItemDefinition packaging = item(IPackagingItemDefinition.ITEM_TYPE, "PKG");
        packaging.getPackagingDetails().add(item(IPackagingDetailDefinition.ITEM_TYPE, "D1"));
        final IZosLanguageDefinition language = item(IZosLanguageDefinition.ITEM_TYPE, "ASM");
        // The language owns the packaging item, which in turn owns the detail item D1.
        language.setSmpePackaging(packaging);
        final ISystemDefinitionHandle first = client.saveSystemDefinition(language, null);
        final ISystemDefinition changed = client.fetchSystemDefinitionComplete(first, true, null);
        changed.setDescription("changed");
        final ISystemDefinitionHandle second = client.saveSystemDefinition(changed, null);

        // Two saves give "created" and then an entry listing description and also
        // smpePackagingState, the owned packaging's state.
        assertEquals("[created, description, smpePackagingState]", client.computeHistory(first, null).stream().map(c -> c.getChanges()).toList().toString());
        // The modified date of the second history entry matches the date looked up for the second
        // save's state.
        assertEquals(client.computeHistory(first, null).get(1).getModified(), client.getModifiedDateByStateId(second, null));
        // "PK.*" finds the language whose packaging is named PKG, while "X.*" matches none.
        assertEquals("[ZosLanguageDefinition ASM]", client.getPackagingFolderLanguageDefinitions("PK.*", null).toString());
        assertTrue(client.getPackagingFolderLanguageDefinitions("X.*", null).isEmpty());

        // Deleting the owner removes the packaging and detail items too, so none of the three
        // types remain in the project area.
        client.deleteSystemDefinition(first, null);
        for (IItemType type : List.of(IZosLanguageDefinition.ITEM_TYPE, IPackagingItemDefinition.ITEM_TYPE, IPackagingDetailDefinition.ITEM_TYPE)) {
            assertFalse(client.hasSystemDefinitions(pa, type, -1, true, null), type.getName());
        }
    }

    @Test
    void defaultLanguageByFileExtensionAndSmpeSetting() throws Exception {
        final ILanguageDefinition cobol = item(ILanguageDefinition.ITEM_TYPE, "COBOL");
        cobol.getDefaultExtensions().add("cbl");
        client.saveSystemDefinition(cobol, null);
        ((LocalSystemDefinitionModelService) repo.getContext().getServiceInterface(ISystemDefinitionModelService.class)).setSMPEEnabled(true);

        // "a.CBL" matches the extension "cbl", so the lookup ignores case.
        assertEquals("COBOL", client.getDefaultLanguageDefinition("src/a.CBL", null).getName());
        assertTrue(client.isSMPEEnabled(null));
    }
}
