// Stand-in for the system definition common library: a system definition item (the EMF model of the definitions).
package com.ibm.team.enterprise.systemdefinition.common.model;

import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.common.IItem;

public interface ISystemDefinition extends ISystemDefinitionHandle, IItem {

    /** The properties that a small fetch fills. */
    String[] SMALL_PROFILE = { "name", "description", "archived", "projectArea" };

    String getName();

    void setName(String name);

    String getDescription();

    void setDescription(String description);

    boolean isArchived();

    IProjectAreaHandle getProjectArea();

    void setProjectArea(IProjectAreaHandle projectArea);

    boolean isNewItem();

    void protect();
}
