/*
 * Models one build language definition and renders it in two forms: a DOM document rooted at a
 * zBuilder element, and a list of replacement tokens whose values are pre-formatted XML attribute
 * strings. Callers fill the scalar values, the optional properties object and the ordered step
 * list through setters, the copy constructor or the list from getSteps, before asking for either
 * output. Both outputs hand the per-step content to each IImporterStep, passing the shared
 * document, element or attribute builder so that steps add their parts in list order. Token
 * creation needs a non-blank id, a size and a step name on every step, and raises an
 * ImporterException when one is missing.
 */
package com.ibm.team.enterprise.internal.systemdefinition.client.builder;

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
import com.ibm.team.enterprise.systemdefinition.common.model.LanguageCode;
import com.ibm.team.enterprise.systemdefinition.common.util.DatasetCache;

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
 * Setters store values as given with no checks; the only checks are the ones createDocument and
 * createTokenList make when they run.
 */
public class BuilderLanguage implements IImporterLanguage {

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

	private DatasetCache datasetCache;

	/**
	 * Set either directly as an Enumerator or from a string through LanguageCode, and written to
	 * the document with toString.
	 */
	private Enumerator type;

	private IImporterAllocationSize.AllocationSize size;

	private IImporterProperties properties;

	/**
	 * The order of this list is the order of step elements in the document and of entries in the
	 * conditions and translators attributes. The list is final and has no setter, so callers add
	 * steps through the list returned by getSteps.
	 */
	private final List<IImporterStep> steps = new ArrayList<IImporterStep>();

	private final List<IImporterTranslator> translators = new ArrayList<IImporterTranslator>();

	/**
	 * Default BuilderLanguage constructor.
	 */
	public BuilderLanguage() {
		super();
	}

	/**
	 * BuilderLanguage constructor copying the attributes of an imported language.
	 */
	public BuilderLanguage(IImporterLanguage imported) {
		// Copies the scalar values and the properties reference only; steps, translators and the
		// cache of the source are not carried over, so the new instance starts with empty lists.
		super();

		setDescription(imported.getDescription());
		setFolderAdditional(imported.getFolderAdditional());
		setFolderPrimary(imported.getFolderPrimary());
		setId(imported.getId());
		setName(imported.getName());
		setPatternAdditional(imported.getPatternAdditional());
		setPatternPrimary(imported.getPatternPrimary());
		setPrefix(imported.getPrefix());
		setProjectName(imported.getProjectName());
		setProperties(imported.getProperties());
		setSize(imported.getSize());
		setType(imported.getType());
		setZFolderName(imported.getZFolderName());
	}

