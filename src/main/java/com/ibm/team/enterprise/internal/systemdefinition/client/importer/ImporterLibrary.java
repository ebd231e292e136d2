/*
 * Holds a named library as a list of resources. The list object is created once and never
 * replaced, and getResources hands out that live list, so callers add to it directly. copy and
 * update refill it with the same resource objects rather than new ones.
 */
package com.ibm.team.enterprise.internal.systemdefinition.client.importer;

import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLibrary;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterResource;

import java.util.ArrayList;
import java.util.List;

public class ImporterLibrary implements IImporterLibrary {

	private String						name;
	private final List<IImporterResource> resources = new ArrayList<IImporterResource>();
	
	public ImporterLibrary() {
	}
	
	public ImporterLibrary(String name, String value) {
		this.name = name;
	}

	/**
	 * Returns null for a null argument or another IImporterLibrary implementation. The result is
	 * built from the argument, not from this object.
	 */
	public final IImporterLibrary copy(IImporterLibrary original) {
		if ((original != null) && (original instanceof ImporterLibrary)) {
			
			IImporterLibrary oldItem = original;
			IImporterLibrary newItem = oldItem.newInstance();
			          
			newItem.setName       (oldItem.getName());
			newItem.getResources().clear();
			newItem.getResources().addAll(oldItem.getResources()); // don't create new instances, just copy them
			return newItem;
		}
		return null;
	}
	
	@Override
	public final IImporterLibrary newInstance() {
		return new ImporterLibrary();
	}

	public final void update(IImporterLibrary updated) {
		if ((updated != null) && (updated instanceof ImporterLibrary)) {		
			setName       (updated.getName());
			getResources().clear();
			getResources().addAll(updated.getResources()); // don't create new instances, just copy them
		}
	}
	
	@Override
	public final String getName() {
		return name;
	}

	@Override
	public final void setName(String name) {
		this.name = name;
	}

	@Override
	public final List<IImporterResource> getResources() {
		return resources;
	}
}
