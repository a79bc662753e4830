/*
 * Points the owner_id and possible_value_id paths from SBaseEnumValues at the ad_enum_values table
 * and adds no columns; with no static instance, queries create one with an alias through the
 * String constructor.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;

public class SAdEnumValues extends SBaseEnumValues<SAdEnumValues> {
    private static final long serialVersionUID = 1L;

    public SAdEnumValues(Path<? extends SAdEnumValues> path) {
        this(path.getMetadata());
    }
    public SAdEnumValues(PathMetadata metadata) {
        super(SAdEnumValues.class, metadata, "", "ad_enum_values");
    }
    public SAdEnumValues(String variable) {
        this(PathMetadataFactory.forVariable(variable));
    }

}
