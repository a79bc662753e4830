/*
 * Query type for building Querydsl predicates and projections over UserImportedFile, reached
 * through the shared userImportedFile instance or a newly named one. All constructors lead to the
 * full constructor. That constructor registers the path, builds a QImportedFile on the same type
 * and metadata, copies its paths into the public fields, and may build the group path right away,
 * depending on inits. The sendActivationEmail and useGroupsFromFile flags are created on this
 * class itself. The by, channel, csvFile, network and zipFile relations, and group when it was not
 * built in the constructor, are created by their accessor methods on first call and then kept.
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
import org.alnovel.entities.users.QUserGroup;
import org.alnovel.model.system.imports.ImportedFileStatus;
import org.alnovel.model.system.languages.ListSeparator;

/**
 * QUserImportedFile is a Querydsl query type for UserImportedFile
 */
public class QUserImportedFile extends EntityPathBase<UserImportedFile> {

    /**
     * Fixed serialization version number for this serializable path type.
     */
    private static final long serialVersionUID = 346969822L;

    /**
     * Root init setting, given as is by the String constructor and as the root value to
     * PathInits.getFor by the Path and PathMetadata constructors. It decides whether the
     * constructor builds group eagerly.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default instance named userImportedFile. A query that joins two user imports needs a second
     * instance with a different variable name.
     */
    public static final QUserImportedFile userImportedFile = new QUserImportedFile("userImportedFile");

    /**
     * Built on this instance's type and metadata, so its paths render under the same variable.
     * Every inherited field below comes from it.
     */
    public final QImportedFile _super;

    /**
     * Null until by() is called.
     */
    protected QUser by;

    protected QChannel channel;

    //inherited
    public final QDate creationDate;

    protected QImportedStoredFile csvFile;

    //inherited
    public final StringPath errorMessage;

    //inherited
    public final StringPath fileName;

    /**
     * Either set by the constructor, when inits marks group as initialized, or left null until
     * group() builds it.
     */
    protected QUserGroup group;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final StringPath ignoredFields;

    //inherited
    public final ext.java.lang.QInteger imageCounter;

    //inherited
    public final ListPath<ImportedImage, QImportedImage> images;

    //inherited
    public final ext.java.lang.QInteger importErrors;

    //inherited
    public final ext.java.lang.QInteger importSuccesses;

    //inherited
    public final SetPath<ImportedFileInfo, QImportedFileInfo> infos;

    //inherited
    public final ext.java.lang.QInteger lineCounter;

    //inherited
    public final ListPath<ImportedLine, QImportedLine> lines;

    //inherited
    public final EnumPath<ListSeparator> listSeparator;

    /**
     * Built only by network(); it is null before that call.
     */
    protected QNetwork network;

    //inherited
    public final BooleanPath permanent;

    //inherited
    public final BooleanPath processAutomatically;

    //inherited
    public final QDate processingDate;

    /**
     * Declared on this class rather than copied from _super, so it applies only to user imports.
     */
    public final BooleanPath sendActivationEmail = createBoolean("sendActivationEmail");

    //inherited
    public final ext.java.lang.QInteger skipped;

    /**
     * Taken from _super in the constructor, even though it has no inherited marker.
     */
    public final EnumPath<ImportedFileStatus> status;

    //inherited
    public final ext.java.lang.QInteger totalImages;

    //inherited
    public final ext.java.lang.QInteger totalLines;

    /**
     * Another flag path that belongs only to this class, created directly on this instance.
     */
    public final BooleanPath useGroupsFromFile = createBoolean("useGroupsFromFile");

    //inherited
    public final ext.java.lang.QInteger validationErrors;

    //inherited
    public final ext.java.lang.QInteger validationSuccesses;

    //inherited
    public final ext.java.lang.QInteger version;

    protected QImportedStoredFile zipFile;

    public QUserImportedFile(String variable) {
        // New root metadata from the given name, with the class's INITS.
        this(UserImportedFile.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserImportedFile(Path<? extends UserImportedFile> path) {
        // Reuses the type and metadata of the given path, so a subtype path keeps its own type.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserImportedFile(PathMetadata metadata) {
        // PathInits.getFor chooses the init setting for this metadata, with INITS as the root
        // value.
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserImportedFile(PathMetadata metadata, PathInits inits) {
        this(UserImportedFile.class, metadata, inits);
    }

    /**
     * The other constructors all end here. The same inits value goes to the base class, to _super
     * and to the group decision below, so all three follow one nesting rule.
     */
    public QUserImportedFile(Class<? extends UserImportedFile> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must come before the assignments below, because they read its fields.
        this._super = new QImportedFile(type, metadata, inits);
        this.creationDate = _super.creationDate;
        this.errorMessage = _super.errorMessage;
        this.fileName = _super.fileName;
        // When inits marks group, this builds a QUserGroup with the nested inits taken from
        // inits.get("group"), so its own sub-paths follow the same rule. Otherwise the field stays
        // null, and group() later builds it through the one-argument QUserGroup constructor
        // instead.
        this.group = inits.isInitialized("group") ? new QUserGroup(forProperty("group"), inits.get("group")) : null;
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
     * First call builds and stores a QUser path for the by property; later calls return it.
     */
    public QUser by() {
        if (by == null) {
            by = new QUser(forProperty("by"));
        }
        return by;
    }

    /**
     * Lazy QChannel path under the channel property, built once and then reused.
     */
    public QChannel channel() {
        if (channel == null) {
            channel = new QChannel(forProperty("channel"));
        }
        return channel;
    }

    /**
     * csvFile and zipFile share a type, but each has its own property name and cache field.
     */
    public QImportedStoredFile csvFile() {
        if (csvFile == null) {
            csvFile = new QImportedStoredFile(forProperty("csvFile"));
        }
        return csvFile;
    }

    /**
     * Returns the path from the constructor if one was built there. Otherwise this builds the path
     * on first call and keeps it.
     */
    public QUserGroup group() {
        if (group == null) {
            group = new QUserGroup(forProperty("group"));
        }
        return group;
    }

    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * Lazy zipFile path, stored on the first call.
     */
    public QImportedStoredFile zipFile() {
        if (zipFile == null) {
            zipFile = new QImportedStoredFile(forProperty("zipFile"));
        }
        return zipFile;
    }

}
