/*
 * Holds the connection and identity settings for an import run: description, id, name,
 * credentials, project area and repository address. They can be loaded from a Properties object or
 * set one by one. addTokens and createTokenList turn the current values into placeholder tokens
 * such as @USERID@ for substitution elsewhere. The password is stored either as given or
 * encrypted, depending on which setter is used.
 */
package com.ibm.team.enterprise.internal.systemdefinition.client.importer;

import com.ibm.team.build.extensions.common.debug.DebugGroup;
import com.ibm.team.build.extensions.common.debug.Debugger;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.build.extensions.internal.client.Password;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterProperties;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterToken;
import com.ibm.team.enterprise.systemdefinition.common.importer.ImporterFactoryException;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

@DebugGroup("zBuilder,zPackaging")
public class ImporterProperties implements IImporterProperties
{
	private final IDebugger dbg = new Debugger(getClass());

	// Major properties:
	private String description;
	private String id;
	private String name;
	private String password;
	private String passwordFile;
	private String projectArea;
	private String repositoryAddress;
	private String userId;

	// Constructors:
	public ImporterProperties()
	{
	}

	/**
	 * Every missing key becomes an empty string rather than null. The password is stored as read,
	 * through setPasswordString, without encryption.
	 */
	public ImporterProperties(Properties properties)
	{
		setDescription(properties.getProperty("description",""));
		setId(properties.getProperty("id",""));
		setName(properties.getProperty("name",""));
		setPasswordString(properties.getProperty("password",""));
		setPasswordFile(properties.getProperty("passwordFile",""));
		setProjectArea(properties.getProperty("projectArea",""));
		setRepositoryAddress(properties.getProperty("repositoryAddress",""));
		setUserId(properties.getProperty("userId",""));
	}

	/**
	 * Exposes the per-class debugger so callers can check or use its debug settings.
	 */
	public IDebugger getDbg() {
		return dbg;
	}

	// Add tokens for the ImportItem's properties:
	public final List<IImporterToken> addTokens(List<IImporterToken> namedList)
	{
		// The eight tokens pair fixed placeholder names with the current field values. A field
		// never set through the no-argument constructor yields a token with a null value.
		IImporterToken importer_description = new ImporterToken("@DESCRIPTION@",getDescription());
		IImporterToken importer_id = new ImporterToken("@ID@",getId());
		IImporterToken importer_name = new ImporterToken("@NAME@",getName());
		IImporterToken importer_password = new ImporterToken("@PASSWORD@",getPassword());
		IImporterToken importer_passwordFile = new ImporterToken("@PASSWORD_FILE@",getPasswordFile());
		IImporterToken importer_projectArea = new ImporterToken("@PROJECT_AREA@",getProjectArea());
		IImporterToken importer_repositoryAddress = new ImporterToken("@REPOSITORY_ADDRESS@",getRepositoryAddress());
		IImporterToken importer_userId = new ImporterToken("@USERID@",getUserId());
		// Tokens are appended in a fixed order to the caller's list, which is changed in place and
		// also returned.
		namedList.add(importer_description);
		namedList.add(importer_id);
		namedList.add(importer_name);
		namedList.add(importer_password);
		namedList.add(importer_passwordFile);
		namedList.add(importer_projectArea);
		namedList.add(importer_repositoryAddress);
		namedList.add(importer_userId);
		return namedList;
	}

	// Create a list of tokens for the ImportItem properties:
	public final List<IImporterToken> createTokenList()
	{
		// Same tokens as addTokens, but in a new list, so nothing the caller already holds is
		// modified.
		List<IImporterToken> namedList = new ArrayList<IImporterToken>();
		return addTokens(namedList);
	}

	// Get and Set methods:
	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getPassword()
	{
		// Returns whatever was stored last: the encrypted form after setPassword, or the raw text
		// after setPasswordString or the Properties constructor.
		return password;
	}

	// Encrypt the plaintext password (and save the results):
	public void setPassword(String password) throws ImporterFactoryException
	{
		// Any failure from the Password helper is wrapped in ImporterFactoryException; the stored
		// password then keeps its earlier value.
		try {
			Password mask = new Password();
			this.password = mask.getEncryptedPassword(password);
		} catch (Exception e) {
			throw new ImporterFactoryException(e);
		}
	}

	public void setPasswordString(String password)
	{
		this.password = password;
	}

	public String getPasswordFile()
	{
		return passwordFile;
	}

	public boolean hasPasswordFile()
	{
		// False for both null and an empty string, so a Properties source without passwordFile
		// counts as having no password file.
		if (passwordFile != null && passwordFile.length()>0)
		{
			return true;
		}
		return false;
	}

	public void setPasswordFile(String passwordFile)
	{
		this.passwordFile = passwordFile;
	}

	public String getProjectArea()
	{
		return projectArea;
	}

	public void setProjectArea(String projectArea)
	{
		this.projectArea = projectArea;
	}

	public String getRepositoryAddress()
	{
		return repositoryAddress;
	}

	public void setRepositoryAddress(String repositoryAddress)
	{
		this.repositoryAddress = repositoryAddress;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}
}
