/*
 * Describes the query paths of an imported ad file so Querydsl queries can refer to its properties
 * with type checks. Most fields are copied from an inner QImportedFile built with the same type,
 * metadata and inits, so each inherited path is the very object that _super holds. References to
 * other entities are built in one of two ways. The currency path is built eagerly when the inits
 * ask for it. Every reference, currency included, can also be built lazily by its accessor method,
 * which caches the path on the first call.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.PathInits;

/**
 * QAdImportedFile is a Querydsl query type for AdImportedFile
 */
public class QAdImportedFile extends com.querydsl.core.types.dsl.EntityPathBase<AdImportedFile> {

    /**
     * Querydsl paths are serializable, and a fixed id keeps serialized instances readable after
     * the class is rebuilt.
     */
    private static final long serialVersionUID = 738249718L;

    /**
     * This is the init depth used when a caller passes none. With DIRECT2, direct references count
     * as initialized at the root, so the shared instance below gets its currency path while it is
     * being constructed.
     */
    private static final com.querydsl.core.types.dsl.PathInits INITS = com.querydsl.core.types.dsl.PathInits.DIRECT2;

    /**
     * This shared root path uses the variable name "adImportedFile" as its alias in queries. A
     * query that needs this entity twice, as in a self-join, must build a second instance with
     * another name.
     */
    public static final QAdImportedFile adImportedFile = new QAdImportedFile("adImportedFile");

    /**
     * This is a parent-type view over the same metadata. The constructor copies its paths, so a
     * condition on _super.fileName and one on fileName address the same property.
     */
    public final QImportedFile _super;

    /**
     * The constructor leaves this field null, and only by() fills it. Read it through that method,
     * because the field stays null until the first call.
     */
    protected org.alnovel.entities.users.QUser by;

    protected org.alnovel.entities.access.QChannel channel;

    public final ext.java.util.QDate creationDate;

    /**
     * The constructor never sets this field, so it stays null until csvFile() is called.
     */
    protected QImportedStoredFile csvFile;

    /**
     * Unlike the other references, this one is set in the constructor when the inits mark currency
     * as initialized. Otherwise it stays null until currency() creates it.
     */
    protected org.alnovel.entities.banking.QCurrency currency;

    public final com.querydsl.core.types.dsl.StringPath errorMessage;

    public final com.querydsl.core.types.dsl.StringPath fileName;

    //inherited
    public final com.querydsl.core.types.dsl.NumberPath<Long> id;

    public final com.querydsl.core.types.dsl.StringPath ignoredFields;

    //inherited
    public final ext.java.lang.QInteger imageCounter;

    //inherited
    public final com.querydsl.core.types.dsl.ListPath<ImportedImage, QImportedImage> images;

    //inherited
    public final ext.java.lang.QInteger importErrors;

    //inherited
    public final ext.java.lang.QInteger importSuccesses;

    //inherited
    public final com.querydsl.core.types.dsl.SetPath<ImportedFileInfo, QImportedFileInfo> infos;

    //inherited
    public final ext.java.lang.QInteger lineCounter;

    //inherited
    public final com.querydsl.core.types.dsl.ListPath<ImportedLine, QImportedLine> lines;

    //inherited
    public final com.querydsl.core.types.dsl.EnumPath<org.alnovel.model.system.languages.ListSeparator> listSeparator;

    protected QNetwork network;

    //inherited
    public final com.querydsl.core.types.dsl.BooleanPath permanent;

    //inherited
    public final com.querydsl.core.types.dsl.BooleanPath processAutomatically;

    //inherited
    public final ext.java.util.QDate processingDate;

    //inherited
    public final ext.java.lang.QInteger skipped;

    //inherited
    public final com.querydsl.core.types.dsl.EnumPath<org.alnovel.model.system.imports.ImportedFileStatus> status;

    //inherited
    public final ext.java.lang.QInteger totalImages;

    //inherited
    public final ext.java.lang.QInteger totalLines;

    //inherited
    public final ext.java.lang.QInteger validationErrors;

    //inherited
    public final ext.java.lang.QInteger validationSuccesses;

    //inherited
    public final ext.java.lang.QInteger version;

    /**
     * This field is filled only by zipFile(). It is a separate property from csvFile even though
     * both use the same path type.
     */
    protected QImportedStoredFile zipFile;

    /**
     * Builds a root path from a variable name. forVariable makes that name the query alias, and
     * INITS decides which references are built right away.
     */
    public QAdImportedFile(String variable) {
        this(AdImportedFile.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Reuses the runtime type and metadata of an existing path to the same entity. The init depth
     * comes from PathInits.getFor, with INITS as the default.
     */
    public QAdImportedFile(com.querydsl.core.types.Path<? extends AdImportedFile> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAdImportedFile(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAdImportedFile(PathMetadata metadata, PathInits inits) {
        this(AdImportedFile.class, metadata, inits);
    }

    /**
     * Every other constructor ends here. _super is given the same type, metadata and inits, so
     * both views resolve to the same path in a query, and the fields below alias its members.
     */
    public QAdImportedFile(Class<? extends AdImportedFile> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QImportedFile(type, metadata, inits);
        this.creationDate = _super.creationDate;
        // With DIRECT2 at the root, isInitialized returns true, and the nested path receives
        // inits.get("currency") as its own depth. When nothing is marked, the field stays null
        // until currency() is called.
        this.currency = inits.isInitialized("currency") ? new org.alnovel.entities.banking.QCurrency(forProperty("currency"), inits.get("currency")) : null;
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
     * On the first call this builds the user path under the property "by" and caches it, so later
     * calls return the same object. channel, csvFile, network and zipFile follow the same pattern.
     */
    public org.alnovel.entities.users.QUser by() {
        if (by == null) {
            by = new org.alnovel.entities.users.QUser(forProperty("by"));
        }
        return by;
    }

    public org.alnovel.entities.access.QChannel channel() {
        if (channel == null) {
            channel = new org.alnovel.entities.access.QChannel(forProperty("channel"));
        }
        return channel;
    }

    /**
     * Caches its own QImportedStoredFile under "csvFile", independent of the zipFile path of the
     * same type.
     */
    public QImportedStoredFile csvFile() {
        if (csvFile == null) {
            csvFile = new QImportedStoredFile(forProperty("csvFile"));
        }
        return csvFile;
    }

    /**
     * Returns the eager path when the constructor built one. Otherwise it builds the path here
     * from the property path alone and keeps it for later calls.
     */
    public org.alnovel.entities.banking.QCurrency currency() {
        if (currency == null) {
            currency = new org.alnovel.entities.banking.QCurrency(forProperty("currency"));
        }
        return currency;
    }

    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    public QImportedStoredFile zipFile() {
        if (zipFile == null) {
            zipFile = new QImportedStoredFile(forProperty("zipFile"));
        }
        return zipFile;
    }

}
