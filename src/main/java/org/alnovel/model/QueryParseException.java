/*
 * Exception for an unparsable query; only the one-argument constructor records the query text,
 * which getQuery then returns.
 */
package org.alnovel.model;

/**
 * Thrown when a keywords query cannot be parsed.
 */
public class QueryParseException extends FrameworkException {

    private static final long serialVersionUID = 1L;

    private String query;

    /**
     * Leaves query null, so getQuery returns null here.
     */
    public QueryParseException() {
        super("Invalid query");
    }

    public QueryParseException(final String query) {
        super("Invalid query: " + query);
        this.query = query;
    }

    public String getQuery() {
        return query;
    }
}
