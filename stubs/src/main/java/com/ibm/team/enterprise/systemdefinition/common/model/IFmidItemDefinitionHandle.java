// Stand-in for the system definition common library: a reference to an FMID item definition.
package com.ibm.team.enterprise.systemdefinition.common.model;

public interface IFmidItemDefinitionHandle extends ISystemDefinitionHandle {
}
