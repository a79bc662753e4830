package org.stro.dbdiff.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Stand-in for the maker's dbdiff library (org.stro.dbdiff, which no registry serves): a table,
 * with its columns in their order, its primary key columns, its indexes and its foreign keys.
 */
public class TableMetadata extends NamedMetadata {

    private Map<String, ColumnMetadata> columns = new LinkedHashMap<>();
    private List<String> primaryKey = new ArrayList<>();
    private Map<String, DefinedMetadata> indexes = new TreeMap<>();
    private Map<String, ForeignKeyMetadata> foreignKeys = new TreeMap<>();

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TableMetadata)) {
            return false;
        }
        final TableMetadata other = (TableMetadata) obj;
        return Objects.equals(getName(), other.getName()) && Objects.equals(columns, other.columns) && Objects.equals(primaryKey, other.primaryKey)
                && Objects.equals(indexes, other.indexes) && Objects.equals(foreignKeys, other.foreignKeys);
    }

    public Map<String, ColumnMetadata> getColumns() {
        return columns;
    }

    public Map<String, ForeignKeyMetadata> getForeignKeys() {
        return foreignKeys;
    }

    public Map<String, DefinedMetadata> getIndexes() {
        return indexes;
    }

    public List<String> getPrimaryKey() {
        return primaryKey;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getName(), columns, primaryKey, indexes, foreignKeys);
    }

    public void setColumns(final Map<String, ColumnMetadata> columns) {
        this.columns = columns;
    }

    public void setForeignKeys(final Map<String, ForeignKeyMetadata> foreignKeys) {
        this.foreignKeys = foreignKeys;
    }

    public void setIndexes(final Map<String, DefinedMetadata> indexes) {
        this.indexes = indexes;
    }

    public void setPrimaryKey(final List<String> primaryKey) {
        this.primaryKey = primaryKey;
    }
}
