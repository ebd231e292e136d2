/*
 * Holds a name/value pair that may be tied to one importer step. The value's newline characters
 * are rewritten to the platform line separator, so stored text matches the local system.
 */
package com.ibm.team.enterprise.internal.systemdefinition.client.importer;

import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterStep;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterToken;

public class ImporterToken implements IImporterToken {

	private String name;
	private String value;
	private IImporterStep step;

	public ImporterToken() {
	}

	public ImporterToken(String name, String value) {
		this(name, value, (IImporterStep) null);
	}

	public ImporterToken(String name, String value, IImporterStep step) {
		setName(name);
		setValue(value);
		this.step = step;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		// Each "\n" becomes System.lineSeparator(), so "a\nb" is stored as "a\r\nb" on Windows. A
		// null value throws NullPointerException here, including when it comes through the
		// constructors.
		this.value = value.replace("\n", System.lineSeparator()); //$NON-NLS-1$
	}

	/**
	 * A token with no step matches every step.
	 */
	public boolean sameStep(IImporterStep step) {
		if (this.step == null) {
			return true;
		} else if (this.step.equals(step)) {
			return true;
		}
		return false;
	}

}
