package org.stro.dbdiff.model;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the maker's dbdiff library (org.stro.dbdiff, which no registry serves): the
 * metadata of a database schema: the server's version, and its tables, views, sequences and
 * functions, each by name.
 */
public class DatabaseMetadata {

    private String productVersion;
    private int productVersionCode;
    private Map<String, TableMetadata> tables = new TreeMap<>();
    private Map<String, DefinedMetadata> views = new TreeMap<>();
    private Map<String, DefinedMetadata> sequences = new TreeMap<>();
    private Map<String, DefinedMetadata> functions = new TreeMap<>();

    public Map<String, DefinedMetadata> getFunctions() {
        return functions;
    }

    /**
     * The server's version as it names itself, for example 12.5
     */
    public String getProductVersion() {
        return productVersion;
    }

    /**
     * The server's version as a number, major * 10000 + minor, for example 120005 for 12.5
     */
    public int getProductVersionCode() {
        return productVersionCode;
    }

    public Map<String, DefinedMetadata> getSequences() {
        return sequences;
    }

    public Map<String, TableMetadata> getTables() {
        return tables;
    }

    public Map<String, DefinedMetadata> getViews() {
        return views;
    }

    public void setFunctions(final Map<String, DefinedMetadata> functions) {
        this.functions = functions;
    }

    public void setProductVersion(final String productVersion) {
        this.productVersion = productVersion;
    }

    public void setProductVersionCode(final int productVersionCode) {
        this.productVersionCode = productVersionCode;
    }

    public void setSequences(final Map<String, DefinedMetadata> sequences) {
        this.sequences = sequences;
    }

    public void setTables(final Map<String, TableMetadata> tables) {
        this.tables = tables;
    }

    public void setViews(final Map<String, DefinedMetadata> views) {
        this.views = views;
    }
}
