/*
 * Parses a language-definition XML file into IImporterLanguage objects that callers read back
 * through getImports. parseFile first checks that the file exists and is readable. It then loads
 * and compiles the schema from the class path, attaches it to a SAX parser factory, and hands the
 * file to ImportLanguageSaxHandler, which appends one object per language element to the shared
 * imports list. Every failure surfaces as ImporterException. The list is never cleared, so calling
 * parseFile twice on one instance accumulates the entries of both files.
 */
package com.ibm.team.enterprise.systemdefinition.client.importer;

import com.ibm.team.build.extensions.common.debug.Debug;
import com.ibm.team.build.extensions.common.debug.DebugGroup;
import com.ibm.team.build.extensions.common.debug.Debugger;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.build.extensions.common.debug.MethodName;
import com.ibm.team.build.extensions.common.nls.Common;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImportLanguage;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage;
import com.ibm.team.enterprise.systemdefinition.common.importer.ImporterException;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.scm.common.internal.util.XMLUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

/**
 * Implementation of {@link IImportLanguage} using SAX as the parser of the XML document and defining the handler
 * {@link ImportLanguageSaxHandler}. The document is validated against the Import Language schema
 * (schema/Importer.language.xsd).
 * 
 * @see ImportLanguageSaxHandler
 */
@DebugGroup(value="zBuilder,zPackaging")
public class ImportLanguage implements IImportLanguage {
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

	/**
	 * Import Collection
	 */
	private final List<IImporterLanguage> imports = new ArrayList<IImporterLanguage>();


	/**
	 * ImportLanguage Constructor
	 * 
	 * @param languageClass
	 */
	public ImportLanguage(Class<?> languageClass) {		
		// Kept so the handler can create one new language object per language element through
		// reflection.
		this.languageClass = languageClass;
		
		dbg = new Debugger(this.getClass());
		cls = this.getClass().getSimpleName();
		
		if (dbg.isFlow()) {
			Debug.setup(dbg, new String[] {cls});
		}
	}

	@Override
	public final void parseFile(File xml) throws ImporterException {
		if (dbg.isFlow()) {
			Debug.enter(dbg, new String[] {cls, new MethodName() {}.getName()});
		}

		// These checks give distinct messages before any XML work starts; otherwise a missing file
		// would only fail inside the parser as a generic parse error.
		if (!xml.exists()) {
			throw new ImporterException(NLS.bind(
					Common.COMMON_EXCEPTION_FILE_NOT_FOUND,
					xml.toString(), new Object[0]));
		}

		if (!xml.canRead()) {
			throw new ImporterException(NLS.bind(
					Common.COMMON_EXCEPTION_FILE_NO_READ, xml.toString(),
					new Object[0]));
		}

		// The schema is read as a resource from the class loader root, so it must be packaged with
		// this class; a null stream means it is absent.
		InputStream xsd = this.getClass().getClassLoader()
				.getResourceAsStream("schema/Importer.language.xsd"); //$NON-NLS-1$
		if (xsd == null) {
			throw new ImporterException(NLS.bind(
					Common.COMMON_EXCEPTION_FILE_NOT_FOUND,
					"schema/Importer.language.xsd", new Object[0])); //$NON-NLS-1$
		}

		SchemaFactory schemaFactory = SchemaFactory
				.newInstance("http://www.w3.org/2001/XMLSchema"); //$NON-NLS-1$
		Schema schema = null;
		try {
			Source schemaSource = new StreamSource(xsd);
			// Compiling the schema consumes the stream, which is why the finally block can close
			// it whether compilation succeeded or threw.
			schema = schemaFactory.newSchema(schemaSource);
		} catch (SAXException e) {
			throw new ImporterException(NLS.bind(
					Common.COMMON_EXCEPTION_SAX_SCHEMA,
					"schema/Importer.language.xsd", new Object[0]), e); //$NON-NLS-1$
		} finally {
			try {
				xsd.close();
			} catch (IOException e) {
				// The schema is already compiled or has failed; nothing more to do.
			}
		}

		// Create a SAX parser.
		try {
			SAXParserFactory saxParserFactory = XMLUtil
					.getSecureSAXParserFactory();
			// Attaching the schema to the factory makes each parser it creates check the document
			// against the schema while reading.
			saxParserFactory.setSchema(schema);
			SAXParser saxParser = saxParserFactory.newSAXParser();
			// The handler writes straight into this instance's imports list, so entries appear
			// there as elements are read.
			ImportLanguageSaxHandler saxHandler = new ImportLanguageSaxHandler(
					imports, languageClass, dbg);

			saxParser.parse(xml, saxHandler);
		} catch (Exception e) {
			throw new ImporterException(NLS.bind(
					Common.COMMON_EXCEPTION_SAX_PARSE, xml.toString(),
					new Object[0]), e);
		}

		if (dbg.isFlow()) {
			Debug.leave(dbg, new String[] {cls, new MethodName() {}.getName()});
		}
	}

	@Override
	public final List<IImporterLanguage> getImports() {
		// Returns the live field rather than a copy, so changes made by the caller affect this
		// instance.
		return imports;
	}	

}
