/*
 * Tests DataSetDefinition lookups against an in-memory repository holding one project area, PA.
 * The save helper creates an item of the given type, names it, assigns it to PA and stores it
 * through the client library. The tests cover lookup by name, by uuid string, by project area and
 * by a list of names. They also show that a definition of another type with the same name is never
 * returned.
 */
package com.ibm.team.enterprise.systemdefinition.client.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ibm.team.build.extensions.common.debug.Debugger;
import com.ibm.team.enterprise.systemdefinition.client.ISystemDefinitionModelClient;
import com.ibm.team.enterprise.systemdefinition.common.model.IDataSetDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.IIBMiResourceDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinition;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.common.IItemType;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.LocalTeamRepository;

class DataSetDefinitionTest {

    /**
     * JUnit makes a new instance for each test method, so every test starts with an empty
     * repository of its own.
     */
    private final LocalTeamRepository repo = new LocalTeamRepository();
    private final IProjectAreaHandle pa = repo.createProjectArea("PA");

    /**
     * Returns the stored item so tests can compare its item id with what a lookup finds.
     */
    private ISystemDefinition save(IItemType type, String name) throws Exception {
        final ISystemDefinition item = (ISystemDefinition) type.createItem();
        item.setName(name);
        item.setProjectArea(pa);
        ((ISystemDefinitionModelClient) repo.getClientLibrary(ISystemDefinitionModelClient.class)).saveSystemDefinition(item, null);
        return item;
    }

    @Test
    void getsDataSetDefinitionsByNameUuidAndProjectArea() throws Exception {
        final ISystemDefinition saved = save(IDataSetDefinition.ITEM_TYPE, "SRC");

        assertEquals(saved.getItemId(), DataSetDefinition.get(repo, "SRC").getItemId());
        assertEquals("SRC", DataSetDefinition.get(repo, saved.getItemId().getUuidValue()).getName());
        assertEquals("SRC", DataSetDefinition.fetch(repo, saved.getItemId().getUuidValue()).getName());
        // Looking up by project area gives a list, whose text shows the one definition named SRC.
        assertEquals("[DataSetDefinition SRC]", DataSetDefinition.get(repo, pa).toString());
        assertEquals("[DataSetDefinition SRC]", DataSetDefinition.get(repo, null, null, List.of("SRC"), null, new Debugger(getClass())).toString());
    }

    @Test
    void namesAreLookedUpAmongDataSetDefinitions() throws Exception {
        // A different item type named SRC is saved first, so a lookup that took the first item
        // with that name would return the wrong one.
        save(IIBMiResourceDefinition.ITEM_TYPE, "SRC");
        final ISystemDefinition saved = save(IDataSetDefinition.ITEM_TYPE, "SRC");

        assertEquals(saved.getItemId(), DataSetDefinition.get(repo, "SRC").getItemId());
        assertEquals("[DataSetDefinition SRC]", DataSetDefinition.get(repo, null, null, List.of("SRC"), null, new Debugger(getClass())).toString());
        // An empty list of names gives an empty list, not null.
        assertEquals(List.of(), DataSetDefinition.get(repo, null, null, List.of(), null, new Debugger(getClass())));
    }

    @Test
    void nameThatFindsNoDataSetDefinitionGivesNull() throws Exception {
        save(IIBMiResourceDefinition.ITEM_TYPE, "LIB");

        assertNull(DataSetDefinition.get(repo, "NONE"));
        // LIB exists only as another item type, so it gives null, the same as a name that is not
        // there at all.
        assertNull(DataSetDefinition.get(repo, "LIB"));
    }
}
