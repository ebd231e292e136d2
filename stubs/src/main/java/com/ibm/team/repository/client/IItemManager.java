// Stand-in for the repository client library: fetches items from the repository.
package com.ibm.team.repository.client;

import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IItemManager {

    int DEFAULT = 0;

    IItem fetchCompleteItem(IItemHandle handle, int flags, IProgressMonitor monitor) throws TeamRepositoryException;

    List fetchCompleteItems(List handles, int flags, IProgressMonitor monitor) throws TeamRepositoryException;
}