	/**
	 * Create the XML document.
	 */
	@Override
	public Document createDocument() throws ImporterException {

		Document document = null;
		Element language = null;
		Element projectElement = null;

		try {

			DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
			// A new factory and builder are made on each call; a ParserConfigurationException from
			// newDocumentBuilder is caught below and wrapped.
			document = documentFactory.newDocumentBuilder().newDocument();

			Comment copyright = document.createComment(
					"\n\tLicensed Materials - Property of IBM" + //
							"\n\t(c) Copyright IBM Corporation 2014, 2024. All Rights Reserved." + //
							"\n\n\tNote to U.S. Government Users Restricted Rights:" + //
							"\n\tUse, duplication or disclosure restricted by GSA ADP Schedule" + //
							"\n\tContract with IBM Corp.\n"); //$NON-NLS-1$
			document.appendChild(copyright);

			Element zBuilderElement = document.createElement("zBuilder"); //$NON-NLS-1$
			// xmlns is set as an ordinary attribute to give the default namespace, while the xsi
			// prefix is declared under the XML namespace URI so that the xsi:schemaLocation
			// attribute added next has a bound prefix.
			zBuilderElement.setAttribute("xmlns", "com.ibm.team.enterprise.systemdefinition.client.builder.language"); //$NON-NLS-1$ //$NON-NLS-2$

			Attr xmlnsAttr = document.createAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:xsi"); //$NON-NLS-1$//$NON-NLS-2$
			xmlnsAttr.setValue("http://www.w3.org/2001/XMLSchema-instance"); //$NON-NLS-1$
			zBuilderElement.setAttributeNode(xmlnsAttr);

			Attr xsiAttr = document.createAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:schemaLocation"); //$NON-NLS-1$//$NON-NLS-2$
			// Per the XML Schema instance rules, schemaLocation holds a namespace and a schema
			// file name separated by a space.
			xsiAttr.setValue("com.ibm.team.enterprise.systemdefinition.client.builder.language Importer.language.xsd"); //$NON-NLS-1$
			zBuilderElement.setAttributeNode(xsiAttr);

			document.appendChild(zBuilderElement);

			// Document Level Elements/Attributes
			// Elements are appended in order -- project then all steps/compilers
			language = document.createElement("language"); //$NON-NLS-1$

			// Each string attribute is written only when Verification.isNonBlank accepts the
			// value, so a rejected value leaves the attribute out entirely.
			if (Verification.isNonBlank(description)) {
				language.setAttribute("description", description); //$NON-NLS-1$
			}
			if (Verification.isNonBlank(folderAdditional)) {
				language.setAttribute("folderAdditional", folderAdditional); //$NON-NLS-1$
			}
			if (Verification.isNonBlank(folderPrimary)) {
				language.setAttribute("folderPrimary", folderPrimary); //$NON-NLS-1$
			}
			if (Verification.isNonBlank(id)) {
				language.setAttribute("id", id); //$NON-NLS-1$
			}
			if (Verification.isNonBlank(name)) {
				language.setAttribute("name", name); //$NON-NLS-1$
			}
			if (Verification.isNonBlank(patternAdditional)) {
				language.setAttribute("patternAdditional", patternAdditional); //$NON-NLS-1$
			}
			if (Verification.isNonBlank(patternPrimary)) {
				language.setAttribute("patternPrimary", patternPrimary); //$NON-NLS-1$
			}
			if (Verification.isNonBlank(prefix)) {
				language.setAttribute("prefix", prefix); //$NON-NLS-1$
			}
			// size and type are checked only for null and are written through toString.
			if (Verification.isNonNull(size)) {
				language.setAttribute("size", size.toString()); //$NON-NLS-1$
			}
			if (Verification.isNonNull(type)) {
				language.setAttribute("type", type.toString()); //$NON-NLS-1$
			}
			// zFolderName is checked only for null, unlike the other strings, so a blank value is
			// still written as an attribute.
			if (Verification.isNonNull(zFolderName)) {
				language.setAttribute("zFolderName", zFolderName); //$NON-NLS-1$
			}
			zBuilderElement.appendChild(language);

			projectElement = document.createElement("project"); //$NON-NLS-1$
			// The name attribute is set with no check, and project is appended before any step
			// runs, so it stays the first child of language.
			projectElement.setAttribute("name", projectName); //$NON-NLS-1$
			language.appendChild(projectElement);

			// Each non-blank property becomes a property element whose name attribute is the key
			// and whose text is the value, in this fixed order; a null properties object adds no
			// children.
			if (Verification.isNonNull(properties)) {

				if (Verification.isNonBlank(properties.getDescription())) {
					Element propertyElement = document.createElement("property"); //$NON-NLS-1$
					propertyElement.setAttribute("name", "description"); //$NON-NLS-1$
					propertyElement.setTextContent(properties.getDescription());
					projectElement.appendChild(propertyElement);
				}
				if (Verification.isNonBlank(properties.getId())) {
					Element propertyElement = document.createElement("property"); //$NON-NLS-1$
					propertyElement.setAttribute("name", "id"); //$NON-NLS-1$
					propertyElement.setTextContent(properties.getId());
					projectElement.appendChild(propertyElement);
				}
				if (Verification.isNonBlank(properties.getName())) {
					Element propertyElement = document.createElement("property"); //$NON-NLS-1$
					propertyElement.setAttribute("name", "name"); //$NON-NLS-1$
					propertyElement.setTextContent(properties.getName());
					projectElement.appendChild(propertyElement);
				}
				if (Verification.isNonBlank(properties.getPassword())) {
					Element propertyElement = document.createElement("property"); //$NON-NLS-1$
					propertyElement.setAttribute("name", "password"); //$NON-NLS-1$
					propertyElement.setTextContent(properties.getPassword());
					projectElement.appendChild(propertyElement);
				}
				if (Verification.isNonBlank(properties.getPasswordFile())) {
					Element propertyElement = document.createElement("property"); //$NON-NLS-1$
					propertyElement.setAttribute("name", "passwordFile"); //$NON-NLS-1$
					propertyElement.setTextContent(properties.getPasswordFile());
					projectElement.appendChild(propertyElement);
				}
				if (Verification.isNonBlank(properties.getProjectArea())) {
					Element propertyElement = document.createElement("property"); //$NON-NLS-1$
					propertyElement.setAttribute("name", "projectArea"); //$NON-NLS-1$
					propertyElement.setTextContent(properties.getProjectArea());
					projectElement.appendChild(propertyElement);
				}
				if (Verification.isNonBlank(properties.getRepositoryAddress())) {
					Element propertyElement = document.createElement("property"); //$NON-NLS-1$
					propertyElement.setAttribute("name", "repositoryAddress"); //$NON-NLS-1$
					propertyElement.setTextContent(properties.getRepositoryAddress());
					projectElement.appendChild(propertyElement);
				}
				if (Verification.isNonBlank(properties.getUserId())) {
					Element propertyElement = document.createElement("property"); //$NON-NLS-1$
					propertyElement.setAttribute("name", "userId"); //$NON-NLS-1$
					propertyElement.setTextContent(properties.getUserId());
					projectElement.appendChild(propertyElement);
				}
			}

			// Appends the step, compiler and option elements
			for (IImporterStep step : steps) {
				// Steps receive the language element rather than zBuilder, so the elements they
				// create follow project as siblings under language.
				step.createDocumentStep(document, language);
			}

		} catch (ParserConfigurationException e) {
			// The parser failure is wrapped in an ImporterException whose message is bound with
			// the language name.
			throw new ImporterException(NLS.bind(Messages.zBuilder_LANGUAGE_EXCEPTION, LogString.valueOf(name)), e);
		}

		return document;

	}

