// Stand-in for the repository common JSON library: a JSON object, its members in insertion order.
package com.ibm.team.repository.common.json;

import java.util.LinkedHashMap;

public class JSONObject extends LinkedHashMap<String, Object> {

    private static final long serialVersionUID = 1L;

    @Override
    public String toString() {
        final StringBuilder out = new StringBuilder("{");
        forEach((key, value) -> out.append(out.length() > 1 ? "," : "").append(JSONArray.write(key)).append(':').append(JSONArray.write(value)));
        return out.append('}').toString();
    }
}
