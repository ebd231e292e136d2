// Stand-in for the rdf query common library: one row of a select query result.
package com.ibm.team.enterprise.rdf.query.common.select.result;

import java.util.ArrayList;
import java.util.List;

public class SelectResult {

    private final List<Binding> bindings = new ArrayList<Binding>();

    public List<Binding> getBindings() {
        return bindings;
    }

    @Override
    public String toString() {
        return bindings.toString();
    }
}
