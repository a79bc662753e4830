/*
 * Keys cached table results by SQL text plus its ordered parameter list; two keys are equal when
 * both values are equal or both null, and the hash is computed once and then reused.
 */
package org.alnovel.impl.sql;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Represents a cache key for the table cache
 */
public class TableCacheKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String sql;
    private final List<Object> parameters;
    /**
     * Zero means not yet computed, so a key whose real hash is zero computes it again on every
     * call.
     */
    private int hashCode;

    public TableCacheKey(final String sql, final List<Object> parameters) {
        this.sql = sql;
        this.parameters = parameters;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || getClass() != obj.getClass()) {
            return false;
        } else {
            final TableCacheKey other = (TableCacheKey) obj;
            // Parameters are compared first with List.equals, so both order and element equality
            // matter; sql is compared only when the parameters match.
            if (this.parameters == null) {
                if (other.parameters != null) {
                    return false;
                }
            } else if (!this.parameters.equals(other.parameters)) {
                return false;
            }
            if (this.sql == null) {
                if (other.sql != null) {
                    return false;
                }
            } else if (!this.sql.equals(other.sql)) {
                return false;
            }
            return true;
        }
    }

    public List<Object> getParameters() {
        return parameters;
    }

    public String getSql() {
        return sql;
    }

    @Override
    public int hashCode() {
        // The stored value is never reset, so it reflects sql and parameters as they were at the
        // first call.
        if (hashCode == 0) {
            final int prime = 31;
            int result = 1;
            result = prime * result + (parameters == null ? 0 : parameters.hashCode());
            result = prime * result + (sql == null ? 0 : sql.hashCode());
            hashCode = result;
        }
        return hashCode;
    }

    @Override
    public String toString() {
        // Parameters are joined with ", " for display, in list order.
        return "TableCacheKey [sql=" + sql + ", parameters=" + StringUtils.join(parameters, ", ") + "]";
    }

}
