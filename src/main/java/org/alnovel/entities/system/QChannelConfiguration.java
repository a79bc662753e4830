/*
 * Builds Querydsl query paths for ChannelConfiguration, taking id and version from the QBaseEntity
 * paths held in _super. Scalar flags and enums are created eagerly. The three collection
 * properties are set paths whose element paths use DIRECT2. The eleven single-valued associations
 * are held in protected fields. The three-argument constructor, which every other constructor
 * reaches, fills each field only when the init settings name that property. Every association has
 * an accessor that builds and caches its path when the field is still null. Code that queries
 * through the accessors never sees a null path, whatever settings the instance was built with.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;

import org.alnovel.entities.access.QChannel;
import org.alnovel.entities.access.QPasswordType;
import org.alnovel.entities.access.QPrincipalType;

/**
 * QChannelConfiguration is a Querydsl query type for ChannelConfiguration
 */
@SuppressWarnings("all")
public class QChannelConfiguration extends EntityPathBase<ChannelConfiguration> {

    private static final long serialVersionUID = -727580666;

    /**
     * Used as the root setting by the static instance and the String constructor. The other
     * constructors either receive settings or derive them from metadata through PathInits.getFor.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QChannelConfiguration channelConfiguration = new QChannelConfiguration("channelConfiguration");

    /**
     * Constructing with this makes the base paths share this root, so id and version refer to this
     * channel configuration's own columns.
     */
    public final org.alnovel.entities.QBaseEntity _super = new org.alnovel.entities.QBaseEntity(this);

    protected QPasswordType accessPassword;

    public final BooleanPath allowLogin = createBoolean("allowLogin");

    protected QChannel channel;

    protected QConfiguration configuration;

    protected QCredentialsConfiguration confirmation;

    public final BooleanPath confirmationOncePerSession = createBoolean("confirmationOncePerSession");

    protected QPrincipalType defaultPrincipalType;

    public final BooleanPath defined = createBoolean("defined");

    public final BooleanPath enabled = createBoolean("enabled");

    public final NumberPath<Long> id = _super.id;

    /**
     * The last argument, PathInits.DIRECT2, sets how far the QIdentityProvider element paths are
     * initialized when the set is navigated.
     */
    public final SetPath<org.alnovel.entities.access.IdentityProvider, org.alnovel.entities.access.QIdentityProvider> identityProviders = this.<org.alnovel.entities.access.IdentityProvider, org.alnovel.entities.access.QIdentityProvider>createSet("identityProviders", org.alnovel.entities.access.IdentityProvider.class, org.alnovel.entities.access.QIdentityProvider.class, PathInits.DIRECT2);

    public final BooleanPath locked = createBoolean("locked");

    protected QCredentialsConfiguration loginConfirmation;

    protected QPaymentPrincipalsConfiguration payment;

    protected QPinChannelConfiguration pinConfiguration;

    protected QPaymentPrincipalsConfiguration pos;

    /**
     * This set and principalTypesAllowingQrCode share element and path types and differ only by
     * property name. Swapping the names would silently query the other collection.
     */
    public final SetPath<org.alnovel.entities.access.PrincipalType, org.alnovel.entities.access.QPrincipalType> principalTypes = this.<org.alnovel.entities.access.PrincipalType, org.alnovel.entities.access.QPrincipalType>createSet("principalTypes", org.alnovel.entities.access.PrincipalType.class, org.alnovel.entities.access.QPrincipalType.class, PathInits.DIRECT2);

    public final SetPath<org.alnovel.entities.access.PrincipalType, org.alnovel.entities.access.QPrincipalType> principalTypesAllowingQrCode = this.<org.alnovel.entities.access.PrincipalType, org.alnovel.entities.access.QPrincipalType>createSet("principalTypesAllowingQrCode", org.alnovel.entities.access.PrincipalType.class, org.alnovel.entities.access.QPrincipalType.class, PathInits.DIRECT2);

    public final EnumPath<org.alnovel.model.system.channelconfigurations.RegistrationWithIdentityProviders> registrationWithIdentityProviders = createEnum("registrationWithIdentityProviders", org.alnovel.model.system.channelconfigurations.RegistrationWithIdentityProviders.class);

    public final BooleanPath requireAuthenticationForDeviceConfirmation = createBoolean("requireAuthenticationForDeviceConfirmation");

