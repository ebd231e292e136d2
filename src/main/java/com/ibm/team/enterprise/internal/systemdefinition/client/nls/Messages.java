/*
 * Message catalog whose public static String fields are filled at class load from the messages
 * properties bundle in this package. The static initializer runs NLS.initializeMessages, which
 * matches each field name to a key in that bundle and assigns the text, so the fields are
 * non-final and hold values only after the class is initialized. Renaming a field without renaming
 * its key breaks that match.
 */
package com.ibm.team.enterprise.internal.systemdefinition.client.nls;

import org.eclipse.osgi.util.NLS;

/**
 * Message catalog
 */
@SuppressWarnings("nls")
public class Messages extends NLS {

    /**
     * Constructor
     */
    private Messages() {
    }

    /**
     * Bundle name
     */
    private static final String BUNDLE_NAME = "com.ibm.team.enterprise.internal.systemdefinition.client.nls.messages";

    /**
     * Each field name below must equal a properties key exactly, including case; NLS reports a
     * field with no matching key as a missing message instead of failing.
     */
    public static String Common_FETCH_ITEM;
    
    /**
     * Adding a message means adding both a field here and a key of the same name in the bundle.
     */
    public static String SystemDefinitionClient_FILE_NO_EXT;
    public static String SystemDefinitionClient_LANGUAGE_DEFINITION_PARSE_ERROR;
    public static String SystemDefinitionClient_MULTIPLE_DEFAULT_LANGUAGE_DEFINITION;
    public static String SystemDefinitionClient_NOT_EXIST;
    public static String SystemDefinitionClient_QUERY_ERROR;
    public static String SystemDefinitionClient_RESOURCE_DEFINITION_PARSE_ERROR;
    public static String SystemDefinitionClient_SEARCH_PATH_PARSE_ERROR;
    public static String SystemDefinitionClient_TRANSLATOR_PARSE_ERROR;

    public static String LangDefinitionCheckAdvisor_GENERAL_INFO;
    /**
     * GENERAL_Problem is mixed case, so its bundle key must be written the same way.
     */
    public static String LangDefinitionCheckAdvisor_GENERAL_Problem;
    public static String LangDefinitionCheckAdvisor_NON_ASSOCIATE_FILES;

    public static String ImportLanguage_LANGUAGE_EXCEPTION;
    public static String ImportLanguage_LANGUAGE_MISSING_ELEMENT;

    // ItemCache messages
    public static String ITEMCACHE_ADD_INVALID;
    /**
     * These ITEMCACHE fields carry no component prefix, unlike the groups around them, so their
     * keys in the bundle are spelled exactly as here.
     */
    public static String ITEMCACHE_ADD_MISMATCH;
    public static String ITEMCACHE_ADD_NONEFOUND;
    public static String ITEMCACHE_ADD_NOTFOUND;
    /**
     * EXCPEXC and EXCPINT differ only in their last three letters; the bundle keys must keep that
     * spelling.
     */
    public static String ITEMCACHE_CACHELOAD_EXCPEXC;
    public static String ITEMCACHE_CACHELOAD_EXCPINT;
    public static String ITEMCACHE_CACHELOAD_FAILED;
    public static String ITEMCACHE_CACHELOAD_NOTINIT;
    public static String ITEMCACHE_CACHELOAD_TIMEOUT;
    public static String ITEMCACHE_ITEM_EMPTY;
    public static String ITEMCACHE_ITEM_INVALID;
    public static String ITEMCACHE_LOAD_INVALID;
    public static String ITEMCACHE_LOAD_MISMATCH;
    public static String ITEMCACHE_LOAD_NONEFOUND;
    public static String ITEMCACHE_LOAD_NOTFOUND;

    /**
     * The zBuilder and zPackaging groups share suffixes such as ENGINE_REQ_PARAMETER and
     * PROJECT_NAME_NONUNIQUE, yet each prefix needs its own key, so changing one text leaves the
     * other untouched.
     */
    public static String zBuilder_ENGINE_REQ_PARAMETER;
    public static String zBuilder_LANGUAGE_EXCEPTION;
    public static String zBuilder_LANGUAGE_REQUIRED;
    public static String zBuilder_LANGUAGE_REQ_ID;
    public static String zBuilder_LANGUAGE_REQ_SIZE;
    public static String zBuilder_LANGUAGE_REQ_STEP;
    public static String zBuilder_PROJECT_NAME_EXCEPTION;
    public static String zBuilder_PROJECT_NAME_HASSPACES;
    public static String zBuilder_PROJECT_NAME_ISINVALID;
    public static String zBuilder_PROJECT_NAME_NONEXISTS;
    public static String zBuilder_PROJECT_NAME_NONUNIQUE;
    public static String zBuilder_PROJECT_PWD_EXCEPTION;
    public static String zBuilder_PROJECT_REQ_PROPERTIES;
    public static String zBuilder_PROJECT_UNK_EXCEPTION;
    public static String zBuilder_UTILITY_FOLDER_NONEXISTS;

