/*
 * Checks the item caches and their loaders against a local team repository holding two project
 * areas, PA and Other. save() stores a system definition of the given item type in an area, and
 * engine() stores a build engine. A loader either runs directly, where execute() returns what it
 * loaded, or is submitted to the shared ItemCacheLoad pool. In the pool case, loaded() is called
 * before the caches are read. Each cache constructor takes three flags, and one with all three
 * false is refused.
 */
package com.ibm.team.enterprise.systemdefinition.client.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.team.build.common.model.IBuildDefinitionHandle;
import com.ibm.team.build.extensions.common.debug.Debugger;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.enterprise.systemdefinition.client.ISystemDefinitionModelClient;
import com.ibm.team.enterprise.systemdefinition.common.model.ILanguageDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinitionHandle;
import com.ibm.team.enterprise.systemdefinition.common.model.ITranslator;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.LocalBuildDefinition;
import standin.LocalBuildEngine;
import standin.LocalBuildItem;
import standin.LocalTeamRepository;

class ItemCacheTest {

    /**
     * JUnit creates a new instance per test, so each test starts with its own empty repository.
     */
    private final LocalTeamRepository repo = new LocalTeamRepository();
    private final IProjectAreaHandle pa = repo.createProjectArea("PA");
    private final IProjectAreaHandle other = repo.createProjectArea("Other");
    private final ISystemDefinitionModelClient client = (ISystemDefinitionModelClient) repo.getClientLibrary(ISystemDefinitionModelClient.class);
    private final IDebugger dbg = new Debugger(ItemCacheTest.class);

    private ISystemDefinitionHandle save(IItemType type, String name, IProjectAreaHandle area) throws TeamRepositoryException {
        // The item is created from the given type and cast to ISystemDefinition, so language
        // definitions and translators are saved the same way.
        final com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinition definition = (com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinition) type
                .createItem();
        definition.setName(name);
        definition.setProjectArea(area);
        return client.saveSystemDefinition(definition, null);
    }

    private LocalBuildEngine engine(String id, IProjectAreaHandle area) {
        final LocalBuildEngine engine = new LocalBuildEngine(UUID.generate(), id, area);
        LocalBuildItem.save(repo, engine);
        return engine;
    }

    @Test
    void loadsDirectlyAndOnThePoolReadsByNameAndUuidAndAddsOnDemand() throws Exception {
        // PA ends up with languages COBOL and PLI, translator IGYCRCTL and engine1; Other holds
        // language ASM and engine2.
        final ISystemDefinitionHandle cobol = save(ILanguageDefinition.ITEM_TYPE, "COBOL", pa);
        save(ILanguageDefinition.ITEM_TYPE, "PLI", pa);
        save(ILanguageDefinition.ITEM_TYPE, "ASM", other);
        save(ITranslator.ITEM_TYPE, "IGYCRCTL", pa);
        final LocalBuildEngine engine = engine("engine1", pa);
        engine("engine2", other);

        final ItemCacheItemLanguage languages = new ItemCacheItemLanguage(true, true, true);
        // Loading languages for PA yields 2: ASM belongs to Other and IGYCRCTL is a translator, so
        // neither is loaded.
        final List<ILanguageDefinition> loaded = new ItemCacheLoadLanguage(repo, pa, null, languages, null, null, null, null, null, null, dbg).execute();
        assertEquals(2, loaded.size());
        assertTrue(languages.isComplete());
        // The same get() answers both a name and a UUID string.
        assertEquals(cobol.getItemId(), languages.get("COBOL").getItemId());
        assertEquals("COBOL", languages.get(cobol.getItemId().getUuidValue()).getName());
        assertFalse(languages.contains("ASM"));

        final ItemCacheItemTranslatorHandle translators = new ItemCacheItemTranslatorHandle(true, true, true);
        final ItemCacheItemBuildEngine engines = new ItemCacheItemBuildEngine(true, true, true);
        final ItemCacheLoad pool = ItemCacheLoad.getInstance();
        pool.submit(new ItemCacheLoadTranslatorHandle(repo, pa, null, translators, dbg));
        pool.submit(new ItemCacheLoadBuildEngine(repo, pa, null, engines, null, null, null, null, null, null, dbg));
        // Called after both submits and before any cache is read; afterwards the pool reports that
        // it is no longer loading.
        pool.loaded();
        assertFalse(pool.isLoading());
        assertTrue(translators.containsName("IGYCRCTL"));
        // Only engine1 is loaded, since engine2 belongs to Other.
        assertEquals(1, engines.getItemList().size());
        assertEquals("engine1", engines.getUuid(engine.getItemId().getUuidValue()).getId());

        final ISystemDefinitionHandle asm = save(ILanguageDefinition.ITEM_TYPE, "ASM2", pa);
        // ASM2 is saved after the load, so it is fetched and added; adding it again returns the
        // same object and the count stays at 3, not 4.
        final ILanguageDefinition added = ItemCacheItemAddLanguage.add(repo, languages, null, asm, null, null, dbg);
        assertSame(added, languages.get("ASM2"));
        assertSame(added, ItemCacheItemAddLanguage.add(repo, languages, null, asm, null, null, dbg));
        assertEquals(3, languages.getItemList().size());
    }

