// Stand-in for the system definition common importer library: one translator step of a language.
package com.ibm.team.enterprise.systemdefinition.common.importer;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface IImporterStep {

    void init();

    void init(IImporterParserStep parserStep);

    void initDefault();

    String getId();

    String getName(String outputPath);

    String getStepName();

    int getMaxRc();

    IImporterBuildOptions getBuildOptions();

    String createConditionAttribute(IImporterBuildOptions buildOptions);

    void createDocumentStep(Document document, Element element);

    void createTokenListStep(IImporterLanguage language, List<IImporterToken> tokens, StringBuilder buffer);

    void createTokenListStepResource(IImporterLanguage language, List<IImporterToken> tokens, StringBuilder buffer);

    void createTokenListStepTranslator(IImporterLanguage language, List<IImporterToken> tokens, StringBuilder buffer);
}
