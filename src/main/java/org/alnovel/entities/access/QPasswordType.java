/*
 * Exposes the PasswordType entity's configuration as typed Querydsl paths, so queries can filter
 * on its rules, such as character classes, lengths, attempt limits, expiry and OTP settings, and
 * on the collections and entities linked to it. Scalar settings are final paths. Inherited
 * identity and naming columns are taken straight from _super rather than created again. Five
 * single-valued parts are protected fields: the full constructor builds them when the init spec
 * lists them, and otherwise their accessors create and cache them on first use. The four set paths
 * let queries join or test membership against related passwords, pins and action records.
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
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QConfigurationEntity;
import org.alnovel.entities.system.QCustomScript;
import org.alnovel.entities.system.QNetwork;
import org.alnovel.entities.users.MyProductPasswordAction;
import org.alnovel.entities.users.QMyProductPasswordAction;
import org.alnovel.entities.users.QUserProductPasswordAction;
import org.alnovel.entities.users.UserProductPasswordAction;
import org.alnovel.entities.utils.QIntegerRange;
import org.alnovel.entities.utils.QTimeInterval;
import org.alnovel.model.Availability;
import org.alnovel.model.access.passwordtypes.InvalidPasswordAction;
import org.alnovel.model.access.passwordtypes.PasswordInputMethod;
import org.alnovel.model.access.passwordtypes.PasswordMode;
import org.alnovel.model.utils.SendMedium;

/**
 * QPasswordType is a Querydsl query type for PasswordType
 */
public class QPasswordType extends EntityPathBase<PasswordType> {

    private static final long serialVersionUID = -2041728589L;

    /**
     * DIRECT2 asks for direct properties and one level below them, so the static instance starts
     * with blockTime, expiresAfter, length, network and script built, plus network's and script's
     * own direct associations.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QPasswordType passwordType = new QPasswordType("passwordType");

    public final QConfigurationEntity _super = new QConfigurationEntity(this);

    public final BooleanPath allowReuseOTP = createBoolean("allowReuseOTP");

    public final BooleanPath avoidObvious = createBoolean("avoidObvious");

    public final BooleanPath avoidRepeatedValue = createBoolean("avoidRepeatedValue");

    public final ext.java.lang.QInteger bcryptStrength = new ext.java.lang.QInteger(forProperty("bcryptStrength"));

    protected QTimeInterval blockTime;

    public final ext.java.lang.QInteger charactersPerButton = new ext.java.lang.QInteger(forProperty("charactersPerButton"));

    /**
     * description, id, internalName and name reuse the path objects held by _super. A predicate
     * built on either holder therefore targets the same column.
     */
    public final StringPath description = _super.description;

    public final StringPath descriptionOnRegistration = createString("descriptionOnRegistration");

    protected QTimeInterval expiresAfter;

    public final NumberPath<Long> id = _super.id;

    public final EnumPath<PasswordInputMethod> inputMethod = createEnum("inputMethod", PasswordInputMethod.class);

    public final StringPath internalName = _super.internalName;

    public final EnumPath<InvalidPasswordAction> invalidAction = createEnum("invalidAction", InvalidPasswordAction.class);

    public final ext.java.lang.QInteger invalidAttempts = new ext.java.lang.QInteger(forProperty("invalidAttempts"));

    protected QIntegerRange length;

    public final EnumPath<Availability> lowerCaseLetters = createEnum("lowerCaseLetters", Availability.class);

    public final StringPath name = _super.name;

    protected QNetwork network;

    public final ext.java.lang.QInteger numberOfButtons = new ext.java.lang.QInteger(forProperty("numberOfButtons"));

    public final ext.java.lang.QInteger numberOfRows = new ext.java.lang.QInteger(forProperty("numberOfRows"));

    public final EnumPath<Availability> numbers = createEnum("numbers", Availability.class);

    /**
     * otpSendMediums is a set of enum values, so each element path is an EnumPath. Queries can
     * test membership with contains, or join the set to compare single mediums.
     */
    public final SetPath<SendMedium, EnumPath<SendMedium>> otpSendMediums = this.<SendMedium, EnumPath<SendMedium>>createSet("otpSendMediums", SendMedium.class, EnumPath.class, PathInits.DIRECT2);

