// Stand-in for the IDE workspace root: the workspace folder and its projects.
package org.eclipse.core.resources;

public interface IWorkspaceRoot {
	IProject getProject(String name);

	IProject[] getProjects();
}
