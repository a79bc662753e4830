/*
 * Describes the OidcAuthorization entity's properties as Querydsl paths, so queries can filter,
 * join and sort on them with type checking. The static instance is the default root alias. Every
 * constructor ends in the three-argument one, which uses PathInits to decide which reference
 * paths, such as client, user and payment, to build at once. References it skips stay null until
 * their accessor method is first called, so callers should use those methods and not the protected
 * fields. Simple properties are created along with the object, each tied to this path by its
 * property name.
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

import org.alnovel.entities.QNetworkedEntity;

/**
 * QOidcAuthorization is a Querydsl query type for OidcAuthorization
 */
@SuppressWarnings("all")
public class QOidcAuthorization extends EntityPathBase<OidcAuthorization> {

    /**
     * Paths are Serializable, so a fixed version id keeps serialized instances readable as long as
     * the class stays compatible.
     */
    private static final long serialVersionUID = 1406544546L;

    /**
     * Default depth for root instances: DIRECT2 builds this entity's reference paths and also
     * their references, but nothing deeper.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root whose variable name is "oidcAuthorization"; a query that needs this entity
     * twice, such as a self-join, must build a second instance through the String constructor with
     * another name.
     */
    public static final QOidcAuthorization oidcAuthorization = new QOidcAuthorization("oidcAuthorization");

    /**
     * View of the NetworkedEntity supertype bound to this same path; the inherited id below is the
     * same object as _super.id.
     */
    public final QNetworkedEntity _super = new QNetworkedEntity(this);

    /**
     * Collection path over the access tokens; QOidcAccessToken is the element type used when the
     * set is joined or tested with any(), and DIRECT2 sets how deep those element paths are built.
     */
    public final SetPath<OidcAccessToken, QOidcAccessToken> accessTokens = this.<OidcAccessToken, QOidcAccessToken>createSet("accessTokens", OidcAccessToken.class, QOidcAccessToken.class, PathInits.DIRECT2);

    /**
     * Left null unless the constructor's inits mark it, so read it through accountType(), which
     * fills it on demand.
     */
    protected org.alnovel.entities.banking.QUserAccountType accountType;

    public final StringPath authorizationCode = createString("authorizationCode");

    public final ext.java.util.QDate authorizationCodeExpiration = new ext.java.util.QDate(forProperty("authorizationCodeExpiration"));

    protected org.alnovel.entities.users.QBasicUser basicUser;

    protected org.alnovel.entities.access.QBaseOidcClient client;

    public final ext.java.util.QDate consentDate = new ext.java.util.QDate(forProperty("consentDate"));

    public final StringPath consentRemoteAddress = createString("consentRemoteAddress");

    public final ext.java.util.QDate creationDate = new ext.java.util.QDate(forProperty("creationDate"));

    protected org.alnovel.entities.users.QUserCustomFieldValue customFieldValue;

    public final StringPath display = createString("display");

    public final ext.java.util.QDate expirationDate = new ext.java.util.QDate(forProperty("expirationDate"));

    /**
     * Same entity type as accountType but a separate property, so the two give separate joins and
     * conditions in a query.
     */
    protected org.alnovel.entities.banking.QUserAccountType grantedAccountType;

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final StringPath locator = createString("locator");

    public final StringPath loginHint = createString("loginHint");

    protected org.alnovel.entities.users.QMobilePhone mobilePhone;

    public final StringPath nonce = createString("nonce");

    public final BooleanPath oidcOnly = createBoolean("oidcOnly");

    protected org.alnovel.entities.banking.QBasePayment payment;

    public final ext.java.math.QBigDecimal paymentAmount = new ext.java.math.QBigDecimal(forProperty("paymentAmount"));

    protected org.alnovel.entities.banking.QCurrency paymentCurrency;

    protected org.alnovel.entities.users.QUser paymentTo;

    protected QPrincipalType principalType;

    public final StringPath redirectUrl = createString("redirectUrl");

    public final StringPath refreshToken = createString("refreshToken");

    public final StringPath responseMode = createString("responseMode");

    public final StringPath responseType = createString("responseType");

    public final StringPath scope = createString("scope");

    public final StringPath state = createString("state");

    protected QToken token;

    public final ext.java.util.QDate tokenRequestDate = new ext.java.util.QDate(forProperty("tokenRequestDate"));

    protected org.alnovel.entities.users.QUser user;

