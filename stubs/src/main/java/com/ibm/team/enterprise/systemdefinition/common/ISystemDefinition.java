// Stand-in for the system definition common library: a system definition of the XML era, held by the server as XML.
package com.ibm.team.enterprise.systemdefinition.common;

import com.ibm.team.enterprise.systemdefinition.common.validation.ISystemDefinitionValidator;

public interface ISystemDefinition {

    enum Platform {
        zos, ibmi
    }

    String getType();

    String getUuid();

    String getName();

    Platform getPlatform();

    String getProjectAreaUuid();

    boolean isArchived();

    boolean isNew();

    void setIsNew(boolean isNew);

    ISystemDefinitionValidator[] getValidators();
}
