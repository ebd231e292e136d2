/*
 * Loads a template resource from the class path as UTF-8 text and returns it, optionally with
 * token names replaced by their values. Each line read, including the last, is rejoined with the
 * platform line separator. Any failure while opening or reading is printed, and the method then
 * returns null.
 */
package com.ibm.team.enterprise.internal.systemdefinition.client.importer;

import com.ibm.team.build.extensions.common.debug.Debug;
import com.ibm.team.build.extensions.common.debug.Debugger;
import com.ibm.team.build.extensions.common.debug.IDebugger;
import com.ibm.team.build.extensions.common.debug.LogString;
import com.ibm.team.build.extensions.common.debug.Mnm;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import lombok.SneakyThrows;

/**
 * Used to get the translator and resource templates. It can process the tokens inside the template
 * so they can be used by the importer.
 */
public class ImporterTemplate {
	private final String       cls      = getClass().getSimpleName();
	private final IDebugger    dbg      = new Debugger(getClass());
	private final String       template;
	/**
	 * Constructor
	 * @param template template resource name
	 */
	public ImporterTemplate(final String template) {
		this.template = template;
		
		if (dbg.isDebug()) {
			Debug.setup(dbg, new String[] {cls});
		}
	}
	/**
	 * Get the template without replacing tokens.
	 * @return Template string.
	 */
	public final String getTemplate() {
		// A null token list takes the branch that copies lines unchanged.
		return getTemplate(null);
	}
	@SneakyThrows
	public final String getTemplate(final List<IImporterToken> tokens) {
		final Mnm mnm = new Mnm(){}.enter(dbg, cls);
		final String        ls     = System.lineSeparator();
		      String        line   = null;
		      String        result = null;
		final StringBuilder sb     = new StringBuilder();

	    // If the resource is not found, the stream is null and the reader constructor throws
	    // NullPointerException, caught below, so null is returned.
	    try (BufferedReader br = new BufferedReader(new InputStreamReader(getClass().getClassLoader().getResourceAsStream(template), "UTF-8"))) {
	    	if (tokens != null) {
	    		while ((line = br.readLine()) != null) {
	    			for (IImporterToken token : tokens) {
	    				if (mnm.getDbg().isItems()) {
	    					mnm.items(new String[] {"name", token.getName()});
	    					mnm.items(new String[] {"valu", token.getValue()});
	    				}
	    				
	    				// Tokens apply in list order and replace every literal occurrence, so a
	    				// later token can match text inserted by an earlier one: with "@A@"→"x@B@"
	    				// then "@B@"→"y", "@A@" becomes "xy".
	    				line = line.replace(token.getName(), token.getValue());
	    			}
	    			
	    			sb.append(line).append(ls);
	    		}
	    	} else {
	    		while ((line = br.readLine()) != null) {
	    			sb.append(line).append(ls);
	    		}
	    	}
	    	
	    	result = sb.toString();
	    } 
	    catch (IOException e) {
			e.printStackTrace();
		}
	    catch (Exception e) {
			e.printStackTrace();
		}

	    mnm.leave(new String[] {LogString.valueOf(result)});
		return result;
	}
}
