/*
 * Exposes the SmsChannelConfiguration entity to Querydsl as typed paths that queries use to name
 * its properties. The properties it shares with the parent channel configuration come from a
 * QChannelConfiguration built on the same type, metadata and inits, so both objects address the
 * same root. The SMS-specific strings and the operations list are created directly on this path.
 * Linked entities are nested query objects that their accessor methods build on demand. The
 * exception is script, which the constructor may build up front when the path inits ask for it,
 * and every other constructor funnels into the three-argument one.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.access.IdentityProvider;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.access.QChannel;
import org.alnovel.entities.access.QIdentityProvider;
import org.alnovel.entities.access.QPasswordType;
import org.alnovel.entities.access.QPrincipalType;
import org.alnovel.entities.utils.QTimeInterval;
import org.alnovel.model.system.channelconfigurations.RegistrationWithIdentityProviders;
import org.alnovel.model.system.channelconfigurations.UserChannelAccess;

/**
 * QSmsChannelConfiguration is a Querydsl query type for SmsChannelConfiguration
 */
public class QSmsChannelConfiguration extends EntityPathBase<SmsChannelConfiguration> {

    private static final long serialVersionUID = -1187188871L;

    /**
     * This is the init set used when this type is the root path. In Querydsl, DIRECT2 marks direct
     * properties for eager creation two levels deep, which is what lets the constructor build
     * script at once.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * This is the shared default instance on the root variable "smsChannelConfiguration". For
     * example, channel() on it resolves to the path smsChannelConfiguration.channel.
     */
    public static final QSmsChannelConfiguration smsChannelConfiguration = new QSmsChannelConfiguration("smsChannelConfiguration");

    /**
     * This parent-type query object shares this path's type, metadata and inits. The final fields
     * copied from it in the constructor are the very same path objects, so q.id and q._super.id
     * can be used interchangeably.
     */
    public final QChannelConfiguration _super;

    /**
     * This field and the other protected association fields start null and are filled by the
     * accessor of the same name. Read them through that accessor, because a direct read may see
     * null.
     */
    protected QPasswordType accessPassword;

    // inherited
    public final BooleanPath allowLogin;

    protected QChannel channel;

    protected QConfiguration configuration;

    protected QCredentialsConfiguration confirmation;

    // inherited
    public final BooleanPath confirmationOncePerSession;

    protected QPrincipalType defaultPrincipalType;

    // inherited
    public final BooleanPath defined;

    // inherited
    public final BooleanPath enabled;

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final SetPath<IdentityProvider, QIdentityProvider> identityProviders;

    // inherited
    public final BooleanPath locked;

    protected QCredentialsConfiguration loginConfirmation;

    /**
     * These own properties are created in field initializers. Those run after the super
     * constructor has set the metadata that createString needs, and before the constructor body.
     */
    public final StringPath mobileNumberSource = createString("mobileNumberSource");

    /**
     * Each element is a QSmsOperationConfiguration whose channelConfiguration points back to this
     * type. The DIRECT2 inits limit how far those nested element paths are built.
     */
    public final ListPath<SmsOperationConfiguration, QSmsOperationConfiguration> operations = this.<SmsOperationConfiguration, QSmsOperationConfiguration>createList("operations", SmsOperationConfiguration.class, QSmsOperationConfiguration.class, PathInits.DIRECT2);

    public final StringPath password = createString("password");

    protected QPaymentPrincipalsConfiguration payment;

    protected QPinChannelConfiguration pinConfiguration;

    protected QPaymentPrincipalsConfiguration pos;

    // inherited
    public final SetPath<PrincipalType, QPrincipalType> principalTypes;

    // inherited
    public final SetPath<PrincipalType, QPrincipalType> principalTypesAllowingQrCode;

    // inherited
    public final EnumPath<RegistrationWithIdentityProviders> registrationWithIdentityProviders;

    // inherited
    public final BooleanPath requireAuthenticationForDeviceConfirmation;

    // inherited
    public final BooleanPath requireTrustedDeviceForLogin;

    /**
     * Unlike the other association fields, this one may already be set by the constructor. So
     * script() only builds it when it is still null.
     */
    protected QCustomScript script;

    public final StringPath scriptParameters = createString("scriptParameters");

    protected QTimeInterval sessionTimeout;

    // inherited
    public final BooleanPath skipConfirmationForTrustedDevices;

    public final StringPath smsMessageSource = createString("smsMessageSource");

    // inherited
    public final ext.java.lang.QInteger trustedDeviceOnStartup;

    // inherited
    public final EnumPath<UserChannelAccess> userAccess;

    public final StringPath username = createString("username");

