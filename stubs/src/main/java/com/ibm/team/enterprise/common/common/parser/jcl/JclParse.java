// Stand-in for the enterprise common JCL parser: reads the EXEC and DD statements of a JCL file.
package com.ibm.team.enterprise.common.common.parser.jcl;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Columns 1-71 of each line count. Statements start with "//" ("//*" is a comment); an operand
 * field that ends in a comma or inside a quoted string goes on in the next "//" line; text after
 * the operand field is the comment. "&SYM" and "&SYM." take the symbol's value, "&&" is kept.
 * Procedures are not expanded.
 */
public class JclParse {

    private static final Pattern SYMBOL = Pattern.compile("&&|&([A-Za-z@#$][A-Za-z0-9@#$]*)\\.?");

    private final String path;
    private Map<?, ?> symbols = Collections.emptyMap();

    public JclParse(String path) {
        this.path = path;
    }

    public void setSymbols(Map<?, ?> symbols) {
        this.symbols = symbols;
    }

    public IJclResult parse() throws IOException {
        List<String[]> statements = new ArrayList<>(); // name, operation, operands, comment
        String[] open = null;
        boolean more = false;
        boolean quoted = false;
        for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
            line = line.length() > 71 ? line.substring(0, 71) : line;
            if (!line.startsWith("//") || line.startsWith("//*")) {
                continue;
            }
            String text = line.substring(2);
            if (!more) {
                String name = text.split(" ", 2)[0];
                String[] rest = text.substring(name.length()).trim().split(" ", 2);
                open = new String[] {name, rest[0], "", ""};
                statements.add(open);
                text = rest.length > 1 ? rest[1].stripLeading() : "";
            } else {
                text = text.stripLeading();
            }
            int end = 0;
            for (; end < text.length() && (quoted || text.charAt(end) != ' '); end++) {
                if (text.charAt(end) == '\'') {
                    quoted = !quoted;
                }
            }
            open[2] += text.substring(0, end);
            open[3] = (open[3] + " " + text.substring(end).trim()).trim();
            more = quoted || open[2].endsWith(",");
        }

