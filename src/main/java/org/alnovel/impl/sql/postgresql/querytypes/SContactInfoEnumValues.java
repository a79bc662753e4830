/*
 * Points the SBaseEnumValues column set at the contact_info_enum_values table, differing from
 * SContactEnumValues only in the table name. Callers construct it with their own alias, since no
 * shared instance exists.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;

public class SContactInfoEnumValues extends SBaseEnumValues<SContactInfoEnumValues> {

    private static final long serialVersionUID = 1L;

    public SContactInfoEnumValues(Path<? extends SContactInfoEnumValues> path) {
        this(path.getMetadata());
    }

    public SContactInfoEnumValues(PathMetadata metadata) {
        super(SContactInfoEnumValues.class, metadata, "", "contact_info_enum_values");
    }

    public SContactInfoEnumValues(String variable) {
        this(PathMetadataFactory.forVariable(variable));
    }

}
