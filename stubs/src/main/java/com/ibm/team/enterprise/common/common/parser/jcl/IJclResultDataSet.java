// Stand-in for the enterprise common JCL parser: the operands of one DD statement.
package com.ibm.team.enterprise.common.common.parser.jcl;

import java.util.List;
import java.util.Map;

public interface IJclResultDataSet {

    /** The keywords and their values as written (DSNAME as DSN); positional operands map to "". */
    Map<String, String> getParameters();

    boolean hasUnitParameters();

    List<String> getUnitParameter();

    boolean hasVolParameters();

    boolean hasVolumeParameters();

    /** VOL= or VOLUME=. */
    Volume getVolParameter();

    boolean hasSpaceParameters();

    Space getSpaceParameter();

    boolean hasDcbParameters();

    Map<String, String> getDcbParameter();

    interface Volume {
        /** The serial of SER=, or "". */
        String getVolume();
    }

    interface Space {
        /** CYL, TRK or a block length. */
        String getUnits();

        String getPrimary();

        String getSecondary();

        String getDirectory();
    }
}
