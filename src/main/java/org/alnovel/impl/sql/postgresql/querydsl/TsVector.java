package org.alnovel.impl.sql.postgresql.querydsl;

import java.io.Serializable;

/**
 * The type of the full text search <code>tsvector</code> columns in native queries. Values of this
 * type are never read: they are only matched in the database, through {@link TsVectorExpression}.
 */
public final class TsVector implements Serializable {

    private static final long serialVersionUID = 1L;

    private TsVector() {
    }
}
