/*
 * Gives Querydsl typed paths for the record imported file entity. Every constructor reaches the
 * five-argument one. That constructor builds the parent imported-file query type over the same
 * metadata and copies its paths into the inherited fields, so both objects share those path
 * instances. The type association is either built in the constructor, when the init settings ask
 * for it, or later by its accessor. The by, channel, csvFile, network and zipFile paths are always
 * left for their accessors to create and cache.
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
import org.alnovel.entities.users.QRecordType;
import org.alnovel.entities.users.QUser;
import org.alnovel.model.system.imports.ImportedFileStatus;
import org.alnovel.model.system.languages.ListSeparator;

/**
 * QRecordImportedFile is a Querydsl query type for RecordImportedFile
 */
@SuppressWarnings("all")
public class QRecordImportedFile extends EntityPathBase<RecordImportedFile> {

    private static final long serialVersionUID = -1975036508L;

    /**
     * Default init settings. Here they decide whether the type path is built eagerly, and they are
     * also handed to the parent query type.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared default instance whose variable name is the query alias. Make a second, differently
     * named instance to use the entity twice in one query.
     */
    public static final QRecordImportedFile recordImportedFile = new QRecordImportedFile("recordImportedFile");

    /**
     * Parent query type over this path's metadata. The inherited fields reuse its paths.
     */
    public final QImportedFile _super;

    /**
     * Null until by() runs; read it through the accessor.
     */
    protected QUser by;

    protected QChannel channel;

    // inherited
    public final QDate creationDate;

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

    // inherited
    public final ext.java.lang.QInteger skipped;

    // inherited
    public final EnumPath<ImportedFileStatus> status;

    // inherited
    public final ext.java.lang.QInteger totalImages;

    // inherited
    public final ext.java.lang.QInteger totalLines;

    /**
     * Either set by the constructor, with nested init settings, or null until type() builds it
     * without them.
     */
    protected QRecordType type;

    // inherited
    public final ext.java.lang.QInteger validationErrors;

    // inherited
    public final ext.java.lang.QInteger validationSuccesses;

    // inherited
    public final ext.java.lang.QInteger version;

    protected QImportedStoredFile zipFile;

    public QRecordImportedFile(String variable) {
        this(RecordImportedFile.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Wraps an existing path. INITS is used for a root; for nested metadata PathInits.getFor
     * chooses the settings.
     */
    public QRecordImportedFile(Path<? extends RecordImportedFile> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QRecordImportedFile(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QRecordImportedFile(PathMetadata metadata, PathInits inits) {
        this(RecordImportedFile.class, metadata, inits);
    }

    /**
     * The superclass must build this path first; the parent query type and the type path are both
     * created from it. Each final inherited field must be assigned here for the class to compile.
     */
    public QRecordImportedFile(Class<? extends RecordImportedFile> type, PathMetadata metadata, PathInits inits) {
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
        // If the init settings mark type, its path is created now and given the nested settings
        // from inits.get("type"), so its own associations can also be built eagerly. Otherwise the
        // field stays null for type() to fill.
        this.type = inits.isInitialized("type") ? new QRecordType(forProperty("type"), inits.get("type")) : null;
        this.validationErrors = _super.validationErrors;
        this.validationSuccesses = _super.validationSuccesses;
        this.version = _super.version;
    }

    /**
     * On the first call, creates the by path as a child of this path, for example
     * recordImportedFile.by for the default instance. Later calls reuse it.
     */
    public QUser by() {
        // A null field means the path does not exist yet; the constructor never builds this
        // association.
        if (by == null) {
            by = new QUser(forProperty("by"));
        }
        return by;
    }

    /**
     * Same lazy creation and caching, for channel.
     */
    public QChannel channel() {
        if (channel == null) {
            channel = new QChannel(forProperty("channel"));
        }
        return channel;
    }

    /**
     * Builds the csvFile path once. It is kept apart from zipFile by its property name.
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
     * Returns the path built by the constructor when the init settings requested it. Otherwise it
     * creates one on the first call without nested settings and caches it.
     */
    public QRecordType type() {
        if (type == null) {
            type = new QRecordType(forProperty("type"));
        }
        return type;
    }

    /**
     * Lazily creates and caches the zipFile path.
     */
    public QImportedStoredFile zipFile() {
        if (zipFile == null) {
            zipFile = new QImportedStoredFile(forProperty("zipFile"));
        }
        return zipFile;
    }

}
