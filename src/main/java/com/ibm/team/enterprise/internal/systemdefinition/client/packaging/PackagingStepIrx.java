/*
 * REXX exec step for packaging. After the parent's init or initDefault it replaces the step's
 * build options with PackagingBuildOptions named "RexxExec". When the translator document is
 * written, it adds "package" and "product" option elements after the parent's options. It also
 * appends an isfalse condition for each of those two flags that is off.
 */
package com.ibm.team.enterprise.internal.systemdefinition.client.packaging;

import com.ibm.team.enterprise.internal.systemdefinition.client.builder.BuilderStepIrx;
import com.ibm.team.enterprise.systemdefinition.client.packaging.PackagingBuildOptions;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterBuildOptions;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterStepIrx;
import com.ibm.team.enterprise.systemdefinition.common.packaging.IPackagingBuildOptions;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Packaging variant of the REXX exec step, adding the package and product build options.
 */
public class PackagingStepIrx extends BuilderStepIrx implements IImporterStepIrx
{

    /**
     * Create a new instance of {@link PackagingStepIrx}
     */
    public PackagingStepIrx()
    {
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.team.enterprise.internal.systemdefinition.client.builder.BuilderStepIrx#init()
     */
    @Override
    public final void init()
    {
        // The parent runs first, so the packaging options assigned next are what the step holds
        // afterwards, whatever the parent assigned.
        super.init();

        buildOptions = new PackagingBuildOptions("RexxExec"); //$NON-NLS-1$
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.team.enterprise.internal.systemdefinition.client.builder.BuilderStepIrx#initDefault()
     */
    @Override
    public final void initDefault()
    {
        // Same order as init(): parent defaults first, then the packaging options replace the
        // build options.
        super.initDefault();

        buildOptions = new PackagingBuildOptions("RexxExec"); //$NON-NLS-1$
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.team.enterprise.internal.systemdefinition.client.builder.BuilderStepIrx#createDocumentOptionsAdditional(org.w3c.dom.Document,
     * org.w3c.dom.Element, com.ibm.team.enterprise.systemdefinition.common.importer.IImporterBuildOptions)
     */
    @Override
    public void createDocumentOptionsAdditional(Document document, Element translatorElement, IImporterBuildOptions ibo)
    {
        // The parent's options are appended first, so package and product come after them in the
        // translator element.
        super.createDocumentOptionsAdditional(document, translatorElement, ibo);
        // ibo must implement IPackagingBuildOptions or this cast throws ClassCastException.
        IPackagingBuildOptions bo = (IPackagingBuildOptions) ibo;

        Element optionElement = null;

        // Package and product options
        optionElement = document.createElement("option"); //$NON-NLS-1$
        // Gives e.g. <option enabled="true" state="false">package</option>: enabled and state are
        // read from separate flags.
        optionElement.setAttribute("enabled", Boolean.toString(bo.isPackageEnabled())); //$NON-NLS-1$
        optionElement.setAttribute("state", Boolean.toString(bo.isPackage())); //$NON-NLS-1$
        optionElement.setTextContent("package"); //$NON-NLS-1$
        translatorElement.appendChild(optionElement);

        optionElement = document.createElement("option"); //$NON-NLS-1$
        // The product option follows the same pattern, from the product flags.
        optionElement.setAttribute("enabled", Boolean.toString(bo.isProductEnabled())); //$NON-NLS-1$
        optionElement.setAttribute("state", Boolean.toString(bo.isProduct())); //$NON-NLS-1$
        optionElement.setTextContent("product"); //$NON-NLS-1$
        translatorElement.appendChild(optionElement);
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.team.enterprise.internal.systemdefinition.client.builder.BuilderStepIrx#createConditionAttributeAdditional(java.lang.StringBuilder,
     * com.ibm.team.enterprise.systemdefinition.common.importer.IImporterBuildOptions)
     */
    @Override
    public void createConditionAttributeAdditional(StringBuilder conditionAttributes, IImporterBuildOptions ibo)
    {
        // Parent conditions come first; the packaging conditions are appended after them.
        super.createConditionAttributeAdditional(conditionAttributes, ibo);
        IPackagingBuildOptions bo = (IPackagingBuildOptions) ibo;

        // The appended text is already XML-escaped: a newline, an escaped tab and an isfalse
        // element on the build-type property. E.g. package off and product on appends only the
        // isBuildTypePackage line; both on appends nothing.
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

}
