/*
 * Describes a MobilePhone entity as a Querydsl path, covering its SMS flag, verification date, the
 * sets of sessions, OTPs, PINs, identity providers, OIDC authorizations and redirect executions,
 * and a user association. Fields that come from the Phone supertype are not created here. They are
 * copied from a QPhone built over the same metadata, so mobilePhone.name and
 * mobilePhone._super.name name one column. All constructors end in the three-argument one, and the
 * user path is only built by user() on demand.
 */
package org.alnovel.entities.users;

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

import ext.java.util.QDate;

import org.alnovel.entities.access.OidcAuthorization;
import org.alnovel.entities.access.Otp;
import org.alnovel.entities.access.Pin;
import org.alnovel.entities.access.QOidcAuthorization;
import org.alnovel.entities.access.QOtp;
import org.alnovel.entities.access.QPin;
import org.alnovel.entities.access.QSession;
import org.alnovel.entities.access.QUserIdentityProvider;
import org.alnovel.entities.access.Session;
import org.alnovel.entities.access.UserIdentityProvider;
import org.alnovel.entities.system.ExternalRedirectExecution;
import org.alnovel.entities.system.QExternalRedirectExecution;
import org.alnovel.model.users.phones.PhoneNature;

/**
 * QMobilePhone is a Querydsl query type for MobilePhone
 */
public class QMobilePhone extends EntityPathBase<MobilePhone> {

    private static final long serialVersionUID = -1492245318L;

    /**
     * DIRECT2 asks Querydsl to initialize association paths two levels deep for root variables.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared default alias named mobilePhone; a query needing two independent phone aliases must
     * create another instance with a different variable.
     */
    public static final QMobilePhone mobilePhone = new QMobilePhone("mobilePhone");

    /**
     * Assigned in the constructor rather than at declaration, because QPhone is built from the
     * constructor's type, metadata and inits arguments.
     */
    public final QPhone _super;

    public final BooleanPath enabledForSms = createBoolean("enabledForSms");

    /**
     * Set path whose element paths are QExternalRedirectExecution instances created with DIRECT2
     * inits; the other sets below follow the same pattern.
     */
    public final SetPath<ExternalRedirectExecution, QExternalRedirectExecution> externalRedirectExecutions = this.<ExternalRedirectExecution, QExternalRedirectExecution>createSet("externalRedirectExecutions", ExternalRedirectExecution.class, QExternalRedirectExecution.class, PathInits.DIRECT2);

    //inherited
    public final BooleanPath hidden;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final StringPath name;

    //inherited
    public final EnumPath<PhoneNature> nature;

    //inherited
    public final StringPath normalizedNumber;

    public final SetPath<OidcAuthorization, QOidcAuthorization> oidcAuthorization = this.<OidcAuthorization, QOidcAuthorization>createSet("oidcAuthorization", OidcAuthorization.class, QOidcAuthorization.class, PathInits.DIRECT2);

    public final SetPath<Otp, QOtp> otps = this.<Otp, QOtp>createSet("otps", Otp.class, QOtp.class, PathInits.DIRECT2);

    public final SetPath<Pin, QPin> pins = this.<Pin, QPin>createSet("pins", Pin.class, QPin.class, PathInits.DIRECT2);

    //inherited
    public final StringPath rawNumber;

    public final SetPath<Session, QSession> sessions = this.<Session, QSession>createSet("sessions", Session.class, QSession.class, PathInits.DIRECT2);

    protected QBasicUser user;

    public final SetPath<UserIdentityProvider, QUserIdentityProvider> userIdentityProviders = this.<UserIdentityProvider, QUserIdentityProvider>createSet("userIdentityProviders", UserIdentityProvider.class, QUserIdentityProvider.class, PathInits.DIRECT2);

    /**
     * Built straight from this path's own property metadata, unlike the inherited fields, which
     * come from _super.
     */
    public final QDate verificationDate = new QDate(forProperty("verificationDate"));

    //inherited
    public final ext.java.lang.QInteger version;

    public QMobilePhone(String variable) {
        this(MobilePhone.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QMobilePhone(Path<? extends MobilePhone> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QMobilePhone(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QMobilePhone(PathMetadata metadata, PathInits inits) {
        this(MobilePhone.class, metadata, inits);
    }

    public QMobilePhone(Class<? extends MobilePhone> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // The Phone paths share this path's metadata, so their expressions resolve against the
        // same alias. The inherited assignments below must follow this line because they read from
        // _super.
        this._super = new QPhone(type, metadata, inits);
        this.hidden = _super.hidden;
        this.id = _super.id;
        this.name = _super.name;
        this.nature = _super.nature;
        this.normalizedNumber = _super.normalizedNumber;
        this.rawNumber = _super.rawNumber;
        this.version = _super.version;
    }

    /**
     * user is never set in the constructor, so the first call builds the path from
     * forProperty("user") and later calls return that same instance.
     */
    public QBasicUser user() {
        if (user == null) {
            user = new QBasicUser(forProperty("user"));
        }
        return user;
    }

}