        List<IJclResultStep> steps = new ArrayList<>();
        Step step = null;
        DataDef dd = null;
        for (String[] statement : statements) {
            String operands = substitute(statement[2]);
            if ("EXEC".equals(statement[1])) {
                step = new Step(statement[0], operands);
                steps.add(step);
                dd = null;
            } else if ("DD".equals(statement[1]) && step != null) {
                if (statement[0].isEmpty() && dd != null) {
                    dd.datasets.add(new DataSet(operands));
                } else {
                    dd = new DataDef(statement[0], statement[3], new DataSet(operands));
                    step.dataDefs.add(dd);
                }
            } else {
                dd = null;
            }
        }
        return () -> steps;
    }

    private String substitute(String text) {
        Matcher matcher = SYMBOL.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (matcher.find()) {
            Object value = matcher.group(1) == null ? null : symbols.get(matcher.group(1));
            matcher.appendReplacement(sb, Matcher.quoteReplacement(value == null ? matcher.group() : value.toString()));
        }
        return matcher.appendTail(sb).toString();
    }

    /** Splits at the commas outside parentheses and quotes. */
    static List<String> split(String text) {
        List<String> parts = new ArrayList<>();
        int depth = 0;
        int start = 0;
        boolean quoted = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && c == '(') {
                depth++;
            } else if (!quoted && c == ')') {
                depth--;
            } else if (!quoted && depth == 0 && c == ',') {
                parts.add(text.substring(start, i));
                start = i + 1;
            }
        }
        if (start < text.length() || !parts.isEmpty()) {
            parts.add(text.substring(start));
        }
        return parts;
    }

    /** "(A,B)" gives "A,B"; other text stays. */
    static String unwrap(String text) {
        return text.startsWith("(") && text.endsWith(")") && split(text).size() == 1
                ? text.substring(1, text.length() - 1) : text;
    }

    /** "'A''B'" gives "A'B"; other text stays. */
    static String unquote(String text) {
        return text.length() > 1 && text.startsWith("'") && text.endsWith("'")
                ? text.substring(1, text.length() - 1).replace("''", "'") : text;
    }

    /** KEY=VALUE operands by key; positional operands map to "". */
    static Map<String, String> keywords(String operands) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String operand : split(operands)) {
            int eq = operand.indexOf('=');
            String key = eq < 0 ? operand : operand.substring(0, eq);
            map.put("DSNAME".equals(key) ? "DSN" : key, eq < 0 ? "" : operand.substring(eq + 1));
        }
        return map;
    }

    static String item(List<String> items, int index) {
        return index < items.size() ? items.get(index) : "";
    }

    private static class Step implements IJclResultStep {
        private final String name;
        private final Map<String, String> parameters;
        private final List<String> parms = new ArrayList<>();
        private final IJclResultCondition condition;
        private final List<IJclResultDataDef> dataDefs = new ArrayList<>();

        Step(String name, String operands) {
            this.name = name;
            this.parameters = keywords(operands);
            String parm = parameters.get("PARM");
            if (parm != null) {
                List<String> values = new ArrayList<>();
                for (String value : split(unwrap(parm))) {
                    values.add(unquote(value));
                }
                parms.addAll(split(String.join(",", values)));
            }
            condition = condition(parameters.get("COND"));
        }

        private static IJclResultCondition condition(String cond) {
            if (cond == null) {
                return null;
            }
            List<String> parts = split(unwrap(cond));
            List<List<String>> tests = new ArrayList<>();
            if (!parts.isEmpty() && parts.get(0).startsWith("(")) {
                for (String part : parts) {
                    if (part.startsWith("(")) {
                        tests.add(split(unwrap(part)));
                    }
                }
            } else if (parts.size() > 1) {
                tests.add(parts);
            }
            if (tests.isEmpty()) {
                return null;
            }
            List<String> t1 = tests.get(0);
            List<String> t2 = tests.size() > 1 ? tests.get(1) : Arrays.asList();
            return new IJclResultCondition() {
                public String getCode1() { return value(t1, 0); }
                public String getOp1() { return value(t1, 1); }
                public String getStep1() { return value(t1, 2); }
                public String getCode2() { return value(t2, 0); }
                public String getOp2() { return value(t2, 1); }
                public String getStep2() { return value(t2, 2); }
            };
        }

        private static String value(List<String> test, int index) {
            return index < test.size() && !test.get(index).isEmpty() ? test.get(index) : null;
        }

        public String getName() { return name; }
        public String getPgmName() { return parameters.get("PGM"); }
        public Map<String, String> getParameters() { return parameters; }
        public List<String> getParmParameters() { return parms; }
        public IJclResultCondition getCondition() { return condition; }
        public List<IJclResultDataDef> getDataDefs() { return dataDefs; }
    }

    private static class DataDef implements IJclResultDataDef {
        private final String name;
        private final String comments;
        private final IJclResultDataSet dataset;
        private final List<IJclResultDataSet> datasets = new ArrayList<>();

        DataDef(String name, String comments, IJclResultDataSet dataset) {
            this.name = name;
            this.comments = comments;
            this.dataset = dataset;
        }

        public String getName() { return name; }
        public String getComments() { return comments; }
        public IJclResultDataSet getDataset() { return dataset; }
        public List<IJclResultDataSet> getDatasets() { return datasets; }
    }

    private static class DataSet implements IJclResultDataSet {
        private final Map<String, String> parameters;

        DataSet(String operands) {
            parameters = keywords(operands);
        }

        private List<String> list(String key) {
            return parameters.containsKey(key) ? split(unwrap(parameters.get(key))) : Collections.emptyList();
        }

        public Map<String, String> getParameters() { return parameters; }
        public boolean hasUnitParameters() { return parameters.containsKey("UNIT"); }
        public List<String> getUnitParameter() { return list("UNIT"); }
        public boolean hasVolParameters() { return parameters.containsKey("VOL"); }
        public boolean hasVolumeParameters() { return parameters.containsKey("VOLUME"); }

        public Volume getVolParameter() {
            Map<String, String> vol = new HashMap<>();
            for (String part : list(hasVolParameters() ? "VOL" : "VOLUME")) {
                vol.putAll(keywords(part));
            }
            return () -> unwrap(vol.getOrDefault("SER", ""));
        }

        public boolean hasSpaceParameters() { return parameters.containsKey("SPACE"); }

        public Space getSpaceParameter() {
            List<String> space = list("SPACE");
            List<String> amounts = split(unwrap(item(space, 1)));
            return new Space() {
                public String getUnits() { return item(space, 0); }
                public String getPrimary() { return item(amounts, 0); }
                public String getSecondary() { return item(amounts, 1); }
                public String getDirectory() { return item(amounts, 2); }
            };
        }

        public boolean hasDcbParameters() { return parameters.containsKey("DCB"); }

        public Map<String, String> getDcbParameter() {
            return keywords(unwrap(parameters.getOrDefault("DCB", "")));
        }
    }
}
