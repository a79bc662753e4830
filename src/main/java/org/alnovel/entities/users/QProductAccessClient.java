/*
 * Describes ProductAccessClient as Querydsl paths. Six boolean flags (activate, block, manage,
 * unassign, unblock, view) are created on this path, and id and version come from a QBaseEntity
 * bound to it. The two to-one associations, accessClientType and product, are built lazily by
 * their accessors.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import org.alnovel.entities.QBaseEntity;
import org.alnovel.entities.access.QAccessClientPrincipalType;

/**
 * QProductAccessClient is a Querydsl query type for ProductAccessClient
 */
@SuppressWarnings("all")
public class QProductAccessClient extends EntityPathBase<ProductAccessClient> {

    /**
     * Serialization identifier; keep it stable for serialized instances.
     */
    private static final long serialVersionUID = -912185871L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root path with variable productAccessClient.
     */
    public static final QProductAccessClient productAccessClient = new QProductAccessClient("productAccessClient");

    /**
     * Wraps this path so that id and version resolve under the same metadata; it must stay above
     * those inherited fields.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * Null until accessClientType() runs.
     */
    protected QAccessClientPrincipalType accessClientType;

    public final BooleanPath activate = createBoolean("activate");

    public final BooleanPath block = createBoolean("block");

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final BooleanPath manage = createBoolean("manage");

    protected QProduct product;

    public final BooleanPath unassign = createBoolean("unassign");

    public final BooleanPath unblock = createBoolean("unblock");

    //inherited
    public final ext.java.lang.QInteger version = _super.version;

    public final BooleanPath view = createBoolean("view");

    /**
     * Root path from a variable name, using INITS.
     */
    public QProductAccessClient(String variable) {
        this(ProductAccessClient.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QProductAccessClient(Path<? extends ProductAccessClient> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QProductAccessClient(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QProductAccessClient(PathMetadata metadata, PathInits inits) {
        this(ProductAccessClient.class, metadata, inits);
    }

    /**
     * All constructors end here; every field is set by an initializer, so only the base call is
     * needed.
     */
    public QProductAccessClient(Class<? extends ProductAccessClient> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
    }

    /**
     * Creates the QAccessClientPrincipalType child once and returns the same instance afterwards.
     */
    public QAccessClientPrincipalType accessClientType() {
        if (accessClientType == null) {
            accessClientType = new QAccessClientPrincipalType(forProperty("accessClientType"));
        }
        return accessClientType;
    }

    /**
     * The first call builds a full QProduct under the property product, including all of its
     * eagerly created paths, and later calls reuse it.
     */
    public QProduct product() {
        if (product == null) {
            product = new QProduct(forProperty("product"));
        }
        return product;
    }

}
