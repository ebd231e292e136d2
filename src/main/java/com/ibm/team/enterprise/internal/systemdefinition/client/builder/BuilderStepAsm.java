/*
 * Holds the settings of one assembler translator step and moves them between an imported
 * language's translator record, a parsed JCL EXEC step, and output as XML elements or text tokens.
 * A step is filled in one of three ways. The copy constructor matches named options, parameters,
 * resources and libraries. init(IImporterParserStep) first clears every field through init() and
 * then takes values from the step's PARM values and DD datasets. initDefault() sets fixed
 * assembler defaults. createDocumentStep writes the same parameter, resource and library names the
 * constructor matches, while the token methods render the values into attribute strings and
 * tokens. getAllParameters exposes the five enumerated options as label lists with a selected
 * index.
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
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterStepAsm;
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
 * This class implements importing ASM language steps.
 */
@SuppressWarnings("nls")
public class BuilderStepAsm extends ImporterStep implements IImporterStepAsm {

    /**
     * Enumerated assembler options. Each stays null until set, and a null option is left out of
     * both the XML and the translator attributes rather than written empty.
     */
    private IImporterVariables.HlasmAdata optionAdata;
    private IImporterVariables.HlasmRent optionRent;
    private IImporterVariables.HlasmTerm optionTerm;
    private IImporterVariables.HlasmUsing optionUsing;
    private IImporterVariables.HlasmXref optionXref;
    /**
     * Free-form PARM text outside the enumerated options. A blank value means nothing is written
     * for it.
     */
    private String optionOther;

    /**
     * Data set names per DD. A blank name drops the matching resource element and attribute from
     * output.
     */
    private String dsNameSysadata; // SYSADATA
    private String dsNameSysin; // SYSIN
    private String dsNameSyslin; // SYSLIN
    private String dsNameSysprint; // SYSPRINT

    /**
     * Resolved dataset objects, assigned in this class only by init(IImporterParserStep). The copy
     * constructor, init() and initDefault() never set them, and createDocumentStep writes the name
     * fields above, not these.
     */
    private IImporterDataset resourceSysadata;
    private IImporterDataset resourceSysin;
    private IImporterDataset resourceSyslin;
    private IImporterDataset resourceSysprint;

    /**
     * Macro libraries in order. Each entry's zFolder flag is written out per dataset and decides
     * its refresh handling in init(IImporterParserStep).
     */
    private List<IImporterDataset> resourceSyslib;

    /**
     * Load libraries for the step. init(IImporterParserStep) hands both the STEPLIB and TASKLIB
     * DDs this one list.
     */
    private List<IImporterDataset> resourceTasklib;

    /**
     * Stays 0 until init(IImporterParserStep) or setMaxRc sets it.
     */
    private int maxRc;

    /**
     * Default constructor.
     */
    public BuilderStepAsm() {
        // Leaves this class's fields at Java defaults (null, and 0 for maxRc). Callers fill them
        // through init(), init(IImporterParserStep) or initDefault().
        super();
    }

