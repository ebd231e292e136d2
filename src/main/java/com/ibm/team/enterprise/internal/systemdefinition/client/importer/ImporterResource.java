/*
 * Holds one importer resource as a name/value pair plus three flags: zFolder, otherDS and whether
 * the resource exists. It offers the same newInstance, copy and update helpers as the other
 * importer value types.
 */
package com.ibm.team.enterprise.internal.systemdefinition.client.importer;

import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterResource;

public class ImporterResource implements IImporterResource
{
    // Major properties:
    private String name;
    private String value;
    private boolean zFolder;
    private boolean otherDS;
    private boolean exists;

    // Constructors:
    public ImporterResource()
    {
    }

    /**
     * Delegates to the four-argument constructor with exists set to true; the no-argument
     * constructor leaves every flag false.
     */
    public ImporterResource(String name, String value, boolean zfolder)
    {
        this(name, value, zfolder, true);
    }

    public ImporterResource(String name, String value, boolean zfolder, boolean exists)
    {
        this.name = name;
        this.value = value;
        this.zFolder = zfolder;
        this.exists = exists;
    }

    // CopyFrom method:
    public final IImporterResource copy(IImporterResource original)
    {
        // Builds the result through original.newInstance() and sets name, value and zFolder on it.
        // Returns null when original is null or another IImporterResource implementation.
        if (original != null && original instanceof ImporterResource)
        {
            IImporterResource oldItem = original;
            IImporterResource newItem = oldItem.newInstance();
            newItem.setName(oldItem.getName());
            newItem.setValue(oldItem.getValue());
            newItem.setzFolder(oldItem.iszFolder());
            return newItem;
        }
        return null;
    }

    // NewInstanceFrom method:
    public final IImporterResource newInstance()
    {
        return new ImporterResource();
    }

    // UpdateFrom method:
    public final void update(IImporterResource updated)
    {
        // Replaces name, value, zFolder and the exists flag in place; otherDS keeps its current
        // value.
        if (updated != null && updated instanceof ImporterResource)
        {
            setName(updated.getName());
            setValue(updated.getValue());
            setzFolder(updated.iszFolder());
            setExisting(updated.isExisting());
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

    public final boolean iszFolder()
    {
        return zFolder;
    }

    public final void setzFolder(boolean zFolder)
    {
        this.zFolder = zFolder;
    }
    
    /**
     * otherDS is set only through this accessor pair; every constructor leaves it false.
     */
    public final boolean isOtherDS() {
		return otherDS;
	}

	public final void setOtherDS(boolean otherDS) {
		this.otherDS = otherDS;
	}

	/**
	 * Unlike the other accessors, these two are not final, so a subclass can override them.
	 */
	public boolean isExisting() {
        return exists;
    }

    public void setExisting(boolean exists) {
        this.exists = exists;
    }
}
