/*
 * Reads a JCL file line by line and turns each EXEC statement that names a PGM into an
 * ImporterParserStep. It collects the step's EXEC operand text and the text of each DD statement,
 * including continuation lines and concatenated DDs. A second pass splits the collected PARM value
 * into parameter tokens. A third pass extracts DSN names per DD, optionally stripping a
 * caller-supplied high-level qualifier. Parsing state lives only in local variables of parse, so
 * one parser can be reused.
 */
package com.ibm.team.enterprise.internal.systemdefinition.client.importer;

import com.ibm.team.build.extensions.common.debug.Debug;
import com.ibm.team.build.extensions.common.debug.Debugger;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.build.extensions.common.debug.LogString;
import com.ibm.team.build.extensions.common.debug.Mnm;
import com.ibm.team.build.extensions.common.util.Verification;
import com.ibm.team.enterprise.systemdefinition.client.importer.ImporterParserResult;
import com.ibm.team.enterprise.systemdefinition.client.importer.ImporterParserStep;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterDataset;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterParser;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterParserResult;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterParserStep;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImporterParser implements IImporterParser
{
	private final IDebugger dbg = new Debugger(getClass());
	private final String cls = getClass().getSimpleName();

	// Regular Expression Constants:
	public static final String RegexDsn = "DSN=(.*?)(?:\\(|,|$)";
	/**
	 * Lazy capture up to the first comma, so "PGM=IGYCRCTL,PARM=X" yields "IGYCRCTL".
	 */
	public static final String RegexPgm = "PGM=(.*?)(?:\\,|$)";
	public static final String RegexPrm = "PARM=(.*?)(?:\\,|$)";

	/**
	 * Greedy capture, so it runs to the last quote that is followed by a comma or ends the string.
	 * Embedded commas and quotes stay in the value.
	 */
	public static final String RegexPrmQuoted = "PARM='(.*)(?:'\\,|'$)";
	/**
	 * Group 1 is everything after "EXEC " through the closing quote and any trailing text up to
	 * whitespace; it is used when a quoted PARM may contain blanks.
	 */
	public static final String RegexPrmExStmt = "EXEC\\s((.*)PARM='(.*)(?:'\\,|'$)(.*?))(?:\\s|$)";
	public static final String RegexPrmEx2End = "EXEC\\s(.*)$";
	public static final String RegexPrmCnStmt = "\\/\\/\\s+((.*)PARM='(.*)(?:'\\,|'$)(.*?))(?:\\s|$)";
	public static final String RegexPrmCn2End = "\\/\\/\\s+(.*)$";

	/**
	 * Greedy: captures from "PARM=(" to the last closing parenthesis in the text.
	 */
	public static final String RegexPrmParens = "PARM=\\((.*)\\)";

	/**
	 * Java's historical alias for the UTF-8 charset.
	 */
	public static final String Charset = "UTF8";

	// Replacement Constants:
	public static final String ReplaceAcutes = "``";
	/**
	 * Doubled quotes inside a quoted PARM are swapped for double backquotes before matching and
	 * turned back into one quote afterwards, so RegexPrmQuoted does not treat them as the closing
	 * quote.
	 */
	public static final String ReplaceQuotes = "''";
	public static final String ReplaceQuoted = "'";

	// JCL Syntax Constants:
	public static final String JclBegin = "//";
	public static final String JclComment = "//*";
	public static final String JclStatementDd = "DD";
	public static final String JclStatementExec = "EXEC";
	public static final String JclParmParens = "PARM=(";
	public static final String JclParmQuoted = "PARM='";

	// Report Statement Constants:
	public static final String ReportLineParm = "    %1$s";
	/**
	 * Left-justifies the DD name in eight columns before the dataset list.
	 */
	public static final String ReportLineDsns = "    %1$-8s - %2$s";

	public ImporterParser()
	{
		if (dbg.isDebug()) {
			Debug.setup(dbg,cls);
		}
	}

	public final IImporterParserResult parse(String fileName)
	{
		return parse(fileName,null);
	}
	
	public final IImporterParserResult parse(String fileName, String prefix)
	{
		if (dbg.isDebug()) {
			Debug.enter(dbg,cls,new Mnm() {}.get());
		}
		// Steps are added straight to the result's own list, so the later passes work on the same
		// objects that are returned.
		IImporterParserResult thisResult = new ImporterParserResult();
		List<IImporterParserStep> thisSteps = thisResult.getSteps();

		File thisFile = new File(fileName);
		// A missing file or read error lands in the IOException handler below. The result then
		// holds whatever steps were parsed before the failure, or none.
		try (FileInputStream fis = new FileInputStream(thisFile);
				InputStreamReader isr = new InputStreamReader(fis,Charset);
				BufferedReader br = new BufferedReader(isr);)
		{
			// These three locals carry state across lines: the step being filled, whether the last
			// statement was EXEC or DD, and the DD name that concatenations and continuations
			// attach to.
			IImporterParserStep thisStep = null;
			String thisLine = null;
			String thisInProgress = null;
			String thisDdName = null;
			while ((thisLine = br.readLine()) != null)
			{
				// Only the first 71 characters are kept, dropping what JCL reserves from column 72
				// on; the line is then trimmed and split on blanks.
				String thisWorking = thisLine.substring(0,Math.min(71,thisLine.length())).trim();
				String[] thisStatement = thisWorking.split("\\s+");
				String thisTaskName = null;
				String thisParm1 = null;
				if (thisStatement.length < 2) {
					// (not a valid statement)
					continue;
				}
				if (thisStatement[0].startsWith(JclComment)) {
					// (skip comment)
					continue;
				}
				thisTaskName = thisStatement[0];
				thisParm1 = thisStatement[1];
				// The second token decides the statement kind; e.g. "//COMPILE EXEC
				// PGM=IGYCRCTL,PARM=(LIB,OBJ)" splits into "//COMPILE", "EXEC" and the operand
				// text.
				if (JclStatementExec.equals(thisParm1) == true)
				{
					thisInProgress = thisParm1;
					thisDdName = null;

					String thisPlainOn = null;
					String thisExecParm = null;
					// Quoted PARMs can contain blanks, so the operand text is taken by regex;
					// otherwise the third blank-separated token is the whole operand.
					if (thisWorking.contains(JclParmQuoted) == true)
					{
						Pattern thisPattern = Pattern.compile(RegexPrmExStmt);
						Matcher thisMatcher = thisPattern.matcher(thisWorking);
						if (thisMatcher.find())
						{
							thisExecParm = thisMatcher.group(1);
						} else {
							thisPattern = Pattern.compile(RegexPrmEx2End);
							thisMatcher = thisPattern.matcher(thisWorking);
							if (thisMatcher.find()) {
								thisExecParm = thisMatcher.group(1);
							}
						}
					}
					else
					{
						thisPlainOn = thisStatement[2];
						thisExecParm = thisPlainOn;
					}

					// A step is created only when the operand names PGM=; for the example above,
					// name "COMPILE", program "IGYCRCTL", and a fresh empty DD map.
					Pattern thisPattern = Pattern.compile(RegexPgm);
					Matcher thisMatcher = thisPattern.matcher(thisExecParm);
					if (thisMatcher.find())
					{
						thisStep = new ImporterParserStep();
						thisSteps.add(thisStep);
						thisStep.setName(thisTaskName.replace("/",""));
						thisStep.setPgmName(thisMatcher.group(1));
						thisStep.setParameterExec(new StringBuilder(thisExecParm));
						thisStep.setParameterDds(new HashMap<String,StringBuilder>());
					}
				}
				else if (JclStatementDd.equals(thisParm1) == true && thisStep != null)
				{
					// DD lines are only considered once a step exists.
					thisInProgress = thisParm1;
					String thisDdParm = thisStatement[2];
					String thisNewDdName = thisTaskName.replace("//","");
					// A line such as "//  DD DSN=C.D" has an empty name, so its text is appended,
					// after a comma, to the previous DD's text; e.g. "DSN=A.B,DISP=SHR" becomes
					// "DSN=A.B,DISP=SHR,DSN=C.D".
					if ("".equals(thisNewDdName) == true)
					{
						// Concatenation to the previous DD statement
						StringBuilder thisDsn = thisStep.getParameterDds().get(thisDdName);
						thisDsn.append(",").append(thisDdParm);
					}
					else
					{
						thisDdName = thisNewDdName;
						thisStep.getParameterDds().put(thisDdName,new StringBuilder(thisDdParm));
					}
				}
				else
				{
					// A line that is neither EXEC nor a DD of an existing step continues the
					// statement that was last open. After anything else it closes that statement.
					if (JclStatementExec.equals(thisInProgress) == true && thisStep != null)
					{
						// In a continuation line the first token is "//" and the second is the
						// continued operand, so "//  PARM=(X,Y)" appended to "PGM=P," gives
						// "PGM=P,PARM=(X,Y)" with no separator added.
						if (thisWorking.contains(JclParmQuoted) == true)
						{
							Pattern thisPattern = Pattern.compile(RegexPrmCnStmt);
							Matcher thisMatcher = thisPattern.matcher(thisWorking);
							if (thisMatcher.find())
							{
								thisStep.getParameterExec().append(thisMatcher.group(1));
							}
							else
							{
								thisPattern = Pattern.compile(RegexPrmCn2End);
								thisMatcher = thisPattern.matcher(thisWorking);
								if (thisMatcher.find()) {
									thisStep.getParameterExec().append(thisMatcher.group(1));
								}
							}
						}
						else
						{
							thisStep.getParameterExec().append(thisParm1);
						}
					}
					else if (JclStatementDd.equals(thisInProgress) == true)
					{
						// DD continuation text is appended to the most recent DD entry, again
						// without a separator.
						StringBuilder thisDsn = thisStep.getParameterDds().get(thisDdName);
						thisDsn.append(thisParm1);
					}
					else
					{
						thisInProgress = null;
						thisDdName = null;
					}
				}
			}
		} 
		catch (IOException e) {
			// The exception is only printed; parse never throws it to the caller.
			e.printStackTrace();
		}
		// Each step's collected EXEC text is reduced to PARM tokens by one of three forms:
		// parenthesised, quoted, or plain.
		for (IImporterParserStep thisStep : thisSteps)
		{
			// E.g. "PGM=X,PARM=(LIB,OBJ)" captures "LIB,OBJ" and adds the tokens LIB and OBJ.
			if (thisStep.getParameterExec().toString().contains(JclParmParens) == true)
			{
				Pattern thisPattern = Pattern.compile(RegexPrmParens);
				Matcher thisMatcher = thisPattern.matcher(thisStep.getParameterExec().toString());
				StringBuilder thisTokens = new StringBuilder();
				while (thisMatcher.find())
				{
					thisTokens.append(thisMatcher.group(1));
				}
				thisStep.getParmParameters().addAll(Arrays.asList(thisTokens.toString().split(",")));
			}
			else if (thisStep.getParameterExec().toString().contains(JclParmQuoted) == true)
			{
				Pattern thisPattern = Pattern.compile(RegexPrmQuoted);
				// E.g. "PARM='A,B''C'" is matched as "PARM='A,B``C'", captured as "A,B``C",
				// restored to "A,B'C", and split into A and B'C.
				Matcher thisMatcher = thisPattern.matcher(thisStep.getParameterExec().toString().replace(ReplaceQuotes,ReplaceAcutes));
				StringBuilder thisTokens = new StringBuilder();
				while (thisMatcher.find())
				{
					thisTokens.append(thisMatcher.group(1));
				}
				thisStep.getParmParameters().addAll(Arrays.asList(thisTokens.toString().replace(ReplaceAcutes,ReplaceQuoted).split(",")));
			}
			else
			{
				// The plain form stops at the first comma, so "PARM=LIST,REGION=4M" yields just
				// LIST. With no PARM at all, splitting the empty text adds one empty-string token.
				Pattern thisPattern = Pattern.compile(RegexPrm);
				Matcher thisMatcher = thisPattern.matcher(thisStep.getParameterExec().toString());
				StringBuilder thisTokens = new StringBuilder();
				while (thisMatcher.find())
				{
					thisTokens.append(thisMatcher.group(1));
				}
				thisStep.getParmParameters().addAll(Arrays.asList(thisTokens.toString().split(",")));
			}
		}
		for (IImporterParserStep thisStep : thisSteps)
		{
			for (String thisDdName : thisStep.getParameterDds().keySet())
			{
				// Every DSN= in a DD's text becomes one dataset, cut at "(", "," or the end; e.g.
				// "DSN=A.LIB(MEM),DISP=SHR" gives A.LIB.
				Pattern thisPattern = Pattern.compile(RegexDsn);
				Matcher thisMatcher = thisPattern.matcher(thisStep.getParameterDds().get(thisDdName).toString());
				List<IImporterDataset> thisDatasets = new ArrayList<>();
				while (thisMatcher.find())
				{
					String thisDs = thisMatcher.group(1);
					String thisPrefix = null;
					boolean zFolder = false;
					// With prefix "USER", dataset "USER.COBOL" becomes "COBOL" and is flagged as a
					// zFolder. Datasets without that qualifier keep their full name and the flag
					// stays false.
					if (Verification.isNonBlank(prefix))
					{
						if (thisMatcher.group(1).startsWith(prefix + "."))
						{
							// It is relative to the user supplied prefix...
							thisPrefix = Pattern.quote(prefix);
							// The prefix is quoted and a trailing dot is added so that
							// replaceFirst matches the prefix literally.
							thisPrefix = thisPrefix + "\\.";
							thisDs = thisDs.replaceFirst(thisPrefix, "");
							zFolder = true;
						}
					}
					IImporterDataset thisDataset = new ImporterDataset();
					thisDataset.setDataset(thisDs);
					thisDataset.setzFolder(zFolder);
					thisDatasets.add(thisDataset);
				}
				// Every DD gets an entry, even when its text has no DSN= and the list is empty.
				thisStep.getDatasets().put(thisDdName,thisDatasets);
			}
		}
		// The debug report prints each step as name.program, then its PARM tokens, then one line
		// per DD with its dataset list.
		if (dbg.isDebug())
		{
			for (IImporterParserStep thisStep : thisSteps) {
				System.out.println(thisStep.getName()+"."+thisStep.getPgmName());
				String parmString = thisStep.getParmParameters().toString();
				System.out.println(String.format(ReportLineParm, parmString));
				for (String thisDdName : thisStep.getDatasets().keySet()) {
					String thisDsns = thisStep.getDatasets().get(thisDdName).toString();
					System.out.println(String.format(ReportLineDsns, thisDdName, thisDsns));
				}
			}
		}
		// Return the result.
		if (dbg.isDebug()) {
			Debug.leave(dbg,cls,new Mnm() {}.get(),LogString.valueOf(thisSteps.size()));
		}
		return thisResult;
	}
}
