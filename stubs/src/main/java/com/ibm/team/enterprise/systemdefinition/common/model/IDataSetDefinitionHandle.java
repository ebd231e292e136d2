// Stand-in for the system definition common library: a reference to a data set definition.
package com.ibm.team.enterprise.systemdefinition.common.model;

public interface IDataSetDefinitionHandle extends ISystemDefinitionHandle {
}
