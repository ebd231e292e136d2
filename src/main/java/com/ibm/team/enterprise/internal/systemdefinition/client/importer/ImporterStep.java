package com.ibm.team.enterprise.internal.systemdefinition.client.importer;

import com.ibm.team.enterprise.systemdefinition.common.export.util.ExportException;
import com.ibm.team.enterprise.systemdefinition.common.export.util.ZosExportSysDefs;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterBuildOptions;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterDataset;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterLanguage;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterOption;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterParserStep;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterStep;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterToken;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterVariables;
import com.ibm.team.enterprise.systemdefinition.common.model.IResourceDefinition;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.List;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Contains all the common data and methods used to create a build definition and 
 * translator document. Concrete subclasses must be created for each language.
 * The concrete methods must follow the specifications for the language.
 */

public abstract class ImporterStep implements IImporterStep {
	/***/									protected IImporterBuildOptions buildOptions;
	/***/									protected String stepName;
	/***/									protected String id;
	
	/** no-arg constructor */					public ImporterStep() {}
	/***/									public ImporterStep(IImporterLanguage importer) {}
	
	public abstract void init();
	public abstract void init(final IImporterParserStep parserStep);
	public abstract void initDefault();
	
	/***/															public abstract String 	getId();
	/***/															public abstract String 	getName(String outputPath);
	
	/***/															public abstract void 	createDocumentStep(			Document 			document, Element 				buildDefinitionElement	);
	/***/															public abstract void 	createDocumentOptionsAdditional(Document 			document, Element 				translatorElement, IImporterBuildOptions 	buildOptions);
	/***/															public abstract void 	createTokenListStepResource(			IImporterLanguage 	importer, List<IImporterToken>	tokens, 		 StringBuilder 				viewBuffer);
	/***/															public abstract void 	createTokenListStepTranslator(			IImporterLanguage 	importer, List<IImporterToken>	tokens, 		 StringBuilder 				viewBuffer);
	/***/															public abstract void 	createConditionAttributeAdditional(				  StringBuilder 			  	  attrs, 															 IImporterBuildOptions 		buildOptions);
	/***/															public abstract void 	createTranslatorSyslibElementAdditional(IImporterLanguage 	importer, List<IImporterToken>	tokens, 			List<IImporterDataset> 			datasets);
	
