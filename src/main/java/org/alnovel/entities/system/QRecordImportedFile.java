/*
 * Describes the RecordImportedFile entity to Querydsl as typed paths. The main constructor builds
 * a QImportedFile on the same type, metadata and inits and copies its many paths, such as the line
 * counters, dates and status, into fields here. The one exception is type, which this class
 * creates itself, using inits. The by, channel and network paths are made only when their
 * accessors are first called. All public constructors end in the three-argument one, so both the
 * copy step and the type decision always run.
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

import org.alnovel.entities.access.QChannel;
import org.alnovel.entities.users.QUser;

/**
 * QRecordImportedFile is a Querydsl query type for RecordImportedFile
 */
public class QRecordImportedFile extends EntityPathBase<RecordImportedFile> {

    private static final long serialVersionUID = -1975036508;

    /**
     * DIRECT2 controls which child paths the constructor builds eagerly; here it can affect only
     * the type path.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default shared instance, rooted at a variable with this name.
     */
    public static final QRecordImportedFile recordImportedFile = new QRecordImportedFile("recordImportedFile");

    /**
     * Parent query view on the same path, and the source of every inherited field below.
     */
    public final QImportedFile _super;

    // inherited
    public final ext.java.util.QDate creationDate;

    public final StringPath description;

    // inherited
    public final StringPath errorMessage;

    //inherited
    public final ListPath<ImportedField, QImportedField> fields;

    //inherited
    public final StringPath fileName;

    //inherited
    public final NumberPath<Long> id;

    // inherited
    public final StringPath ignoredFields;

    //inherited
    public final ListPath<ImportedImage, QImportedImage> images;

    // inherited
    public final ListPath<ImportedLine, QImportedLine> lines;

    //inherited
    public final ext.java.lang.QInteger linesImported;

    //inherited
    public final ext.java.lang.QInteger linesImportError;

    //inherited
    public final ext.java.lang.QInteger linesReady;

    //inherited
    public final ext.java.lang.QInteger linesSkipped;

    //inherited
    public final ext.java.lang.QInteger linesValidationError;

    // inherited
    public final EnumPath<org.alnovel.model.system.languages.ListSeparator> listSeparator;

    //inherited
    public final BooleanPath permanent;

    //inherited
    public final BooleanPath processAutomatically;

    //inherited
    public final ext.java.util.QDate processingDate;

    // inherited
    public final EnumPath<org.alnovel.model.system.imports.ImportedFileStatus> status;

    //inherited
    public final SetPath<org.alnovel.entities.system.ImportedStoredFile, org.alnovel.entities.system.QImportedStoredFile> storedFiles;

    //inherited
    public final ext.java.lang.QInteger version;

    public QRecordImportedFile(String variable) {
        this(RecordImportedFile.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QRecordImportedFile(Path<? extends RecordImportedFile> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QRecordImportedFile(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QRecordImportedFile(PathMetadata metadata, PathInits inits) {
        this(RecordImportedFile.class, metadata, inits);
    }

    public QRecordImportedFile(Class<? extends RecordImportedFile> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built before the copies, since each of the following assignments except type reads from
        // it.
        this._super = new QImportedFile(type, metadata, inits);
        this.creationDate = _super.creationDate;
        this.description = _super.description;
        this.errorMessage = _super.errorMessage;
        this.fields = _super.fields;
        this.fileName = _super.fileName;
        this.id = _super.id;
        this.ignoredFields = _super.ignoredFields;
        this.images = _super.images;
        this.lines = _super.lines;
        this.linesImported = _super.linesImported;
        this.linesImportError = _super.linesImportError;
        this.linesReady = _super.linesReady;
        this.linesSkipped = _super.linesSkipped;
        this.linesValidationError = _super.linesValidationError;
        this.listSeparator = _super.listSeparator;
        this.permanent = _super.permanent;
        this.processAutomatically = _super.processAutomatically;
        this.processingDate = _super.processingDate;
        this.status = _super.status;
        this.storedFiles = _super.storedFiles;
        // The only child path the constructor may build. When the inits mark type, it is created
        // with the nested inits from inits.get("type"); otherwise the field stays null until
        // type() runs.
        this.type = inits.isInitialized("type") ? new org.alnovel.entities.users.QRecordType(forProperty("type"), inits.get("type")) : null;
        this.version = _super.version;
    }

    /**
     * Never set by the constructor, so it starts as null.
     */
    protected QUser by;

    public QUser by() {
        // Builds the by path on first call from this path's metadata; later calls return it.
        if (by == null) {
            by = new QUser(forProperty("by"));
        }
        return by;
    }

    /**
     * Null until channel() is called, and then kept.
     */
    protected QChannel channel;

    /**
     * Creates the channel child path lazily and caches it.
     */
    public QChannel channel() {
        if (channel == null) {
            channel = new QChannel(forProperty("channel"));
        }
        return channel;
    }

    /**
     * Filled only by network().
     */
    protected QNetwork network;

    /**
     * Returns the cached network path, creating it the first time.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * Has no initializer, so a value set in the constructor survives field initialization.
     */
    protected org.alnovel.entities.users.QRecordType type;

    /**
     * Returns the path built in the constructor if the inits asked for it; otherwise it creates
     * one on the first call, without nested inits.
     */
    public org.alnovel.entities.users.QRecordType type() {
        if (type == null) {
            type = new org.alnovel.entities.users.QRecordType(forProperty("type"));
        }
        return type;
    }

}
