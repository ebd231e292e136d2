// Stand-in for the system definition common importer library: the translator options that PARM values set.
package com.ibm.team.enterprise.systemdefinition.common.importer;

import java.util.function.Function;

public interface IImporterVariables {

    /** Picks one option's value out of the PARM values. */
    interface Variable {
        boolean isValid(String parm);

        Object get(String parm);
    }

    /** The labels of an option's values and the value for a literal or a label. */
    final class Props<T extends Enum<T>> {
        private final T[] values;
        private final Function<T, String> text;

        Props(T[] values, Function<T, String> text) {
            this.values = values;
            this.text = text;
        }

        /** The value whose literal or label is this text, ignoring case, or null. */
        public T get(String literal) {
            for (T value : values) {
                if (value.name().equalsIgnoreCase(literal) || text.apply(value).equalsIgnoreCase(literal)) {
                    return value;
                }
            }
            return null;
        }

        public String[] getLabels() {
            String[] labels = new String[values.length];
            for (T value : values) {
                labels[value.ordinal()] = text.apply(value);
            }
            return labels;
        }

        public int getIndex(T value) {
            return value.ordinal();
        }
    }

    /** A Variable that accepts the labels of one option. */
    class VariableOption<T extends Enum<T>> implements Variable {
        private final Props<T> props;

        VariableOption(Props<T> props) {
            this.props = props;
        }

        public boolean isValid(String parm) {
            return props.get(parm) != null;
        }

        public Object get(String parm) {
            return props.get(parm);
        }
    }

    /** An option's labels and the index of its value (null when it has none). */
    class VariableParam {
        private final String[] labels;
        private final Integer index;

        public VariableParam(String[] labels, Integer index) {
            this.labels = labels;
            this.index = index;
        }

        public String[] getLabels() {
            return labels;
        }

        public Integer getIndex() {
            return index;
        }
    }

    enum HlasmAdata {
        ADATA("ADATA"), NOADATA("NOADATA");
        private final String text;
        HlasmAdata(String text) { this.text = text; }
        public String getText() { return text; }
        public static Props<HlasmAdata> getProps() { return new Props<>(values(), HlasmAdata::getText); }
        public static HlasmAdata get(String literal) { return getProps().get(literal); }
        public static String[] getLabels() { return getProps().getLabels(); }
        public static int getIndex(HlasmAdata value) { return value.ordinal(); }
    }

    enum HlasmRent {
        RENT("RENT"), NORENT("NORENT");
        private final String text;
        HlasmRent(String text) { this.text = text; }
        public String getText() { return text; }
        public static Props<HlasmRent> getProps() { return new Props<>(values(), HlasmRent::getText); }
        public static HlasmRent get(String literal) { return getProps().get(literal); }
        public static String[] getLabels() { return getProps().getLabels(); }
        public static int getIndex(HlasmRent value) { return value.ordinal(); }
    }

    enum HlasmTerm {
        TERM("TERM"), NOTERM("NOTERM");
        private final String text;
        HlasmTerm(String text) { this.text = text; }
        public String getText() { return text; }
        public static Props<HlasmTerm> getProps() { return new Props<>(values(), HlasmTerm::getText); }
        public static HlasmTerm get(String literal) { return getProps().get(literal); }
        public static String[] getLabels() { return getProps().getLabels(); }
        public static int getIndex(HlasmTerm value) { return value.ordinal(); }
    }

    enum HlasmUsing {
        USING("USING"), NOUSING("NOUSING");
        private final String text;
        HlasmUsing(String text) { this.text = text; }
        public String getText() { return text; }
        public static Props<HlasmUsing> getProps() { return new Props<>(values(), HlasmUsing::getText); }
        public static HlasmUsing get(String literal) { return getProps().get(literal); }
        public static String[] getLabels() { return getProps().getLabels(); }
        public static int getIndex(HlasmUsing value) { return value.ordinal(); }
    }

    enum HlasmXref {
        XREFFULL("XREF(FULL)"), XREFSHORT("XREF(SHORT)"), NOXREF("NOXREF");
        private final String text;
        HlasmXref(String text) { this.text = text; }
        public String getText() { return text; }
        public static Props<HlasmXref> getProps() { return new Props<>(values(), HlasmXref::getText); }
        public static HlasmXref get(String literal) { return getProps().get(literal); }
        public static String[] getLabels() { return getProps().getLabels(); }
        public static int getIndex(HlasmXref value) { return value.ordinal(); }
    }