    /**
     * Builds a new root with the given variable name and the class-wide INITS.
     */
    public QOidcAuthorization(String variable) {
        this(OidcAuthorization.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Keeps the type and metadata of an existing path; PathInits.getFor derives the inits from
     * those metadata together with INITS.
     */
    public QOidcAuthorization(Path<? extends OidcAuthorization> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QOidcAuthorization(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QOidcAuthorization(PathMetadata metadata, PathInits inits) {
        this(OidcAuthorization.class, metadata, inits);
    }

    /**
     * super must run first so that forProperty can build child metadata under this path. Each
     * reference is then built only if inits.isInitialized names it, and inits.get passes on the
     * remaining depth. Otherwise the field stays null until its accessor fills it.
     */
    public QOidcAuthorization(Class<? extends OidcAuthorization> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Trace for the static root: DIRECT2 marks accountType as initialized, and
        // inits.get("accountType") hands on one level less, so accountType's own references are
        // built but theirs are not.
        this.accountType = inits.isInitialized("accountType") ? new org.alnovel.entities.banking.QUserAccountType(forProperty("accountType"), inits.get("accountType")) : null;
        this.basicUser = inits.isInitialized("basicUser") ? new org.alnovel.entities.users.QBasicUser(forProperty("basicUser"), inits.get("basicUser")) : null;
        this.client = inits.isInitialized("client") ? new org.alnovel.entities.access.QBaseOidcClient(forProperty("client"), inits.get("client")) : null;
        this.customFieldValue = inits.isInitialized("customFieldValue") ? new org.alnovel.entities.users.QUserCustomFieldValue(forProperty("customFieldValue"), inits.get("customFieldValue")) : null;
        this.grantedAccountType = inits.isInitialized("grantedAccountType") ? new org.alnovel.entities.banking.QUserAccountType(forProperty("grantedAccountType"), inits.get("grantedAccountType")) : null;
        this.mobilePhone = inits.isInitialized("mobilePhone") ? new org.alnovel.entities.users.QMobilePhone(forProperty("mobilePhone"), inits.get("mobilePhone")) : null;
        this.payment = inits.isInitialized("payment") ? new org.alnovel.entities.banking.QBasePayment(forProperty("payment"), inits.get("payment")) : null;
        this.paymentCurrency = inits.isInitialized("paymentCurrency") ? new org.alnovel.entities.banking.QCurrency(forProperty("paymentCurrency"), inits.get("paymentCurrency")) : null;
        // paymentTo and user are both QUser paths but use different property names, so they stand
        // for two different associations.
        this.paymentTo = inits.isInitialized("paymentTo") ? new org.alnovel.entities.users.QUser(forProperty("paymentTo"), inits.get("paymentTo")) : null;
        this.principalType = inits.isInitialized("principalType") ? new QPrincipalType(forProperty("principalType"), inits.get("principalType")) : null;
        this.token = inits.isInitialized("token") ? new QToken(forProperty("token"), inits.get("token")) : null;
        this.user = inits.isInitialized("user") ? new org.alnovel.entities.users.QUser(forProperty("user"), inits.get("user")) : null;
    }

    /**
     * Returns the path set in the constructor if there is one. Otherwise it builds a path from the
     * property metadata alone, so the new child's own constructor chooses its inits. The object is
     * cached in the field, so later calls return the same path.
     */
    public org.alnovel.entities.banking.QUserAccountType accountType() {
        if (accountType == null) {
            accountType = new org.alnovel.entities.banking.QUserAccountType(forProperty("accountType"));
        }
        return accountType;
    }

    public org.alnovel.entities.users.QBasicUser basicUser() {
        if (basicUser == null) {
            basicUser = new org.alnovel.entities.users.QBasicUser(forProperty("basicUser"));
        }
        return basicUser;
    }

    /**
     * Follows the same lazy pattern as accountType(); the client path is cached after the first
     * call.
     */
    public org.alnovel.entities.access.QBaseOidcClient client() {
        if (client == null) {
            client = new org.alnovel.entities.access.QBaseOidcClient(forProperty("client"));
        }
        return client;
    }

    public org.alnovel.entities.users.QUserCustomFieldValue customFieldValue() {
        if (customFieldValue == null) {
            customFieldValue = new org.alnovel.entities.users.QUserCustomFieldValue(forProperty("customFieldValue"));
        }
        return customFieldValue;
    }

    public org.alnovel.entities.banking.QUserAccountType grantedAccountType() {
        if (grantedAccountType == null) {
            grantedAccountType = new org.alnovel.entities.banking.QUserAccountType(forProperty("grantedAccountType"));
        }
        return grantedAccountType;
    }

    public org.alnovel.entities.users.QMobilePhone mobilePhone() {
        if (mobilePhone == null) {
            mobilePhone = new org.alnovel.entities.users.QMobilePhone(forProperty("mobilePhone"));
        }
        return mobilePhone;
    }

    /**
     * Follows the same lazy pattern; use it rather than the field whenever a payment property is
     * part of a condition.
     */
    public org.alnovel.entities.banking.QBasePayment payment() {
        if (payment == null) {
            payment = new org.alnovel.entities.banking.QBasePayment(forProperty("payment"));
        }
        return payment;
    }

    public org.alnovel.entities.banking.QCurrency paymentCurrency() {
        if (paymentCurrency == null) {
            paymentCurrency = new org.alnovel.entities.banking.QCurrency(forProperty("paymentCurrency"));
        }
        return paymentCurrency;
    }

    public org.alnovel.entities.users.QUser paymentTo() {
        if (paymentTo == null) {
            paymentTo = new org.alnovel.entities.users.QUser(forProperty("paymentTo"));
        }
        return paymentTo;
    }

    public QPrincipalType principalType() {
        if (principalType == null) {
            principalType = new QPrincipalType(forProperty("principalType"));
        }
        return principalType;
    }

    public QToken token() {
        if (token == null) {
            token = new QToken(forProperty("token"));
        }
        return token;
    }

    /**
     * Returns the same cached QUser path on every call once it has been built here or in the
     * constructor.
     */
    public org.alnovel.entities.users.QUser user() {
        if (user == null) {
            user = new org.alnovel.entities.users.QUser(forProperty("user"));
        }
        return user;
    }

}
