/*
 * Exposes the OidcClient entity's properties as Querydsl paths, on top of the paths of its
 * BaseOidcClient supertype. The full constructor builds a QBaseOidcClient over the same type,
 * metadata and inits and copies its paths into the fields marked inherited, so oidcClient.clientId
 * and oidcClient._super.clientId are the same object. Properties declared here are created
 * directly, and reference paths are built either in the constructor or on the first call to their
 * accessor. Collections such as accounts, payments, tickets, images and scopes are set paths for
 * joins and any() conditions.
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

import org.alnovel.entities.users.OidcClientImage;

/**
 * QOidcClient is a Querydsl query type for OidcClient
 */
@SuppressWarnings("all")
public class QOidcClient extends EntityPathBase<OidcClient> {

    private static final long serialVersionUID = -2003184190L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QOidcClient oidcClient = new QOidcClient("oidcClient");

    /**
     * Has no initializer because it needs the constructor's type and inits; the inherited fields
     * are copied from it, so it must be set before them.
     */
    public final QBaseOidcClient _super;

    protected org.alnovel.entities.utils.QTimeInterval accessTokenExpiration;

    /**
     * Set path over the account types linked to this client, with DIRECT2 depth for element paths.
     */
    public final SetPath<org.alnovel.entities.banking.UserAccountType, org.alnovel.entities.banking.QUserAccountType> accounts = this.<org.alnovel.entities.banking.UserAccountType, org.alnovel.entities.banking.QUserAccountType>createSet("accounts", org.alnovel.entities.banking.UserAccountType.class, org.alnovel.entities.banking.QUserAccountType.class, PathInits.DIRECT2);

    //inherited
    public final SetPath<OidcAuthorization, QOidcAuthorization> authorizations;

    //inherited
    public final StringPath clientId;

    //inherited
    public final ext.java.util.QDate creationDate;

    //inherited
    public final StringPath description;

    //inherited
    public final BooleanPath enabled;

    //inherited
    public final NumberPath<Long> id;

    public final SetPath<OidcClientImage, org.alnovel.entities.users.QOidcClientImage> images = this.<OidcClientImage, org.alnovel.entities.users.QOidcClientImage>createSet("images", OidcClientImage.class, org.alnovel.entities.users.QOidcClientImage.class, PathInits.DIRECT2);

    //inherited
    public final StringPath internalName;

    //inherited
    public final StringPath name;

    protected org.alnovel.entities.system.QNetwork network;

    /**
     * payments and tickets have the same element type but are separate properties, so a join on
     * one does not cover the other.
     */
    public final SetPath<org.alnovel.entities.banking.PaymentTransferType, org.alnovel.entities.banking.QPaymentTransferType> payments = this.<org.alnovel.entities.banking.PaymentTransferType, org.alnovel.entities.banking.QPaymentTransferType>createSet("payments", org.alnovel.entities.banking.PaymentTransferType.class, org.alnovel.entities.banking.QPaymentTransferType.class, PathInits.DIRECT2);

    public final StringPath privacyPolicyUrl = createString("privacyPolicyUrl");

    public final StringPath redirectUris = createString("redirectUris");

    /**
     * The elements are enum values, so the element path type is a plain EnumPath and not an entity
     * query type.
     */
    public final SetPath<org.alnovel.model.access.oidcclients.Scope, EnumPath<org.alnovel.model.access.oidcclients.Scope>> scopes = this.<org.alnovel.model.access.oidcclients.Scope, EnumPath<org.alnovel.model.access.oidcclients.Scope>>createSet("scopes", org.alnovel.model.access.oidcclients.Scope.class, EnumPath.class, PathInits.DIRECT2);

    //inherited
    public final StringPath secret;

    public final BooleanPath singlePaymentPerConsent = createBoolean("singlePaymentPerConsent");

    public final StringPath termsOfServiceUrl = createString("termsOfServiceUrl");

    public final SetPath<org.alnovel.entities.banking.PaymentTransferType, org.alnovel.entities.banking.QPaymentTransferType> tickets = this.<org.alnovel.entities.banking.PaymentTransferType, org.alnovel.entities.banking.QPaymentTransferType>createSet("tickets", org.alnovel.entities.banking.PaymentTransferType.class, org.alnovel.entities.banking.QPaymentTransferType.class, PathInits.DIRECT2);

    //inherited
    public final ext.java.lang.QInteger version;

    public final StringPath website = createString("website");

    public QOidcClient(String variable) {
        this(OidcClient.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QOidcClient(Path<? extends OidcClient> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QOidcClient(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QOidcClient(PathMetadata metadata, PathInits inits) {
        this(OidcClient.class, metadata, inits);
    }

    public QOidcClient(Class<? extends OidcClient> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built before the inherited fields are assigned; reading _super.authorizations while
        // _super was still null would throw a NullPointerException.
        this._super = new QBaseOidcClient(type, metadata, inits);
        // Only the property metadata is passed, not inits.get, so no depth from this constructor's
        // inits reaches this path.
        this.accessTokenExpiration = inits.isInitialized("accessTokenExpiration") ? new org.alnovel.entities.utils.QTimeInterval(forProperty("accessTokenExpiration")) : null;
        this.authorizations = _super.authorizations;
        this.clientId = _super.clientId;
        this.creationDate = _super.creationDate;
        this.description = _super.description;
        this.enabled = _super.enabled;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.secret = _super.secret;
        this.version = _super.version;
    }

    public org.alnovel.entities.utils.QTimeInterval accessTokenExpiration() {
        if (accessTokenExpiration == null) {
            accessTokenExpiration = new org.alnovel.entities.utils.QTimeInterval(forProperty("accessTokenExpiration"));
        }
        return accessTokenExpiration;
    }

    /**
     * The constructor never sets network, so this method is the only way to get a non-null network
     * path; the first call builds it and caches it in the field.
     */
    public org.alnovel.entities.system.QNetwork network() {
        if (network == null) {
            network = new org.alnovel.entities.system.QNetwork(forProperty("network"));
        }
        return network;
    }

}
