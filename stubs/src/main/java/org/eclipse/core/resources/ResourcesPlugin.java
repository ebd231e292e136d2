// Stand-in for the IDE workspace plug-in: the workspace is a folder on disk, named with setWorkspaceFolder.
package org.eclipse.core.resources;

import java.io.File;

import standin.LocalWorkspace;

public final class ResourcesPlugin {
	private static IWorkspace workspace;

	private ResourcesPlugin() {
	}

	/** Names the folder that holds the workspace projects; it is created when missing. */
	public static synchronized void setWorkspaceFolder(File folder) {
		folder.mkdirs();
		workspace = new LocalWorkspace(folder);
	}

	public static synchronized IWorkspace getWorkspace() {
		if (workspace == null) {
			throw new IllegalStateException("Workspace is closed: no workspace folder was set"); //$NON-NLS-1$
		}
		return workspace;
	}
}
