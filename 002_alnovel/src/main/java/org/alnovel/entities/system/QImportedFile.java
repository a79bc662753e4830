/*
 * Querydsl query type for the ImportedFile entity, holding typed paths for an import's counters,
 * status, dates, file name, error text and its line, image and info collections, plus five
 * single-entity references. Most paths are created by field initializers on this instance, while
 * id and version come from a QBaseEntity built over this path. The three-argument constructor,
 * which the others call, creates each reference path up front when the supplied inits mark it
 * initialized and otherwise leaves it null. The matching accessor builds a missing reference on
 * first use and reuses it afterwards.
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

import org.alnovel.entities.QBaseEntity;
import org.alnovel.entities.access.QChannel;
import org.alnovel.entities.users.QUser;
import org.alnovel.model.system.imports.ImportedFileStatus;
import org.alnovel.model.system.languages.ListSeparator;

/**
 * QImportedFile is a Querydsl query type for ImportedFile
 */
public class QImportedFile extends EntityPathBase<ImportedFile> {

    private static final long serialVersionUID = 1872482547L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QImportedFile importedFile = new QImportedFile("importedFile");

    /**
     * Built over this path so base-entity properties share its metadata; it must stay declared
     * above id and version, because field initializers run in textual order and those two read
     * _super.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * Set by the constructor only when inits marks "by" initialized; otherwise null until by()
     * runs.
     */
    protected QUser by;

    protected QChannel channel;

    /**
     * Date properties use the QDate type from ext.java.util, built with forProperty rather than a
     * create* helper.
     */
    public final QDate creationDate = new QDate(forProperty("creationDate"));

    protected QImportedStoredFile csvFile;

    public final StringPath errorMessage = createString("errorMessage");

    public final StringPath fileName = createString("fileName");

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final StringPath ignoredFields = createString("ignoredFields");

    /**
     * Counter properties use ext.java.lang.QInteger, each built from forProperty with its own
     * property name.
     */
    public final ext.java.lang.QInteger imageCounter = new ext.java.lang.QInteger(forProperty("imageCounter"));

    /**
     * images and lines are ListPaths and infos is a SetPath, each with element paths typed by its
     * own Q class and DIRECT2 inits.
     */
    public final ListPath<ImportedImage, QImportedImage> images = this.<ImportedImage, QImportedImage>createList("images", ImportedImage.class, QImportedImage.class, PathInits.DIRECT2);

    public final ext.java.lang.QInteger importErrors = new ext.java.lang.QInteger(forProperty("importErrors"));

    public final ext.java.lang.QInteger importSuccesses = new ext.java.lang.QInteger(forProperty("importSuccesses"));

    public final SetPath<ImportedFileInfo, QImportedFileInfo> infos = this.<ImportedFileInfo, QImportedFileInfo>createSet("infos", ImportedFileInfo.class, QImportedFileInfo.class, PathInits.DIRECT2);

    public final ext.java.lang.QInteger lineCounter = new ext.java.lang.QInteger(forProperty("lineCounter"));

    public final ListPath<ImportedLine, QImportedLine> lines = this.<ImportedLine, QImportedLine>createList("lines", ImportedLine.class, QImportedLine.class, PathInits.DIRECT2);

    public final EnumPath<ListSeparator> listSeparator = createEnum("listSeparator", ListSeparator.class);

    protected QNetwork network;

    public final BooleanPath permanent = createBoolean("permanent");

    public final BooleanPath processAutomatically = createBoolean("processAutomatically");

    public final QDate processingDate = new QDate(forProperty("processingDate"));

    public final ext.java.lang.QInteger skipped = new ext.java.lang.QInteger(forProperty("skipped"));

    public final EnumPath<ImportedFileStatus> status = createEnum("status", ImportedFileStatus.class);

    public final ext.java.lang.QInteger totalImages = new ext.java.lang.QInteger(forProperty("totalImages"));

    public final ext.java.lang.QInteger totalLines = new ext.java.lang.QInteger(forProperty("totalLines"));

    public final ext.java.lang.QInteger validationErrors = new ext.java.lang.QInteger(forProperty("validationErrors"));

    public final ext.java.lang.QInteger validationSuccesses = new ext.java.lang.QInteger(forProperty("validationSuccesses"));

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    protected QImportedStoredFile zipFile;

    /**
     * Root constructor with variable metadata and the default INITS; importedFile above is created
     * this way.
     */
    public QImportedFile(String variable) {
        this(ImportedFile.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Keeps the runtime type and metadata of the given path; inits are derived with
     * PathInits.getFor, with INITS as the root default.
     */
    public QImportedFile(Path<? extends ImportedFile> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QImportedFile(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QImportedFile(PathMetadata metadata, PathInits inits) {
        this(ImportedFile.class, metadata, inits);
    }

    public QImportedFile(Class<? extends ImportedFile> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Each reference is built here, with its nested inits from inits.get(name), only when
        // inits.isInitialized(name) is true; if inits marks only channel, channel gets a QChannel
        // and by, csvFile, network and zipFile stay null.
        this.by = inits.isInitialized("by") ? new QUser(forProperty("by"), inits.get("by")) : null;
        this.channel = inits.isInitialized("channel") ? new QChannel(forProperty("channel"), inits.get("channel")) : null;
        this.csvFile = inits.isInitialized("csvFile") ? new QImportedStoredFile(forProperty("csvFile"), inits.get("csvFile")) : null;
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
        this.zipFile = inits.isInitialized("zipFile") ? new QImportedStoredFile(forProperty("zipFile"), inits.get("zipFile")) : null;
    }

    /**
     * Covers the case where the constructor left the field null by building a QUser from
     * forProperty alone, then caches it for later calls.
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
     * Same fallback for csvFile; zipFile() below uses its own field, so the two stored-file paths
     * never share an object.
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

    public QImportedStoredFile zipFile() {
        if (zipFile == null) {
            zipFile = new QImportedStoredFile(forProperty("zipFile"));
        }
        return zipFile;
    }

}
