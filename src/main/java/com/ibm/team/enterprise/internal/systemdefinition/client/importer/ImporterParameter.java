/*
 * Holds one importer parameter as a name/value string pair. It offers newInstance, copy, which
 * builds a fresh parameter from another, and update, which overwrites this object's fields in
 * place from another parameter.
 */
package com.ibm.team.enterprise.internal.systemdefinition.client.importer;

import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterParameter;

public class ImporterParameter implements IImporterParameter
{
	// Major properties:
	private String name;
	private String value;

	// Constructors:
	public ImporterParameter()
	{
	}

	public ImporterParameter(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	// CopyFrom method:
	public final IImporterParameter copy(IImporterParameter original)
	{
		// Ignores this object's own fields and builds the copy through original.newInstance().
		// Returns null for a null original or a different IImporterParameter implementation.
		if (original != null && original instanceof ImporterParameter)
		{
			IImporterParameter oldItem = original;
			IImporterParameter newItem = oldItem.newInstance();
			newItem.setName(oldItem.getName());
			newItem.setValue(oldItem.getValue());
			return newItem;
		}
		return null;
	}

	// NewInstanceFrom method:
	public final IImporterParameter newInstance()
	{
		return new ImporterParameter();
	}

	// UpdateFrom method:
	public final void update(IImporterParameter updated)
	{
		// Overwrites name and value only when updated is an ImporterParameter; anything else
		// leaves this object as it was.
		if (updated != null && updated instanceof ImporterParameter)
		{
			setName(updated.getName());
			setValue(updated.getValue());
		}
	}

	// Get and Set methods:
	public final String getName()
	{
		return name;
	}

	public final void setName(String name)
	{
		this.name = name;
	}

	public final String getValue()
	{
		return value;
	}

	public final void setValue(String value)
	{
		this.value = value;
	}

}
