package org.alnovel.impl.sql;

import java.io.Serializable;
import java.util.List;

/**
 * The cached result of a query over a cacheable table: the column metadata and every row, read fully into memory
 */
public class TableCacheValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private final CachingResultSetMetaData metaData;
    private final List<Object[]> rows;

    public TableCacheValue(final CachingResultSetMetaData metaData, final List<Object[]> rows) {
        this.metaData = metaData;
        this.rows = rows;
    }

    public CachingResultSetMetaData getMetaData() {
        return metaData;
    }

    /**
     * The rows, each an array with one value per column: column 1 at position 0
     */
    public List<Object[]> getRows() {
        return rows;
    }

    @Override
    public String toString() {
        return "TableCacheValue [rows=" + rows.size() + "]";
    }

}
