// Stand-in for the process common library: an operation that the advisors registered for its id look at before it runs.
package com.ibm.team.process.common.advice;

public class AdvisableOperation {

    private final String operationId;
    private final Object operationData;

    public AdvisableOperation(String operationId, Object operationData) {
        this.operationId = operationId;
        this.operationData = operationData;
    }

    public String getOperationId() {
        return operationId;
    }

    public Object getOperationData() {
        return operationData;
    }
}
