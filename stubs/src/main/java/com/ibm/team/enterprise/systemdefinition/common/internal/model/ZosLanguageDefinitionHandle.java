// Stand-in for the system definition common library: a z/OS language definition handle.
package com.ibm.team.enterprise.systemdefinition.common.internal.model;

public class ZosLanguageDefinitionHandle extends LanguageDefinition {
}
