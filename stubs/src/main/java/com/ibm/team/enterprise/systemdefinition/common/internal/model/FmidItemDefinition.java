// Stand-in for the system definition common library: an FMID item.
package com.ibm.team.enterprise.systemdefinition.common.internal.model;

import com.ibm.team.enterprise.systemdefinition.common.model.IFmidItemDefinition;

public class FmidItemDefinition extends FmidItemDefinitionHandle implements IFmidItemDefinition {
}
