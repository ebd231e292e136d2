// Stand-in for the enterprise common parser library: parser combinators over a string.
package com.ibm.team.enterprise.common.common.parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Parser<T> {

    /** Matches at pos and returns the end, or -1; puts what it matched in value[0]. */
    private interface Rule {
        int match(String input, int pos, ParseResult parent, Object[] value);
    }

    private final Rule rule;
    private String name;

    private Parser(Rule rule) {
        this.rule = rule;
    }

    /** The parts in order; its own result holds what the classified parts matched. */
    public static Parser<ParseResult> sequence(Parser<?>... parts) {
        return new Parser<>((input, pos, parent, value) -> {
            ParseResult result = new ParseResult();
            for (Parser<?> part : parts) {
                pos = part.match(input, pos, result);
                if (pos < 0) {
                    return -1;
                }
            }
            value[0] = result;
            return pos;
        });
    }

    /** The regular expression, at the current position. */
    public static Parser<String> token(String regex) {
        Pattern pattern = Pattern.compile(regex);
        return new Parser<>((input, pos, parent, value) -> {
            Matcher matcher = pattern.matcher(input).region(pos, input.length());
            if (!matcher.lookingAt()) {
                return -1;
            }
            value[0] = matcher.group();
            return matcher.end();
        });
    }

    /** A word: any run of characters up to a parenthesis, comma or blank, possibly empty. */
    public static Parser<String> token() {
        return token("[^(),\\s]*");
    }

    /** The parser, or nothing. */
    public static Parser<Object> optional(Parser<?> parser) {
        return new Parser<>((input, pos, parent, value) -> {
            int end = parser.match(input, pos, parent);
            return end < 0 ? pos : end;
        });
    }

    /** Records what this parser matches under the name in the enclosing result. */
    public Parser<T> classifier(String name) {
        this.name = name;
        return this;
    }

    @SuppressWarnings("unchecked")
    public T parse(String input) throws ParserRejected {
        ParseResult root = new ParseResult();
        Object[] value = new Object[1];
        int end = rule.match(input, 0, root, value);
        if (end != input.length()) {
            throw new ParserRejected(input, Math.max(end, 0));
        }
        return (T) (value[0] != null ? value[0] : root);
    }

    private int match(String input, int pos, ParseResult parent) {
        Object[] value = new Object[1];
        int end = rule.match(input, pos, parent, value);
        if (end >= 0 && name != null) {
            parent.put(name, value[0]);
        }
        return end;
    }
}
