/*
 * Supplies the QueryDSL path type for UserSpecificImportedFile entities, sitting between the
 * generic imported-file path and the payment and voucher subtypes that wrap it. Its constructor
 * builds a QImportedFile over the same type, metadata and inits and copies each inherited property
 * path from it, so these levels share one set of path objects. The user reference is built eagerly
 * when the inits ask for it. The by, channel and network references are created and cached by
 * their accessors on the first call.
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

import ext.java.lang.QInteger;
import ext.java.util.QDate;

import org.alnovel.entities.access.QChannel;
import org.alnovel.entities.users.QUser;
import org.alnovel.model.system.imports.ImportedFileStatus;
import org.alnovel.model.system.languages.ListSeparator;

public class QUserSpecificImportedFile extends EntityPathBase<UserSpecificImportedFile> {

    private static final long serialVersionUID = 105462576L;
    /**
     * Inits for root paths made from a variable name; the metadata constructors take theirs from
     * PathInits.getFor, or from their inits argument.
     */
    private static final PathInits INITS = PathInits.DIRECT2;
    /**
     * Ready-made root path aliased userSpecificImportedFile.
     */
    public static final QUserSpecificImportedFile userSpecificImportedFile = new QUserSpecificImportedFile("userSpecificImportedFile");
    /**
     * Generic imported-file path built on this path's own metadata; because it is given the
     * subtype class, its properties resolve against the same query variable as this object.
     */
    public final QImportedFile _super;
    protected QUser by;
    protected QChannel channel;
    public final QDate creationDate;
    public final StringPath description;
    public final StringPath errorMessage;
    public final ListPath<ImportedField, QImportedField> fields;
    public final StringPath fileName;
    public final NumberPath<Long> id;
    public final StringPath ignoredFields;
    public final ListPath<ImportedImage, QImportedImage> images;
    public final ListPath<ImportedLine, QImportedLine> lines;
    public final QInteger linesImported;
    public final QInteger linesImportError;
    public final QInteger linesReady;
    public final QInteger linesSkipped;
    public final QInteger linesValidationError;
    public final EnumPath<ListSeparator> listSeparator;
    protected QNetwork network;
    public final BooleanPath permanent;
    public final BooleanPath processAutomatically;
    public final QDate processingDate;
    public final EnumPath<ImportedFileStatus> status;
    public final SetPath<ImportedStoredFile, QImportedStoredFile> storedFiles;
    /**
     * Filled by the constructor when the inits include user, and otherwise null until user()
     * builds it; the wrapping subtypes do not copy this field from their parent path, so their own
     * user() builds a separate object.
     */
    protected QUser user;
    public final QInteger version;

    /**
     * Creates a root path with the given alias, using INITS.
     */
    public QUserSpecificImportedFile(String variable) {
        this(UserSpecificImportedFile.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserSpecificImportedFile(Path<? extends UserSpecificImportedFile> path) {
        this(path.getType(), path.getMetadata(),
                PathInits.getFor(path.getMetadata(), INITS));
    }

    /**
     * Derives inits for this metadata from INITS, then delegates with the entity class as the
     * type.
     */
    public QUserSpecificImportedFile(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserSpecificImportedFile(PathMetadata metadata, PathInits inits) {
        this(UserSpecificImportedFile.class, metadata, inits);
    }

    /**
     * All constructors end here; the superclass call comes first because forProperty below builds
     * child metadata from the path metadata that call sets.
     */
    public QUserSpecificImportedFile(Class<? extends UserSpecificImportedFile> type, PathMetadata metadata,
                                     PathInits inits) {
        super(type, metadata, inits);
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
        // Eager creation passes the nested inits for user down to QUser, so the user path's own
        // references can be prepared up front.
        this.user = inits.isInitialized("user") ? new QUser(forProperty("user"),
                inits.get("user")) : null;
        this.version = _super.version;
    }

    /**
     * Lazily builds and caches the by path; each call after the first returns the same instance.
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

    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * Returns the constructor's eager path when one was made; otherwise builds one without nested
     * inits and keeps it for later calls.
     */
    public QUser user() {
        if (user == null) {
            user = new QUser(forProperty("user"));
        }
        return user;
    }
}
