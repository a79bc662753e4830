/*
 * Records one SQL statement run inside an entry, with its bound parameters, the rows it updated
 * and a cached flag. Its type is QUERY, so addEvent numbers it and gives it a context like any
 * non-end event.
 */
package org.alnovel.impl.system;

import java.util.List;

/**
 * A query event inside a profiling entry
 * 
 */
public class ProfilingQueryEvent extends ProfilingEvent {
    private static final long serialVersionUID = 1L;

    private String sql;
    private List<Object> parameters;
    private Integer rowsUpdated;
    private Boolean cached;

    public ProfilingQueryEvent() {
    }

    /**
     * Only the SQL is set here. Parameters, rowsUpdated and cached stay null until their setters
     * are called.
     */
    public ProfilingQueryEvent(final String sql) {
        this.sql = sql;
    }

    public Boolean getCached() {
        return cached;
    }

    public List<Object> getParameters() {
        return parameters;
    }

    public Integer getRowsUpdated() {
        return rowsUpdated;
    }

    public String getSql() {
        return sql;
    }

    @Override
    public ProfilingEventType getType() {
        return ProfilingEventType.QUERY;
    }

    public void setCached(Boolean cached) {
        this.cached = cached;
    }

    public void setParameters(List<Object> parameters) {
        this.parameters = parameters;
    }

    public void setRowsUpdated(Integer rowsUpdated) {
        this.rowsUpdated = rowsUpdated;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

}
