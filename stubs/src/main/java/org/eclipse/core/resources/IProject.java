// Stand-in for an IDE workspace project: a folder in the workspace folder, its natures kept in its .project file.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IProject extends IResource {
	void create(IProjectDescription description, IProgressMonitor monitor) throws CoreException;

	void open(IProgressMonitor monitor) throws CoreException;

	void refreshLocal(int depth, IProgressMonitor monitor) throws CoreException;

	boolean hasNature(String natureId) throws CoreException;

	IFolder getFolder(String name);

	IFile getFile(String name);
}
