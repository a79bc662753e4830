/*
 * Maps the mailings table for QueryDSL SQL, with a shared instance aliased mailings. Besides the
 * Long id, user_id and mailing_list_id columns it exposes processed_at as a java.util.Date path
 * and two Integer counters, total_sent and total_failed.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.sql.RelationalPathBase;

import java.util.Date;

public class SMailings extends RelationalPathBase<SMailings> {

    private static final long serialVersionUID = 1L;
    public static final SMailings mailings = new SMailings("mailings");

    public final NumberPath<Long> id = createNumber("id", Long.class);
    public final DateTimePath<Date> processedAt = createDateTime("processed_at", Date.class);
    /**
     * Integer-typed, so an aggregate such as totalSent.sum() is typed Integer as well.
     */
    public final NumberPath<Integer> totalSent = createNumber("total_sent", Integer.class);
    public final NumberPath<Integer> totalFailed = createNumber("total_failed", Integer.class);
    public final NumberPath<Long> userId = createNumber("user_id", Long.class);
    public final NumberPath<Long> mailingListId = createNumber("mailing_list_id", Long.class);

    public SMailings(Path<? extends SMailings> path) {
        this(path.getMetadata());
    }

    public SMailings(PathMetadata metadata) {
        super(SMailings.class, metadata, "", "mailings");
    }

    public SMailings(String variable) {
        this(PathMetadataFactory.forVariable(variable));
    }

}
