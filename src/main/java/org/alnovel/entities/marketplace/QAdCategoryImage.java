/*
 * Provides Querydsl path expressions for AdCategoryImage, the image entity linked back to an
 * AdCategory. Stored-file properties such as key, content type, size and nature come from a
 * QOwnedImage built over this path. The constructor aliases the plain paths and wraps the numeric
 * and date ones in the ext QInteger and QDate types. The adCategory back-reference is created in
 * the constructor when the inits permit, and otherwise by adCategory() on first call.
 */
package org.alnovel.entities.marketplace;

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

import org.alnovel.entities.system.QOwnedImage;
import org.alnovel.model.utils.StoredFileNature;

/**
 * QAdCategoryImage is a Querydsl query type for AdCategoryImage
 */
public class QAdCategoryImage extends EntityPathBase<AdCategoryImage> {

    private static final long serialVersionUID = -1826110805L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QAdCategoryImage adCategoryImage = new QAdCategoryImage("adCategoryImage");

    /**
     * Initialized before the constructor body runs, which reads every inherited path from it.
     */
    public final QOwnedImage _super = new QOwnedImage(this);

    /**
     * Protected and mutable so adCategory() can fill it lazily; read it through that accessor,
     * since the field may be null.
     */
    protected QAdCategory adCategory;

    //inherited
    public final StringPath contentType;

    //inherited
    public final BooleanPath convertedToJpeg;

    //inherited
    public final ext.java.lang.QInteger height;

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
    public final ext.java.lang.QInteger order;

    public final ext.java.lang.QInteger version;

    //inherited
    public final ext.java.lang.QInteger width;

    public QAdCategoryImage(Path<? extends AdCategoryImage> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAdCategoryImage(String variable) {
        this(AdCategoryImage.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAdCategoryImage(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAdCategoryImage(PathMetadata metadata, PathInits inits) {
        this(AdCategoryImage.class, metadata, inits);
    }

    public QAdCategoryImage(Class<? extends AdCategoryImage> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.contentType = _super.contentType;
        this.convertedToJpeg = _super.convertedToJpeg;
        // Numeric paths are wrapped rather than aliased, so height is a new QInteger built from
        // _super.height, not the same object.
        this.height = new ext.java.lang.QInteger(_super.height);
        this.id = _super.id;
        this.key = _super.key;
        // lastModified likewise becomes a QDate built from the inherited path.
        this.lastModified = new QDate(_super.lastModified);
        this.length = new ext.java.lang.QInteger(_super.length);
        this.metadata = _super.metadata;
        this.name = _super.name;
        this.nature = _super.nature;
        this.order = new ext.java.lang.QInteger(_super.order);
        // Built only when the inits mark adCategory. The nested inits passed along decide which of
        // QAdCategory's own associations are built eagerly.
        this.adCategory = inits.isInitialized("adCategory") ? new QAdCategory(forProperty("adCategory"), inits.get("adCategory")) : null;
        this.version = new ext.java.lang.QInteger(_super.version);
        this.width = new ext.java.lang.QInteger(_super.width);
    }

    public QAdCategory adCategory() {
        if (adCategory == null) {
            adCategory = new QAdCategory(forProperty("adCategory"));
        }
        return adCategory;
    }

}
