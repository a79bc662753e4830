/*
 * Points the column paths inherited from SBaseDynaValues at the record_dyna_values table, without
 * adding columns. It declares no static instance, so callers build one through a constructor. The
 * string form turns a name into the query alias.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;

public class SRecordDynaValues extends SBaseDynaValues<SRecordDynaValues> {

    private static final long serialVersionUID = 1L;

    public SRecordDynaValues(Path<? extends SRecordDynaValues> path) {
        this(path.getMetadata());
    }

    public SRecordDynaValues(PathMetadata metadata) {
        super(SRecordDynaValues.class, metadata, "", "record_dyna_values");
    }

    public SRecordDynaValues(java.lang.String name) {
        this(PathMetadataFactory.forVariable(name));
    }

}
