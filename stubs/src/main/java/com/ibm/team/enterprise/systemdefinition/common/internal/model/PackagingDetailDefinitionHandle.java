// Stand-in for the system definition common library: a packaging detail handle.
package com.ibm.team.enterprise.systemdefinition.common.internal.model;

import com.ibm.team.enterprise.systemdefinition.common.model.IPackagingDetailDefinitionHandle;

public class PackagingDetailDefinitionHandle extends SystemDefinition implements IPackagingDetailDefinitionHandle {
}
