/*
 * Binds the columns declared in SBaseFieldValues to the contact_custom_field_values table, adding
 * only constructors and a shared instance aliased contactCustomFieldValues.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;

public class SContactCustomFieldValues extends SBaseFieldValues<SContactCustomFieldValues> {

    public static final SContactCustomFieldValues contactCustomFieldValues = new SContactCustomFieldValues("contactCustomFieldValues");

    private static final long serialVersionUID = 1L;

    public SContactCustomFieldValues(Path<? extends SContactCustomFieldValues> path) {
        this(path.getMetadata());
    }

    public SContactCustomFieldValues(PathMetadata metadata) {
        // Passes this class and the table name up to SBaseFieldValues, so the columns it declares
        // resolve against contact_custom_field_values under the given alias.
        super(SContactCustomFieldValues.class, metadata, "", "contact_custom_field_values");
    }

    public SContactCustomFieldValues(String variable) {
        this(PathMetadataFactory.forVariable(variable));
    }

}
