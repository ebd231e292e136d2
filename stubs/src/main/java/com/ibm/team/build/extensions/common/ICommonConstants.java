// Stand-in for the build extensions common library: shared constants.
package com.ibm.team.build.extensions.common;

public interface ICommonConstants {

    /** Puts a line break after an XML declaration: replaces "\"?><" (the quote stays). */
    String CONSTANT_XML_SEQ2A = "\"?>" + System.lineSeparator() + "<";

    /** Puts a line break after an XML comment: replaces "--><". */
    String CONSTANT_XML_SEQ2B = "-->" + System.lineSeparator() + "<";
}
