/*
 * Builds the text of generated builder files in two ways. Most getters format a template path
 * rooted at builder and return ImporterTemplate.getTemplate(tokens) for it. getLanguageDocument
 * instead serializes the language's DOM document through a JAXP Transformer.
 */
package com.ibm.team.enterprise.systemdefinition.client.builder;

import com.ibm.team.build.extensions.common.ICommonConstants;
import com.ibm.team.build.extensions.common.debug.DebugGroup;
import com.ibm.team.build.extensions.common.debug.DebugUtility;
import com.ibm.team.enterprise.internal.systemdefinition.client.importer.ImporterTemplate;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterToken;

import java.io.StringWriter;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

@DebugUtility(true)
@DebugGroup("zBuilder")
public class BuilderTemplateFactory {
	/**
	 * Fills the first %s of every template path, so every template path starts with
	 * templates/builder.
	 */
	public static final String Path = "builder"; //$NON-NLS-1$
	
	private BuilderTemplateFactory() {
		super();
	}

	public static final String getBuild(String type, List<IImporterToken> tokens) {
		return getTemplate("templates/%s/sysdefs/Build.%s.xml", type ).getTemplate(tokens); //$NON-NLS-1$
	}
	
	public static final String getBuildLaunch(String type, List<IImporterToken> tokens) {
		return getTemplate("templates/%s/_launch/Build.%s.xml.launch", type).getTemplate(tokens); //$NON-NLS-1$
	}
	
	/**
	 * This pattern has only one %s, so String.format ignores type and every engine type loads
	 * templates/builder/engines/Engine.JBE.xml; the engine launch template works the same way.
	 */
	public static final String getEngine(String type, List<IImporterToken> tokens) {
		return getTemplate("templates/%s/engines/Engine.JBE.xml", type).getTemplate(tokens); //$NON-NLS-1$
	}
	
	public static final String getEngineLaunch(String type, List<IImporterToken> tokens) {
		return getTemplate("templates/%s/_launch/Engine.JBE.xml.launch", type).getTemplate(tokens); //$NON-NLS-1$
	}
	
	public static final String getLanguage(String type, List<IImporterToken> tokens) {
		return getTemplate("templates/%s/sysdefs/Language.%s.xml", type).getTemplate(tokens); //$NON-NLS-1$
	}
	
	/**
	 * Serializes lang.createDocument() as indented UTF-8 XML. It then replaces the sequences that
	 * end an XML declaration or a comment right before a tag with constants from ICommonConstants.
	 */
	public static final String getLanguageDocument(IImporterLanguage lang) {
		String result;
		 
		try {
			// Specify the transform
			
			TransformerFactory tf = TransformerFactory.newInstance();		
		
			// Specify the indentation if necessary
			
			try {
				// indent-number sets the indent width on factories that support it;
				// OutputKeys.INDENT below only turns indenting on.
				tf.setAttribute("indent-number", 4); //$NON-NLS-1$
			} catch (IllegalArgumentException ex) {
				// The factory does not support this attribute; keep its default indentation.
			}
			
			Transformer t = tf.newTransformer();
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8"); //$NON-NLS-1$
			t.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
			t.setOutputProperty(OutputKeys.METHOD, "xml"); //$NON-NLS-1$

			// Write the document...
			
			StreamResult sr = new StreamResult(new StringWriter());
			DOMSource s1 = new DOMSource(lang.createDocument());
			
			t.transform(s1, sr);
			
			result = sr.getWriter().toString().replace("\"?><", ICommonConstants.CONSTANT_XML_SEQ2A).replace("--><", ICommonConstants.CONSTANT_XML_SEQ2B); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (Exception ex) {
			// Any failure is printed and then passed on to the caller as an unchecked exception,
			// so no empty document is returned.
			ex.printStackTrace();
			throw new IllegalStateException(ex);
		}			
			
		return result;
	}
	
	public static final String getLanguageLaunch(String type,  List<IImporterToken> tokens) {
		return getTemplate("templates/%s/_launch/Language.%s.xml.launch", type).getTemplate(tokens); //$NON-NLS-1$
	}
	
	public static final String getProjectProperties(List<IImporterToken> tokens) {
		// One-argument pattern: only Path is filled in, which gives
		// templates/builder/_config/project.properties.
		return getTemplate("templates/%s/_config/project.properties").getTemplate(tokens); //$NON-NLS-1$
	}
	
	/**
	 * step is a step id, so a step with id S loads templates/builder/_macros/resources/S.tmp.
	 * Translator macros use the translators folder the same way.
	 */
	public static final String getResourceMacro(String step, List<IImporterToken> tokens) {
		return getTemplate("templates/%s/_macros/resources/%s.tmp", step).getTemplate(tokens); //$NON-NLS-1$
	}
	
	public static final String getResource(String type,  List<IImporterToken> tokens) {
		return getTemplate("templates/%s/sysdefs/Resource.%s.xml",  type).getTemplate(tokens); //$NON-NLS-1$
	}
		
	public static final String getResourceLaunch(String type, List<IImporterToken> tokens) {
		return getTemplate("templates/%s/_launch/Resource.%s.xml.launch", type).getTemplate(tokens); //$NON-NLS-1$
	}
	
	public static final String getTranslatorMacro(String step, List<IImporterToken> tokens) {
		return getTemplate("templates/%s/_macros/translators/%s.tmp", step).getTemplate(tokens); //$NON-NLS-1$
	}
	
	public static final String getTranslator(String type, List<IImporterToken> tokens) {
		return getTemplate("templates/%s/sysdefs/Translator.%s.xml", type).getTemplate(tokens); //$NON-NLS-1$
	}
	
	public static final String getTranslatorLaunch(String type, List<IImporterToken> tokens) {
		return getTemplate("templates/%s/_launch/Translator.%s.xml.launch", type).getTemplate(tokens); //$NON-NLS-1$
	}
	
   
	private static ImporterTemplate getTemplate(String template) {
		return new ImporterTemplate(String.format(template, BuilderTemplateFactory.Path));
	}
	
	/**
	 * For type T, templates/%s/sysdefs/Build.%s.xml becomes templates/builder/sysdefs/Build.T.xml.
	 * String.format ignores arguments beyond the pattern's markers.
	 */
	private static ImporterTemplate getTemplate(String template, String type) {
		return new ImporterTemplate(String.format(template, BuilderTemplateFactory.Path, type));
	}
}
