/*
 * Query paths for the AdImportedFile entity. Almost every property path is borrowed from a
 * QImportedFile built over the same type, metadata and init spec, so both objects describe the
 * same query variable. Four associations stay on this class. The constructor makes currency
 * eagerly when the init spec covers it. The by, channel and network paths are made only when their
 * accessors are first called. Each accessor caches what it builds, so code reading the protected
 * fields directly may see null where an accessor would have returned a path.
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
import org.alnovel.entities.banking.QCurrency;
import org.alnovel.entities.users.QUser;
import org.alnovel.model.system.imports.ImportedFileStatus;
import org.alnovel.model.system.languages.ListSeparator;

/**
 * QAdImportedFile is a Querydsl query type for AdImportedFile
 */
public class QAdImportedFile extends EntityPathBase<AdImportedFile> {

    private static final long serialVersionUID = 738249718L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QAdImportedFile adImportedFile = new QAdImportedFile("adImportedFile");

    /**
     * The parent's paths are reused rather than rebuilt, so this object and _super hold the same
     * path instances for the shared properties.
     */
    public final QImportedFile _super;

    /**
     * No constructor fills this, so it stays null until by() is called.
     */
    protected QUser by;

    /**
     * Like by, this is set only by its accessor.
     */
    protected QChannel channel;

    public final QDate creationDate;

    /**
     * May be set by the constructor or by currency(), depending on the init spec.
     */
    protected QCurrency currency;

    public final StringPath description;

    public final StringPath errorMessage;

    /**
     * fields, images and lines are list paths, so queries can also address a single element by
     * index through get.
     */
    public final ListPath<ImportedField, QImportedField> fields;

    public final StringPath fileName;

    public final NumberPath<Long> id;

    public final StringPath ignoredFields;

    public final ListPath<ImportedImage, QImportedImage> images;

    public final ListPath<ImportedLine, QImportedLine> lines;

    //inherited
    public final QInteger linesImported;

    //inherited
    public final QInteger linesImportError;

    //inherited
    public final QInteger linesReady;

    //inherited
    public final QInteger linesSkipped;

    //inherited
    public final QInteger linesValidationError;

    public final EnumPath<ListSeparator> listSeparator;

    /**
     * Set only when network() is first called.
     */
    protected QNetwork network;

    //inherited
    public final BooleanPath permanent;

    public final BooleanPath processAutomatically;

    public final QDate processingDate;

    public final EnumPath<ImportedFileStatus> status;

    /**
     * A set path whose elements are QImportedStoredFile paths, so stored-file properties can be
     * reached inside collection conditions.
     */
    public final SetPath<ImportedStoredFile, QImportedStoredFile> storedFiles;

    //inherited
    public final QInteger version;

    /**
     * Starts a root path under the given variable name with INITS as the init spec.
     */
    public QAdImportedFile(String variable) {
        this(AdImportedFile.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAdImportedFile(Path<? extends AdImportedFile> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAdImportedFile(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAdImportedFile(PathMetadata metadata, PathInits inits) {
        this(AdImportedFile.class, metadata, inits);
    }

    /**
     * Every other constructor ends here; the rest of the constructor assumes super(...) has
     * already set up this path's metadata.
     */
    public QAdImportedFile(Class<? extends AdImportedFile> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // The copies that follow read from _super, so it must be built first.
        this._super = new QImportedFile(type, metadata, inits);
        this.creationDate = _super.creationDate;
        // Unlike by, channel and network, currency may be set up front, with the nested spec
        // passed down so its own sub-paths are ready too. When the spec leaves currency out, the
        // field is null until currency() runs.
        this.currency = inits.isInitialized("currency") ? new QCurrency(forProperty("currency"), inits.get("currency")) : null;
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
     * Builds the by path with default inits on first use and caches it for later calls.
     */
    public QUser by() {
        if (by == null) {
            by = new QUser(forProperty("by"));
        }
        return by;
    }

    /**
     * Builds the channel path on first use; later calls get the cached instance.
     */
    public QChannel channel() {
        if (channel == null) {
            channel = new QChannel(forProperty("channel"));
        }
        return channel;
    }

    /**
     * Returns the eager instance when the constructor made one; otherwise it builds one without a
     * nested spec. Either way, later calls return the cached object.
     */
    public QCurrency currency() {
        if (currency == null) {
            currency = new QCurrency(forProperty("currency"));
        }
        return currency;
    }

    /**
     * Builds the network path on first use; no constructor sets it earlier.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
