/*
 * Binds the column paths inherited from SBaseFieldValues to the record_custom_field_values table,
 * and adds no columns of its own. The constructors chain down to the metadata one, which supplies
 * an empty schema and the table name.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;

public class SRecordCustomFieldValues extends SBaseFieldValues<SRecordCustomFieldValues> {

    public static final SRecordCustomFieldValues recordCustomFieldValues = new SRecordCustomFieldValues(
            "recordCustomFieldValues");

    private static final long serialVersionUID = 1L;

    public SRecordCustomFieldValues(Path<? extends SRecordCustomFieldValues> path) {
        this(path.getMetadata());
    }

    public SRecordCustomFieldValues(PathMetadata metadata) {
        super(SRecordCustomFieldValues.class, metadata, "", "record_custom_field_values");
    }

    public SRecordCustomFieldValues(java.lang.String name) {
        this(PathMetadataFactory.forVariable(name));
    }

}
