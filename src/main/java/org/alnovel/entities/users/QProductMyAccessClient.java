/*
 * Maps ProductMyAccessClient onto typed Querydsl paths for building queries. The full constructor
 * creates a QProductAccessClient that shares this path's type, metadata and inits, and then copies
 * its boolean, id and version paths. Because of that sharing, filtering on activate through either
 * object targets the same property. The enable flag is created on this class itself, and the
 * accessClientType and product associations are created lazily by their accessors.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import org.alnovel.entities.access.QAccessClientPrincipalType;

/**
 * QProductMyAccessClient is a Querydsl query type for ProductMyAccessClient
 */
@SuppressWarnings("all")
public class QProductMyAccessClient extends EntityPathBase<ProductMyAccessClient> {

    private static final long serialVersionUID = 171028024L;

    /**
     * Passed through the constructors to super and _super; the lazily built associations here
     * ignore it.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Ready-made root alias; for example, productMyAccessClient.enable.isTrue() targets the enable
     * property of that variable.
     */
    public static final QProductMyAccessClient productMyAccessClient = new QProductMyAccessClient("productMyAccessClient");

    public final QProductAccessClient _super;

    // inherited
    protected QAccessClientPrincipalType accessClientType;

    // inherited
    public final BooleanPath activate;

    // inherited
    public final BooleanPath block;

    public final BooleanPath enable = createBoolean("enable");

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final BooleanPath manage;

    protected QProduct product;

    // inherited
    public final BooleanPath unassign;

    // inherited
    public final BooleanPath unblock;

    // inherited
    public final ext.java.lang.QInteger version;

    // inherited
    public final BooleanPath view;

    public QProductMyAccessClient(String variable) {
        // Builds a root path for the given variable name with the default INITS.
        this(ProductMyAccessClient.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QProductMyAccessClient(Path<? extends ProductMyAccessClient> path) {
        // Copies the other path's type and metadata, so the new object addresses the same node;
        // the inits come from PathInits.getFor with INITS as the root setting.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QProductMyAccessClient(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QProductMyAccessClient(PathMetadata metadata, PathInits inits) {
        this(ProductMyAccessClient.class, metadata, inits);
    }

    public QProductMyAccessClient(Class<? extends ProductMyAccessClient> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Needs the same metadata as this path so the copied paths below share its parent; it must
        // run before them, since they read _super.
        this._super = new QProductAccessClient(type, metadata, inits);
        this.activate = _super.activate;
        this.block = _super.block;
        this.id = _super.id;
        this.manage = _super.manage;
        this.unassign = _super.unassign;
        this.unblock = _super.unblock;
        this.version = _super.version;
        this.view = _super.view;
    }

    /**
     * This field is marked inherited, yet it is not copied from _super; it is created here, on
     * first call, as a child of this path and then cached.
     */
    public QAccessClientPrincipalType accessClientType() {
        if (accessClientType == null) {
            accessClientType = new QAccessClientPrincipalType(forProperty("accessClientType"));
        }
        return accessClientType;
    }

    public QProduct product() {
        if (product == null) {
            product = new QProduct(forProperty("product"));
        }
        return product;
    }

}
