/*
 * Builds typed query paths for the TokenImportedFile entity. The columns marked inherited, twenty
 * of them, are copied in the constructor from a QImportedFile view created with this object's
 * type, metadata and inits, so both views name the same properties. importType is created on this
 * path directly. The by, channel and network associations are never set in the constructor and are
 * created only by their accessors on first use.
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
 * QTokenImportedFile is a Querydsl query type for TokenImportedFile
 */
public class QTokenImportedFile extends EntityPathBase<TokenImportedFile> {

    private static final long serialVersionUID = 1993732294L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QTokenImportedFile tokenImportedFile = new QTokenImportedFile("tokenImportedFile");

    /**
     * This field is final and assigned in the constructor, so every inherited field must be
     * assigned after it within the constructor body.
     */
    public final QImportedFile _super;

    // inherited
    public final QDate creationDate;

    // inherited
    public final StringPath description;

    // inherited
    public final StringPath errorMessage;

    // inherited
    public final ListPath<ImportedField, QImportedField> fields;

    // inherited
    public final StringPath fileName;

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final StringPath ignoredFields;

    // inherited
    public final ListPath<ImportedImage, QImportedImage> images;

    /**
     * importType belongs to TokenImportedFile itself. Its field initializer runs after super(...)
     * and before the constructor body, so it does not depend on _super.
     */
    public final EnumPath<ImportType> importType = createEnum("importType", ImportType.class);

    // inherited
    public final ListPath<ImportedLine, QImportedLine> lines;

    // inherited
    public final ext.java.lang.QInteger linesImported;

    // inherited
    public final ext.java.lang.QInteger linesImportError;

    // inherited
    public final ext.java.lang.QInteger linesReady;

    // inherited
    public final ext.java.lang.QInteger linesSkipped;

    // inherited
    public final ext.java.lang.QInteger linesValidationError;

    // inherited
    public final EnumPath<ListSeparator> listSeparator;

    // inherited
    public final BooleanPath permanent;

    // inherited
    public final BooleanPath processAutomatically;

    // inherited
    public final QDate processingDate;

    // inherited
    public final EnumPath<ImportedFileStatus> status;

    // inherited
    public final SetPath<ImportedStoredFile, QImportedStoredFile> storedFiles;

    // inherited
    public final ext.java.lang.QInteger version;

    public QTokenImportedFile(String variable) {
        this(TokenImportedFile.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QTokenImportedFile(Path<? extends TokenImportedFile> path) {
        // The inits are worked out by PathInits.getFor from the given path's metadata, with INITS
        // as the root pattern.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QTokenImportedFile(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QTokenImportedFile(PathMetadata metadata, PathInits inits) {
        this(TokenImportedFile.class, metadata, inits);
    }

    public QTokenImportedFile(Class<? extends TokenImportedFile> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // The parent view gets the same type, metadata and inits, so the twenty copies below are
        // the parent's own path objects. They must follow this line because each one reads _super.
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
     * No constructor initializes by, whatever inits it receives. The first call creates the path
     * from the property metadata and stores it, and later calls return the stored object.
     */
    public QUser by() {
        if (by == null) {
            by = new QUser(forProperty("by"));
        }
        return by;
    }

    /**
     * channel follows the same pattern as by: it is created and stored on the first call.
     */
    public QChannel channel() {
        if (channel == null) {
            channel = new QChannel(forProperty("channel"));
        }
        return channel;
    }

    /**
     * network is likewise lazy-only and is built from the "network" property of this path.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }
    
    /**
     * These fields are declared after the methods that use them. Java allows this, because
     * instance fields are visible across the whole class body.
     */
    protected QUser by;
    protected QChannel channel;
    

    protected QNetwork network;

}
