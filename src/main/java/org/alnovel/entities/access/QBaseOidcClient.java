/*
 * Defines Querydsl paths for the BaseOidcClient entity: client credentials, redirect and policy
 * URLs, an enabled flag, a creation date and the set of authorizations. Configuration-entity
 * properties come through _super, a path on the same variable, and are re-exposed as fields. All
 * constructors end in the three-argument one, which builds the network path eagerly only when the
 * init set names it. QDynamicOidcClient reuses these paths by building one of these objects as its
 * own _super.
 */
package org.alnovel.entities.access;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QConfigurationEntity;
import org.alnovel.entities.system.QNetwork;

/**
 * QBaseOidcClient is a Querydsl query type for BaseOidcClient
 */
public class QBaseOidcClient extends EntityPathBase<BaseOidcClient> {

    private static final long serialVersionUID = 83728499L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QBaseOidcClient baseOidcClient = new QBaseOidcClient("baseOidcClient");

    public final QConfigurationEntity _super = new QConfigurationEntity(this);

    /**
     * Collection path over the client's authorizations. Each element is typed as
     * QOidcAuthorization, with two-level inits so element associations are ready when the set is
     * joined or filtered with any().
     */
    public final SetPath<OidcAuthorization, QOidcAuthorization> authorizations = this.<OidcAuthorization, QOidcAuthorization>createSet("authorizations", OidcAuthorization.class, QOidcAuthorization.class, PathInits.DIRECT2);

    public final StringPath clientId = createString("clientId");

    /**
     * Uses the project's date expression type rather than a plain Querydsl date path.
     */
    public final ext.java.util.QDate creationDate = new ext.java.util.QDate(forProperty("creationDate"));

    //inherited
    public final StringPath description = _super.description;

    public final BooleanPath enabled = createBoolean("enabled");

    //inherited
    public final NumberPath<Long> id = _super.id;

    //inherited
    public final StringPath internalName = _super.internalName;

    //inherited
    public final StringPath name = _super.name;

    protected QNetwork network;

    public final StringPath privacyPolicyUrl = createString("privacyPolicyUrl");

    /**
     * Held as a single string path, so queries on redirect URIs match against the whole stored
     * text, not individual entries.
     */
    public final StringPath redirectUris = createString("redirectUris");

    public final StringPath secret = createString("secret");

    public final StringPath termsOfServiceUrl = createString("termsOfServiceUrl");

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public final StringPath website = createString("website");

    public QBaseOidcClient(String variable) {
        this(BaseOidcClient.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Takes the type and metadata of an existing path, so the result denotes the same variable or
     * property. PathInits.getFor returns INITS only when that metadata is a root.
     */
    public QBaseOidcClient(Path<? extends BaseOidcClient> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QBaseOidcClient(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QBaseOidcClient(PathMetadata metadata, PathInits inits) {
        this(BaseOidcClient.class, metadata, inits);
    }

    public QBaseOidcClient(Class<? extends BaseOidcClient> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Subclasses such as QDynamicOidcClient pass their own type and inits here. So this
        // eager-or-lazy choice for network also applies to the _super they hold.
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
    }

    /**
     * Returns the cached network path, creating it with default inits when the constructor left it
     * null.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
