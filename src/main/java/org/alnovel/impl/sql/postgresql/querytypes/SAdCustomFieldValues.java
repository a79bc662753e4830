/*
 * Binds the column paths declared in SBaseFieldValues to the ad_custom_field_values table and adds
 * no columns of its own; the static adCustomFieldValues instance carries that alias. Every
 * constructor reaches the PathMetadata one, which passes this class and the table name up to the
 * base.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;

public class SAdCustomFieldValues extends SBaseFieldValues<SAdCustomFieldValues> {
	public static SAdCustomFieldValues adCustomFieldValues = new SAdCustomFieldValues("adCustomFieldValues");
    private static final long serialVersionUID = 1L;

    public SAdCustomFieldValues(Path<? extends SAdCustomFieldValues> path) {
        this(path.getMetadata());
    }
    public SAdCustomFieldValues(PathMetadata metadata) {
        super(SAdCustomFieldValues.class, metadata, "", "ad_custom_field_values");
    }
    public SAdCustomFieldValues(String variable) {
        this(PathMetadataFactory.forVariable(variable));
    }

}
