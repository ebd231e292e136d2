// Stand-in for the system definition common library: a reference to a packaging item definition.
package com.ibm.team.enterprise.systemdefinition.common.model;

public interface IPackagingItemDefinitionHandle extends ISystemDefinitionHandle {
}
