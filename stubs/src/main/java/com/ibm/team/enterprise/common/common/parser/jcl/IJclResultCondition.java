// Stand-in for the enterprise common JCL parser: the first two return code tests of a COND.
package com.ibm.team.enterprise.common.common.parser.jcl;

public interface IJclResultCondition {

    String getCode1();

    String getOp1();

    String getStep1();

    String getCode2();

    String getOp2();

    String getStep2();
}
