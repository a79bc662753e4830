/*
 * Query-type metadata for CustomImage, an entity generic over a type that extends BaseEntity. It
 * exposes the inherited image columns through a QImage view of the same path. Its single
 * association, network, is built at construction when the inits name it, and otherwise on the
 * first call to network().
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

import org.alnovel.entities.BaseEntity;
import org.alnovel.model.utils.StoredFileNature;

/**
 * EntityPathBase is typed with the wildcard generic form, so any constructor handed a plain Class
 * has to cast it raw.
 */
public class QCustomImage extends EntityPathBase<CustomImage<? extends BaseEntity>> {

    private static final long serialVersionUID = -579291209L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root alias "customImage" for single-alias queries.
     */
    public static final QCustomImage customImage = new QCustomImage("customImage");

    /**
     * Must precede the inherited fields, which read it during field initialization.
     */
    public final QImage _super = new QImage(this);

    //inherited
    public final StringPath contentType = _super.contentType;

    //inherited
    public final BooleanPath convertedToJpeg = _super.convertedToJpeg;

    //inherited
    public final ext.java.lang.QInteger height = new ext.java.lang.QInteger(_super.height);

    //inherited
    public final NumberPath<Long> id = _super.id;

    //inherited
    public final StringPath key = _super.key;

    //inherited
    public final QDate lastModified = new QDate(_super.lastModified);

    //inherited
    public final ext.java.lang.QInteger length = new ext.java.lang.QInteger(_super.length);

    //inherited
    public final StringPath metadata = _super.metadata;

    //inherited
    public final StringPath name = _super.name;

    //inherited
    public final EnumPath<StoredFileNature> nature = _super.nature;

    protected QNetwork network;

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    //inherited
    public final ext.java.lang.QInteger width = new ext.java.lang.QInteger(_super.width);

    /**
     * CustomImage.class has type Class<CustomImage> with no type argument, so the raw cast is what
     * lets it reach the wildcard-typed Class parameter.
     */
    public QCustomImage(String variable) {
        this((Class) CustomImage.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * The parameter uses the raw CustomImage type, and path.getType() is cast raw to fit the
     * generic constructor; the annotation hides the warnings this causes.
     */
    @SuppressWarnings({ "all", "unchecked", "rawtypes" })
    public QCustomImage(Path<? extends CustomImage> path) {
        this((Class) path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QCustomImage(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCustomImage(PathMetadata metadata, PathInits inits) {
        this((Class) CustomImage.class, metadata, inits);
    }

    @SuppressWarnings({ "all", "unchecked", "rawtypes" })
    public QCustomImage(Class<? extends CustomImage<? extends BaseEntity>> type, PathMetadata metadata, PathInits inits) {
        // Raw cast again, because the superclass expects the exact wildcard-typed Class.
        super((Class) type, metadata, inits);
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
    }

    /**
     * Creates and caches the network path without an inits argument when the constructor left it
     * null.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
