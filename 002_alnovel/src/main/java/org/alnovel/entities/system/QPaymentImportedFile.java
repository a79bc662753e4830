/*
 * Gives Querydsl typed paths for the payment imported file entity. The four shorter constructors
 * all reach the five-argument one. That constructor builds the parent imported-file query type
 * over the same metadata and copies its paths into the inherited fields, so filters on counters,
 * status, dates and lines use shared path objects. The sendNotifications flag is declared by this
 * type itself. Five association paths (by, channel, csvFile, network, zipFile) stay null until
 * their accessors first run; each accessor then caches its path on this instance.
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
import org.alnovel.entities.users.QUser;
import org.alnovel.model.system.imports.ImportedFileStatus;
import org.alnovel.model.system.languages.ListSeparator;

/**
 * QPaymentImportedFile is a Querydsl query type for PaymentImportedFile
 */
@SuppressWarnings("all")
public class QPaymentImportedFile extends EntityPathBase<PaymentImportedFile> {

    private static final long serialVersionUID = 1071484435L;

    /**
     * Default init settings. They pass only to the parent query type; the association paths
     * declared here ignore them and are built lazily.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared default instance; its variable name becomes the alias in queries. Use a new,
     * differently named instance for a second reference to the same entity.
     */
    public static final QPaymentImportedFile paymentImportedFile = new QPaymentImportedFile("paymentImportedFile");

    /**
     * Parent query type built over this path's metadata. Each inherited field below points at one
     * of its paths.
     */
    public final QImportedFile _super;

    /**
     * Null until by() first runs. Read it through the accessor, not the field, or callers may see
     * null.
     */
    protected QUser by;

    protected QChannel channel;

    // inherited
    public final QDate creationDate;

    /**
     * Lazily created by csvFile(). It has the same query type as zipFile but is bound to a
     * different property name.
     */
    protected QImportedStoredFile csvFile;

    // inherited
    public final StringPath errorMessage;

    // inherited
    public final StringPath fileName;

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final StringPath ignoredFields;

    // inherited
    public final ext.java.lang.QInteger imageCounter;

    // inherited
    public final ListPath<ImportedImage, QImportedImage> images;

    // inherited
    public final ext.java.lang.QInteger importErrors;

    // inherited
    public final ext.java.lang.QInteger importSuccesses;

    // inherited
    public final SetPath<ImportedFileInfo, QImportedFileInfo> infos;

    // inherited
    public final ext.java.lang.QInteger lineCounter;

    // inherited
    public final ListPath<ImportedLine, QImportedLine> lines;

    // inherited
    public final EnumPath<ListSeparator> listSeparator;

    protected QNetwork network;

    // inherited
    public final BooleanPath permanent;

    // inherited
    public final BooleanPath processAutomatically;

    // inherited
    public final QDate processingDate;

    /**
     * Declared by this type rather than the parent, and initialized after the superclass
     * constructor and before the constructor body.
     */
    public final BooleanPath sendNotifications = createBoolean("sendNotifications");

    // inherited
    public final ext.java.lang.QInteger skipped;

    // inherited
    public final EnumPath<ImportedFileStatus> status;

    // inherited
    public final ext.java.lang.QInteger totalImages;

    // inherited
    public final ext.java.lang.QInteger totalLines;

    // inherited
    public final ext.java.lang.QInteger validationErrors;

    // inherited
    public final ext.java.lang.QInteger validationSuccesses;

    // inherited
    public final ext.java.lang.QInteger version;

    protected QImportedStoredFile zipFile;

    public QPaymentImportedFile(String variable) {
        this(PaymentImportedFile.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Takes type and metadata from an existing path. INITS applies when that metadata is a root;
     * otherwise PathInits.getFor decides.
     */
    public QPaymentImportedFile(Path<? extends PaymentImportedFile> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QPaymentImportedFile(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QPaymentImportedFile(PathMetadata metadata, PathInits inits) {
        this(PaymentImportedFile.class, metadata, inits);
    }

    /**
     * The superclass must build this path before the parent query type and field initializers can
     * use it. All final inherited fields must be assigned here for the class to compile.
     */
    public QPaymentImportedFile(Class<? extends PaymentImportedFile> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QImportedFile(type, metadata, inits);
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
     * On the first call, creates the by path as a child of this path, for example
     * paymentImportedFile.by for the default instance. Later calls return the cached object.
     */
    public QUser by() {
        // A null field means the path was not built yet; nothing in the constructor fills it.
        if (by == null) {
            by = new QUser(forProperty("by"));
        }
        return by;
    }

    /**
     * Same lazy creation and caching, for the channel association.
     */
    public QChannel channel() {
        if (channel == null) {
            channel = new QChannel(forProperty("channel"));
        }
        return channel;
    }

    /**
     * Builds the csvFile child path once. It is distinct from zipFile because forProperty is given
     * a different name.
     */
    public QImportedStoredFile csvFile() {
        if (csvFile == null) {
            csvFile = new QImportedStoredFile(forProperty("csvFile"));
        }
        return csvFile;
    }

    /**
     * Lazily creates and caches the network path.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * Lazily creates and caches the zipFile path, as csvFile() does for its own property.
     */
    public QImportedStoredFile zipFile() {
        if (zipFile == null) {
            zipFile = new QImportedStoredFile(forProperty("zipFile"));
        }
        return zipFile;
    }

}
