/*
 * Maps the transfer_status_logs table, so queries can read rows that hold a date, a status id, a
 * transfer id, a by_user_id and free-text comments. The shared instance is aliased
 * transferStatusLogs. The metadata constructor sets the snake_case table name and an empty schema.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.RelationalPathBase;

public class STransferStatusLogs extends RelationalPathBase<STransferStatusLogs> {

    private static final long serialVersionUID = 1L;

    public static final STransferStatusLogs transferStatusLogs = new STransferStatusLogs("transferStatusLogs");

    public final NumberPath<Long> id = createNumber("id", Long.class);

    /**
     * Each row carries its own date, so ordering by this path gives log entries in time order.
     */
    public final DateTimePath<java.util.Date> date = createDateTime("date", java.util.Date.class);

    public final NumberPath<Long> statusId = createNumber("status_id", Long.class);

    public final NumberPath<Long> transferId = createNumber("transfer_id", Long.class);

    public final NumberPath<Long> byUserId = createNumber("by_user_id", Long.class);

    /**
     * A plain string path; no length or nullability is stated here.
     */
    public final StringPath comments = createString("comments");

    public STransferStatusLogs(Path<? extends STransferStatusLogs> path) {
        this(path.getMetadata());
    }

    public STransferStatusLogs(PathMetadata metadata) {
        super(STransferStatusLogs.class, metadata, "", "transfer_status_logs");
    }

    public STransferStatusLogs(java.lang.String name) {
        this(PathMetadataFactory.forVariable(name));
    }
}
