// Stand-in for an IDE workspace project description: the name and nature ids of a new project.
package org.eclipse.core.resources;

public interface IProjectDescription {
	void setName(String name);

	String[] getNatureIds();

	void setNatureIds(String[] natures);
}
