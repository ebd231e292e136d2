/*
 * Builds the IRX step of a language definition, which runs a REXX exec from a SYSEXEC data set
 * with optional TASKLIB libraries, and turns it into a DOM translator element and a list of
 * replacement tokens. State comes from the constructor, which reads IRX translators of an imported
 * language, from init(IImporterParserStep) for a parsed step, or from init() and initDefault() for
 * the RexxExec step. The fields for the other-options text, SYSEXEC name and resource, TASKLIB
 * list, build options and step name are filled by those paths and read later by createDocumentStep
 * and the createTokenList methods. The kept parser step adds the step's non-standard DDs to the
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
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterStepIrx;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterToken;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterTranslator;
import com.ibm.team.enterprise.systemdefinition.common.model.IResourceDefinition;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BuilderStepIrx extends ImporterStep implements IImporterStepIrx {
	
	/**
	 * IRXOTHER text; when it is blank, no parameter element and no variable attribute are
	 * produced.
	 */
	private String optionOther;
	/**
	 * SYSEXEC data set name as written to the document and to the resource attributes; blank means
	 * neither is produced.
	 */
	private String dsNameSysexec;
	/**
	 * Set only by init(IImporterParserStep) from the step's SYSEXEC entry; the document and token
	 * methods here use dsNameSysexec instead.
	 */
	private IImporterDataset resourceSysexec;
	private List<IImporterDataset> resourceTasklib;
	/**
	 * Null until init(IImporterParserStep) runs, and while it is null the extra DD handling in the
	 * token methods is skipped.
	 */
	private IImporterParserStep step;
	private int maxRc;
	
	public BuilderStepIrx() {
	}
	
	public BuilderStepIrx(IImporterLanguage imported) {
		// Every translator named IRX is applied in turn, and buildOptions is rebuilt for each one,
		// so options, IRXOTHER, SYSEXEC and TASKLIB from a later IRX translator replace those of
		// an earlier one.
		super(imported);
		for (IImporterTranslator translator : imported.getTranslators()) {
			if (translator.getName().equals("IRX")) {            
				
				buildOptions = new BuilderBuildOptions(StringUtil.toTitle("IRX"));
				
				// handle options
				for (IImporterOption option : translator.getOptions()) {
					// Each of the six known option names copies both its state and its enabled
					// flag into the matching build option; any other option name is ignored.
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
					} else if (option.getName().equals("service")) {
						buildOptions.setService(option.getState());
						buildOptions.setServiceEnabled(option.getEnabled());
					} else if (option.getName().equals("testing")) {
						buildOptions.setTesting(option.getState());
						buildOptions.setTestingEnabled(option.getEnabled());
					}
				}
				
				// handle parameters
				for (IImporterParameter parameter : translator.getParameters()) {
					// If several IRXOTHER parameters appear, the last value wins.
					if (parameter.getName().equals("IRXOTHER")) {
						setOptionOther(parameter.getValue());
					}
				}
				
				// handle resources
				for (IImporterResource resource : translator.getResources()) {
					// Only the name of a SYSEXEC resource is kept; its zFolder flag is not stored
					// here.
					if (resource.getName().equals("SYSEXEC")) {
						setDsNameSysexec(resource.getValue());	
					}
				}
				
				// handle libraries
				for (IImporterLibrary library : translator.getLibraries()) {
					if (library.getName().equals("TASKLIB")) {
						// A new list is made for each TASKLIB library, so only the last one's
						// resources remain.
						resourceTasklib = new ArrayList<IImporterDataset>();
						for (IImporterResource resource : library.getResources()) {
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
		/* Initialize the IRX language step builder. */
		optionOther = "";
		// An empty SYSEXEC name here is what init(IImporterParserStep) passes as the fallback when
		// the step has no SYSEXEC entry.
		dsNameSysexec = "";
		resourceTasklib = new ArrayList<IImporterDataset>();
		buildOptions = new BuilderBuildOptions("RexxExec");
		stepName = "RexxExec";
	}

	@Override
	public final void init(final IImporterParserStep step) {

		/* Initialize the IRX language step builder. */
		init();
		
		/* Initialize the OTHER parameters. */
		this.setOptionOther(this.getDefaultOtherParameters(step.getParmParameters(), variables));
		
		/* Initialize the data set and data set resources. */
		this.setDsNameSysexec(this.getDefaultDataset(step.getDatasets().get("SYSEXEC"), this.getDsNameSysexec()));
		// The SYSEXEC name and the SYSEXEC resource are both taken from the same step entry.
		this.setResourceSysexec(this.getDefaultResource(step.getDatasets().get("SYSEXEC")));
		// STEPLIB and TASKLIB are both given the same TASKLIB list, STEPLIB first; no separate
		// STEPLIB list is kept.
		this.getDefaultDatasets(step.getDatasets().get("STEPLIB"), this.getResourceTasklib());
		this.getDefaultDatasets(step.getDatasets().get("TASKLIB"), this.getResourceTasklib());

		/* Initialize build options. */
		this.getBuildOptions().setId(StringUtil.toTitle(step.getName()));
		// stepName keeps the raw step name while the build options id gets the title-cased form.
		this.setStepName(step.getName());
		setMaxRc(step.getMaxRc());
		
		/* Keep the parser step for token creation. */
		this.step = step;

		/* A SYSEXEC data set is treated as a zFolder resource. */
		if (this.getResourceSysexec().iszDataset()) {
			// getResourceSysexec() is dereferenced without a check, so this path needs
			// getDefaultResource to return an object. The resource's definition also gets usage
			// type 0 along with the zFolder flag.
			this.getResourceSysexec().setzFolder(true);
			this.getResourceSysexec().getDsdef().setUsageType(0);
		}
	}

	@Override
	public void initDefault() {
		/* Initialize the IRX language step builder. */
		optionOther = "";
		// Unlike init(), this supplies a fixed SYSEXEC name and one fixed TASKLIB data set marked
		// as not a zFolder.
		dsNameSysexec = "BLZ.SBLZEXEC";
		resourceTasklib = new ArrayList<IImporterDataset>();
		resourceTasklib.add(new ImporterDataset("SYS1.LPALIB", false));
		buildOptions = new BuilderBuildOptions("RexxExec");
		stepName = "RexxExec";
	}

	@Override
	public final String getId() {
		return "IRX";
	}

	@Override
	public final String getName(String languageId) {
		// For language id REXX and step name RexxExec this gives REXX.Translator.IRX.RexxExec.
		return String.format("%1$s.Translator.IRX.%2$s", languageId, this.getStepName());
	}

	/**
	 * Writes the IRXOTHER parameter, the SYSEXEC resource and the TASKLIB library under the same
	 * names the constructor reads, so the output can be read back through that constructor.
	 */
	@Override
	public final void createDocumentStep(Document document, Element languageElement) {
		Element translatorElement = null;
		Element librariesElement = null;
		Element parameterElement = null;
		Element resourceElement = null;
		
		translatorElement = document.createElement("translator");
		translatorElement.setAttribute("name", "IRX");
		languageElement.appendChild(translatorElement);

		if (Verification.isNonNull(buildOptions)) {
			createDocumentOptions(document, translatorElement, buildOptions);
		}
		
		if (Verification.isNonBlank(optionOther)) {
			parameterElement = document.createElement("parameter");
			parameterElement.setAttribute("name", "IRXOTHER");
			parameterElement.setTextContent(optionOther);
			translatorElement.appendChild(parameterElement);
		}
		
		if (Verification.isNonBlank(dsNameSysexec)) {
			resourceElement = document.createElement("resource");
			resourceElement.setAttribute("name", "SYSEXEC");
			// The SYSEXEC resource is written from dsNameSysexec alone, with zFolder fixed to
			// false; resourceSysexec is not consulted.
			resourceElement.setAttribute("zFolder", "false");
			resourceElement.setTextContent(dsNameSysexec);
			translatorElement.appendChild(resourceElement);
		}

		// When the TASKLIB list is empty, no libraries element is written.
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
	public final void createTokenListStepResource(IImporterLanguage language, List<IImporterToken> tokens,
			StringBuilder resourceAttributes) {

		// Assign additional attributes
		if (Verification.isNonBlank(dsNameSysexec)) {
			// With dsNameSysexec A.B this appends SYSEXEC="A.B", and it must come before the
			// attributes are captured in the @ATTRIBUTES_IRX_RESOURCE@ token.
			appendAttribute(resourceAttributes, String.format(" SYSEXEC=\"%s\"",
					dsNameSysexec));
		}
		
		// Assign common tokens
		tokens.add(new ImporterToken("@ATTRIBUTES_IRX_RESOURCE@", resourceAttributes.toString(), this));
		
		/* Create element for extended resources in step if they exist; it is empty when there are none. */
		Set<IResourceDefinition> dsdefs = new HashSet<IResourceDefinition>();
		if (step != null) {
			for (String dd : step.getDatasets().keySet()) {
				// DDs in the shared resources set, such as the SYSEXEC entry handled above, and
				// DDs without a data set in the step are skipped.
				if (!IImporterStepIrx.resources.contains(dd) && step.hasDataset(dd)) {
					IResourceDefinition dsdef = step.getDataset(dd).getDsdef();
					// Renames the resource definition in place. For language REXX, DD SYSUT1 and
					// step RexxExec the name is REXX.Resource.IRX.RexxExec.SYSUT1, which matches
					// the OTHERDD pattern used in createTokenListStepTranslator.
					dsdef.setName(String.format("%1$s.Resource.%3$s.%4$s.%2$s", language.getId(), dd, getId(), getStepName()));
					dsdefs.add(dsdef);
				}
			}
		}
		tokens.add(createResourceOtherDSElement("@RESOURCE_IRX_OTHERDS@", 
				"<dsn.otherds>", "</dsn.otherds>", dsdefs, this));
		tokens.add(createResourceTasklibElement(language, "@RESOURCE_IRX_TASKLIB@",
				"<dsn.tasklib>", "</dsn.tasklib>", this.resourceTasklib, this));
	}

	@Override
	public final void createTokenListStepTranslator(IImporterLanguage language, List<IImporterToken> tokens, StringBuilder translatorAttributes) {

		// Assign additional attributes
		if (Verification.isNonBlank(optionOther)) {
			// With optionOther X this appends variable.IRXOTHER="X" to the attributes captured in
			// the token below.
			appendAttribute(
					translatorAttributes, 
					String.format(" variable.IRXOTHER=\"%s\"",
							optionOther));
		}

		// Assign common tokens
		tokens.add(new ImporterToken("@ATTRIBUTES_IRX_TRANSLATOR@", translatorAttributes.toString(), this));

		/* Create element for extended datasets in step if they exist; it is empty when there are none. */
		List<String> dds = new ArrayList<String>();
		if (step != null) {
			// Removals are made on a copy of the DD names, so the parser step's map stays
			// unchanged; this keeps exactly the DDs that createTokenListStepResource renames.
			dds.addAll(step.getDatasets().keySet());
			for (String dd : step.getDatasets().keySet()) {
				if (IImporterStepIrx.resources.contains(dd) || !step.hasDataset(dd)) {
					dds.remove(dd);				
				}
			}
		}
		createTranslatorOtherDDElement(language, tokens, "@TRANSLATOR_IRX_OTHERDD@",
				"<alloc.otherdd>", "</alloc.otherdd>", "%1$s.Resource.%3$s.%4$s.%2$s", dds, this);
		// TASKLIB names include the step name, and %2$02d pads the data set number to two digits,
		// so 3 becomes DSN03.
		createTranslatorTasklibElement(language, tokens, "@TRANSLATOR_IRX_TASKLIB@",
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

	public final String getDsNameSysexec() {
		return dsNameSysexec;
	}

	public final void setDsNameSysexec(String dsNameSysexec) {
		this.dsNameSysexec = dsNameSysexec;
	}

	public final IImporterDataset getResourceSysexec() {
		return resourceSysexec;
	}

	public final void setResourceSysexec(IImporterDataset resourceSysexec) {
		this.resourceSysexec = resourceSysexec;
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
