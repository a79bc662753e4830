/*
 * Query type for building Querydsl predicates and projections over TokenImportedFile. A query
 * starts from the shared tokenImportedFile instance or from a new instance with its own variable
 * name. Every constructor leads to the last one, which registers this path, builds a QImportedFile
 * on the same type and metadata, and copies that object's field paths so callers can use them here
 * directly. Only importType is created on this class itself. The by, channel, csvFile, network and
 * zipFile relation paths are built lazily by their accessor methods on first call and then kept in
 * protected fields.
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
 * QTokenImportedFile is a Querydsl query type for TokenImportedFile
 */
public class QTokenImportedFile extends EntityPathBase<TokenImportedFile> {

    /**
     * EntityPathBase is serializable, so the class fixes its own stream version number.
     */
    private static final long serialVersionUID = 1993732294L;

    /**
     * Default init depth. The String constructor passes it directly, and the Path and PathMetadata
     * constructors pass it as the root to PathInits.getFor.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared instance whose variable is named tokenImportedFile. A query that needs this entity
     * twice, as in a self join, needs a second instance made with another variable name so the two
     * aliases differ.
     */
    public static final QTokenImportedFile tokenImportedFile = new QTokenImportedFile("tokenImportedFile");

    /**
     * Built on the same type and metadata as this instance, so its paths render under this
     * instance's variable. Each inherited field below refers to one of its paths.
     */
    public final QImportedFile _super;

    /**
     * Stays null until by() runs for the first time; the constructor never sets it.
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
     * Created on this instance instead of being copied from _super, so it is a separate path
     * object for the importType property under the same variable.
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
     * Copied from _super in the constructor like the fields marked inherited, although it carries
     * no such marker.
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

    public QTokenImportedFile(String variable) {
        // A new root variable, so INITS is passed unchanged.
        this(TokenImportedFile.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QTokenImportedFile(Path<? extends TokenImportedFile> path) {
        // Keeps the runtime type of the given path, which may be a subtype of TokenImportedFile,
        // and reuses its metadata so the new query type stands for the same expression.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QTokenImportedFile(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QTokenImportedFile(PathMetadata metadata, PathInits inits) {
        this(TokenImportedFile.class, metadata, inits);
    }

    /**
     * All other constructors end here. The same inits value goes both to the base class and to
     * _super, so both choose nested paths by the same rule.
     */
    public QTokenImportedFile(Class<? extends TokenImportedFile> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Has to come after super(...), which Java requires first, and before the copies below,
        // because they read _super's fields.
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
     * On the first call, builds a QUser for the by property under this path and stores it. Later
     * calls return that same object.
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

    /**
     * Uses the same QImportedStoredFile type as zipFile() but a different property name and a
     * different cache field, so the two paths never share an object.
     */
    public QImportedStoredFile csvFile() {
        if (csvFile == null) {
            csvFile = new QImportedStoredFile(forProperty("csvFile"));
        }
        return csvFile;
    }

    /**
     * Follows the same lazy pattern, under the network property.
     */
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
