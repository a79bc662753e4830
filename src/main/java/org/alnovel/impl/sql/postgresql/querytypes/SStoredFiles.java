/*
 * Maps the stored_files table for Querydsl SQL queries. It covers file ids, the user and ad links,
 * kind, ordering, image size, content type, length, a URL key and a modification time. Two fields
 * differ from their columns: oid reads lo_id and nature reads subclass. The metadata constructor,
 * reached from every other constructor, also registers explicit column metadata for lo_id.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.ColumnMetadata;
import com.querydsl.sql.RelationalPathBase;

import org.alnovel.model.utils.StoredFileNature;

public class SStoredFiles extends RelationalPathBase<SStoredFiles> {

    private static final long serialVersionUID = 1L;

    public static final SStoredFiles storedFiles = new SStoredFiles("storedFiles");

    /**
     * The field oid reads the lo_id column, so queries must use the field name oid, not the column
     * name.
     */
    public final NumberPath<Long> oid = createNumber("lo_id", Long.class);

    public final NumberPath<Long> userId = createNumber("user_id", Long.class);

    public final NumberPath<Long> adId = createNumber("ad_id", Long.class);

    public final NumberPath<Long> id = createNumber("id", Long.class);

    /**
     * The field nature maps the subclass column, typed by StoredFileNature.
     */
    public final EnumPath<StoredFileNature> nature = createEnum("subclass", StoredFileNature.class);

    public final StringPath name = createString("name");

    public final NumberPath<Integer> orderIndex = createNumber("order_index", Integer.class);

    public final BooleanPath convertedToJpeg = createBoolean("converted_to_jpeg");

    public final StringPath contentType = createString("content_type");

    public final NumberPath<Integer> width = createNumber("width", Integer.class);

    public final NumberPath<Integer> height = createNumber("height", Integer.class);

    public final NumberPath<Integer> length = createNumber("length", Integer.class);

    public final StringPath urlKey = createString("url_key");

    public final DateTimePath<java.util.Date> lastModified = createDateTime("last_modified", java.util.Date.class);

    public SStoredFiles(Path<? extends SStoredFiles> path) {
        this(path.getMetadata());
    }

    public SStoredFiles(PathMetadata metadata) {
        super(SStoredFiles.class, metadata, "", "stored_files");
        // Registers column metadata for lo_id with an explicit JDBC type code, using the path's
        // own column name. The SQL layer therefore has a declared type for that column. No other
        // column in this class gets explicit metadata.
        addMetadata(oid, ColumnMetadata.named(oid.getMetadata().getName()).ofType(-5));
    }

    public SStoredFiles(java.lang.String name) {
        this(PathMetadataFactory.forVariable(name));
    }

}
