/*
 * Holds the settings of one language definition and turns them into two outputs: a DOM document
 * with a zPackaging root wrapping a language element, and a flat list of replacement tokens. Both
 * createDocument and createTokenList walk the steps list in order. Each step writes its own XML
 * under the language element and adds its own tokens, so steps must be attached through getSteps()
 * before either method is called. The scalar fields and the properties object are filled through
 * the setters or the copy constructor and are read by both output methods. createTokenList throws
 * if id or size is unset.
 */
package com.ibm.team.enterprise.internal.systemdefinition.client.packaging;

import com.ibm.team.build.extensions.common.debug.LogString;
import com.ibm.team.build.extensions.common.util.Verification;
import com.ibm.team.enterprise.internal.systemdefinition.client.importer.ImporterToken;
import com.ibm.team.enterprise.internal.systemdefinition.client.nls.Messages;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterAllocationSize;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterProperties;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterStep;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterToken;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterTranslator;
import com.ibm.team.enterprise.systemdefinition.common.importer.ImporterException;
import com.ibm.team.enterprise.systemdefinition.common.model.Itemtype;
import com.ibm.team.enterprise.systemdefinition.common.util.DatasetCache;
import com.ibm.team.scm.common.internal.util.XMLUtil;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.osgi.util.NLS;
import org.w3c.dom.Attr;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Packaging Language is intended to handle one single language XML fragment
 * (&lt;language&gt; ... &lt;/language&gt;). Once it has been provided with the
 * necessary information it generates the appropriate XML code.
 */
public class PackagingLanguage implements IImporterLanguage
{

    private String description;

    private String folderAdditional;

    private String folderPrimary;

    private String id;
    private String name;

    private String patternAdditional;

    private String patternPrimary;
    private String prefix;
    private String projectName;
    private String zFolderName;

    /**
     * Allocation size enum; createTokenList throws when it is null, while createDocument just
     * leaves the size attribute out.
     */
    private IImporterAllocationSize.AllocationSize size;

    /**
     * Project-level values written as property elements under project by createDocument and turned
     * into tokens by their own addTokens at the end of createTokenList; may be null.
     */
    private IImporterProperties properties;
    /**
     * Starts empty and is filled only through the list returned by getSteps(); both output methods
     * call every step in insertion order.
     */
    private final List<IImporterStep> steps = new ArrayList<IImporterStep>();
    /**
     * Not read by this class; PackagingStepAsm reads it through getTranslators() to find its
     * translator options.
     */
    private final List<IImporterTranslator> translators = new ArrayList<IImporterTranslator>();

    /**
     * Set either directly as an Enumerator or by looking up an Itemtype from a string; written out
     * with toString().
     */
    private Enumerator type;

    /**
     * Only stored and handed back here; no method of this class reads it.
     */
    private DatasetCache datasetCache;

    /**
     * Create a new instance of {@link PackagingLanguage}
     */
    public PackagingLanguage()
    {
    }

    /**
     * Copy constructor
     * 
     * @param language the language to copy
     */
    public PackagingLanguage(IImporterLanguage language)
    {

        // Copies the scalar fields through the setters. Steps, translators and the cache are not
        // copied, so the new instance starts with empty lists and a null cache.
        setDescription(language.getDescription());
        setFolderAdditional(language.getFolderAdditional());
        setFolderPrimary(language.getFolderPrimary());
        setId(language.getId());
        setName(language.getName());
        setPatternAdditional(language.getPatternAdditional());
        setPatternPrimary(language.getPatternPrimary());
        setPrefix(language.getPrefix());
        setProjectName(language.getProjectName());
        // The properties reference itself is stored, so the copy and the source share one
        // properties object.
        setProperties(language.getProperties());
        setSize(language.getSize());
        setType(language.getType());
        setZFolderName(language.getZFolderName());

    }

