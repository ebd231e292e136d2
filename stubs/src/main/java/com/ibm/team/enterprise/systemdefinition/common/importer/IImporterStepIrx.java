// Stand-in for the system definition common importer library: a REXX step.
package com.ibm.team.enterprise.systemdefinition.common.importer;

import java.util.List;

public interface IImporterStepIrx extends IImporterStep {

    /** No PARM value is read into an option. */
    List<IImporterVariables.Variable> variables = List.of();

    /** DD names the step handles itself. */
    List<String> resources = List.of("SYSEXEC", "STEPLIB", "TASKLIB");
}
