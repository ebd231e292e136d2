// Stand-in for the system definition common importer library: a link-edit step for a side deck.
package com.ibm.team.enterprise.systemdefinition.common.importer;

import java.util.List;

public interface IImporterStepSld extends IImporterStep {

    /** No PARM value is read into an option. */
    List<IImporterVariables.Variable> variables = List.of();
}
