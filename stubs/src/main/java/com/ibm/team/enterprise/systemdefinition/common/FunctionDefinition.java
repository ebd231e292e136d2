// Stand-in for the system definition common library: a function definition of the XML era.
package com.ibm.team.enterprise.systemdefinition.common;

public class FunctionDefinition extends SystemDefinition implements IFunctionDefinition {

    public FunctionDefinition() {
        super("functiondefinition");
    }
}
