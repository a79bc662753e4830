/*
 * Describes an OidcClientImage entity as a Querydsl path. The stored-image properties, such as
 * content type, size, key, name, order and version, come from a QOwnedImage rooted at this
 * instance. oidcClient is the one association declared here. The constructor builds the oidcClient
 * path at once when the inits cover it, and oidcClient() fills it in later otherwise.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.util.QDate;

import org.alnovel.entities.access.QOidcClient;
import org.alnovel.entities.system.QOwnedImage;
import org.alnovel.model.utils.StoredFileNature;

/**
 * QOidcClientImage is a Querydsl query type for OidcClientImage
 */
public class QOidcClientImage extends EntityPathBase<OidcClientImage> {

    private static final long serialVersionUID = 2036699781L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QOidcClientImage oidcClientImage = new QOidcClientImage("oidcClientImage");

    /**
     * Parent paths created with this as their root, so height, length, order, version, width and
     * lastModified can be rewrapped into the ext types while still pointing at this entity. It has
     * to be declared before those fields because they read it during field initialization.
     */
    public final QOwnedImage _super = new QOwnedImage(this);

    //inherited
    public final StringPath contentType = _super.contentType;

    //inherited
    public final BooleanPath convertedToJpeg = _super.convertedToJpeg;

    //inherited
    public final ext.java.lang.QInteger height = new ext.java.lang.QInteger(_super.height);

    //inherited
    public final NumberPath<Long> id = _super.id;

    //inherited
    public final StringPath key = _super.key;

    //inherited
    public final QDate lastModified = new QDate(_super.lastModified);

    //inherited
    public final ext.java.lang.QInteger length = new ext.java.lang.QInteger(_super.length);

    //inherited
    public final StringPath metadata = _super.metadata;

    //inherited
    public final StringPath name = _super.name;

    //inherited
    public final EnumPath<StoredFileNature> nature = _super.nature;

    protected QOidcClient oidcClient;

    //inherited
    public final ext.java.lang.QInteger order = new ext.java.lang.QInteger(_super.order);

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    //inherited
    public final ext.java.lang.QInteger width = new ext.java.lang.QInteger(_super.width);

    public QOidcClientImage(String variable) {
        this(OidcClientImage.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Copies type and metadata from an existing path and lets PathInits.getFor choose the inits
     * from that metadata, with INITS as the root setting.
     */
    public QOidcClientImage(Path<? extends OidcClientImage> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QOidcClientImage(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QOidcClientImage(PathMetadata metadata, PathInits inits) {
        this(OidcClientImage.class, metadata, inits);
    }

    public QOidcClientImage(Class<? extends OidcClientImage> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Field initializers, including _super and the rewrapped inherited paths, have already run
        // when this line executes, since they follow the super call.
        this.oidcClient = inits.isInitialized("oidcClient") ? new QOidcClient(forProperty("oidcClient"), inits.get("oidcClient")) : null;
    }

    /**
     * Returns the eagerly built oidcClient path if there is one; otherwise builds it without
     * explicit inits and caches it.
     */
    public QOidcClient oidcClient() {
        if (oidcClient == null) {
            oidcClient = new QOidcClient(forProperty("oidcClient"));
        }
        return oidcClient;
    }

}
