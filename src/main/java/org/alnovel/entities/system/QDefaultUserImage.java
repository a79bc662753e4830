/*
 * Holds the QueryDSL query paths for DefaultUserImage. A QImage built over this path supplies the
 * stored-file properties: content type, key, size, width, height, nature and last-modified date.
 * The constructor copies or wraps each of them. The only association is configuration. It is built
 * in the constructor when the inits ask for it, and otherwise by its accessor on first call.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.util.QDate;

import org.alnovel.model.utils.StoredFileNature;

public class QDefaultUserImage extends EntityPathBase<DefaultUserImage> {

	private static final long serialVersionUID = 505885666L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QDefaultUserImage defaultUserImage = new QDefaultUserImage("defaultUserImage");

    /**
     * A field initializer built from `this`, so it is set before the constructor body reads from
     * it.
     */
    public final QImage _super = new QImage(this);

    protected QConfiguration configuration;

    //inherited
    public final StringPath contentType;

    //inherited
    public final BooleanPath convertedToJpeg;

    //inherited
    public final ext.java.lang.QInteger height;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final StringPath key;

    //inherited
    public final QDate lastModified;

    //inherited
    public final ext.java.lang.QInteger length;

    //inherited
    public final StringPath metadata;

    //inherited
    public final StringPath name;

    //inherited
    public final EnumPath<StoredFileNature> nature;

    //inherited
    public final ext.java.lang.QInteger version;

    //inherited
    public final ext.java.lang.QInteger width;

    public QDefaultUserImage(String variable) {
        this(DefaultUserImage.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QDefaultUserImage(Path<? extends DefaultUserImage> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QDefaultUserImage(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QDefaultUserImage(PathMetadata metadata, PathInits inits) {
        this(DefaultUserImage.class, metadata, inits);
    }

    /**
     * Numeric properties are wrapped in ext.java.lang.QInteger and lastModified in
     * ext.java.util.QDate. The string, boolean, enum and id paths are the same objects as in
     * _super.
     */
    public QDefaultUserImage(Class<? extends DefaultUserImage> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.contentType = _super.contentType;
        this.convertedToJpeg = _super.convertedToJpeg;
        this.height = new ext.java.lang.QInteger(_super.height);
        this.id = _super.id;
        this.key = _super.key;
        this.lastModified = new QDate(_super.lastModified);
        this.length = new ext.java.lang.QInteger(_super.length);
        this.metadata = _super.metadata;
        this.name = _super.name;
        this.nature = _super.nature;
        this.version = new ext.java.lang.QInteger(_super.version);
        this.width = new ext.java.lang.QInteger(_super.width);
        // Eager only when inits marks "configuration" as initialized, in which case it gets the
        // nested inits for that name. Otherwise it stays null.
        this.configuration = inits.isInitialized("configuration") ? new QConfiguration(forProperty("configuration"), inits.get("configuration")) : null;
    }

    /**
     * Returns the cached configuration path, creating it on the first call when the constructor
     * did not.
     */
    public QConfiguration configuration() {
        if (configuration == null) {
            configuration = new QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

}
