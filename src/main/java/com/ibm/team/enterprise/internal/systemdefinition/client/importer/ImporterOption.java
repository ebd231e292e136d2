/*
 * Holds one named importer option as a name plus two flags, state and enabled. Besides the
 * accessors it offers newInstance, copy, which builds a fresh option from another one, and update,
 * which overwrites this object's fields in place from another option.
 */
package com.ibm.team.enterprise.internal.systemdefinition.client.importer;

import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterOption;

public class ImporterOption implements IImporterOption
{
	// Major properties:
	private String name;
	private boolean state;
	private boolean enabled;

	// Constructors:
	public ImporterOption()
	{
	}

	public ImporterOption(String name, boolean state, boolean enabled)
	{
		this.name = name;
		this.state = state;
		this.enabled = enabled;
	}

	// CopyFrom method:
	public final IImporterOption copy(IImporterOption original)
	{
		// Reads only from original, never from this object. Returns null when original is null or
		// a different IImporterOption implementation, otherwise a new ImporterOption with the same
		// name, state and enabled values.
		if (original != null && original instanceof ImporterOption)
		{
			IImporterOption oldItem = original;
			IImporterOption newItem = oldItem.newInstance();
			newItem.setName(oldItem.getName());
			newItem.setState(oldItem.getState());
			newItem.setEnabled(oldItem.getEnabled());
			return newItem;
		}
		return null;
	}

	// NewInstanceFrom method:
	public final IImporterOption newInstance()
	{
		return new ImporterOption();
	}

	// UpdateFrom method:
	public final void update(IImporterOption updated)
	{
		// When updated is null or another implementation, this object is left unchanged; otherwise
		// all three fields are replaced.
		if (updated != null && updated instanceof ImporterOption)
		{
			setName(updated.getName());
			setState(updated.getState());
			setEnabled(updated.getEnabled());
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

	public final boolean getState()
	{
		return this.state;
	}

	public final void setState(boolean state)
	{
		this.state = state;
	}

	public final boolean getEnabled()
	{
		return this.enabled;
	}

	public final void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
}
