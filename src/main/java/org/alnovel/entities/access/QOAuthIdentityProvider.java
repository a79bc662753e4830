/*
 * Lets Querydsl query OAuthIdentityProvider through typed paths. Only clientId and clientSecret
 * are declared here. Every other property comes from a QIdentityProvider built over the same type,
 * metadata and inits and stored as _super, and the constructor copies its paths field by field.
 * The network path lives in this class's own field and is produced on demand by network().
 */
package org.alnovel.entities.access;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.users.IdentityProviderImage;
import org.alnovel.entities.users.QIdentityProviderImage;

/**
 * QOAuthIdentityProvider is a Querydsl query type for OAuthIdentityProvider
 */
public class QOAuthIdentityProvider extends EntityPathBase<OAuthIdentityProvider> {

    private static final long serialVersionUID = 645104168L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QOAuthIdentityProvider oAuthIdentityProvider = new QOAuthIdentityProvider("oAuthIdentityProvider");

    /**
     * Because _super receives the same inits, its own constructor may already build a network
     * path; that object is separate from this class's network field.
     */
    public final QIdentityProvider _super;

    // inherited
    public final StringPath backgroundColor;

    // inherited
    public final StringPath borderColor;

    // inherited
    public final SetPath<org.alnovel.entities.system.ChannelConfiguration, org.alnovel.entities.system.QChannelConfiguration> channelConfigurations;

    /**
     * String paths for the clientId and clientSecret properties of this subtype, both bound to the
     * same alias as the copied parent paths.
     */
    public final StringPath clientId = createString("clientId");

    public final StringPath clientSecret = createString("clientSecret");

    // inherited
    public final StringPath description;

    // inherited
    public final BooleanPath enabled;

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final SetPath<IdentityProviderImage, QIdentityProviderImage> images;

    // inherited
    public final StringPath internalName;

    // inherited
    public final StringPath name;

    protected org.alnovel.entities.system.QNetwork network;

    // inherited
    public final ext.java.lang.QInteger order;

    // inherited
    public final StringPath textColor;

    // inherited
    public final EnumPath<org.alnovel.model.access.identityproviders.IdentityProviderType> type;

    // inherited
    public final SetPath<UserIdentityProvider, QUserIdentityProvider> users;

    // inherited
    public final ext.java.lang.QInteger version;

    public QOAuthIdentityProvider(String variable) {
        this(OAuthIdentityProvider.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QOAuthIdentityProvider(Path<? extends OAuthIdentityProvider> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QOAuthIdentityProvider(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QOAuthIdentityProvider(PathMetadata metadata, PathInits inits) {
        this(OAuthIdentityProvider.class, metadata, inits);
    }

    public QOAuthIdentityProvider(Class<? extends OAuthIdentityProvider> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Passing the subtype's class keeps every copied path typed to the same entity alias; e.g.
        // for the static root, name resolves to oAuthIdentityProvider.name.
        this._super = new QIdentityProvider(type, metadata, inits);
        this.backgroundColor = _super.backgroundColor;
        this.borderColor = _super.borderColor;
        this.channelConfigurations = _super.channelConfigurations;
        this.description = _super.description;
        this.enabled = _super.enabled;
        this.id = _super.id;
        this.images = _super.images;
        this.internalName = _super.internalName;
        this.name = _super.name;
        // order and version are the QInteger wrappers that QIdentityProvider created, so
        // expressions on them behave exactly as in the parent type.
        this.order = _super.order;
        this.textColor = _super.textColor;
        this.type = _super.type;
        this.users = _super.users;
        this.version = _super.version;
    }

    /**
     * Creates the network path from this alias with default inits on first call and returns the
     * cached one afterwards; it does not read _super.network.
     */
    public org.alnovel.entities.system.QNetwork network() {
        if (network == null) {
            network = new org.alnovel.entities.system.QNetwork(forProperty("network"));
        }
        return network;
    }

}
