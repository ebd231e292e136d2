// Stand-in for an IDE workspace folder: a folder on disk.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IFolder extends IResource {
	void create(boolean force, boolean local, IProgressMonitor monitor) throws CoreException;

	IFile getFile(String name);
}
