/*
 * Describes the embedded OIDC client settings as Querydsl paths, so queries can filter on them,
 * for example on enabled or on members of scopes. It extends BeanPath rather than an entity path,
 * so it has no id and is reached as a property of an owning entity. Every constructor ends in the
 * three-argument one, which uses the PathInits it gets to decide whether the accessTokenExpiration
 * child path is built at once. When that path is left null, accessTokenExpiration() builds it on
 * first use. The static instance named dynamicOidcClientConfiguration is the usual entry point for
 * queries.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;

import org.alnovel.entities.utils.QTimeInterval;
import org.alnovel.model.access.oidcclients.Scope;

/**
 * QDynamicOidcClientConfiguration is a Querydsl query type for DynamicOidcClientConfiguration
 */
public class QDynamicOidcClientConfiguration extends com.querydsl.core.types.dsl.BeanPath<DynamicOidcClientConfiguration> {

    private static final long serialVersionUID = -213764442L;

    /**
     * DIRECT2 makes a root instance build its direct child paths eagerly and lets those children
     * go one level further; deeper paths stay lazy.
     */
    private static final com.querydsl.core.types.dsl.PathInits INITS = com.querydsl.core.types.dsl.PathInits.DIRECT2;

    public static final QDynamicOidcClientConfiguration dynamicOidcClientConfiguration = new QDynamicOidcClientConfiguration("dynamicOidcClientConfiguration");

    protected QTimeInterval accessTokenExpiration;

    /**
     * Collection paths such as accounts are set paths, and filters on their elements go through
     * any() or a join, with each element typed as QUserAccountType.
     */
    public final SetPath<org.alnovel.entities.banking.UserAccountType, org.alnovel.entities.banking.QUserAccountType> accounts = this.<org.alnovel.entities.banking.UserAccountType, org.alnovel.entities.banking.QUserAccountType>createSet("accounts", org.alnovel.entities.banking.UserAccountType.class, org.alnovel.entities.banking.QUserAccountType.class, PathInits.DIRECT2);

    public final BooleanPath allowUnencryptedUris = createBoolean("allowUnencryptedUris");

    public final BooleanPath enabled = createBoolean("enabled");

    public final SetPath<org.alnovel.entities.banking.PaymentTransferType, org.alnovel.entities.banking.QPaymentTransferType> payments = this.<org.alnovel.entities.banking.PaymentTransferType, org.alnovel.entities.banking.QPaymentTransferType>createSet("payments", org.alnovel.entities.banking.PaymentTransferType.class, org.alnovel.entities.banking.QPaymentTransferType.class, PathInits.DIRECT2);

    /**
     * Scopes are enum values, so the element query type is a raw EnumPath rather than a Q class.
     */
    public final SetPath<Scope, EnumPath<Scope>> scopes = this.<Scope, EnumPath<Scope>>createSet("scopes", Scope.class, EnumPath.class, PathInits.DIRECT2);

    public final BooleanPath singlePaymentPerConsent = createBoolean("singlePaymentPerConsent");

    public final SetPath<org.alnovel.entities.banking.PaymentTransferType, org.alnovel.entities.banking.QPaymentTransferType> tickets = this.<org.alnovel.entities.banking.PaymentTransferType, org.alnovel.entities.banking.QPaymentTransferType>createSet("tickets", org.alnovel.entities.banking.PaymentTransferType.class, org.alnovel.entities.banking.QPaymentTransferType.class, PathInits.DIRECT2);

    public QDynamicOidcClientConfiguration(String variable) {
        // A path built from a bare variable name is a root, so it gets the full INITS.
        this(DynamicOidcClientConfiguration.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QDynamicOidcClientConfiguration(Path<? extends DynamicOidcClientConfiguration> path) {
        // Reuses the type and metadata of an existing path, and PathInits.getFor picks the init
        // depth from whether that metadata is a root, so nested uses start with less eager
        // initialisation.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QDynamicOidcClientConfiguration(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QDynamicOidcClientConfiguration(PathMetadata metadata, PathInits inits) {
        this(DynamicOidcClientConfiguration.class, metadata, inits);
    }

    public QDynamicOidcClientConfiguration(Class<? extends DynamicOidcClientConfiguration> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // The path is built here only when the inits ask for this property; otherwise it stays
        // null until accessTokenExpiration() is called. Both routes bind it to the same property
        // name.
        this.accessTokenExpiration = inits.isInitialized("accessTokenExpiration") ? new QTimeInterval(forProperty("accessTokenExpiration")) : null;
    }

    /**
     * Always returns a non-null path: it creates and caches one on the first call when the
     * constructor left the field empty, and later calls return that same object.
     */
    public QTimeInterval accessTokenExpiration() {
        if (accessTokenExpiration == null) {
            accessTokenExpiration = new QTimeInterval(forProperty("accessTokenExpiration"));
        }
        return accessTokenExpiration;
    }

}
