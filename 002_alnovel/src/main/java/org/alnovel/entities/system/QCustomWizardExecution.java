/*
 * Describes the stored fields of a custom wizard execution as typed Querydsl paths, so queries can
 * filter and join on them without property strings. Scalar columns such as context, key,
 * remoteAddress, date and id are final paths made when the object is built. Each reference to
 * another entity sits in a protected field. The full constructor fills that field only when its
 * PathInits marks the property, and a same-named accessor fills it on first use otherwise. Every
 * shorter constructor funnels into the five-argument one, so the inits chosen there decide how
 * much of the reference graph exists from the start.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.access.QAccessClient;
import org.alnovel.entities.access.QChannel;
import org.alnovel.entities.access.QPrincipalType;
import org.alnovel.entities.access.QToken;
import org.alnovel.entities.access.QTrustedDevice;

/**
 * QCustomWizardExecution is a Querydsl query type for CustomWizardExecution
 */
public class QCustomWizardExecution extends EntityPathBase<CustomWizardExecution> {

    private static final long serialVersionUID = 77502793L;

    /**
     * Default inits for root paths: DIRECT2 asks for references to be built eagerly two levels
     * deep, so a root path starts with its references and their references already present, and
     * deeper hops rely on the accessor methods.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root instance named after its variable; it goes through the String constructor, so it
     * receives INITS and its reference fields are non-null from the start.
     */
    public static final QCustomWizardExecution customWizardExecution = new QCustomWizardExecution("customWizardExecution");

    /**
     * Path view of the supertype that shares this path's metadata; it must be declared before id,
     * because field initializers run top to bottom and id copies _super.id.
     */
    public final org.alnovel.entities.QNetworkedEntity _super = new org.alnovel.entities.QNetworkedEntity(this);

    /**
     * Like every protected reference below, this may be null after construction when the inits
     * skip it; read it through its accessor, which creates the path on demand.
     */
    protected QAccessClient accessClient;

    protected org.alnovel.entities.banking.QUserAccount account;

    protected QChannel channel;

    public final StringPath context = createString("context");

    protected org.alnovel.entities.users.QUserCustomFieldValue customFieldValue;

    public final ext.java.util.QDate date = new ext.java.util.QDate(forProperty("date"));

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final StringPath key = createString("key");

    protected org.alnovel.entities.users.QBasicUser loggedUser;

    protected org.alnovel.entities.users.QMobilePhone mobilePhone;

    protected QNetwork network;

    protected QPrincipalType principalType;

    public final StringPath remoteAddress = createString("remoteAddress");

    protected QToken token;

    protected QTrustedDevice trustedDevice;

    protected org.alnovel.entities.users.QUser user;

    protected QCustomWizard wizard;

    /**
     * A variable path has no parent, so this constructor always passes INITS and builds the eager
     * references.
     */
    public QCustomWizardExecution(String variable) {
        this(CustomWizardExecution.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QCustomWizardExecution(Path<? extends CustomWizardExecution> path) {
        // Rewraps an existing path of this entity type and keeps its runtime type; getFor returns
        // INITS only for root metadata and no eager references otherwise, which stops nested paths
        // from building whole graphs.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    /**
     * Used for child paths: when the metadata has a parent, getFor yields default inits and every
     * reference is left to its accessor.
     */
    public QCustomWizardExecution(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCustomWizardExecution(PathMetadata metadata, PathInits inits) {
        this(CustomWizardExecution.class, metadata, inits);
    }

    /**
     * Each reference is built with forProperty, so its metadata has this path as parent, and with
     * inits.get for that property, which lowers the DIRECT2 depth by one at each hop. Example:
     * under INITS, wizard is built with inits that cover its own direct references, and those
     * references get none.
     */
    public QCustomWizardExecution(Class<? extends CustomWizardExecution> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.accessClient = inits.isInitialized("accessClient") ? new QAccessClient(forProperty("accessClient"), inits.get("accessClient")) : null;
        this.account = inits.isInitialized("account") ? new org.alnovel.entities.banking.QUserAccount(forProperty("account"), inits.get("account")) : null;
        this.channel = inits.isInitialized("channel") ? new QChannel(forProperty("channel"), inits.get("channel")) : null;
        this.customFieldValue = inits.isInitialized("customFieldValue") ? new org.alnovel.entities.users.QUserCustomFieldValue(forProperty("customFieldValue"), inits.get("customFieldValue")) : null;
        this.loggedUser = inits.isInitialized("loggedUser") ? new org.alnovel.entities.users.QBasicUser(forProperty("loggedUser"), inits.get("loggedUser")) : null;
        this.mobilePhone = inits.isInitialized("mobilePhone") ? new org.alnovel.entities.users.QMobilePhone(forProperty("mobilePhone"), inits.get("mobilePhone")) : null;
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
        this.principalType = inits.isInitialized("principalType") ? new QPrincipalType(forProperty("principalType"), inits.get("principalType")) : null;
        this.token = inits.isInitialized("token") ? new QToken(forProperty("token"), inits.get("token")) : null;
        this.trustedDevice = inits.isInitialized("trustedDevice") ? new QTrustedDevice(forProperty("trustedDevice"), inits.get("trustedDevice")) : null;
        this.user = inits.isInitialized("user") ? new org.alnovel.entities.users.QUser(forProperty("user"), inits.get("user")) : null;
        this.wizard = inits.isInitialized("wizard") ? new QCustomWizard(forProperty("wizard"), inits.get("wizard")) : null;
    }

    /**
     * Returns the field if the constructor built it; otherwise it builds the path once for this
     * child property, with default inits because the metadata is not a root, and stores it so
     * later calls get the same instance.
     */
    public QAccessClient accessClient() {
        if (accessClient == null) {
            accessClient = new QAccessClient(forProperty("accessClient"));
        }
        return accessClient;
    }

    public org.alnovel.entities.banking.QUserAccount account() {
        if (account == null) {
            account = new org.alnovel.entities.banking.QUserAccount(forProperty("account"));
        }
        return account;
    }

    public QChannel channel() {
        if (channel == null) {
            channel = new QChannel(forProperty("channel"));
        }
        return channel;
    }

    public org.alnovel.entities.users.QUserCustomFieldValue customFieldValue() {
        if (customFieldValue == null) {
            customFieldValue = new org.alnovel.entities.users.QUserCustomFieldValue(forProperty("customFieldValue"));
        }
        return customFieldValue;
    }

    public org.alnovel.entities.users.QBasicUser loggedUser() {
        if (loggedUser == null) {
            loggedUser = new org.alnovel.entities.users.QBasicUser(forProperty("loggedUser"));
        }
        return loggedUser;
    }

    public org.alnovel.entities.users.QMobilePhone mobilePhone() {
        if (mobilePhone == null) {
            mobilePhone = new org.alnovel.entities.users.QMobilePhone(forProperty("mobilePhone"));
        }
        return mobilePhone;
    }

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
     * user and loggedUser are separate properties with different query types, so each keeps its
     * own path and its own cached instance.
     */
    public org.alnovel.entities.users.QUser user() {
        if (user == null) {
            user = new org.alnovel.entities.users.QUser(forProperty("user"));
        }
        return user;
    }

    public QCustomWizard wizard() {
        if (wizard == null) {
            wizard = new QCustomWizard(forProperty("wizard"));
        }
        return wizard;
    }

}