	@Override
	public final List<IImporterToken> createTokenList() throws ImporterException {

		// Tokens end up in this order: whatever each step adds through createTokenListStep, then
		// ATTRIBUTES_LANGUAGE, LANGUAGE_ID and PROJECT, then the per-step resource tokens, the
		// per-step translator tokens and last the property tokens.
		List<IImporterToken> tokens = new ArrayList<IImporterToken>();

		// language -- create ATTRIBUTES_LANGUAGE elements
		StringBuilder languageAttributes = new StringBuilder(""); //$NON-NLS-1$

		if (Verification.isNonBlank(patternPrimary)) {
			String patterns;
			if (Verification.isNonBlank(patternAdditional)) {
				// Primary and additional patterns are joined with a comma, so P1 and P2 give
				// defaultpatterns="P1,P2"; an additional pattern on its own is ignored when the
				// primary is blank.
				patterns = new StringBuilder(patternPrimary).append(",").append(patternAdditional).toString(); //$NON-NLS-1$
			} else {
				patterns = patternPrimary;
			}
			appendAttribute(languageAttributes, String.format(" defaultpatterns=\"%s\"", patterns)); //$NON-NLS-1$
		}

		if (Verification.isNonBlank(description)) {
			// The value is placed inside double quotes, so any double quote in the description is
			// written as &quot; to keep the attribute intact.
			appendAttribute(languageAttributes, String.format(" description=\"%s\"", description.replace("\"", "&quot;"))); //$NON-NLS-1$ //$NON-NLS-2$
		}

		if (Verification.isNonBlank(id)) {
			appendAttribute(languageAttributes, String.format(" id=\"%s\"", id)); //$NON-NLS-1$
		}

		if (Verification.isNonBlank(name)) {
			appendAttribute(languageAttributes, String.format(" name=\"%s\"", name)); //$NON-NLS-1$
		}

		// Conditions attribute for language
		StringBuilder conditions = new StringBuilder(""); //$NON-NLS-1$
		for (IImporterStep step : steps) {
			// Each step adds one condition built from its own build options, followed by a comma.
			conditions.append(step.createConditionAttribute(step.getBuildOptions())).append(","); //$NON-NLS-1$
		}
		// Removes the trailing comma: for two steps giving c1 and c2 the builder holds "c1,c2,"
		// and becomes "c1,c2".
		conditions.setLength(conditions.length() - 1);
		appendAttribute(languageAttributes, String.format(" conditions=\"%s\"", conditions.toString())); //$NON-NLS-1$

		// Translators attribute for language
		StringBuilder translators = new StringBuilder(""); //$NON-NLS-1$
		for (IImporterStep step : steps) {
			// Each step adds a name derived from the language id, followed by a comma that is
			// trimmed off below in the same way as for conditions.
			translators.append(step.getName(id)).append(","); //$NON-NLS-1$
		}
		translators.setLength(translators.length() - 1);
		appendAttribute(languageAttributes, String.format(" translators=\"%s\"", translators.toString())); //$NON-NLS-1$

		// Translators and Translator tokens
		for (IImporterStep step : steps) {
			// Steps get this language, the shared token list and the attribute builder. Anything
			// they append to languageAttributes ends up in the token because the builder is turned
			// into a string only after this loop.
			step.createTokenListStep(this, tokens, languageAttributes);
		}

		IImporterToken languageAttributesToken = new ImporterToken("@ATTRIBUTES_LANGUAGE@", languageAttributes.toString()); //$NON-NLS-1$
		// getId and getProjectName are read here before id is checked below, so a blank id reaches
		// this token and is rejected only afterwards.
		IImporterToken languageIdToken = new ImporterToken("@LANGUAGE_ID@", getId()); //$NON-NLS-1$
		IImporterToken projectNameToken = new ImporterToken("@PROJECT@", getProjectName()); //$NON-NLS-1$

		tokens.add(languageAttributesToken);
		tokens.add(languageIdToken);
		tokens.add(projectNameToken);

		// Fill in ResourceXmlAttributes
		StringBuilder resourceAttributes = new StringBuilder(""); //$NON-NLS-1$

		// id is required for the resource element and must be present
		if (Verification.isNonBlank(id)) {
			// id and size form a prefix that every step's resource attributes share.
			appendAttribute(resourceAttributes, String.format(" id=\"%s\"", id)); //$NON-NLS-1$

			if (Verification.isNonNull(size)) {
				appendAttribute(resourceAttributes, String.format(" size=\"%s\"", size.toString())); //$NON-NLS-1$

				// The prefix length is saved so each step starts again from id and size alone. For
				// a prefix of 30 characters, the builder is cut back to 30 before step A and again
				// before step B, so B never carries A's step attribute.
				int commonAttributes = resourceAttributes.length();

				// There will be a resource for each step
				for (IImporterStep step : steps) {
					resourceAttributes.setLength(commonAttributes);

					if (Verification.isNonNull(step.getStepName())) {
						appendAttribute(resourceAttributes, String.format(" step=\"%s\"", step.getStepName())); //$NON-NLS-1$
					} else {
						// Throws partway through the loop; tokens already added stay in the local
						// list, which is then discarded.
						throw new ImporterException(Messages.zBuilder_LANGUAGE_REQ_STEP);
					}

					step.createTokenListStepResource(this, tokens, resourceAttributes);
				}

				StringBuilder translatorAttributes = new StringBuilder(""); //$NON-NLS-1$

				if (Verification.isNonBlank(id)) {
					appendAttribute(translatorAttributes, String.format(" id=\"%s\"", id)); //$NON-NLS-1$
				}
				// Translator attributes use the same save-and-reset scheme, with id as the shared
				// prefix.
				commonAttributes = translatorAttributes.length();

				for (IImporterStep step : steps) {
					translatorAttributes.setLength(commonAttributes);

					// maxRc is formatted with %s, so whatever getMaxRc returns is written in its
					// string form, always ahead of the step attribute.
					appendAttribute(translatorAttributes, String.format(" maxRc=\"%s\"", step.getMaxRc())); //$NON-NLS-1$

					if (Verification.isNonNull(step.getStepName())) {
						appendAttribute(translatorAttributes, String.format(" step=\"%s\"", step.getStepName())); //$NON-NLS-1$
					} else {
						throw new ImporterException(Messages.zBuilder_LANGUAGE_REQ_STEP);
					}

					step.createTokenListStepTranslator(this, tokens, translatorAttributes);
				}

				// Create language property tokens
				if (properties != null) {
					// Property tokens are added last, after every step has added its resource and
					// translator tokens.
					properties.addTokens(tokens);
				}

			} else {
				// No resource or translator tokens are built without a size, so this exception
				// replaces the whole result.
				throw new ImporterException(Messages.zBuilder_LANGUAGE_REQ_SIZE);
			}
		} else {
			// A blank id stops the method here, after the language-level tokens have already been
			// collected.
			throw new ImporterException(Messages.zBuilder_LANGUAGE_REQ_ID);
		}

		return tokens;
	}

