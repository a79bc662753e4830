/*
 * Querydsl query type for images attached to a voucher template. Every image attribute path
 * (content type, size, key, name, nature and so on) is taken from an image query type built on
 * this path, with integer and date paths wrapped in local path types. Its only relation,
 * voucherTemplate, is built in the constructor when the inits mark it, or else on first call of
 * its accessor.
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
 * QVoucherTemplateImage is a Querydsl query type for VoucherTemplateImage
 */
public class QVoucherTemplateImage extends EntityPathBase<VoucherTemplateImage> {

    private static final long serialVersionUID = -404282489L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QVoucherTemplateImage voucherTemplateImage = new QVoucherTemplateImage("voucherTemplateImage");

    /**
     * Must stay above every field that reads from it, since field initializers run in declaration
     * order.
     */
    public final org.alnovel.entities.system.QImage _super = new org.alnovel.entities.system.QImage(this);

    //inherited
    public final StringPath contentType = _super.contentType;

    //inherited
    public final BooleanPath convertedToJpeg = _super.convertedToJpeg;

    //inherited
    public final ext.java.lang.QInteger height = new ext.java.lang.QInteger(_super.height);

    /**
     * Shared with the image supertype, so both refer to one id property.
     */
    public final NumberPath<Long> id = _super.id;

    //inherited
    public final StringPath key = _super.key;

    //inherited
    public final ext.java.util.QDate lastModified = new ext.java.util.QDate(_super.lastModified);

    //inherited
    public final ext.java.lang.QInteger length = new ext.java.lang.QInteger(_super.length);

    //inherited
    public final StringPath metadata = _super.metadata;

    //inherited
    public final StringPath name = _super.name;

    //inherited
    public final EnumPath<org.alnovel.model.utils.StoredFileNature> nature = _super.nature;

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    /**
     * Relation to the owning template, whose images set holds instances of this type.
     */
    protected org.alnovel.entities.banking.QVoucherTemplate voucherTemplate;

    //inherited
    public final ext.java.lang.QInteger width = new ext.java.lang.QInteger(_super.width);

    /**
     * Root variable, so INITS applies in full.
     */
    public QVoucherTemplateImage(String variable) {
        this(VoucherTemplateImage.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QVoucherTemplateImage(Path<? extends VoucherTemplateImage> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QVoucherTemplateImage(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QVoucherTemplateImage(PathMetadata metadata, PathInits inits) {
        this(VoucherTemplateImage.class, metadata, inits);
    }

    public QVoucherTemplateImage(Class<? extends VoucherTemplateImage> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // With DIRECT2 at the root, the template is built here together with its own marked
        // relations.
        this.voucherTemplate = inits.isInitialized("voucherTemplate") ? new org.alnovel.entities.banking.QVoucherTemplate(forProperty("voucherTemplate"), inits.get("voucherTemplate")) : null;
    }

    /**
     * Returns the eagerly built template path, or builds one with default inits and keeps it.
     */
    public org.alnovel.entities.banking.QVoucherTemplate voucherTemplate() {
        if (voucherTemplate == null) {
            voucherTemplate = new org.alnovel.entities.banking.QVoucherTemplate(forProperty("voucherTemplate"));
        }
        return voucherTemplate;
    }

}
