// Stand-in for the system definition common importer library: a link-edit step.
package com.ibm.team.enterprise.systemdefinition.common.importer;

import java.util.List;

public interface IImporterStepLnk extends IImporterStep {

    /** The PARM values this step reads into options. */
    List<IImporterVariables.Variable> variables = List.of(new IImporterVariables.VariableBinderCall(),
            new IImporterVariables.VariableBinderLet(), new IImporterVariables.VariableBinderReus(),
            new IImporterVariables.VariableBinderXref());

    IImporterVariables.BinderCall getOptionCall();

    IImporterVariables.BinderLet getOptionLet();

    IImporterVariables.BinderReus getOptionReus();

    IImporterVariables.BinderXref getOptionXref();
}
