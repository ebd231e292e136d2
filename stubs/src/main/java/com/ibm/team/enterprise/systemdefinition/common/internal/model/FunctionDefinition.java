// Stand-in for the system definition common library: a function definition item.
package com.ibm.team.enterprise.systemdefinition.common.internal.model;

import com.ibm.team.enterprise.systemdefinition.common.model.IFunctionDefinition;

public class FunctionDefinition extends SystemDefinition implements IFunctionDefinition {

    public String getId() {
        return (String) get("id");
    }

    public void setId(String id) {
        set("id", id);
    }
}
