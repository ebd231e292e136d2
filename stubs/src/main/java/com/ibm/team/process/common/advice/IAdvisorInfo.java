// Stand-in for the process common library: one problem an advisor reports.
package com.ibm.team.process.common.advice;

public interface IAdvisorInfo {

    String getSummary();

    String getDescription();

    String getType();
}
