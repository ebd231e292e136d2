// Stand-in for the process common library: the report of a process operation.
package com.ibm.team.process.common.advice;

public interface IOperationReport {
}
