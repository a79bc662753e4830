/*
 * Describes the AuthorizationRole entity as a Querydsl path for typed queries over its levels,
 * network and the admin products that use it. The name, description, internalName, id and version
 * paths are read from a QConfigurationEntity delegate on this same path. The one single-valued
 * reference, network, is created in the constructor when PathInits names it. Otherwise network()
 * creates it lazily. The two set paths build their element paths with DIRECT2.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QConfigurationEntity;
import org.alnovel.entities.system.QNetwork;
import org.alnovel.entities.users.AdminProductAuthorizationRole;
import org.alnovel.entities.users.QAdminProductAuthorizationRole;

/**
 * QAuthorizationRole is a Querydsl query type for AuthorizationRole
 */
@SuppressWarnings("all")
public class QAuthorizationRole extends EntityPathBase<AuthorizationRole> {

    private static final long serialVersionUID = -623670661L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QAuthorizationRole authorizationRole = new QAuthorizationRole("authorizationRole");

    /**
     * Declared ahead of the inherited fields, since their initializers read its paths in
     * declaration order.
     */
    public final QConfigurationEntity _super = new QConfigurationEntity(this);

    //inherited
    public final StringPath description = _super.description;

    //inherited
    public final NumberPath<Long> id = _super.id;

    //inherited
    public final StringPath internalName = _super.internalName;

    /**
     * Each element is a QAuthorizationLevel path, itself built with DIRECT2, so a join on levels
     * can reach that level's amountRange and transferType.
     */
    public final SetPath<AuthorizationLevel, QAuthorizationLevel> levels = this.<AuthorizationLevel, QAuthorizationLevel>createSet("levels", AuthorizationLevel.class, QAuthorizationLevel.class, PathInits.DIRECT2);

    //inherited
    public final StringPath name = _super.name;

    /**
     * May be null after construction; use network() to read it.
     */
    protected QNetwork network;

    /**
     * Elements are AdminProductAuthorizationRole paths from the users package, built with DIRECT2.
     */
    public final SetPath<AdminProductAuthorizationRole, QAdminProductAuthorizationRole> usedOnProducts = this.<AdminProductAuthorizationRole, QAdminProductAuthorizationRole>createSet("usedOnProducts", AdminProductAuthorizationRole.class, QAdminProductAuthorizationRole.class, PathInits.DIRECT2);

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QAuthorizationRole(String variable) {
        this(AuthorizationRole.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAuthorizationRole(Path<? extends AuthorizationRole> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAuthorizationRole(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAuthorizationRole(PathMetadata metadata, PathInits inits) {
        this(AuthorizationRole.class, metadata, inits);
    }

    /**
     * With the static instance's DIRECT2, isInitialized("network") is true and the network path is
     * built with inits.get("network"). With narrower inits it is left for network().
     */
    public QAuthorizationRole(Class<? extends AuthorizationRole> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
    }

    /**
     * Builds the "network" path once if needed and keeps it, so repeated calls give the same
     * object.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
