// Stand-in for the system definition common library: an IBM i library resource definition item.
package com.ibm.team.enterprise.systemdefinition.common.internal.model;

import com.ibm.team.enterprise.systemdefinition.common.model.IIBMiResourceDefinition;

public class IBMiResourceDefinition extends ResourceDefinition implements IIBMiResourceDefinition {
}
