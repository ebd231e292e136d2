/*
 * Turns the settings of an SLD translator step into a system definition element and into build
 * template tokens. The state is the SLDOTHER option, the SLDLOGIC and SYSADATA resources, the
 * TASKLIB dataset list and a maximum return code. It is filled in one of three ways: the language
 * constructor reads an existing translator named SLD, init(step) reads a step parsed from JCL, and
 * initDefault() sets fixed defaults. createDocumentStep writes that state back as a translator
 * element using the same names, and the two createTokenListStep methods put it into template
 * tokens.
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
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterOption;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterParameter;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterParserStep;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterResource;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterStepSld;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterToken;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterTranslator;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BuilderStepSld extends ImporterStep implements IImporterStepSld {
	
	protected String							optionOther;
	protected String							resourceSldlogic;
	protected String							resourceSysadata;
	/**
	 * Only init(step) and setMaxRc set this; init() and initDefault() leave it alone, so a new
	 * instance reports 0.
	 */
	protected int								maxRc;
	/**
	 * Datasets written under the TASKLIB library. Each keeps its own zFolder flag, unlike
	 * SLDLOGIC, which is always written as a z resource.
	 */
	protected List<IImporterDataset>			resourceTasklib;
	
	public BuilderStepSld() {
		super();
	}
	
	/**
	 * Copies state from the language's translators named SLD, if there are any; with none, nothing
	 * here is set. Option, parameter, resource and library names are matched exactly, case
	 * included.
	 */
	public BuilderStepSld(IImporterLanguage imported) {
		super(imported);
		
		for (IImporterTranslator translator:imported.getTranslators()) {
			if (translator.getName().equals("SLD")) {
				// Each matching translator replaces the build options with a fresh object whose id
				// is the title-cased SLD. Each known option then copies both its state and its
				// enabled flag.
				buildOptions = new BuilderBuildOptions(StringUtil.toTitle("SLD"));
				for (IImporterOption option:translator.getOptions()) {
					if (option.getName().equals("compile")) {
						buildOptions.setCompile(option.getState());
						buildOptions.setCompileEnabled(option.getEnabled());
					} else if (option.getName().equals("initial")) {
						buildOptions.setInitial(option.getState());
						buildOptions.setInitialEnabled(option.getEnabled());
					} else if (option.getName().equals("library")) {
						buildOptions.setLibrary(option.getState());
						buildOptions.setLibraryEnabled(option.getEnabled());
					} else if (option.getName().equals("refresh")) {
						buildOptions.setRefresh(option.getState());
						buildOptions.setRefreshEnabled(option.getEnabled());
					} if (option.getName().equals("service")) {
						buildOptions.setService(option.getState());
						buildOptions.setServiceEnabled(option.getEnabled());
					} if (option.getName().equals("testing")) {
						buildOptions.setTesting(option.getState());
						buildOptions.setTestingEnabled(option.getEnabled());
					}
				}
				for (IImporterParameter parameter:translator.getParameters()) {
					if (parameter.getName().equals("SLDOTHER")) {
						setOptionOther(parameter.getValue());
					}
				}
				// The two names are checked independently, and a resource with any other name is
				// ignored.
				for (IImporterResource resource:translator.getResources()) {
					if (resource.getName().equals("SLDLOGIC")) {
						setResourceSldlogic(resource.getValue());
					}
					if (resource.getName().equals("SYSADATA")) {
						setResourceSysadata(resource.getValue());
					}
				}
				for (IImporterLibrary library:translator.getLibraries()) {
					if (library.getName().equals("TASKLIB")) {
						// A fresh list is made for each TASKLIB library, so the field ends with
						// the resources of the last one. Each resource becomes a dataset that the
						// two-argument constructor marks as existing.
						resourceTasklib = new ArrayList<IImporterDataset>();
						for (IImporterResource resource:library.getResources()) {
							IImporterDataset dataset = new ImporterDataset(resource.getValue(), resource.iszFolder());
							resourceTasklib.add(dataset);
						}
					}
				}
			}
		}
	}

	@Override
	public void init() {
		optionOther = "";
		resourceSldlogic = "";
		resourceSysadata = "";
		resourceTasklib = new ArrayList<IImporterDataset>();
		buildOptions = new BuilderBuildOptions("SldLogic");
		stepName = "SldLogic";
	}
	
	@Override
	public final void init(IImporterParserStep step) {
		// Resets the string fields, the tasklib list, the build options and the step name before
		// the parsed step overrides them; maxRc is not reset here.
		init();
		
		// SLDOTHER comes from the step's PARM values, handed over together with the inherited
		// variables.
		setOptionOther(getDefaultOtherParameters(step.getParmParameters(), variables));
		// DD lists are looked up by DD name, and the current value, empty after init(), is passed
		// as the second argument.
		setResourceSldlogic(getDefaultDataset(step.getDatasets().get("SLDLOGIC"), getResourceSldlogic()));
		setResourceSysadata(getDefaultDataset(step.getDatasets().get("SYSADATA"), getResourceSysadata()));
		
		// pull the tasklibs from the JCL
		getDefaultDatasets(step.getDatasets().get("STEPLIB"), getResourceTasklib());
		// Both calls receive the one list that init() just created rather than assigning a result,
		// so whatever they gather from STEPLIB and TASKLIB shares that list.
		getDefaultDatasets(step.getDatasets().get("TASKLIB"), getResourceTasklib());
		
		getBuildOptions().setId(StringUtil.toTitle(step.getName()));
		setStepName(step.getName());
		// When the step comes from ImporterJclParser, this value is derived from the COND tests of
		// later steps.
		setMaxRc(step.getMaxRc());
	}
	
	@Override
	public void initDefault() {
		optionOther = "";
		resourceSldlogic = "SLD";
		// The && prefix is the JCL form of a temporary dataset name. SLD.LOAD is added as a non-z
		// dataset marked existing.
		resourceSysadata = "&&ADATA";
		resourceTasklib = new ArrayList<IImporterDataset>();
		resourceTasklib.add(new ImporterDataset("SLD.LOAD", false));
		buildOptions = new BuilderBuildOptions("SldLogic");
		stepName = "SldLogic";
	}
	
	@Override
	public final String getId() {
		return "SLD";
	}

	@Override
	public final String getName(String languageId) {
		// For example, languageId COB gives COB.Translator.SLD.
		return String.format("%1$s.Translator.SLD", languageId);
	}
	
	/**
	 * Appends one translator element named SLD under the language element and fills it in a fixed
	 * order: options, the SLDOTHER parameter, the SLDLOGIC and SYSADATA resources, then the
	 * TASKLIB libraries. A blank string or an empty list produces no child element, so after
	 * init() alone only the translator element and whatever the options produce are written.
	 */
	@Override
	public final void createDocumentStep(Document document, Element languageElement) {
		Element translatorElement = null;
		Element librariesElement = null;
		Element parameterElement = null;
		Element resourceElement = null;
		
		translatorElement = document.createElement("translator");
		translatorElement.setAttribute("name",getId());
		languageElement.appendChild(translatorElement);
		
		if (Verification.isNonNull(buildOptions)) {
			createDocumentOptions(document, translatorElement, buildOptions);
		}
		
		if (Verification.isNonBlank(optionOther)) {
			parameterElement = document.createElement("parameter");
			parameterElement.setAttribute("name", "SLDOTHER");
			parameterElement.setTextContent(optionOther);
			translatorElement.appendChild(parameterElement);
		}
		
		if (Verification.isNonBlank(resourceSldlogic)) {
			resourceElement = document.createElement("resource");
			resourceElement.setAttribute("name", "SLDLOGIC");
			resourceElement.setAttribute("zFolder", "true"); // z Resource
			resourceElement.setTextContent(resourceSldlogic);
			translatorElement.appendChild(resourceElement);
		}
		
		// Unlike SLDLOGIC, this resource gets no zFolder attribute.
		if (Verification.isNonBlank(resourceSysadata)) {
			resourceElement = document.createElement("resource");
			resourceElement.setAttribute("name", "SYSADATA");
			resourceElement.setTextContent(resourceSysadata);
			translatorElement.appendChild(resourceElement);
		}
		
		if (Verification.isNonEmpty(resourceTasklib)) {
			librariesElement = document.createElement("libraries");
			librariesElement.setAttribute("name", "TASKLIB");
			translatorElement.appendChild(librariesElement);
			
			// Each dataset becomes a resource element without a name, in list order, carrying its
			// own zFolder flag.
			for (IImporterDataset dataset : resourceTasklib) {
				resourceElement = document.createElement("resource");
				resourceElement.setAttribute("zFolder", Boolean.toString(dataset.iszFolder()));
				resourceElement.setTextContent(dataset.getDataset());
				librariesElement.appendChild(resourceElement);
			}
		}
	}

	/**
	 * This hook and the other empty ones below mean SLD adds no extra option elements, language
	 * tokens, condition attributes or syslib entries.
	 */
	@Override
	public void createDocumentOptionsAdditional(Document document, Element translatorElement, IImporterBuildOptions buildOptions) {
	}

	@Override
	public final void createTokenListStep(IImporterLanguage language, List<IImporterToken> tokens, StringBuilder languageAttributes) {
	}

	@Override
	public void createConditionAttributeAdditional(StringBuilder conditionAttributes, IImporterBuildOptions buildOptions) {
	}
	
	/**
	 * Adds the SLDLOGIC and SYSADATA attributes to the caller's builder, then stores the builder's
	 * whole text, including anything already in it, as the SLD resource token. For example, the
	 * values SLD and &&ADATA make appendAttribute receive SLDLOGIC="SLD" and then
	 * SYSADATA="&&ADATA", each with a leading space. The tasklib datasets go into a separate token
	 * wrapped in dsn.tasklib tags.
	 */
	@Override
	public final void createTokenListStepResource(IImporterLanguage language, List<IImporterToken> tokens, StringBuilder resourceAttributes) {
		String base = null;
		if (Verification.isNonBlank(resourceSldlogic)) {
			base = String.format(" SLDLOGIC=\"%s\"", resourceSldlogic);
			appendAttribute(resourceAttributes, base);
		}
		if (Verification.isNonBlank(resourceSysadata)) {
			base = String.format(" SYSADATA=\"%s\"", resourceSysadata);
			appendAttribute(resourceAttributes, base);
		}
		tokens.add(new ImporterToken("@ATTRIBUTES_SLD_RESOURCE@", resourceAttributes.toString()));
		
		tokens.add(createResourceTasklibElement(language, "@RESOURCE_SLD_TASKLIB@", 
				"<dsn.tasklib>", "</dsn.tasklib>", this.resourceTasklib));
	}
	
	/**
	 * Follows the same pattern for the translator: only SLDOTHER is added, under the variable.
	 * prefix, before the builder text becomes the translator token.
	 */
	@Override
	public final void createTokenListStepTranslator(IImporterLanguage language, List<IImporterToken> tokens, StringBuilder translatorAttributes) {
		String base = null;		
		if (Verification.isNonBlank(optionOther)) {
			base = String.format(" variable.SLDOTHER=\"%s\"", optionOther);
			appendAttribute(translatorAttributes, base);
		}
		tokens.add(new ImporterToken("@ATTRIBUTES_SLD_TRANSLATOR@", translatorAttributes.toString()));
		
		// The name patterns use positional arguments, and the second is a number padded to two
		// digits, so 3 gives DSN03.
		createTranslatorTasklibElement(language, tokens, "@TRANSLATOR_SLD_TASKLIB@", 
				"<alloc.tasklib>", "</alloc.tasklib>", 
				"%1$s.Resource.%3$s.TASKLIB", "%1$s.Resource.%3$s.TASKLIB.DSN%2$02d", 
				this.resourceTasklib);
	}

	@Override
	public void createTranslatorSyslibElementAdditional(IImporterLanguage language, List<IImporterToken> tokens, List<IImporterDataset> datasets) {
	}
	
	public final String getOptionOther() {
		return optionOther;
	}

	public final void setOptionOther(String optionOther) {
		this.optionOther = optionOther;
	}

	public final String getResourceSldlogic() {
		return resourceSldlogic;
	}

	public final void setResourceSldlogic(String resourceSldlogic) {
		this.resourceSldlogic = resourceSldlogic;
	}
	
	public final String getResourceSysadata() {
		return resourceSysadata;
	}

	public final void setResourceSysadata(String resourceSysadata) {
		this.resourceSysadata = resourceSysadata;
	}

	public final List<IImporterDataset> getResourceTasklib() {
		return resourceTasklib;
	}

	public final void setResourceTasklib(List<IImporterDataset> resourceTasklib) {
		this.resourceTasklib = resourceTasklib;
	}
	
	@Override
	public int getMaxRc() {
		return maxRc;
	}
	
	public void setMaxRc(int maxRc) {
		this.maxRc = maxRc;
	}
}
