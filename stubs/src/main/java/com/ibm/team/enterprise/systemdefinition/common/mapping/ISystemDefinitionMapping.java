// Stand-in for the system definition common library: the mapping of the items of one type to items of a target type.
package com.ibm.team.enterprise.systemdefinition.common.mapping;

import java.util.Map;

public interface ISystemDefinitionMapping {

    String getType();

    String getTargetType();

    /** Source item uuid to target item uuid. */
    Map<String, String> getEntries();
}
