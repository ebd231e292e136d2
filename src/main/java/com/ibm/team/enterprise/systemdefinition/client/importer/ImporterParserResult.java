/*
 * Holds the ordered list of steps classified from the JCL, with a lookup by step name. The class
 * never adds steps itself; callers fill the list that getSteps returns.
 */
package com.ibm.team.enterprise.systemdefinition.client.importer;

import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterParserResult;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterParserStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation for {@link IImporterParserResult}. This is a result from classifying the JCL.
 */
public class ImporterParserResult implements IImporterParserResult {
	/**
	 * Steps collection
	 */
	private final List<IImporterParserStep> steps;

	/**
	 * ImporterParserResult Constructor
	 */
	public ImporterParserResult() {
		steps = new ArrayList<IImporterParserStep>();
	}

	/**
	 * Scans the steps in order and stops at the first whose name equals the argument; an empty
	 * list gives false, and a step whose name is null throws.
	 */
	public final boolean contains(String name) {
		boolean result = false;

		for (IImporterParserStep step : steps) {
			if (step.getName().equals(name)) {
				result = true;
				break;
			}
		}

		return result;
	}

	@Override
	public final List<IImporterParserStep> getSteps() {
		return steps;
	}

}
