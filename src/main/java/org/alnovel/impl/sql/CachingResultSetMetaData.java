/*
 * Copies every column property from a live ResultSetMetaData at construction, so later answers
 * come from memory instead of the source. All state is primitives, strings, an array and a
 * HashMap, which lets the copy be serialized. Columns are kept in a 1-based lookup by index and in
 * a map used by findColumn to go from label to index. Wrapper calls answer only for this object
 * itself and never reach the source.
 */
package org.alnovel.impl.sql;

import java.io.Serializable;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.alnovel.utils.ObjectHelper;

/**
 * A caching implementation of {@link ResultSetMetaData}
 */
public class CachingResultSetMetaData implements ResultSetMetaData, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Snapshot of every ResultSetMetaData property of one column, including its own 1-based index,
     * so that a label lookup can return the position.
     */
    private static class ColumnMetaData implements Serializable {
        private static final long serialVersionUID = 1L;
        private int index;
        private boolean autoIncrement;
        private boolean caseSensitive;
        private boolean searchable;
        private boolean currency;
        private int nullable;
        private boolean signed;
        private int displaySize;
        private String label;
        private String name;
        private String schemaName;
        private int precision;
        private int scale;
        private String tableName;
        private String catalogName;
        private int type;
        private String typeName;
        private boolean readOnly;
        private boolean writable;
        private boolean definitelyWritable;
        private String className;

        @Override
        public String toString() {
            return "Metadata for " + name;
        }

    }

    /**
     * Slot i - 1 holds column i, following the JDBC 1-based numbering.
     */
    private ColumnMetaData[] columns;
    /**
     * Keyed by ObjectHelper.defaultValue(label, name). Lookups are exact and case-sensitive.
     */
    private Map<String, ColumnMetaData> columnsByLabel;

    /**
     * Reads every property of every column eagerly, so any SQLException from the source surfaces
     * here rather than on a later getter. A source reporting zero columns yields an empty array
     * and map.
     */
    public CachingResultSetMetaData(final ResultSetMetaData meta) throws SQLException {
        final int columnCount = meta.getColumnCount();
        columns = new ColumnMetaData[columnCount];
        columnsByLabel = new HashMap<>(columnCount);
        for (int i = 1; i <= columnCount; i++) {
            final ColumnMetaData col = new ColumnMetaData();
            col.index = i;

            col.autoIncrement = meta.isAutoIncrement(i);
            col.caseSensitive = meta.isCaseSensitive(i);
            col.searchable = meta.isSearchable(i);
            col.currency = meta.isCurrency(i);
            col.nullable = meta.isNullable(i);
            col.signed = meta.isSigned(i);
            col.displaySize = meta.getColumnDisplaySize(i);
            col.label = meta.getColumnLabel(i);
            col.name = meta.getColumnName(i);
            col.schemaName = meta.getSchemaName(i);
            col.precision = meta.getPrecision(i);
            col.scale = meta.getScale(i);
            col.tableName = meta.getTableName(i);
            col.catalogName = meta.getCatalogName(i);
            col.type = meta.getColumnType(i);
            col.typeName = meta.getColumnTypeName(i);
            col.readOnly = meta.isReadOnly(i);
            col.writable = meta.isWritable(i);
            col.definitelyWritable = meta.isDefinitelyWritable(i);
            col.className = meta.getColumnClassName(i);

            columns[i - 1] = col;
            // With duplicate keys, HashMap.put keeps the later column. For a query returning two
            // columns both labelled "id", findColumn("id") gives 2.
            columnsByLabel.put(ObjectHelper.defaultValue(col.label, col.name), col);
        }
    }

    /**
     * Not part of ResultSetMetaData. It resolves a label to its index from the map built in the
     * constructor and throws SQLException for an unknown label instead of returning a sentinel.
     */
    public int findColumn(final String label) throws SQLException {
        final ColumnMetaData col = columnsByLabel.get(label);
        if (col == null) {
            throw new SQLException("No such column: " + label);
        }
        return col.index;
    }

    @Override
    public String getCatalogName(final int column) throws SQLException {
        return getColumn(column).catalogName;
    }

    @Override
    public String getColumnClassName(final int column) throws SQLException {
        return getColumn(column).className;
    }

    @Override
    public int getColumnCount() throws SQLException {
        // The array length fixed at construction, which is also the highest index getColumn
        // accepts.
        return columns.length;
    }

    @Override
    public int getColumnDisplaySize(final int column) throws SQLException {
        return getColumn(column).displaySize;
    }

    @Override
    public String getColumnLabel(final int column) throws SQLException {
        return getColumn(column).label;
    }

    @Override
    public String getColumnName(final int column) throws SQLException {
        return getColumn(column).name;
    }

    @Override
    public int getColumnType(final int column) throws SQLException {
        return getColumn(column).type;
    }

    @Override
    public String getColumnTypeName(final int column) throws SQLException {
        return getColumn(column).typeName;
    }

    @Override
    public int getPrecision(final int column) throws SQLException {
        return getColumn(column).precision;
    }

    @Override
    public int getScale(final int column) throws SQLException {
        return getColumn(column).scale;
    }

    @Override
    public String getSchemaName(final int column) throws SQLException {
        return getColumn(column).schemaName;
    }

    @Override
    public String getTableName(final int column) throws SQLException {
        return getColumn(column).tableName;
    }

    @Override
    public boolean isAutoIncrement(final int column) throws SQLException {
        return getColumn(column).autoIncrement;
    }

    @Override
    public boolean isCaseSensitive(final int column) throws SQLException {
        return getColumn(column).caseSensitive;
    }

    @Override
    public boolean isCurrency(final int column) throws SQLException {
        return getColumn(column).currency;
    }

    @Override
    public boolean isDefinitelyWritable(final int column) throws SQLException {
        return getColumn(column).definitelyWritable;
    }

    @Override
    public int isNullable(final int column) throws SQLException {
        return getColumn(column).nullable;
    }

    @Override
    public boolean isReadOnly(final int column) throws SQLException {
        return getColumn(column).readOnly;
    }

    @Override
    public boolean isSearchable(final int column) throws SQLException {
        return getColumn(column).searchable;
    }

    @Override
    public boolean isSigned(final int column) throws SQLException {
        return getColumn(column).signed;
    }

    @Override
    public boolean isWrapperFor(final Class<?> iface) throws SQLException {
        // Checks only this object's own type and does not consult the source metadata.
        return iface.isInstance(this);
    }

    @Override
    public boolean isWritable(final int column) throws SQLException {
        return getColumn(column).writable;
    }

    @Override
    public <T> T unwrap(final Class<T> iface) throws SQLException {
        if (iface.isInstance(this)) {
            return iface.cast(this);
        }
        // Any interface this object does not implement is rejected, with an
        // UnsupportedOperationException as the cause.
        throw new SQLException(new UnsupportedOperationException());
    }

    /**
     * Every per-column getter goes through this method and so shares its 1-based range check.
     */
    private ColumnMetaData getColumn(final int column) throws SQLException {
        // Column 0, a negative column, or one above the count falls outside the array. With three
        // columns, getColumn(4) reads columns[3], and the resulting ArrayIndexOutOfBoundsException
        // is rethrown as an SQLException to match JDBC callers.
        try {
            return columns[column - 1];
        } catch (final ArrayIndexOutOfBoundsException e) {
            throw new SQLException(e);
        }
    }

}
