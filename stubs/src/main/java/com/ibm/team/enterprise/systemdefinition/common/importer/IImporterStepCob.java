// Stand-in for the system definition common importer library: a COBOL step.
package com.ibm.team.enterprise.systemdefinition.common.importer;

import java.util.List;

public interface IImporterStepCob extends IImporterStep {

    /** The PARM values this step reads into options. */
    List<IImporterVariables.Variable> variables = List.of(new IImporterVariables.VariableCobRent(),
            new IImporterVariables.VariableCobDynam(), new IImporterVariables.VariableCobSql());

    IImporterVariables.CobRent getOptionRent();

    IImporterVariables.CobDynam getOptionDynam();

    IImporterVariables.CobSql getOptionSql();
}
