// Stand-in for the system definition common library: a version definition handle.
package com.ibm.team.enterprise.systemdefinition.common.internal.model;

public class VersionDefinitionHandle extends SystemDefinition {
}
