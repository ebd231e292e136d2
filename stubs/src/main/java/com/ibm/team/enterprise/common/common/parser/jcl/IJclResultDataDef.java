// Stand-in for the enterprise common JCL parser: a named DD statement and the unnamed DDs concatenated to it.
package com.ibm.team.enterprise.common.common.parser.jcl;

import java.util.List;

public interface IJclResultDataDef {

    String getName();

    /** The comment field of the DD statement, or "". */
    String getComments();

    /** The data set of the named DD statement itself. */
    IJclResultDataSet getDataset();

    /** The data sets of the concatenated DD statements. */
    List<IJclResultDataSet> getDatasets();
}
