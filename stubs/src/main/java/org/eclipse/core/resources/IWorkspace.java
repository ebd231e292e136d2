// Stand-in for the IDE workspace: projects in a folder on disk.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IStatus;

public interface IWorkspace {
	IWorkspaceRoot getRoot();

	IProjectDescription newProjectDescription(String projectName);

	IStatus validateName(String segment, int typeMask);
}
