// Stand-in for the enterprise common parser library: what the classified parts of a parse matched.
package com.ibm.team.enterprise.common.common.parser;

import java.util.LinkedHashMap;
import java.util.Map;

public class ParseResult {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public Object get(String classifier) {
        return values.get(classifier);
    }

    void put(String classifier, Object value) {
        values.put(classifier, value);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