    @Test
    void selectiveLoadIsPartialAndAppendKeepsWhatWasLoaded() throws Exception {
        final ISystemDefinitionHandle cobol = save(ILanguageDefinition.ITEM_TYPE, "COBOL", pa);
        save(ILanguageDefinition.ITEM_TYPE, "PLI", pa);
        final ItemCacheItemLanguage languages = new ItemCacheItemLanguage(true, true, true);
        // Passing COBOL's UUID restricts the load to that one item, and the cache marks itself
        // partial.
        new ItemCacheLoadLanguage(repo, pa, null, languages, null, null, null, null, cobol.getItemId().getUuidValue(), null, dbg).execute();
        assertTrue(languages.isPartial());
        assertEquals(List.of("COBOL"), List.copyOf(languages.toItemMapByName().keySet()));
        final ItemCacheLoadLanguage appendAll = new ItemCacheLoadLanguage(repo, pa, null, languages, null, null, null, null, null, null, dbg);
        // With append set, the full load adds PLI to the cache and keeps COBOL once, giving 2.
        appendAll.setAppend(true);
        appendAll.execute();
        assertEquals(2, languages.getItemList().size());

        engine("engine1", pa);
        engine("engine2", other);
        final ItemCacheItemBuildEngine engines = new ItemCacheItemBuildEngine(true, true, true);
        new ItemCacheLoadBuildEngine(repo, pa, null, engines, null, null, null, null, null, null, dbg).execute();
        // Appending a load for Other adds engine2 next to engine1 from PA.
        final ItemCacheLoadBuildEngine append = new ItemCacheLoadBuildEngine(repo, other, null, engines, null, null, null, null, null, null, dbg);
        append.setAppend(true);
        append.execute();
        assertEquals(2, engines.getItemList().size());
        assertTrue(engines.contains("engine1") && engines.contains("engine2"));
        // The same load without append replaces the contents, leaving only engine2.
        new ItemCacheLoadBuildEngine(repo, other, null, engines, null, null, null, null, null, null, dbg).execute();
        assertEquals(1, engines.getItemList().size());
        assertFalse(engines.contains("engine1"));
    }

    @Test
    void aCacheNeedsOneStoreAndMayKeepUuidsOnly() throws Exception {
        final ISystemDefinitionHandle cobol = save(ILanguageDefinition.ITEM_TYPE, "COBOL", pa);
        // Only the third flag is set, and lookup by UUID still works.
        final ItemCacheItemLanguage languages = new ItemCacheItemLanguage(false, false, true);
        new ItemCacheLoadLanguage(repo, pa, null, languages, null, null, null, null, null, null, dbg).execute();
        assertEquals("COBOL", languages.get(cobol.getItemId().getUuidValue()).getName());
        // With no flag set the constructor itself throws.
        assertThrows(TeamRepositoryException.class, () -> new ItemCacheItemLanguage(false, false, false));
    }

    @Test
    void failedLoadIsReportedByLoaded() throws Exception {
        // A handle with a freshly generated UUID that was never saved, so loading it fails.
        final IBuildDefinitionHandle missing = (IBuildDefinitionHandle) LocalBuildDefinition.ITEM_TYPE.createItemHandle(UUID.generate(), null);
        final ItemCacheLoad pool = ItemCacheLoad.getInstance();
        pool.submit(new ItemCacheLoadBuildDefinition(repo, pa, null, new ItemCacheItemBuildDefinition(true, true, true), null, null, missing, null, null, null, dbg));
        try {
            // The failure surfaces from loaded() as one generic message, and the pool is no longer
            // loading afterwards.
            assertEquals("A cache load request failed.", assertThrows(TeamRepositoryException.class, pool::loaded).getMessage());
            assertFalse(pool.isLoading());
        } finally {
            // The shared pool is terminated even when an assertion above fails.
            pool.term();
        }
    }
}
