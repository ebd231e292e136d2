// Stand-in for the system definition common library: the short form of a system definition.
package com.ibm.team.enterprise.systemdefinition.common;

import com.ibm.team.repository.common.UUID;

public interface ISystemDefinitionHandle {

    UUID getUuid();

    String getName();

    String getType();
}
