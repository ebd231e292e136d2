/*
 * Builds an IImporterDataset, with an attached IDataSetDefinition, from one data set of a JCL DD
 * statement. createDataset splits the DSN parameter into a data set name and an optional member,
 * and strips the given prefix when the name starts with it. It then copies allocation values such
 * as classes, unit, volume, space and DCB attributes into the definition, using empty strings
 * where the JCL gives none. The parsed name, member and prefix decide the definition's usage type
 * and data set type.
 */
package com.ibm.team.enterprise.systemdefinition.client.importer;

import com.ibm.team.build.extensions.common.debug.DebugGroup;
import com.ibm.team.build.extensions.common.debug.DebugUtility;
import com.ibm.team.build.extensions.common.debug.Debugger;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.build.extensions.common.debug.Mnm;
import com.ibm.team.enterprise.common.common.parser.ParseResult;
import com.ibm.team.enterprise.common.common.parser.Parser;
import com.ibm.team.enterprise.common.common.parser.ParserRejected;
import com.ibm.team.enterprise.common.common.parser.jcl.IJclResultDataDef;
import com.ibm.team.enterprise.common.common.parser.jcl.IJclResultDataSet;
import com.ibm.team.enterprise.internal.systemdefinition.client.importer.ImporterDataset;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterDataset;
import com.ibm.team.enterprise.systemdefinition.common.model.IDataSetDefinition;

/**
 * Importer Factory for creating Importer items
 */
@DebugGroup(value="zBuilder,zPackaging")
@DebugUtility(true)
public class ImporterFactory {
	/**
	 * Debug Class Name
	 */
	private static String cls = ImporterFactory.class.getSimpleName();

	/**
	 * Debug
	 */
	private static IDebugger dbg = new Debugger(ImporterFactory.class);

	// Parser statics for classification
	private static final String ClassifierDsn = "dsn"; //$NON-NLS-1$

	private static final String ClassifierMbr = "mbr"; //$NON-NLS-1$

	private static final String ClassifierOpt = "opt"; //$NON-NLS-1$

	/**
	 * Matches one or more characters other than an open parenthesis, so the name token stops where
	 * a member in parentheses would begin.
	 */
	private static final String PatternDsn = "[^\\(]+"; //$NON-NLS-1$


	/**
	 * Private constructor to prevent instantiation
	 */
	private ImporterFactory() {

	}

