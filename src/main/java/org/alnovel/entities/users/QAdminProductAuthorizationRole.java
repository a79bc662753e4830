/*
 * Supplies typed Querydsl paths for AdminProductAuthorizationRole: boolean manage and view
 * columns, id and version taken from a QBaseEntity built over this path, and two single-valued
 * relations. authorizationRole and product are built in the constructor when the supplied inits
 * name them; otherwise they stay null until their accessor first creates and caches them.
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
import org.alnovel.entities.banking.QAuthorizationRole;

/**
 * QAdminProductAuthorizationRole is a Querydsl query type for AdminProductAuthorizationRole
 */
public class QAdminProductAuthorizationRole extends EntityPathBase<AdminProductAuthorizationRole> {

    private static final long serialVersionUID = 235300125L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QAdminProductAuthorizationRole adminProductAuthorizationRole = new QAdminProductAuthorizationRole("adminProductAuthorizationRole");

    /**
     * Built over this path, after super(...) has set the metadata, so id resolves under the same
     * root as the other paths.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    protected QAuthorizationRole authorizationRole;

    public final NumberPath<Long> id = _super.id;

    public final BooleanPath manage = createBoolean("manage");

    protected QAdminProduct product;

    /**
     * Wraps the parent's version path in the QInteger path type.
     */
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public final BooleanPath view = createBoolean("view");

    public QAdminProductAuthorizationRole(String variable) {
        this(AdminProductAuthorizationRole.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAdminProductAuthorizationRole(Path<? extends AdminProductAuthorizationRole> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAdminProductAuthorizationRole(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAdminProductAuthorizationRole(PathMetadata metadata, PathInits inits) {
        this(AdminProductAuthorizationRole.class, metadata, inits);
    }

    public QAdminProductAuthorizationRole(Class<? extends AdminProductAuthorizationRole> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // If the inits name the property, the relation path is built now and given its nested
        // inits; if not, it stays null and authorizationRole() creates it on demand.
        this.authorizationRole = inits.isInitialized("authorizationRole") ? new QAuthorizationRole(forProperty("authorizationRole"), inits.get("authorizationRole")) : null;
        // The nested inits reach QAdminProduct, which passes them on to its
        // QUserManagementProduct.
        this.product = inits.isInitialized("product") ? new QAdminProduct(forProperty("product"), inits.get("product")) : null;
    }

    public QAuthorizationRole authorizationRole() {
        // Only a null field causes creation, so a path built eagerly by the constructor is kept as
        // it is.
        if (authorizationRole == null) {
            authorizationRole = new QAuthorizationRole(forProperty("authorizationRole"));
        }
        return authorizationRole;
    }

    public QAdminProduct product() {
        // Lazy creation here uses the metadata-only constructor of QAdminProduct, which derives
        // its inits from that class's DIRECT2 default.
        if (product == null) {
            product = new QAdminProduct(forProperty("product"));
        }
        return product;
    }

}
