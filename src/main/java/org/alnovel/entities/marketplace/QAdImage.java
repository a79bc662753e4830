/*
 * Defines query paths for AdImage entities. Nearly every property is inherited from the
 * QOwnedImage view in _super. The string, boolean, id and enum paths are the same objects as in
 * _super, while the integer and date paths wrap _super's paths in ext types. Only the ad relation
 * belongs to this class; it is built at construction when the PathInits select "ad", and otherwise
 * lazily by ad().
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

/**
 * QAdImage is a Querydsl query type for AdImage
 */
public class QAdImage extends EntityPathBase<AdImage> {

    private static final long serialVersionUID = 1465552649L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QAdImage adImage = new QAdImage("adImage");

    /**
     * Must be declared before the fields that copy or wrap its paths; otherwise those initializers
     * would read a null _super.
     */
    public final org.alnovel.entities.system.QOwnedImage _super = new org.alnovel.entities.system.QOwnedImage(this);

    protected QBasicAd ad;

    public final StringPath contentType = _super.contentType;

    public final BooleanPath convertedToJpeg = _super.convertedToJpeg;

    /**
     * Built from _super.height rather than from a new property name, so it refers to the inherited
     * height property.
     */
    public final ext.java.lang.QInteger height = new ext.java.lang.QInteger(_super.height);

    public final NumberPath<Long> id = _super.id;

    public final StringPath key = _super.key;

    public final ext.java.util.QDate lastModified = new ext.java.util.QDate(_super.lastModified);

    public final ext.java.lang.QInteger length = new ext.java.lang.QInteger(_super.length);

    public final StringPath metadata = _super.metadata;

    public final StringPath name = _super.name;

    public final EnumPath<org.alnovel.model.utils.StoredFileNature> nature = _super.nature;

    public final ext.java.lang.QInteger order = new ext.java.lang.QInteger(_super.order);

    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public final ext.java.lang.QInteger width = new ext.java.lang.QInteger(_super.width);

    /**
     * A new root variable uses DIRECT2, which selects "ad", so the ad path is created at once
     * instead of lazily.
     */
    public QAdImage(String variable) {
        this(AdImage.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAdImage(Path<? extends AdImage> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAdImage(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAdImage(PathMetadata metadata, PathInits inits) {
        this(AdImage.class, metadata, inits);
    }

    /**
     * The only constructor that does real work; the others just resolve type, metadata and inits
     * before delegating here.
     */
    public QAdImage(Class<? extends AdImage> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.ad = inits.isInitialized("ad") ? new QBasicAd(forProperty("ad"), inits.get("ad")) : null;
    }

    public QBasicAd ad() {
        if (ad == null) {
            ad = new QBasicAd(forProperty("ad"));
        }
        return ad;
    }

}
