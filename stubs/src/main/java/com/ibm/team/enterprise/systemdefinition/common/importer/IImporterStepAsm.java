// Stand-in for the system definition common importer library: an assembler step.
package com.ibm.team.enterprise.systemdefinition.common.importer;

import java.util.List;

public interface IImporterStepAsm extends IImporterStep {

    /** The PARM values this step reads into options. */
    List<IImporterVariables.Variable> variables = List.of(new IImporterVariables.VariableHlasmAdata(),
            new IImporterVariables.VariableHlasmRent(), new IImporterVariables.VariableHlasmTerm(),
            new IImporterVariables.VariableHlasmUsing(), new IImporterVariables.VariableHlasmXref());

    IImporterVariables.HlasmAdata getOptionAdata();

    IImporterVariables.HlasmRent getOptionRent();

    IImporterVariables.HlasmTerm getOptionTerm();

    IImporterVariables.HlasmUsing getOptionUsing();

    IImporterVariables.HlasmXref getOptionXref();
}
