/*
 * Holds one engine's id and an optional property set, and turns them into a list of template
 * tokens for the importer. The type is fixed to EngineType.JBE and has no setter. The id and
 * properties come only from the setters, so callers set them before calling createTokenList.
 */
package com.ibm.team.enterprise.internal.systemdefinition.client.importer;

import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterEngine;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterProperties;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterToken;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * One build engine of a project. Builds the engine template tokens in a fixed order: the engine
 * id, then any property tokens.
 */
public class ImporterEngine implements IImporterEngine {
	private IImporterProperties	properties;
	private String				id;
	private final Enumerator	type = EngineType.JBE;

	@Override
	public final List<IImporterToken> createTokenList() {
		List<IImporterToken> tokens = new ArrayList<IImporterToken>();
		tokens.add(new ImporterToken("@ENGINE_ID@", getId()));
		// Without properties the list holds only the id token. That token's value is null if setId
		// was never called.
		if (properties != null) {
			properties.addTokens(tokens);
		}
		return tokens;
	}

	@Override
	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	@Override
	public final Enumerator getType() {
		return type;
	}

	@Override
	public final IImporterProperties getProperties() {
		return properties;
	}

	public final void setProperties(IImporterProperties properties) {
		this.properties = properties;
	}
}
