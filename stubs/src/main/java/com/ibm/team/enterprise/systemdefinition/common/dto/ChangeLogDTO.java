// Stand-in for the system definition common library: one entry in the history of a definition.
package com.ibm.team.enterprise.systemdefinition.common.dto;

import java.sql.Timestamp;

public class ChangeLogDTO {

    private final String stateId;
    private final Timestamp modified;
    private final String changes;

    public ChangeLogDTO(String stateId, Timestamp modified, String changes) {
        this.stateId = stateId;
        this.modified = modified;
        this.changes = changes;
    }

    public String getStateId() {
        return stateId;
    }

    public Timestamp getModified() {
        return modified;
    }

    /** What the state changed, e.g. "created" or the names of the changed properties. */
    public String getChanges() {
        return changes;
    }

    @Override
    public String toString() {
        return stateId + " " + modified + " " + changes;
    }
}
