/*
 * Holds the settings of one link-edit step: binder CALL, LET, REUS and XREF options, extra option
 * text, the SYSLIN, SYSLMOD and SYSPRINT dataset names, a TASKLIB dataset list and a maximum
 * return code. The settings come from one of three places: a translator entry of an imported
 * language (constructor), a parsed step (init with a step), or fixed defaults (initDefault). They
 * are then written out in one of two ways. createDocumentStep builds a translator XML element
 * whose names the constructor reads back. The createTokenListStep methods turn the same values
 * into attribute strings and tokens. A null option or a blank resource is left out of every
 * output.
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
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterStepLnk;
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

/**
 * Most public methods are final, so subclasses can only change init, initDefault, the empty hooks,
 * getMaxRc and setMaxRc.
 */
public class BuilderStepLnk extends ImporterStep implements IImporterStepLnk {

    /**
     * A null option means it is not written to the XML or to the translator attributes; init sets
     * all four to null.
     */
    protected IImporterVariables.BinderCall optionCall;
    protected IImporterVariables.BinderLet  optionLet;
    protected IImporterVariables.BinderReus optionReus;
    protected IImporterVariables.BinderXref optionXref;
    /**
     * Free-form extra binder text, written only when non-blank; never null after init or
     * initDefault.
     */
    protected String                        optionOther;

    /**
     * Dataset names for the three single resources; an empty string means the resource is skipped
     * in every output.
     */
    protected String                        resourceSyslin;
    protected String                        resourceSyslmod;
    protected String                        resourceSysprint;

    /**
     * Neither init nor initDefault resets this; init(IImporterParserStep) takes it from the parsed step.
     */
    protected int                           maxRc;

    /**
     * Shared list that init(IImporterParserStep) fills in place through the getter, so it must not
     * be null before those additions run.
     */
    protected List<IImporterDataset>        resourceTasklib;

    /**
     * Creates an empty step; the fields stay unset until init, initDefault or the setters give
     * them values.
     */
    public BuilderStepLnk() {
        super();
    }