    /*
     * (non-Javadoc)
     * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage#createDocument()
     */
    @Override
    public Document createDocument() throws ImporterException
    {
        Document document = null;

        Element languageElement = null;
        Element projectElement = null;

        try
        {
            // The factory comes from XMLUtil; the only checked failure in this block is
            // ParserConfigurationException from newDocumentBuilder, which is wrapped below.
            DocumentBuilderFactory documentFactory = XMLUtil.getSecureDocumentBuilderFactory();
            document = documentFactory.newDocumentBuilder().newDocument();

            // The comment node is appended before the root element, so it precedes zPackaging in
            // the serialized document.
            Comment copyright = document.createComment("\n\tLicensed Materials - Property of Example Vendor\n\t(c) Copyright Example Vendor 2014, 2024. All Rights Reserved.\n\n\tNote to U.S. Government Users Restricted Rights:\n\tUse, duplication or disclosure restricted by GSA ADP Schedule\n\tContract with Example Vendor.\n"); //$NON-NLS-1$
            document.appendChild(copyright);

            Element zPackagingElement = document.createElement("zPackaging"); //$NON-NLS-1$
            // The default namespace is set as a plain attribute. The xsi prefix is declared in the
            // xmlns namespace so that the namespaced xsi:schemaLocation attribute below can be
            // bound to it.
            zPackagingElement.setAttribute("xmlns", "com.ibm.team.enterprise.systemdefinition.client.packaging.language"); //$NON-NLS-1$ //$NON-NLS-2$

            Attr xmlnsAttr = document.createAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:xsi"); //$NON-NLS-1$//$NON-NLS-2$
            xmlnsAttr.setValue("http://www.w3.org/2001/XMLSchema-instance"); //$NON-NLS-1$
            zPackagingElement.setAttributeNode(xmlnsAttr);

            Attr xsiAttr = document.createAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:schemaLocation"); //$NON-NLS-1$ //$NON-NLS-2$
            // schemaLocation pairs the namespace with the schema file name, separated by a single
            // space.
            xsiAttr.setValue("com.ibm.team.enterprise.systemdefinition.client.packaging.language Importer.language.xsd"); //$NON-NLS-1$
            zPackagingElement.setAttributeNode(xsiAttr);

            document.appendChild(zPackagingElement);

            languageElement = document.createElement("language"); //$NON-NLS-1$

            // Each string attribute is added only when Verification.isNonBlank accepts it, so a
            // rejected value produces no attribute at all rather than an empty one.
            if (Verification.isNonBlank(description))
            {
                languageElement.setAttribute("description", description); //$NON-NLS-1$
            }
            if (Verification.isNonBlank(folderAdditional))
            {
                languageElement.setAttribute("folderAdditional", folderAdditional); //$NON-NLS-1$
            }
            if (Verification.isNonBlank(folderPrimary))
            {
                languageElement.setAttribute("folderPrimary", folderPrimary); //$NON-NLS-1$
            }
            if (Verification.isNonBlank(id))
            {
                languageElement.setAttribute("id", id); //$NON-NLS-1$
            }
            if (Verification.isNonBlank(name))
            {
                languageElement.setAttribute("name", name); //$NON-NLS-1$
            }
            if (Verification.isNonBlank(patternAdditional))
            {
                languageElement.setAttribute("patternAdditional", patternAdditional); //$NON-NLS-1$
            }
            if (Verification.isNonBlank(patternPrimary))
            {
                languageElement.setAttribute("patternPrimary", patternPrimary); //$NON-NLS-1$
            }
            if (Verification.isNonBlank(prefix))
            {
                languageElement.setAttribute("prefix", prefix); //$NON-NLS-1$
            }

            // size and type are enum values, so they are checked only for null and written with
            // toString().
            if (Verification.isNonNull(size))
            {
                languageElement.setAttribute("size", size.toString()); //$NON-NLS-1$
            }
            if (Verification.isNonNull(type))
            {
                languageElement.setAttribute("type", type.toString()); //$NON-NLS-1$
            }
            // zFolderName is checked only for null, unlike the string fields above, so an empty
            // string is still written as an attribute.
            if (Verification.isNonNull(zFolderName))
            {
                languageElement.setAttribute("zFolderName", zFolderName); //$NON-NLS-1$
            }
            // The language element is attached before its children are added; DOM appends work on
            // attached and detached nodes alike.
            zPackagingElement.appendChild(languageElement);

            // project is created whether or not properties is set, and its name comes from
            // projectName.
            projectElement = document.createElement("project"); //$NON-NLS-1$
            projectElement.setAttribute("name", projectName); //$NON-NLS-1$
            languageElement.appendChild(projectElement);

            // Each non-blank property becomes one property child of project, in this fixed order.
            // For example, a project area of ABC gives <property
            // name="projectArea">ABC</property>.
            if (Verification.isNonNull(properties))
            {
                if (Verification.isNonBlank(properties.getDescription()))
                {
                    Element propertyElement = document.createElement("property"); //$NON-NLS-1$
                    propertyElement.setAttribute("name", "description"); //$NON-NLS-1$ //$NON-NLS-2$
                    propertyElement.setTextContent(properties.getDescription());
                    projectElement.appendChild(propertyElement);
                }
                if (Verification.isNonBlank(properties.getId()))
                {
                    Element propertyElement = document.createElement("property"); //$NON-NLS-1$
                    propertyElement.setAttribute("name", "id"); //$NON-NLS-1$ //$NON-NLS-2$
                    propertyElement.setTextContent(properties.getId());
                    projectElement.appendChild(propertyElement);
                }
                if (Verification.isNonBlank(properties.getName()))
                {
                    Element propertyElement = document.createElement("property"); //$NON-NLS-1$
                    propertyElement.setAttribute("name", "name"); //$NON-NLS-1$ //$NON-NLS-2$
                    propertyElement.setTextContent(properties.getName());
                    projectElement.appendChild(propertyElement);
                }
                if (Verification.isNonBlank(properties.getPassword()))
                {
                    Element propertyElement = document.createElement("property"); //$NON-NLS-1$
                    propertyElement.setAttribute("name", "password"); //$NON-NLS-1$ //$NON-NLS-2$
                    propertyElement.setTextContent(properties.getPassword());
                    projectElement.appendChild(propertyElement);
                }
                if (Verification.isNonBlank(properties.getPasswordFile()))
                {
                    Element propertyElement = document.createElement("property"); //$NON-NLS-1$
                    propertyElement.setAttribute("name", "passwordFile"); //$NON-NLS-1$ //$NON-NLS-2$
                    propertyElement.setTextContent(properties.getPasswordFile());
                    projectElement.appendChild(propertyElement);
                }
                if (Verification.isNonBlank(properties.getProjectArea()))
                {
                    Element propertyElement = document.createElement("property"); //$NON-NLS-1$
                    propertyElement.setAttribute("name", "projectArea"); //$NON-NLS-1$ //$NON-NLS-2$
                    propertyElement.setTextContent(properties.getProjectArea());
                    projectElement.appendChild(propertyElement);
                }
                if (Verification.isNonBlank(properties.getRepositoryAddress()))
                {
                    Element propertyElement = document.createElement("property"); //$NON-NLS-1$
                    propertyElement
                            .setAttribute("name", "repositoryAddress"); //$NON-NLS-1$ //$NON-NLS-2$
                    propertyElement.setTextContent(properties.getRepositoryAddress());
                    projectElement.appendChild(propertyElement);
                }
                if (Verification.isNonBlank(properties.getUserId()))
                {
                    Element propertyElement = document.createElement("property"); //$NON-NLS-1$
                    propertyElement.setAttribute("name", "userId"); //$NON-NLS-1$ //$NON-NLS-2$
                    propertyElement.setTextContent(properties.getUserId());
                    projectElement.appendChild(propertyElement);
                }
            }

            // Steps run last, so their elements follow project inside language, in list order.
            for (IImporterStep step : steps)
            {
                step.createDocumentStep(document, languageElement);
            }

        }
        catch (ParserConfigurationException e)
        {
            // The language name is bound into the message so the language that failed can be
            // identified.
            throw new ImporterException(NLS.bind(Messages.zPackaging_LANGUAGE_EXCEPTION, LogString.valueOf(name)), e);
        }

        return document;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage#createTokenList()
     */
    @Override
    public final List<IImporterToken> createTokenList() throws ImporterException
    {

        // Tokens from the steps are added first. The three language tokens follow, then the
        // properties tokens.
        List<IImporterToken> tokens = new ArrayList<IImporterToken>();

        StringBuilder languageAttributes = new StringBuilder(""); //$NON-NLS-1$

        // Default patterns are joined with a comma, primary first. The additional pattern is used
        // only when a primary pattern is set. Example: primary *.asm and additional *.mac give
        // defaultpatterns="*.asm,*.mac".
        if (Verification.isNonBlank(patternPrimary))
        {
            String patterns;
            if (Verification.isNonBlank(patternAdditional))
            {
                patterns = new StringBuilder(patternPrimary).append(',').append(patternAdditional).toString();
            }
            else
            {
                patterns = patternPrimary;
            }
            // The format's leading space is removed again by appendAttribute's trim.
            appendAttribute(languageAttributes, String.format(" defaultpatterns=\"%s\"", patterns)); //$NON-NLS-1$
        }
        if (Verification.isNonBlank(description))
        {
            // Double quotes become &quot; so the description cannot end the quoted attribute value
            // early.
            appendAttribute(languageAttributes, String.format(" description=\"%s\"", description.replace("\"", "&quot;"))); //$NON-NLS-1$ //$NON-NLS-2$
        }
        if (Verification.isNonBlank(id))
        {
            appendAttribute(languageAttributes, String.format(" id=\"%s\"", id)); //$NON-NLS-1$
        }
        if (Verification.isNonBlank(name))
        {
            appendAttribute(languageAttributes, String.format(" name=\"%s\"", name)); //$NON-NLS-1$
        }

        // Steps run before the attribute token is built, so they can still append language
        // attributes to the shared builder, and their own tokens come ahead of the three below.
        for (IImporterStep step : steps)
        {
            step.createTokenListStep(this, tokens, languageAttributes);
        }

        // The attribute token takes the builder's text as it stands after all steps have run.
        ImporterToken languageAttributesToken = new ImporterToken("@ATTRIBUTES_LANGUAGE@", languageAttributes.toString()); //$NON-NLS-1$
        ImporterToken languageIdToken = new ImporterToken("@LANGUAGE_ID@", getId()); //$NON-NLS-1$
        ImporterToken projectNameToken = new ImporterToken("@PROJECT@", getProjectName()); //$NON-NLS-1$
        tokens.add(languageAttributesToken);
        tokens.add(languageIdToken);
        tokens.add(projectNameToken);

        // Resources
        StringBuilder resourceAttributes = new StringBuilder(""); //$NON-NLS-1$
        // A resource needs both id and size. If either is missing, the whole call fails with an
        // ImporterException, and the tokens gathered so far live only in the local list and are
        // dropped.
        if (Verification.isNonBlank(id))
        {
            appendAttribute(resourceAttributes, String.format(" id=\"%s\"", id)); //$NON-NLS-1$
        }
        else
        {
            throw new ImporterException(Messages.zPackaging_LANGUAGE_REQ_ID);
        }
        if (Verification.isNonNull(size))
        {
            appendAttribute(resourceAttributes, String.format(" size=\"%s\"", size.toString())); //$NON-NLS-1$
        }
        else
        {
            throw new ImporterException(Messages.zPackaging_LANGUAGE_REQ_SIZE);
        }

        // Loop through all common/shared parts
        int commonAttributes = resourceAttributes.length();
        // The length after id and size marks the shared prefix. Each step's builder is cut back to
        // it first, so every step starts from just id and size, and one step's attributes never
        // leak into the next step.
        for (IImporterStep step : steps)
        {
            resourceAttributes.setLength(commonAttributes);
            step.createTokenListStepResource(this, tokens, resourceAttributes);
        }

        // For translators the id is optional: no exception is thrown, and the shared prefix may be
        // empty.
        StringBuilder translatorAttributes = new StringBuilder(""); //$NON-NLS-1$
        if (Verification.isNonBlank(id))
        {
            appendAttribute(translatorAttributes, String.format(" id=\"%s\"", id)); //$NON-NLS-1$
        }

        // Loop through all common/shared parts
        commonAttributes = translatorAttributes.length();
        // This is the same reset as for resources. Each step starts from only the id prefix.
        for (IImporterStep step : steps)
        {
            translatorAttributes.setLength(commonAttributes);
            step.createTokenListStepTranslator(this, tokens, translatorAttributes);
        }

        // Add shared/common properties
        if (properties != null)
        {
            // Properties tokens are added last, after every step token.
            properties.addTokens(tokens);
        }
        return tokens;
    }

    /**
     * Trims the attribute and puts a newline plus four tabs before it unless the builder is empty.
     * The first attribute starts flush and later ones each start on a new indented line. Example:
     * appending " id=\"A\"" to name="B" gives name="B", a newline, four tabs, then id="A". The
     * returned true is ignored by every caller here.
     */
    private boolean appendAttribute(StringBuilder attributes, String attribute)
    {
        if (attributes.length() > 0)
        {
            attributes.append("\n\t\t\t\t"); //$NON-NLS-1$
        }
        attributes.append(attribute.trim());
        return true;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage#getDescription()
     */
    @Override
    public final String getDescription()
    {
        return description;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage#setDescription(java.lang.String)
     */
    @Override
    public final void setDescription(String description)
    {
        this.description = description;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage#getFolderAdditional()
     */
    @Override
    public final String getFolderAdditional()
    {
        return folderAdditional;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage#setFolderAdditional(java.lang.String)
     */
    @Override
    public final void setFolderAdditional(String folderAdditional)
    {
        this.folderAdditional = folderAdditional;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage#getFolderPrimary()
     */
    @Override
    public final String getFolderPrimary()
    {
        return folderPrimary;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage#setFolderPrimary(java.lang.String)
     */
    @Override
    public final void setFolderPrimary(String folderPrimary)
    {
        this.folderPrimary = folderPrimary;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage#getId()
     */
    @Override
    public final String getId()
    {
        return id;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage#setId(java.lang.String)
     */
    @Override
    public final void setId(String id)
    {
        this.id = id;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage#getName()
     */
    @Override
    public final String getName()
    {
        return name;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage#setName(java.lang.String)
     */
    @Override
    public final void setName(String name)
    {
        this.name = name;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage#getPatternAdditional()
     */
    @Override
    public final String getPatternAdditional()
    {
        return patternAdditional;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage#setPatternAdditional(java.lang.String)
     */
    @Override
    public final void setPatternAdditional(String patternAdditional)
    {
        this.patternAdditional = patternAdditional;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage#getPatternPrimary()
     */
    @Override
    public final String getPatternPrimary()
    {
        return patternPrimary;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage#setPatternPrimary(java.lang.String)
     */
    @Override
    public final void setPatternPrimary(String patternPrimary)
    {
        this.patternPrimary = patternPrimary;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage#getPrefix()
     */
    @Override
    public final String getPrefix()
    {
        return prefix;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage#setPrefix(java.lang.String)
     */
    @Override
    public final void setPrefix(String prefix)
    {
        this.prefix = prefix;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage#getSize()
     */
    @Override
    public final IImporterAllocationSize.AllocationSize getSize()
    {
        return size;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage#setSize(com.ibm.team.enterprise.systemdefinition.common.importer.IImporterAllocationSize.AllocationSize)
     */
    @Override
    public final void setSize(IImporterAllocationSize.AllocationSize size)
    {
        this.size = size;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage#getType()
     */
    @Override
    public final Enumerator getType()
    {
        return type;
    }

    /**
     * Sets the type directly from an existing enumerator.
     * 
     * @param type the type
     */
    public final void setType(Enumerator type)
    {
        this.type = type;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage#setType(java.lang.String)
     */
    @Override
    public final void setType(String type)
    {
        // The string is resolved through Itemtype.get, and the result replaces the current type.
        this.type = Itemtype.get(type);
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage#getZFolderName()
     */
    @Override
    public final String getZFolderName()
    {
        return zFolderName;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage#setZFolderName(java.lang.String)
     */
    @Override
    public final void setZFolderName(String zFolderName)
    {
        this.zFolderName = zFolderName;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage#getProjectName()
     */
    @Override
    public final String getProjectName()
    {
        return projectName;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage#setProjectName(java.lang.String)
     */
    @Override
    public final void setProjectName(String projectName)
    {
        // Used for the project element's name in createDocument and for the @PROJECT@ token in
        // createTokenList.
        this.projectName = projectName;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage#getProperties()
     */
    @Override
    public final IImporterProperties getProperties()
    {
        return properties;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage#setProperties(com.ibm.team.enterprise.systemdefinition.common.importer.IImporterProperties)
     */
    @Override
    public final void setProperties(IImporterProperties properties)
    {
        // Stores the reference as given; null turns off both the property elements and the
        // properties tokens.
        this.properties = properties;
    }

    /** 
    * {@inheritDoc}
    */
    @Override
    public List<IImporterStep> getSteps()
    {
        // Returns the live list rather than a copy. Adding to it is how steps are attached to this
        // language.
        return steps;
    }

    /** 
    * {@inheritDoc}
    */
    @Override
    public List<IImporterTranslator> getTranslators()
    {
        // Returns the live list rather than a copy, so callers fill it in place.
        return translators;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage#setCache(com.ibm.team.enterprise.systemdefinition.common.util.DatasetCache)
     */
    @Override
    public void setCache(DatasetCache cache)
    {
        // Only kept for later retrieval through getCache(); nothing in this class reads it.
        this.datasetCache = cache;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage#getCache()
     */
    @Override
    public DatasetCache getCache()
    {
        return this.datasetCache;
    }

}
