/*
 * Query type for building Querydsl predicates and projections over TransferImportedFile, reached
 * through the shared transferImportedFile instance or a newly named one. Every constructor leads
 * to the full constructor. That constructor registers the path, builds a QImportedFile on the same
 * type and metadata, and copies its paths into the public fields so they read the same as if
 * declared here. Only importType is created on this class itself. The by, channel, csvFile,
 * network and zipFile paths are created on demand by the matching no-argument methods, each of
 * which fills its protected field on first use.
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
import org.alnovel.model.system.imports.ImportType;
import org.alnovel.model.system.imports.ImportedFileStatus;
import org.alnovel.model.system.languages.ListSeparator;

/**
 * QTransferImportedFile is a Querydsl query type for TransferImportedFile
 */
public class QTransferImportedFile extends EntityPathBase<TransferImportedFile> {

    /**
     * Fixed serialization version number, needed because EntityPathBase is serializable.
     */
    private static final long serialVersionUID = 345919870L;

    /**
     * Root init setting. The String constructor uses it as is, and the Path and PathMetadata
     * constructors pass it to PathInits.getFor.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default instance with variable name transferImportedFile. Queries that refer to two transfer
     * imports at once must create another instance with a different name, or both would render as
     * the same alias.
     */
    public static final QTransferImportedFile transferImportedFile = new QTransferImportedFile("transferImportedFile");

    /**
     * Shares this instance's type and metadata, so its expressions render under the same variable.
     * The constructor takes every inherited path from it.
     */
    public final QImportedFile _super;

    /**
     * Null until by() is first called.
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

    /**
     * Made directly on this instance with createEnum rather than taken from _super, giving a
     * separate path object for the importType property.
     */
    public final EnumPath<ImportType> importType = createEnum("importType", ImportType.class);

    //inherited
    public final SetPath<ImportedFileInfo, QImportedFileInfo> infos;

    //inherited
    public final ext.java.lang.QInteger lineCounter;

    //inherited
    public final ListPath<ImportedLine, QImportedLine> lines;

    //inherited
    public final EnumPath<ListSeparator> listSeparator;

    /**
     * Null until network() is first called; no constructor sets it.
     */
    protected QNetwork network;

    //inherited
    public final BooleanPath permanent;

    //inherited
    public final BooleanPath processAutomatically;

    //inherited
    public final QDate processingDate;

    //inherited
    public final ext.java.lang.QInteger skipped;

    /**
     * Assigned from _super like the inherited fields, even though it has no inherited marker.
     */
    public final EnumPath<ImportedFileStatus> status;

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

    protected QImportedStoredFile zipFile;

    public QTransferImportedFile(String variable) {
        // Builds root metadata from the given name and uses the class's own INITS.
        this(TransferImportedFile.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QTransferImportedFile(Path<? extends TransferImportedFile> path) {
        // Takes the type from the given path instead of TransferImportedFile.class, so a path
        // typed to a subtype keeps that type.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QTransferImportedFile(PathMetadata metadata) {
        // Lets PathInits.getFor pick the init setting for this metadata, with INITS as the root
        // value.
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QTransferImportedFile(PathMetadata metadata, PathInits inits) {
        this(TransferImportedFile.class, metadata, inits);
    }

    /**
     * The other constructors all end here. inits is forwarded both to the base class and to
     * _super, so both apply the same rule for nested paths.
     */
    public QTransferImportedFile(Class<? extends TransferImportedFile> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Has to come before the copies below, since they read its fields. Java requires the
        // super(...) call to come first.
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
     * On the first call, creates a QUser path for the by property under this instance and stores
     * it; every later call returns the stored object.
     */
    public QUser by() {
        if (by == null) {
            by = new QUser(forProperty("by"));
        }
        return by;
    }

    /**
     * Same lazy pattern, with a QChannel path under the channel property.
     */
    public QChannel channel() {
        if (channel == null) {
            channel = new QChannel(forProperty("channel"));
        }
        return channel;
    }

    /**
     * csvFile and zipFile both use QImportedStoredFile, but each has its own property name and
     * cache field, so their paths stay separate.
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
     * Builds the zipFile path on first call and returns the stored path afterwards.
     */
    public QImportedStoredFile zipFile() {
        if (zipFile == null) {
            zipFile = new QImportedStoredFile(forProperty("zipFile"));
        }
        return zipFile;
    }

}
