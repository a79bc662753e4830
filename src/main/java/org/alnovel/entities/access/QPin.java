/*
 * Exposes the Pin entity as typed Querydsl paths, so queries can reach a pin's value, principal,
 * date and the many entities it links to, such as user, device, channel, token and password type.
 * Inherited id and name come from _super, and the failed-log and session collections are set
 * paths. Ten single-valued associations are protected fields. Each is set by the full constructor
 * only when the init spec names it, and otherwise it is created by its accessor on first call and
 * kept afterwards.
 */
package org.alnovel.entities.access;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QNamedEntity;
import org.alnovel.entities.banking.QUserAccountType;
import org.alnovel.entities.users.QBasicUser;
import org.alnovel.entities.users.QMobilePhone;
import org.alnovel.entities.users.QUserCustomFieldValue;

/**
 * QPin is a Querydsl query type for Pin
 */
public class QPin extends EntityPathBase<Pin> {

    private static final long serialVersionUID = -2083128681L;

    /**
     * With DIRECT2 the static root pin eagerly builds all ten associations, each of them with its
     * own direct associations.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QPin pin = new QPin("pin");

    public final QNamedEntity _super = new QNamedEntity(this);

    protected QAccessClient accessClient;

    protected QUserAccountType accountType;

    protected QChannel channel;

    public final ext.java.util.QDate date = new ext.java.util.QDate(forProperty("date"));

    /**
     * failedLogs and sessions are collections. Querying them yields QFailedDevicePinLog and
     * QSession element paths that can be joined or used with any and contains.
     */
    public final SetPath<FailedDevicePinLog, QFailedDevicePinLog> failedLogs = this.<FailedDevicePinLog, QFailedDevicePinLog>createSet("failedLogs", FailedDevicePinLog.class, QFailedDevicePinLog.class, PathInits.DIRECT2);

    /**
     * id and name are the very path objects held by _super, so both names map to one column each.
     */
    public final NumberPath<Long> id = _super.id;

    protected QMobilePhone mobilePhone;

    public final StringPath name = _super.name;

    protected QPasswordType passwordType;

    public final StringPath pinPrincipal = createString("pinPrincipal");

    protected QPrincipalType principalType;

    public final SetPath<Session, QSession> sessions = this.<Session, QSession>createSet("sessions", Session.class, QSession.class, PathInits.DIRECT2);

    protected QToken token;

    protected QTrustedDevice trustedDevice;

    protected QBasicUser user;

    protected QUserCustomFieldValue userCustomFieldvalue;

    public final StringPath value = createString("value");

    /**
     * version wraps _super's version path in the wider integer path type, so integer operations
     * can be used on it while it still targets the same column.
     */
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QPin(String variable) {
        this(Pin.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QPin(Path<? extends Pin> path) {
        // The Path form copies the type and metadata and lets PathInits.getFor pick inits for that
        // position, with INITS serving as the root default.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QPin(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QPin(PathMetadata metadata, PathInits inits) {
        this(Pin.class, metadata, inits);
    }

    public QPin(Class<? extends Pin> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Each association gets inits.get with its own name, so only the branch of the spec under
        // that property reaches it. A shallow spec leaves most of these fields null.
        this.accessClient = inits.isInitialized("accessClient") ? new QAccessClient(forProperty("accessClient"), inits.get("accessClient")) : null;
        this.accountType = inits.isInitialized("accountType") ? new QUserAccountType(forProperty("accountType"), inits.get("accountType")) : null;
        this.channel = inits.isInitialized("channel") ? new QChannel(forProperty("channel"), inits.get("channel")) : null;
        this.mobilePhone = inits.isInitialized("mobilePhone") ? new QMobilePhone(forProperty("mobilePhone"), inits.get("mobilePhone")) : null;
        // QPasswordType has a pin set that points back here. Eager construction still ends,
        // because the spec passed in is one level shallower each time.
        this.passwordType = inits.isInitialized("passwordType") ? new QPasswordType(forProperty("passwordType"), inits.get("passwordType")) : null;
        this.principalType = inits.isInitialized("principalType") ? new QPrincipalType(forProperty("principalType"), inits.get("principalType")) : null;
        this.token = inits.isInitialized("token") ? new QToken(forProperty("token"), inits.get("token")) : null;
        this.trustedDevice = inits.isInitialized("trustedDevice") ? new QTrustedDevice(forProperty("trustedDevice"), inits.get("trustedDevice")) : null;
        this.user = inits.isInitialized("user") ? new QBasicUser(forProperty("user"), inits.get("user")) : null;
        this.userCustomFieldvalue = inits.isInitialized("userCustomFieldvalue") ? new QUserCustomFieldValue(forProperty("userCustomFieldvalue"), inits.get("userCustomFieldvalue")) : null;
    }

    /**
     * When accessClient was not eagerly built, this creates it from the property metadata and
     * stores it. Later calls and the constructor-built path behave the same to callers.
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

    public QChannel channel() {
        if (channel == null) {
            channel = new QChannel(forProperty("channel"));
        }
        return channel;
    }

    public QMobilePhone mobilePhone() {
        if (mobilePhone == null) {
            mobilePhone = new QMobilePhone(forProperty("mobilePhone"));
        }
        return mobilePhone;
    }

    public QPasswordType passwordType() {
        if (passwordType == null) {
            passwordType = new QPasswordType(forProperty("passwordType"));
        }
        return passwordType;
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

    public QTrustedDevice trustedDevice() {
        if (trustedDevice == null) {
            trustedDevice = new QTrustedDevice(forProperty("trustedDevice"));
        }
        return trustedDevice;
    }

    /**
     * user is typed as QBasicUser, as in the log entity, so user predicates written for one can be
     * reused against the other.
     */
    public QBasicUser user() {
        if (user == null) {
            user = new QBasicUser(forProperty("user"));
        }
        return user;
    }

    /**
     * The lowercase v in userCustomFieldvalue is part of the property name passed to forProperty,
     * so it must match the entity's field exactly.
     */
    public QUserCustomFieldValue userCustomFieldvalue() {
        if (userCustomFieldvalue == null) {
            userCustomFieldvalue = new QUserCustomFieldValue(forProperty("userCustomFieldvalue"));
        }
        return userCustomFieldvalue;
    }

}
