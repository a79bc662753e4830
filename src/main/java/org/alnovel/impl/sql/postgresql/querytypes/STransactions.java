/*
 * Exposes the transactions table to Querydsl with id, type_id, from_id, to_id and date columns,
 * and a shared instance aliased transactions. Each constructor delegates down to the metadata
 * constructor, which supplies an empty schema and the table name. The Path constructor reuses
 * another path's metadata, so both objects share one alias.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.sql.RelationalPathBase;

public class STransactions extends RelationalPathBase<STransactions> {

    private static final long serialVersionUID = 1L;

    public static final STransactions transactions = new STransactions("transactions");

    public final NumberPath<Long> id = createNumber("id", Long.class);

    public final NumberPath<Long> typeId = createNumber("type_id", Long.class);

    public final NumberPath<Long> fromId = createNumber("from_id", Long.class);

    public final NumberPath<Long> toId = createNumber("to_id", Long.class);

    /**
     * The column named date is a java.util.Date path, so range filters and ordering take Date
     * values.
     */
    public final DateTimePath<java.util.Date> date = createDateTime("date", java.util.Date.class);

    public STransactions(Path<? extends STransactions> path) {
        this(path.getMetadata());
    }

    public STransactions(PathMetadata metadata) {
        super(STransactions.class, metadata, "", "transactions");
    }

    public STransactions(java.lang.String name) {
        this(PathMetadataFactory.forVariable(name));
    }
}
