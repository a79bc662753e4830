/*
 * Provides Querydsl paths for UserImage entities, taking their properties from a QOwnedImage
 * parent built on this object. Content type, JPEG flag, id, key, metadata, name and nature are
 * shared with the parent by reference. Height, length, order, version, width and last-modified are
 * new QInteger or QDate objects built from the parent's paths. The user reference is built in the
 * constructor when the inits ask for it, or by user() on first call.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.system.QOwnedImage;

/**
 * QUserImage is a Querydsl query type for UserImage
 */
public class QUserImage extends EntityPathBase<UserImage> {

    private static final long serialVersionUID = -999611746L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QUserImage userImage = new QUserImage("userImage");

    /**
     * Field initializer: runs after super(...) and before the constructor body, so the parent's
     * paths exist when they are copied or wrapped.
     */
    public final QOwnedImage _super = new QOwnedImage(this);

    // inherited
    public final com.querydsl.core.types.dsl.StringPath contentType;

    // inherited
    public final BooleanPath convertedToJpeg;

    //inherited
    public final ext.java.lang.QInteger height;

    //inherited
    public final com.querydsl.core.types.dsl.NumberPath<Long> id;

    // inherited
    public final StringPath key;

    //inherited
    public final ext.java.util.QDate lastModified;

    //inherited
    public final ext.java.lang.QInteger length;

    // inherited
    public final StringPath metadata;

    // inherited
    public final StringPath name;

    // inherited
    public final EnumPath<org.alnovel.model.utils.StoredFileNature> nature;

    // inherited
    public final ext.java.lang.QInteger order;

    protected QUser user;

    //inherited
    public final ext.java.lang.QInteger version;

    //inherited
    public final ext.java.lang.QInteger width;

    public QUserImage(String variable) {
        this(UserImage.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserImage(Path<? extends UserImage> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserImage(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserImage(PathMetadata metadata, PathInits inits) {
        this(UserImage.class, metadata, inits);
    }

    public QUserImage(Class<? extends UserImage> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Shared by reference with the parent, so this.contentType and _super.contentType are the
        // same object.
        this.contentType = _super.contentType;
        this.convertedToJpeg = _super.convertedToJpeg;
        // A new QInteger built from the parent's height path, so this.height is a different object
        // from _super.height; the same holds for length, order, version and width.
        this.height = new ext.java.lang.QInteger(_super.height);
        this.id = _super.id;
        this.key = _super.key;
        // A new QDate built from the parent's last-modified path rather than the parent's own
        // object.
        this.lastModified = new ext.java.util.QDate(_super.lastModified);
        this.length = new ext.java.lang.QInteger(_super.length);
        this.metadata = _super.metadata;
        this.name = _super.name;
        this.nature = _super.nature;
        this.order = new ext.java.lang.QInteger(_super.order);
        // Builds the user path with nested inits only when requested; otherwise the field stays
        // null for user().
        this.user = inits.isInitialized("user") ? new QUser(forProperty("user"), inits.get("user")) : null;
        this.version = new ext.java.lang.QInteger(_super.version);
        this.width = new ext.java.lang.QInteger(_super.width);
    }

    /**
     * Returns the existing user path or creates one from the property metadata and caches it.
     */
    public QUser user() {
        if (user == null) {
            user = new QUser(forProperty("user"));
        }
        return user;
    }

}
