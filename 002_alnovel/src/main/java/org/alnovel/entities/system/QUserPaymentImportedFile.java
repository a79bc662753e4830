/*
 * Query type for building Querydsl predicates and projections over UserPaymentImportedFile. Its
 * parent paths come from a QUserSpecificImportedFile built on the same type and metadata, not from
 * QImportedFile directly. All constructors lead to the full constructor. That constructor
 * registers this path, builds the parent object, copies its paths into the public fields, and
 * builds paymentType right away if inits allows it. The by, channel, csvFile, network, user and
 * zipFile relations, and paymentType when not built eagerly, come from their accessor methods,
 * which create each path on first call and keep it.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.util.QDate;

import org.alnovel.entities.access.QChannel;
import org.alnovel.entities.banking.QPaymentTransferType;
import org.alnovel.entities.users.QUser;
import org.alnovel.model.system.imports.ImportedFileStatus;
import org.alnovel.model.system.languages.ListSeparator;

/**
 * QUserPaymentImportedFile is a Querydsl query type for UserPaymentImportedFile
 */
public class QUserPaymentImportedFile extends EntityPathBase<UserPaymentImportedFile> {

    /**
     * Fixed serialization version number for this serializable path type.
     */
    private static final long serialVersionUID = 2056231368L;

    /**
     * Root init setting, given as is by the String constructor and as the root value to
     * PathInits.getFor. It decides whether paymentType is built in the constructor.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared instance named userPaymentImportedFile. A query that needs two of these entities must
     * create another instance with a distinct variable name.
     */
    public static final QUserPaymentImportedFile userPaymentImportedFile = new QUserPaymentImportedFile("userPaymentImportedFile");

    /**
     * A QUserSpecificImportedFile rather than a QImportedFile. It is built on this instance's type
     * and metadata, so its paths render under the same variable, and every inherited field below
     * refers to one of them.
     */
    public final QUserSpecificImportedFile _super;

    /**
     * Null until by() first runs.
     */
    protected QUser by;

    protected QChannel channel;

    //inherited
    public final QDate creationDate;

    protected QImportedStoredFile csvFile;

    //inherited
    public final StringPath errorMessage;

    //inherited
    public final StringPath fileName;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final StringPath ignoredFields;

    //inherited
    public final ext.java.lang.QInteger imageCounter;

    //inherited
    public final ListPath<ImportedImage, QImportedImage> images;

    //inherited
    public final ext.java.lang.QInteger importErrors;

    //inherited
    public final ext.java.lang.QInteger importSuccesses;

    //inherited
    public final SetPath<ImportedFileInfo, QImportedFileInfo> infos;

    //inherited
    public final ext.java.lang.QInteger lineCounter;

    //inherited
    public final ListPath<ImportedLine, QImportedLine> lines;

    //inherited
    public final EnumPath<ListSeparator> listSeparator;

    /**
     * Built only by network() and null before that call.
     */
    protected QNetwork network;

    /**
     * Either set in the constructor, when inits marks paymentType, or null until paymentType()
     * builds it.
     */
    protected QPaymentTransferType paymentType;

    //inherited
    public final BooleanPath permanent;

    //inherited
    public final BooleanPath processAutomatically;

    //inherited
    public final QDate processingDate;

    //inherited
    public final ext.java.lang.QInteger skipped;

    /**
     * Taken from _super in the constructor, even though it has no inherited marker.
     */
    public final EnumPath<ImportedFileStatus> status;

    //inherited
    public final ext.java.lang.QInteger totalImages;

    //inherited
    public final ext.java.lang.QInteger totalLines;

    /**
     * Never set in the constructor. Only user() fills it, on its first call.
     */
    protected QUser user;

    //inherited
    public final ext.java.lang.QInteger validationErrors;

    //inherited
    public final ext.java.lang.QInteger validationSuccesses;

    //inherited
    public final ext.java.lang.QInteger version;

