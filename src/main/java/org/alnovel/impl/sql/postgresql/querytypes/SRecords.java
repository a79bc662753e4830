/*
 * Represents the records table in Querydsl SQL queries. Each row has an enum-typed subclass, a
 * type id, a user id, a creator id, and creation and last-modification timestamps. The shared
 * records instance uses the table name as its alias, and every constructor ends in the metadata
 * constructor with an empty schema.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.sql.RelationalPathBase;

import org.alnovel.model.users.recordtypes.RecordTypeNature;

public class SRecords extends RelationalPathBase<SRecords> {

    private static final long serialVersionUID = 1L;

    public static final SRecords records = new SRecords("records");

    /**
     * Typed as RecordTypeNature, so filters on the record kind take enum constants rather than
     * text.
     */
    public final EnumPath<RecordTypeNature> subclass = createEnum("subclass", RecordTypeNature.class);

    public final NumberPath<Long> id = createNumber("id", Long.class);

    public final NumberPath<Long> typeId = createNumber("type_id", Long.class);

    public final NumberPath<Long> userId = createNumber("user_id", Long.class);

    public final NumberPath<Long> createdById = createNumber("created_by_id", Long.class);

    /**
     * Both timestamp columns are java.util.Date paths, so range and order conditions take Date
     * values.
     */
    public final DateTimePath<java.util.Date> creationDate = createDateTime("creation_date", java.util.Date.class);

    public final DateTimePath<java.util.Date> lastModifyDate = createDateTime("last_modify_date", java.util.Date.class);

    public SRecords(Path<? extends SRecords> path) {
        this(path.getMetadata());
    }

    public SRecords(PathMetadata metadata) {
        super(SRecords.class, metadata, "", "records");
    }

    public SRecords(java.lang.String name) {
        this(PathMetadataFactory.forVariable(name));
    }
}
