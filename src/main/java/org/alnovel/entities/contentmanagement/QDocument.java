/*
 * Describes the Document entity as typed Querydsl paths, so queries can refer to its properties
 * and associations. Every constructor ends in the three-argument one, which uses a PathInits to
 * decide whether the file and network association paths are built at once. When they are not,
 * file() and network() build them on first call and keep the result. The inherited id, name and
 * version paths come from the _super path, which is built around this same instance.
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

import org.alnovel.entities.QNamedEntity;
import org.alnovel.entities.system.QNetwork;

/**
 * QDocument is a Querydsl query type for Document
 */
public class QDocument extends EntityPathBase<Document> {

    private static final long serialVersionUID = -781089255L;

    /**
     * DIRECT2 makes a root instance build its associations, and their own associations, while it
     * is constructed; anything deeper is left to the lazy accessors.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root instance under the variable name document; an association field it builds lazily
     * stays set and is reused by every later caller.
     */
    public static final QDocument document = new QDocument("document");

    /**
     * Must stay above the inherited fields below, because their initializers read _super and Java
     * rejects a forward reference to it.
     */
    public final QNamedEntity _super = new QNamedEntity(this);

    public final StringPath description = createString("description");

    public final EnumPath<org.alnovel.model.contentmanagement.documents.DocumentNature> discriminator = createEnum("discriminator", org.alnovel.model.contentmanagement.documents.DocumentNature.class);

    public final BooleanPath enable = createBoolean("enable");

    protected QDocumentFile file;

    // inherited
    public final NumberPath<Long> id = _super.id;

    // inherited
    public final StringPath name = _super.name;

    /**
     * A separate property from discriminator above, although both are typed by DocumentNature.
     */
    public final EnumPath<org.alnovel.model.contentmanagement.documents.DocumentNature> nature = createEnum("nature", org.alnovel.model.contentmanagement.documents.DocumentNature.class);

    protected QNetwork network;

    // inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QDocument(String variable) {
        this(Document.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QDocument(Path<? extends Document> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QDocument(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QDocument(PathMetadata metadata, PathInits inits) {
        this(Document.class, metadata, inits);
    }

    public QDocument(Class<? extends Document> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // file gets no nested inits because QDocumentFile has no association paths of its own,
        // while network is given the nested inits stored under its own name.
        this.file = inits.isInitialized("file") ? new QDocumentFile(forProperty("file")) : null;
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
    }

    /**
     * Returns the path the constructor built if the inits asked for it; otherwise it builds one
     * for the file property now and stores it in the field.
     */
    public QDocumentFile file() {
        if (file == null) {
            file = new QDocumentFile(forProperty("file"));
        }
        return file;
    }

    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
