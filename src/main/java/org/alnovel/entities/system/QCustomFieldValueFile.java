/*
 * Query-type metadata for CustomFieldValueFile entities, used to build type-checked QueryDSL
 * predicates and projections over them. The inherited file columns come from a QRawFile view that
 * shares this same path. The order column and nine to-one association paths belong to this type.
 * Every constructor ends in the three-argument one, which consults a PathInits tree to decide
 * which associations to build at once. The rest stay null until their accessor method first
 * creates them.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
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
import org.alnovel.entities.utils.QRawFile;
import org.alnovel.model.utils.RawFileNature;

/**
 * Each instance stands for one path, either a root query variable or a property reached through
 * another path, and every field below is a child path of it.
 */
public class QCustomFieldValueFile extends EntityPathBase<CustomFieldValueFile> {

    /**
     * Fixed id for Java serialization, since QueryDSL expressions are Serializable.
     */
    private static final long serialVersionUID = -419681321L;

    /**
     * DIRECT2 asks for association paths to be built eagerly two levels deep, this type's direct
     * associations and theirs; anything deeper is left to the lazy accessor methods.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root instance with variable name "customFieldValueFile", enough when a query uses the
     * entity once; a second alias, as in a self-join, needs its own instance from the String
     * constructor.
     */
    public static final QCustomFieldValueFile customFieldValueFile = new QCustomFieldValueFile("customFieldValueFile");

    /**
     * Parent-type view on this same path, so each inherited field below is the identical property
     * path the parent type exposes. It must stay declared above those fields, because Java runs
     * field initializers in textual order and they read _super.
     */
    public final QRawFile _super = new QRawFile(this);

    /**
     * Association paths are protected and may be null when the inits did not cover them, so
     * outside code should read them through adValue() and the other accessors rather than the
     * fields.
     */
    protected QAdCustomFieldValue adValue;

    protected QContactInfoFieldValue contactInfoValue;

    protected QContactCustomFieldValue contactValue;

    //inherited
    public final StringPath contentType = _super.contentType;

    //inherited
    public final NumberPath<Long> id = _super.id;

    //inherited
    public final QDate lastModified = new QDate(_super.lastModified);

    //inherited
    public final ext.java.lang.QInteger length = new ext.java.lang.QInteger(_super.length);

    //inherited
    public final StringPath metadata = _super.metadata;

    //inherited
    public final StringPath name = _super.name;

    //inherited
    public final EnumPath<RawFileNature> nature = _super.nature;

    protected QNetwork network;

    /**
     * Declared on this type, not inherited, so it is made with forProperty on this path instead of
     * being taken from _super.
     */
    public final ext.java.lang.QInteger order = new ext.java.lang.QInteger(forProperty("order"));

    protected QRecordCustomFieldValue recordValue;

    protected QTransactionCustomFieldValue transactionValue;

    protected QUserCustomFieldValue userValue;

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    protected QVoucherPackCustomFieldValue voucherPackValue;

    protected QVoucherCustomFieldValue voucherValue;

    /**
     * Root path named by variable, given the full INITS depth.
     */
    public QCustomFieldValueFile(String variable) {
        this(CustomFieldValueFile.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Re-wraps an existing path of this type or a subtype, keeping its runtime type and metadata;
     * the init tree is picked by PathInits.getFor from INITS and where that metadata sits.
     */
    public QCustomFieldValueFile(Path<? extends CustomFieldValueFile> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QCustomFieldValueFile(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCustomFieldValueFile(PathMetadata metadata, PathInits inits) {
        this(CustomFieldValueFile.class, metadata, inits);
    }

    /**
     * All other constructors end here. The super call runs first, then the field initializers, so
     * _super and the inherited fields already exist when the association checks below run.
     */
    public QCustomFieldValueFile(Class<? extends CustomFieldValueFile> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // An association is built here only when the tree names it, and it receives its own
        // sub-tree from inits.get so the nested path can apply the same rule one level down; with
        // DIRECT2 at the root, adValue is created now rather than on first access.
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
     * Lazy fallback for when the constructor left the field null. The new path is built without an
     * inits argument and stored, so later calls return that same object.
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
     * Same pattern as the other accessors; once a field is set it is never reset to null.
     */
    public QVoucherCustomFieldValue voucherValue() {
        if (voucherValue == null) {
            voucherValue = new QVoucherCustomFieldValue(forProperty("voucherValue"));
        }
        return voucherValue;
    }

}
