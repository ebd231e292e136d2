// Stand-in for the system definition common library: a reference to a packaging detail definition.
package com.ibm.team.enterprise.systemdefinition.common.model;

public interface IPackagingDetailDefinitionHandle extends ISystemDefinitionHandle {
}