    enum BinderCall {
        CALL("CALL"), NCAL("NCAL");
        private final String text;
        BinderCall(String text) { this.text = text; }
        public String getText() { return text; }
        public static Props<BinderCall> getProps() { return new Props<>(values(), BinderCall::getText); }
        public static BinderCall get(String literal) { return getProps().get(literal); }
        public static String[] getLabels() { return getProps().getLabels(); }
        public static int getIndex(BinderCall value) { return value.ordinal(); }
    }

    enum BinderLet {
        LET("LET"), NOLET("NOLET");
        private final String text;
        BinderLet(String text) { this.text = text; }
        public String getText() { return text; }
        public static Props<BinderLet> getProps() { return new Props<>(values(), BinderLet::getText); }
        public static BinderLet get(String literal) { return getProps().get(literal); }
        public static String[] getLabels() { return getProps().getLabels(); }
        public static int getIndex(BinderLet value) { return value.ordinal(); }
    }

    enum BinderReus {
        NONE("REUS(NONE)"), SERIAL("REUS(SERIAL)"), RENT("REUS(RENT)"), REFR("REUS(REFR)");
        private final String text;
        BinderReus(String text) { this.text = text; }
        public String getText() { return text; }
        public static Props<BinderReus> getProps() { return new Props<>(values(), BinderReus::getText); }
        public static BinderReus get(String literal) { return getProps().get(literal); }
        public static String[] getLabels() { return getProps().getLabels(); }
        public static int getIndex(BinderReus value) { return value.ordinal(); }
    }

    enum BinderXref {
        XREF("XREF"), NOXREF("NOXREF");
        private final String text;
        BinderXref(String text) { this.text = text; }
        public String getText() { return text; }
        public static Props<BinderXref> getProps() { return new Props<>(values(), BinderXref::getText); }
        public static BinderXref get(String literal) { return getProps().get(literal); }
        public static String[] getLabels() { return getProps().getLabels(); }
        public static int getIndex(BinderXref value) { return value.ordinal(); }
    }

    enum CobRent {
        RENT("RENT"), NORENT("NORENT");
        private final String text;
        CobRent(String text) { this.text = text; }
        public String getText() { return text; }
        public static Props<CobRent> getProps() { return new Props<>(values(), CobRent::getText); }
    }

    enum CobDynam {
        DYNAM("DYNAM"), NODYNAM("NODYNAM");
        private final String text;
        CobDynam(String text) { this.text = text; }
        public String getText() { return text; }
        public static Props<CobDynam> getProps() { return new Props<>(values(), CobDynam::getText); }
    }

    enum CobSql {
        YES("SQL"), NO("NOSQL");
        private final String text;
        CobSql(String text) { this.text = text; }
        public String getText() { return text; }
        public static Props<CobSql> getProps() { return new Props<>(values(), CobSql::getText); }
    }

    class VariableHlasmAdata extends VariableOption<HlasmAdata> {
        public VariableHlasmAdata() { super(HlasmAdata.getProps()); }
    }

    class VariableHlasmRent extends VariableOption<HlasmRent> {
        public VariableHlasmRent() { super(HlasmRent.getProps()); }
    }

    class VariableHlasmTerm extends VariableOption<HlasmTerm> {
        public VariableHlasmTerm() { super(HlasmTerm.getProps()); }
    }

    class VariableHlasmUsing extends VariableOption<HlasmUsing> {
        public VariableHlasmUsing() { super(HlasmUsing.getProps()); }
    }

    class VariableHlasmXref extends VariableOption<HlasmXref> {
        public VariableHlasmXref() { super(HlasmXref.getProps()); }
    }

    class VariableBinderCall extends VariableOption<BinderCall> {
        public VariableBinderCall() { super(BinderCall.getProps()); }
    }

    class VariableBinderLet extends VariableOption<BinderLet> {
        public VariableBinderLet() { super(BinderLet.getProps()); }
    }

    class VariableBinderReus extends VariableOption<BinderReus> {
        public VariableBinderReus() { super(BinderReus.getProps()); }
    }

    class VariableBinderXref extends VariableOption<BinderXref> {
        public VariableBinderXref() { super(BinderXref.getProps()); }
    }

    class VariableCobRent extends VariableOption<CobRent> {
        public VariableCobRent() { super(CobRent.getProps()); }
    }

    class VariableCobDynam extends VariableOption<CobDynam> {
        public VariableCobDynam() { super(CobDynam.getProps()); }
    }

    class VariableCobSql extends VariableOption<CobSql> {
        public VariableCobSql() { super(CobSql.getProps()); }
    }
}