    protected QImportedStoredFile zipFile;

    public QUserPaymentImportedFile(String variable) {
        // Creates root metadata from the given name, with the class's INITS.
        this(UserPaymentImportedFile.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserPaymentImportedFile(Path<? extends UserPaymentImportedFile> path) {
        // Keeps the given path's runtime type and metadata, so the new query type addresses the
        // same expression.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserPaymentImportedFile(PathMetadata metadata) {
        // PathInits.getFor chooses the init setting for this metadata, with INITS as the root
        // value.
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserPaymentImportedFile(PathMetadata metadata, PathInits inits) {
        this(UserPaymentImportedFile.class, metadata, inits);
    }

    /**
     * The other constructors all end here. inits is passed on to the base class and to _super, and
     * it decides whether paymentType is built eagerly.
     */
    public QUserPaymentImportedFile(Class<? extends UserPaymentImportedFile> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must run before the assignments below, because each one reads a field of _super.
        this._super = new QUserSpecificImportedFile(type, metadata, inits);
        this.creationDate = _super.creationDate;
        this.errorMessage = _super.errorMessage;
        this.fileName = _super.fileName;
        this.id = _super.id;
        this.ignoredFields = _super.ignoredFields;
        this.imageCounter = _super.imageCounter;
        this.images = _super.images;
        this.importErrors = _super.importErrors;
        this.importSuccesses = _super.importSuccesses;
        this.infos = _super.infos;
        this.lineCounter = _super.lineCounter;
        this.lines = _super.lines;
        this.listSeparator = _super.listSeparator;
        // When inits marks paymentType, this builds the path with the nested inits from
        // inits.get("paymentType"), so its own sub-paths follow the same rule. Otherwise the field
        // stays null and paymentType() builds it later through the one-argument constructor.
        this.paymentType = inits.isInitialized("paymentType") ? new QPaymentTransferType(forProperty("paymentType"), inits.get("paymentType")) : null;
        this.permanent = _super.permanent;
        this.processAutomatically = _super.processAutomatically;
        this.processingDate = _super.processingDate;
        this.skipped = _super.skipped;
        this.status = _super.status;
        this.totalImages = _super.totalImages;
        this.totalLines = _super.totalLines;
        this.validationErrors = _super.validationErrors;
        this.validationSuccesses = _super.validationSuccesses;
        this.version = _super.version;
    }

    /**
     * First call builds a QUser path for the by property and stores it; later calls return the
     * stored path.
     */
    public QUser by() {
        if (by == null) {
            by = new QUser(forProperty("by"));
        }
        return by;
    }

    /**
     * Lazy QChannel path for the channel property, built once.
     */
    public QChannel channel() {
        if (channel == null) {
            channel = new QChannel(forProperty("channel"));
        }
        return channel;
    }

    /**
     * csvFile and zipFile both use QImportedStoredFile, but each has its own property name and
     * cache field.
     */
    public QImportedStoredFile csvFile() {
        if (csvFile == null) {
            csvFile = new QImportedStoredFile(forProperty("csvFile"));
        }
        return csvFile;
    }

    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * Returns the path from the constructor when one was built there. Otherwise this builds the
     * path on first call and keeps it.
     */
    public QPaymentTransferType paymentType() {
        if (paymentType == null) {
            paymentType = new QPaymentTransferType(forProperty("paymentType"));
        }
        return paymentType;
    }

    /**
     * Shares QUser as its type with by(), but uses the user property and its own cache field, so
     * the two paths are separate and may point to different users.
     */
    public QUser user() {
        if (user == null) {
            user = new QUser(forProperty("user"));
        }
        return user;
    }

    /**
     * Lazy zipFile path, created on the first call and reused after that.
     */
    public QImportedStoredFile zipFile() {
        if (zipFile == null) {
            zipFile = new QImportedStoredFile(forProperty("zipFile"));
        }
        return zipFile;
    }

}
