// Stand-in for the SCM common library: a change set, the changes checked in together to one component.
package com.ibm.team.scm.common;

import java.util.Date;
import java.util.List;

import com.ibm.team.repository.common.IItem;

public interface IChangeSet extends IItem, IChangeSetHandle {

    Date getLastChangeDate();

    List<IChange> changes();
}
