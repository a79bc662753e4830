/*
 * Querydsl path model for access client entities, used to build type-checked predicates and joins
 * over their properties. Scalar and collection paths are created while the object is built. The
 * type, user and whitelist association paths are built in the main constructor when the supplied
 * PathInits asks for them; otherwise they are created on the first call to their accessor methods.
 * Identifier and name paths are shared with the QNamedEntity view over the same path, so both name
 * the same properties.
 */
package org.alnovel.entities.access;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QNamedEntity;
import org.alnovel.entities.system.ExternalRedirectExecution;
import org.alnovel.entities.system.QExternalRedirectExecution;
import org.alnovel.entities.system.QInternetAddressList;
import org.alnovel.entities.users.QUser;

/**
 * QAccessClient is a Querydsl query type for AccessClient
 */
public class QAccessClient extends EntityPathBase<AccessClient> {

    private static final long serialVersionUID = -1061964915L;

    /**
     * Default init depth for root variables: DIRECT2 expands association paths two levels deep,
     * which keeps nested association paths from being built without limit.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root instance whose variable name accessClient becomes the alias in queries that use
     * it.
     */
    public static final QAccessClient accessClient = new QAccessClient("accessClient");

    public final QNamedEntity _super = new QNamedEntity(this);

    public final StringPath activationCode = createString("activationCode");

    public final ext.java.util.QDate activationDate;

    public final SetPath<ExternalRedirectExecution, QExternalRedirectExecution> externalRedirectExecutions = this.<ExternalRedirectExecution, QExternalRedirectExecution>createSet("externalRedirectExecutions", ExternalRedirectExecution.class, QExternalRedirectExecution.class, PathInits.DIRECT2);

    //inherited
    public final NumberPath<Long> id;

    public final ListPath<AccessClientLog, QAccessClientLog> logs = this.<AccessClientLog, QAccessClientLog>createList("logs", AccessClientLog.class, QAccessClientLog.class, PathInits.DIRECT2);

    //inherited
    public final StringPath name;

    public final SetPath<Pin, QPin> pins = this.<Pin, QPin>createSet("pins", Pin.class, QPin.class, PathInits.DIRECT2);

    public final SetPath<Session, QSession> sessions = this.<Session, QSession>createSet("sessions", Session.class, QSession.class, PathInits.DIRECT2);

    public final EnumPath<org.alnovel.model.access.clients.AccessClientStatus> status = createEnum("status", org.alnovel.model.access.clients.AccessClientStatus.class);

    public final StringPath token = createString("token");

    public final SetPath<org.alnovel.entities.banking.Transaction, org.alnovel.entities.banking.QTransaction> transactions = this.<org.alnovel.entities.banking.Transaction, org.alnovel.entities.banking.QTransaction>createSet("transactions", org.alnovel.entities.banking.Transaction.class, org.alnovel.entities.banking.QTransaction.class, PathInits.DIRECT2);

    /**
     * Left null unless inits requested it; reach it through type(), which creates it on demand.
     */
    protected QAccessClientPrincipalType type;

    protected QUser user;

    //inherited
    public final ext.java.lang.QInteger version;

    protected QInternetAddressList whitelist;

    public QAccessClient(String variable) {
        this(AccessClient.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Reuses the runtime type and metadata of an existing path and derives the init depth for that
     * metadata from INITS.
     */
    public QAccessClient(Path<? extends AccessClient> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAccessClient(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAccessClient(PathMetadata metadata, PathInits inits) {
        this(AccessClient.class, metadata, inits);
    }

    /**
     * Every other constructor ends here. super must run first so that forProperty and _super
     * resolve against this path's metadata before the association paths are made.
     */
    public QAccessClient(Class<? extends AccessClient> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.activationDate = new ext.java.util.QDate(forProperty("activationDate"));
        this.id = _super.id;
        this.name = _super.name;
        // Nested paths receive inits.get for their own property, so each level narrows the depth
        // that remains.
        this.type = inits.isInitialized("type") ? new QAccessClientPrincipalType(forProperty("type"), inits.get("type")) : null;
        this.user = inits.isInitialized("user") ? new QUser(forProperty("user"), inits.get("user")) : null;
        // Wraps the parent's version path in this module's integer path type instead of sharing it
        // directly as id and name do.
        this.version = new ext.java.lang.QInteger(_super.version);
        // Unlike type and user, no nested inits are passed on for the whitelist path.
        this.whitelist = inits.isInitialized("whitelist") ? new QInternetAddressList(forProperty("whitelist")) : null;
    }

    /**
     * Returns the eager path when one was built; otherwise it creates one on the first call and
     * caches it in the field for later calls.
     */
    public QAccessClientPrincipalType type() {
        if (type == null) {
            type = new QAccessClientPrincipalType(forProperty("type"));
        }
        return type;
    }

    public QUser user() {
        if (user == null) {
            user = new QUser(forProperty("user"));
        }
        return user;
    }

    public QInternetAddressList whitelist() {
        if (whitelist == null) {
            whitelist = new QInternetAddressList(forProperty("whitelist"));
        }
        return whitelist;
    }

}
