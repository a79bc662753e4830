/*
 * Maps the record_types_shared_record_fields table for Querydsl. Only its record_type_id column is
 * declared, so queries can filter or join on that column alone.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.sql.RelationalPathBase;

public class SRecordTypeSharedRecordField extends RelationalPathBase<SRecordTypeSharedRecordField> {

    private static final long serialVersionUID = 1L;

    /**
     * Aliased recordTypeSharedFields. The alias, the class name and the table name all differ, and
     * only the table name passed in the metadata constructor identifies the physical table.
     */
    public static SRecordTypeSharedRecordField recordTypeSharedFields = new SRecordTypeSharedRecordField("recordTypeSharedFields");

    public final NumberPath<Long> recordTypeId = createNumber("record_type_id", Long.class);

    public SRecordTypeSharedRecordField(Path<? extends SRecordTypeSharedRecordField> path) {
        this(path.getMetadata());
    }

    public SRecordTypeSharedRecordField(PathMetadata metadata) {
        super(SRecordTypeSharedRecordField.class, metadata, "", "record_types_shared_record_fields");
    }

    public SRecordTypeSharedRecordField(java.lang.String name) {
        this(PathMetadataFactory.forVariable(name));
    }
}
