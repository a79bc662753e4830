/*
 * Builds type-safe Querydsl query expressions for UserImportedFile entities. Shared import
 * properties such as fileName, status and the line counters come from a QImportedFile built on the
 * same metadata, so both views yield the same path objects. The sendActivationEmail and
 * useGroupFromFile flags are declared on this class. The group path is built in the constructor
 * when the inits mark it initialized, and its accessor builds it otherwise. The by, channel and
 * network paths are always created lazily by their accessors.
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

public class QUserImportedFile extends EntityPathBase<UserImportedFile> {

    private static final long serialVersionUID = 346969822L;

    /**
     * Default initialization rules. The String constructor uses them unchanged, and the Path and
     * PathMetadata constructors combine them with the metadata; the result decides whether group
     * is built eagerly.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root alias "userImportedFile"; a self-join needs a separately constructed instance.
     */
    public static final QUserImportedFile userImportedFile = new QUserImportedFile("userImportedFile");

    /**
     * Parent view over identical type, metadata and inits. All inherited fields are copied from
     * it.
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

    /**
     * Either built in the constructor from the inits, or left null and filled by group() on first
     * call.
     */
    protected org.alnovel.entities.users.QUserGroup group;

    // inherited
    public final NumberPath<Long> id;

    //inherited
    public final StringPath ignoredFields;

    // inherited
    public final ListPath<org.alnovel.entities.system.ImportedImage, org.alnovel.entities.system.QImportedImage> images;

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
     * Only assigned inside network(), on its first call.
     */
    protected org.alnovel.entities.system.QNetwork network;

    // inherited
    public final BooleanPath permanent;

    //inherited
    public final BooleanPath processAutomatically;

    // inherited
    public final QDate processingDate;

    /**
     * Declared here, not inherited, so it exists only on this subtype's path.
     */
    public final BooleanPath sendActivationEmail = createBoolean("sendActivationEmail");

    //inherited
    public final EnumPath<org.alnovel.model.system.imports.ImportedFileStatus> status;

    // inherited
    public final SetPath<org.alnovel.entities.system.ImportedStoredFile, org.alnovel.entities.system.QImportedStoredFile> storedFiles;

    /**
     * Declared here alongside group. It is not copied from _super.
     */
    public final BooleanPath useGroupFromFile = createBoolean("useGroupFromFile");

    // inherited
    public final ext.java.lang.QInteger version;

    /**
     * Null until by() runs; no constructor assigns it.
     */
    protected QUser by;

    /**
     * Null until channel() runs.
     */
    protected QChannel channel;

    /**
     * Creates a root alias under the given variable name with INITS unchanged.
     */
    public QUserImportedFile(String variable) {
        this(UserImportedFile.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Takes type and metadata from another path, so both point at the same alias or nested
     * property.
     */
    public QUserImportedFile(Path<? extends UserImportedFile> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserImportedFile(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserImportedFile(PathMetadata metadata, PathInits inits) {
        this(UserImportedFile.class, metadata, inits);
    }

    /**
     * Sets up the superclass, then _super over the same arguments, then copies the inherited
     * paths. The group path depends only on the inits, not on _super.
     */
    public QUserImportedFile(Class<? extends UserImportedFile> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Created before the copies below, which read every inherited path from it.
        this._super = new QImportedFile(type, metadata, inits);
        this.creationDate = _super.creationDate;
        this.description = _super.description;
        this.errorMessage = _super.errorMessage;
        this.fields = _super.fields;
        this.fileName = _super.fileName;
        // Built eagerly only when the inits mark "group" as initialized. The nested inits are then
        // passed on so its own children follow them; otherwise it stays null.
        this.group = inits.isInitialized("group") ? new org.alnovel.entities.users.QUserGroup(forProperty("group"), inits.get("group")) : null;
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
     * Builds the "by" child path on the first call and returns the cached object on later calls.
     */
    public QUser by() {
        if (by == null) {
            by = new QUser(forProperty("by"));
        }
        return by;
    }

    /**
     * Builds the channel child path once and reuses it afterwards.
     */
    public QChannel channel() {
        if (channel == null) {
            channel = new QChannel(forProperty("channel"));
        }
        return channel;
    }

    /**
     * Used when the constructor left group null. It builds the path with the one-argument
     * QUserGroup constructor and caches it; an eagerly built group is returned as it is.
     */
    public org.alnovel.entities.users.QUserGroup group() {
        if (group == null) {
            group = new org.alnovel.entities.users.QUserGroup(forProperty("group"));
        }
        return group;
    }

    /**
     * Builds the network child path once and reuses it afterwards.
     */
    public org.alnovel.entities.system.QNetwork network() {
        if (network == null) {
            network = new org.alnovel.entities.system.QNetwork(forProperty("network"));
        }
        return network;
    }

}
