/*
 * Provides a typed QueryDSL path for building queries over UserPaymentImportedFile entities,
 * either through the shared static root or a new alias. The full constructor builds a
 * QUserSpecificImportedFile over the same type, metadata and inits. It then reuses that path's
 * objects for the inherited simple and collection properties, so conditions written on either
 * object name the same properties. The payment type may be built eagerly, depending on the inits,
 * while the by, channel, network and user references are made on first use by their accessors and
 * cached in their fields.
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
import org.alnovel.entities.banking.QPaymentTransferType;
import org.alnovel.entities.users.QUser;
import org.alnovel.model.system.imports.ImportedFileStatus;
import org.alnovel.model.system.languages.ListSeparator;

public class QUserPaymentImportedFile extends EntityPathBase<UserPaymentImportedFile> {

    private static final long serialVersionUID = 2056231368L;
    /**
     * Initialization setting used when a root path is made from a variable name; the constructors
     * that take metadata derive their inits from it through PathInits.getFor, or receive them
     * directly.
     */
    private static final PathInits INITS = PathInits.DIRECT2;
    /**
     * Shared root path whose alias is the variable name userPaymentImportedFile; a query that
     * needs the entity twice must create a second instance with another name, because two paths
     * with the same alias refer to one query variable.
     */
    public static final QUserPaymentImportedFile userPaymentImportedFile = new QUserPaymentImportedFile("userPaymentImportedFile");
    /**
     * Parent-level path over the same metadata; the public inherited fields below are the very
     * objects it holds, so it must be fully built before any of them is read.
     */
    public final QUserSpecificImportedFile _super;
    /**
     * Reference paths such as this one are left unassigned by the constructor and created on
     * demand by the matching accessor; read them through the accessor, since the field stays null
     * until that call.
     */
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
    /**
     * Set in the constructor only when the inits mark paymentType as initialized; otherwise null
     * until paymentType() fills it.
     */
    protected QPaymentTransferType paymentType;
    public final BooleanPath permanent;
    public final BooleanPath processAutomatically;
    public final QDate processingDate;
    public final EnumPath<ImportedFileStatus> status;
    public final SetPath<ImportedStoredFile, QImportedStoredFile> storedFiles;
    protected QUser user;
    public final QInteger version;

    /**
     * Creates a root path whose alias is the given variable name, with INITS governing which
     * references are built at once.
     */
    public QUserPaymentImportedFile(String variable) {
        this(UserPaymentImportedFile.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Wraps an existing path, keeping its runtime type and metadata so the new object addresses
     * the same query expression.
     */
    public QUserPaymentImportedFile(Path<? extends UserPaymentImportedFile> path) {
        this(path.getType(), path.getMetadata(),
                PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserPaymentImportedFile(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserPaymentImportedFile(PathMetadata metadata, PathInits inits) {
        this(UserPaymentImportedFile.class, metadata, inits);
    }

    /**
     * All other constructors end here; super must run first because forProperty, used below for
     * paymentType, builds child metadata from the metadata that this path has just set.
     */
    public QUserPaymentImportedFile(Class<? extends UserPaymentImportedFile> type, PathMetadata metadata,
                                    PathInits inits) {
        super(type, metadata, inits);
        this._super = new QUserSpecificImportedFile(type, metadata, inits);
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
        // Eager creation passes along the nested inits for paymentType from inits.get, whereas the
        // lazy branch in paymentType() uses the single-argument constructor without them.
        this.paymentType = inits.isInitialized("paymentType") ? new QPaymentTransferType(
                forProperty("paymentType"), inits.get("paymentType")) : null;
        this.permanent = _super.permanent;
        this.processAutomatically = _super.processAutomatically;
        this.processingDate = _super.processingDate;
        this.status = _super.status;
        this.storedFiles = _super.storedFiles;
        this.version = _super.version;
    }

    /**
     * Builds the child path for property by on the first call and returns the same cached object
     * afterwards, so repeated calls yield one path.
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
     * The field is null here only when the constructor's inits left paymentType uninitialized; the
     * path is then built without nested inits and kept for later calls.
     */
    public QPaymentTransferType paymentType() {
        if (paymentType == null) {
            paymentType = new QPaymentTransferType(forProperty("paymentType"));
        }
        return paymentType;
    }

    public QUser user() {
        if (user == null) {
            user = new QUser(forProperty("user"));
        }
        return user;
    }
}
