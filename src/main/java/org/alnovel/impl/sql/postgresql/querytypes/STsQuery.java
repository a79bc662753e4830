/*
 * Builds a Querydsl relational path whose table name is a PostgreSQL to_tsquery call instead of a
 * table, under a chosen alias. of passes the text through TsQueryExpression.toQuery. The private
 * constructor then escapes the result's query text and embeds it in the call with the unaccent
 * configuration.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.sql.RelationalPathBase;

import org.alnovel.impl.sql.postgresql.fulltext.FullTextQuery;
import org.alnovel.impl.sql.postgresql.querydsl.TsQueryExpression;

/**
 * Creates an empty relational path for a ts_query
 */
public class STsQuery extends RelationalPathBase<STsQuery> {

    private static final long serialVersionUID = 1L;

    public static STsQuery of(String name, String text) {
        FullTextQuery query = TsQueryExpression.toQuery(text);
        return new STsQuery(name, query);
    }

    private static String expression(String queryText) {
        return "to_tsquery('unaccent'::regconfig, E'" + escapeLiteral(queryText) + "')";
    }

    /**
     * Doubles each backslash and each single quote so the text stays inside the E'' literal. For
     * example, a'b\c becomes a''b\\c. A null input yields an empty literal.
     */
    private static String escapeLiteral(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\\", "\\\\").replace("'", "''");
    }

    private STsQuery(String name, FullTextQuery query) {
        super(STsQuery.class, PathMetadataFactory.forVariable(name), "", expression(query.getQuery()));
    }
}
