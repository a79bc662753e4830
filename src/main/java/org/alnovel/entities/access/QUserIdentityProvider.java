/*
 * Describes typed QueryDSL paths for querying the link between a user and an identity provider.
 * Each instance stands for one path, either a root variable or a property reached from another
 * path, and carries scalar paths such as email, identifier, name and status. The id path comes
 * from an embedded QNetworkedEntity built on this path. Associations such as account type, user,
 * custom field value, provider, phone, network, principal type and token are nested path objects.
 * Each one is built in the constructor when the init settings ask for it, or else created and
 * cached on its first accessor call.
 */
package org.alnovel.entities.access;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.util.QDate;

import org.alnovel.entities.QNetworkedEntity;
import org.alnovel.entities.banking.QUserAccountType;
import org.alnovel.entities.system.QNetwork;
import org.alnovel.entities.users.QBasicUser;
import org.alnovel.entities.users.QMobilePhone;
import org.alnovel.entities.users.QUserCustomFieldValue;
import org.alnovel.model.access.useridentityproviders.UserIdentityProviderStatus;

public class QUserIdentityProvider extends EntityPathBase<UserIdentityProvider> {

    private static final long serialVersionUID = 486806008L;

    /**
     * DIRECT2 is the well-known QueryDSL setting that marks direct associations, and their own
     * direct associations, for eager building on a root path.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path with variable name userIdentityProvider, for queries that need only one
     * alias of this entity.
     */
    public static final QUserIdentityProvider userIdentityProvider = new QUserIdentityProvider("userIdentityProvider");

    /**
     * Field initializers run after the super constructor and before the constructor body, so
     * _super already exists when the body copies its id path.
     */
    public final QNetworkedEntity _super = new QNetworkedEntity(this);

    protected QUserAccountType accountType;

    protected QBasicUser basicUser;

    public final StringPath email = createString("email");

    protected QUserCustomFieldValue customFieldValue;

    //inherited
    public final NumberPath<Long> id;

    public final StringPath identifier = createString("identifier");

    protected QIdentityProvider identityProvider;

    public final QDate linkDate;

    public final StringPath linkRemoteAddress = createString("linkRemoteAddress");

    protected QMobilePhone mobilePhone;

    protected QNetwork network;

    public final StringPath name = createString("name");

    protected QPrincipalType principalType;

    public final EnumPath<UserIdentityProviderStatus> status = createEnum("status", UserIdentityProviderStatus.class);

    protected QToken token;

    public QUserIdentityProvider(String variable) {
        this(UserIdentityProvider.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserIdentityProvider(Path<? extends UserIdentityProvider> path) {
        // The init settings for this path come from PathInits.getFor applied to the path's
        // metadata, with INITS as the root settings; the other constructors funnel into the
        // five-argument one below.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserIdentityProvider(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserIdentityProvider(PathMetadata metadata, PathInits inits) {
        this(UserIdentityProvider.class, metadata, inits);
    }

    public QUserIdentityProvider(Class<? extends UserIdentityProvider> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Aliasing the parent's id keeps one path object for that property, so id and _super.id
        // give equal expressions.
        this.id = _super.id;
        // The link date path is always built, whatever inits contains, since it is a plain
        // property rather than an optional association.
        this.linkDate = new QDate(forProperty("linkDate"));
        // Each association is built here only when inits lists its name, passing that entry's
        // child settings down; otherwise the field stays null and its accessor builds it later.
        this.accountType = inits.isInitialized("accountType") ? new QUserAccountType(forProperty("accountType"), inits.get("accountType")) : null;
        this.basicUser = inits.isInitialized("basicUser") ? new QBasicUser(forProperty("basicUser"), inits.get("basicUser")) : null;
        this.customFieldValue = inits.isInitialized("customFieldValue") ? new QUserCustomFieldValue(forProperty("customFieldValue"), inits.get("customFieldValue")) : null;
        this.identityProvider = inits.isInitialized("identityProvider") ? new QIdentityProvider(forProperty("identityProvider"), inits.get("identityProvider")) : null;
        this.mobilePhone = inits.isInitialized("mobilePhone") ? new QMobilePhone(forProperty("mobilePhone"), inits.get("mobilePhone")) : null;
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
        this.principalType = inits.isInitialized("principalType") ? new QPrincipalType(forProperty("principalType"), inits.get("principalType")) : null;
        this.token = inits.isInitialized("token") ? new QToken(forProperty("token"), inits.get("token")) : null;
    }

    /**
     * When the constructor left the path null, it is created on first call with default settings
     * for its own associations and cached, so later calls return the same object.
     */
    public QUserAccountType accountType() {
        if (accountType == null) {
            accountType = new QUserAccountType(forProperty("accountType"));
        }
        return accountType;
    }

    /**
     * Same lazy pattern: an eagerly built basicUser path is returned as is, otherwise one is
     * created once and reused.
     */
    public QBasicUser basicUser() {
        if (basicUser == null) {
            basicUser = new QBasicUser(forProperty("basicUser"));
        }
        return basicUser;
    }

    public QUserCustomFieldValue customFieldValue() {
        if (customFieldValue == null) {
            customFieldValue = new QUserCustomFieldValue(forProperty("customFieldValue"));
        }
        return customFieldValue;
    }

    public QIdentityProvider identityProvider() {
        if (identityProvider == null) {
            identityProvider = new QIdentityProvider(forProperty("identityProvider"));
        }
        return identityProvider;
    }

    public QMobilePhone mobilePhone() {
        if (mobilePhone == null) {
            mobilePhone = new QMobilePhone(forProperty("mobilePhone"));
        }
        return mobilePhone;
    }

    /**
     * A network path built eagerly from inits keeps its deeper associations; one built here has
     * only default settings for them.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    public QPrincipalType principalType() {
        if (principalType == null) {
            principalType = new QPrincipalType(forProperty("principalType"));
        }
        return principalType;
    }

    /**
     * The token path follows the same lazy pattern and is cached after its first creation.
     */
    public QToken token() {
        if (token == null) {
            token = new QToken(forProperty("token"));
        }
        return token;
    }

}
