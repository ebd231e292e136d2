// Stand-in for the system definition common library: an FMID item handle.
package com.ibm.team.enterprise.systemdefinition.common.internal.model;

import com.ibm.team.enterprise.systemdefinition.common.model.IFmidItemDefinitionHandle;

public class FmidItemDefinitionHandle extends SystemDefinition implements IFmidItemDefinitionHandle {
}
