/*
 * Query paths for StaticDocument entities, built on a QSharedDocument over the same type, metadata
 * and inits, which in turn sits on QDocument. The scalar paths of both levels are reused by
 * reference, including internalName from the shared level. publiclyAccessible is added on this
 * path. The constructor builds none of category, file or network; each appears when its getter is
 * first called. The category that _super may build eagerly is therefore a separate object from the
 * one category() returns here.
 */
package org.alnovel.entities.contentmanagement;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.system.QNetwork;
import org.alnovel.model.contentmanagement.documents.DocumentNature;

/**
 * QStaticDocument is a Querydsl query type for StaticDocument
 */
@SuppressWarnings("serial")
public class QStaticDocument extends EntityPathBase<StaticDocument> {

    private static final long serialVersionUID = -924109785;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Root path with the variable name staticDocument.
     */
    public static final QStaticDocument staticDocument = new QStaticDocument("staticDocument");

    /**
     * Its construction runs the shared level's set-up, including the optional eager category held
     * inside it.
     */
    public final QSharedDocument _super;

    /**
     * Not copied from _super; stays null until category() is called.
     */
    protected QDocumentCategory category;

    //inherited
    public final StringPath description;

    //inherited
    public final EnumPath<DocumentNature> discriminator;

    //inherited
    public final BooleanPath enable;

    /**
     * Filled only by file().
     */
    protected QDocumentFile file;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final StringPath internalName;

    //inherited
    public final StringPath name;

    //inherited
    public final EnumPath<DocumentNature> nature;

    /**
     * Filled only by network().
     */
    protected QNetwork network;

    /**
     * The only property this level adds, created directly with createBoolean.
     */
    public final BooleanPath publiclyAccessible = createBoolean("publiclyAccessible");

    //inherited
    public final ext.java.lang.QInteger version;

    public QStaticDocument(String variable) {
        this(StaticDocument.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QStaticDocument(Path<? extends StaticDocument> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QStaticDocument(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QStaticDocument(PathMetadata metadata, PathInits inits) {
        this(StaticDocument.class, metadata, inits);
    }

    /**
     * Every copy below reads from _super, so _super must be assigned first.
     */
    public QStaticDocument(Class<? extends StaticDocument> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QSharedDocument(type, metadata, inits);
        this.description = _super.description;
        this.discriminator = _super.discriminator;
        this.enable = _super.enable;
        this.id = _super.id;
        // Taken from the shared level, because QSharedDocument is where internalName is created;
        // QDocument has no such field to copy.
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.nature = _super.nature;
        this.version = _super.version;
    }

    /**
     * Creates the category path on first call, independent of any category held by _super, and
     * caches it.
     */
    public QDocumentCategory category() {
        if (category == null) {
            category = new QDocumentCategory(forProperty("category"));
        }
        return category;
    }

    /**
     * Creates and caches the file child path on first call.
     */
    public QDocumentFile file() {
        if (file == null) {
            file = new QDocumentFile(forProperty("file"));
        }
        return file;
    }

    /**
     * Creates and caches the network child path on first call.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