    // inherited
    public final ext.java.lang.QInteger version;

    protected QInternetAddressList whitelist;

    public QSmsChannelConfiguration(String variable) {
        this(SmsChannelConfiguration.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QSmsChannelConfiguration(Path<? extends SmsChannelConfiguration> path) {
        // This keeps the given path's type and metadata but picks the inits through
        // PathInits.getFor, with INITS as the root setting. A path nested under another one
        // therefore gets inits fitted to its position rather than the full root set.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QSmsChannelConfiguration(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QSmsChannelConfiguration(PathMetadata metadata, PathInits inits) {
        this(SmsChannelConfiguration.class, metadata, inits);
    }

    /**
     * Every other constructor ends here. super(...) must run first so the metadata exists. _super
     * must be assigned before the lines that read its paths, or those reads would dereference
     * null.
     */
    public QSmsChannelConfiguration(Class<? extends SmsChannelConfiguration> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QChannelConfiguration(type, metadata, inits);
        this.allowLogin = _super.allowLogin;
        this.confirmationOncePerSession = _super.confirmationOncePerSession;
        this.defined = _super.defined;
        this.enabled = _super.enabled;
        this.id = _super.id;
        this.identityProviders = _super.identityProviders;
        this.locked = _super.locked;
        this.principalTypes = _super.principalTypes;
        this.principalTypesAllowingQrCode = _super.principalTypesAllowingQrCode;
        this.registrationWithIdentityProviders = _super.registrationWithIdentityProviders;
        this.requireAuthenticationForDeviceConfirmation = _super.requireAuthenticationForDeviceConfirmation;
        this.requireTrustedDeviceForLogin = _super.requireTrustedDeviceForLogin;
        // When the inits include "script", the nested query object is built now, with the
        // sub-inits for that property. Otherwise the field stays null until script() is called.
        this.script = inits.isInitialized("script") ? new QCustomScript(forProperty("script"), inits.get("script")) : null;
        this.skipConfirmationForTrustedDevices = _super.skipConfirmationForTrustedDevices;
        this.trustedDeviceOnStartup = _super.trustedDeviceOnStartup;
        this.userAccess = _super.userAccess;
        this.version = _super.version;
    }

    /**
     * The first call builds the accessPassword path with inits chosen by PathInits.getFor, and
     * later calls return that same cached object. The accessors after this one follow the same
     * pattern, each under its own property name.
     */
    public QPasswordType accessPassword() {
        if (accessPassword == null) {
            accessPassword = new QPasswordType(forProperty("accessPassword"));
        }
        return accessPassword;
    }

    public QChannel channel() {
        if (channel == null) {
            channel = new QChannel(forProperty("channel"));
        }
        return channel;
    }

    public QConfiguration configuration() {
        if (configuration == null) {
            configuration = new QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    public QCredentialsConfiguration confirmation() {
        if (confirmation == null) {
            confirmation = new QCredentialsConfiguration(forProperty("confirmation"));
        }
        return confirmation;
    }

    public QPrincipalType defaultPrincipalType() {
        if (defaultPrincipalType == null) {
            defaultPrincipalType = new QPrincipalType(forProperty("defaultPrincipalType"));
        }
        return defaultPrincipalType;
    }

    public QCredentialsConfiguration loginConfirmation() {
        if (loginConfirmation == null) {
            loginConfirmation = new QCredentialsConfiguration(forProperty("loginConfirmation"));
        }
        return loginConfirmation;
    }

    public QPaymentPrincipalsConfiguration payment() {
        if (payment == null) {
            payment = new QPaymentPrincipalsConfiguration(forProperty("payment"));
        }
        return payment;
    }

    public QPinChannelConfiguration pinConfiguration() {
        if (pinConfiguration == null) {
            pinConfiguration = new QPinChannelConfiguration(forProperty("pinConfiguration"));
        }
        return pinConfiguration;
    }

    public QPaymentPrincipalsConfiguration pos() {
        if (pos == null) {
            pos = new QPaymentPrincipalsConfiguration(forProperty("pos"));
        }
        return pos;
    }

    public QCustomScript script() {
        if (script == null) {
            script = new QCustomScript(forProperty("script"));
        }
        return script;
    }

    public QTimeInterval sessionTimeout() {
        if (sessionTimeout == null) {
            sessionTimeout = new QTimeInterval(forProperty("sessionTimeout"));
        }
        return sessionTimeout;
    }

    public QInternetAddressList whitelist() {
        if (whitelist == null) {
            whitelist = new QInternetAddressList(forProperty("whitelist"));
        }
        return whitelist;
    }

}
