// Stand-in for the enterprise common parser library: a parse that could not run.
package com.ibm.team.enterprise.common.common.parser;

public class ParserException extends Exception {

    private static final long serialVersionUID = 1L;

    public ParserException(String message) {
        super(message);
    }

    public ParserException(Throwable cause) {
        super(cause);
    }
}
