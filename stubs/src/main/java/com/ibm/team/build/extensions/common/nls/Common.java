// Stand-in for the build extensions common library: its messages ({0} is the file).
package com.ibm.team.build.extensions.common.nls;

public class Common {

    public static String COMMON_EXCEPTION_FILE_NOT_FOUND = "The file {0} was not found.";
    public static String COMMON_EXCEPTION_FILE_NO_READ = "The file {0} cannot be read.";
    public static String COMMON_EXCEPTION_SAX_SCHEMA = "The schema {0} cannot be loaded.";
    public static String COMMON_EXCEPTION_SAX_PARSE = "The file {0} cannot be parsed.";
}
