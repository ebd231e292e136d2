// Stand-in for the system definition common library: a resource definition of the XML era.
package com.ibm.team.enterprise.systemdefinition.common;

public interface IResourceDefinition extends ISystemDefinition {
}
