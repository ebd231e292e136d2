// Stand-in for the system definition common library: a search path of the XML era.
package com.ibm.team.enterprise.systemdefinition.common;

public interface ISearchPath extends ISystemDefinition {
}
