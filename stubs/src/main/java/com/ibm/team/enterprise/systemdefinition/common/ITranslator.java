// Stand-in for the system definition common library: a translator of the XML era.
package com.ibm.team.enterprise.systemdefinition.common;

public interface ITranslator extends ISystemDefinition {
}
