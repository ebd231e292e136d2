// Stand-in for the system definition common library: the text of a system definition for a trace line.
package com.ibm.team.enterprise.systemdefinition.common.util;

import com.ibm.team.enterprise.systemdefinition.common.model.ISystemDefinition;

public class SystemDefinitionLogString {

    public static String valueOf(Object value) {
        if (value instanceof ISystemDefinition) {
            final ISystemDefinition definition = (ISystemDefinition) value;
            return definition.getName() + " (" + definition.getItemId().getUuidValue() + ")";
        }
        return String.valueOf(value);
    }
}