	/**
	 * Append an attribute, separated from any previous one by a new indented line.
	 * 
	 * @param attributes
	 * @param attribute
	 */
	private boolean appendAttribute(StringBuilder attributes, String attribute) {
		// Worked case: on an empty builder, " id=\"X\"" is trimmed and stored as id="X". A second
		// call then adds a newline and four tabs before name="Y", so the token value holds one
		// attribute per indented line. trim also removes the leading space that each formatted
		// attribute carries.
		if (attributes.length() > 0) {
			attributes.append("\n\t\t\t\t"); //$NON-NLS-1$
		}
		attributes.append(attribute.trim());
		// The result is always true, because the attribute is appended unconditionally.
		return true;
	}

	@Override
	public final String getDescription() {
		return description;
	}

	@Override
	public final void setDescription(String description) {
		this.description = description;
	}

	@Override
	public final String getFolderAdditional() {
		return folderAdditional;
	}

	@Override
	public final void setFolderAdditional(String folderAdditional) {
		this.folderAdditional = folderAdditional;
	}

	@Override
	public final String getFolderPrimary() {
		return folderPrimary;
	}

	@Override
	public final void setFolderPrimary(String folderPrimary) {
		this.folderPrimary = folderPrimary;
	}

	@Override
	public final String getId() {
		return id;
	}

