/*
 * Holds the settings of one COBOL translator step and writes them out in two forms. The settings
 * are four compile options, three single data set names and two data set lists. They are filled
 * from a language's translators named "COB" by the language constructor, from a parsed step by
 * init(IImporterParserStep), or from fixed values by initDefault. createDocumentStep turns the
 * fields into a translator XML element, and the two createTokenListStep methods turn the same
 * fields into attribute strings and replacement tokens. Both outputs skip null options and blank
 * names, so whichever initializer ran last decides what is written.
 */
package com.ibm.team.enterprise.internal.systemdefinition.client.builder;

import com.ibm.team.build.extensions.common.util.StringUtil;
import com.ibm.team.build.extensions.common.util.Verification;
import com.ibm.team.enterprise.internal.systemdefinition.client.importer.ImporterDataset;
import com.ibm.team.enterprise.internal.systemdefinition.client.importer.ImporterStep;
import com.ibm.team.enterprise.internal.systemdefinition.client.importer.ImporterToken;
import com.ibm.team.enterprise.systemdefinition.client.builder.BuilderBuildOptions;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterBuildOptions;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterDataset;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLibrary;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterParameter;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterParserStep;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterResource;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterStepCob;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterToken;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterTranslator;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterVariables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BuilderStepCob extends ImporterStep implements IImporterStepCob {

	/**
	 * A null option is left out of both the XML parameters and the translator attributes; init()
	 * sets all three enum options to null.
	 */
	private IImporterVariables.CobRent optionRent;
	private IImporterVariables.CobDynam optionDynam;
	private IImporterVariables.CobSql optionSql;
	/**
	 * Free text kept as given; only written when not blank.
	 */
	private String optionOther;

	/**
	 * Data set names for the three single resources; a blank value drops the matching resource
	 * element and attribute.
	 */
	private String dsNameSysin;
	private String dsNameSyslin;
	private String dsNameSysprint;

	/**
	 * Filled only by init(IImporterParserStep); the output methods below write the name strings,
	 * not these datasets.
	 */
	private IImporterDataset resourceSysin;
	private IImporterDataset resourceSyslin;
	private IImporterDataset resourceSysprint;
	/**
	 * init() and initDefault() replace these lists, and addLibraries replaces a list whenever it
	 * meets a library of the same name.
	 */
	private List<IImporterDataset> resourceSyslib;
	private List<IImporterDataset> resourceTasklib;

	/**
	 * Copied from the parsed step in init(IImporterParserStep) and exposed through getMaxRc.
	 */
	private int maxRc;

	public BuilderStepCob() {
		super();
	}

	/**
	 * Only translators whose name equals "COB" exactly are applied, in list order; when several
	 * match, later ones overwrite the single-valued fields and replace the library lists.
	 */
	public BuilderStepCob(IImporterLanguage language) {
		super(language);

		language.getTranslators().stream()
				.filter(t -> t.getName().equals("COB")) //$NON-NLS-1$
				.forEach(this::handleTranslator);
	}

	/**
	 * Options go through the inherited addOptions; parameters, resources and libraries go through
	 * the handlers below, which ignore names they do not know.
	 */
	private void handleTranslator(IImporterTranslator translator) {
		addOptions(translator.getOptions());
		addParameters(translator.getParameters());
		addResources(translator.getResources());
		addLibraries(translator.getLibraries());
	}

	/**
	 * Names are compared exactly and unknown names are skipped; a repeated name overwrites the
	 * earlier value. The three enum options are looked up from the raw value through each enum's
	 * props table.
	 */
	private void addParameters(List<IImporterParameter> parameters) {
		for (IImporterParameter parameter : parameters) {
			if (parameter.getName().equals("COBRENT")) { //$NON-NLS-1$
				// The value is the text form stored in the props table, so the same text can be
				// read back from what createDocumentStep writes through toString.
				setOptionRent(IImporterVariables.CobRent.getProps().get(parameter.getValue()));

			} else if (parameter.getName().equals("COBOTHER")) { //$NON-NLS-1$
				setOptionOther(parameter.getValue());

			} else if (parameter.getName().equals("COBADYNAM")) { //$NON-NLS-1$
				setOptionDynam(IImporterVariables.CobDynam.getProps().get(parameter.getValue()));

			} else if (parameter.getName().equals("COBSQL")) { //$NON-NLS-1$
				setOptionSql(IImporterVariables.CobSql.getProps().get(parameter.getValue()));
			}
		}
	}

	/**
	 * Stores only the name text; the matching resourceSys* datasets are not touched here.
	 */
	private void addResources(List<IImporterResource> resources) {
		for (IImporterResource resource : resources) {
			if (resource.getName().equals("SYSIN")) { //$NON-NLS-1$
				setDsNameSysin(resource.getValue());
			} else if (resource.getName().equals("SYSLIN")) { //$NON-NLS-1$
				setDsNameSyslin(resource.getValue());
			} else if (resource.getName().equals("SYSPRINT")) { //$NON-NLS-1$
				setDsNameSysprint(resource.getValue());
			}
		}
	}

	/**
	 * Each SYSLIB or TASKLIB library starts a new list, so if two libraries share a name only the
	 * last one's datasets remain.
	 */
	private void addLibraries(List<IImporterLibrary> libraries) {
		for (IImporterLibrary library : libraries) {
			if (library.getName().equals("SYSLIB")) { //$NON-NLS-1$
				resourceSyslib = new ArrayList<>();
				for (IImporterResource resource : library.getResources()) {
					// SYSLIB entries keep the resource's existing flag as well as its zFolder
					// flag.
					IImporterDataset dataset = new ImporterDataset(resource.getValue(), resource.iszFolder(),
							resource.isExisting());
					resourceSyslib.add(dataset);
				}
			} else if (library.getName().equals("TASKLIB")) { //$NON-NLS-1$
				resourceTasklib = new ArrayList<>();
				for (IImporterResource resource : library.getResources()) {
					// TASKLIB entries use the two-argument form, so no existing flag is passed on.
					IImporterDataset dataset = new ImporterDataset(resource.getValue(), resource.iszFolder());
					resourceTasklib.add(dataset);
				}
			}
		}
	}

	/**
	 * Resets to the state where nothing optional is written: null options, empty names and empty
	 * lists. Only the translator element and build options then appear in the XML.
	 */
	@Override
	public void init() {
		optionRent = null;
		optionDynam = null;
		optionSql = null;
		optionOther = ""; //$NON-NLS-1$

		dsNameSysin = ""; //$NON-NLS-1$
		dsNameSyslin = ""; //$NON-NLS-1$
		dsNameSysprint = ""; //$NON-NLS-1$

		resourceSyslib = new ArrayList<>();
		resourceTasklib = new ArrayList<>();

		buildOptions = new BuilderBuildOptions("COBOL"); //$NON-NLS-1$
		stepName = "COBOL"; //$NON-NLS-1$
	}

	/**
	 * init() must run first: the three name lookups fall back to the current field values, which
	 * it has just emptied, and the library lookups are handed the lists it has just created.
	 */
	@Override
	public final void init(IImporterParserStep step) {
		init();

		setOptionRent((IImporterVariables.CobRent) getDefaultParameter(step.getParmParameters(),
				new IImporterVariables.VariableCobRent()));
		setOptionDynam((IImporterVariables.CobDynam) getDefaultParameter(step.getParmParameters(),
				new IImporterVariables.VariableCobDynam()));
		setOptionSql((IImporterVariables.CobSql) getDefaultParameter(step.getParmParameters(),
				new IImporterVariables.VariableCobSql()));
		setOptionOther(getDefaultOtherParameters(step.getParmParameters(), variables));

		// When the parsed step has no SYSIN entry, getDefaultDataset gets the current value, which
		// init() has just set to the empty string.
		setDsNameSysin(getDefaultDataset(step.getDatasets().get("SYSIN"), getDsNameSysin())); //$NON-NLS-1$
		setDsNameSyslin(getDefaultDataset(step.getDatasets().get("SYSLIN"), getDsNameSyslin())); //$NON-NLS-1$
		setDsNameSysprint(
				getDefaultDataset(step.getDatasets().get("SYSPRINT"), getDsNameSysprint())); //$NON-NLS-1$

		setResourceSysin(getDefaultResource(step.getDatasets().get("SYSIN"))); //$NON-NLS-1$
		setResourceSyslin(getDefaultResource(step.getDatasets().get("SYSLIN"))); //$NON-NLS-1$
		setResourceSysprint(getDefaultResource(step.getDatasets().get("SYSPRINT"))); //$NON-NLS-1$

		// The return value is ignored, so these calls work through the lists passed in. STEPLIB
		// and TASKLIB entries both end up in the one tasklib list, STEPLIB entries first.
		getDefaultDatasets(step.getDatasets().get("SYSLIB"), getResourceSyslib()); //$NON-NLS-1$
		getDefaultDatasets(step.getDatasets().get("STEPLIB"), getResourceTasklib()); //$NON-NLS-1$
		getDefaultDatasets(step.getDatasets().get("TASKLIB"), getResourceTasklib()); //$NON-NLS-1$

		// explicitly use title replacer
		getBuildOptions().setId(StringUtil.toTitle(step.getName()));
		setStepName(step.getName());
		setMaxRc(step.getMaxRc());

		// A SYSIN or SYSLIN entry that is a data set is turned into a zFolder with usage type 0;
		// SYSPRINT is left as getDefaultResource returned it.
		if (getResourceSysin().iszDataset()) {
			getResourceSysin().setzFolder(true);
			getResourceSysin().getDsdef().setUsageType(0);
		}
		if (getResourceSyslin().iszDataset()) {
			getResourceSyslin().setzFolder(true);
			getResourceSyslin().getDsdef().setUsageType(0);
		}

		// SYSLIB entries split two ways: data sets become zFolders with usage type 0, and all
		// others are marked existing with usage type 3.
		for (IImporterDataset dataset : getResourceSyslib()) {
			if (dataset.iszDataset()) {
				dataset.setzFolder(true);
				dataset.getDsdef().setUsageType(0);
			} else {
				dataset.setExisting(true);
				dataset.getDsdef().setUsageType(3);
			}
		}
	}

	/**
	 * Unlike init(), this sets every option and name to a value, so every parameter except the
	 * empty COBOTHER and every resource element is written.
	 */
	@Override
	public void initDefault() {
		optionRent = IImporterVariables.CobRent.NORENT;
		optionDynam = IImporterVariables.CobDynam.NODYNAM;
		optionSql = IImporterVariables.CobSql.NO;
		optionOther = ""; //$NON-NLS-1$

		dsNameSysin = "COB"; //$NON-NLS-1$
		dsNameSyslin = "OBJ"; //$NON-NLS-1$
		dsNameSysprint = "PRT.COB"; //$NON-NLS-1$

		resourceSyslib = new ArrayList<>();
		// The second argument is the zFolder flag, so this SYSLIB entry is written with
		// zFolder="true" and the two TASKLIB entries with "false".
		resourceSyslib.add(new ImporterDataset("CICS.SDFHCOB", true)); //$NON-NLS-1$

		resourceTasklib = new ArrayList<>();
		resourceTasklib.add(new ImporterDataset("COBOL.SIGYCOMP", false)); //$NON-NLS-1$
		resourceTasklib.add(new ImporterDataset("CICS.SDFHLOAD", false)); //$NON-NLS-1$

		buildOptions = new BuilderBuildOptions("COBOL"); //$NON-NLS-1$
		stepName = "COBOL"; //$NON-NLS-1$
	}

	/**
	 * Same text as the translator name matched in the constructor and written as the name
	 * attribute in createDocumentStep.
	 */
	@Override
	public final String getId() {
		return "COB"; //$NON-NLS-1$
	}

	/**
	 * For example, languageId "COBOL" gives "COBOL.Translator.COB".
	 */
	@Override
	public final String getName(String languageId) {
		return String.format("%1$s.Translator.COB", languageId); //$NON-NLS-1$
	}

	/**
	 * Children are appended in a fixed order: build options, then the parameters COBADYNAM,
	 * COBOTHER, COBRENT and COBSQL, then SYSIN, SYSLIN and SYSPRINT resources, then the SYSLIB and
	 * TASKLIB libraries.
	 */
	@Override
	public final void createDocumentStep(Document document, Element languageElement) {

		Element translatorElement = null;
		Element librariesElement = null;
		Element parameterElement = null;
		Element resourceElement = null;

		translatorElement = document.createElement("translator"); //$NON-NLS-1$
		translatorElement.setAttribute("name", "COB"); //$NON-NLS-1$ //$NON-NLS-2$
		languageElement.appendChild(translatorElement);

		// Build options are written only when buildOptions has been set, as both init methods do.
		if (Verification.isNonNull(buildOptions)) {
			createDocumentOptions(document, translatorElement, buildOptions);
		}

		if (Verification.isNonNull(optionDynam)) {
			parameterElement = document.createElement("parameter"); //$NON-NLS-1$
			parameterElement.setAttribute("name", "COBADYNAM"); //$NON-NLS-1$ //$NON-NLS-2$
			parameterElement.setTextContent(optionDynam.toString());
			translatorElement.appendChild(parameterElement);
		}

		if (Verification.isNonBlank(optionOther)) {
			parameterElement = document.createElement("parameter"); //$NON-NLS-1$
			parameterElement.setAttribute("name", "COBOTHER"); //$NON-NLS-1$ //$NON-NLS-2$
			parameterElement.setTextContent(optionOther);
			translatorElement.appendChild(parameterElement);
		}

		if (Verification.isNonNull(optionRent)) {
			parameterElement = document.createElement("parameter"); //$NON-NLS-1$
			parameterElement.setAttribute("name", "COBRENT"); //$NON-NLS-1$ //$NON-NLS-2$
			parameterElement.setTextContent(optionRent.toString());
			translatorElement.appendChild(parameterElement);
		}

		if (Verification.isNonNull(optionSql)) {
			parameterElement = document.createElement("parameter"); //$NON-NLS-1$
			parameterElement.setAttribute("name", "COBSQL"); //$NON-NLS-1$ //$NON-NLS-2$
			parameterElement.setTextContent(optionSql.toString());
			translatorElement.appendChild(parameterElement);
		}

		// The three single resources are always written with zFolder="true", whatever the flags on
		// resourceSysin and the others.
		if (Verification.isNonBlank(dsNameSysin)) {
			resourceElement = document.createElement("resource"); //$NON-NLS-1$
			resourceElement.setAttribute("name", "SYSIN"); //$NON-NLS-1$ //$NON-NLS-2$
			resourceElement.setAttribute("zFolder", "true"); //$NON-NLS-1$ //$NON-NLS-2$
			resourceElement.setTextContent(dsNameSysin);
			translatorElement.appendChild(resourceElement);
		}
		if (Verification.isNonBlank(dsNameSyslin)) {
			resourceElement = document.createElement("resource"); //$NON-NLS-1$
			resourceElement.setAttribute("name", "SYSLIN"); //$NON-NLS-1$ //$NON-NLS-2$
			resourceElement.setAttribute("zFolder", "true"); //$NON-NLS-1$ //$NON-NLS-2$
			resourceElement.setTextContent(dsNameSyslin);
			translatorElement.appendChild(resourceElement);
		}
		if (Verification.isNonBlank(dsNameSysprint)) {
			resourceElement = document.createElement("resource"); //$NON-NLS-1$
			resourceElement.setAttribute("name", "SYSPRINT"); //$NON-NLS-1$ //$NON-NLS-2$
			resourceElement.setAttribute("zFolder", "true"); //$NON-NLS-1$ //$NON-NLS-2$
			resourceElement.setTextContent(dsNameSysprint);
			translatorElement.appendChild(resourceElement);
		}

		// An empty list produces no libraries element at all. Each resource inside a library takes
		// its zFolder attribute from its own dataset.
		if (Verification.isNonEmpty(resourceSyslib)) {
			librariesElement = document.createElement("libraries"); //$NON-NLS-1$
			librariesElement.setAttribute("name", "SYSLIB"); //$NON-NLS-1$ //$NON-NLS-2$
			translatorElement.appendChild(librariesElement);

			for (IImporterDataset dataset : resourceSyslib) {
				resourceElement = document.createElement("resource"); //$NON-NLS-1$
				resourceElement.setAttribute("zFolder", Boolean.toString(dataset.iszFolder())); //$NON-NLS-1$
				resourceElement.setTextContent(dataset.getDataset());
				librariesElement.appendChild(resourceElement);
			}
		}

		if (Verification.isNonEmpty(resourceTasklib)) {
			librariesElement = document.createElement("libraries"); //$NON-NLS-1$
			librariesElement.setAttribute("name", "TASKLIB"); //$NON-NLS-1$ //$NON-NLS-2$
			translatorElement.appendChild(librariesElement);

			for (IImporterDataset dataset : resourceTasklib) {
				resourceElement = document.createElement("resource"); //$NON-NLS-1$
				resourceElement.setAttribute("zFolder", Boolean.toString(dataset.iszFolder())); //$NON-NLS-1$
				resourceElement.setTextContent(dataset.getDataset());
				librariesElement.appendChild(resourceElement);
			}
		}
	}

	@Override
	public void createDocumentOptionsAdditional(Document document, Element translatorElement, IImporterBuildOptions buildOptions) {
	// NOOP
	}

	@Override
	public final void createTokenListStep(IImporterLanguage language, List<IImporterToken> tokens, StringBuilder languageAttributes) {
	// NOOP
	}

	@Override
	public void createConditionAttributeAdditional(StringBuilder conditionAttributes, IImporterBuildOptions buildOptions) {
	// NOOP
	}

	/**
	 * Appends to the builder the caller passes in, and the token takes the builder's whole text,
	 * including anything placed there before this call. With initDefault values it adds
	 * SYSIN="COB", SYSLIN="OBJ" and SYSPRINT="PRT.COB".
	 */
	@Override
	public final void createTokenListStepResource(IImporterLanguage language, List<IImporterToken> tokens, StringBuilder resourceAttributes) {

		if (Verification.isNonBlank(dsNameSysin)) {
			appendAttribute(resourceAttributes, String.format(" SYSIN=\"%s\"", dsNameSysin)); //$NON-NLS-1$
		}

		if (Verification.isNonBlank(dsNameSyslin)) {
			appendAttribute(resourceAttributes, String.format(" SYSLIN=\"%s\"", dsNameSyslin)); //$NON-NLS-1$
		}

		if (Verification.isNonBlank(dsNameSysprint)) {
			appendAttribute(resourceAttributes, String.format(" SYSPRINT=\"%s\"", dsNameSysprint)); //$NON-NLS-1$
		}

		tokens.add(new ImporterToken("@ATTRIBUTES_COB_RESOURCE@", resourceAttributes.toString())); //$NON-NLS-1$

		// The SYSLIB and TASKLIB tokens are added even when the lists are empty; the inherited
		// helpers decide what an empty list yields.
		tokens.add(createResourceSyslibElement(language, "@RESOURCE_COB_SYSLIB@", "<dsn.syslib>", "</dsn.syslib>", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				resourceSyslib));

		tokens.add(createResourceTasklibElement(language, "@RESOURCE_COB_TASKLIB@", "<dsn.tasklib>", "</dsn.tasklib>", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				resourceTasklib));
	}

	/**
	 * Follows the same pattern as the resource method: options that are not null or blank are
	 * appended in the same order as the XML parameters, then one attributes token and the library
	 * tokens are added.
	 */
	@Override
	public final void createTokenListStepTranslator(IImporterLanguage language, List<IImporterToken> tokens,
			StringBuilder translatorAttributes) {

		if (Verification.isNonNull(optionDynam)) {
			// The attribute name here is variable.COBDYNAM, while the XML parameter and the
			// constructor both use COBADYNAM.
			appendAttribute(translatorAttributes, String.format(" variable.COBDYNAM=\"%s\"", optionDynam.toString())); //$NON-NLS-1$
		}
		if (Verification.isNonBlank(optionOther)) {
			appendAttribute(translatorAttributes, String.format(" variable.COBOTHER=\"%s\"", optionOther)); //$NON-NLS-1$
		}
		if (Verification.isNonNull(optionRent)) {
			appendAttribute(translatorAttributes, String.format(" variable.COBRENT=\"%s\"", optionRent.toString())); //$NON-NLS-1$
		}
		if (Verification.isNonNull(optionSql)) {
			appendAttribute(translatorAttributes, String.format(" variable.COBSQL=\"%s\"", optionSql.toString())); //$NON-NLS-1$
		}

		// Taken after all appends, so the token holds every attribute added above.
		tokens.add(new ImporterToken("@ATTRIBUTES_COB_TRANSLATOR@", translatorAttributes.toString())); //$NON-NLS-1$

		createTranslatorSyslibElement(language, tokens, resourceSyslib);

		// The two patterns use positional arguments supplied by the helper; %2$02d pads the second
		// to two digits, so an index of 1 prints as DSN01.
		createTranslatorTasklibElement(language, tokens, "@TRANSLATOR_COB_TASKLIB@", //$NON-NLS-1$
				"<alloc.tasklib>", "</alloc.tasklib>", //$NON-NLS-1$ //$NON-NLS-2$
				"%1$s.Resource.%3$s.TASKLIB", "%1$s.Resource.%3$s.TASKLIB.DSN%2$02d", resourceTasklib); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public void createTranslatorSyslibElementAdditional(IImporterLanguage language, List<IImporterToken> tokens,
			List<IImporterDataset> datasets) {
	// NOOP
	}

	@Override
	public final IImporterVariables.CobRent getOptionRent() {
		return optionRent;
	}

	public final void setOptionRent(IImporterVariables.CobRent optionRent) {
		this.optionRent = optionRent;
	}

	public final String getOptionOther() {
		return optionOther;
	}

	public final void setOptionOther(String optionOther) {
		this.optionOther = optionOther;
	}

	@Override
	public final IImporterVariables.CobDynam getOptionDynam() {
		return optionDynam;
	}

	public final void setOptionDynam(IImporterVariables.CobDynam optionDynam) {
		this.optionDynam = optionDynam;
	}

	@Override
	public final IImporterVariables.CobSql getOptionSql() {
		return optionSql;
	}

	public final void setOptionSql(IImporterVariables.CobSql optionSql) {
		this.optionSql = optionSql;
	}

	public final String getDsNameSysin() {
		return dsNameSysin;
	}

	public final void setDsNameSysin(String dsNameSysin) {
		this.dsNameSysin = dsNameSysin;
	}

	public final String getDsNameSyslin() {
		return dsNameSyslin;
	}

	public final void setDsNameSyslin(String dsNameSyslin) {
		this.dsNameSyslin = dsNameSyslin;
	}

	public final String getDsNameSysprint() {
		return dsNameSysprint;
	}

	public final void setDsNameSysprint(String dsNameSysprint) {
		this.dsNameSysprint = dsNameSysprint;
	}

	/**
	 * Returns the field itself, not a copy; init(IImporterParserStep) relies on this when it
	 * passes the list to getDefaultDatasets.
	 */
	public final List<IImporterDataset> getResourceSyslib() {
		return resourceSyslib;
	}

	public final IImporterDataset getResourceSysin() {
		return resourceSysin;
	}

	public final void setResourceSysin(IImporterDataset resourceSysin) {
		this.resourceSysin = resourceSysin;
	}

	public final IImporterDataset getResourceSyslin() {
		return resourceSyslin;
	}

	public final void setResourceSyslin(IImporterDataset resourceSyslin) {
		this.resourceSyslin = resourceSyslin;
	}

	public final IImporterDataset getResourceSysprint() {
		return resourceSysprint;
	}

	public final void setResourceSysprint(IImporterDataset resourceSysprint) {
		this.resourceSysprint = resourceSysprint;
	}

	public final void setResourceSyslib(List<IImporterDataset> resourceSyslib) {
		this.resourceSyslib = resourceSyslib;
	}

	/**
	 * Also returns the live list, which init(IImporterParserStep) fills with both STEPLIB and
	 * TASKLIB entries.
	 */
	public final List<IImporterDataset> getResourceTasklib() {
		return resourceTasklib;
	}

	public final void setResourceTasklib(List<IImporterDataset> resourceTasklib) {
		this.resourceTasklib = resourceTasklib;
	}

	@Override
	public final int getMaxRc() {
		return maxRc;
	}

	public final void setMaxRc(int maxRc) {
		this.maxRc = maxRc;
	}

	/**
	 * Builds a new map on each call, keyed by the enums' simple class names "CobDynam", "CobRent"
	 * and "CobSql". Each function reads the option from the step it is given, not from this
	 * object. It pairs the enum's full label list with the index of the selected value, or a null
	 * index when the option is null.
	 */
	public final Map<String, Function<IImporterStepCob, IImporterVariables.VariableParam>> getAllParameters() {
		Map<String, Function<IImporterStepCob, IImporterVariables.VariableParam>> functionsMap = new HashMap<>();
		functionsMap.put(IImporterVariables.CobDynam.class.getSimpleName(), (step) -> {
			IImporterVariables.CobDynam option = step.getOptionDynam();
			return new IImporterVariables.VariableParam(IImporterVariables.CobDynam.getProps().getLabels(),
					(option == null) ? null : IImporterVariables.CobDynam.getProps().getIndex(option));
		});
		functionsMap.put(IImporterVariables.CobRent.class.getSimpleName(), (step) -> {
			IImporterVariables.CobRent option = step.getOptionRent();
			return new IImporterVariables.VariableParam(IImporterVariables.CobRent.getProps().getLabels(),
					(option == null) ? null : IImporterVariables.CobRent.getProps().getIndex(option));
		});
		functionsMap.put(IImporterVariables.CobSql.class.getSimpleName(), (step) -> {
			IImporterVariables.CobSql option = step.getOptionSql();
			return new IImporterVariables.VariableParam(IImporterVariables.CobSql.getProps().getLabels(),
					(option == null) ? null : IImporterVariables.CobSql.getProps().getIndex(option));
		});
		return functionsMap;
	}
}
