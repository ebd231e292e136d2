/*
 * Produces the project-level template tokens in a fixed order: the dataset definition rules built
 * from the languages, the project name, then whatever the properties object adds.
 */
package com.ibm.team.enterprise.internal.systemdefinition.client.importer;

import com.ibm.team.build.extensions.common.util.Verification;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterMetadata;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterProperties;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterToken;

import java.util.ArrayList;
import java.util.List;

public class ImporterMetadata implements IImporterMetadata {

	private IImporterProperties	properties;
	private String				projectName;
	private List<IImporterLanguage>	languages;
	
	@Override
	public final List<IImporterToken> createTokenList() {
		List<IImporterToken> tokens = new ArrayList<IImporterToken>();
				
		// Only languages with both a primary folder and a zFolder name produce a dsdefrule
		// element, and each element after the first is preceded by a newline and three tabs. For
		// example, two such languages give two elements on separate lines, while a language
		// lacking either value is skipped without leaving an empty line.
		if (Verification.isNonEmpty(this.languages)) {
			StringBuilder sb = new StringBuilder();
			String pfx = "";
			for (IImporterLanguage language:this.languages) {
				if (     (Verification.isNonBlank(language.getFolderPrimary())) 
					  && (Verification.isNonBlank(language.getZFolderName()))) {
					sb.append(pfx);
					sb.append(String.format("<dsdefrule folder=\"%s\" zFolder=\"%s\"/>", language.getFolderPrimary(), language.getZFolderName()));
					pfx = "\n\t\t\t";
				}
			}
			ImporterToken languagesToken = new ImporterToken("@METADATA_DSDEFRULE@", sb.toString());
			tokens.add(languagesToken);
		} else {
			// Without languages the token is still added, with an empty value, so the list always
			// carries it.
			ImporterToken languagesToken = new ImporterToken("@METADATA_DSDEFRULE@", "");
			tokens.add(languagesToken);
		}
		
		// The project name is passed to the token unchanged, even when it was never set.
		ImporterToken projectNameToken = new ImporterToken("@PROJECT@", getProjectName());
		tokens.add(projectNameToken);
		
		if (properties != null) {
			properties.addTokens(tokens);
		}
		
		return tokens;
	}
	
	public final List<IImporterLanguage> getLanguages() {
		return languages;
	}

	public final void setLanguages(List<IImporterLanguage> languages) {
		this.languages = languages;
	}
	
	public final String getProjectName() {
		return projectName;
	}

	public final void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	@Override
	public final IImporterProperties getProperties() {
		return properties;
	}
	
	public final void setProperties(IImporterProperties projectProperties) {
		this.properties = projectProperties;
	}
}
