/*
 * Query-type metadata for CustomFieldValueImage entities, for writing type-checked QueryDSL
 * queries over them. Inherited image columns, among them width, height, key and the
 * JPEG-conversion flag, come from a QImage view that shares this path. The order column and nine
 * association paths belong to this type. Every constructor leads to the three-argument one, which
 * builds only the associations its PathInits tree names. It leaves the others null for the
 * accessor methods to create on first use.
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

import org.alnovel.entities.banking.QTransactionCustomFieldValue;
import org.alnovel.entities.banking.QVoucherCustomFieldValue;
import org.alnovel.entities.banking.QVoucherPackCustomFieldValue;
import org.alnovel.entities.marketplace.QAdCustomFieldValue;
import org.alnovel.entities.users.QContactCustomFieldValue;
import org.alnovel.entities.users.QContactInfoFieldValue;
import org.alnovel.entities.users.QRecordCustomFieldValue;
import org.alnovel.entities.users.QUserCustomFieldValue;
import org.alnovel.model.utils.StoredFileNature;

/**
 * One instance is one path, a root variable or a property of some other path; each field is a
 * child path of it.
 */
public class QCustomFieldValueImage extends EntityPathBase<CustomFieldValueImage> {

    /**
     * Fixed id for Java serialization of this expression type.
     */
    private static final long serialVersionUID = -122339744L;

    /**
     * Eager association depth of two: this type's direct associations and their direct
     * associations; deeper ones are made only by the accessor methods.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root alias "customFieldValueImage"; create another instance with the String
     * constructor when the same entity must appear under two aliases in one query.
     */
    public static final QCustomFieldValueImage customFieldValueImage = new QCustomFieldValueImage("customFieldValueImage");

    /**
     * QImage view built over this same path, so the inherited fields below are the very property
     * paths of the parent type. Keep it above them, since field initializers run top to bottom and
     * a later _super would still be null when read.
     */
    public final QImage _super = new QImage(this);

    /**
     * May be null after construction when the inits exclude it; the adValue() accessor never
     * returns null.
     */
    protected QAdCustomFieldValue adValue;

    protected QContactInfoFieldValue contactInfoValue;

    protected QContactCustomFieldValue contactValue;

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

    /**
     * Same nullable rule as adValue; read it through network().
     */
    protected QNetwork network;

    /**
     * Own column of this type, made from this path with forProperty rather than from _super.
     */
    public final ext.java.lang.QInteger order = new ext.java.lang.QInteger(forProperty("order"));

    protected QRecordCustomFieldValue recordValue;

    protected QTransactionCustomFieldValue transactionValue;

    protected QUserCustomFieldValue userValue;

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    protected QVoucherPackCustomFieldValue voucherPackValue;

    protected QVoucherCustomFieldValue voucherValue;

    //inherited
    public final ext.java.lang.QInteger width = new ext.java.lang.QInteger(_super.width);

    /**
     * Root path for the given variable name, with the full INITS depth.
     */
    public QCustomFieldValueImage(String variable) {
        this(CustomFieldValueImage.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Copies the type and metadata of an existing path; PathInits.getFor derives the init tree
     * from INITS and that metadata's position.
     */
    public QCustomFieldValueImage(Path<? extends CustomFieldValueImage> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    /**
     * Metadata-only form; the entity class itself is used as the type.
     */
    public QCustomFieldValueImage(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    /**
     * Caller-chosen inits, so any association left out of them stays null until its accessor runs.
     */
    public QCustomFieldValueImage(PathMetadata metadata, PathInits inits) {
        this(CustomFieldValueImage.class, metadata, inits);
    }

    /**
     * Target of every other constructor. Field initializers run right after super, so _super and
     * all inherited paths are ready before the checks below.
     */
    public QCustomFieldValueImage(Class<? extends CustomFieldValueImage> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Each association follows one rule: if the tree names it, build it now and pass down
        // inits.get of that name as its nested tree; otherwise store null.
        this.adValue = inits.isInitialized("adValue") ? new QAdCustomFieldValue(forProperty("adValue"), inits.get("adValue")) : null;
        this.contactInfoValue = inits.isInitialized("contactInfoValue") ? new QContactInfoFieldValue(forProperty("contactInfoValue"), inits.get("contactInfoValue")) : null;
        this.contactValue = inits.isInitialized("contactValue") ? new QContactCustomFieldValue(forProperty("contactValue"), inits.get("contactValue")) : null;
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
        this.recordValue = inits.isInitialized("recordValue") ? new QRecordCustomFieldValue(forProperty("recordValue"), inits.get("recordValue")) : null;
        this.transactionValue = inits.isInitialized("transactionValue") ? new QTransactionCustomFieldValue(forProperty("transactionValue"), inits.get("transactionValue")) : null;
        this.userValue = inits.isInitialized("userValue") ? new QUserCustomFieldValue(forProperty("userValue"), inits.get("userValue")) : null;
        this.voucherPackValue = inits.isInitialized("voucherPackValue") ? new QVoucherPackCustomFieldValue(forProperty("voucherPackValue"), inits.get("voucherPackValue")) : null;
        this.voucherValue = inits.isInitialized("voucherValue") ? new QVoucherCustomFieldValue(forProperty("voucherValue"), inits.get("voucherValue")) : null;
    }

    /**
     * Builds and caches the path when the constructor skipped it; the new path gets no inits
     * argument, and repeated calls return that cached object.
     */
    public QAdCustomFieldValue adValue() {
        if (adValue == null) {
            adValue = new QAdCustomFieldValue(forProperty("adValue"));
        }
        return adValue;
    }

    public QContactInfoFieldValue contactInfoValue() {
        if (contactInfoValue == null) {
            contactInfoValue = new QContactInfoFieldValue(forProperty("contactInfoValue"));
        }
        return contactInfoValue;
    }

    public QContactCustomFieldValue contactValue() {
        if (contactValue == null) {
            contactValue = new QContactCustomFieldValue(forProperty("contactValue"));
        }
        return contactValue;
    }

    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    public QRecordCustomFieldValue recordValue() {
        if (recordValue == null) {
            recordValue = new QRecordCustomFieldValue(forProperty("recordValue"));
        }
        return recordValue;
    }

    public QTransactionCustomFieldValue transactionValue() {
        if (transactionValue == null) {
            transactionValue = new QTransactionCustomFieldValue(forProperty("transactionValue"));
        }
        return transactionValue;
    }

    public QUserCustomFieldValue userValue() {
        if (userValue == null) {
            userValue = new QUserCustomFieldValue(forProperty("userValue"));
        }
        return userValue;
    }

    public QVoucherPackCustomFieldValue voucherPackValue() {
        if (voucherPackValue == null) {
            voucherPackValue = new QVoucherPackCustomFieldValue(forProperty("voucherPackValue"));
        }
        return voucherPackValue;
    }

    /**
     * Last of the nine accessors, all following the same create-once rule.
     */
    public QVoucherCustomFieldValue voucherValue() {
        if (voucherValue == null) {
            voucherValue = new QVoucherCustomFieldValue(forProperty("voucherValue"));
        }
        return voucherValue;
    }

}
