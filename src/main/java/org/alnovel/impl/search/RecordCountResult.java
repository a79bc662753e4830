/*
 * Holds one row of a record count result: a record type id, the number of records, and the
 * greatest id. Equality and hashing are value-based over all three fields.
 */
package org.alnovel.impl.search;

/**
 * Represents the record count query results
 */
public class RecordCountResult {

    /**
     * The count is primitive and defaults to zero, while typeId and maxId may stay null.
     */
    private long count;
    private Long typeId;
    private Long maxId;

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final RecordCountResult other = (RecordCountResult) obj;
        if (count != other.count) {
            return false;
        }
        // Two nullable ids are equal when both are null; otherwise their Long values are compared
        // with equals.
        if (maxId == null) {
            if (other.maxId != null) {
                return false;
            }
        } else if (!maxId.equals(other.maxId)) {
            return false;
        }
        if (typeId == null) {
            if (other.typeId != null) {
                return false;
            }
        } else if (!typeId.equals(other.typeId)) {
            return false;
        }
        return true;
    }

    public long getCount() {
        return count;
    }

    public Long getMaxId() {
        return maxId;
    }

    public Long getTypeId() {
        return typeId;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit count into 32 bits by XORing its high and low halves, the same way
        // Long.hashCode does. Null ids contribute 0, which keeps hashCode consistent with equals.
        result = prime * result + (int) (count ^ (count >>> 32));
        result = prime * result + ((maxId == null) ? 0 : maxId.hashCode());
        result = prime * result + ((typeId == null) ? 0 : typeId.hashCode());
        return result;
    }

    public void setCount(final long count) {
        this.count = count;
    }

    public void setMaxId(final Long maxId) {
        this.maxId = maxId;
    }

    public void setTypeId(final Long typeId) {
        this.typeId = typeId;
    }

    @Override
    public String toString() {
        return "[typeId=" + typeId + ", count=" + count + ", maxId=" + maxId + "]";
    }

}
