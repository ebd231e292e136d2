// Stand-in for the rdf query common library: one named value of a select query result row.
package com.ibm.team.enterprise.rdf.query.common.select.result;

public class Binding {

    private final String name;
    private final String value;

    public Binding(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
