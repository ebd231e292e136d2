// Stand-in for the enterprise common JCL parser: the steps of a JCL file.
package com.ibm.team.enterprise.common.common.parser.jcl;

import java.util.List;

public interface IJclResult {

    List<IJclResultStep> getSteps();
}
