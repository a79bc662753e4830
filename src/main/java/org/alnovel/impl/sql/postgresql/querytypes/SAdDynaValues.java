/*
 * Points the owner_id, value and label paths from SBaseDynaValues at the ad_dyna_values table and
 * adds no columns; with no static instance, queries create one with an alias through the String
 * constructor.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;

public class SAdDynaValues extends SBaseDynaValues<SAdDynaValues> {
    private static final long serialVersionUID = 1L;

    public SAdDynaValues(Path<? extends SAdDynaValues> path) {
        this(path.getMetadata());
    }
    public SAdDynaValues(PathMetadata metadata) {
        super(SAdDynaValues.class, metadata, "", "ad_dyna_values");
    }
    public SAdDynaValues(String variable) {
        this(PathMetadataFactory.forVariable(variable));
    }

}
