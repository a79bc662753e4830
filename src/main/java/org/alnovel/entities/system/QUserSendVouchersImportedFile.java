/*
 * Gives a typed QueryDSL path for queries over UserSendVouchersImportedFile entities, adding
 * voucher-sending properties to those of a user-specific imported file. The constructor layers
 * this path over a QUserSpecificImportedFile built with the same type, metadata and inits, and
 * copies that path's inherited objects. The amount, sendMessage and useAmountFromFile paths are
 * instead created here as children of this path. The voucher type reference may be built up front
 * from the inits, while by, channel, network and user are made lazily by their accessors.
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
import ext.java.math.QBigDecimal;
import ext.java.util.QDate;

import org.alnovel.entities.access.QChannel;
import org.alnovel.entities.banking.QVoucherType;
import org.alnovel.entities.users.QUser;
import org.alnovel.model.system.imports.ImportedFileStatus;
import org.alnovel.model.system.languages.ListSeparator;

public class QUserSendVouchersImportedFile extends EntityPathBase<UserSendVouchersImportedFile> {

    private static final long serialVersionUID = 2022200747L;
    /**
     * Default inits for root paths; a path built from existing metadata instead gets whatever
     * PathInits.getFor derives, or the inits passed in.
     */
    private static final PathInits INITS = PathInits.DIRECT2;
    /**
     * Static root path aliased userSendVouchersImportedFile, usable directly in queries that
     * reference the entity once.
     */
    public static final QUserSendVouchersImportedFile userSendVouchersImportedFile = new QUserSendVouchersImportedFile("userSendVouchersImportedFile");
    /**
     * Built before the inherited fields are assigned, since each of them is copied from it;
     * sharing these objects keeps one path per property for both views of the entity.
     */
    public final QUserSpecificImportedFile _super;
    /**
     * Field initializers such as this one run after the superclass constructor has set this path's
     * metadata, so forProperty and createString can already attach children to it; these
     * properties belong to this subtype and are not taken from _super.
     */
    public final QBigDecimal amount = new QBigDecimal(forProperty("amount"));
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
    public final StringPath sendMessage = createString("sendMessage");
    public final EnumPath<ImportedFileStatus> status;
    public final SetPath<ImportedStoredFile, QImportedStoredFile> storedFiles;
    public final BooleanPath useAmountFromFile = createBoolean("useAmountFromFile");
    protected QUser user;
    public final QInteger version;
    /**
     * Assigned by the constructor only when the inits mark voucherType; otherwise null until
     * voucherType() builds it.
     */
    protected QVoucherType voucherType;

    /**
     * Root-path constructor: the variable name becomes the query alias, and INITS controls which
     * references are built at once.
     */
    public QUserSendVouchersImportedFile(String variable) {
        this(UserSendVouchersImportedFile.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Copies the type and metadata of an existing path, so the result refers to the same
     * expression but offers this class's property accessors.
     */
    public QUserSendVouchersImportedFile(Path<? extends UserSendVouchersImportedFile> path) {
        this(path.getType(), path.getMetadata(),
                PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserSendVouchersImportedFile(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserSendVouchersImportedFile(PathMetadata metadata, PathInits inits) {
        this(UserSendVouchersImportedFile.class, metadata, inits);
    }

    /**
     * Target of all other constructors; each final field declared above without an initializer
     * must be assigned exactly once here, or the class does not compile.
     */
    public QUserSendVouchersImportedFile(Class<? extends UserSendVouchersImportedFile> type, PathMetadata metadata,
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
        this.permanent = _super.permanent;
        this.processAutomatically = _super.processAutomatically;
        this.processingDate = _super.processingDate;
        this.status = _super.status;
        this.storedFiles = _super.storedFiles;
        this.version = _super.version;
        // The eager voucher type path carries the nested inits for voucherType, unlike the lazy
        // path in voucherType(), which is built without them.
        this.voucherType = inits.isInitialized("voucherType") ? new QVoucherType(
                forProperty("voucherType"), inits.get("voucherType")) : null;
    }

    /**
     * The first call builds the child path for by and stores it; later calls return that same
     * object.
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

    public QUser user() {
        if (user == null) {
            user = new QUser(forProperty("user"));
        }
        return user;
    }

    /**
     * Returns the constructor-built path when the inits requested it; otherwise builds a plain
     * child path on first use and caches it.
     */
    public QVoucherType voucherType() {
        if (voucherType == null) {
            voucherType = new QVoucherType(forProperty("voucherType"));
        }
        return voucherType;
    }
}
