/*
 * Builds typed query paths for VoucherCategoryImage. Its stored-image properties (content type,
 * key, name, metadata, nature, size, dimensions, order, version and id) come from an OwnedImage
 * path that shares this path's metadata. Its only association of its own, voucherCategory, is
 * created in the constructor when PathInits selects it, and otherwise on the first call to
 * voucherCategory(). Together with the images set on the category path, a query can move from a
 * category to its images and back.
 */
package org.alnovel.entities.banking;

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
 * QVoucherCategoryImage is a Querydsl query type for VoucherCategoryImage
 */
public class QVoucherCategoryImage extends EntityPathBase<VoucherCategoryImage> {

    private static final long serialVersionUID = 114615683L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QVoucherCategoryImage voucherCategoryImage = new QVoucherCategoryImage("voucherCategoryImage");

    /**
     * Declared first so that the inherited field initializers below can read from it. Java runs
     * them in declaration order. The numeric ones (height, length, order, version, width) and
     * lastModified are wrapped again in the ext QInteger and QDate path types.
     */
    public final QOwnedImage _super = new QOwnedImage(this);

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

    //inherited
    public final ext.java.lang.QInteger order = new ext.java.lang.QInteger(_super.order);

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    /**
     * Back-reference to the owning category. It stays null unless the constructor initialized it,
     * so read it through voucherCategory().
     */
    protected QVoucherCategory voucherCategory;

    //inherited
    public final ext.java.lang.QInteger width = new ext.java.lang.QInteger(_super.width);

    /**
     * Root path under the given variable name, using the default INITS.
     */
    public QVoucherCategoryImage(String variable) {
        this(VoucherCategoryImage.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QVoucherCategoryImage(Path<? extends VoucherCategoryImage> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QVoucherCategoryImage(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QVoucherCategoryImage(PathMetadata metadata, PathInits inits) {
        this(VoucherCategoryImage.class, metadata, inits);
    }

    public QVoucherCategoryImage(Class<? extends VoucherCategoryImage> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // When inits selects voucherCategory, the child gets the nested setting from inits.get,
        // which limits how far its own network association is built.
        this.voucherCategory = inits.isInitialized("voucherCategory") ? new QVoucherCategory(forProperty("voucherCategory"), inits.get("voucherCategory")) : null;
    }

    /**
     * If the field is still null, creates the category path from the property name and stores it.
     * Repeated calls then share one instance.
     */
    public QVoucherCategory voucherCategory() {
        if (voucherCategory == null) {
            voucherCategory = new QVoucherCategory(forProperty("voucherCategory"));
        }
        return voucherCategory;
    }

}
