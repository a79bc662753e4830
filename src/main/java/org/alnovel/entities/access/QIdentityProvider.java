/*
 * Gives Querydsl a typed path for each property of IdentityProvider: strings for colours, a
 * boolean flag, an enum type and set paths for channel configurations, images and users.
 * Properties of the parent entity come from a QConfigurationOrderableEntity built over this path
 * and stored as _super, and the constructor copies its paths into same-named fields. The network
 * path is created eagerly when the given inits ask for it, otherwise lazily through network().
 * QOAuthIdentityProvider wraps an instance of this class the same way and copies these fields in
 * turn.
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

import org.alnovel.entities.QConfigurationOrderableEntity;
import org.alnovel.entities.users.IdentityProviderImage;
import org.alnovel.entities.users.QIdentityProviderImage;

/**
 * QIdentityProvider is a Querydsl query type for IdentityProvider
 */
public class QIdentityProvider extends EntityPathBase<IdentityProvider> {

    private static final long serialVersionUID = -1423497459L;

    /**
     * Inits used for a root variable; the constructors that take a Path or PathMetadata let
     * PathInits.getFor choose the inits from that metadata, passing this value as the root choice.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QIdentityProvider identityProvider = new QIdentityProvider("identityProvider");

    /**
     * Field initialisers run right after super(...) and before the rest of the constructor body,
     * so _super already exists when the body reads description, id, order and the other parent
     * paths from it.
     */
    public final QConfigurationOrderableEntity _super = new QConfigurationOrderableEntity(this);

    public final StringPath backgroundColor = createString("backgroundColor");

    public final StringPath borderColor = createString("borderColor");

    /**
     * Set path whose element queries are QChannelConfiguration instances created with DIRECT2
     * inits; the images and users sets below follow the same pattern with their own element types.
     */
    public final SetPath<org.alnovel.entities.system.ChannelConfiguration, org.alnovel.entities.system.QChannelConfiguration> channelConfigurations = this.<org.alnovel.entities.system.ChannelConfiguration, org.alnovel.entities.system.QChannelConfiguration>createSet("channelConfigurations", org.alnovel.entities.system.ChannelConfiguration.class, org.alnovel.entities.system.QChannelConfiguration.class, PathInits.DIRECT2);

    // inherited
    public final StringPath description;

    public final BooleanPath enabled = createBoolean("enabled");

    // inherited
    public final NumberPath<Long> id;

    public final SetPath<IdentityProviderImage, QIdentityProviderImage> images = this.<IdentityProviderImage, QIdentityProviderImage>createSet("images", IdentityProviderImage.class, QIdentityProviderImage.class, PathInits.DIRECT2);

    // inherited
    public final StringPath internalName;

    // inherited
    public final StringPath name;

    protected org.alnovel.entities.system.QNetwork network;

    // inherited
    public final ext.java.lang.QInteger order;

    public final StringPath textColor = createString("textColor");

    public final EnumPath<org.alnovel.model.access.identityproviders.IdentityProviderType> type = createEnum("type", org.alnovel.model.access.identityproviders.IdentityProviderType.class);

    public final SetPath<UserIdentityProvider, QUserIdentityProvider> users = this.<UserIdentityProvider, QUserIdentityProvider>createSet("users", UserIdentityProvider.class, QUserIdentityProvider.class, PathInits.DIRECT2);

    // inherited
    public final ext.java.lang.QInteger version;

    public QIdentityProvider(String variable) {
        this(IdentityProvider.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QIdentityProvider(Path<? extends IdentityProvider> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QIdentityProvider(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QIdentityProvider(PathMetadata metadata, PathInits inits) {
        this(IdentityProvider.class, metadata, inits);
    }

    public QIdentityProvider(Class<? extends IdentityProvider> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.description = _super.description;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        // order and version are wrapped in ext.java.lang.QInteger rather than shared as is, giving
        // this class its own path objects over the parent's properties; subtypes copy these
        // wrapped objects.
        this.order = new ext.java.lang.QInteger(_super.order);
        this.version = new ext.java.lang.QInteger(_super.version);
        // Built here only when the inits mark network as initialised, passing the nested inits on;
        // otherwise the field stays null until network() creates it.
        this.network = inits.isInitialized("network") ? new org.alnovel.entities.system.QNetwork(forProperty("network"), inits.get("network")) : null;
    }

    /**
     * Returns the network path if the constructor or an earlier call made it; otherwise creates it
     * with default inits and caches it, so later calls return the same object.
     */
    public org.alnovel.entities.system.QNetwork network() {
        if (network == null) {
            network = new org.alnovel.entities.system.QNetwork(forProperty("network"));
        }
        return network;
    }

}