    public final BooleanPath requireTrustedDeviceForLogin = createBoolean("requireTrustedDeviceForLogin");

    protected org.alnovel.entities.utils.QTimeInterval sessionTimeout;

    public final BooleanPath skipConfirmationForTrustedDevices = createBoolean("skipConfirmationForTrustedDevices");

    /**
     * Wrapped as a QInteger through forProperty instead of created with createNumber.
     */
    public final ext.java.lang.QInteger trustedDeviceOnStartup = new ext.java.lang.QInteger(forProperty("trustedDeviceOnStartup"));

    public final EnumPath<org.alnovel.model.system.channelconfigurations.UserChannelAccess> userAccess = createEnum("userAccess", org.alnovel.model.system.channelconfigurations.UserChannelAccess.class);

    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    protected QInternetAddressList whitelist;

    public QChannelConfiguration(String variable) {
        this(ChannelConfiguration.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Uses the runtime type of the given path, so a subclass type is kept rather than replaced
     * with ChannelConfiguration.class.
     */
    public QChannelConfiguration(Path<? extends ChannelConfiguration> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QChannelConfiguration(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QChannelConfiguration(PathMetadata metadata, PathInits inits) {
        this(ChannelConfiguration.class, metadata, inits);
    }

    /**
     * Every public constructor ends here. super runs first, so forProperty below can resolve child
     * paths against this object's metadata.
     */
    public QChannelConfiguration(Class<? extends ChannelConfiguration> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.accessPassword = inits.isInitialized("accessPassword") ? new QPasswordType(forProperty("accessPassword"), inits.get("accessPassword")) : null;
        this.channel = inits.isInitialized("channel") ? new QChannel(forProperty("channel"), inits.get("channel")) : null;
        this.configuration = inits.isInitialized("configuration") ? new QConfiguration(forProperty("configuration"), inits.get("configuration")) : null;
        // The confirmation and loginConfirmation fields both hold QCredentialsConfiguration paths
        // and are kept apart only by their property names.
        this.confirmation = inits.isInitialized("confirmation") ? new QCredentialsConfiguration(forProperty("confirmation"), inits.get("confirmation")) : null;
        this.defaultPrincipalType = inits.isInitialized("defaultPrincipalType") ? new QPrincipalType(forProperty("defaultPrincipalType"), inits.get("defaultPrincipalType")) : null;
        this.loginConfirmation = inits.isInitialized("loginConfirmation") ? new QCredentialsConfiguration(forProperty("loginConfirmation"), inits.get("loginConfirmation")) : null;
        // The payment and pos fields share QPaymentPrincipalsConfiguration in the same way, each
        // bound to its own property.
        this.payment = inits.isInitialized("payment") ? new QPaymentPrincipalsConfiguration(forProperty("payment"), inits.get("payment")) : null;
        this.pinConfiguration = inits.isInitialized("pinConfiguration") ? new QPinChannelConfiguration(forProperty("pinConfiguration"), inits.get("pinConfiguration")) : null;
        this.pos = inits.isInitialized("pos") ? new QPaymentPrincipalsConfiguration(forProperty("pos"), inits.get("pos")) : null;
        // Unlike the entity associations above, sessionTimeout and whitelist are built from
        // forProperty alone, without a nested init setting.
        this.sessionTimeout = inits.isInitialized("sessionTimeout") ? new org.alnovel.entities.utils.QTimeInterval(forProperty("sessionTimeout")) : null;
        this.whitelist = inits.isInitialized("whitelist") ? new QInternetAddressList(forProperty("whitelist")) : null;
    }

    public QPasswordType accessPassword() {
        // This lazy branch uses the one-argument constructor, so a path created here does not
        // receive the inits value the constructor would have passed.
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

    public org.alnovel.entities.utils.QTimeInterval sessionTimeout() {
        // The accessor caches in the protected field, so later calls and subclasses see the same
        // instance.
        if (sessionTimeout == null) {
            sessionTimeout = new org.alnovel.entities.utils.QTimeInterval(forProperty("sessionTimeout"));
        }
        return sessionTimeout;
    }

    public QInternetAddressList whitelist() {
        // After the first call whitelist() returns the stored path, even when the constructor left
        // the field null.
        if (whitelist == null) {
            whitelist = new QInternetAddressList(forProperty("whitelist"));
        }
        return whitelist;
    }

}
