/*
 * Querydsl path model for TrustedDevice, giving typed paths for its key, date, name and the sets
 * of sessions, pins, one-time passwords and wizard or redirect executions linked to it. Scalar and
 * set paths are built with the object, and inherited ones are taken from the QNamedEntity view in
 * _super. The single user association is built by the full constructor when the PathInits name it,
 * and otherwise created and cached on the first call of user().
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

import ext.java.util.QDate;

import org.alnovel.entities.QNamedEntity;
import org.alnovel.entities.system.CustomWizardExecution;
import org.alnovel.entities.system.ExternalRedirectExecution;
import org.alnovel.entities.system.QCustomWizardExecution;
import org.alnovel.entities.system.QExternalRedirectExecution;
import org.alnovel.entities.users.QBasicUser;

/**
 * QTrustedDevice is a Querydsl query type for TrustedDevice
 */
@SuppressWarnings("all")
public class QTrustedDevice extends EntityPathBase<TrustedDevice> {

    private static final long serialVersionUID = -1003702097;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QTrustedDevice trustedDevice = new QTrustedDevice("trustedDevice");

    /**
     * Must stay declared before id, name and version, whose initializers read from it in
     * declaration order.
     */
    public final QNamedEntity _super = new QNamedEntity(this);

    /**
     * Set-valued association; its element paths use DIRECT2 inits regardless of this path's inits,
     * and the other set fields follow the same rule.
     */
    public final SetPath<CustomWizardExecution, QCustomWizardExecution> customWizardExecutions = this.<CustomWizardExecution, QCustomWizardExecution>createSet("customWizardExecutions", CustomWizardExecution.class, QCustomWizardExecution.class, PathInits.DIRECT2);

    public final QDate date = new QDate(forProperty("date"));

    public final SetPath<ExternalRedirectExecution, QExternalRedirectExecution> externalRedirectExecutions = this.<ExternalRedirectExecution, QExternalRedirectExecution>createSet("externalRedirectExecutions", ExternalRedirectExecution.class, QExternalRedirectExecution.class, PathInits.DIRECT2);

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final StringPath key = createString("key");

    //inherited
    public final StringPath name = _super.name;

    public final SetPath<Otp, QOtp> otps = this.<Otp, QOtp>createSet("otps", Otp.class, QOtp.class, PathInits.DIRECT2);

    public final SetPath<Pin, QPin> pins = this.<Pin, QPin>createSet("pins", Pin.class, QPin.class, PathInits.DIRECT2);

    public final SetPath<Session, QSession> sessions = this.<Session, QSession>createSet("sessions", Session.class, QSession.class, PathInits.DIRECT2);

    /**
     * Protected and possibly null after construction; use user() to get a usable path.
     */
    protected QBasicUser user;

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QTrustedDevice(String variable) {
        // Root path whose variable becomes the query alias; INITS sets eager depth.
        this(TrustedDevice.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QTrustedDevice(Path<? extends TrustedDevice> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QTrustedDevice(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QTrustedDevice(PathMetadata metadata, PathInits inits) {
        this(TrustedDevice.class, metadata, inits);
    }

    public QTrustedDevice(Class<? extends TrustedDevice> type, PathMetadata metadata, PathInits inits) {
        // super must run first so forProperty can place the user path under this one.
        super(type, metadata, inits);
        this.user = inits.isInitialized("user") ? new QBasicUser(forProperty("user"), inits.get("user")) : null;
    }

    /**
     * Builds the path on first call if the constructor skipped it, then returns the cached object.
     */
    public QBasicUser user() {
        if (user == null) {
            user = new QBasicUser(forProperty("user"));
        }
        return user;
    }

}
