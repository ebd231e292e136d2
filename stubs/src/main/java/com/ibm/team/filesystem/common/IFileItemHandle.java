// Stand-in for the filesystem common library: the handle of a file (not a folder) in a component.
package com.ibm.team.filesystem.common;

import com.ibm.team.scm.common.IVersionableHandle;

public interface IFileItemHandle extends IVersionableHandle {
}