    /**
     * The field name, not its position, selects the text, so the order of fields in this group and
     * elsewhere does not matter.
     */
    public static String zPackaging_ARTIFACTS_JCLIN_EXCEPTION_BINDER_READ;
    public static String zPackaging_ARTIFACTS_JCLIN_EXCEPTION_CPYRGT_READ;
    public static String zPackaging_ARTIFACTS_JCLIN_EXCEPTION_CREATE;
    public static String zPackaging_ARTIFACTS_JCLIN_EXCEPTION_WRITE;
    public static String zPackaging_ARTIFACTS_JCLIN_FILE_BINDER_EXISTS;
    public static String zPackaging_ARTIFACTS_JCLIN_FILE_BINDER_READ;
    public static String zPackaging_ARTIFACTS_JCLIN_FILE_CPYRGT_EXISTS;
    public static String zPackaging_ARTIFACTS_JCLIN_FILE_CPYRGT_READ;
    public static String zPackaging_ARTIFACTS_JCLIN_FILE_CREATE;
    public static String zPackaging_ARTIFACTS_JCLIN_FILE_WRITE;
    public static String zPackaging_ARTIFACTS_JCLIN_NOTFOUND_COPYRIGHT;
    public static String zPackaging_ARTIFACTS_JCLIN_NOTFOUND_CPYRTFILE;
    public static String zPackaging_ARTIFACTS_JCLIN_NOTFOUND_DATASET;
    public static String zPackaging_ARTIFACTS_JCLIN_NOTFOUND_DATASET_PROPERTY;
    public static String zPackaging_ARTIFACTS_JCLIN_NOTFOUND_PROGRAM;
    public static String zPackaging_ARTIFACTS_JCLIN_NOTFOUND_TRANSLATOR;
    public static String zPackaging_ARTIFACTS_JCLIN_NOTFOUND_TRANSLATOR_BINDER;
    public static String zPackaging_ARTIFACTS_JCLIN_NOTFOUND_TRANSLATOR_PROPERTY;
    public static String zPackaging_ARTIFACTS_JCLIN_NOTVALID_ALLOC_KIND;
    public static String zPackaging_ARTIFACTS_JCLIN_NOTVALID_CONCAT_KIND;
    public static String zPackaging_ARTIFACTS_JCLIN_NOTVALID_CONCAT_USAGE;
    public static String zPackaging_ARTIFACTS_JCLIN_NOTVALID_TRANSLATOR_KIND;
    public static String zPackaging_ARTIFACTS_JCLIN_REQUIRED_BUILD_DATASET;
    public static String zPackaging_ARTIFACTS_JCLIN_REQUIRED_BUILD_TRANSLATOR;

    public static String zPackaging_CONTENT_NOFOLDER;
    public static String zPackaging_CONTENT_NOTFOUND;
    public static String zPackaging_CONTENT_SKIPPING_FILE_NOFOLDER;
    public static String zPackaging_CONTENT_SKIPPING_FILE_NOZOSSRC;
    public static String zPackaging_CONTENT_SKIPPING_FOLDER;

    /**
     * zPackaging has LANGUAGE_REQ_PARAMETER, which zBuilder lacks, while zBuilder has
     * LANGUAGE_REQ_STEP instead.
     */
    public static String zPackaging_ENGINE_REQ_PARAMETER;
    public static String zPackaging_LANGUAGE_EXCEPTION;
    public static String zPackaging_LANGUAGE_REQUIRED;
    public static String zPackaging_LANGUAGE_REQ_ID;
    public static String zPackaging_LANGUAGE_REQ_PARAMETER;
    public static String zPackaging_LANGUAGE_REQ_SIZE;

    public static String zPackaging_METADATA_REQUIRED_PARAMETER;

    public static String zPackaging_PROJECT_NAME_EXCEPTION;
    public static String zPackaging_PROJECT_NAME_HASSPACES;
    public static String zPackaging_PROJECT_NAME_ISINVALID;
    public static String zPackaging_PROJECT_NAME_NONEXISTS;
    public static String zPackaging_PROJECT_NAME_NONUNIQUE;
    public static String zPackaging_PROJECT_REQ_PROPERTIES;
    public static String zPackaging_UTILITY_FOLDER_NONEXISTS;

    /**
     * Initialize message catalog
     */
    static {
        // Binds every field above by reflection at class load; the first access to any field
        // triggers it, so no explicit setup call is needed.
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
        new Messages();
    }

}
