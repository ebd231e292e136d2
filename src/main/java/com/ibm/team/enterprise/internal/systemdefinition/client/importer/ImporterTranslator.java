/*
 * Mutable translator description: a name plus four lists (options, libraries, resources,
 * parameters) that callers edit in place through the getters. copy builds a fresh instance and
 * fills it from another, while update overwrites this one from another. Both ignore arguments that
 * are null or not ImporterTranslator, and both copy list element references rather than the
 * elements themselves.
 */
package com.ibm.team.enterprise.internal.systemdefinition.client.importer;

import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLibrary;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterOption;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterParameter;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterResource;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterTranslator;

import java.util.ArrayList;
import java.util.List;

public class ImporterTranslator implements IImporterTranslator {

	private String name;
	private final List<IImporterOption> options = new ArrayList<IImporterOption>();
	private final List<IImporterLibrary> libraries = new ArrayList<IImporterLibrary>();
	private final List<IImporterResource> resources = new ArrayList<IImporterResource>();
	private final List<IImporterParameter> parameters = new ArrayList<IImporterParameter>();

	public ImporterTranslator() {
	}

	public ImporterTranslator(String name) {
		this.name = name;
	}

	/**
	 * Returns null for null or for other implementations. Otherwise the result has its own lists,
	 * so adding to them later leaves original unchanged, though the elements are shared.
	 */
	public final IImporterTranslator copy(IImporterTranslator original) {
		if (original != null && original instanceof ImporterTranslator) {
			final IImporterTranslator oldItem = original;
			final IImporterTranslator newItem = oldItem.newInstance();
			newItem.setName(oldItem.getName());
			newItem.getOptions().clear();
			newItem.getOptions().addAll(oldItem.getOptions());
			newItem.getLibraries().clear();
			newItem.getLibraries().addAll(oldItem.getLibraries());
			newItem.getResources().clear();
			newItem.getResources().addAll(oldItem.getResources());
			newItem.getParameters().clear();
			newItem.getParameters().addAll(oldItem.getParameters());
			return newItem;
		}
		return null;
	}

	public final IImporterTranslator newInstance() {
		return new ImporterTranslator();
	}

	/**
	 * Replaces the name and all four lists with those of updated; a null argument or another
	 * implementation leaves this object unchanged.
	 */
	public final void update(IImporterTranslator updated) {
		if (updated != null && updated instanceof ImporterTranslator) {
			setName(updated.getName());
			getOptions().clear();
			getOptions().addAll(updated.getOptions());
			getLibraries().clear();
			getLibraries().addAll(updated.getLibraries());
			getResources().clear();
			getResources().addAll(updated.getResources());
			getParameters().clear();
			getParameters().addAll(updated.getParameters());
		}
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * The live list is returned, not a copy, so callers add and remove options directly; the other
	 * three list getters behave the same way.
	 */
	public final List<IImporterOption> getOptions() {
		return options;
	}

	public final List<IImporterLibrary> getLibraries() {
		return libraries;
	}

	public final List<IImporterResource> getResources() {
		return resources;
	}

	public final List<IImporterParameter> getParameters() {
		return parameters;
	}

}
