/*
 * Describes the queryable properties of a user-specific imported file as Querydsl paths, so
 * queries use typed fields instead of attribute-name strings. Scalar and collection paths are
 * taken from a QImportedFile built over the same metadata and kept in _super, so a path read from
 * either object is the same instance. Association paths to users, channel, network and stored
 * files are created on first access and then cached. The exception is user, which the constructor
 * builds at once when the inits enable it. Queries start from the shared userSpecificImportedFile
 * root or from a new instance with its own variable name.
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
 * QUserSpecificImportedFile is a Querydsl query type for UserSpecificImportedFile
 */
public class QUserSpecificImportedFile extends EntityPathBase<UserSpecificImportedFile> {

    private static final long serialVersionUID = 105462576L;

    /**
     * Default initialization depth. The String constructor passes it directly, and the Path and
     * PathMetadata constructors use it as the base for PathInits.getFor, which decides whether
     * user is built eagerly.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root bound to the variable name "userSpecificImportedFile", so fileName taken from it
     * renders as userSpecificImportedFile.fileName in a query.
     */
    public static final QUserSpecificImportedFile userSpecificImportedFile = new QUserSpecificImportedFile("userSpecificImportedFile");

    /**
     * Parent-type view over the same metadata; the public paths below are copied from it, and it
     * can be used where a QImportedFile is expected.
     */
    public final QImportedFile _super;

    //inherited
    protected QUser by;

    //inherited
    protected QChannel channel;

    //inherited
    public final QDate creationDate;

    //inherited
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

    //inherited
    protected QNetwork network;

    //inherited
    public final BooleanPath permanent;

    //inherited
    public final BooleanPath processAutomatically;

    //inherited
    public final QDate processingDate;

    //inherited
    public final ext.java.lang.QInteger skipped;

    //inherited
    public final EnumPath<ImportedFileStatus> status;

    //inherited
    public final ext.java.lang.QInteger totalImages;

    //inherited
    public final ext.java.lang.QInteger totalLines;

    //inherited
    protected QUser user;

    //inherited
    public final ext.java.lang.QInteger validationErrors;

    //inherited
    public final ext.java.lang.QInteger validationSuccesses;

    //inherited
    public final ext.java.lang.QInteger version;

    //inherited
    protected QImportedStoredFile zipFile;

    /**
     * Creates a root with its own variable name, for example a second alias when the same entity
     * appears twice in one query.
     */
    public QUserSpecificImportedFile(String variable) {
        this(UserSpecificImportedFile.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Wraps an existing path, keeping its runtime type and metadata and deriving the inits for
     * that position from INITS.
     */
    public QUserSpecificImportedFile(Path<? extends UserSpecificImportedFile> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserSpecificImportedFile(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserSpecificImportedFile(PathMetadata metadata, PathInits inits) {
        this(UserSpecificImportedFile.class, metadata, inits);
    }

    /**
     * All other constructors end here; super must run first because forProperty, used for user,
     * resolves against this path's metadata.
     */
    public QUserSpecificImportedFile(Class<? extends UserSpecificImportedFile> type, PathMetadata metadata, PathInits inits) {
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
        // Built eagerly only when the inits mark user as initialized; otherwise it stays null
        // until user() creates it.
        this.user = inits.isInitialized("user") ? new QUser(forProperty("user"), inits.get("user")) : null;
        this.validationErrors = _super.validationErrors;
        this.validationSuccesses = _super.validationSuccesses;
        this.version = _super.version;
    }

    /**
     * Creates the path for the by association on the first call and returns the cached instance on
     * later calls, so repeated calls yield the same path object.
     */
    public QUser by() {
        if (by == null) {
            by = new QUser(forProperty("by"));
        }
        return by;
    }

    public QChannel channel() {
        if (channel == null) {
            channel = new QChannel(forProperty("channel"));
        }
        return channel;
    }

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
     * Unlike the other accessors, this one usually returns the instance the constructor built; it
     * only creates one when the inits left user null.
     */
    public QUser user() {
        if (user == null) {
            user = new QUser(forProperty("user"));
        }
        return user;
    }

    public QImportedStoredFile zipFile() {
        if (zipFile == null) {
            zipFile = new QImportedStoredFile(forProperty("zipFile"));
        }
        return zipFile;
    }

}
