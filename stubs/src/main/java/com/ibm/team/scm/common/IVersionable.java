// Stand-in for the SCM common library: a state of a file or folder, with its name and parent folder.
package com.ibm.team.scm.common;

public interface IVersionable extends IVersionableHandle {

    String NAME_PROPERTY = "name"; //$NON-NLS-1$

    String PARENT_PROPERTY = "parent"; //$NON-NLS-1$

    String getName();
}
