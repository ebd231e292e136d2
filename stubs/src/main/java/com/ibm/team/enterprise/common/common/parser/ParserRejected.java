// Stand-in for the enterprise common parser library: the input does not fit the grammar.
package com.ibm.team.enterprise.common.common.parser;

public class ParserRejected extends Exception {

    private static final long serialVersionUID = 1L;

    public ParserRejected(String input, int position) {
        super("Rejected at position " + position + ": " + input);
    }
}
