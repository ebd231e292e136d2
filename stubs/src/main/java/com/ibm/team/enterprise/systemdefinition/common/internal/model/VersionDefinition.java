// Stand-in for the system definition common library: a version definition with its FMID items.
package com.ibm.team.enterprise.systemdefinition.common.internal.model;

import com.ibm.team.enterprise.systemdefinition.common.model.IFmidItemDefinitionHandle;
import com.ibm.team.enterprise.systemdefinition.common.model.IVersionDefinition;
import com.ibm.team.repository.common.UUID;

import java.util.List;
import java.util.Map;

public class VersionDefinition extends VersionDefinitionHandle implements IVersionDefinition {

    public String getId() {
        return (String) get("id");
    }

    public void setId(String id) {
        set("id", id);
    }

    public List<IFmidItemDefinitionHandle> getFmidItemDefinitions() {
        return list("fmidItems");
    }

    /** The same list as getFmidItemDefinitions. */
    public List<FmidItemDefinitionHandle> getFmidItems() {
        return list("fmidItems");
    }

    public Map<String, UUID> getFmidItemStates() {
        return map("fmidItemStates");
    }
}
