package com.ibm.team.enterprise.systemdefinition.client.cache;

import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.IFunctionDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.ILanguageDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.IResourceDefinition;
import com.ibm.team.enterprise.systemdefinition.common.model.ISearchPath;
import com.ibm.team.enterprise.systemdefinition.common.model.ITranslator;
import com.ibm.team.enterprise.systemdefinition.common.model.IVersionDefinition;
import com.ibm.team.enterprise.systemdefinition.common.util.SystemDefinitionUtil;
import com.ibm.team.repository.common.IItemType;

/**
 * Interface for cache types.
 */
public interface ICacheType {

    /**
     * Enum for cache types.
     */
    public static enum CacheType {

        /**
         * DATASET and LIBRARY share IResourceDefinition.ITEM_TYPE and are told apart only by
         * platform: zos for DATASET, ibmi for LIBRARY.
         */
        DATASET(ISystemDefinition.Platform.zos, IResourceDefinition.ITEM_TYPE),
        /**
         * A null platform lets get(platform, type) return this constant for any platform argument.
         */
        FUNCTION((ISystemDefinition.Platform) null, IFunctionDefinition.ITEM_TYPE), 
        LANGUAGE((ISystemDefinition.Platform) null, ILanguageDefinition.ITEM_TYPE), 
        LIBRARY(ISystemDefinition.Platform.ibmi, IResourceDefinition.ITEM_TYPE), 
        SEARCHPATH((ISystemDefinition.Platform) null, ISearchPath.ITEM_TYPE),
        TRANSLATOR((ISystemDefinition.Platform) null, ITranslator.ITEM_TYPE), 
        VERSION((ISystemDefinition.Platform) null, IVersionDefinition.ITEM_TYPE);

        private final ISystemDefinition.Platform platform;
        private final IItemType type;

        private CacheType(ISystemDefinition.Platform platform, IItemType type) {
            this.platform = platform;
            this.type = type;
        }

        public ISystemDefinition.Platform getPlatform() {
            return platform;
        }

        public IItemType getType() {
            return type;
        }
        
        /**
         * Gets the cache type for a string value.
         * 
         * @param toString
         * @return
         */
        public static final CacheType get(String toString) {
            // Compares against each constant's toString exactly, so an unmatched string, including
            // one that differs only in case, returns null.
            for (CacheType cachetype : CacheType.values()) {
                if (cachetype.toString().equals(toString)) {
                    return cachetype;
                }
            }
            return null;
        }
        
        /**
         * Gets the cache type for a platform and item type.
         * 
         * @param platform
         * @param type
         * @return
         */
        public static final CacheType get(ISystemDefinition.Platform platform, IItemType type) {
            // Checks the constants in declaration order and returns the first whose item type
            // passes isTypeOf. A null-platform constant matches at once, otherwise the platforms
            // must be equal. For example, (ibmi, IResourceDefinition.ITEM_TYPE) skips DATASET
            // because zos differs, then returns LIBRARY.
            for (CacheType cachetype : CacheType.values()) {
                if (SystemDefinitionUtil.isTypeOf(cachetype.getType(), type)) {
                    if (cachetype.getPlatform() == null) {
                        return cachetype;
                    }
                    // equals is called on the constant's own platform, so a null platform argument
                    // gives false here rather than an exception. For instance, (null,
                    // IResourceDefinition.ITEM_TYPE) ends in null.
                    if (cachetype.getPlatform().equals(platform)) {
                        return cachetype;
                    }
                }
            }
            return null;
        }
    }
}
