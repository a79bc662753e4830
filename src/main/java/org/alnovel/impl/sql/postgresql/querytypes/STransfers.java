/*
 * Exposes the transfers table to Querydsl. It declares the same five columns as STransactions,
 * namely id, type_id, from_id, to_id and date, but against the transfers table. All constructors
 * converge on the metadata one, which supplies an empty schema and the table name.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.sql.RelationalPathBase;

public class STransfers extends RelationalPathBase<STransfers> {

    private static final long serialVersionUID = 1L;

    /**
     * Shared instance whose alias, transfers, is the same as the table name.
     */
    public static final STransfers transfers = new STransfers("transfers");

    public final NumberPath<Long> id = createNumber("id", Long.class);

    public final NumberPath<Long> typeId = createNumber("type_id", Long.class);

    public final NumberPath<Long> fromId = createNumber("from_id", Long.class);

    public final NumberPath<Long> toId = createNumber("to_id", Long.class);

    public final DateTimePath<java.util.Date> date = createDateTime("date", java.util.Date.class);

    public STransfers(Path<? extends STransfers> path) {
        this(path.getMetadata());
    }

    public STransfers(PathMetadata metadata) {
        super(STransfers.class, metadata, "", "transfers");
    }

    public STransfers(java.lang.String name) {
        this(PathMetadataFactory.forVariable(name));
    }
}
