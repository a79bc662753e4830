/*
 * Ties the columns inherited from SBaseDynaValues to the contact_dyna_values table; with no static
 * instance, each use creates one through a constructor with its own alias.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;

public class SContactDynaValues extends SBaseDynaValues<SContactDynaValues> {

    private static final long serialVersionUID = 1L;

    public SContactDynaValues(Path<? extends SContactDynaValues> path) {
        this(path.getMetadata());
    }

    public SContactDynaValues(PathMetadata metadata) {
        super(SContactDynaValues.class, metadata, "", "contact_dyna_values");
    }

    public SContactDynaValues(String variable) {
        this(PathMetadataFactory.forVariable(variable));
    }

}
