/*
 * Ties the columns inherited from SBaseEnumValues to the contact_enum_values table. No shared
 * instance is declared, so callers pick the alias through the String constructor or reuse another
 * path's metadata.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;

public class SContactEnumValues extends SBaseEnumValues<SContactEnumValues> {

    private static final long serialVersionUID = 1L;

    public SContactEnumValues(Path<? extends SContactEnumValues> path) {
        this(path.getMetadata());
    }

    public SContactEnumValues(PathMetadata metadata) {
        super(SContactEnumValues.class, metadata, "", "contact_enum_values");
    }

    public SContactEnumValues(String variable) {
        this(PathMetadataFactory.forVariable(variable));
    }

}
