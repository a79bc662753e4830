/*
 * Points the column paths inherited from SBaseEnumValues at the record_enum_values table, without
 * adding columns. It declares no static instance, so callers build one through a constructor. The
 * string form turns a name into the query alias.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;

public class SRecordEnumValues extends SBaseEnumValues<SRecordEnumValues> {

    private static final long serialVersionUID = 1L;

    public SRecordEnumValues(Path<? extends SRecordEnumValues> path) {
        this(path.getMetadata());
    }

    public SRecordEnumValues(PathMetadata metadata) {
        super(SRecordEnumValues.class, metadata, "", "record_enum_values");
    }

    public SRecordEnumValues(java.lang.String name) {
        this(PathMetadataFactory.forVariable(name));
    }

}
