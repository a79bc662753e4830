package org.stro.dbdiff.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Stand-in for the maker's dbdiff library (org.stro.dbdiff, which no registry serves): a foreign
 * key of a table, with its columns, the referenced table and columns and the delete rule.
 */
public class ForeignKeyMetadata extends NamedMetadata {

    private List<String> columns = new ArrayList<>();
    private String referencedTable;
    private List<String> referencedColumns = new ArrayList<>();
    private String onDelete;

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ForeignKeyMetadata)) {
            return false;
        }
        final ForeignKeyMetadata other = (ForeignKeyMetadata) obj;
        return Objects.equals(getName(), other.getName()) && Objects.equals(columns, other.columns)
                && Objects.equals(referencedTable, other.referencedTable) && Objects.equals(referencedColumns, other.referencedColumns)
                && Objects.equals(onDelete, other.onDelete);
    }

    public List<String> getColumns() {
        return columns;
    }

    public String getOnDelete() {
        return onDelete;
    }

    public List<String> getReferencedColumns() {
        return referencedColumns;
    }

    public String getReferencedTable() {
        return referencedTable;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getName(), columns, referencedTable, referencedColumns, onDelete);
    }

    public void setColumns(final List<String> columns) {
        this.columns = columns;
    }

    public void setOnDelete(final String onDelete) {
        this.onDelete = onDelete;
    }

    public void setReferencedColumns(final List<String> referencedColumns) {
        this.referencedColumns = referencedColumns;
    }

    public void setReferencedTable(final String referencedTable) {
        this.referencedTable = referencedTable;
    }
}
