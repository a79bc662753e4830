/*
 * Query paths for SharedDocument entities, layered on a QDocument built over the same type,
 * metadata and inits. Descriptive fields such as name, nature, discriminator and enable are that
 * QDocument's path objects, reused. internalName is the one scalar created at this level, and
 * QStaticDocument later takes it over as-is. category may be built in the constructor when inits
 * asks for it. Otherwise category(), file() and network() each create their path on first call and
 * keep it.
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
 * QSharedDocument is a Querydsl query type for SharedDocument
 */
@SuppressWarnings("serial")
public class QSharedDocument extends EntityPathBase<SharedDocument> {

    private static final long serialVersionUID = 874261278;

    /**
     * Inits for the String constructor and the base that PathInits.getFor works from in the other
     * constructors.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Root path with the variable name sharedDocument.
     */
    public static final QSharedDocument sharedDocument = new QSharedDocument("sharedDocument");

    /**
     * Base document path over identical metadata; its fields back the copied scalars.
     */
    public final QDocument _super;

    /**
     * Null after construction unless the given inits mark category as initialized; category()
     * fills it otherwise.
     */
    protected QDocumentCategory category;

    //inherited
    public final StringPath description;

    //inherited
    public final EnumPath<DocumentNature> discriminator;

    //inherited
    public final BooleanPath enable;

    /**
     * The constructor never assigns this; only file() does.
     */
    protected QDocumentFile file;

    //inherited
    public final NumberPath<Long> id;

    /**
     * Created directly on this path; subclasses reuse this exact object instead of making another.
     */
    public final StringPath internalName = createString("internalName");

    //inherited
    public final StringPath name;

    //inherited
    public final EnumPath<DocumentNature> nature;

    /**
     * Left null by the constructor and filled by network().
     */
    protected QNetwork network;

    //inherited
    public final ext.java.lang.QInteger version;

    public QSharedDocument(String variable) {
        this(SharedDocument.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QSharedDocument(Path<? extends SharedDocument> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QSharedDocument(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QSharedDocument(PathMetadata metadata, PathInits inits) {
        this(SharedDocument.class, metadata, inits);
    }

    /**
     * For the static root built through the String constructor, inits is DIRECT2, so category
     * counts as initialized. It is built here with the nested inits from inits.get("category"),
     * which carry the depth rule into the category path. With inits that leave category out, the
     * field stays null.
     */
    public QSharedDocument(Class<? extends SharedDocument> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QDocument(type, metadata, inits);
        this.category = inits.isInitialized("category") ? new QDocumentCategory(forProperty("category"), inits.get("category")) : null;
        this.description = _super.description;
        this.discriminator = _super.discriminator;
        this.enable = _super.enable;
        this.id = _super.id;
        this.name = _super.name;
        this.nature = _super.nature;
        this.version = _super.version;
    }

    /**
     * Used when the constructor did not build category; creates it with the single-argument
     * constructor, without nested inits.
     */
    public QDocumentCategory category() {
        if (category == null) {
            category = new QDocumentCategory(forProperty("category"));
        }
        return category;
    }

    /**
     * Creates the file child path on first call and caches it.
     */
    public QDocumentFile file() {
        if (file == null) {
            file = new QDocumentFile(forProperty("file"));
        }
        return file;
    }

    /**
     * Creates the network child path on first call and caches it.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
