/*
 * Querydsl path model for UserAgent, giving typed paths for its agent strings, device details,
 * operating system and registration flag, plus a user association. The user path is built by the
 * full constructor when the PathInits name it, and otherwise created and cached on the first call
 * of user().
 */
package org.alnovel.entities.access;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QSimpleEntity;
import org.alnovel.entities.users.QBasicUser;

/**
 * QUserAgent is a Querydsl query type for UserAgent
 */
@SuppressWarnings("all")
public class QUserAgent extends EntityPathBase<UserAgent> {

    private static final long serialVersionUID = 2014711164;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QUserAgent userAgent = new QUserAgent("userAgent");

    /**
     * Declared before id because id's initializer reads _super.id, and field initializers run in
     * order.
     */
    public final QSimpleEntity _super = new QSimpleEntity(this);

    public final StringPath agent = createString("agent");

    public final StringPath agentId = createString("agentId");

    public final StringPath device = createString("device");

    public final StringPath deviceType = createString("deviceType");

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final StringPath operatingSystem = createString("operatingSystem");

    /**
     * Protected and null unless the constructor's inits name it; reach it through user().
     */
    protected QBasicUser user;

    public final BooleanPath userRegistration = createBoolean("userRegistration");

    public QUserAgent(String variable) {
        this(UserAgent.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserAgent(Path<? extends UserAgent> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserAgent(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserAgent(PathMetadata metadata, PathInits inits) {
        this(UserAgent.class, metadata, inits);
    }

    public QUserAgent(Class<? extends UserAgent> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Passes the user property's sub-inits on, so the nested path's depth follows this path's
        // inits.
        this.user = inits.isInitialized("user") ? new QBasicUser(forProperty("user"), inits.get("user")) : null;
    }

    /**
     * Creates the path on first use and caches it for later calls.
     */
    public QBasicUser user() {
        if (user == null) {
            user = new QBasicUser(forProperty("user"));
        }
        return user;
    }

}