    /**
     * Copies settings only from translators whose name equals "LNK". Option, parameter, resource
     * and library names that are not listed are ignored. If several translators match, each one
     * overwrites the values set by the one before it.
     */
    public BuilderStepLnk(IImporterLanguage imported) {
        super(imported);

        for (IImporterTranslator translator : imported.getTranslators()) {
            if (translator.getName().equals(getId())) {
                // A new build options object is made for each matching translator, so flags from
                // an earlier match are dropped.
                buildOptions = new BuilderBuildOptions(StringUtil.toTitle(getId()));
                for (IImporterOption option : translator.getOptions()) {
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

                for (IImporterParameter parameter : translator.getParameters()) {
                    if (parameter.getName().equals("LNKCALL")) {
                        // Parameter names are the same ones that createDocumentStep writes, so a
                        // document written by this class can be read back here.
                        setOptionCall(IImporterVariables.BinderCall.get(parameter.getValue()));
                    } else if (parameter.getName().equals("LNKLET")) {
                        setOptionLet(IImporterVariables.BinderLet.get(parameter.getValue()));
                    } else if (parameter.getName().equals("LNKOTHER")) {
                        setOptionOther(parameter.getValue());
                    } else if (parameter.getName().equals("LNKREUS")) {
                        setOptionReus(IImporterVariables.BinderReus.get(parameter.getValue()));
                    } else if (parameter.getName().equals("LNKXREF")) {
                        setOptionXref(IImporterVariables.BinderXref.get(parameter.getValue()));
                    }
                }

                for (IImporterResource resource : translator.getResources()) {
                    if (resource.getName().equals("SYSLIN")) {
                        setResourceSyslin(resource.getValue());
                    } else if (resource.getName().equals("SYSLMOD")) {
                        setResourceSyslmod(resource.getValue());
                    } else if (resource.getName().equals("SYSPRINT")) {
                        setResourceSysprint(resource.getValue());
                    }
                }

                for (IImporterLibrary library : translator.getLibraries()) {
                    if (library.getName().equals("TASKLIB")) {
                        // The list is replaced for each TASKLIB library entry, so with two such
                        // entries only the datasets of the last one are kept.
                        setResourceTasklib(new ArrayList<>());
                        for (IImporterResource resource : library.getResources()) {
                            // Each dataset keeps the zFolder flag of its resource, and
                            // createDocumentStep writes that flag back per entry.
                            IImporterDataset dataset = new ImporterDataset(resource.getValue(), resource.iszFolder());
                            getResourceTasklib().add(dataset);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void init() {
        optionCall = null;
        optionLet = null;
        optionReus = null;
        optionXref = null;
        optionOther = "";

        resourceSyslin = "";
        resourceSyslmod = "";
        resourceSysprint = "";
        resourceTasklib = new ArrayList<>();

        // Both the build options id and the step name start as "Linkedit";
        // init(IImporterParserStep) overwrites them from the parsed step.
        buildOptions = new BuilderBuildOptions("Linkedit");
        stepName = "Linkedit";
    }

    @Override
    public final void init(IImporterParserStep step) {
        init();

        // Each binder option is looked up among the step's PARM parameters using the matching
        // variable descriptor; the cast relies on getDefaultParameter returning that descriptor's
        // enum type.
        setOptionCall((IImporterVariables.BinderCall) getDefaultParameter(step.getParmParameters(),
                new IImporterVariables.VariableBinderCall()));
        setOptionLet((IImporterVariables.BinderLet) getDefaultParameter(step.getParmParameters(),
                new IImporterVariables.VariableBinderLet()));
        setOptionReus((IImporterVariables.BinderReus) getDefaultParameter(step.getParmParameters(),
                new IImporterVariables.VariableBinderReus()));
        setOptionXref((IImporterVariables.BinderXref) getDefaultParameter(step.getParmParameters(),
                new IImporterVariables.VariableBinderXref()));
        // Whatever PARM text is not taken by the four options above is collected into optionOther,
        // using the inherited variables field.
        setOptionOther(getDefaultOtherParameters(step.getParmParameters(), variables));

        // A step without a SYSLIN dataset passes null from the map; the current blank value is the
        // fallback.
        setResourceSyslin(getDefaultDataset(step.getDatasets().get("SYSLIN"), getResourceSyslin()));
        setResourceSyslmod(getDefaultDataset(step.getDatasets().get("SYSLMOD"), getResourceSyslmod()));
        setResourceSysprint(getDefaultDataset(step.getDatasets().get("SYSPRINT"), getResourceSysprint()));

        // STEPLIB datasets are added before TASKLIB datasets into the same list, so STEPLIB
        // entries come first in the TASKLIB output.
        getDefaultDatasets(step.getDatasets().get("STEPLIB"), getResourceTasklib());
        getDefaultDatasets(step.getDatasets().get("TASKLIB"), getResourceTasklib());

        // Replaces the "Linkedit" id set by init with the title-cased parsed step name.
        getBuildOptions().setId(StringUtil.toTitle(step.getName()));

        setStepName(step.getName());
        setMaxRc(step.getMaxRc());
    }

    @Override
    public void initDefault() {
        optionCall = IImporterVariables.BinderCall.NCAL;
        optionLet = IImporterVariables.BinderLet.LET;
        optionReus = IImporterVariables.BinderReus.NONE;
        optionXref = IImporterVariables.BinderXref.XREF;
        optionOther = "";

        resourceSyslin = "OBJ";
        resourceSyslmod = "LIB";
        resourceSysprint = "PRT.LNK";
        resourceTasklib = new ArrayList<>();

        buildOptions = new BuilderBuildOptions("Linkedit");
        stepName = "Linkedit";
    }

    @Override
    public final String getId() {
        return "LNK";
    }

    @Override
    public final String getName(String id) {
        return String.format("%1$s.Translator.LNK", id);
    }

    @Override
    public final void createDocumentStep(Document document, Element parent) {
        Element translatorElement = null;
        Element librariesElement = null;
        Element parameterElement = null;
        Element resourceElement = null;

        translatorElement = document.createElement("translator");
        translatorElement.setAttribute("name", getId());
        parent.appendChild(translatorElement);

        // buildOptions can be null when neither init nor the constructor has set it; the options
        // block is then left out.
        if (Verification.isNonNull(buildOptions)) {
            createDocumentOptions(document, translatorElement, buildOptions);
        }

        if (Verification.isNonNull(getOptionCall())) {
            parameterElement = document.createElement("parameter");
            parameterElement.setAttribute("name", "LNKCALL");
            // Enum options are written with toString, while the translator attributes write LNKLET
            // with getText instead.
            parameterElement.setTextContent(getOptionCall().toString());
            translatorElement.appendChild(parameterElement);
        }

        if (Verification.isNonNull(getOptionLet())) {
            parameterElement = document.createElement("parameter");
            parameterElement.setAttribute("name", "LNKLET");
            parameterElement.setTextContent(getOptionLet().toString());
            translatorElement.appendChild(parameterElement);
        }

        // optionOther uses a blank check, not a null check, so an empty string is left out just
        // like null.
        if (Verification.isNonBlank(getOptionOther())) {
            parameterElement = document.createElement("parameter");
            parameterElement.setAttribute("name", "LNKOTHER");
            parameterElement.setTextContent(getOptionOther());
            translatorElement.appendChild(parameterElement);
        }

        if (Verification.isNonNull(getOptionReus())) {
            parameterElement = document.createElement("parameter");
            parameterElement.setAttribute("name", "LNKREUS");
            parameterElement.setTextContent(getOptionReus().toString());
            translatorElement.appendChild(parameterElement);
        }

        if (Verification.isNonNull(getOptionXref())) {
            parameterElement = document.createElement("parameter");
            parameterElement.setAttribute("name", "LNKXREF");
            parameterElement.setTextContent(getOptionXref().toString());
            translatorElement.appendChild(parameterElement);
        }

        if (Verification.isNonBlank(getResourceSyslin())) {
            resourceElement = document.createElement("resource");
            resourceElement.setAttribute("name", "SYSLIN");
            // The three single resources are always marked zFolder "true"; only TASKLIB entries
            // carry their own flag.
            resourceElement.setAttribute("zFolder", "true");
            resourceElement.setTextContent(getResourceSyslin());
            translatorElement.appendChild(resourceElement);
        }

        if (Verification.isNonBlank(getResourceSyslmod())) {
            resourceElement = document.createElement("resource");
            resourceElement.setAttribute("name", "SYSLMOD");
            resourceElement.setAttribute("zFolder", "true");
            resourceElement.setTextContent(getResourceSyslmod());
            translatorElement.appendChild(resourceElement);
        }

        if (Verification.isNonBlank(getResourceSysprint())) {
            resourceElement = document.createElement("resource");
            resourceElement.setAttribute("name", "SYSPRINT");
            resourceElement.setAttribute("zFolder", "true");
            resourceElement.setTextContent(getResourceSysprint());
            translatorElement.appendChild(resourceElement);
        }

        // The libraries element is written only when the list has at least one dataset; its
        // resource children carry no name attribute.
        if (Verification.isNonEmpty(getResourceTasklib())) {
            librariesElement = document.createElement("libraries");
            librariesElement.setAttribute("name", "TASKLIB");
            translatorElement.appendChild(librariesElement);

            for (IImporterDataset dataset : getResourceTasklib()) {
                resourceElement = document.createElement("resource");
                resourceElement.setAttribute("zFolder", Boolean.toString(dataset.iszFolder()));
                resourceElement.setTextContent(dataset.getDataset());
                librariesElement.appendChild(resourceElement);
            }
        }

    }

    @Override
    public void createDocumentOptionsAdditional(Document document, Element translatorElement,
            IImporterBuildOptions buildOptions) {
        //Do NOTHING
    }

    @Override
    public final void createTokenListStep(IImporterLanguage language, List<IImporterToken> tokens,
            StringBuilder translatorAttributes) {
        // DO NOT IMPLEMENT THIS METHOD
    }

    @Override
    public void createConditionAttributeAdditional(StringBuilder condition, IImporterBuildOptions buildOptions) {
        //Do NOTHING
    }

    @Override
    public final void createTokenListStepResource(IImporterLanguage language, List<IImporterToken> tokens,
            StringBuilder resourceAttributes) {

        if (Verification.isNonBlank(getResourceSyslin())) {
            appendAttribute(resourceAttributes, String.format(" SYSLIN=\"%s\"", getResourceSyslin()));
        }

        if (Verification.isNonBlank(getResourceSyslmod())) {
            appendAttribute(resourceAttributes, String.format(" SYSLMOD=\"%s\"", getResourceSyslmod()));
        }

        if (Verification.isNonBlank(getResourceSysprint())) {
            appendAttribute(resourceAttributes, String.format(" SYSPRINT=\"%s\"", getResourceSysprint()));
        }

        // The token is added even when every resource is blank, so the placeholder is always
        // replaced.
        tokens.add(new ImporterToken("@ATTRIBUTES_LNK_RESOURCE@", resourceAttributes.toString()));

        // The TASKLIB resource token is also always added; with an empty list,
        // createResourceTasklibElement decides what text stands between the dsn.tasklib tags.
        tokens.add(createResourceTasklibElement(language, "@RESOURCE_LNK_TASKLIB@", "<dsn.tasklib>",
                "</dsn.tasklib>", getResourceTasklib()));
    }

    @Override
    public final void createTokenListStepTranslator(IImporterLanguage language, List<IImporterToken> tokens,
            StringBuilder translatorAttributes) {
        if (Verification.isNonNull(getOptionCall())) {
            appendAttribute(translatorAttributes, String.format(" variable.LNKCALL=\"%s\"", getOptionCall().toString()));
        }

        if (Verification.isNonNull(getOptionLet())) {
            appendAttribute(translatorAttributes, String.format(" variable.LNKLET=\"%s\"", getOptionLet().getText()));
        }

        if (Verification.isNonBlank(getOptionOther())) {
            appendAttribute(translatorAttributes, String.format(" variable.LNKOTHER=\"%s\"", getOptionOther()));
        }

        if (Verification.isNonNull(getOptionReus())) {
            appendAttribute(translatorAttributes, String.format(" variable.LNKREUS=\"%s\"", getOptionReus().toString()));
        }

        if (Verification.isNonNull(getOptionXref())) {
            appendAttribute(translatorAttributes, String.format(" variable.LNKXREF=\"%s\"", getOptionXref().toString()));
        }

        tokens.add(new ImporterToken("@ATTRIBUTES_LNK_TRANSLATOR@", translatorAttributes.toString()));

        // The two patterns name the TASKLIB resource and each numbered dataset. Their arguments
        // are filled in by createTranslatorTasklibElement; %2$02d pads the number to two digits,
        // so 3 becomes "03".
        createTranslatorTasklibElement(language, tokens, "@TRANSLATOR_LNK_TASKLIB@",
                "<alloc.tasklib>", "</alloc.tasklib>", "%1$s.Resource.%3$s.TASKLIB",
                "%1$s.Resource.%3$s.TASKLIB.DSN%2$02d", getResourceTasklib());
    }

    @Override
    public void createTranslatorSyslibElementAdditional(IImporterLanguage language, List<IImporterToken> tokens,
            List<IImporterDataset> datasets) {
        //Do NOTHING
    }

    /**
     * Get binder options NCAL, CALL
     * 
     * @return the optionCall
     */
    @Override
    public final IImporterVariables.BinderCall getOptionCall() {
        // Null after init; set from PARM text or from the constructor.
        return optionCall;
    }

    /**
     * Set binder options NCAL, CALL
     * 
     * @param optionCall the optionCall to set
     */
    public final void setOptionCall(IImporterVariables.BinderCall optionCall) {
        this.optionCall = optionCall;
    }

    /**
     * Get binder options LET, NOLET
     * 
     * @return the optionLet
     */
    @Override
    public final IImporterVariables.BinderLet getOptionLet() {
        return optionLet;
    }

    /**
     * Set binder options LET, NOLET
     * 
     * @param optionLet the optionLet to set
     */
    public final void setOptionLet(IImporterVariables.BinderLet optionLet) {
        this.optionLet = optionLet;
    }

    /**
     * @return the optionOther
     */
    public final String getOptionOther() {
        return optionOther;
    }

    /**
     * @param optionOther the optionOther to set
     */
    public final void setOptionOther(String optionOther) {
        this.optionOther = optionOther;
    }

    /**
     * Get binder options REUS, NONE
     * 
     * @return the optionReus
     */
    @Override
    public final IImporterVariables.BinderReus getOptionReus() {
        return optionReus;
    }

    /**
     * Set binder options REUS, NONE
     * 
     * @param optionReus the optionReus to set
     */
    public final void setOptionReus(IImporterVariables.BinderReus optionReus) {
        this.optionReus = optionReus;
    }

    /**
     * Get binder options XREF, NOXREF
     * 
     * @return the optionXref
     */
    @Override
    public final IImporterVariables.BinderXref getOptionXref() {
        return optionXref;
    }

    /**
     * Set binder options XREF, NOXREF
     * 
     * @param optionXref the optionXref to set
     */
    public final void setOptionXref(IImporterVariables.BinderXref optionXref) {
        this.optionXref = optionXref;
    }

    /**
     * Return SYSLIN dataset name
     * 
     * @return the SYSLIN dataset name
     */
    public final String getResourceSyslin() {
        return resourceSyslin;
    }

    /**
     * Set SYSLIN dataset name
     * 
     * @param resource the resourceSyslin to set
     */
    public final void setResourceSyslin(String resource) {
        resourceSyslin = resource;
    }

    /**
     * Return SYSLMOD dataset name
     * 
     * @return the SYSLMOD dataset name
     */
    public final String getResourceSyslmod() {
        return resourceSyslmod;
    }

    /**
     * Set SYSLMOD dataset name
     * 
     * @param resource the resourceSyslmod to set
     */
    public final void setResourceSyslmod(String resource) {
        resourceSyslmod = resource;
    }

    /**
     * Return SYSPRINT dataset name
     * 
     * @return the SYSPRINT dataset name
     */
    public final String getResourceSysprint() {
        return resourceSysprint;
    }

    /**
     * Set SYSPRINT dataset name
     * 
     * @param resource the resourceSysprint to set
     */
    public final void setResourceSysprint(String resource) {
        resourceSysprint = resource;
    }

    /**
     * Return TASKLIB datasets
     * 
     * @return the TASKLIB datasets
     */
    public final List<IImporterDataset> getResourceTasklib() {
        // Returns the live list rather than a copy; init(IImporterParserStep) and the constructor
        // add datasets through this reference.
        return resourceTasklib;
    }

    /**
     * Set TASKLIB datasets
     * 
     * @param resources the resourceTasklib to set
     */
    public final void setResourceTasklib(List<IImporterDataset> resources) {
        // Stores the caller's list itself, so later changes to that list show up in this step.
        resourceTasklib = resources;
    }

    @Override
    public int getMaxRc() {
        return maxRc;
    }

    public void setMaxRc(int maxRc) {
        this.maxRc = maxRc;
    }

    /**
     * Returns a new map on each call, with four entries keyed by the simple names of the binder
     * option enums. Each function reads the options of the step passed to it, not this instance.
     * It pairs the enum's labels with the index of the current value.
     */
    public Map<String, Function<IImporterStepLnk, IImporterVariables.VariableParam>> getAllParameters() {

        Map<String, Function<IImporterStepLnk, IImporterVariables.VariableParam>> functionsMap = new HashMap<>();

        functionsMap.put(IImporterVariables.BinderCall.class.getSimpleName(), step -> {
            IImporterVariables.BinderCall option = step.getOptionCall();
            return new IImporterVariables.VariableParam(IImporterVariables.BinderCall.getLabels(),
                    option == null ? null : Integer.valueOf(IImporterVariables.BinderCall.getIndex(option)));
        });
        functionsMap.put(IImporterVariables.BinderLet.class.getSimpleName(), step -> {
            IImporterVariables.BinderLet option = step.getOptionLet();
            return new IImporterVariables.VariableParam(IImporterVariables.BinderLet.getLabels(),
                    option == null ? null : Integer.valueOf(IImporterVariables.BinderLet.getIndex(option)));
        });
        functionsMap.put(IImporterVariables.BinderReus.class.getSimpleName(), step -> {
            IImporterVariables.BinderReus option = step.getOptionReus();
            return new IImporterVariables.VariableParam(IImporterVariables.BinderReus.getLabels(),
                    option == null ? null : Integer.valueOf(IImporterVariables.BinderReus.getIndex(option)));
        });
        functionsMap.put(IImporterVariables.BinderXref.class.getSimpleName(), step -> {
            IImporterVariables.BinderXref option = step.getOptionXref();
            return new IImporterVariables.VariableParam(IImporterVariables.BinderXref.getLabels(),
                    option == null ? null : Integer.valueOf(IImporterVariables.BinderXref.getIndex(option)));
        });

        return functionsMap;
    }
}
