/*
 * Gives Querydsl paths for DynamicOidcClient, an OIDC client that adds application type, grant and
 * response types, an image URL and a configuration link to the base client. It holds a
 * QBaseOidcClient as _super, built on the same type, metadata and inits, and copies each inherited
 * path from it, so authorizations, clientId, secret and the rest are shared objects. The
 * configuration path may be built eagerly by the constructor. The network path is always created
 * lazily by network().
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

import org.alnovel.entities.system.QConfiguration;
import org.alnovel.entities.system.QNetwork;

/**
 * QDynamicOidcClient is a Querydsl query type for DynamicOidcClient
 */
public class QDynamicOidcClient extends EntityPathBase<DynamicOidcClient> {

    private static final long serialVersionUID = -708936667L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QDynamicOidcClient dynamicOidcClient = new QDynamicOidcClient("dynamicOidcClient");

    /**
     * Declared without an initializer because it is built from the constructor's arguments. Every
     * inherited field reads it afterwards.
     */
    public final QBaseOidcClient _super;

    public final StringPath applicationType = createString("applicationType");

    //inherited
    public final SetPath<OidcAuthorization, QOidcAuthorization> authorizations;

    //inherited
    public final StringPath clientId;

    /**
     * Built eagerly only when the init set names configuration, otherwise by configuration() on
     * first call.
     */
    protected QConfiguration configuration;

    //inherited
    public final ext.java.util.QDate creationDate;

    //inherited
    public final StringPath description;

    //inherited
    public final BooleanPath enabled;

    /**
     * Stored as one string path, so grant types are matched against the whole stored value. The
     * same holds for responseTypes.
     */
    public final StringPath grantTypes = createString("grantTypes");

    //inherited
    public final NumberPath<Long> id;

    public final StringPath imageUrl = createString("imageUrl");

    //inherited
    public final StringPath internalName;

    //inherited
    public final StringPath name;

    /**
     * Separate from _super's network. Both are built from the network property of the same
     * metadata, so they name the same association as different objects.
     */
    protected QNetwork network;

    //inherited
    public final StringPath privacyPolicyUrl;

    //inherited
    public final StringPath redirectUris;

    public final StringPath responseTypes = createString("responseTypes");

    //inherited
    public final StringPath secret;

    //inherited
    public final StringPath termsOfServiceUrl;

    //inherited
    public final ext.java.lang.QInteger version;

    //inherited
    public final StringPath website;

    public QDynamicOidcClient(String variable) {
        this(DynamicOidcClient.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QDynamicOidcClient(Path<? extends DynamicOidcClient> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QDynamicOidcClient(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QDynamicOidcClient(PathMetadata metadata, PathInits inits) {
        this(DynamicOidcClient.class, metadata, inits);
    }

    public QDynamicOidcClient(Class<? extends DynamicOidcClient> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Builds the base client path first. _super's own constructor then applies its
        // eager-or-lazy rule for its network path using the same inits.
        this._super = new QBaseOidcClient(type, metadata, inits);
        // Copies the set path itself, so joins on dynamicOidcClient.authorizations and
        // dynamicOidcClient._super.authorizations use one object.
        this.authorizations = _super.authorizations;
        this.clientId = _super.clientId;
        // Sits between inherited assignments but does not read _super. Its order among these lines
        // does not matter.
        this.configuration = inits.isInitialized("configuration") ? new QConfiguration(forProperty("configuration"), inits.get("configuration")) : null;
        this.creationDate = _super.creationDate;
        this.description = _super.description;
        this.enabled = _super.enabled;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.privacyPolicyUrl = _super.privacyPolicyUrl;
        this.redirectUris = _super.redirectUris;
        this.secret = _super.secret;
        this.termsOfServiceUrl = _super.termsOfServiceUrl;
        this.version = _super.version;
        this.website = _super.website;
    }

    /**
     * Returns the cached configuration path, creating it with default inits if the constructor did
     * not.
     */
    public QConfiguration configuration() {
        if (configuration == null) {
            configuration = new QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    /**
     * The constructor never assigns network, so this first call always creates it. Later calls
     * reuse the cached path.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
