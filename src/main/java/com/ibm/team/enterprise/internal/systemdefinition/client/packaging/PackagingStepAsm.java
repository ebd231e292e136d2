/*
 * Extends the assembler build step so its build options carry package and product settings
 * alongside the base ones. The constructor (when an ASM translator is found), init and initDefault
 * each set the inherited buildOptions to a PackagingBuildOptions. The other overrides cast their
 * options argument to IPackagingBuildOptions and depend on that. Built from a language, the option
 * states come from that language's translator named ASM. Each override of the document, condition
 * and SYSLIB hooks adds package and product option elements, isfalse conditions or SYSLIB
 * allocation tokens.
 */
package com.ibm.team.enterprise.internal.systemdefinition.client.packaging;

import com.ibm.team.build.extensions.common.util.StringUtil;
import com.ibm.team.enterprise.internal.systemdefinition.client.builder.BuilderStepAsm;
import com.ibm.team.enterprise.internal.systemdefinition.client.importer.ImporterToken;
import com.ibm.team.enterprise.systemdefinition.client.packaging.PackagingBuildOptions;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterBuildOptions;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterDataset;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterOption;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterStepAsm;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterToken;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterTranslator;
import com.ibm.team.enterprise.systemdefinition.common.packaging.IPackagingBuildOptions;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Packaging variant of the assembler step, adding the package and product build options.
 */
public class PackagingStepAsm extends BuilderStepAsm implements IImporterStepAsm
{

    /**
     * Create a new instance of {@link PackagingStepAsm}
     */
    public PackagingStepAsm()
    {
    }