    /**
     * Constructor with import data.
     * <p />
     * Used to clone a predecessor objects.
     * <p />
     * @param imported clone of imported language.
     */
    public BuilderStepAsm(IImporterLanguage imported) {
        // Only a translator named exactly "ASM" is read. With none, buildOptions is not assigned
        // here and this class's fields keep their defaults. With several, later ones overwrite
        // values set by earlier ones.
        super(imported);

        for (IImporterTranslator translator : imported.getTranslators()) {
            if (translator.getName().equals("ASM")) {
                // A fresh options object is made per ASM translator, with its id from
                // StringUtil.toTitle("ASM"). Each matched option copies both its state and its
                // enabled flag, and names other than the six listed are ignored.
                buildOptions = new BuilderBuildOptions(StringUtil.toTitle("ASM"));
                for (IImporterOption option : translator.getOptions()) {
                    if (option.getName().equals("compile")) {
                        this.buildOptions.setCompile(option.getState());
                        this.buildOptions.setCompileEnabled(option.getEnabled());
                    } else if (option.getName().equals("initial")) {
                        this.buildOptions.setInitial(option.getState());
                        this.buildOptions.setInitialEnabled(option.getEnabled());
                    } else if (option.getName().equals("library")) {
                        this.buildOptions.setLibrary(option.getState());
                        this.buildOptions.setLibraryEnabled(option.getEnabled());
                    } else if (option.getName().equals("refresh")) {
                        this.buildOptions.setRefresh(option.getState());
                        this.buildOptions.setRefreshEnabled(option.getEnabled());
                    } else if (option.getName().equals("service")) {
                        this.buildOptions.setService(option.getState());
                        this.buildOptions.setServiceEnabled(option.getEnabled());
                    } else if (option.getName().equals("testing")) {
                        this.buildOptions.setTesting(option.getState());
                        this.buildOptions.setTestingEnabled(option.getEnabled());
                    }
                }
                // Parameter values become enum constants through each enum's get(), while ASMOTHER
                // is kept as raw text. Unknown parameter names are skipped.
                for (IImporterParameter parameter : translator.getParameters()) {
                    if (parameter.getName().equals("ASMADATA")) {
                        this.setOptionAdata(IImporterVariables.HlasmAdata.get(parameter.getValue()));
                    } else if (parameter.getName().equals("ASMOTHER")) {
                        this.setOptionOther(parameter.getValue());
                    } else if (parameter.getName().equals("ASMRENT")) {
                        this.setOptionRent(IImporterVariables.HlasmRent.get(parameter.getValue()));
                    } else if (parameter.getName().equals("ASMTERM")) {
                        this.setOptionTerm(IImporterVariables.HlasmTerm.get(parameter.getValue()));
                    } else if (parameter.getName().equals("ASMUSING")) {
                        this.setOptionUsing(IImporterVariables.HlasmUsing.get(parameter.getValue()));
                    } else if (parameter.getName().equals("ASMXREF")) {
                        this.setOptionXref(IImporterVariables.HlasmXref.get(parameter.getValue()));
                    }
                }
                // Single resources are kept as plain names only and their zFolder flag is not read
                // here. The library loop below keeps that flag per dataset.
                for (IImporterResource resource : translator.getResources()) {
                    if (resource.getName().equals("SYSADATA")) {
                        this.setDsNameSysadata(resource.getValue());
                    } else if (resource.getName().equals("SYSIN")) {
                        this.setDsNameSysin(resource.getValue());
                    } else if (resource.getName().equals("SYSLIN")) {
                        this.setDsNameSyslin(resource.getValue());
                    } else if (resource.getName().equals("SYSPRINT")) {
                        this.setDsNameSysprint(resource.getValue());
                    }
                }
                for (IImporterLibrary library : translator.getLibraries()) {
                    if (library.getName().equals("SYSLIB")) {
                        // A new list is made for each SYSLIB library, so a repeated SYSLIB entry
                        // replaces the earlier list instead of adding to it. TASKLIB below works
                        // the same way.
                        this.resourceSyslib = new ArrayList<IImporterDataset>();
                        for (IImporterResource resource : library.getResources()) {
                            // Each library resource becomes an ImporterDataset that carries its
                            // value and its zFolder flag, in source order.
                            IImporterDataset dataset = new ImporterDataset(resource.getValue(), resource.iszFolder());
                            this.resourceSyslib.add(dataset);
                        }
                    } else if (library.getName().equals("TASKLIB")) {
                        this.resourceTasklib = new ArrayList<IImporterDataset>();
                        for (IImporterResource resource : library.getResources()) {
                            IImporterDataset dataset = new ImporterDataset(resource.getValue(), resource.iszFolder());
                            this.resourceTasklib.add(dataset);
                        }
                    }
                }
            }
        }
    }

    /**
     * Initialization method.
     */
    @Override
    public void init() {
        // Resets to an empty state: options become null so they are omitted from output, names
        // become empty, and both library lists are new and empty. The resource dataset fields and
        // maxRc are not touched here.
        this.optionAdata = null;
        this.optionRent = null;
        this.optionTerm = null;
        this.optionUsing = null;
        this.optionXref = null;
        this.optionOther = ""; //$NON-NLS-1$
        this.dsNameSysadata = ""; //$NON-NLS-1$
        this.dsNameSysin = ""; //$NON-NLS-1$
        this.dsNameSyslin = ""; //$NON-NLS-1$
        this.dsNameSysprint = ""; //$NON-NLS-1$
        this.resourceSyslib = new ArrayList<IImporterDataset>();
        this.resourceTasklib = new ArrayList<IImporterDataset>();

        // Step name and options id both start as "Assemble". init(IImporterParserStep) later
        // replaces them with the JCL step name.
        this.buildOptions = new BuilderBuildOptions("Assemble");
        this.stepName = "Assemble";
    }

