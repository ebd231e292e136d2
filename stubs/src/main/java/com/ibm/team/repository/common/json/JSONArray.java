// Stand-in for the repository common JSON library: a JSON array, read from and written as JSON text.
package com.ibm.team.repository.common.json;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class JSONArray extends ArrayList {

    private static final long serialVersionUID = 1L;

    public static JSONArray parse(Reader reader) throws IOException {
        final StringBuilder text = new StringBuilder();
        final char[] buffer = new char[4096];
        for (int n = reader.read(buffer); n >= 0; n = reader.read(buffer)) {
            text.append(buffer, 0, n);
        }
        final Parser parser = new Parser(text.toString());
        final Object value = parser.read();
        if (!(value instanceof JSONArray) || parser.peek() != 0) {
            throw new IOException("Not a JSON array");
        }
        return (JSONArray) value;
    }

    /** Reads JSON values from a text, one after the other. */
    private static final class Parser {

        private final String text;
        private int pos;

        Parser(String text) {
            this.text = text;
        }

        private char peek() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
            return pos < text.length() ? text.charAt(pos) : 0;
        }

        private char take(String allowed) throws IOException {
            final char c = peek();
            if (c == 0 || allowed.indexOf(c) < 0) {
                throw new IOException("Expected one of " + allowed + " at " + pos);
            }
            pos++;
            return c;
        }

        private Object read() throws IOException {
            final char c = peek();
            if (c == '[' || c == '{') {
                pos++;
                final JSONArray array = new JSONArray();
                final JSONObject object = new JSONObject();
                final char end = c == '[' ? ']' : '}';
                if (peek() == end) {
                    pos++;
                } else {
                    do {
                        if (c == '[') {
                            array.add(read());
                        } else {
                            final Object key = read();
                            take(":");
                            object.put(String.valueOf(key), read());
                        }
                    } while (take("," + end) == ',');
                }
                return c == '[' ? array : object;
            }
            if (c == '"') {
                final StringBuilder s = new StringBuilder();
                for (pos++; pos < text.length() && text.charAt(pos) != '"'; pos++) {
                    char ch = text.charAt(pos);
                    if (ch == '\\' && ++pos < text.length()) {
                        ch = text.charAt(pos);
                        if (ch == 'u') {
                            ch = (char) Integer.parseInt(text.substring(pos + 1, pos + 5), 16);
                            pos += 4;
                        } else {
                            final int i = "nrtbf".indexOf(ch);
                            ch = i < 0 ? ch : "\n\r\t\b\f".charAt(i);
                        }
                    }
                    s.append(ch);
                }
                take("\"");
                return s.toString();
            }
            final int start = pos;
            while (pos < text.length() && ",]}: \t\r\n".indexOf(text.charAt(pos)) < 0) {
                pos++;
            }
            final String word = text.substring(start, pos);
            switch (word) {
            case "true":
                return Boolean.TRUE;
            case "false":
                return Boolean.FALSE;
            case "null":
                return null;
            default:
                try {
                    return word.matches("-?\\d+") ? (Object) Long.valueOf(word) : (Object) Double.valueOf(word);
                } catch (NumberFormatException e) {
                    throw new IOException("Bad JSON value '" + word + "' at " + start);
                }
            }
        }
    }

    static String write(Object value) {
        if (!(value instanceof String)) {
            return String.valueOf(value);
        }
        final StringBuilder out = new StringBuilder("\"");
        for (char c : ((String) value).toCharArray()) {
            out.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return out.append('"').toString();
    }

    @Override
    public String toString() {
        final StringBuilder out = new StringBuilder("[");
        for (Object value : this) {
            out.append(out.length() > 1 ? "," : "").append(write(value));
        }
        return out.append(']').toString();
    }
}
