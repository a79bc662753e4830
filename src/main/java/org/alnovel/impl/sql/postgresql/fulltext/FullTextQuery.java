package org.alnovel.impl.sql.postgresql.fulltext;

/**
 * A full text search query converted to the PostgreSQL tsquery syntax
 */
public class FullTextQuery
{
	private final String query;

	public FullTextQuery(String query) {
		this.query = query;
	}

	/**
	 * The query in the tsquery syntax
	 */
	public String getQuery() {
		return query;
	}

	@Override
	public String toString() {
		return query;
	}

}
