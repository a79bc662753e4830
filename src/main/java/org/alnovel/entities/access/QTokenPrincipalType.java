/*
 * Querydsl path model for TokenPrincipalType. Its supertype view _super is a
 * QActivatablePrincipalType that the constructor builds on the same type, metadata and inits, and
 * each field marked inherited is copied from it, so those fields are the supertype's own path
 * objects. Own properties such as tokenMask, tokenType, allowManualInputOfValue and myProducts are
 * created on this class. The activation, expiration and network associations are reached through
 * accessors that create the path when it is missing.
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
import org.alnovel.entities.system.QChannelConfiguration;
import org.alnovel.entities.system.QNetwork;
import org.alnovel.entities.users.ProductTokenType;
import org.alnovel.entities.users.QProductTokenType;
import org.alnovel.entities.utils.QTimeInterval;

/**
 * QTokenPrincipalType is a Querydsl query type for TokenPrincipalType
 */
@SuppressWarnings("all")
public class QTokenPrincipalType extends EntityPathBase<TokenPrincipalType> {

    private static final long serialVersionUID = -884919859;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QTokenPrincipalType tokenPrincipalType = new QTokenPrincipalType("tokenPrincipalType");

    /**
     * Assigned in the constructor rather than at declaration because it needs the constructor's
     * type and inits; every inherited field is read from it afterwards.
     */
    public final QActivatablePrincipalType _super;

    protected QTimeInterval activation;

    public final BooleanPath allowManualInputOfValue = createBoolean("allowManualInputOfValue");

    //inherited
    public final SetPath<ChannelConfiguration, QChannelConfiguration> channelConfigurations;

    //inherited
    public final StringPath description;

    protected QTimeInterval expiration;

    public final BooleanPath generateOnUserCreation = createBoolean("generateOnUserCreation");

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final StringPath internalName;

    //inherited
    public final ext.java.lang.QInteger maximumPerUser;

    public final SetPath<ProductTokenType, QProductTokenType> myProducts = this.<ProductTokenType, QProductTokenType>createSet("myProducts", ProductTokenType.class, QProductTokenType.class, PathInits.DIRECT2);

    //inherited
    public final StringPath name;

    //inherited
    public final EnumPath<org.alnovel.model.access.principaltypes.PrincipalTypeNature> nature;

    /**
     * The constructor never sets network, whatever inits contains, so it stays null until
     * network() is first called.
     */
    protected QNetwork network;

    //inherited
    public final ext.java.lang.QInteger order;

    //inherited
    public final SetPath<Pin, QPin> pin;

    //inherited
    public final StringPath pluralName;

    public final StringPath tokenMask = createString("tokenMask");

    public final EnumPath<org.alnovel.model.access.principaltypes.TokenType> tokenType = createEnum("tokenType", org.alnovel.model.access.principaltypes.TokenType.class);

    //inherited
    public final ext.java.lang.QInteger version;

    public QTokenPrincipalType(String variable) {
        // Root path whose variable becomes the query alias.
        this(TokenPrincipalType.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QTokenPrincipalType(Path<? extends TokenPrincipalType> path) {
        // Reuses an existing path's type and metadata; PathInits.getFor gives INITS only for root
        // metadata.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QTokenPrincipalType(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QTokenPrincipalType(PathMetadata metadata, PathInits inits) {
        this(TokenPrincipalType.class, metadata, inits);
    }

    public QTokenPrincipalType(Class<? extends TokenPrincipalType> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must precede the copies below, which read from _super; passing the same inits lets the
        // supertype decide its own eager children with the same settings.
        this._super = new QActivatablePrincipalType(type, metadata, inits);
        // Built from metadata alone when inits names it; no inits are passed to QTimeInterval.
        this.activation = inits.isInitialized("activation") ? new QTimeInterval(forProperty("activation")) : null;
        // From here on, each inherited field points at the path _super created, so using either
        // object in a query refers to the same property.
        this.channelConfigurations = _super.channelConfigurations;
        this.description = _super.description;
        this.expiration = inits.isInitialized("expiration") ? new QTimeInterval(forProperty("expiration")) : null;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.maximumPerUser = _super.maximumPerUser;
        this.name = _super.name;
        this.nature = _super.nature;
        this.order = _super.order;
        this.pin = _super.pin;
        this.pluralName = _super.pluralName;
        this.version = _super.version;
    }

    /**
     * Creates and caches the interval path on first call when the constructor did not build it.
     */
    public QTimeInterval activation() {
        if (activation == null) {
            activation = new QTimeInterval(forProperty("activation"));
        }
        return activation;
    }

    public QTimeInterval expiration() {
        if (expiration == null) {
            expiration = new QTimeInterval(forProperty("expiration"));
        }
        return expiration;
    }

    /**
     * The only way to get a network path; created on first call and reused afterwards.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
