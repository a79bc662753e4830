/*
 * Builds typed query paths for the TempFile entity so that Querydsl queries can name its columns
 * and associations. Columns that belong to the raw-file parent are read from a QRawFile built over
 * this same path, so both views resolve to the same properties. guestKey is the only column
 * created directly here. Each association is a protected field that the five-argument constructor
 * fills when the given inits mark it; otherwise the public accessor of the same name creates it on
 * its first call. Every other constructor funnels into that five-argument one.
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

import org.alnovel.entities.banking.QTransactionCustomField;
import org.alnovel.entities.marketplace.QAdCustomField;
import org.alnovel.entities.users.QContactCustomField;
import org.alnovel.entities.users.QContactInfoField;
import org.alnovel.entities.users.QRecordCustomField;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.users.QUserCustomField;
import org.alnovel.entities.utils.QRawFile;
import org.alnovel.model.utils.RawFileNature;

/**
 * QTempFile is a Querydsl query type for TempFile
 */
public class QTempFile extends EntityPathBase<TempFile> {

    private static final long serialVersionUID = 1054876483L;

    /**
     * DIRECT2 is the init pattern for root variables. Paths built from a plain variable name
     * therefore get their associations created in the constructor rather than later by the
     * accessors.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * This shared instance is rooted at the variable "tempFile". A query that needs a second alias
     * of the same entity must build its own through the String constructor.
     */
    public static final QTempFile tempFile = new QTempFile("tempFile");

    /**
     * The parent view is built over this path and shares its metadata. It must stay declared above
     * the fields that read from it: field initializers run in textual order, so a later position
     * would leave it null when they run and throw a NullPointerException.
     */
    public final QRawFile _super = new QRawFile(this);

    protected QAdCustomField adCustomField;

    protected QUser byUser;

    protected QContactCustomField contactCustomField;

    protected QContactInfoField contactInfoField;

    public final StringPath contentType = _super.contentType;

    public final StringPath guestKey = createString("guestKey");

    public final NumberPath<Long> id = _super.id;

    /**
     * Unlike the string and id paths, lastModified is not reused directly; the parent's path is
     * wrapped in a new QDate.
     */
    public final QDate lastModified = new QDate(_super.lastModified);

    public final ext.java.lang.QInteger length = new ext.java.lang.QInteger(_super.length);

    public final StringPath metadata = _super.metadata;

    public final StringPath name = _super.name;

    public final EnumPath<RawFileNature> nature = _super.nature;

    protected QNetwork network;

    protected QRecordCustomField recordCustomField;

    protected QTransactionCustomField transactionCustomField;

    protected QUserCustomField userCustomField;

    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QTempFile(String variable) {
        // A bare variable name makes this a root path, and such a path is given the class-wide
        // INITS.
        this(TempFile.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QTempFile(Path<? extends TempFile> path) {
        // Type and metadata are copied from an existing path. The inits come from PathInits.getFor
        // on that metadata with INITS as the root pattern, so how much is created eagerly depends
        // on where the path sits.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QTempFile(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QTempFile(PathMetadata metadata, PathInits inits) {
        this(TempFile.class, metadata, inits);
    }

    public QTempFile(Class<? extends TempFile> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Each association is created here only if inits marks it, and it receives inits.get for
        // its own name, which carries eager creation one level further down. Otherwise the field
        // stays null until its accessor runs. For example, new QTempFile("t") uses DIRECT2, so
        // adCustomField and the seven other associations exist as soon as the constructor returns.
        this.adCustomField = inits.isInitialized("adCustomField") ? new QAdCustomField(forProperty("adCustomField"), inits.get("adCustomField")) : null;
        this.byUser = inits.isInitialized("byUser") ? new QUser(forProperty("byUser"), inits.get("byUser")) : null;
        this.contactCustomField = inits.isInitialized("contactCustomField") ? new QContactCustomField(forProperty("contactCustomField"), inits.get("contactCustomField")) : null;
        this.contactInfoField = inits.isInitialized("contactInfoField") ? new QContactInfoField(forProperty("contactInfoField"), inits.get("contactInfoField")) : null;
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
        this.recordCustomField = inits.isInitialized("recordCustomField") ? new QRecordCustomField(forProperty("recordCustomField"), inits.get("recordCustomField")) : null;
        this.transactionCustomField = inits.isInitialized("transactionCustomField") ? new QTransactionCustomField(forProperty("transactionCustomField"), inits.get("transactionCustomField")) : null;
        this.userCustomField = inits.isInitialized("userCustomField") ? new QUserCustomField(forProperty("userCustomField"), inits.get("userCustomField")) : null;
    }

    /**
     * Returns the path built by the constructor when there is one. Otherwise it builds one from
     * the property metadata alone and stores it, so later calls return the same object. The seven
     * accessors below follow the same pattern.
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

    public QUserCustomField userCustomField() {
        if (userCustomField == null) {
            userCustomField = new QUserCustomField(forProperty("userCustomField"));
        }
        return userCustomField;
    }

}
