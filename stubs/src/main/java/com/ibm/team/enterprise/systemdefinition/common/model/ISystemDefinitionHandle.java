// Stand-in for the system definition common library: a reference to a system definition item.
package com.ibm.team.enterprise.systemdefinition.common.model;

import com.ibm.team.repository.common.IItemHandle;

public interface ISystemDefinitionHandle extends IItemHandle {
}
