/*
 * Points the SBaseDynaValues column set at the contact_info_dyna_values table, differing from
 * SContactDynaValues only in the table name. It keeps no static instance; each caller supplies an
 * alias through a constructor.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;

public class SContactInfoDynaValues extends SBaseDynaValues<SContactInfoDynaValues> {

    private static final long serialVersionUID = 1L;

    public SContactInfoDynaValues(Path<? extends SContactInfoDynaValues> path) {
        this(path.getMetadata());
    }

    public SContactInfoDynaValues(PathMetadata metadata) {
        super(SContactInfoDynaValues.class, metadata, "", "contact_info_dyna_values");
    }

    public SContactInfoDynaValues(String variable) {
        this(PathMetadataFactory.forVariable(variable));
    }

}
