// Stand-in for the system definition common util library: the data set definitions already known for data set names.
package com.ibm.team.enterprise.systemdefinition.common.util;

import com.ibm.team.enterprise.systemdefinition.common.importer.IImporterDataset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatasetCache {

    /** Names of the definitions that allocate a data set. */
    public static class Tokens {
        private final String[] tokens;

        Tokens(String... tokens) {
            this.tokens = tokens;
        }

        public String[] getTokens() {
            return tokens;
        }
    }

    private final Map<String, String[]> definitions = new HashMap<>();

    public DatasetCache() {
    }

    /** Data set name to the names of its definitions: standard first, then personal. */
    public DatasetCache(Map<String, String[]> definitions) {
        this.definitions.putAll(definitions);
    }

    /** The data sets, the first of each data set name only. */
    public List<IImporterDataset> removeDupes(List<IImporterDataset> datasets) {
        Map<String, IImporterDataset> unique = new LinkedHashMap<>();
        for (IImporterDataset dataset : datasets) {
            unique.putIfAbsent(dataset.getDataset(), dataset);
        }
        return new ArrayList<>(unique.values());
    }

    public Tokens getTokenOrDefault(String dsn, String defaultName) {
        String[] names = definitions.get(dsn);
        return names != null && names.length > 0 ? new Tokens(names[0]) : new Tokens(defaultName);
    }

    public Tokens getTokensOrDefault(String dsn, String standardName, String personalName) {
        String[] names = definitions.get(dsn);
        return names != null && names.length > 1 ? new Tokens(names[0], names[1]) : new Tokens(standardName, personalName);
    }
}
