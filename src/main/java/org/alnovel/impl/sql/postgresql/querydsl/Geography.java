package org.alnovel.impl.sql.postgresql.querydsl;

import java.io.Serializable;

/**
 * The type of the PostGIS <code>geography</code> columns in native queries. Values of this type
 * are never read: they are only compared in the database, through {@link GeographyExpression}.
 */
public final class Geography implements Serializable {

    private static final long serialVersionUID = 1L;

    private Geography() {
    }
}