	protected final void appendAttribute(final StringBuilder buffer, final String attribute) {
		// No separator goes before the first attribute, so the buffer never starts with a newline.
		if (buffer.length() > 0) {
			buffer.append("\n\t\t\t\t");
		}

		// Every "&" is escaped, including one already part of an entity ("&amp;" becomes
		// "&amp;amp;"), so the attribute must be passed unescaped. Trimming happens after
		// escaping.
		buffer.append(attribute.replaceAll("&", "&amp;").trim());		// xml ampersand
	}
	/** 
	 * Add the build options.
	 * @param options option list
	 */
	protected void addOptions(final List<IImporterOption> options) {
		// Names match exactly and case-sensitively, and unknown names are ignored. A later option
		// with the same name overrides an earlier one. buildOptions must already be set when any
		// name matches.
		for (IImporterOption option : options) {
			if (option.getName().equals("compile")) {
		 				buildOptions.setCompile        (option.getState());
		 				buildOptions.setCompileEnabled (option.getEnabled());
		 	 }
			else
		 	 if (option.getName().equals("initial")) {
		 				buildOptions.setInitial        (option.getState());
		 				buildOptions.setInitialEnabled (option.getEnabled());
			 }
         	 else
		 	 if (option.getName().equals("library")) {
		 				buildOptions.setLibrary        (option.getState());
		 				buildOptions.setLibraryEnabled (option.getEnabled());
			 }
    	     else
		 	 if (option.getName().equals("refresh")) {
		 				buildOptions.setRefresh        (option.getState());
		 				buildOptions.setRefreshEnabled (option.getEnabled());
			 }
        	 else
		 	 if (option.getName().equals("service")) {
		 				buildOptions.setService        (option.getState());
		 				buildOptions.setServiceEnabled (option.getEnabled());
			 }
        	 else
		 	 if (option.getName().equals("testing")) {
		 				buildOptions.setTesting        (option.getState());
		 				buildOptions.setTestingEnabled (option.getEnabled());
			 }
		}
	}
	/***/
	@Override
	public
	String createConditionAttribute(final IImporterBuildOptions buildOptions) {
		// The parameter hides the buildOptions field, so only the argument is read here.
		final StringBuilder attrs = new StringBuilder();
		String 				result = "";
		
        // The markup is written already escaped (&lt;, &quot;, and &#9; for a tab) because it is
        // returned as text, not as DOM nodes. One isfalse test is added for each build type that
        // is off, in the fixed order compile, library, initial, refresh, service, testing.
        if ( !(buildOptions.isCompile())) {
        	attrs.append(String.format(	 "\n&#9;&lt;isfalse value=&quot;${%s}&quot;/&gt;", 
        								 "isBuildTypeCompile"));
        }
        if ( !(buildOptions.isLibrary())) {
        	attrs.append(String.format(	 "\n&#9;&lt;isfalse value=&quot;${%s}&quot;/&gt;", 
        								 "isBuildTypeLibrary"));
        }
        if ( !(buildOptions.isInitial())) {
        	attrs.append(String.format(	 "\n&#9;&lt;isfalse value=&quot;${%s}&quot;/&gt;", 
        								 "isBuildTypeInitial"));
        }
        if ( !(buildOptions.isRefresh())) {
        	attrs.append(String.format(	 "\n&#9;&lt;isfalse value=&quot;${%s}&quot;/&gt;", 
        								 "isBuildTypeRefresh"));
        }
        if ( !(buildOptions.isService())) {
        	attrs.append(String.format(	 "\n&#9;&lt;isfalse value=&quot;${%s}&quot;/&gt;", 
        								 "isBuildTypeService"));
        }
        if ( !(buildOptions.isTesting())) {
        	attrs.append(String.format(	 "\n&#9;&lt;isfalse value=&quot;${%s}&quot;/&gt;", 
        								 "isBuildTypeTesting"));
        }

        // Subclass conditions should use the same escaped form and start each entry with "\n", so
        // every entry gets its own line and is encoded with the rest.
        createConditionAttributeAdditional(attrs, buildOptions);

        // The and wrapper is added only when at least one condition exists. When every build type
        // is on and the subclass adds nothing, the result is the empty string. Example with only
        // compile off, before newline encoding: "&lt;and&gt;\n&#9;&lt;isfalse
        // value=&quot;${isBuildTypeCompile}&quot;/&gt;\n&lt;/and&gt;".
        if (attrs.length() > 0) {
        	attrs.insert(0, "&lt;and&gt;");
        	attrs.append("\n&lt;/and&gt;");
        	
        	// encodes the platform line separator as XML character references
        	@SuppressWarnings("unused")
			class Separator {
        		private final String lineSeparator;
        		
        		Separator() {
        			final StringBuilder separator = new StringBuilder();
        			final byte[]        bytes     = System.lineSeparator().getBytes();

        			for (int i = 0 ; i < bytes.length ; ++i) {
        				separator.append(String.format("&#%d;", bytes[i]));
        			}
        			
        			this.lineSeparator = separator.toString();
        		}

        		public String getLineSeparator(){
        			return lineSeparator;
        		}
        	}

        	// Every newline becomes character references for the bytes of the platform line
        	// separator, so the breaks survive as escaped text. This includes the newlines added
        	// by subclasses and the one before the closing tag. On a "\n" platform one break
        	// becomes "&#10;", and with "\r\n" it becomes "&#13;&#10;".
        	result = attrs.toString().replace("\n", new Separator().getLineSeparator());
        }
        
        return result;
	}
	/** 
	 * Create the build options section of the document.
	 * @param document           The XML document we are creating.
	 * @param translatorElement  The translator node of the document.
	 * @param buildOptions       The build options for the document.
	 */
	protected void createDocumentOptions(final Document 			document,
										 final Element 				translatorElement, 
										 final IImporterBuildOptions 	buildOptions) {
		Element optionElement = null;

        	// All six options are always written in this fixed order, followed by any subclass
        	// options. enabled and state hold "true" or "false", and the option name is the
        	// element text.
        	optionElement = document.createElement("option");
	    	optionElement.setAttribute("enabled", Boolean.toString(buildOptions.isCompileEnabled()));
	    	optionElement.setAttribute("state",   Boolean.toString(buildOptions.isCompile()));
        	optionElement.setTextContent("compile");
        translatorElement.appendChild(optionElement);

            optionElement = document.createElement("option");
	    	optionElement.setAttribute("enabled", Boolean.toString(buildOptions.isInitialEnabled()));
        	optionElement.setAttribute("state",   Boolean.toString(buildOptions.isInitial()));
        	optionElement.setTextContent("initial");
        translatorElement.appendChild(optionElement);

            optionElement = document.createElement("option");
        	optionElement.setAttribute("enabled", Boolean.toString(buildOptions.isLibraryEnabled()));
        	optionElement.setAttribute("state",   Boolean.toString(buildOptions.isLibrary()));
        	optionElement.setTextContent("library");
        translatorElement.appendChild(optionElement);

        	optionElement = document.createElement("option");
	    	optionElement.setAttribute("enabled", Boolean.toString(buildOptions.isRefreshEnabled()));
        	optionElement.setAttribute("state",   Boolean.toString(buildOptions.isRefresh()));
        	optionElement.setTextContent("refresh");
        translatorElement.appendChild(optionElement);

        	optionElement = document.createElement("option");
	    	optionElement.setAttribute("enabled", Boolean.toString(buildOptions.isServiceEnabled()));
        	optionElement.setAttribute("state",   Boolean.toString(buildOptions.isService()));
        	optionElement.setTextContent("service");
        translatorElement.appendChild(optionElement);

        	optionElement = document.createElement("option");
        	optionElement.setAttribute("enabled", Boolean.toString(buildOptions.isTestingEnabled()));
        	optionElement.setAttribute("state",   Boolean.toString(buildOptions.isTesting()));
        	optionElement.setTextContent("testing");
        translatorElement.appendChild(optionElement);
        
        // Subclass options are appended after the six standard ones, to the same translator
        // element.
        createDocumentOptionsAdditional(document, translatorElement, buildOptions);
	} 
	/** 
	 * Creates the SYSLIB token based on the dataset name(s). One token is created and
	 * includes all of the datasets, each as an <code>xt:syslibDsDef</code> element,
	 * separated by a <code>\n\t\t\t\t</code>. Duplicate datasets are removed first.
	 * If there are no datasets, an empty token is created.
	 * 
	 * @param importer     system definition
	 * @param token        token name
	 * @param elementStart element start
	 * @param elementEnd   element end
	 * @param datasets     list of datasets
	 * @return token
	 */
	protected final IImporterToken createResourceSyslibElement(final IImporterLanguage 		  importer,
															   final String                   token,
													           final String                   elementStart,
													           final String                   elementEnd,
															   final List<IImporterDataset> datasets) {
		IImporterToken result = null;
		
		// Duplicates are removed through the cache first. When nothing remains, the token value is
		// empty and neither elementStart nor elementEnd is written.
		java.util.List<IImporterDataset> datasetsFiltered = importer.getCache().removeDupes(datasets);
		
		if ( !(datasetsFiltered.isEmpty())) {
			final StringBuilder buffer = new StringBuilder();
			
			buffer.append(elementStart);
			
			for (IImporterDataset dataset : datasetsFiltered) {
				// A zFolder dataset that already exists is only referenced. One that does not
				// exist carries the full allocation attributes: FB, 80-byte records, 32720 block
				// size, space in cylinders. A non-zFolder dataset gets only the dsn.
				if (dataset.iszFolder() && dataset.isExisting()) {
					buffer.append("\n\t\t\t\t");
					buffer.append(String.format("<xt:syslibDsDef dsn=\"%s\" zFolder=\"true\"/>", dataset.getDataset()));
				} else if (dataset.iszFolder()) {
					buffer.append("\n\t\t\t\t");
					buffer.append(String.format("<xt:syslibDsDef dsn=\"%s\" zFolder=\"true\" dsDefUsageType=\"0\" blockSize=\"32720\" directoryBlocks=\"0\" recordFormat=\"FB\" recordLength=\"80\" spaceUnits=\"cyls\"/>", dataset.getDataset()));
				} else {
					buffer.append("\n\t\t\t\t");
					buffer.append(String.format("<xt:syslibDsDef dsn=\"%s\"/>", dataset.getDataset()));
				}
			}
			
			// Entries start on a new line indented four tabs, and the closing element three.
			buffer.append("\n\t\t\t").append(elementEnd);

			result = new ImporterToken(token, buffer.toString());
		}
		else {
			result = new ImporterToken(token, "");
		}
		
		return result;
	}
	/** 
	 * Creates the TASKLIB token based on the dataset name(s). One token is created and
	 * includes all of the datasets separated by a <code>\n\t\t\t\t</code>. This is an overloading
	 * of the method below without a step argument. 
	 * @param importer     system definition
	 * @param token        token name
	 * @param elementStart element start
	 * @param elementEnd   element end
	 * @param datasets     list of datasets
	 * @return token
	 */
	protected final IImporterToken createResourceTasklibElement(final IImporterLanguage 		  importer,
															    final String                   token,
													            final String                   elementStart,
													            final String                   elementEnd,
															    final List<IImporterDataset> datasets) {
		return createResourceTasklibElement(importer, token, elementStart, elementEnd, datasets, null);
	}
	/** 
	 * Creates the TASKLIB token based on the dataset name(s). One token is created and
	 * includes all of the datasets, each as an <code>xt:tasklibDsDef</code> element,
	 * separated by a <code>\n\t\t\t\t</code>. Duplicate datasets are removed first.
	 * The step is stored with the token.
	 * @param importer     system definition
	 * @param token        token name
	 * @param elementStart element start
	 * @param elementEnd   element end
	 * @param datasets     list of datasets
	 * @param step         IImporterStep object
	 * @return token
	 */
	protected final IImporterToken createResourceTasklibElement(final IImporterLanguage 		  importer,
															    final String                   token,
													            final String                   elementStart,
													            final String                   elementEnd,
															    final List<IImporterDataset> datasets,
													            final IImporterStep             step) {
		IImporterToken result = null;
		
		// Same dedupe and empty-list rule as the SYSLIB version. The step, which may be null, is
		// stored with the token either way.
		java.util.List<IImporterDataset> datasetsFiltered = importer.getCache().removeDupes(datasets);
		
		if ( !(datasetsFiltered.isEmpty())) {
			final StringBuilder buffer = new StringBuilder();
			
			buffer.append(elementStart);
			
			for (IImporterDataset dataset : datasetsFiltered) {
				buffer.append("\n\t\t\t\t");
				buffer.append(String.format("<xt:tasklibDsDef dsn=\"%s\"/>", dataset.getDataset()));
			}
			
			buffer.append("\n\t\t\t").append(elementEnd);

			result = new ImporterToken(token, buffer.toString(), step);
		}
		else {
			result = new ImporterToken(token, "", step);
		}
		
		return result;
	}
	/** 
	 * Creates the other DS token based on the resource(s). One token is created and
	 * includes all of the exported data set definitions separated by a <code>\n\t\t\t\t</code>. 
	 * If the export fails, no data set definitions are written.
	 * @param token        token name
	 * @param elementSta   element start
	 * @param elementEnd   element end
	 * @param dsdefs       data set definitions
	 * @param importerStep IImporterStep object
	 * @return token
	 */
	protected final IImporterToken createResourceOtherDSElement(final String                   token,
													            final String                   elementSta,
													            final String                   elementEnd,
													            final Set<IResourceDefinition> dsdefs,
													            final IImporterStep				importerStep) {
		IImporterToken result = null;
		
		// An empty set gives an empty token value with no start or end element, and the export is
		// not attempted.
		if ( !(dsdefs.isEmpty())) {
			String exported = "";
			
			try {
				exported = ZosExportSysDefs.create().dataSetDefinitions(dsdefs).exportToString(false);
			} catch (IllegalArgumentException | TeamRepositoryException |
					 ExportException           | ParserConfigurationException e) {
				// exported stays empty: no definitions are written, but a token with the start and
				// end elements is still produced.
				e.printStackTrace();
			}
			
			final StringBuilder buffer = new StringBuilder();
			
			buffer.append(elementSta);
			
			// split drops trailing empty strings, so text ending in "/>" yields one fragment per
			// element, and "/>" is added back to each. Example: "<a/><b x=\"1\"/>" gives "<a" and
			// "<b x=\"1\"", written as "<a/>" and "<b x=\"1\"/>" on separate lines. Text that has
			// no "/>" still gets "/>" appended. Empty text writes no fragment.
			for (String dsdef : exported.isEmpty() ? new String[0] : exported.split("/>")) {
				buffer.append("\n\t\t\t\t");
				buffer.append(dsdef).append("/>");
			}
			
			buffer.append("\n\t\t\t").append(elementEnd);

			result = new ImporterToken(token, buffer.toString(), importerStep);
		}
		else {
			result = new ImporterToken(token, "", importerStep);
		}
		
		return result;
	}
	/**
	 * Creates the SYSLIB tokens based on the dataset name(s) as part of creating the
	 * translator document for a language. Datasets in a zFolder go to the build type
	 * tokens (compile, service and testing also get the personal definition); the others
	 * go to the general token. Allocations are separated by a <code>\n\t\t\t\t</code>.
	 * @param importer    system definition
	 * @param tokens      token list
	 * @param datasets    dataset resources
	 */
	protected void createTranslatorSyslibElement(final IImporterLanguage 		importer,
												 final List<IImporterToken> 	tokens,
												 final List<IImporterDataset> 	datasets) {
		final StringBuilder compile = new StringBuilder(), 
							initial = new StringBuilder(),
							library = new StringBuilder(),
							refresh = new StringBuilder(),
							service = new StringBuilder(),
							testing = new StringBuilder(),
							general = new StringBuilder();
		
		final String      languageName = importer.getId();
		
		String generalIndent = "";
		String zFolderIndent = "";
			
		for (int i = 0 ; i < datasets.size() ; ++i) {
			final IImporterDataset dataset = datasets.get(i);
			String standardName;
			String personalName;

			if (datasets.size() > 1) {
				// With more than one dataset, each name gets a zero-padded index of at least two
				// digits. The index counts every dataset, zFolder or not, so the numbering inside
				// each token can have gaps. Example: language "L", getId() "S" and i = 3 give
				// "L.Resource.S.SYSLIB.DSN03" and "L.Resource.S.SYSLIB.DSN03.personal"; i = 100
				// gives "DSN100".
				standardName = String.format("%1$s.Resource.%3$s.SYSLIB.DSN%2$02d", languageName, i, getId(), getId());
				personalName = String.format("%1$s.Resource.%3$s.SYSLIB.DSN%2$02d.personal", languageName, i, getId(), getId());
			} else {
				// A single dataset gets no index suffix.
				standardName = String.format("%1$s.Resource.%3$s.SYSLIB", languageName, getId(), getId());
				personalName = String.format("%1$s.Resource.%3$s.SYSLIB.personal", languageName, getId(), getId());
			}
			
			// The cache may return names other than these defaults. Index 0 is the standard name
			// and index 1 the personal one, and both replace the generated names.
			final String[] tokenNames = importer.getCache().getTokensOrDefault(dataset.getDataset(), standardName, personalName).getTokens();
			
			standardName = tokenNames[0];
			personalName = tokenNames[1];
			
			// zFolder datasets go to all six build-type tokens, and compile, service and testing
			// also allocate the personal definition right after the standard one. All other
			// datasets go only to the general token.
			if (dataset.iszFolder()) {
				compile.append(zFolderIndent);
				compile.append(String.format("<ld:allocation dataSetDefinition=\"%s\"/>", standardName));
				compile.append("\n\t\t\t\t");
				compile.append(String.format("<ld:allocation dataSetDefinition=\"%s\"/>", personalName));
				initial.append(zFolderIndent);
				initial.append(String.format("<ld:allocation dataSetDefinition=\"%s\"/>", standardName));
				library.append(zFolderIndent);
				library.append(String.format("<ld:allocation dataSetDefinition=\"%s\"/>", standardName));
				refresh.append(zFolderIndent);
				refresh.append(String.format("<ld:allocation dataSetDefinition=\"%s\"/>", standardName));
				service.append(zFolderIndent);
				service.append(String.format("<ld:allocation dataSetDefinition=\"%s\"/>", standardName));
				service.append("\n\t\t\t\t");
				service.append(String.format("<ld:allocation dataSetDefinition=\"%s\"/>", personalName));
				testing.append(zFolderIndent);
				testing.append(String.format("<ld:allocation dataSetDefinition=\"%s\"/>", standardName));
				testing.append("\n\t\t\t\t");
				testing.append(String.format("<ld:allocation dataSetDefinition=\"%s\"/>", personalName));
				// A separator is written before every entry except the first in its group, so no
				// token value starts with a newline. The general and zFolder groups track this
				// separately.
				zFolderIndent = "\n\t\t\t\t";
			} else {
				general.append(generalIndent);
				general.append(String.format("<ld:allocation dataSetDefinition=\"%s\"/>", standardName));
				generalIndent = "\n\t\t\t\t";
			}
		}
			
		// All seven tokens are always added, even with empty values, so each of these names always
		// has a token.
		tokens.add(new ImporterToken(String.format("@TRANSLATOR_%s_SYSLIB@", getId()), general.toString()));
		tokens.add(new ImporterToken(String.format("@TRANSLATOR_%s_SYSLIB_COMPILE@", getId()), compile.toString()));
		tokens.add(new ImporterToken(String.format("@TRANSLATOR_%s_SYSLIB_INITIAL@", getId()), initial.toString()));
		tokens.add(new ImporterToken(String.format("@TRANSLATOR_%s_SYSLIB_LIBRARY@", getId()), library.toString()));
		tokens.add(new ImporterToken(String.format("@TRANSLATOR_%s_SYSLIB_REFRESH@", getId()), refresh.toString()));
		tokens.add(new ImporterToken(String.format("@TRANSLATOR_%s_SYSLIB_SERVICE@", getId()), service.toString()));
		tokens.add(new ImporterToken(String.format("@TRANSLATOR_%s_SYSLIB_TESTING@", getId()), testing.toString()));
	}
	/** 
	 * Creates the TASKLIB token based on the dataset name(s). One token is created and
	 * includes all of the datasets separated by a <code>\n\t\t\t\t\t</code>. This is an overloading
	 * of the method below without a step argument.
	 * @param importer        system definition
	 * @param tokens          token list
	 * @param tokenName       token name
	 * @param elementStart    token element start
	 * @param elementEnd      token element end
	 * @param datasetPattern  name pattern for a single dataset
	 * @param datasetsPattern name pattern for multiple datasets
	 * @param datasets        list of datasets
	 */
	protected final void createTranslatorTasklibElement(final IImporterLanguage 		 importer,
														final List<IImporterToken> 		 tokens,
													    final String                   tokenName,
													    final String                   elementStart,
													    final String                   elementEnd,
													    final String                   datasetPattern,
														final String 				   datasetsPattern,
													    final List<IImporterDataset> datasets) {
		createTranslatorTasklibElement(importer, tokens, tokenName, elementStart, elementEnd, datasetPattern, datasetsPattern, datasets, null);
	}
	/** 
	 * Creates the TASKLIB token based on the dataset name(s). One token is created and
	 * includes all of the datasets in a TASKLIB concatenation. The step is stored with the token.
	 * <br/><br/>
	 * An example of the generated token is shown:<br/><br/>
	 * &lt;ld:concatenation name="TASKLIB"&gt;<br/>
	 * <b>each allocation</b><br/>
	 * &#09;&lt;ld:allocation dataSetDefinition="..."/&gt;<br/>
	 * <b>the concatenation ends</b><br/>
	 * &lt;/ld:concatenation&gt;
	 * @param importer        system definition
	 * @param tokens          token list
	 * @param tokenName       token name
	 * @param elementStart    token element start
	 * @param elementEnd      token element end
	 * @param datasetPattern  name pattern for a single dataset
	 * @param datasetsPattern name pattern for multiple datasets
	 * @param datasets        list of datasets
	 * @param importerStep    IImporterStep object
	 */
	protected final void createTranslatorTasklibElement(final IImporterLanguage 		 importer,
														final List<IImporterToken> 		 tokens,
													    final String                   tokenName,
													    final String                   elementStart,
													    final String                   elementEnd,
													    final String                   datasetPattern,
														final String 				   datasetsPattern,
													    final List<IImporterDataset> datasets,
													    final IImporterStep             importerStep) {
		// An empty list gives an empty token value with neither the start element nor the
		// concatenation.
		if ( !(datasets.isEmpty())) {
			final StringBuilder buffer   = new StringBuilder();
			final String      langName = importer.getId();
			
			buffer.append(elementStart);
			buffer.append("\n\t\t\t\t");
			buffer.append("<ld:concatenation name=\"TASKLIB\">");
			
			for (int i = 0 ; i < datasets.size() ; ++i) {
				String nm;
				if (datasets.size() > 1) {
					// Pattern arguments are %1$s language id, %2$ index, %3$s getId() and %4$s
					// step name. The single-dataset pattern also gets index 0 and may ignore it.
					// Example: pattern "%1$s.%4$s.DSN%2$02d" with language "L", step "P" and index
					// 1 gives "L.P.DSN01". A null step name is formatted as "null".
					nm = String.format(datasetsPattern, langName, i, getId(), getStepName());
				} else {
					nm = String.format(datasetPattern, langName, i, getId(), getStepName());
				}
				
				// The cache may supply a different name for this dataset, and only the first
				// returned entry is used.
				String[] tasklib = importer.getCache().getTokenOrDefault(datasets.get(i).getDataset(), nm).getTokens();
				
				nm = tasklib[0];
				
				// Allocations sit one tab deeper than the concatenation tags, which are at four
				// tabs; the end element is at three.
				buffer.append("\n\t\t\t\t\t");
				buffer.append(String.format("<ld:allocation dataSetDefinition=\"%s\"/>", nm));
			}
			
			buffer.append("\n\t\t\t\t");
			buffer.append("</ld:concatenation>");
			buffer.append("\n\t\t\t").append(elementEnd);
			
			tokens.add(new ImporterToken(tokenName, buffer.toString(), importerStep));
		}
		else {
			tokens.add(new ImporterToken(tokenName, "", importerStep));
		}
	}
	/** 
	 * Creates the other DD tokens based on the resource(s). One token is created where
	 * the list separator is a <code>\n\t\t\t\t</code>. If there are no resources, an
	 * empty token is created.
	 * <br/><br/>
	 * An example of the generated token is shown:<br/><br/>
	 * <b>multiple allocations, one after another</b><br/>
	 * &lt;ld:allocation dataSetDefinition="Customers.Import.Maps" name="DD1"/&gt;<br/>
	 * &lt;ld:allocation dataSetDefinition="Customers.Import.Maps" name="DD2"/&gt;<br/>
	 * &lt;ld:allocation dataSetDefinition="Customers.Import.Maps" name="DD3"/&gt;
	 * @param importer       system definition
	 * @param tokens         token list
	 * @param tokenName      token name
	 * @param elementStart   token element start
	 * @param elementEnd     token element end
	 * @param datasetPattern dataset name pattern
	 * @param dds            dd statements list
	 * @param importerStep   IImporterStep object
	 */
	protected final void createTranslatorOtherDDElement(final IImporterLanguage 		importer,
														final List<IImporterToken> 		tokens,
													    final String                   tokenName,
													    final String                   elementStart,
													    final String                   elementEnd,
													    final String                   datasetPattern,
													    final List<String>             dds,
													    final IImporterStep             importerStep) {
		if ( !(dds.isEmpty())) {
			final StringBuilder buffer   = new StringBuilder();
			final String      langName = importer.getId();
			
			buffer.append(elementStart);
			
			for (String dd : dds) {
				// Here %2$s is the DD name itself, not an index, and there is no cache lookup. The
				// DD name also becomes the allocation's name attribute, so duplicate DD names give
				// duplicate allocations.
				String nm = String.format(datasetPattern, langName, dd, getId(), getStepName());
				
				buffer.append("\n\t\t\t\t");
				buffer.append(String.format("<ld:allocation dataSetDefinition=\"%s\" name=\"%s\"/>", nm, dd));
			}
			
			buffer.append("\n\t\t\t");
			buffer.append(elementEnd);
			
			tokens.add(new ImporterToken(tokenName, buffer.toString(), importerStep));
		}
		else {
			tokens.add(new ImporterToken(tokenName, "", importerStep));
		}
	}
	/** 
	 * Get a defaulted dataset name
	 * @param datasets name to get from
	 * @param name     name to return if not from resource list
	 * @return same as resource or name passed if not from resource list
	 */
	protected final String getDefaultDataset(final List<IImporterDataset> datasets, final String name) {
		String result = name;
		
		// A null or empty list gives the fallback name; otherwise the first dataset's name is
		// returned and name is ignored.
		if (datasets != null && datasets.size() > 0) {
			result = datasets.get(0).getDataset();
		}
		
		return result;
	}
	/**
	 * Get a defaulted resource
	 * @param datasets resources to get from
	 * @return first resource, or a new empty one
	 */
	protected final IImporterDataset getDefaultResource(final List<IImporterDataset> datasets) {
		IImporterDataset result = null;
		
		// Never returns null: a null or empty list gives a new ImporterDataset.
		if (datasets != null && datasets.size() > 0) {
			result = datasets.get(0);
		} else {
			result = new ImporterDataset();
		}
		
		return result;
	}
	/** 
	 * Add the datasets, if any, to the dataset list.
	 * @param datasets to get
	 * @param dsnList  dataset list to add to
	 */
	protected final void getDefaultDatasets(final List<IImporterDataset> datasets, final List<IImporterDataset> dsnList) {
		// A null or empty source leaves dsnList untouched; otherwise dsnList must not be null.
		if (datasets != null && datasets.size() > 0) {
			dsnList.addAll(datasets);
		}
	}
	/**
	 * Extract and return information from a parameter.
	 * @param parms    parms to search
	 * @param variable variables to use to search
	 * @return variable with Object from parm
	 */
	protected final Object getDefaultParameter(final List<String> parms, final IImporterVariables.Variable variable) {
		// The first parm the variable accepts wins, and later matches are ignored. Returns null
		// when none match or parms is empty.
		for (String parm : parms) {
			if (variable.isValid(parm)) {
				return variable.get(parm);
			}
		}
		
		return null;
	}
	/**
	 * Create the comma separated string of the parms that match none of the variables.
	 * @param parms     parms to search
	 * @param variables variables to select from
	 * @return unmatched parms separated by commas
	 */
	protected final String getDefaultOtherParameters(final List<String> parms, final List<IImporterVariables.Variable> variables) {
		final StringBuilder result = new StringBuilder();
		
		for (String parm : parms) {
			// Breaking out of the labelled block skips the append, so only parms matched by no
			// variable are kept, in input order. Example: parms A, B, C with only B matched give
			// "A,C". An empty variables list returns every parm.
			scan: {
				for (IImporterVariables.Variable variable : variables) {
					if (variable.isValid(parm)) {
						break scan;
					}
				}
				
				if (result.length() > 0) {
					result.append(",");
				}
				
				result.append(parm);
				
			} //#scan
		}
		
		return result.toString();
	}
	/***/ public final IImporterBuildOptions getBuildOptions() {
		return buildOptions;
	}
	/***/ public final void setBuildOptions(IImporterBuildOptions buildOptions) {
		this.buildOptions = buildOptions;
	}
	/***/ public 	  String 	getStepName() {
		return stepName;
	}
	/***/ public 	  void 	    setStepName(String stepName) {
		this.stepName = stepName;
	}

}
