/*
 * Querydsl query type for ImportedFile, the hub the other import query types point back to. It
 * exposes scalar paths, enum paths for status and listSeparator, list paths for fields, images and
 * lines, and a set path for storedFiles. It also holds three single-valued associations: by,
 * channel and network. The constructor builds each association eagerly when the inits name it,
 * passing along the next, shallower level of inits; any association left null is created by its
 * accessor on first call. id and version come from QBaseEntity wrapping this path.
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

/**
 * QImportedFile is a Querydsl query type for ImportedFile
 */
public class QImportedFile extends EntityPathBase<ImportedFile> {

    /**
     * Fixed serialization version for this path object.
     */
    private static final long serialVersionUID = 1872482547L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root under the alias importedFile, built with INITS so by, channel and network exist
     * from the start.
     */
    public static final QImportedFile importedFile =
            new QImportedFile("importedFile");

    public final org.alnovel.entities.QBaseEntity _super;

    /**
     * Protected and possibly null until the constructor or by() fills it; callers go through by().
     */
    protected org.alnovel.entities.users.QUser by;

    protected org.alnovel.entities.access.QChannel channel;

    public final ext.java.util.QDate creationDate =
            new ext.java.util.QDate(forProperty("creationDate"));

    public final StringPath description = createString("description");

    public final StringPath errorMessage = createString("errorMessage");

    /**
     * Ordered list, so an element can be addressed by position as well as ranged over; its
     * elements use QImportedField with DIRECT2 inits.
     */
    public final ListPath<ImportedField, QImportedField> fields =
            this.<ImportedField, QImportedField> createList(
                    "fields", ImportedField.class,
                    QImportedField.class, PathInits.DIRECT2);

    public final StringPath fileName = createString("fileName");

    // inherited
    public final NumberPath<Long> id;

    public final StringPath ignoredFields = createString("ignoredFields");

    /**
     * Ordered list of image rows, typed so element expressions are QImportedImage paths.
     */
    public final ListPath<ImportedImage, QImportedImage> images =
            this.<ImportedImage, QImportedImage> createList(
                    "images", ImportedImage.class,
                    QImportedImage.class, PathInits.DIRECT2);

    /**
     * Ordered list of line rows; QImportedLine holds the path back to this file.
     */
    public final ListPath<ImportedLine, QImportedLine> lines =
            this.<ImportedLine, QImportedLine> createList(
                    "lines", ImportedLine.class,
                    QImportedLine.class, PathInits.DIRECT2);

    public final ext.java.lang.QInteger linesImported =
            new ext.java.lang.QInteger(forProperty("linesImported"));

    public final ext.java.lang.QInteger linesImportError =
            new ext.java.lang.QInteger(forProperty("linesImportError"));

    public final ext.java.lang.QInteger linesReady =
            new ext.java.lang.QInteger(forProperty("linesReady"));

    public final ext.java.lang.QInteger linesSkipped =
            new ext.java.lang.QInteger(forProperty("linesSkipped"));

    public final ext.java.lang.QInteger linesValidationError =
            new ext.java.lang.QInteger(forProperty("linesValidationError"));

    public final EnumPath<org.alnovel.model.system.languages.ListSeparator> listSeparator = createEnum(
            "listSeparator", org.alnovel.model.system.languages.ListSeparator.class);

    /**
     * Filled by the constructor or by network(), like by and channel.
     */
    protected QNetwork network;

    public final BooleanPath permanent = createBoolean("permanent");

    public final BooleanPath processAutomatically =
            createBoolean("processAutomatically");

    public final ext.java.util.QDate processingDate =
            new ext.java.util.QDate(forProperty("processingDate"));

    public final EnumPath<org.alnovel.model.system.imports.ImportedFileStatus> status =
            createEnum("status",
                    org.alnovel.model.system.imports.ImportedFileStatus.class);

    /**
     * A set rather than a list, so unlike fields, images and lines it offers no positional access.
     */
    public final SetPath<ImportedStoredFile, QImportedStoredFile> storedFiles =
            this.<ImportedStoredFile, QImportedStoredFile> createSet(
                    "storedFiles", ImportedStoredFile.class,
                    QImportedStoredFile.class, PathInits.DIRECT2);

    // inherited
    public final ext.java.lang.QInteger version;

    public QImportedFile(String variable) {
        this(ImportedFile.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QImportedFile(Path<? extends ImportedFile> path) {
        this(path.getType(), path.getMetadata(),
                PathInits.getFor(path.getMetadata(), INITS));
    }

    public QImportedFile(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QImportedFile(PathMetadata metadata, PathInits inits) {
        this(ImportedFile.class, metadata, inits);
    }

    public QImportedFile(Class<? extends ImportedFile> type,
            PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Supplies id and version, which are read from it just below; version gets a new wrapper
        // around the parent's path.
        this._super = new org.alnovel.entities.QBaseEntity(this);
        this.id = _super.id;
        this.version = new ext.java.lang.QInteger(_super.version);
        // The same rule holds for by, channel and network: if inits name the property, it is built
        // now with inits.get for the next level, otherwise it is left null for its accessor.
        this.by =
                inits.isInitialized("by") ? new org.alnovel.entities.users.QUser(
                        forProperty("by"), inits.get("by")) : null;
        this.channel =
                inits.isInitialized("channel") ? new org.alnovel.entities.access.QChannel(
                        forProperty("channel"), inits.get("channel"))
                        : null;
        this.network =
                inits.isInitialized("network") ? new QNetwork(
                        forProperty("network"), inits.get("network"))
                        : null;
    }

    /**
     * Builds the path only if the constructor did not, then caches it on this instance.
     */
    public org.alnovel.entities.users.QUser by() {
        if (by == null) {
            by = new org.alnovel.entities.users.QUser(forProperty("by"));
        }
        return by;
    }

    /**
     * Same lazy create-and-cache rule as by(), for the channel property.
     */
    public org.alnovel.entities.access.QChannel channel() {
        if (channel == null) {
            channel =
                    new org.alnovel.entities.access.QChannel(forProperty("channel"));
        }
        return channel;
    }

    /**
     * Same lazy create-and-cache rule, for the network property.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
