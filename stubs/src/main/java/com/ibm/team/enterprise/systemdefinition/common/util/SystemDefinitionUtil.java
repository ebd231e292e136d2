// Stand-in for the system definition common library: helpers on system definitions and their item types.
package com.ibm.team.enterprise.systemdefinition.common.util;

import com.ibm.team.enterprise.systemdefinition.common.ISystemDefinition;

@SuppressWarnings("nls")
public class SystemDefinitionUtil {

    /** The key under which the server keeps a system definition. */
    public static String createSystemDefinitionSlug(String uuidValue) {
        return "systemdefinitions/" + uuidValue;
    }

    public static String createSystemDefinitionSlug(ISystemDefinition systemDefinition) {
        return createSystemDefinitionSlug(systemDefinition.getUuid());
    }
}
