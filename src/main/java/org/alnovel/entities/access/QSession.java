/*
 * Querydsl path model for the Session entity: each field or accessor yields a typed expression for
 * one Session property, for use in predicates, projections and joins. Scalar paths such as
 * remoteAddress, sessionToken and source are final and built with the object. The thirteen
 * association paths are built by the full constructor when the PathInits name them, and otherwise
 * left null and created on the first call of the matching accessor. The four shorter constructors
 * all delegate to the full one, which receives the inits they choose.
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
import com.querydsl.core.types.dsl.StringPath;

import ext.java.util.QDate;

import org.alnovel.entities.QNetworkedEntity;
import org.alnovel.entities.banking.QUserAccountType;
import org.alnovel.entities.users.QBasicUser;
import org.alnovel.entities.users.QMobilePhone;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.users.QUserCustomFieldValue;
import org.alnovel.entities.utils.QTimeInterval;

/**
 * QSession is a Querydsl query type for Session
 */
@SuppressWarnings("all")
public class QSession extends EntityPathBase<Session> {

    private static final long serialVersionUID = -185304424;

    /**
     * Default depth for root paths: with DIRECT2, a root instance builds its direct associations
     * at construction and lets each of them build its own direct associations in turn.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path with the alias "session"; a query that needs Session twice, such as a self
     * join, needs a second instance made with another name through the String constructor.
     */
    public static final QSession session = new QSession("session");

    /**
     * Supertype view on this same path; it must stay declared before id, because id's initializer
     * reads _super.id and field initializers run in declaration order, so moving it below would
     * throw a NullPointerException.
     */
    public final QNetworkedEntity _super = new QNetworkedEntity(this);

    /**
     * Association fields are protected and may be null after construction, so callers should go
     * through the accessors below, which fill them in on demand.
     */
    protected QAccessClient accessClient;

    protected QUserAccountType accountType;

    protected QBasicUser basicUser;

    protected QChannel channel;

    public final BooleanPath confirmationValidated = createBoolean("confirmationValidated");

    public final QDate creationDate = new QDate(forProperty("creationDate"));

    protected QUserCustomFieldValue customFieldValue;

    //inherited
    public final NumberPath<Long> id = _super.id;

    protected QIdentityProvider identityProvider;

    protected QMobilePhone mobilePhone;

    public final BooleanPath pendingLoginConfirmation = createBoolean("pendingLoginConfirmation");

    protected QPin pin;

    protected QPrincipalType principalType;

    public final StringPath remoteAddress = createString("remoteAddress");

    protected QTimeInterval sessionTimeout;

    public final StringPath sessionToken = createString("sessionToken");

    public final EnumPath<org.alnovel.server.model.access.login.SessionSource> source = createEnum("source", org.alnovel.server.model.access.login.SessionSource.class);

    protected QToken token;

    protected QTrustedDevice trustedDevice;

    protected QUser user;

    public QSession(String variable) {
        // Root path: the variable becomes the query alias, and INITS sets how deep associations
        // are built eagerly.
        this(Session.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QSession(Path<? extends Session> path) {
        // Takes type and metadata from an existing path; PathInits.getFor returns INITS only when
        // that metadata is a root variable and a shallower set for nested paths, which bounds
        // eager construction.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QSession(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QSession(PathMetadata metadata, PathInits inits) {
        this(Session.class, metadata, inits);
    }

    public QSession(Class<? extends Session> type, PathMetadata metadata, PathInits inits) {
        // super must run first, because forProperty below builds each child's metadata under this
        // path.
        super(type, metadata, inits);
        // Each line asks inits whether the property is named; if so it builds the child with the
        // sub-inits from inits.get, otherwise it leaves the field null for the accessor to create
        // later.
        this.accessClient = inits.isInitialized("accessClient") ? new QAccessClient(forProperty("accessClient"), inits.get("accessClient")) : null;
        this.accountType = inits.isInitialized("accountType") ? new QUserAccountType(forProperty("accountType"), inits.get("accountType")) : null;
        this.basicUser = inits.isInitialized("basicUser") ? new QBasicUser(forProperty("basicUser"), inits.get("basicUser")) : null;
        this.channel = inits.isInitialized("channel") ? new QChannel(forProperty("channel"), inits.get("channel")) : null;
        this.customFieldValue = inits.isInitialized("customFieldValue") ? new QUserCustomFieldValue(forProperty("customFieldValue"), inits.get("customFieldValue")) : null;
        this.identityProvider = inits.isInitialized("identityProvider") ? new QIdentityProvider(forProperty("identityProvider"), inits.get("identityProvider")) : null;
        this.mobilePhone = inits.isInitialized("mobilePhone") ? new QMobilePhone(forProperty("mobilePhone"), inits.get("mobilePhone")) : null;
        this.pin = inits.isInitialized("pin") ? new QPin(forProperty("pin"), inits.get("pin")) : null;
        this.principalType = inits.isInitialized("principalType") ? new QPrincipalType(forProperty("principalType"), inits.get("principalType")) : null;
        // Unlike the other associations, sessionTimeout is built from its metadata alone, with no
        // inits passed on.
        this.sessionTimeout = inits.isInitialized("sessionTimeout") ? new QTimeInterval(forProperty("sessionTimeout")) : null;
        this.token = inits.isInitialized("token") ? new QToken(forProperty("token"), inits.get("token")) : null;
        this.trustedDevice = inits.isInitialized("trustedDevice") ? new QTrustedDevice(forProperty("trustedDevice"), inits.get("trustedDevice")) : null;
        this.user = inits.isInitialized("user") ? new QUser(forProperty("user"), inits.get("user")) : null;
    }

    /**
     * Returns the path the constructor built if there is one; otherwise it builds one through the
     * single-argument constructor, which picks its own inits, and caches it so later calls return
     * the same object.
     */
    public QAccessClient accessClient() {
        if (accessClient == null) {
            accessClient = new QAccessClient(forProperty("accessClient"));
        }
        return accessClient;
    }

    public QUserAccountType accountType() {
        if (accountType == null) {
            accountType = new QUserAccountType(forProperty("accountType"));
        }
        return accountType;
    }

    public QBasicUser basicUser() {
        if (basicUser == null) {
            basicUser = new QBasicUser(forProperty("basicUser"));
        }
        return basicUser;
    }

    public QChannel channel() {
        if (channel == null) {
            channel = new QChannel(forProperty("channel"));
        }
        return channel;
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

    public QPin pin() {
        if (pin == null) {
            pin = new QPin(forProperty("pin"));
        }
        return pin;
    }

    public QPrincipalType principalType() {
        if (principalType == null) {
            principalType = new QPrincipalType(forProperty("principalType"));
        }
        return principalType;
    }

    /**
     * Same lazy pattern, but the created QTimeInterval takes only metadata, so no init depth is
     * handed down.
     */
    public QTimeInterval sessionTimeout() {
        if (sessionTimeout == null) {
            sessionTimeout = new QTimeInterval(forProperty("sessionTimeout"));
        }
        return sessionTimeout;
    }

    public QToken token() {
        if (token == null) {
            token = new QToken(forProperty("token"));
        }
        return token;
    }

    public QTrustedDevice trustedDevice() {
        if (trustedDevice == null) {
            trustedDevice = new QTrustedDevice(forProperty("trustedDevice"));
        }
        return trustedDevice;
    }

    public QUser user() {
        if (user == null) {
            user = new QUser(forProperty("user"));
        }
        return user;
    }

}
