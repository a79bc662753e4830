/*
 * Binds the SBaseFieldValues columns to the contact_info_field_values table and exposes a shared
 * instance aliased contactInfoFieldValues for queries that need only one reference.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;

public class SContactInfoFieldValues extends SBaseFieldValues<SContactInfoFieldValues> {

    public static final SContactInfoFieldValues contactInfoFieldValues = new SContactInfoFieldValues("contactInfoFieldValues");

    private static final long serialVersionUID = 1L;

    public SContactInfoFieldValues(Path<? extends SContactInfoFieldValues> path) {
        this(path.getMetadata());
    }

    public SContactInfoFieldValues(PathMetadata metadata) {
        // Only this table name separates the class from SContactCustomFieldValues, which passes
        // contact_custom_field_values to the same base instead.
        super(SContactInfoFieldValues.class, metadata, "", "contact_info_field_values");
    }

    public SContactInfoFieldValues(String variable) {
        this(PathMetadataFactory.forVariable(variable));
    }

}
