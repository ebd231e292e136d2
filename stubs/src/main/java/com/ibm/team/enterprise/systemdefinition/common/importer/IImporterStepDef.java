// Stand-in for the system definition common importer library: a step that runs any program.
package com.ibm.team.enterprise.systemdefinition.common.importer;

import java.util.List;

public interface IImporterStepDef extends IImporterStep {

    /** No PARM value is read into an option. */
    List<IImporterVariables.Variable> variables = List.of();

    /** DD names the step handles itself. */
    List<String> resources = List.of("STEPLIB", "TASKLIB");
}
