/*
 * Exposes the Otp entity's properties as Querydsl paths, including its links to a mobile phone,
 * network, trusted device, user and wizard execution. The constructors end in the three-argument
 * one, which builds each of those reference paths only when the PathInits mark it. For any that
 * were skipped, the matching accessor builds the path on its first call and caches it. The
 * inherited id comes from the NetworkedEntity view held in _super.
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

import org.alnovel.entities.QNetworkedEntity;
import org.alnovel.model.access.passwords.OtpType;
import org.alnovel.model.utils.SendMedium;

/**
 * QOtp is a Querydsl query type for Otp
 */
@SuppressWarnings("all")
public class QOtp extends EntityPathBase<Otp> {

    private static final long serialVersionUID = -2083129299L;

    /**
     * With DIRECT2, a root instance builds its references and their references, so otp.user's own
     * references are ready without an accessor call.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root whose variable name is "otp"; build another instance with a different name when
     * the entity appears twice in a query.
     */
    public static final QOtp otp = new QOtp("otp");

    public final QNetworkedEntity _super = new QNetworkedEntity(this);

    public final ext.java.util.QDate date = new ext.java.util.QDate(forProperty("date"));

    //inherited
    public final NumberPath<Long> id = _super.id;

    /**
     * Null unless the constructor's inits mark it; use mobilePhone() to get a path in every case.
     */
    protected org.alnovel.entities.users.QMobilePhone mobilePhone;

    protected org.alnovel.entities.system.QNetwork network;

    public final EnumPath<SendMedium> sendMedium = createEnum("sendMedium", SendMedium.class);

    public final StringPath sentTo = createString("sentTo");

    protected QTrustedDevice trustedDevice;

    /**
     * Enum path, so conditions compare against OtpType values and not strings.
     */
    public final EnumPath<OtpType> type = createEnum("type", OtpType.class);

    protected org.alnovel.entities.users.QBasicUser user;

    public final StringPath value = createString("value");

    protected org.alnovel.entities.system.QCustomWizardExecution wizardExecution;

    public QOtp(String variable) {
        this(Otp.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QOtp(Path<? extends Otp> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QOtp(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QOtp(PathMetadata metadata, PathInits inits) {
        this(Otp.class, metadata, inits);
    }

    /**
     * super runs first so that forProperty can resolve child metadata under this path. Each
     * reference then gets inits.get for its own name, which carries one level less of depth to it.
     */
    public QOtp(Class<? extends Otp> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.mobilePhone = inits.isInitialized("mobilePhone") ? new org.alnovel.entities.users.QMobilePhone(forProperty("mobilePhone"), inits.get("mobilePhone")) : null;
        this.network = inits.isInitialized("network") ? new org.alnovel.entities.system.QNetwork(forProperty("network"), inits.get("network")) : null;
        this.trustedDevice = inits.isInitialized("trustedDevice") ? new QTrustedDevice(forProperty("trustedDevice"), inits.get("trustedDevice")) : null;
        // The user property is typed as QBasicUser, so only BasicUser properties can be reached
        // through it.
        this.user = inits.isInitialized("user") ? new org.alnovel.entities.users.QBasicUser(forProperty("user"), inits.get("user")) : null;
        this.wizardExecution = inits.isInitialized("wizardExecution") ? new org.alnovel.entities.system.QCustomWizardExecution(forProperty("wizardExecution"), inits.get("wizardExecution")) : null;
    }

    /**
     * Returns the constructor's path if it was built; otherwise it builds the path from property
     * metadata, stores it and returns it, so every later call sees the same object.
     */
    public org.alnovel.entities.users.QMobilePhone mobilePhone() {
        if (mobilePhone == null) {
            mobilePhone = new org.alnovel.entities.users.QMobilePhone(forProperty("mobilePhone"));
        }
        return mobilePhone;
    }

    public org.alnovel.entities.system.QNetwork network() {
        if (network == null) {
            network = new org.alnovel.entities.system.QNetwork(forProperty("network"));
        }
        return network;
    }

    public QTrustedDevice trustedDevice() {
        if (trustedDevice == null) {
            trustedDevice = new QTrustedDevice(forProperty("trustedDevice"));
        }
        return trustedDevice;
    }

    public org.alnovel.entities.users.QBasicUser user() {
        if (user == null) {
            user = new org.alnovel.entities.users.QBasicUser(forProperty("user"));
        }
        return user;
    }

    /**
     * Same lazy pattern; the path is built only from metadata, so its own class chooses the depth.
     */
    public org.alnovel.entities.system.QCustomWizardExecution wizardExecution() {
        if (wizardExecution == null) {
            wizardExecution = new org.alnovel.entities.system.QCustomWizardExecution(forProperty("wizardExecution"));
        }
        return wizardExecution;
    }

}
