// Stand-in for the system definition common library: the process operation id of an action on an item type.
package com.ibm.team.enterprise.systemdefinition.common;

import com.ibm.team.repository.common.IItemType;

public class EnterpriseProcessConstantsResolver {

    public enum ProcessAction {
        CREATE, MODIFY, DELETE
    }

    public String getOpeartionId(IItemType type, ProcessAction action) {
        return "com.ibm.team.enterprise.systemdefinition." + type.getName().toLowerCase() + "." + action.name().toLowerCase();
    }
}