    /**
     * Each element of passwordActions is typed as a QMyProductPasswordAction path. A join over the
     * set yields that type, so the element's own columns can be used in further predicates.
     */
    public final SetPath<MyProductPasswordAction, QMyProductPasswordAction> passwordActions = this.<MyProductPasswordAction, QMyProductPasswordAction>createSet("passwordActions", MyProductPasswordAction.class, QMyProductPasswordAction.class, PathInits.DIRECT2);

    public final EnumPath<PasswordMode> passwordMode = createEnum("passwordMode", PasswordMode.class);

    public final SetPath<Password, QPassword> passwords = this.<Password, QPassword>createSet("passwords", Password.class, QPassword.class, PathInits.DIRECT2);

    /**
     * pin is a set despite its singular name. Querying it yields QPin element paths, which lead
     * back to this type through their own passwordType association.
     */
    public final SetPath<Pin, QPin> pin = this.<Pin, QPin>createSet("pin", Pin.class, QPin.class, PathInits.DIRECT2);

    public final StringPath possibleCharacters = createString("possibleCharacters");

    public final BooleanPath requiresAdminAuthorization = createBoolean("requiresAdminAuthorization");

    protected QCustomScript script;

    public final StringPath scriptParameters = createString("scriptParameters");

    public final EnumPath<Availability> specialCharacters = createEnum("specialCharacters", Availability.class);

    public final EnumPath<Availability> upperCaseLetters = createEnum("upperCaseLetters", Availability.class);

    public final SetPath<UserProductPasswordAction, QUserProductPasswordAction> userPasswordActions = this.<UserProductPasswordAction, QUserProductPasswordAction>createSet("userPasswordActions", UserProductPasswordAction.class, QUserProductPasswordAction.class, PathInits.DIRECT2);

    /**
     * version wraps the inherited version path in the wider integer path type, so integer
     * operations are available on it while it still points at the same column.
     */
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QPasswordType(String variable) {
        this(PasswordType.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QPasswordType(Path<? extends PasswordType> path) {
        // Keeps the given path's runtime type and metadata. PathInits.getFor chooses the init spec
        // for that metadata, with INITS as the spec used at the root.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QPasswordType(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QPasswordType(PathMetadata metadata, PathInits inits) {
        this(PasswordType.class, metadata, inits);
    }

    public QPasswordType(Class<? extends PasswordType> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // blockTime, expiresAfter and length are built without passing a nested spec, so nothing
        // under them is eagerly initialized. network and script receive their part of the spec and
        // can build their own associations.
        this.blockTime = inits.isInitialized("blockTime") ? new QTimeInterval(forProperty("blockTime")) : null;
        this.expiresAfter = inits.isInitialized("expiresAfter") ? new QTimeInterval(forProperty("expiresAfter")) : null;
        this.length = inits.isInitialized("length") ? new QIntegerRange(forProperty("length")) : null;
        // inits.get("network") narrows the spec by one level. Eager building therefore stops once
        // the spec runs out, rather than following references indefinitely.
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
        this.script = inits.isInitialized("script") ? new QCustomScript(forProperty("script"), inits.get("script")) : null;
    }

    /**
     * Lazy fallback for when the spec did not request blockTime. The new path is stored, so each
     * later call returns that same instance.
     */
    public QTimeInterval blockTime() {
        if (blockTime == null) {
            blockTime = new QTimeInterval(forProperty("blockTime"));
        }
        return blockTime;
    }

    public QTimeInterval expiresAfter() {
        if (expiresAfter == null) {
            expiresAfter = new QTimeInterval(forProperty("expiresAfter"));
        }
        return expiresAfter;
    }

    public QIntegerRange length() {
        if (length == null) {
            length = new QIntegerRange(forProperty("length"));
        }
        return length;
    }

    /**
     * A network built here uses the one-argument constructor, which derives its inits from this
     * property's metadata rather than from the spec this object was constructed with.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    public QCustomScript script() {
        if (script == null) {
            script = new QCustomScript(forProperty("script"));
        }
        return script;
    }

}
