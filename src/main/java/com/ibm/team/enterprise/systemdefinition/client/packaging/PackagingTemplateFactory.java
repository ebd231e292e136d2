/*
 * Builds relative template paths under the "packaging" base and hands each one to
 * ImporterTemplate, returning the text that ImporterTemplate.getTemplate produces for the caller's
 * tokens. Getters that take a tag format the pattern with two arguments, the base and then the
 * tag. The other template getters fill only the base. getLanguageDocument works differently:
 * instead of reading a template, it serializes a language's DOM through a JAXP Transformer. The
 * class keeps no state beyond the base path constant and has no public constructor.
 */
package com.ibm.team.enterprise.systemdefinition.client.packaging;

import com.ibm.team.build.extensions.common.ICommonConstants;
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

/**
 * Factory utility for the Packaging specific templates used to generate project artifacts.
 */
public class PackagingTemplateFactory {
    
    /**
     * Base path of the packaging templates
     */
    public static final String Path                     = "packaging";                               //$NON-NLS-1$

    /**
     * Private so the class is used only through its static methods.
     */
    private PackagingTemplateFactory() {
        // internal initialization not required
    }
    
    public static final String getBuild(String tag, List<IImporterToken> tokens) {
        // Example: tag "COBOL" resolves to templates/packaging/sysdefs/Build.COBOL.xml. The tag
        // lands in the file name, so a null tag becomes the text "null" there.
        return getTemplate("templates/%s/sysdefs/Build.%s.xml", tag).getTemplate(tokens); //$NON-NLS-1$
    }
    
    public static final String getBuildLaunch(String tag, List<IImporterToken> tokens) {
        // Same tag scheme as the build template, but under _launch with a .launch suffix, e.g.
        // templates/packaging/_launch/Build.COBOL.xml.launch.
        return getTemplate("templates/%s/_launch/Build.%s.xml.launch", tag).getTemplate(tokens); //$NON-NLS-1$
    }

    public static final String getEngine(String tag, List<IImporterToken> tokens) {
        // Resolves to templates/packaging/engines/Engine.JBE.xml.
        return getTemplate("templates/%s/engines/Engine.JBE.xml", tag).getTemplate(tokens); //$NON-NLS-1$
    }
    
    public static final String getEngineLaunch(String tag, List<IImporterToken> tokens) {
        return getTemplate("templates/%s/_launch/Engine.JBE.xml.launch", tag).getTemplate(tokens); //$NON-NLS-1$
    }
    
    public static final String getJclinJob(List<IImporterToken> tokens) {
        // Untagged: getPath fills only the base, giving templates/packaging/utilities/job.jclin.
        return getTemplate("templates/%s/utilities/job.jclin").getTemplate(tokens); //$NON-NLS-1$
    }
    
    public static final String getJclinStepLink(List<IImporterToken> tokens) {
        return getTemplate("templates/%s/utilities/step.link.jclin").getTemplate(tokens); //$NON-NLS-1$
    }

    public static final String getLanguage(String tag, List<IImporterToken> tokens) {
        // Example: tag "PLI" gives templates/packaging/sysdefs/Language.PLI.xml.
        return getTemplate("templates/%s/sysdefs/Language.%s.xml", tag).getTemplate(tokens); //$NON-NLS-1$
    }
    
