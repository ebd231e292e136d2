// Stand-in for the process common library: gathers the problems that advisors report on an operation.
package com.ibm.team.process.common.advice;

public interface IAdvisorInfoCollector {

    IAdvisorInfo createProblemInfo(String summary, String description, String type);

    void addInfo(IAdvisorInfo info);
}
