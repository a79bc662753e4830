/*
 * Describes the VoucherTypeImage entity as a Querydsl path. Almost every property path comes from
 * a QOwnedImage view of this same object, built as a field initializer. The constructor copies
 * string, boolean, id and enum paths from that view directly, and wraps its Integer and Date paths
 * in ext.java.lang.QInteger and ext.java.util.QDate objects. The only path specific to this class
 * is voucherType, which leads to QVoucherType. It is built in the constructor when inits name it,
 * and otherwise on the first call to voucherType().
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

/**
 * QVoucherTypeImage is a Querydsl query type for VoucherTypeImage
 */
@SuppressWarnings("all")
public class QVoucherTypeImage extends EntityPathBase<VoucherTypeImage> {

    private static final long serialVersionUID = -1193980985L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Root path with the alias "voucherTypeImage". Its DIRECT2 inits mean voucherType is built
     * eagerly.
     */
    public static final QVoucherTypeImage voucherTypeImage = new QVoucherTypeImage("voucherTypeImage");

    /**
     * This initializer runs before the constructor body, so every copy from _super below sees it
     * already set.
     */
    public final org.alnovel.entities.system.QOwnedImage _super = new org.alnovel.entities.system.QOwnedImage(this);

    // inherited
    public final StringPath contentType;

    // inherited
    public final BooleanPath convertedToJpeg;

    // inherited
    public final ext.java.lang.QInteger height;

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final StringPath key;

    // inherited
    public final ext.java.util.QDate lastModified;

    // inherited
    public final ext.java.lang.QInteger length;

    // inherited
    public final StringPath metadata;

    // inherited
    public final StringPath name;

    // inherited
    public final EnumPath<org.alnovel.model.utils.StoredFileNature> nature;

    // inherited
    public final ext.java.lang.QInteger order;

    // inherited
    public final ext.java.lang.QInteger version;

    /**
     * The only field not copied from _super; it may be null after construction.
     */
    protected QVoucherType voucherType;

    // inherited
    public final ext.java.lang.QInteger width;

    public QVoucherTypeImage(String variable) {
        this(VoucherTypeImage.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QVoucherTypeImage(Path<? extends VoucherTypeImage> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QVoucherTypeImage(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QVoucherTypeImage(PathMetadata metadata, PathInits inits) {
        this(VoucherTypeImage.class, metadata, inits);
    }

    public QVoucherTypeImage(Class<? extends VoucherTypeImage> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.contentType = _super.contentType;
        this.convertedToJpeg = _super.convertedToJpeg;
        // height, lastModified, length, order, version and width are wrapped in new objects rather
        // than shared, while contentType, convertedToJpeg, id, key, metadata, name and nature
        // reuse _super's objects directly.
        this.height = new ext.java.lang.QInteger(_super.height);
        this.id = _super.id;
        this.key = _super.key;
        this.lastModified = new ext.java.util.QDate(_super.lastModified);
        this.length = new ext.java.lang.QInteger(_super.length);
        this.metadata = _super.metadata;
        this.name = _super.name;
        this.nature = _super.nature;
        this.order = new ext.java.lang.QInteger(_super.order);
        this.version = new ext.java.lang.QInteger(_super.version);
        // Passes inits.get("voucherType") on, so under DIRECT2 the nested QVoucherType can build
        // its own associations one level deeper.
        this.voucherType = inits.isInitialized("voucherType") ? new QVoucherType(forProperty("voucherType"), inits.get("voucherType")) : null;
        this.width = new ext.java.lang.QInteger(_super.width);
    }

    /**
     * Creates the path on the first call only when the constructor left it null, then keeps
     * returning that same object.
     */
    public QVoucherType voucherType() {
        if (voucherType == null) {
            voucherType = new QVoucherType(forProperty("voucherType"));
        }
        return voucherType;
    }

}
