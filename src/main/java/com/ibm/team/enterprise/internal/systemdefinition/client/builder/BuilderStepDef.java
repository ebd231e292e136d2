/*
 * Builds the DEF translator step of a language definition and turns it into two kinds of output: a
 * DOM translator element and a list of replacement tokens. Its state can come from three places.
 * The constructor reads the DEF translators of an already imported language,
 * init(IImporterParserStep) reads a parsed step, and init() or initDefault() reset it to the
 * Default step. The fields optionOther, resourceTasklib, buildOptions and stepName are shared by
 * all of these and are read later by createDocumentStep and the createTokenList methods. Only the
 * parser step kept by init(IImporterParserStep) lets the token methods add the step's extra data
 * sets.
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
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterStepDef;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterToken;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterTranslator;
import com.ibm.team.enterprise.systemdefinition.common.model.IResourceDefinition;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BuilderStepDef extends ImporterStep implements IImporterStepDef {
	
	/**
	 * Free-form DEFOTHER text; when it is blank, no parameter element and no variable attribute
	 * are written.
	 */
	private String optionOther;
	/**
	 * TASKLIB data sets in order. On the constructor path the whole list is replaced for each
	 * TASKLIB library found, while init(IImporterParserStep) fills the list that init() has just
	 * created.
	 */
	private List<IImporterDataset> resourceTasklib;
	/**
	 * Set only by init(IImporterParserStep). While it is null, the token methods skip the step's
	 * extra DDs and pass empty collections.
	 */
	private IImporterParserStep step;
	private int maxRc;
	
	public BuilderStepDef() {
	}
	
	/**
	 * Only the DEF translators of the imported language are folded in, so a later DEF
	 * translator's DEFOTHER or TASKLIB replaces an earlier one's.
	 */
	public BuilderStepDef(IImporterLanguage imported) {
		super(imported);
		imported.getTranslators().stream()
			.filter(translator -> "DEF".equals(translator.getName()))
			.forEach(this::handleTranslator);
	}
	
	/**
	 * Options, parameters, resources and libraries are applied in that order; options go through
	 * the inherited addOptions.
	 */
	private void handleTranslator(IImporterTranslator translator) {
		addOptions(translator.getOptions());
		addParameters(translator.getParameters());
		addResources(translator.getResources());
		addLibraries(translator.getLibraries());
	}

	/**
	 * Only parameters named exactly DEFOTHER are kept, so if several appear, the last value wins.
	 */
	private void addParameters(List<IImporterParameter> parameters) {
		for (IImporterParameter parameter : parameters) {
			if (parameter.getName().equals("DEFOTHER")) {
				setOptionOther(parameter.getValue());
			}
		}
	}

	private void addResources(List<IImporterResource> resources) {
	}

	/**
	 * Each TASKLIB library starts a fresh list, so with two such libraries only the second one's
	 * resources remain; each resource keeps its zFolder flag.
	 */
	private void addLibraries(List<IImporterLibrary> libraries) {
		for (IImporterLibrary library : libraries) {
			if (library.getName().equals("TASKLIB")) {
				resourceTasklib = new ArrayList<IImporterDataset>();
				for (IImporterResource resource : library.getResources()) {
					IImporterDataset dataset = new ImporterDataset(resource.getValue(), resource.iszFolder());
					resourceTasklib.add(dataset);
				}
			}
		}
	}

	/**
	 * Resets to the Default step with an empty DEFOTHER and an empty TASKLIB list.
	 * init(IImporterParserStep) relies on this running first, so that buildOptions exists before
	 * its id is set and the TASKLIB list starts empty.
	 */
	@Override
	public void init() {
		/* Initialize the Default language step builder. */
		optionOther = "";
		resourceTasklib = new ArrayList<IImporterDataset>();
		buildOptions = new BuilderBuildOptions("Default");
		stepName = "Default";
	}

	@Override
	public final void init(final IImporterParserStep step) {

		/* Initialize the Default language step builder. */
		init();
		
		/* Initialize the OTHER parameters. */
		this.setOptionOther(this.getDefaultOtherParameters(step.getParmParameters(), variables));
		
		/* Initialize the data set resources. */
		this.getDefaultDatasets(step.getDatasets().get("STEPLIB"), this.getResourceTasklib());
		// STEPLIB and TASKLIB are both given the same TASKLIB list, STEPLIB first; no separate
		// STEPLIB list is kept.
		this.getDefaultDatasets(step.getDatasets().get("TASKLIB"), this.getResourceTasklib());

		/* Initialize build options. */
		this.getBuildOptions().setId(StringUtil.toTitle(step.getName()));
		// stepName keeps the raw step name while the build options id gets the title-cased form,
		// so getName and the resource names use the step's own spelling.
		this.setStepName(step.getName());
		setMaxRc(step.getMaxRc());
		
		/* Keep the parser step for token creation. */
		this.step = step;
	}

	/**
	 * Sets the same Default values as init().
	 */
	@Override
	public void initDefault() {
		/* Initialize default value. */	
		optionOther = "";
		resourceTasklib = new ArrayList<IImporterDataset>();
		buildOptions = new BuilderBuildOptions("Default");
		stepName = "Default";
	}

	@Override
	public final String getId() {
		return "DEF";
	}

	@Override
	public final String getName(String languageId) {
		// For language id COB and step name Default this gives COB.Translator.DEF.Default.
		return String.format("%1$s.Translator.DEF.%2$s", languageId, this.getStepName());
	}

	/**
	 * Writes the same names the constructor reads, a DEFOTHER parameter and a TASKLIB libraries
	 * element, so output from here can be read back through the constructor's DEF handling.
	 */
	@Override
	public final void createDocumentStep(Document document, Element languageElement) {

		Element translatorElement = null;
		Element librariesElement = null;
		Element parameterElement = null;
		Element resourceElement = null;
		
		translatorElement = document.createElement("translator");
		translatorElement.setAttribute("name", "DEF");
		languageElement.appendChild(translatorElement);
		
		if (Verification.isNonNull(buildOptions)) {
			createDocumentOptions(document, translatorElement, buildOptions);
		}
		
		if (Verification.isNonBlank(optionOther)) {
			parameterElement = document.createElement("parameter");
			parameterElement.setAttribute("name", "DEFOTHER");
			parameterElement.setTextContent(optionOther);
			translatorElement.appendChild(parameterElement);
		}

		// When the TASKLIB list is empty, no libraries element is written at all.
		if (Verification.isNonEmpty(this.resourceTasklib)) {
			librariesElement = document.createElement("libraries");
			librariesElement.setAttribute("name", "TASKLIB");
			translatorElement.appendChild(librariesElement);
			
			for (IImporterDataset dataset : this.resourceTasklib) {
				resourceElement = document.createElement("resource");
				resourceElement.setAttribute("zFolder", Boolean.toString(dataset.iszFolder()));
				resourceElement.setTextContent(dataset.getDataset());
				librariesElement.appendChild(resourceElement);
			}
		}
	}

	@Override
	public void createDocumentOptionsAdditional(Document document, Element translatorElement, IImporterBuildOptions buildOptions) {
		/* Override by subclass. */
	}

	@Override
	public final void createTokenListStep(IImporterLanguage language, List<IImporterToken> tokens,
			StringBuilder languageAttributes) {
		
		// Assign common tokens
		tokens.add(new ImporterToken("@LANGUAGE_STEP@", this.getStepName(), this));
	}

	@Override
	public void createConditionAttributeAdditional(StringBuilder conditionAttributes, IImporterBuildOptions buildOptions) {
		/* Override by subclass. */
	}

	@Override
	public final void createTokenListStepResource(IImporterLanguage language, List<IImporterToken> tokens, StringBuilder resourceAttributes) {

		// Assign common tokens
		
		tokens.add(new ImporterToken("@ATTRIBUTES_DEF_RESOURCE@", resourceAttributes.toString(), this));
		
		/* Create element for extended resources in step if they exist; it is empty when there are none. */
		Set<IResourceDefinition> dsdefs = new HashSet<IResourceDefinition>();
		// Data sets whose DD name is in the shared resources set are left out, as are DDs the step
		// does not report as having a data set.
		if (step != null) {
			for (String dd : step.getDatasets().keySet()) {
				if (!IImporterStepDef.resources.contains(dd) && step.hasDataset(dd)) {
					IResourceDefinition dsdef = step.getDataset(dd).getDsdef();
					// Renames the step's resource definition in place. For language COB, DD SYSUT1
					// and step Default the name is COB.Resource.DEF.Default.SYSUT1, the same
					// pattern createTokenListStepTranslator uses for OTHERDD, so both sides refer
					// to one name.
					dsdef.setName(String.format("%1$s.Resource.%3$s.%4$s.%2$s", language.getId(), dd, getId(), getStepName()));
					dsdefs.add(dsdef);
				}
			}
		}
		tokens.add(createResourceOtherDSElement("@RESOURCE_DEF_OTHERDS@", 
				"<dsn.otherds>", "</dsn.otherds>", dsdefs, this));
		tokens.add(createResourceTasklibElement(language, "@RESOURCE_DEF_TASKLIB@",
				"<dsn.tasklib>", "</dsn.tasklib>", this.resourceTasklib, this));
	}

	@Override
	public final void createTokenListStepTranslator(IImporterLanguage language, List<IImporterToken> tokens, StringBuilder translatorAttributes) {

		// Assign additional attributes
		if (Verification.isNonBlank(optionOther)) {
			// With optionOther X this appends variable.DEFOTHER="X", and it must happen before the
			// attributes are captured in the token below.
			appendAttribute(
					translatorAttributes, 
					String.format(" variable.DEFOTHER=\"%s\"",
							optionOther));
		}

		// Assign common tokens
		tokens.add(new ImporterToken("@ATTRIBUTES_DEF_TRANSLATOR@", translatorAttributes.toString(), this));

		/* Create element for extended datasets in step if they exist; it is empty when there are none. */
		List<String> dds = new ArrayList<String>();
		// The DD names are copied and removals are made on the copy, so the parser step's map is
		// unchanged. The filter is the inverse of the one in createTokenListStepResource.
		if (step != null) {
			dds.addAll(step.getDatasets().keySet());
			for (String dd : step.getDatasets().keySet()) {
				if (IImporterStepDef.resources.contains(dd) || !step.hasDataset(dd)) {
					dds.remove(dd);				
				}
			}
		}
		createTranslatorOtherDDElement(language, tokens, "@TRANSLATOR_DEF_OTHERDD@",
				"<alloc.otherdd>", "</alloc.otherdd>", "%1$s.Resource.%3$s.%4$s.%2$s", dds, this);
		// TASKLIB names here include the step name (%4$s); %2$02d pads the number to two digits,
		// so 3 becomes DSN03.
		createTranslatorTasklibElement(language, tokens, "@TRANSLATOR_DEF_TASKLIB@",
				"<alloc.tasklib>", "</alloc.tasklib>",
				"%1$s.Resource.%3$s.%4$s.TASKLIB", "%1$s.Resource.%3$s.%4$s.TASKLIB.DSN%2$02d", this.resourceTasklib, this);
	}

	@Override
	public void createTranslatorSyslibElementAdditional(IImporterLanguage language, List<IImporterToken> tokens, List<IImporterDataset> datasets) {
		/* Override by subclass. */
	}

	public final String getOptionOther() {
		return optionOther;
	}

	public final void setOptionOther(String optionOther) {
		this.optionOther = optionOther;
	}

	public final List<IImporterDataset> getResourceTasklib() {
		return resourceTasklib;
	}

	public final void setResourceTasklib(List<IImporterDataset> resourceTasklib) {
		this.resourceTasklib = resourceTasklib;
	}

	/**
	 * Null until init(IImporterParserStep) has run.
	 */
	public final IImporterParserStep getStep() {
		return step;
	}
	
	/**
	 * Only init(IImporterParserStep) and setMaxRc assign maxRc, so it reads 0 until one is called.
	 */
	@Override
	public int getMaxRc() {		
		return maxRc;
	}
	
	public void setMaxRc(int value) {
		maxRc = value;
	}

}
