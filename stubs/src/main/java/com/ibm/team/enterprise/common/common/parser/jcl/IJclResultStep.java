// Stand-in for the enterprise common JCL parser: one EXEC statement and its DD statements.
package com.ibm.team.enterprise.common.common.parser.jcl;

import java.util.List;
import java.util.Map;

public interface IJclResultStep {

    String getName();

    String getPgmName();

    /** The EXEC keywords and their values as written, e.g. PGM, PARM, COND, REGION. */
    Map<String, String> getParameters();

    /** PARM split into its sub-parameters. */
    List<String> getParmParameters();

    /** COND of the EXEC statement, or null. */
    IJclResultCondition getCondition();

    List<IJclResultDataDef> getDataDefs();
}
