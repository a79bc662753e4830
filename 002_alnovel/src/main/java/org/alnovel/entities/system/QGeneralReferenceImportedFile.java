/*
 * Querydsl query type for GeneralReferenceImportedFile, an imported-file entity whose only path of
 * its own is importType. The three-argument constructor, where all others end, builds a
 * QImportedFile over the same type, metadata and inits and copies that parent's scalar and
 * collection paths, so counters, status, dates and the line, image and info collections are the
 * parent's path objects. The five single-entity references are not copied: this class keeps its
 * own fields for them, which the constructor leaves null. Each is created on the first call to its
 * accessor and cached.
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
 * QGeneralReferenceImportedFile is a Querydsl query type for GeneralReferenceImportedFile
 */
public class QGeneralReferenceImportedFile extends EntityPathBase<GeneralReferenceImportedFile> {

    private static final long serialVersionUID = -173789738L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QGeneralReferenceImportedFile generalReferenceImportedFile = new QGeneralReferenceImportedFile("generalReferenceImportedFile");

    /**
     * Parent query type; its own constructor may build reference paths according to inits, but
     * those objects are never shared with this class's reference fields.
     */
    public final QImportedFile _super;

    /**
     * Distinct from _super's field of the same name; only by() sets it, so it is null until that
     * method runs.
     */
    protected QUser by;

    protected QChannel channel;

    // inherited
    public final QDate creationDate;

    /**
     * csvFile and zipFile are both QImportedStoredFile paths, told apart only by their property
     * names.
     */
    protected QImportedStoredFile csvFile;

    // inherited
    public final StringPath errorMessage;

    // inherited
    public final StringPath fileName;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final StringPath ignoredFields;

    // inherited
    public final ext.java.lang.QInteger imageCounter;

    // inherited
    public final ListPath<ImportedImage, QImportedImage> images;

    // inherited
    public final ext.java.lang.QInteger importErrors;

    // inherited
    public final ext.java.lang.QInteger importSuccesses;

    /**
     * The one path created on this instance instead of being taken from _super.
     */
    public final EnumPath<ImportType> importType = createEnum("importType", ImportType.class);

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

    //inherited
    public final EnumPath<ImportedFileStatus> status;

    // inherited
    public final ext.java.lang.QInteger totalImages;

    // inherited
    public final ext.java.lang.QInteger totalLines;

    // inherited
    public final ext.java.lang.QInteger validationErrors;

    // inherited
    public final ext.java.lang.QInteger validationSuccesses;

    //inherited
    public final ext.java.lang.QInteger version;

    protected QImportedStoredFile zipFile;

    /**
     * Root constructor: variable metadata plus the default INITS, as used for
     * generalReferenceImportedFile.
     */
    public QGeneralReferenceImportedFile(String variable) {
        this(GeneralReferenceImportedFile.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Keeps the given path's runtime type and metadata; inits are derived with PathInits.getFor,
     * with INITS as the root default.
     */
    public QGeneralReferenceImportedFile(Path<? extends GeneralReferenceImportedFile> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QGeneralReferenceImportedFile(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QGeneralReferenceImportedFile(PathMetadata metadata, PathInits inits) {
        this(GeneralReferenceImportedFile.class, metadata, inits);
    }

    public QGeneralReferenceImportedFile(Class<? extends GeneralReferenceImportedFile> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built first because every assignment below reads from it; this constructor does not
        // consult inits for by, channel, csvFile, network or zipFile.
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
     * Creates the QUser path for property "by" on first use and caches it; from the root instance
     * it renders as generalReferenceImportedFile.by.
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
     * Creates the csvFile path on first use; calling csvFile() and then zipFile() yields two
     * different QImportedStoredFile objects, since each has its own cached field.
     */
    public QImportedStoredFile csvFile() {
        if (csvFile == null) {
            csvFile = new QImportedStoredFile(forProperty("csvFile"));
        }
        return csvFile;
    }

    /**
     * Same lazy pattern as the other accessors; repeated calls return the QNetwork built on the
     * first call.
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