	/**
	 * Creates a new Importer Dataset item
	 * @param datadef {@link IJclResultDataDef}
	 * @param dataset {@link IJclResultDataSet}
	 * @param zPrefix {@link String}
	 * 
	 * @return {@link IImporterDataset}
	 */
	public static IImporterDataset createDataset(IJclResultDataDef datadef,
			IJclResultDataSet dataset, String zPrefix) {
		final Mnm mnm = new Mnm() {
		}.enter(dbg, cls, new String[] {});

		// A missing DSN gives an empty string, which skips parsing and leaves name and member
		// empty.
		String dsn = (String) dataset.getParameters().getOrDefault("DSN", ""); //$NON-NLS-1$ //$NON-NLS-2$

		String dsName = ""; //$NON-NLS-1$

		String dsMember = ""; //$NON-NLS-1$

		String dsPrefix = ""; //$NON-NLS-1$

		boolean zDataset = false;

		boolean mbrFound = false;

		if (!dsn.equals("")) { //$NON-NLS-1$
			// The grammar is the name token followed by an optional group of open parenthesis,
			// member token and close parenthesis; the group's result is stored under the opt
			// classifier and the member inside it under mbr.
			Parser<ParseResult> parser = Parser.sequence(Parser
					.token(PatternDsn).classifier(ClassifierDsn),
					Parser.optional(
							Parser.sequence(Parser.token("\\("), //$NON-NLS-1$
									Parser.token().classifier(ClassifierMbr),
									Parser.token("\\)")) //$NON-NLS-1$
							.classifier(ClassifierOpt)));

			ParseResult parseResult = null;

			try {
				// If the parser rejects the DSN, the stack trace is printed and parseResult stays
				// null, so dsName keeps its empty value and no member is read.
				parseResult = (ParseResult) parser.parse(dsn);
			} catch (ParserRejected e) {
				e.printStackTrace();
			}

			dsName = parseResult != null ? (String) parseResult.get(ClassifierDsn) : dsName;
			if (parseResult != null && parseResult.get(ClassifierOpt) != null) {
				dsMember = (String) ((ParseResult) parseResult
						.get(ClassifierOpt)).get(ClassifierMbr);
				// A member group that matched with empty text leaves mbrFound false.
				mbrFound = !(dsMember.length() == 0);
			}
		}

		// The dot is part of the test, so with prefix HLQ the name HLQX.LOAD is not stripped,
		// while HLQ.LOAD is.
		if (zPrefix != null && dsName.startsWith(zPrefix + ".")) {
			// The +1 also drops the dot after the prefix: prefix "HLQ" with "HLQ.LOAD" gives
			// "LOAD". The member is cleared but mbrFound keeps its value, so dsType below still
			// follows the original DSN.
			dsName = dsName.substring(zPrefix.length() + 1);

			dsMember = ""; //$NON-NLS-1$

			dsPrefix = zPrefix;

			zDataset = true;
		}

		IDataSetDefinition dsdef = (IDataSetDefinition) IDataSetDefinition.ITEM_TYPE.createItem();

		dsdef.setProjectArea(null);

		dsdef.setNonImpacting(true);

		dsdef.setName(datadef.getName());

		dsdef.setDescription(datadef.getComments());

		dsdef.setDsName(dsName);

		dsdef.setDsMember(dsMember);

		dsdef.setPrefixDSN(zDataset);

		// Usage type is chosen in order: a name starting with two ampersands gives 2 whatever the
		// prefix; otherwise an unprefixed name gives 3 and a prefixed one gives 1, so HLQ.LOAD
		// with prefix HLQ becomes LOAD with type 1.
		if (dsName.startsWith("&&")) { //$NON-NLS-1$
			dsdef.setUsageType(2);
		} else {
			if (!zDataset) {
				dsdef.setUsageType(3);
			} else {
				dsdef.setUsageType(1);
			}
		}

		dsdef.setDataClass((String) dataset.getParameters().getOrDefault(
				"DATACLAS", "")); //$NON-NLS-1$ //$NON-NLS-2$

		dsdef.setStorageClass((String) dataset.getParameters().getOrDefault(
				"STORCLAS", "")); //$NON-NLS-1$ //$NON-NLS-2$

		dsdef.setManagementClass((String) dataset.getParameters().getOrDefault(
				"MGMTCLAS", "")); //$NON-NLS-1$ //$NON-NLS-2$

		// When several unit parameters are given, only the first one is used.
		if (dataset.hasUnitParameters()) {
			dsdef.setGenericUnit((String) dataset.getUnitParameter().get(0));
		} else {
			dsdef.setGenericUnit((String) dataset.getParameters()
					.getOrDefault("UNIT", "")); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// Either vol or volume parameters lead to the volume serial from getVolParameter.
		if (dataset.hasVolParameters() || dataset.hasVolumeParameters()) {
			dsdef

			.setVolumeSerial(dataset.getVolParameter().getVolume());
		} else {
			dsdef.setVolumeSerial(""); //$NON-NLS-1$
		}

		if (dataset.hasSpaceParameters()) {
			dsdef.setSpaceUnits(IDataSetDefinition

			.convertJclSpaceUnit

			(dataset.getSpaceParameter().getUnits()));

			dsdef.setPrimaryQuantity(dataset.getSpaceParameter().getPrimary());

			dsdef.setSecondaryQuantity(dataset.getSpaceParameter()

			.getSecondary());

			dsdef.setDirectoryBlocks(dataset.getSpaceParameter().getDirectory());
		} else {
			dsdef.setSpaceUnits(""); //$NON-NLS-1$

			dsdef.setPrimaryQuantity(""); //$NON-NLS-1$

			dsdef.setSecondaryQuantity(""); //$NON-NLS-1$

			dsdef.setDirectoryBlocks(""); //$NON-NLS-1$
		}

		// DCB values are preferred; without a DCB group, the same three keys are looked up among
		// the plain parameters.
		if (dataset.hasDcbParameters()) {
			dsdef.setBlockSize((String) dataset.getDcbParameter().getOrDefault(
					"BLKSIZE", "")); //$NON-NLS-1$ //$NON-NLS-2$

			dsdef.setRecordLength((String) dataset.getDcbParameter()

			.getOrDefault("LRECL", "")); //$NON-NLS-1$ //$NON-NLS-2$

			dsdef.setRecordFormat((String) dataset.getDcbParameter()

			.getOrDefault("RECFM", "")); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			dsdef.setBlockSize((String) dataset.getParameters().getOrDefault(
					"BLKSIZE", "")); //$NON-NLS-1$ //$NON-NLS-2$

			dsdef.setRecordLength((String) dataset.getParameters()

			.getOrDefault("LRECL", "")); //$NON-NLS-1$ //$NON-NLS-2$

			dsdef.setRecordFormat((String) dataset.getParameters()

			.getOrDefault("RECFM", "")); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// A member parsed from the DSN gives 0 and none gives 1, so HLQ.SRC(MEM) gives 0 and
		// HLQ.LOAD gives 1.
		if (mbrFound) {
			dsdef.setDsType(0);
		} else {
			dsdef.setDsType(1);
		}

		IImporterDataset iDataset = new ImporterDataset();

		// The original DSN text is kept next to the split name, member and prefix, so both forms
		// stay available to callers.
		iDataset.setDsn(dsn);

		iDataset.setDataset(dsName);

		iDataset.setMember(dsMember);

		iDataset.setPrefix(dsPrefix);

		iDataset.setzDataset(zDataset);

		iDataset.setDsdef(dsdef);

		mnm.leave(new String[] {});

		return iDataset;
	}
}
