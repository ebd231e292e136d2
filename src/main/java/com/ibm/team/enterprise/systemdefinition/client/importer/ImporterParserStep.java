package com.ibm.team.enterprise.systemdefinition.client.importer;

import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterDataset;
import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterParserStep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Defines attributes that an importable step may have.
 */
public class ImporterParserStep implements IImporterParserStep {

    /** Parameters from the EXEC statement. */
    public StringBuilder parameterExec = new StringBuilder();

    /** Parameters from the DD statements, keyed by DD name. */
    public Map<String, StringBuilder> parameterDds = new HashMap<String, StringBuilder>();
    
    /** Name of the step. */
    private String name;

    /** Name of the program that is invoked in the step. */
    private String pgmName;

    /** Keyword-parameters on the EXEC statement. */
    private final Map<String, String> parameters = new HashMap<String, String>();

    /** Datasets of the step, keyed by DD name. */
    private Map<String, List<IImporterDataset>> datasets = new HashMap<String, List<IImporterDataset>>();

    /** Maximum allowable return code. */
    private int maxRc;

    /** PARM parameters on the EXEC statement. */
    private final List<String> parmParameters = new ArrayList<String>();

    /**
     * {@inheritDoc}
     */
    @Override
    public StringBuilder getParameterExec() {
        // Returns the live builder, so appending to it changes this step. The field is also public
        // and can be reassigned directly.
        return parameterExec;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setParameterExec(StringBuilder parameterExec) {
        this.parameterExec = parameterExec;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, StringBuilder> getParameterDds() {
        return parameterDds;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setParameterDds(Map<String, StringBuilder> parameterDds) {
        this.parameterDds = parameterDds;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setName(String step) {
        name = step;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPgmName() {
        return pgmName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPgmName(String pgmName) {
        this.pgmName = pgmName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Map<String, String> getParameters() {
        // There is no setter, so callers fill the keyword parameters through this returned map,
        // which is the step's own instance.
        return parameters;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, List<IImporterDataset>> getDatasets() {
        return datasets;
    }

    /**
     * Sets the datasets of the step, keyed by DD name.
     * 
     * @param datasets The datasets.
     */
    public void setDatasets(Map<String, List<IImporterDataset>> datasets) {
        // Replaces the map outright. hasDataset and getDataset read it without a null check, so it
        // must not be null.
        this.datasets = datasets;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final List<String> getParmParameters() {
        return parmParameters;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IImporterDataset getDataset(String dd) {
        // Returns the DD's dataset only when it has exactly one. A missing key, an empty list or a
        // list of two or more all give null, so a multi-dataset DD is never reduced to its first
        // entry.
        return hasDataset(dd) ? datasets.get(dd).get(0) : null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasDataset(String dd){
        List<IImporterDataset> ddDatasets = datasets.get(dd);
        // True only for exactly one dataset. A missing key, an empty list and a list of two or
        // more all give false.
        if (ddDatasets != null && ddDatasets.size() == 1){
            return true;
        }
        return false;
    }

    /**
     * Gets the maximum allowable return code.
     * 
     * @return The maximum allowable return code.
     */
    public int getMaxRc() {
        // Zero until setMaxRc is called.
        return maxRc;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setMaxRc(int maxRc) {
        this.maxRc = maxRc;
    }
}
