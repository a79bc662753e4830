/*
 * Maps the imported_system_images table for QueryDSL SQL with a single name column path and a
 * shared instance aliased importedSystemImages.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.RelationalPathBase;

public class SImportedSystemImages extends RelationalPathBase<SImportedSystemImages> {

    private static final long serialVersionUID = 1L;
    public static final SImportedSystemImages importedSystemImages = new SImportedSystemImages("importedSystemImages");
    /**
     * The only registered column, so selecting the whole table through this type reads name alone,
     * whatever other columns the table holds.
     */
    public final StringPath name = createString("name");

    public SImportedSystemImages(Path<? extends SImportedSystemImages> path) {
        this(path.getMetadata());
    }

    public SImportedSystemImages(PathMetadata metadata) {
        super(SImportedSystemImages.class, metadata, "", "imported_system_images");
    }

    public SImportedSystemImages(String variable) {
        this(PathMetadataFactory.forVariable(variable));
    }

}
