// Stand-in for the SCM common library: what a deliver hands to its advisors, the source workspace and the change sets.
package com.ibm.team.scm.common.process;

import java.util.List;

import com.ibm.team.repository.common.IItem;
import com.ibm.team.scm.common.IChangeSetHandle;

public class DeliverOperationData {

    private final IItem sourceWorkspace;
    private final List<IChangeSetHandle> changeSetHandles;

    public DeliverOperationData(IItem sourceWorkspace, List<IChangeSetHandle> changeSetHandles) {
        this.sourceWorkspace = sourceWorkspace;
        this.changeSetHandles = changeSetHandles;
    }

    /** The workspace the change sets come from; its origin is its repository. */
    public IItem getSourceWorkspace() {
        return sourceWorkspace;
    }

    public List<IChangeSetHandle> getChangeSetHandles() {
        return changeSetHandles;
    }
}