    /**
     * Serializes the language's DOM as UTF-8 XML text indented by four spaces. A failure is
     * passed on as an unchecked exception.
     */
    public static final String getLanguageDocument(IImporterLanguage language) {
        String result;
        try {
            TransformerFactory tf = TransformerFactory.newInstance();
            // "indent-number" is an attribute of the JDK's built-in transformer. A factory that
            // does not recognise it keeps its default indentation.
            try {
                tf.setAttribute("indent-number", 4);                //$NON-NLS-1$
            } catch (IllegalArgumentException e) {
            }
            Transformer transformer = tf.newTransformer();
            // Output properties must be set before transform runs. INDENT "yes" is what lets the
            // indent-number attribute take effect.
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");         //$NON-NLS-1$
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");             //$NON-NLS-1$
            transformer.setOutputProperty(OutputKeys.METHOD, "xml");             //$NON-NLS-1$
            // The StringWriter collects the output in memory so it can be returned as a String.
            StreamResult streamResult = new StreamResult(new StringWriter());
            // The DOM comes from the language itself, so the output reflects whatever
            // createDocument builds at call time.
            DOMSource source = new DOMSource(language.createDocument());
            transformer.transform(source, streamResult);
            // Post-processes the serialized text by replacing two literal sequences with constants
            // from ICommonConstants. Each replace covers every occurrence, and they run in order,
            // so the second sees the output of the first.
            result = streamResult.getWriter().toString().replace(
                    "\"?><", //$NON-NLS-1$
                    ICommonConstants.CONSTANT_XML_SEQ2A).replace(
                            "--><", //$NON-NLS-1$
                            ICommonConstants.CONSTANT_XML_SEQ2B);
        } catch (final Exception e) {
            // Any failure, including a null language or a document that cannot be built, is
            // printed and passed on, so no empty document is returned.
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
        return result;
    }
    
    public static final String getLanguageLaunch(String tag, List<IImporterToken> tokens) {
        return getTemplate("templates/%s/_launch/Language.%s.xml.launch", tag).getTemplate(tokens); //$NON-NLS-1$
    }

    public static final String getMetadata(List<IImporterToken> tokens) {
        // Resolves to templates/packaging/sysdefs/Metadata.xml; the launch and resolve variants
        // below follow the same one-slot form.
        return getTemplate("templates/%s/sysdefs/Metadata.xml").getTemplate(tokens); //$NON-NLS-1$
    }
    
    public static final String getMetadataLaunch(List<IImporterToken> tokens) {
        return getTemplate("templates/%s/_launch/Metadata.xml.launch").getTemplate(tokens); //$NON-NLS-1$
    }
    
    public static final String getMetadataResolve(List<IImporterToken> tokens) {
        return getTemplate("templates/%s/sysdefs/MetadataResolve.xml").getTemplate(tokens); //$NON-NLS-1$
    }
    
    public static final String getMetadataResolveLaunch(List<IImporterToken> tokens) {
        return getTemplate("templates/%s/_launch/MetadataResolve.xml.launch").getTemplate(tokens); //$NON-NLS-1$
    }
    
    public static final String getProjectProperties(List<IImporterToken> tokens) {
        return getTemplate("templates/%s/_config/project.properties").getTemplate(tokens); //$NON-NLS-1$
    }

    public static final String getResource(String tag, List<IImporterToken> tokens) {
        return getTemplate("templates/%s/sysdefs/Resource.%s.xml", tag).getTemplate(tokens); //$NON-NLS-1$
    }
    
    public static final String getResourceLaunch(String tag, List<IImporterToken> tokens) {
        return getTemplate("templates/%s/_launch/Resource.%s.xml.launch", tag).getTemplate(tokens); //$NON-NLS-1$
    }

    public static final String getTranslator(String tag, List<IImporterToken> tokens) {
        return getTemplate("templates/%s/sysdefs/Translator.%s.xml", tag).getTemplate(tokens); //$NON-NLS-1$
    }
    
    public static final String getTranslatorLaunch(String tag, List<IImporterToken> tokens) {
        return getTemplate("templates/%s/_launch/Translator.%s.xml.launch", tag).getTemplate(tokens); //$NON-NLS-1$
    }

    private static String getPath(String template) {
        // Formats with a single argument. A pattern with a second %s would throw
        // MissingFormatArgumentException here, so only one-slot patterns may come through this
        // path.
        return String.format(template, Path);
    }

    private static ImporterTemplate getTemplate(String template) {
        return new ImporterTemplate(getPath(template));
    }

    private static ImporterTemplate getTemplate(String template, String tag) {
        // The base path fills the first slot and the tag the second. String.format ignores
        // arguments beyond the slots the pattern has.
        return new ImporterTemplate(String.format(template, Path, tag));
    }

}
