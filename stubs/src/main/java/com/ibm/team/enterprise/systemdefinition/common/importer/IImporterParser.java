// Stand-in for the system definition common importer library: reads a JCL file into steps.
package com.ibm.team.enterprise.systemdefinition.common.importer;

import com.ibm.team.enterprise.common.common.parser.ParserException;

public interface IImporterParser {

    IImporterParserResult parse(String fileName) throws ParserException;

    /** Data set names that start with the prefix are made relative to it. */
    IImporterParserResult parse(String fileName, String prefix) throws ParserException;
}
