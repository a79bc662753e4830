/*
 * Maps UserDocument to Querydsl paths. It reuses the document columns of a QDocument built with
 * the same type, metadata and inits, and adds the broker and member visibility flags plus links to
 * a file, a network and a user. The shared fields are final but are set in the main constructor,
 * so every constructor funnels into the last one. Only the user link can be built there; file and
 * network are always created on demand by their accessors.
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
import org.alnovel.entities.users.QUser;
import org.alnovel.model.contentmanagement.documents.DocumentNature;

public class QUserDocument extends EntityPathBase<UserDocument> {

    private static final long serialVersionUID = 1882008580;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QUserDocument userDocument = new QUserDocument("userDocument");

    /**
     * Assigned in the constructor rather than inline, because it needs the type and inits passed
     * in by the caller.
     */
    public final QDocument _super;

    public final BooleanPath brokerManageable = createBoolean("brokerManageable");

    public final BooleanPath brokerVisible = createBoolean("brokerVisible");

    //inherited
    public final StringPath description;

    //inherited
    public final EnumPath<DocumentNature> discriminator;

    //inherited
    public final BooleanPath enable;

    protected QDocumentFile file;

    //inherited
    public final NumberPath<Long> id;

    public final BooleanPath memberVisible = createBoolean("memberVisible");

    //inherited
    public final StringPath name;

    //inherited
    public final EnumPath<DocumentNature> nature;

    protected QNetwork network;

    protected QUser user;

    //inherited
    public final ext.java.lang.QInteger version;

    public QUserDocument(String variable) {
        this(UserDocument.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserDocument(Path<? extends UserDocument> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserDocument(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserDocument(PathMetadata metadata, PathInits inits) {
        this(UserDocument.class, metadata, inits);
    }

    public QUserDocument(Class<? extends UserDocument> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must run before the copies below, which read their paths from it.
        this._super = new QDocument(type, metadata, inits);
        this.description = _super.description;
        this.discriminator = _super.discriminator;
        this.enable = _super.enable;
        this.id = _super.id;
        this.name = _super.name;
        this.nature = _super.nature;
        // Built at once only if the inits name user; file and network have no such branch.
        this.user = inits.isInitialized("user") ? new QUser(forProperty("user"), inits.get("user")) : null;
        this.version = _super.version;
    }

    /**
     * Creates the file path on the first call and caches it for later calls.
     */
    public QDocumentFile file() {
        if (file == null) {
            file = new QDocumentFile(forProperty("file"));
        }
        return file;
    }

    /**
     * Follows the same lazy pattern for network, which the constructor never initializes.
     */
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

}