    /**
     * Initialization method.
     * @param step JCL EXEC parser information for PARM=AS,SYSIN=.
     */
    @Override
    public final void init(IImporterParserStep step) {
        // This call must come first. It clears earlier values and creates the two library lists
        // the helpers below fill, and the getters passed as fallbacks then read the values it has
        // just cleared.
        init();

        // Each enumerated option is looked up among the PARM values through a new variable
        // descriptor of its kind. The helper's result is cast to the matching enum, so the
        // descriptor and the cast must stay paired.
        setOptionAdata((IImporterVariables.HlasmAdata) super.getDefaultParameter(step.getParmParameters(),
                new IImporterVariables.VariableHlasmAdata()));
        setOptionRent((IImporterVariables.HlasmRent) super.getDefaultParameter(step.getParmParameters(),
                new IImporterVariables.VariableHlasmRent()));
        setOptionTerm((IImporterVariables.HlasmTerm) super.getDefaultParameter(step.getParmParameters(),
                new IImporterVariables.VariableHlasmTerm()));
        setOptionUsing((IImporterVariables.HlasmUsing) super.getDefaultParameter(step.getParmParameters(),
                new IImporterVariables.VariableHlasmUsing()));
        setOptionXref((IImporterVariables.HlasmXref) super.getDefaultParameter(step.getParmParameters(),
                new IImporterVariables.VariableHlasmXref()));
        setOptionOther(super.getDefaultOtherParameters(step.getParmParameters(), this.variables));

        setDsNameSysadata(super.getDefaultDataset((List) step.getDatasets().get("SYSADATA"),
                getDsNameSysin()));
        // A DD the step lacks gives no entry in the dataset map, so the lookup passes no list on
        // to the helper. The fallback is the field's current, just cleared, value.
        setDsNameSysin(super.getDefaultDataset((List) step.getDatasets().get("SYSIN"),
                getDsNameSysin()));
        setDsNameSyslin(super.getDefaultDataset((List) step.getDatasets().get("SYSLIN"),
                getDsNameSyslin()));
        setDsNameSysprint(super.getDefaultDataset((List) step.getDatasets().get("SYSPRINT"),
                getDsNameSysprint()));

        // The same DD lists also give the resource dataset objects that the refresh flags below
        // work on.
        setResourceSysadata(super.getDefaultResource((List) step.getDatasets().get("SYSADATA")));
        setResourceSysin(super.getDefaultResource((List) step.getDatasets().get("SYSIN")));
        setResourceSyslin(super.getDefaultResource((List) step.getDatasets().get("SYSLIN")));
        setResourceSysprint(super.getDefaultResource((List) step.getDatasets().get("SYSPRINT")));

        // STEPLIB and TASKLIB are both handed the same tasklib list, STEPLIB first, so both DDs
        // feed one list.
        super.getDefaultDatasets((List) step.getDatasets().get("SYSLIB"), getResourceSyslib());
        super.getDefaultDatasets((List) step.getDatasets().get("STEPLIB"), getResourceTasklib());
        super.getDefaultDatasets((List) step.getDatasets().get("TASKLIB"), getResourceTasklib());

        // The options id is the title-cased step name, while the step name itself keeps its
        // original form.
        this.getBuildOptions().setId(StringUtil.toTitle(step.getName()));
        setStepName(step.getName());
        // The step's maximum return code replaces whatever maxRc held before, since init() does
        // not reset it.
        setMaxRc(step.getMaxRc());

        /* translator resources - refresh flags */
        if (getResourceSysin().iszDataset()) {
            // SYSIN and SYSLIN resources that are data sets are marked as zFolders with usage type
            // 0. SYSADATA and SYSPRINT resources get no such change.
            getResourceSysin().setzFolder(true);
            getResourceSysin().getDsdef().setUsageType(0);
        }
        if (getResourceSyslin().iszDataset()) {
            getResourceSyslin().setzFolder(true);
            getResourceSyslin().getDsdef().setUsageType(0);
        }

        /* translator libraries - refresh flags */
        for (IImporterDataset dataset : getResourceSyslib()) {
            // Each SYSLIB entry takes one of two paths. Data sets become zFolders with usage type
            // 0, and anything else is marked existing with usage type 3. TASKLIB entries are left
            // as they are.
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
     * Initialization method.
     * <p />
     * Used to create default predecessor steps.
     */
    @Override
    public void initDefault() {
        // Fixed defaults for a predecessor step: ADATA, NORENT, TERM, NOUSING, short XREF, empty
        // other text and fixed DD names. Unlike init(), every enumerated option is non-null, so
        // all five are written out.
        this.optionAdata = IImporterVariables.HlasmAdata.ADATA;
        this.optionRent = IImporterVariables.HlasmRent.NORENT;
        this.optionTerm = IImporterVariables.HlasmTerm.TERM;
        this.optionUsing = IImporterVariables.HlasmUsing.NOUSING;
        this.optionXref = IImporterVariables.HlasmXref.XREFSHORT;
        this.optionOther = ""; //$NON-NLS-1$
        this.dsNameSysadata = "&&ADATA";
        this.dsNameSysin = "ASM";
        this.dsNameSyslin = "OBJ";
        this.dsNameSysprint = "PRT.ASM";

        // The first SYSLIB entry is a zFolder named MAC, and the other four are plain data sets
        // with zFolder false. This order is kept in every output.
        this.resourceSyslib = new ArrayList<IImporterDataset>();
        this.resourceSyslib.add(new ImporterDataset("MAC", true));
        this.resourceSyslib.add(new ImporterDataset("SYS1.MACLIB", false));
        this.resourceSyslib.add(new ImporterDataset("SYS1.MODGEN", false));
        this.resourceSyslib.add(new ImporterDataset("SYS1.SASMMAC1", false));
        this.resourceSyslib.add(new ImporterDataset("SYS1.SASMMAC2", false));
        this.resourceTasklib = new ArrayList<IImporterDataset>();
        this.resourceTasklib.add(new ImporterDataset("SYS1.SASMMOD1", false));

        // As in init(), the options id and step name both start as "Assemble".
        this.buildOptions = new BuilderBuildOptions("Assemble");
        this.stepName = "Assemble";
    }

    /* type methods */

    /**
     * Get System Definition builder translator identifier.
     * <p />
     * @return String System Definition builder language identifier.
     * <p />
     */
    @Override
    public final String getId() {
        // Fixed id for this translator kind. It is the same name written on the translator element
        // and matched by the copy constructor.
        return "ASM";
    }

    /**
     * Get Rational Developer for z language definition identifier.
     * <p />
     * @param languageId
     * <p />
     * @return String - default request language identifier for this step.
     * <p />
     */
    @Override
    public final String getName(String languageId) {
        /* language identifier acts as key prefix */
        return String.format("%1$s.Translator.ASM", languageId);
    }

    /* document methods */

    /**
     * Create document method.
     * @param document Document
     * @param languageElement Element
     */
    @Override
    public final void createDocumentStep(Document document, Element languageElement) {
        // Builds one translator element under languageElement and appends options, parameters,
        // resources and libraries to it, in that order. The locals are reused for each child.
        Element translatorElement = null;
        Element librariesElement = null;
        Element parameterElement = null;
        Element resourceElement = null;

        /* translator data - translator */
        translatorElement = document.createElement("translator"); //$NON-NLS-1$
        // The name attribute "ASM" is the one the copy constructor matches when it reads
        // translators back.
        translatorElement.setAttribute("name", "ASM");
        languageElement.appendChild(translatorElement);

        /* translator data - options */
        if (Verification.isNonNull(this.buildOptions)) {
            // Options are skipped when no BuilderBuildOptions is set, as happens after the copy
            // constructor finds no ASM translator.
            createDocumentOptions(document, translatorElement, this.buildOptions);
        }

        /* translator data - parameters */
        if (Verification.isNonNull(this.optionAdata)) {
            // Parameters go out in the order ASMADATA, ASMOTHER, ASMRENT, ASMTERM, ASMUSING,
            // ASMXREF, each only when set. Enum values are written with toString().
            parameterElement = document.createElement("parameter"); //$NON-NLS-1$
            parameterElement.setAttribute("name", "ASMADATA"); //$NON-NLS-1$
            parameterElement.setTextContent(this.optionAdata.toString());
            translatorElement.appendChild(parameterElement);
        }

        // ASMOTHER is a string, so a blank value, not only null, decides whether it is written.
        if (Verification.isNonBlank(this.optionOther)) {
            parameterElement = document.createElement("parameter"); //$NON-NLS-1$
            parameterElement.setAttribute("name", "ASMOTHER"); //$NON-NLS-1$
            parameterElement.setTextContent(this.optionOther);
            translatorElement.appendChild(parameterElement);
        }

        if (Verification.isNonNull(this.optionRent)) {
            parameterElement = document.createElement("parameter"); //$NON-NLS-1$
            parameterElement.setAttribute("name", "ASMRENT"); //$NON-NLS-1$
            parameterElement.setTextContent(this.optionRent.toString());
            translatorElement.appendChild(parameterElement);
        }

        if (Verification.isNonNull(this.optionTerm)) {
            parameterElement = document.createElement("parameter"); //$NON-NLS-1$
            parameterElement.setAttribute("name", "ASMTERM"); //$NON-NLS-1$
            parameterElement.setTextContent(this.optionTerm.toString());
            translatorElement.appendChild(parameterElement);
        }

        if (Verification.isNonNull(this.optionUsing)) {
            parameterElement = document.createElement("parameter"); //$NON-NLS-1$
            parameterElement.setAttribute("name", "ASMUSING"); //$NON-NLS-1$
            parameterElement.setTextContent(this.optionUsing.toString());
            translatorElement.appendChild(parameterElement);
        }

        if (Verification.isNonNull(this.optionXref)) {
            parameterElement = document.createElement("parameter"); //$NON-NLS-1$
            parameterElement.setAttribute("name", "ASMXREF"); //$NON-NLS-1$
            parameterElement.setTextContent(this.optionXref.toString());
            translatorElement.appendChild(parameterElement);
        }

        /* translator data - resources */
        if (Verification.isNonBlank(this.dsNameSysadata)) {
            // SYSADATA carries no zFolder attribute. SYSIN, SYSLIN and SYSPRINT are always written
            // with zFolder="true", whatever the resource objects' own flags say.
            resourceElement = document.createElement("resource"); //$NON-NLS-1$
            resourceElement.setAttribute("name", "SYSADATA"); //$NON-NLS-1$
            resourceElement.setTextContent(this.dsNameSysadata);
            translatorElement.appendChild(resourceElement);
        }

        if (Verification.isNonBlank(this.dsNameSysin)) {
            resourceElement = document.createElement("resource"); //$NON-NLS-1$
            resourceElement.setAttribute("name", "SYSIN"); //$NON-NLS-1$
            resourceElement.setAttribute("zFolder", "true"); //$NON-NLS-1$
            resourceElement.setTextContent(this.dsNameSysin);
            translatorElement.appendChild(resourceElement);
        }

        if (Verification.isNonBlank(this.dsNameSyslin)) {
            resourceElement = document.createElement("resource"); //$NON-NLS-1$
            resourceElement.setAttribute("name", "SYSLIN"); //$NON-NLS-1$
            resourceElement.setAttribute("zFolder", "true"); //$NON-NLS-1$
            resourceElement.setTextContent(this.dsNameSyslin);
            translatorElement.appendChild(resourceElement);
        }

        if (Verification.isNonBlank(this.dsNameSysprint)) {
            resourceElement = document.createElement("resource"); //$NON-NLS-1$
            resourceElement.setAttribute("name", "SYSPRINT"); //$NON-NLS-1$
            resourceElement.setAttribute("zFolder", "true"); //$NON-NLS-1$
            resourceElement.setTextContent(this.dsNameSysprint);
            translatorElement.appendChild(resourceElement);
        }

        /* translator data - libraries */
        if (Verification.isNonEmpty(this.resourceSyslib)) {
            // The libraries element holds one resource child per dataset, in list order, each with
            // its own zFolder flag. An empty list writes no element. After initDefault() this
            // gives five children, the first with zFolder="true" and text MAC.
            librariesElement = document.createElement("libraries"); //$NON-NLS-1$
            librariesElement.setAttribute("name", "SYSLIB");
            translatorElement.appendChild(librariesElement);

            for (IImporterDataset dataset : this.resourceSyslib) {
                resourceElement = document.createElement("resource"); //$NON-NLS-1$
                resourceElement.setAttribute("zFolder", Boolean.toString(dataset.iszFolder())); //$NON-NLS-1$
                resourceElement.setTextContent(dataset.getDataset());
                librariesElement.appendChild(resourceElement);
            }
        }

        // TASKLIB follows the same pattern. After initDefault() it writes a single child with
        // zFolder="false".
        if (Verification.isNonEmpty(this.resourceTasklib)) {
            librariesElement = document.createElement("libraries"); //$NON-NLS-1$
            librariesElement.setAttribute("name", "TASKLIB");
            translatorElement.appendChild(librariesElement);

            for (IImporterDataset dataset : this.resourceTasklib) {
                resourceElement = document.createElement("resource"); //$NON-NLS-1$
                resourceElement.setAttribute("zFolder", Boolean.toString(dataset.iszFolder())); //$NON-NLS-1$
                resourceElement.setTextContent(dataset.getDataset());
                librariesElement.appendChild(resourceElement);
            }
        }
    }

    /**
     * This hook is left empty and not final, so a subclass can add its own build options to the
     * translator element.
     */
    @Override
    public void createDocumentOptionsAdditional(Document document,
                                                Element translatorElement,
                                                IImporterBuildOptions buildOptions) {
        /* NOOP - override to add specialized build options */
    }

    /* property methods */

    /**
     * Create tokens method.
     * @param language IImporterLanguage language
     * @param tokens List<IImporterToken>
     * @param languageAttributes StringBuilder
     */
    @Override
    public final void createTokenListStep(IImporterLanguage language,
                                          List<IImporterToken> tokens,
                                          StringBuilder languageAttributes) {
        /* NOOP - nothing specific to this step */
    }

    /**
     * This hook is left empty and not final, so a subclass can append its own condition
     * attributes.
     */
    @Override
    public void createConditionAttributeAdditional(StringBuilder conditionAttributes,
                                                   IImporterBuildOptions buildOptions) {
        /* NOOP - override to add specialized build options */
    }

    /**
     * Appends one attribute per non-blank DD name to resourceAttributes, then emits the builder's
     * whole content as a token, so any text the caller put there first is included. With
     * initDefault() values, the SYSIN part is formatted as SYSIN="ASM" with a leading space.
     */
    @SuppressWarnings("boxing")
    @Override
    public final void createTokenListStepResource(IImporterLanguage language,
                                                  List<IImporterToken> tokens,
                                                  StringBuilder resourceAttributes) {
        /* token for resource attributes */
        if (Verification.isNonBlank(this.dsNameSysadata)) {
            appendAttribute(resourceAttributes, String.format(" SYSADATA=\"%s\"", this.dsNameSysadata));
        }
        if (Verification.isNonBlank(this.dsNameSysin)) {
            appendAttribute(resourceAttributes, String.format(" SYSIN=\"%s\"", this.dsNameSysin));
        }
        if (Verification.isNonBlank(this.dsNameSyslin)) {
            appendAttribute(resourceAttributes, String.format(" SYSLIN=\"%s\"", this.dsNameSyslin));
        }
        if (Verification.isNonBlank(this.dsNameSysprint)) {
            appendAttribute(resourceAttributes, String.format(" SYSPRINT=\"%s\"", this.dsNameSysprint));
        }

        // The token is made only after every attribute is appended, so creating it earlier would
        // leave those attributes out.
        tokens.add(new ImporterToken("@ATTRIBUTES_ASM_RESOURCE@", resourceAttributes.toString()));

        /* token for resource libraries */
        tokens.add(createResourceSyslibElement(
                language,
                "@RESOURCE_ASM_SYSLIB@",
                "<dsn.syslib>",
                "</dsn.syslib>",
                this.resourceSyslib));
        // TASKLIB uses its own helper with the same argument shape as SYSLIB: token name, opening
        // tag, closing tag and dataset list.
        tokens.add(createResourceTasklibElement(
                language,
                "@RESOURCE_ASM_TASKLIB@",
                "<dsn.tasklib>",
                "</dsn.tasklib>",
                this.resourceTasklib));
    }

    /**
     * Same pattern for translator variables: each set option adds a variable.NAME attribute. ADATA
     * and RENT are rendered with toString(), while TERM, USING and XREF use getText(), so those
     * three may not match the text createDocumentStep writes for them.
     */
    @Override
    public final void createTokenListStepTranslator(IImporterLanguage language,
                                                    List<IImporterToken> tokens,
                                                    StringBuilder translatorAttributes) {
        /* token for translator attributes */
        if (Verification.isNonNull(this.optionAdata)) {
            appendAttribute(translatorAttributes, String.format(" variable.ASMADATA=\"%s\"", this.optionAdata.toString()));
        }
        if (Verification.isNonBlank(this.optionOther)) {
            appendAttribute(translatorAttributes, String.format(" variable.ASMOTHER=\"%s\"", this.optionOther));
        }
        if (Verification.isNonNull(this.optionRent)) {
            appendAttribute(translatorAttributes, String.format(" variable.ASMRENT=\"%s\"", this.optionRent.toString()));
        }
        if (Verification.isNonNull(this.optionTerm)) {
            appendAttribute(translatorAttributes, String.format(" variable.ASMTERM=\"%s\"", this.optionTerm.getText()));
        }
        if (Verification.isNonNull(this.optionUsing)) {
            appendAttribute(translatorAttributes, String.format(" variable.ASMUSING=\"%s\"", this.optionUsing.getText()));
        }
        if (Verification.isNonNull(this.optionXref)) {
            appendAttribute(translatorAttributes, String.format(" variable.ASMXREF=\"%s\"", this.optionXref.getText()));
        }

        // The builder's full content becomes the translator attributes token, and the SYSLIB and
        // TASKLIB tokens follow it in the list. In the TASKLIB key patterns below, %1$s and %3$s
        // are string arguments and %2$02d prints a number zero-padded to two digits, so 3 becomes
        // DSN03.
        tokens.add(new ImporterToken("@ATTRIBUTES_ASM_TRANSLATOR@", translatorAttributes.toString()));

        /* token for SYSLIB */
        createTranslatorSyslibElement(language, tokens, this.resourceSyslib);

        /* token for TASKLIB */
        createTranslatorTasklibElement(
                language,
                tokens,
                "@TRANSLATOR_ASM_TASKLIB@",
                "<alloc.tasklib>",
                "</alloc.tasklib>",
                "%1$s.Resource.%3$s.TASKLIB",
                "%1$s.Resource.%3$s.TASKLIB.DSN%2$02d",
                this.resourceTasklib);
    }

    /**
     * This hook is left empty and not final, so a subclass can add datasets to the SYSLIB
     * translator tokens.
     */
    @Override
    public void createTranslatorSyslibElementAdditional(IImporterLanguage language,
                                                        List<IImporterToken> tokens,
                                                        List<IImporterDataset> datasets) {
        /* NOOP - override to add specialized datasets */
    }

    /* properties - ASM */

    /**
     * @return IImporterVariables.HlasmAdata
     */
    @Override
    public final IImporterVariables.HlasmAdata getOptionAdata() {
        return this.optionAdata;
    }

    /**
     * @param optionAdata IImporterVariables.HlasmAdata
     */
    public final void setOptionAdata(IImporterVariables.HlasmAdata optionAdata) {
        // Null is accepted and means the ASMADATA parameter and attribute are omitted.
        this.optionAdata = optionAdata;
    }

    /**
     * @return String
     */
    public final String getOptionOther() {
        return this.optionOther;
    }

    /**
     * @param optionOther String
     */
    public final void setOptionOther(String optionOther) {
        // A null or blank value means no ASMOTHER output. init() resets this to empty rather than
        // null.
        this.optionOther = optionOther;
    }

    /**
     * @return IImporterVariables.HlasmRent
     */
    @Override
    public final IImporterVariables.HlasmRent getOptionRent() {
        return this.optionRent;
    }

    /**
     * @param optionRent IImporterVariables.HlasmRent
     */
    public final void setOptionRent(IImporterVariables.HlasmRent optionRent) {
        this.optionRent = optionRent;
    }

    /**
     * @return IImporterVariables.HlasmTerm
     */
    @Override
    public final IImporterVariables.HlasmTerm getOptionTerm() {
        return this.optionTerm;
    }

    /**
     * @param optionTerm IImporterVariables.HlasmTerm
     */
    public final void setOptionTerm(IImporterVariables.HlasmTerm optionTerm) {
        this.optionTerm = optionTerm;
    }

    /**
     * @return IImporterVariables.HlasmUsing
     */
    @Override
    public final IImporterVariables.HlasmUsing getOptionUsing() {
        return this.optionUsing;
    }

    /**
     * @param optionUsing IImporterVariables.HlasmUsing
     */
    public final void setOptionUsing(IImporterVariables.HlasmUsing optionUsing) {
        this.optionUsing = optionUsing;
    }

    /**
     * @return IImporterVariables.HlasmXref
     */
    @Override
    public final IImporterVariables.HlasmXref getOptionXref() {
        return this.optionXref;
    }

    /**
     * @param optionXref IImporterVariables.HlasmXref
     */
    public final void setOptionXref(IImporterVariables.HlasmXref optionXref) {
        this.optionXref = optionXref;
    }

    /**
     * @return String
     */
    public final String getDsNameSysadata() {
        return this.dsNameSysadata;
    }

    /**
     * @param dsnSysadata String
     */
    public final void setDsNameSysadata(String dsnSysadata) {
        this.dsNameSysadata = dsnSysadata;
    }

    /**
     * @return String
     */
    public final String getDsNameSysin() {
        return this.dsNameSysin;
    }

    /**
     * @param dsnSysin String
     */
    public final void setDsNameSysin(String dsnSysin) {
        this.dsNameSysin = dsnSysin;
    }

    /**
     * @return String
     */
    public final String getDsNameSyslin() {
        return this.dsNameSyslin;
    }

    /**
     * @param dsnSyslin String
     */
    public final void setDsNameSyslin(String dsnSyslin) {
        this.dsNameSyslin = dsnSyslin;
    }

    /**
     * @return String
     */
    public final String getDsNameSysprint() {
        return this.dsNameSysprint;
    }

    /**
     * @param dsnSysprint String
     */
    public final void setDsNameSysprint(String dsnSysprint) {
        this.dsNameSysprint = dsnSysprint;
    }

    /**
     * @return List<IImporterDataset>
     */
    public final List<IImporterDataset> getResourceSyslib() {
        // Returns the list itself, not a copy, which is how init(IImporterParserStep) fills it
        // through this getter.
        return this.resourceSyslib;
    }

    /**** resources ****/

    /**
     * @return IImporterDataset
     */
    public final IImporterDataset getResourceSysadata() {
        return this.resourceSysadata;
    }

    /**
     * @param dataset IImporterDataset
     */
    public final void setResourceSysadata(IImporterDataset dataset) {
        this.resourceSysadata = dataset;
    }

    /**
     * @return IImporterDataset
     */
    public final IImporterDataset getResourceSysin() {
        return this.resourceSysin;
    }

    /**
     * @param dataset IImporterDataset
     */
    public final void setResourceSysin(IImporterDataset dataset) {
        this.resourceSysin = dataset;
    }

    /**
     * @return IImporterDataset
     */
    public final IImporterDataset getResourceSyslin() {
        return this.resourceSyslin;
    }

    /**
     * @param dataset IImporterDataset
     */
    public final void setResourceSyslin(IImporterDataset dataset) {
        this.resourceSyslin = dataset;
    }

    /**
     * @return IImporterDataset
     */
    public final IImporterDataset getResourceSysprint() {
        return this.resourceSysprint;
    }

    /**
     * @param dataset IImporterDataset
     */
    public final void setResourceSysprint(IImporterDataset dataset) {
        this.resourceSysprint = dataset;
    }

    /**
     * @param datasets List<IImporterDataset>
     */
    public final void setResourceSyslib(List<IImporterDataset> datasets) {
        // Stores the given list itself, so later changes the caller makes to it show up in output.
        this.resourceSyslib = datasets;
    }

    /**
     * @return List<IImporterDataset>
     */
    public final List<IImporterDataset> getResourceTasklib() {
        // Returns the list itself, not a copy. init(IImporterParserStep) relies on this to fill it
        // for both STEPLIB and TASKLIB.
        return this.resourceTasklib;
    }

    /**** libraries ****/

    /**
     * @param datasets List<IImporterDataset>
     */
    public final void setResourceTasklib(List<IImporterDataset> datasets) {
        this.resourceTasklib = datasets;
    }

    /**
     * @return int
     */
    @Override
    public final int getMaxRc() {
        return this.maxRc;
    }

    /**
     * @param maxRc int
     */
    public final void setMaxRc(int maxRc) {
        // Within this class, only init(IImporterParserStep) calls this, while init() and
        // initDefault() leave maxRc as it is.
        this.maxRc = maxRc;
    }

    /**
     * @return Map<String, Function<IImporterStepAsm, IImporterVariables.VariableParam>>
     */
    public final Map<String, Function<IImporterStepAsm, IImporterVariables.VariableParam>> getAllParameters() {
        // Builds a new map on each call, keyed by each enum's simple class name, such as
        // "HlasmXref". ASMOTHER has no entry because it is not an enum. Each function reads the
        // option from the step it is given, not from this object, so the map works for any
        // IImporterStepAsm.
        Map<String, Function<IImporterStepAsm, IImporterVariables.VariableParam>> functionsMap = new HashMap<>();

        functionsMap.put(IImporterVariables.HlasmXref.class.getSimpleName(), step -> {
            IImporterVariables.HlasmXref option = step.getOptionXref();
            // Pairs the enum's label list with the index of the current value. The index is null
            // when the option is unset, as right after init().
            return new IImporterVariables.VariableParam(
                IImporterVariables.HlasmXref.getLabels(),
                option == null
                    ? null
                    : IImporterVariables.HlasmXref.getIndex(option));
        });

        // USING, TERM, RENT and ADATA follow the same shape, and only the enum and the getter
        // differ.
        functionsMap.put(IImporterVariables.HlasmUsing.class.getSimpleName(), step -> {
            IImporterVariables.HlasmUsing option = step.getOptionUsing();
            return new IImporterVariables.VariableParam(
                IImporterVariables.HlasmUsing.getLabels(),
                option == null
                    ? null
                    : IImporterVariables.HlasmUsing.getIndex(option));
        });

        functionsMap.put(IImporterVariables.HlasmTerm.class.getSimpleName(), step -> {
            IImporterVariables.HlasmTerm option = step.getOptionTerm();
            return new IImporterVariables.VariableParam(
                IImporterVariables.HlasmTerm.getLabels(),
                option == null
                    ? null
                    : IImporterVariables.HlasmTerm.getIndex(option));
        });

        functionsMap.put(IImporterVariables.HlasmRent.class.getSimpleName(), step -> {
            IImporterVariables.HlasmRent option = step.getOptionRent();
            return new IImporterVariables.VariableParam(
                IImporterVariables.HlasmRent.getLabels(),
                option == null
                    ? null
                    : IImporterVariables.HlasmRent.getIndex(option));
        });

        functionsMap.put(IImporterVariables.HlasmAdata.class.getSimpleName(), step -> {
            IImporterVariables.HlasmAdata option = step.getOptionAdata();
            return new IImporterVariables.VariableParam(
                IImporterVariables.HlasmAdata.getLabels(),
                option == null
                    ? null
                    : IImporterVariables.HlasmAdata.getIndex(option));
        });

        // HashMap keeps no insertion order, so callers must look entries up by key rather than
        // rely on iteration order.
        return functionsMap;
    }

}
