// Stand-in for the system definition common library: a packaging detail item.
package com.ibm.team.enterprise.systemdefinition.common.internal.model;

import com.ibm.team.enterprise.systemdefinition.common.model.IPackagingDetailDefinition;

public class PackagingDetailDefinition extends PackagingDetailDefinitionHandle implements IPackagingDetailDefinition {
}
