/*
 * Builds language objects from SAX events by keeping a pointer to the element currently open at
 * each nesting level. startElement creates a language, translator, option, parameter, resource or
 * library object, fills it from attributes, and attaches it to its parent at once, so each object
 * sits in the tree before its text arrives. characters routes element text to whichever open flag
 * is set, and endElement clears the flag and pointer of the element that closed. When an element's
 * required parent pointer is null, startElement throws a SAXException.
 */
package com.ibm.team.enterprise.systemdefinition.client.importer;

import com.ibm.team.build.extensions.common.debug.Debug;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.build.extensions.common.debug.MethodName;
import com.ibm.team.build.extensions.common.util.Verification;
import com.ibm.team.enterprise.internal.systemdefinition.client.importer.ImporterLibrary;
import com.ibm.team.enterprise.internal.systemdefinition.client.importer.ImporterOption;
import com.ibm.team.enterprise.internal.systemdefinition.client.importer.ImporterParameter;
import com.ibm.team.enterprise.internal.systemdefinition.client.importer.ImporterProperties;
import com.ibm.team.enterprise.internal.systemdefinition.client.importer.ImporterResource;
import com.ibm.team.enterprise.internal.systemdefinition.client.importer.ImporterTranslator;
import com.ibm.team.enterprise.internal.systemdefinition.client.nls.Messages;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterAllocationSize;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLibrary;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterOption;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterParameter;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterResource;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterTranslator;
import com.ibm.team.repository.common.util.NLS;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX Handler for the Import Language XML Document. This is the SAX handler used as part of the
 * {@link ImportLanguage#parseFile(java.io.File)} implementation.
 * 
 * @see ImportLanguage
 */
class ImportLanguageSaxHandler extends DefaultHandler {
	/**
	 * Debug
	 */
	private final IDebugger dbg;

	/**
	 * Debug Class Name
	 */
	private final String cls;

	/**
	 * Language Class
	 */
	private final Class<?> languageClass;

	// SAX Document open element booleans
	private boolean openOption = false;

	/**
	 * True between the start and end of a libraries element; resources read meanwhile go into the
	 * current library instead of the translator.
	 */
	private boolean openLibraries = false;

	private boolean openParameter = false;

	private boolean openResource = false;

	/**
	 * Property flags are set in startElement when the name attribute matches. They are cleared
	 * in endElement at the property end tag.
	 */
	private boolean openPropertyPassword = false;

	private boolean openPropertyPasswordFile = false;

	private boolean openPropertyProjectArea = false;

	private boolean openPropertyRepositoryAddress = false;

	private boolean openPropertyUserId = false;

	private boolean openPropertyDescription = false;

	private boolean openPropertyId = false;

	private boolean openPropertyName = false;

	/**
	 * Text collected for the current element across characters callbacks.
	 */
	private final StringBuffer text = new StringBuffer();

	// SAX element tracking objects
	private IImporterLanguage languageImport;

	/**
	 * Each pointer refers to the object most recently started for its element and is nulled when
	 * that element ends, except languageImport, which stays set until the next language element
	 * replaces it.
	 */
	private IImporterOption languageOption;

	private IImporterLibrary languageLibrary;

	private IImporterParameter languageParameter;

	private IImporterResource languageResource;

	private IImporterTranslator languageTranslator;

	/**
	 * Importer Language Collection
	 */
	private final List<IImporterLanguage> imports;

	/**
	 * ImportLanguageSaxHandler Constructor
	 * 
	 * @param imports
	 * @param languageClass
	 * @param dbg
	 */
	public ImportLanguageSaxHandler(List<IImporterLanguage> imports,
			Class<?> languageClass, IDebugger dbg) {
		
		this.languageClass = languageClass;
		this.dbg = dbg;
		cls = this.getClass().getSimpleName();	
		// The list belongs to the caller; the handler only appends to it.
		this.imports = imports;
		
		if (dbg.isDebug()) {
			Debug.setup(dbg, new String[] { cls });
		}
	}

	/**
	 * Handles the open element tag from the XML Document.
	 * 
	 * @param uri
	 * @param localName
	 * @param qName
	 * @param attributes
	 * 
	 * @exception SAXException
	 */
	@Override
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (dbg.isDebug()) {
			Debug.start(dbg,
					new String[] { cls, new MethodName() {}.getName() });
		}

		// Clearing the buffer at every start tag keeps text gathered for one element from carrying
		// into the next; characters rebuilds the value from this empty start.
		text.setLength(0);

		if (qName.equals("language")) { //$NON-NLS-1$

			try {
				// Needs the configured class to have an accessible no-argument constructor; a
				// class that does not implement IImporterLanguage fails the cast with a runtime
				// exception, not a SAXException.
				languageImport = (IImporterLanguage) languageClass
						.newInstance();
			} catch (IllegalAccessException e) {
				throw new SAXException(
						Messages.ImportLanguage_LANGUAGE_EXCEPTION, e);
			} catch (InstantiationException e) {
				throw new SAXException(
						Messages.ImportLanguage_LANGUAGE_EXCEPTION, e);
			}

			// Attributes missing from the element come back as null and are passed to the setters
			// unchanged.
			languageImport.setDescription(attributes.getValue("description")); //$NON-NLS-1$
			languageImport.setFolderAdditional(attributes
					.getValue("folderAdditional")); //$NON-NLS-1$
			languageImport.setFolderPrimary(attributes
					.getValue("folderPrimary")); //$NON-NLS-1$
			languageImport.setId(attributes.getValue("id")); //$NON-NLS-1$
			languageImport.setName(attributes.getValue("name")); //$NON-NLS-1$
			languageImport.setPatternAdditional(attributes
					.getValue("patternAdditional")); //$NON-NLS-1$
			languageImport.setPatternPrimary(attributes
					.getValue("patternPrimary")); //$NON-NLS-1$
			languageImport.setPrefix(attributes.getValue("prefix")); //$NON-NLS-1$
			languageImport.setSize(IImporterAllocationSize.AllocationSize.get(attributes
					.getValue("size"))); //$NON-NLS-1$
			languageImport.setType(attributes.getValue("type")); //$NON-NLS-1$
			languageImport.setZFolderName(attributes.getValue("zFolderName")); //$NON-NLS-1$

			// The language is added to the result at its start tag, so it is in the list even if a
			// later child element makes parsing fail.
			imports.add(languageImport);
		} else if (qName.equals("project")) { //$NON-NLS-1$
			// Since languageImport is never cleared, a project after an earlier language's end tag
			// still attaches to that earlier language.
			if (!Verification.isNonNull(languageImport)) {
				throw new SAXException(
						NLS.bind(
								Messages.ImportLanguage_LANGUAGE_MISSING_ELEMENT,
								"language", new Object[0])); //$NON-NLS-1$
			}

			languageImport.setProjectName(attributes.getValue("name")); //$NON-NLS-1$

			// Each project element installs a fresh properties object, replacing any from an
			// earlier project of the same language.
			languageImport.setProperties(new ImporterProperties());
		} else if (qName.equals("property")) { //$NON-NLS-1$
			if (!Verification.isNonNull(languageImport)) {
				throw new SAXException(
						NLS.bind(
								Messages.ImportLanguage_LANGUAGE_MISSING_ELEMENT,
								"language", new Object[0])); //$NON-NLS-1$
			}
			// A property that comes before any project element fails here, because only project
			// creates the properties object.
			if (!Verification.isNonNull(languageImport.getProperties())) {
				throw new SAXException(
						NLS.bind(
								Messages.ImportLanguage_LANGUAGE_MISSING_ELEMENT,
								"property", new Object[0])); //$NON-NLS-1$
			}

			// The name attribute picks the flag to open; for name="userId" only openPropertyUserId
			// becomes true, and a name outside these eight sets no flag, so the property's text is
			// ignored.
			if ("description".equals(attributes.getValue("name"))) { //$NON-NLS-1$ //$NON-NLS-2$
				openPropertyDescription = true;
			}
			if ("id".equals(attributes.getValue("name"))) { //$NON-NLS-1$ //$NON-NLS-2$
				openPropertyId = true;
			}
			if ("name".equals(attributes.getValue("name"))) { //$NON-NLS-1$ //$NON-NLS-2$
				openPropertyName = true;
			}
			if ("password".equals(attributes.getValue("name"))) { //$NON-NLS-1$ //$NON-NLS-2$
				openPropertyPassword = true;
			}
			if ("passwordFile".equals(attributes.getValue("name"))) { //$NON-NLS-1$ //$NON-NLS-2$
				openPropertyPasswordFile = true;
			}
			if ("projectArea".equals(attributes.getValue("name"))) { //$NON-NLS-1$ //$NON-NLS-2$
				openPropertyProjectArea = true;
			}
			if ("repositoryAddress".equals(attributes.getValue("name"))) { //$NON-NLS-1$ //$NON-NLS-2$	
				openPropertyRepositoryAddress = true;
			}
			if ("userId".equals(attributes.getValue("name"))) { //$NON-NLS-1$ //$NON-NLS-2$
				openPropertyUserId = true;
			}
		} else if (qName.equals("translator")) { //$NON-NLS-1$
			if (!Verification.isNonNull(languageImport)) {
				throw new SAXException(
						NLS.bind(
								Messages.ImportLanguage_LANGUAGE_MISSING_ELEMENT,
								"language", new Object[0])); //$NON-NLS-1$
			}

			// This translator is the parent for option, parameter, resource and libraries elements
			// until its end tag nulls the pointer.
			languageTranslator = new ImporterTranslator();
			languageTranslator.setName(attributes.getValue("name")); //$NON-NLS-1$
			languageImport.getTranslators().add(languageTranslator);
		} else if (qName.equals("option")) { //$NON-NLS-1$
			// An option outside a translator, or after the translator's end tag, finds a null
			// pointer and is rejected.
			if (!Verification.isNonNull(languageTranslator)) {
				throw new SAXException(
						NLS.bind(
								Messages.ImportLanguage_LANGUAGE_MISSING_ELEMENT,
								"translator", new Object[0])); //$NON-NLS-1$
			}

			openOption = true;
			languageOption = new ImporterOption();
			// Boolean.valueOf is true only for the text "true", ignoring case, so enabled="TRUE"
			// gives true, while enabled="yes" or a missing attribute gives false.
			languageOption.setEnabled(Boolean.valueOf(
					attributes.getValue("enabled")).booleanValue()); //$NON-NLS-1$
			languageOption.setState(Boolean.valueOf(
					attributes.getValue("state")).booleanValue()); //$NON-NLS-1$
			languageTranslator.getOptions().add(languageOption);
		} else if (qName.equals("parameter")) { //$NON-NLS-1$
			if (!Verification.isNonNull(languageTranslator)) {
				throw new SAXException(
						NLS.bind(
								Messages.ImportLanguage_LANGUAGE_MISSING_ELEMENT,
								"translator", new Object[0])); //$NON-NLS-1$
			}

			openParameter = true;
			languageParameter = new ImporterParameter();
			languageParameter.setName(attributes.getValue("name")); //$NON-NLS-1$
			languageTranslator.getParameters().add(languageParameter);
		} else if (qName.equals("resource")) { //$NON-NLS-1$
			if (!Verification.isNonNull(languageTranslator)) {
				throw new SAXException(
						NLS.bind(
								Messages.ImportLanguage_LANGUAGE_MISSING_ELEMENT,
								"translator", new Object[0])); //$NON-NLS-1$
			}

			openResource = true;
			languageResource = new ImporterResource();
			languageResource.setName(attributes.getValue("name")); //$NON-NLS-1$
			languageResource.setzFolder(Boolean.valueOf(
					attributes.getValue("zFolder")).booleanValue()); //$NON-NLS-1$
			// The same resource element lands in one of two lists, depending on whether a
			// libraries element is still open.
			if (openLibraries) {
				languageLibrary.getResources().add(languageResource);
			} else {
				languageTranslator.getResources().add(languageResource);
			}
		} else if (qName.equals("libraries")) { //$NON-NLS-1$
			if (!Verification.isNonNull(languageTranslator)) {
				throw new SAXException(
						NLS.bind(
								Messages.ImportLanguage_LANGUAGE_MISSING_ELEMENT,
								"translator", new Object[0])); //$NON-NLS-1$
			}

			openLibraries = true;
			languageLibrary = new ImporterLibrary();
			languageLibrary.setName(attributes.getValue("name")); //$NON-NLS-1$
			languageTranslator.getLibraries().add(languageLibrary);
		}

		if (dbg.isDebug()) {
			Debug.leave(dbg,
					new String[] { cls, new MethodName() {}.getName() });
		}

	}

	/**
	 * Handles the end element tag from the XML Document.
	 * 
	 * @param uri
	 * @param localName
	 * @param qName
	 * 
	 * @exception SAXException
	 */
	@Override
	public final void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (dbg.isDebug()) {
			Debug.start(dbg,
					new String[] { cls, new MethodName() {}.getName() });
		}

		// Only these elements clear state. End tags for language and project change nothing.
		if (qName.equals("translator")) { //$NON-NLS-1$
			languageTranslator = null;
		} else if (qName.equals("option")) { //$NON-NLS-1$
			// Clearing the flag stops characters from appending the whitespace between this end
			// tag and the next start tag to the option's name.
			openOption = false;
			languageOption = null;
		} else if (qName.equals("parameter")) { //$NON-NLS-1$
			openParameter = false;
			languageParameter = null;
		} else if (qName.equals("resource")) { //$NON-NLS-1$
			openResource = false;
			languageResource = null;
		} else if (qName.equals("libraries")) { //$NON-NLS-1$
			openLibraries = false;
			languageLibrary = null;
		} else if (qName.equals("property")) { //$NON-NLS-1$
			// All eight flags are cleared together because the matching start tag set at most one
			// and the handler does not record which.
			openPropertyDescription = false;
			openPropertyId = false;
			openPropertyName = false;
			openPropertyPassword = false;
			openPropertyPasswordFile = false;
			openPropertyProjectArea = false;
			openPropertyRepositoryAddress = false;
			openPropertyUserId = false;
		}

		if (dbg.isDebug()) {
			Debug.leave(dbg,
					new String[] { cls, new MethodName() {}.getName() });
		}
	}

	/**
	 * Handles the character from the XML Document.
	 * 
	 * @param ch
	 * @param start
	 * @param length
	 * 
	 * @exception SAXException
	 */
	@Override
	public final void characters(char[] ch, int start, int length)
			throws SAXException {
		if (dbg.isDebug()) {
			Debug.start(dbg,
					new String[] { cls, new MethodName() {}.getName() });
		}

		// Each callback appends its chunk and then stores the whole buffer, so text split across
		// callbacks ends complete: chunks "AB" then "C" first set "AB", then "ABC". Option,
		// parameter and resource are tested before the property flags, and only the first set flag
		// in this chain receives the text.
		if (openOption) {
			for (int i = start; i < start + length; i++)
				text.append(ch[i]);
			languageOption.setName(text.toString());
		} else if (openParameter) {
			for (int i = start; i < start + length; i++)
				text.append(ch[i]);
			languageParameter.setValue(text.toString());
		} else if (openResource) {
			for (int i = start; i < start + length; i++)
				text.append(ch[i]);
			languageResource.setValue(text.toString());
		}
		
		else if (openPropertyDescription) {
				for (int i = start; i < start + length; i++)
					text.append(ch[i]);
				// The property branches rely on languageImport and its properties being present,
				// which startElement checks before any property flag can be set.
				languageImport.getProperties().setDescription(text.toString());
			}
		else if (openPropertyId) {
				for (int i = start; i < start + length; i++)
					text.append(ch[i]);
				languageImport.getProperties().setId(text.toString());
			}
		else if (openPropertyName) {
				for (int i = start; i < start + length; i++)
					text.append(ch[i]);
				languageImport.getProperties().setName(text.toString());
			}
		else if (openPropertyPassword) {
				for (int i = start; i < start + length; i++)
					text.append(ch[i]);
				languageImport.getProperties().setPasswordString(text.toString());
			}
		else if (openPropertyPasswordFile) {
				for (int i = start; i < start + length; i++)
					text.append(ch[i]);
				languageImport.getProperties().setPasswordFile(text.toString());
			}
		else if (openPropertyProjectArea) {
				for (int i = start; i < start + length; i++)
					text.append(ch[i]);
				languageImport.getProperties().setProjectArea(text.toString());
			}
		else if (openPropertyRepositoryAddress) {
				for (int i = start; i < start + length; i++)
					text.append(ch[i]);
				languageImport.getProperties().setRepositoryAddress(text.toString());
			}
		else if (openPropertyUserId) {
				for (int i = start; i < start + length; i++)
					text.append(ch[i]);
				languageImport.getProperties().setUserId(text.toString());
			}
		
		if (dbg.isDebug()) {
			Debug.leave(dbg,
					new String[] { cls, new MethodName() {}.getName() });
		}
	}
}
