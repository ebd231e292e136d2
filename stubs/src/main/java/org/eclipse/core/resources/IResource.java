// Stand-in for an IDE workspace resource: a file or folder on disk.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IPath;

public interface IResource {
	int DEPTH_INFINITE = 2;

	int PROJECT = 0x4;

	boolean exists();

	String getName();

	IPath getLocation();

	IPath getRawLocation();

	IProject getProject();
}
