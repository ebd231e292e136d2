/*
 * Holds one dataset entry as a name plus flags for z-folder, z-dataset and existence, with an
 * optional dsn, member, prefix and dataset definition. copy and update move only the dataset name
 * and the zFolder and existing flags between ImporterDataset instances. The dsn, member, prefix,
 * zDataset and dsdef values are not carried over.
 */
package com.ibm.team.enterprise.internal.systemdefinition.client.importer;

import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterDataset;
import com.ibm.team.enterprise.systemdefinition.common.model.IDataSetDefinition;

public class ImporterDataset implements IImporterDataset{
	
	private String						dsn;
	private String						dataset;
	private String						member;
	private String						prefix;
	private boolean						zDataset = false;
	private boolean						zFolder  = false;
	private boolean						existing = false;
	private IDataSetDefinition			dsdef	 = null;
	
	/**
	 * Starts with an empty name and with existing set to false.
	 */
	public ImporterDataset() {
		this.dataset = "";
	}
	
	/**
	 * Entries created with this constructor count as existing.
	 */
	public ImporterDataset(String dataset, boolean zFolder) {
		this(dataset, zFolder, true);
	}
	
	public ImporterDataset(String dataset, boolean zFolder, boolean existing) {
		this.dataset = dataset;
		this.zFolder = zFolder;
		this.existing = existing;
	}
	
	/**
	 * Builds the copy from the argument, not from this object. Returns null when the argument is
	 * null or is another IImporterDataset implementation.
	 */
	public final IImporterDataset copy(IImporterDataset original) {
		if ((original != null) && (original instanceof ImporterDataset)) {			
			ImporterDataset oldItem = (ImporterDataset) original;
			ImporterDataset newItem = (ImporterDataset) oldItem.newInstance();
			newItem.setDataset(oldItem.getDataset());
			newItem.setzFolder(oldItem.iszFolder());
			newItem.setExisting(oldItem.isExisting());
			return newItem;
		}
		return null;
	}
	
	public final IImporterDataset newInstance() {
		return new ImporterDataset();
	}

	/**
	 * Any other argument, null included, leaves this entry unchanged.
	 */
	public final void update(IImporterDataset updated) {
		if ((updated != null) && (updated instanceof ImporterDataset)) {
			setDataset(updated.getDataset());
			setzFolder(updated.iszFolder());
			setExisting(updated.isExisting());
		}
	}
	
	@Override
	public final String getDataset() {
		return dataset;
	}

	@Override
	public final void setDataset(String dataset) {
		this.dataset = dataset;
	}
	
	public final String getDsn() {
		return dsn;
	}

	public final void setDsn(String dsn) {
		this.dsn = dsn;
	}
	
	public final String getMember() {
		return member;
	}

	public final void setMember(String member) {
		this.member = member;
	}
	
	public final String getPrefix() {
		return prefix;
	}

	public final void setPrefix(String prefix) {
		this.prefix = prefix;
	}
	
	@Override
	public final boolean iszFolder() {
		return zFolder;
	}

	@Override
	public final void setzFolder(boolean zFolder) {
		this.zFolder = zFolder;
	}
	
	@Override
	public final boolean iszDataset() {
		return zDataset;
	}

	@Override
	public final void setzDataset(boolean zDataset) {
		this.zDataset = zDataset;
	}

	@Override
	public final IDataSetDefinition getDsdef() {
		return dsdef;
	}
	
	public final boolean hasDsdef() {
		if (dsdef != null) {
			return true;
		}
		return false;
	}

	@Override
	public final void setDsdef(IDataSetDefinition dsdef) {
		this.dsdef = dsdef;
	}

	@Override
	public boolean isExisting() {
		return existing;
	}

	@Override
	public void setExisting(boolean existing) {
		this.existing = existing;
	}
}
