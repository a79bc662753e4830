/*
 * Describes the record_types table for Querydsl SQL queries with id, subclass, name and network_id
 * column paths, plus a shared instance aliased recordTypes. All constructors converge on the
 * metadata one, which passes an empty schema and the table name.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.RelationalPathBase;

public class SRecordTypes extends RelationalPathBase<SRecordTypes> {

    private static final long serialVersionUID = 1L;

    public static final SRecordTypes recordTypes = new SRecordTypes("recordTypes");

    public final NumberPath<Long> id = createNumber("id", Long.class);

    /**
     * A plain string path here, unlike SRecords.subclass, which is typed as RecordTypeNature, so
     * conditions on this column compare string values.
     */
    public final StringPath subclass = createString("subclass");

    public final StringPath name = createString("name");

    public final NumberPath<Long> networkId = createNumber("network_id", Long.class);

    public SRecordTypes(Path<? extends SRecordTypes> path) {
        this(path.getMetadata());
    }

    public SRecordTypes(PathMetadata metadata) {
        super(SRecordTypes.class, metadata, "", "record_types");
    }

    public SRecordTypes(java.lang.String name) {
        this(PathMetadataFactory.forVariable(name));
    }
}
