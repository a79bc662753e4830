/*
 * Builds typed query paths for the TempImage entity. Most columns are taken from a QImage parent
 * view built over this same path, so parent and child resolve to the same properties. guestKey and
 * target are declared on this path itself. Ten associations are protected fields: the
 * five-argument constructor fills those the given inits mark, and the matching accessor creates
 * any left null on its first call. All other constructors end in that five-argument one.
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

import org.alnovel.entities.banking.QTransactionCustomField;
import org.alnovel.entities.banking.QVoucherCustomField;
import org.alnovel.entities.marketplace.QAdCustomField;
import org.alnovel.entities.users.QBasicUser;
import org.alnovel.entities.users.QContactCustomField;
import org.alnovel.entities.users.QContactInfoField;
import org.alnovel.entities.users.QRecordCustomField;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.users.QUserCustomField;
import org.alnovel.model.system.images.TempImageTarget;
import org.alnovel.model.utils.StoredFileNature;

/**
 * QTempImage is a Querydsl query type for TempImage
 */
public class QTempImage extends EntityPathBase<TempImage> {

    private static final long serialVersionUID = -1655688076L;

    /**
     * With DIRECT2, a path built from a variable name has all ten associations created eagerly in
     * the constructor.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QTempImage tempImage = new QTempImage("tempImage");

    /**
     * This field must stay above every field initializer that reads _super, because initializers
     * run top to bottom and an earlier reader would see null.
     */
    public final QImage _super = new QImage(this);

    protected QAdCustomField adCustomField;

    protected QUser byUser;

    protected QContactCustomField contactCustomField;

    protected QContactInfoField contactInfoField;

    public final StringPath contentType = _super.contentType;

    //inherited
    public final BooleanPath convertedToJpeg = _super.convertedToJpeg;

    /**
     * guestKey and target belong to TempImage itself. They are therefore created on this path with
     * createString and createEnum rather than copied from the parent view.
     */
    public final StringPath guestKey = createString("guestKey");

    /**
     * height, lastModified, length, version and width are wrapped in new ext path objects around
     * the parent's paths instead of being shared as they are.
     */
    public final ext.java.lang.QInteger height = new ext.java.lang.QInteger(_super.height);

    public final NumberPath<Long> id = _super.id;

    public final StringPath key = _super.key;

    public final QDate lastModified = new QDate(_super.lastModified);

    public final ext.java.lang.QInteger length = new ext.java.lang.QInteger(_super.length);

    public final StringPath metadata = _super.metadata;

    public final StringPath name = _super.name;

    /**
     * In this view nature is typed by StoredFileNature, the enum carried by the image parent, not
     * the enum used on the temp-file path.
     */
    public final EnumPath<StoredFileNature> nature = _super.nature;

    protected QNetwork network;

    protected QRecordCustomField recordCustomField;

    public final EnumPath<TempImageTarget> target = createEnum("target", TempImageTarget.class);

    protected QTransactionCustomField transactionCustomField;

    /**
     * user is a separate property from byUser and has a different path type, QBasicUser instead of
     * QUser. Pick the one that matches the entity property being queried.
     */
    protected QBasicUser user;

    protected QUserCustomField userCustomField;

    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    protected QVoucherCustomField voucherCustomField;

    public final ext.java.lang.QInteger width = new ext.java.lang.QInteger(_super.width);

    public QTempImage(String variable) {
        this(TempImage.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * The inits are derived from the given path's metadata through PathInits.getFor, with INITS as
     * the root pattern. A path nested under another entity may therefore get fewer eager
     * associations than a root variable.
     */
    public QTempImage(Path<? extends TempImage> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QTempImage(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QTempImage(PathMetadata metadata, PathInits inits) {
        this(TempImage.class, metadata, inits);
    }

    public QTempImage(Class<? extends TempImage> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Each association is built here only when inits marks its name, and it is passed
        // inits.get of that name so that its own children follow the same pattern. Example: new
        // QTempImage("i") uses DIRECT2, so all ten association fields are non-null afterwards.
        // When inits marks none of them, all ten stay null until their accessors run.
        this.adCustomField = inits.isInitialized("adCustomField") ? new QAdCustomField(forProperty("adCustomField"), inits.get("adCustomField")) : null;
        this.byUser = inits.isInitialized("byUser") ? new QUser(forProperty("byUser"), inits.get("byUser")) : null;
        this.contactCustomField = inits.isInitialized("contactCustomField") ? new QContactCustomField(forProperty("contactCustomField"), inits.get("contactCustomField")) : null;
        this.contactInfoField = inits.isInitialized("contactInfoField") ? new QContactInfoField(forProperty("contactInfoField"), inits.get("contactInfoField")) : null;
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
        this.recordCustomField = inits.isInitialized("recordCustomField") ? new QRecordCustomField(forProperty("recordCustomField"), inits.get("recordCustomField")) : null;
        this.transactionCustomField = inits.isInitialized("transactionCustomField") ? new QTransactionCustomField(forProperty("transactionCustomField"), inits.get("transactionCustomField")) : null;
        this.user = inits.isInitialized("user") ? new QBasicUser(forProperty("user"), inits.get("user")) : null;
        this.userCustomField = inits.isInitialized("userCustomField") ? new QUserCustomField(forProperty("userCustomField"), inits.get("userCustomField")) : null;
        this.voucherCustomField = inits.isInitialized("voucherCustomField") ? new QVoucherCustomField(forProperty("voucherCustomField"), inits.get("voucherCustomField")) : null;
    }

    /**
     * Returns the constructor-built path when present. Otherwise it creates one from only the
     * property metadata, stores it and returns it, so repeated calls yield the same object.
     */
    public QAdCustomField adCustomField() {
        if (adCustomField == null) {
            adCustomField = new QAdCustomField(forProperty("adCustomField"));
        }
        return adCustomField;
    }

    public QUser byUser() {
        if (byUser == null) {
            byUser = new QUser(forProperty("byUser"));
        }
        return byUser;
    }

    public QContactCustomField contactCustomField() {
        if (contactCustomField == null) {
            contactCustomField = new QContactCustomField(forProperty("contactCustomField"));
        }
        return contactCustomField;
    }

    public QContactInfoField contactInfoField() {
        if (contactInfoField == null) {
            contactInfoField = new QContactInfoField(forProperty("contactInfoField"));
        }
        return contactInfoField;
    }

    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    public QRecordCustomField recordCustomField() {
        if (recordCustomField == null) {
            recordCustomField = new QRecordCustomField(forProperty("recordCustomField"));
        }
        return recordCustomField;
    }

    public QTransactionCustomField transactionCustomField() {
        if (transactionCustomField == null) {
            transactionCustomField = new QTransactionCustomField(forProperty("transactionCustomField"));
        }
        return transactionCustomField;
    }

    /**
     * Same lazy pattern, producing the QBasicUser path for user. It is distinct from the QUser
     * returned by byUser().
     */
    public QBasicUser user() {
        if (user == null) {
            user = new QBasicUser(forProperty("user"));
        }
        return user;
    }

    public QUserCustomField userCustomField() {
        if (userCustomField == null) {
            userCustomField = new QUserCustomField(forProperty("userCustomField"));
        }
        return userCustomField;
    }

    /**
     * The last of the ten lazy accessors. It stores what it creates, so the path object stays
     * stable for the life of this instance.
     */
    public QVoucherCustomField voucherCustomField() {
        if (voucherCustomField == null) {
            voucherCustomField = new QVoucherCustomField(forProperty("voucherCustomField"));
        }
        return voucherCustomField;
    }

}
