/*
 * Exposes the OidcIdentityProvider entity's properties as Querydsl paths, adding discoveryUrl and
 * a network reference to those of its OAuth identity provider supertype. The full constructor
 * builds a QOAuthIdentityProvider over the same type, metadata and inits. It then copies each of
 * that object's paths into the fields marked inherited, so both views share the same path objects.
 * The other constructors only work out a type, metadata and inits and delegate to it.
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

import org.alnovel.entities.system.ChannelConfiguration;
import org.alnovel.entities.users.IdentityProviderImage;
import org.alnovel.model.access.identityproviders.IdentityProviderType;

/**
 * QOidcIdentityProvider is a Querydsl query type for OidcIdentityProvider
 */
@SuppressWarnings("all")
public class QOidcIdentityProvider extends EntityPathBase<OidcIdentityProvider> {

    private static final long serialVersionUID = 671831558L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QOidcIdentityProvider oidcIdentityProvider = new QOidcIdentityProvider("oidcIdentityProvider");

    /**
     * Has no initializer because it depends on the constructor's arguments; each inherited field
     * is read from it, so it is assigned first.
     */
    public final QOAuthIdentityProvider _super;

    //inherited
    public final StringPath backgroundColor;

    //inherited
    public final StringPath borderColor;

    //inherited
    public final SetPath<ChannelConfiguration, org.alnovel.entities.system.QChannelConfiguration> channelConfigurations;

    //inherited
    public final StringPath clientId;

    //inherited
    public final StringPath clientSecret;

    //inherited
    public final StringPath description;

    /**
     * The only simple property declared at this level; every other string path comes from the
     * supertype view.
     */
    public final StringPath discoveryUrl = createString("discoveryUrl");

    //inherited
    public final BooleanPath enabled;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final SetPath<IdentityProviderImage, org.alnovel.entities.users.QIdentityProviderImage> images;

    //inherited
    public final StringPath internalName;

    //inherited
    public final StringPath name;

    /**
     * Never set by the constructor; network() builds it and caches it on its first call.
     */
    protected org.alnovel.entities.system.QNetwork network;

    //inherited
    public final ext.java.lang.QInteger order;

    //inherited
    public final StringPath textColor;

    //inherited
    public final EnumPath<IdentityProviderType> type;

    //inherited
    public final SetPath<UserIdentityProvider, QUserIdentityProvider> users;

    //inherited
    public final ext.java.lang.QInteger version;

    public QOidcIdentityProvider(String variable) {
        this(OidcIdentityProvider.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QOidcIdentityProvider(Path<? extends OidcIdentityProvider> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QOidcIdentityProvider(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QOidcIdentityProvider(PathMetadata metadata, PathInits inits) {
        this(OidcIdentityProvider.class, metadata, inits);
    }

    /**
     * Passes the inits on to _super, which decides which of the supertype's references to build;
     * the constructor itself builds no reference of its own.
     */
    public QOidcIdentityProvider(Class<? extends OidcIdentityProvider> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QOAuthIdentityProvider(type, metadata, inits);
        this.backgroundColor = _super.backgroundColor;
        this.borderColor = _super.borderColor;
        this.channelConfigurations = _super.channelConfigurations;
        this.clientId = _super.clientId;
        this.clientSecret = _super.clientSecret;
        this.description = _super.description;
        this.enabled = _super.enabled;
        this.id = _super.id;
        this.images = _super.images;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.order = _super.order;
        this.textColor = _super.textColor;
        this.type = _super.type;
        this.users = _super.users;
        this.version = _super.version;
    }

    /**
     * Builds the network path from property metadata on the first call and returns the same object
     * afterwards.
     */
    public org.alnovel.entities.system.QNetwork network() {
        if (network == null) {
            network = new org.alnovel.entities.system.QNetwork(forProperty("network"));
        }
        return network;
    }

}
