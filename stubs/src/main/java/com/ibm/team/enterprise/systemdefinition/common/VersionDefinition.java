// Stand-in for the system definition common library: a version definition of the XML era.
package com.ibm.team.enterprise.systemdefinition.common;

public class VersionDefinition extends SystemDefinition implements IVersionDefinition {

    public VersionDefinition() {
        super("versiondefinition");
    }
}
