// Stand-in for the system definition common library: helpers on system definitions and their item types.
package com.ibm.team.enterprise.systemdefinition.common.util;

import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinition;
import com.ibm.team.enterprise.systemdefinition.common.internal.model.ModelTypes;
import com.ibm.team.repository.common.IItemType;

@SuppressWarnings("nls")
public class SystemDefinitionUtil {

    /** The key under which the server keeps a system definition. */
    public static String createSystemDefinitionSlug(String uuidValue) {
        return "systemdefinitions/" + uuidValue;
    }

    public static String createSystemDefinitionSlug(ISystemDefinition systemDefinition) {
        return createSystemDefinitionSlug(systemDefinition.getUuid());
    }

    /** Whether the type is exactly the expected type. */
    public static boolean isExactType(IItemType type, IItemType expected) {
        return type != null && type.equals(expected);
    }

    /** Whether the type is the expected type or one of its subtypes. */
    public static boolean isTypeOf(IItemType type, IItemType expected) {
        return isExactType(type, expected) || expected instanceof ModelTypes.ItemType && ((ModelTypes.ItemType) expected).isSuperTypeOf(type);
    }
}
