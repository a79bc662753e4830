/*
 * Maps the ProductUserAccessClient entity, a subtype of ProductAccessClient, to Querydsl paths.
 * The three-argument constructor, reached by every other one, builds a QProductAccessClient view
 * over the same metadata. It copies that view's flag paths, id and version, so they resolve under
 * this entity's variable. The accessClientType and product fields are never set there, so both
 * start null. Their accessors build them on first call and keep them for later calls.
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
 * QProductUserAccessClient is a Querydsl query type for ProductUserAccessClient
 */
public class QProductUserAccessClient extends EntityPathBase<ProductUserAccessClient> {

    private static final long serialVersionUID = 253543063L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root instance aliased "productUserAccessClient"; build another with a different
     * variable to use the entity twice in one query.
     */
    public static final QProductUserAccessClient productUserAccessClient = new QProductUserAccessClient("productUserAccessClient");

    /**
     * Parent-type view sharing this entity's metadata, the source of every copied path below.
     */
    public final QProductAccessClient _super;

    protected QAccessClientPrincipalType accessClientType;

    //inherited
    public final BooleanPath activate;

    //inherited
    public final BooleanPath block;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final BooleanPath manage;

    //inherited
    protected QProduct product;

    //inherited
    public final BooleanPath unassign;

    //inherited
    public final BooleanPath unblock;

    //inherited
    public final ext.java.lang.QInteger version;

    //inherited
    public final BooleanPath view;

    public QProductUserAccessClient(String variable) {
        this(ProductUserAccessClient.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QProductUserAccessClient(Path<? extends ProductUserAccessClient> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QProductUserAccessClient(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QProductUserAccessClient(PathMetadata metadata, PathInits inits) {
        this(ProductUserAccessClient.class, metadata, inits);
    }

    public QProductUserAccessClient(Class<? extends ProductUserAccessClient> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built with the same inits, so any associations it makes eagerly belong to the view only,
        // not to the fields of this class.
        this._super = new QProductAccessClient(type, metadata, inits);
        // Copying the activate, block, manage, unassign, unblock and view flags shares the
        // parent's path objects instead of creating duplicates.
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
     * Only place accessClientType is assigned: the first call creates the path and later calls
     * return the cached one.
     */
    public QAccessClientPrincipalType accessClientType() {
        if (accessClientType == null) {
            accessClientType = new QAccessClientPrincipalType(forProperty("accessClientType"));
        }
        return accessClientType;
    }

    /**
     * Only place product is assigned here, with the same lazy build-and-cache step.
     */
    public QProduct product() {
        if (product == null) {
            product = new QProduct(forProperty("product"));
        }
        return product;
    }

}