	@Override
	public final void setId(String id) {
		this.id = id;
	}

	@Override
	public final String getName() {
		return name;
	}

	@Override
	public final void setName(String name) {
		this.name = name;
	}

	@Override
	public final String getPatternAdditional() {
		return patternAdditional;
	}

	@Override
	public final void setPatternAdditional(String patternAdditional) {
		this.patternAdditional = patternAdditional;
	}

	@Override
	public final String getPatternPrimary() {
		return patternPrimary;
	}

	@Override
	public final void setPatternPrimary(String patternPrimary) {
		this.patternPrimary = patternPrimary;
	}

	@Override
	public final String getPrefix() {
		return prefix;
	}

	@Override
	public final void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	@Override
	public final IImporterAllocationSize.AllocationSize getSize() {
		return size;
	}

	@Override
	public final void setSize(IImporterAllocationSize.AllocationSize size) {
		this.size = size;
	}

	@Override
	public final Enumerator getType() {
		return type;
	}

	/**
	 * Sets the type attribute.
	 * 
	 * @param type
	 */
	public final void setType(Enumerator type) {
		this.type = type;
	}

	@Override
	public final void setType(String type) {
		// Looks the string up through LanguageCode.get and stores the returned Enumerator as the
		// type.
		this.type = LanguageCode.get(type);
	}

	@Override
	public final String getZFolderName() {
		return zFolderName;
	}

	@Override
	public final void setZFolderName(String zFolderName) {
		this.zFolderName = zFolderName;
	}

	@Override
	public final String getProjectName() {
		return projectName;
	}

	@Override
	public final void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	@Override
	public final IImporterProperties getProperties() {
		return properties;
	}

	@Override
	public final void setProperties(IImporterProperties properties) {
		this.properties = properties;
	}

	@Override
	public List<IImporterStep> getSteps() {
		// Returns the live list rather than a copy, so adding to or removing from it changes what
		// both output methods produce.
		return steps;
	}

	@Override
	public List<IImporterTranslator> getTranslators() {
		return translators;
	}

	@Override
	public void setCache(DatasetCache cache) {
		// The cache is stored as given and is not read by either output method.
		this.datasetCache = cache;
	}

	@Override
	public DatasetCache getCache() {
		return datasetCache;
	}
}
