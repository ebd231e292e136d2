/*
 * Parses a JCL file into an importer result with one step per JCL step, in file order. For each
 * step it copies the name, program, parameters and PARM values, derives a maximum return code from
 * the COND tests of later steps, and turns each DD into a list of importer datasets keyed by DD
 * name. Symbols can come from a properties file next to the JCL. They are loaded into a map held
 * by the parser instance, so entries from earlier parse calls on the same parser remain in it.
 */
package com.ibm.team.enterprise.internal.systemdefinition.client.importer;

import com.ibm.team.build.extensions.common.debug.DebugGroup;
import com.ibm.team.build.extensions.common.debug.Debugger;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.build.extensions.common.debug.Mnm;
import com.ibm.team.enterprise.common.common.parser.ParserException;
import com.ibm.team.enterprise.common.common.parser.jcl.IJclResult;
import com.ibm.team.enterprise.common.common.parser.jcl.IJclResultCondition;
import com.ibm.team.enterprise.common.common.parser.jcl.IJclResultDataDef;
import com.ibm.team.enterprise.common.common.parser.jcl.IJclResultDataSet;
import com.ibm.team.enterprise.common.common.parser.jcl.IJclResultStep;
import com.ibm.team.enterprise.common.common.parser.jcl.JclParse;
import com.ibm.team.enterprise.systemdefinition.client.importer.ImporterFactory;
import com.ibm.team.enterprise.systemdefinition.client.importer.ImporterParserResult;
import com.ibm.team.enterprise.systemdefinition.client.importer.ImporterParserStep;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterDataset;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterParser;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterParserResult;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterParserStep;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import lombok.SneakyThrows;

@DebugGroup("zBuilder,zPackaging")
public class ImporterJclParser implements IImporterParser {

	private final String			cls	 = getClass().getSimpleName();
	private final IDebugger			dbg	 = new Debugger(getClass());
	private final Map				properties = new Properties();

	public final IImporterParserResult parse(String filename) throws ParserException {
		// A null prefix is passed on unchanged to ImporterFactory.createDataset.
		return parse(filename, null);
	}
	
	/**
	 * Lombok's SneakyThrows lets checked exceptions leave this method without being declared.
	 */
	@SneakyThrows
	public final IImporterParserResult parse(String filename, String zPrefix) throws ParserException {
		final Mnm mnm = new Mnm() {}.enter(this.dbg, this.cls);
		JclParse parse = new JclParse(filename);
		// For a file named build.jcl, the symbols are read from build.jcl.properties; without that
		// file, no symbols are set on the parser.
		String propertiesPath = filename + ".properties";
		File propertiesFile = new File(propertiesPath);
		if (propertiesFile.exists()) {
			try (InputStreamReader isr = new InputStreamReader(new FileInputStream(propertiesFile))) {
				((Properties) properties).load(isr);
				parse.setSymbols(properties);
			} catch (FileNotFoundException e) {
				throw new ParserException(e);
			} catch (IOException e) {
				throw new ParserException(e);
			}
		}
		IJclResult jclResult = parse.parse();
		IImporterParserResult result = new ImporterParserResult();
		
		for (int i = 0; i < jclResult.getSteps().size(); i++) {
			IJclResultStep step = jclResult.getSteps().get(i);
			IImporterParserStep parserStep = new ImporterParserStep();
			parserStep.setName(step.getName());
			parserStep.setPgmName(step.getPgmName());
			parserStep.getParameters().putAll(step.getParameters());
			parserStep.getParmParameters().addAll(step.getParmParameters());
			// The step index is passed so that the computation looks only at the steps after this
			// one.
			parserStep.setMaxRc(computeMaxRc(step, i, jclResult.getSteps()));
			
			for (IJclResultDataDef dd:step.getDataDefs()) {
				List<IImporterDataset> iDatasets = new ArrayList<IImporterDataset>();
				List<IJclResultDataSet> jDatasets = new ArrayList<IJclResultDataSet>();
				// The DD's own dataset comes first, followed by those from getDatasets(), so list
				// order follows the parser result.
				jDatasets.add(dd.getDataset());
				jDatasets.addAll(dd.getDatasets());
				for (IJclResultDataSet jDataset:jDatasets) {
					iDatasets.add(ImporterFactory.createDataset(dd, jDataset, zPrefix));
				}
				// A second DD with the same name in one step replaces the earlier list.
				parserStep.getDatasets().put(dd.getName(), iDatasets);
			}
			result.getSteps().add(parserStep);
		}
		
		mnm.leave();
		return result;
	}
	
	/*
	 * Look at the condition statements of the later steps that refer to
	 * this step (or to no step) with GT or GE and take the lowest code,
	 * a GT code raised by one. Without such a condition the result is 4.
	 */
	
	private int computeMaxRc( IJclResultStep currentStep, int stepIndex, List<IJclResultStep> steps) {
		int maxRc = 4;
		
		// Only steps after the current one are checked, and each condition offers two op, code and
		// step triples.
		for ( int j = stepIndex + 1; j < steps.size(); j++ ) {
			IJclResultStep laterStep = steps.get(j); 
			IJclResultCondition condition = laterStep.getCondition();
			if (condition != null) {
				for (int c = 0; c < 2; c++) {
				
					String code = ((c==0) ? condition.getCode1() : condition.getCode2());
					
					String op = ((c==0) ? condition.getOp1() : condition.getOp2());
					String step = ((c==0) ? condition.getStep1() : condition.getStep2());
					
					if (op != null) {
						// A test that names no step counts for every earlier step.
						if  ( (step==null) || step.equals(currentStep.getName()) ) {
							if ( ("GT".equalsIgnoreCase(op)) || ("GE".equalsIgnoreCase(op)) ) {
								try {
									// Example: a later step testing this step with GT and code 7
									// gives 8, which is not below 4, so 4 stays; GE with code 2
									// gives 2, which becomes the result. A null or non-numeric
									// code throws here, and that test is skipped.
									int numericCode = Integer.valueOf(code);
									if ("GT".equalsIgnoreCase(op))
										numericCode += 1;
									// Once the result is 0, the next matching code replaces it
									// whatever its value.
									if ( (maxRc == 0) || (numericCode<maxRc) )
										maxRc =numericCode;
								} catch (NumberFormatException nfe) {
									// no value, no opinion
								}
							}
						}
					}
				}
			}
		}
		return maxRc;
	}
}