    /**
     * Create a new instance from an imported language.
     * 
     * @param language the imported language
     */
    public PackagingStepAsm(IImporterLanguage language)
    {

        // The base constructor runs first. The loop below then replaces whatever buildOptions it
        // set, but only when an ASM translator is present.
        super(language);

        // Find the translator
        for (IImporterTranslator iImporterTranslator : language.getTranslators())
        {
            // Matching is exact and case-sensitive. With several translators named ASM, the last
            // one's options win; with none, the base options remain.
            if (iImporterTranslator.getName().equals("ASM")) //$NON-NLS-1$
            {
                // Options built here are named with StringUtil.toTitle of ASM, unlike the fixed
                // name Assemble used by init and initDefault.
                buildOptions = new PackagingBuildOptions(StringUtil.toTitle("ASM")); //$NON-NLS-1$
                IPackagingBuildOptions bo = (IPackagingBuildOptions) buildOptions;
                // Find the build options
                for (IImporterOption option : iImporterTranslator.getOptions())
                {
                    // Each recognized option name copies both its state and its enabled flag.
                    // Names outside these eight are ignored and keep the fresh options' defaults.
                    if (option.getName().equals("compile")) //$NON-NLS-1$
                    {
                        bo.setCompile(option.getState());
                        bo.setCompileEnabled(option.getEnabled());
                    }
                    else if (option.getName().equals("initial")) //$NON-NLS-1$
                    {
                        bo.setInitial(option.getState());
                        bo.setInitialEnabled(option.getEnabled());
                    }
                    else if (option.getName().equals("library")) //$NON-NLS-1$
                    {
                        bo.setLibrary(option.getState());
                        bo.setLibraryEnabled(option.getEnabled());
                    }
                    else if (option.getName().equals("package")) //$NON-NLS-1$
                    {
                        bo.setPackage(option.getState());
                        bo.setPackageEnabled(option.getEnabled());
                    }
                    else if (option.getName().equals("product")) //$NON-NLS-1$
                    {
                        bo.setProduct(option.getState());
                        bo.setProductEnabled(option.getEnabled());
                    }
                    else if (option.getName().equals("refresh")) //$NON-NLS-1$
                    {
                        bo.setRefresh(option.getState());
                        bo.setRefreshEnabled(option.getEnabled());
                    }
                    else if (option.getName().equals("service")) //$NON-NLS-1$
                    {
                        bo.setService(option.getState());
                        bo.setServiceEnabled(option.getEnabled());
                    }
                    else if (option.getName().equals("testing")) //$NON-NLS-1$
                    {
                        bo.setTesting(option.getState());
                        bo.setTestingEnabled(option.getEnabled());
                    }
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.team.enterprise.internal.systemdefinition.client.builder.BuilderStepAsm#init()
     */
    @Override
    public final void init()
    {
        // The base init runs first, and buildOptions is replaced afterwards. Whatever the base
        // step assigned is discarded in favour of the packaging type the casts below need.
        super.init();

        buildOptions = new PackagingBuildOptions("Assemble"); //$NON-NLS-1$
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.team.enterprise.internal.systemdefinition.client.builder.BuilderStepAsm#initDefault()
     */
    @Override
    public final void initDefault()
    {
        // This repeats the init order for the default setup: the base defaults first, then the
        // packaging options replace buildOptions.
        super.initDefault();

        buildOptions = new PackagingBuildOptions("Assemble"); //$NON-NLS-1$
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.team.enterprise.internal.systemdefinition.client.builder.BuilderStepAsm#createDocumentOptionsAdditional(org.w3c.dom.Document,
     * org.w3c.dom.Element, com.ibm.team.enterprise.systemdefinition.common.importer.IImporterBuildOptions)
     */
    @Override
    public void createDocumentOptionsAdditional(Document document, Element translatorElement, IImporterBuildOptions ibo)
    {
        // Base options are written first, so package and product are the last option children.
        // Example: package enabled but off gives <option enabled="true"
        // state="false">package</option>.
        super.createDocumentOptionsAdditional(document, translatorElement, ibo);
        // ibo must be a packaging build options object, as set up by the constructors and init
        // methods; any other kind throws ClassCastException.
        IPackagingBuildOptions bo = (IPackagingBuildOptions) ibo;

        Element optionElement = null;

        // Package and product options
        optionElement = document.createElement("option"); //$NON-NLS-1$
        optionElement.setAttribute("enabled", Boolean.toString(bo.isPackageEnabled())); //$NON-NLS-1$
        optionElement.setAttribute("state", Boolean.toString(bo.isPackage())); //$NON-NLS-1$
        optionElement.setTextContent("package"); //$NON-NLS-1$
        translatorElement.appendChild(optionElement);

        optionElement = document.createElement("option"); //$NON-NLS-1$
        optionElement.setAttribute("enabled", Boolean.toString(bo.isProductEnabled())); //$NON-NLS-1$
        optionElement.setAttribute("state", Boolean.toString(bo.isProduct())); //$NON-NLS-1$
        optionElement.setTextContent("product"); //$NON-NLS-1$
        translatorElement.appendChild(optionElement);
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.team.enterprise.internal.systemdefinition.client.builder.BuilderStepAsm#createConditionAttributeAdditional(java.lang.StringBuilder,
     * com.ibm.team.enterprise.systemdefinition.common.importer.IImporterBuildOptions)
     */
    @Override
    public void createConditionAttributeAdditional(StringBuilder conditionAttributes, IImporterBuildOptions ibo)
    {
        // Base conditions are appended first; the packaging conditions always come after them.
        super.createConditionAttributeAdditional(conditionAttributes, ibo);
        IPackagingBuildOptions bo = (IPackagingBuildOptions) ibo;

        // The text is already escaped because it is meant to sit inside an attribute value; &#9;
        // is a tab. If package is off, this adds a newline, then &#9;&lt;isfalse
        // value=&quot;${isBuildTypePackage}&quot;/&gt;. When both are off, both conditions are
        // appended.
        if (!bo.isPackage())
        {
            conditionAttributes.append(String.format("\n&#9;&lt;isfalse value=&quot;${%s}&quot;/&gt;", //$NON-NLS-1$
                "isBuildTypePackage")); //$NON-NLS-1$
        }
        if (!bo.isProduct())
        {
            conditionAttributes.append(String.format("\n&#9;&lt;isfalse value=&quot;${%s}&quot;/&gt;", //$NON-NLS-1$
                "isBuildTypeProduct")); //$NON-NLS-1$
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.team.enterprise.internal.systemdefinition.client.builder.BuilderStepAsm#createTranslatorSyslibElementAdditional(
     * com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage, java.util.List, java.util.List)
     */
    @Override
    public void createTranslatorSyslibElementAdditional(IImporterLanguage language, List<IImporterToken> tokens,
        List<IImporterDataset> datasets)
    {

        StringBuilder packageMaclibs = new StringBuilder();
        StringBuilder productMaclibs = new StringBuilder();

        // This id is the language id, while the getId() calls below return this step's own id.
        String id = language.getId();

        for (int i = 0; i < datasets.size(); i++)
        {

            IImporterDataset dataset = datasets.get(i);

            String standardName;
            // With more than one dataset, each name gets a two-digit suffix from the zero-based
            // loop index; a single dataset gets no suffix. Example: language id L1, step id S and
            // index 3 give L1.Resource.S.SYSLIB.DSN03.
            if (datasets.size() > 1)
            {
                standardName = String.format("%1$s.Resource.%3$s.SYSLIB.DSN%2$02d", id, i, getId()); //$NON-NLS-1$
            }
            else
            {
                // The third argument fills %3$s; the pattern does not use the second.
                standardName = String.format("%1$s.Resource.%3$s.SYSLIB", id, getId(), getId()); //$NON-NLS-1$
            }

            // Only datasets flagged as zFolder add an allocation. The others are skipped but still
            // use up an index, so suffixes can have gaps.
            if (dataset.iszFolder())
            {
                // The package and product tokens receive identical allocation text.
                packageMaclibs.append(String.format("<ld:allocation dataSetDefinition=\"%s\"/>", standardName)); //$NON-NLS-1$
                productMaclibs.append(String.format("<ld:allocation dataSetDefinition=\"%s\"/>", standardName)); //$NON-NLS-1$
            }
        }

        // Both tokens are added even when no dataset qualified, with empty values. They are keyed
        // by language id, e.g. @TRANSLATOR_L1_SYSLIB_PACKAGE@.
        tokens.add(new ImporterToken(String.format("@TRANSLATOR_%s_SYSLIB_PACKAGE@", id), packageMaclibs.toString())); //$NON-NLS-1$
        tokens.add(new ImporterToken(String.format("@TRANSLATOR_%s_SYSLIB_PRODUCT@", id), productMaclibs.toString())); //$NON-NLS-1$
    }

}
