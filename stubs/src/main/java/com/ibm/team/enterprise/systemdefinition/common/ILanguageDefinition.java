// Stand-in for the system definition common library: a language definition of the XML era.
package com.ibm.team.enterprise.systemdefinition.common;

public interface ILanguageDefinition extends ISystemDefinition {
}
