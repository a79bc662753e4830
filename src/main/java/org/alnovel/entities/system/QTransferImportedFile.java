/*
 * Builds type-safe Querydsl query expressions for TransferImportedFile entities. Most properties,
 * such as fileName, status and the line counters, come from a QImportedFile built on the same
 * metadata, so either view yields identical path objects. The importType enum is declared here
 * directly. The by, channel and network associations are created lazily by their accessors.
 * Queries normally begin from the static transferImportedFile root or from a constructor given
 * another variable name.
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

public class QTransferImportedFile extends EntityPathBase<TransferImportedFile> {

    private static final long serialVersionUID = 345919870L;

    /**
     * Default initialization rules. The String constructor uses them as they are; the Path and
     * PathMetadata constructors first combine them with the metadata through PathInits.getFor.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root alias named "transferImportedFile". A separate alias, for example in a
     * self-join, needs its own instance.
     */
    public static final QTransferImportedFile transferImportedFile = new QTransferImportedFile("transferImportedFile");

    /**
     * Parent view over the same type, metadata and inits. Every inherited field is copied from it,
     * so it has to exist before those assignments run.
     */
    public final org.alnovel.entities.system.QImportedFile _super;

    //inherited
    public final QDate creationDate;

    //inherited
    public final StringPath description;

    //inherited
    public final StringPath errorMessage;

    //inherited
    public final ListPath<org.alnovel.entities.system.ImportedField, org.alnovel.entities.system.QImportedField> fields;

    //inherited
    public final StringPath fileName;

    // inherited
    public final NumberPath<Long> id;

    //inherited
    public final StringPath ignoredFields;

    // inherited
    public final ListPath<org.alnovel.entities.system.ImportedImage, org.alnovel.entities.system.QImportedImage> images;

    /**
     * Declared on this class rather than copied from _super. A filter such as
     * importType.eq(someType) therefore compiles against this path's own property.
     */
    public final EnumPath<ImportType> importType = createEnum("importType", ImportType.class);

    //inherited
    public final ListPath<org.alnovel.entities.system.ImportedLine, org.alnovel.entities.system.QImportedLine> lines;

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

    //inherited
    public final EnumPath<org.alnovel.model.system.languages.ListSeparator> listSeparator;

    /**
     * Null until network() is called; no constructor fills it in.
     */
    protected org.alnovel.entities.system.QNetwork network;

    // inherited
    public final BooleanPath permanent;

    //inherited
    public final BooleanPath processAutomatically;

    // inherited
    public final QDate processingDate;

    //inherited
    public final EnumPath<org.alnovel.model.system.imports.ImportedFileStatus> status;

    // inherited
    public final SetPath<org.alnovel.entities.system.ImportedStoredFile, org.alnovel.entities.system.QImportedStoredFile> storedFiles;

    // inherited
    public final ext.java.lang.QInteger version;

    /**
     * Null until by() is called; the accessor creates it from the "by" property.
     */
    protected QUser by;

    /**
     * Null until channel() is called. Reading the field directly before that yields null.
     */
    protected QChannel channel;

    /**
     * Creates a root alias under the given variable name with INITS unchanged.
     */
    public QTransferImportedFile(String variable) {
        this(TransferImportedFile.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Copies type and metadata from another path, so the new object points at the same alias or
     * nested property.
     */
    public QTransferImportedFile(Path<? extends TransferImportedFile> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    /**
     * Uses the exact TransferImportedFile class and takes its inits from the metadata.
     */
    public QTransferImportedFile(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QTransferImportedFile(PathMetadata metadata, PathInits inits) {
        this(TransferImportedFile.class, metadata, inits);
    }

    /**
     * The superclass gets type, metadata and inits first. Then _super is built from the same three
     * values, and each inherited field is taken from it, so id, status or linesReady refer to the
     * same path whether read here or through _super.
     */
    public QTransferImportedFile(Class<? extends TransferImportedFile> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must precede the copies below; they read from _super and would fail on null otherwise.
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
        this.version = _super.version;
    }

    /**
     * Builds the "by" path as a child of this path on the first call and returns the cached object
     * afterwards.
     */
    public QUser by() {
        if (by == null) {
            by = new QUser(forProperty("by"));
        }
        return by;
    }

    /**
     * Lazily builds and then reuses the channel child path.
     */
    public QChannel channel() {
        if (channel == null) {
            channel = new QChannel(forProperty("channel"));
        }
        return channel;
    }

    /**
     * Lazily builds and then reuses the network child path.
     */
    public org.alnovel.entities.system.QNetwork network() {
        if (network == null) {
            network = new org.alnovel.entities.system.QNetwork(forProperty("network"));
        }
        return network;
    }

}
