/*
 * String keys that name each item kind held in the item cache, grouped as build, ccm, system
 * definition and scm items. Every kind has a pair of keys: one for the item itself and one for its
 * handle. The handle key is the item key with "handle" appended, for example
 * "...build.buildresult" and "...build.buildresulthandle". Because each item key is a prefix of
 * its handle key, keys have to be compared whole.
 */
package com.ibm.team.enterprise.systemdefinition.client.cache;

/**
 * Cache interface constants.
 */
public interface ICacheConstants {

    // Item Service Item Types
    public static final String ITEM_KEY_BUILDDEFINITION = "team.enterprise.itemCache.build.builddefinition"; //$NON-NLS-1$
    /**
     * The handle key differs from the build definition key only by the trailing "handle".
     */
    public static final String ITEM_KEY_BUILDDEFINITIONHANDLE = "team.enterprise.itemCache.build.builddefinitionhandle"; //$NON-NLS-1$
    /**
     * Build engine pair, under the same ".build." segment as the definition keys.
     */
    public static final String ITEM_KEY_BUILDENGINE = "team.enterprise.itemCache.build.buildengine"; //$NON-NLS-1$
    public static final String ITEM_KEY_BUILDENGINEHANDLE = "team.enterprise.itemCache.build.buildenginehandle"; //$NON-NLS-1$
    public static final String ITEM_KEY_BUILDFOLDER = "team.enterprise.itemCache.build.buildfolder"; //$NON-NLS-1$
    public static final String ITEM_KEY_BUILDFOLDERHANDLE = "team.enterprise.itemCache.build.buildfolderhandle"; //$NON-NLS-1$
    /**
     * Build result pair, the last of the ".build." group.
     */
    public static final String ITEM_KEY_BUILDRESULT = "team.enterprise.itemCache.build.buildresult"; //$NON-NLS-1$
    public static final String ITEM_KEY_BUILDRESULTHANDLE = "team.enterprise.itemCache.build.buildresulthandle"; //$NON-NLS-1$

    /**
     * Process area and work item keys use a ".ccm." segment instead of ".build.".
     */
    public static final String ITEM_KEY_PROCESSAREA = "team.enterprise.itemCache.ccm.processarea"; //$NON-NLS-1$
    public static final String ITEM_KEY_PROCESSAREAHANDLE = "team.enterprise.itemCache.ccm.processareahandle"; //$NON-NLS-1$
    public static final String ITEM_KEY_WORKITEM = "team.enterprise.itemCache.ccm.workitem"; //$NON-NLS-1$
    public static final String ITEM_KEY_WORKITEMHANDLE = "team.enterprise.itemCache.ccm.workitemhandle"; //$NON-NLS-1$

    /**
     * System definition keys have no area segment, and they append "handle" directly to the
     * camel-case name, as in "datasetDefinition" and "datasetDefinitionhandle".
     */
    public static final String ITEM_KEY_DATASET = "team.enterprise.itemCache.datasetDefinition"; //$NON-NLS-1$
    public static final String ITEM_KEY_DATASETHANDLE = "team.enterprise.itemCache.datasetDefinitionhandle"; //$NON-NLS-1$
    public static final String ITEM_KEY_FUNCTION = "team.enterprise.itemCache.functionDefinition"; //$NON-NLS-1$
    public static final String ITEM_KEY_FUNCTIONHANDLE = "team.enterprise.itemCache.functionDefinitionhandle"; //$NON-NLS-1$
    public static final String ITEM_KEY_LANGUAGE = "team.enterprise.itemCache.languageDefinition"; //$NON-NLS-1$
    public static final String ITEM_KEY_LANGUAGEHANDLE = "team.enterprise.itemCache.languageDefinitionhandle"; //$NON-NLS-1$
    public static final String ITEM_KEY_LIBRARY = "team.enterprise.itemCache.libraryDefinition"; //$NON-NLS-1$
    public static final String ITEM_KEY_LIBRARYHANDLE = "team.enterprise.itemCache.libraryDefinitionhandle"; //$NON-NLS-1$
    /**
     * The search path keys also use the "Definition" suffix.
     */
    public static final String ITEM_KEY_SEARCHPATH = "team.enterprise.itemCache.searchpathDefinition"; //$NON-NLS-1$
    public static final String ITEM_KEY_SEARCHPATHHANDLE = "team.enterprise.itemCache.searchpathDefinitionhandle"; //$NON-NLS-1$
    public static final String ITEM_KEY_TRANSLATOR = "team.enterprise.itemCache.translatorDefinition"; //$NON-NLS-1$
    public static final String ITEM_KEY_TRANSLATORHANDLE = "team.enterprise.itemCache.translatorDefinitionhandle"; //$NON-NLS-1$
    public static final String ITEM_KEY_VERSION = "team.enterprise.itemCache.versionDefinition"; //$NON-NLS-1$
    public static final String ITEM_KEY_VERSIONHANDLE = "team.enterprise.itemCache.versionDefinitionhandle"; //$NON-NLS-1$

    /**
     * Repository workspace pair, under an ".scm." segment.
     */
    public static final String ITEM_KEY_WORKSPACE = "team.enterprise.itemCache.scm.workspace"; //$NON-NLS-1$
    public static final String ITEM_KEY_WORKSPACEHANDLE = "team.enterprise.itemCache.scm.workspacehandle"; //$NON-NLS-1$
}
