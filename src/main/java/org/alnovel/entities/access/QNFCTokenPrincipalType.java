/*
 * Describes NFCTokenPrincipalType for Querydsl: it adds the byte-array path pmk and three lazily
 * built paths to what it takes from the general principal type. The constructor builds a
 * QTokenPrincipalType over identical type, metadata and inits as _super and copies sixteen of its
 * paths into same-named fields, among them flags, enums, the order and version integers and the
 * sets for channel configurations, products and pins. activation, expiration and network are
 * created only when their accessor is first called, and they stay null until then.
 */
package org.alnovel.entities.access;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ArrayPath;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.utils.QTimeInterval;

/**
 * QNFCTokenPrincipalType is a Querydsl query type for NFCTokenPrincipalType
 */
public class QNFCTokenPrincipalType extends EntityPathBase<NFCTokenPrincipalType> {

    private static final long serialVersionUID = 2139822236L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QNFCTokenPrincipalType nFCTokenPrincipalType = new QNFCTokenPrincipalType("nFCTokenPrincipalType");

    public final QTokenPrincipalType _super;

    /**
     * Left null by the constructor and filled by activation(); expiration and network below are
     * handled the same way by their own accessors.
     */
    protected QTimeInterval activation;

    // inherited
    public final BooleanPath allowManualInputOfValue;

    // inherited
    public final SetPath<org.alnovel.entities.system.ChannelConfiguration, org.alnovel.entities.system.QChannelConfiguration> channelConfigurations;

    // inherited
    public final StringPath description;

    protected QTimeInterval expiration;

    // inherited
    public final BooleanPath generateOnUserCreation;

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final StringPath internalName;

    // inherited
    public final ext.java.lang.QInteger maximumPerUser;

    // inherited
    public final SetPath<org.alnovel.entities.users.ProductTokenType, org.alnovel.entities.users.QProductTokenType> myProducts;

    // inherited
    public final StringPath name;

    // inherited
    public final EnumPath<org.alnovel.model.access.principaltypes.PrincipalTypeNature> nature;

    protected org.alnovel.entities.system.QNetwork network;

    // inherited
    public final ext.java.lang.QInteger order;

    // inherited
    public final SetPath<Pin, QPin> pin;

    // inherited
    public final StringPath pluralName;

    /**
     * The only path this class creates in a field initialiser; Byte as the element type lets
     * get(index) address single bytes as well as the whole array.
     */
    public final ArrayPath<byte[], Byte> pmk = createArray("pmk", byte[].class);

    // inherited
    public final StringPath tokenMask;

    // inherited
    public final EnumPath<org.alnovel.model.access.principaltypes.TokenType> tokenType;

    // inherited
    public final ext.java.lang.QInteger version;

    public QNFCTokenPrincipalType(String variable) {
        this(NFCTokenPrincipalType.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QNFCTokenPrincipalType(Path<? extends NFCTokenPrincipalType> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QNFCTokenPrincipalType(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QNFCTokenPrincipalType(PathMetadata metadata, PathInits inits) {
        this(NFCTokenPrincipalType.class, metadata, inits);
    }

    public QNFCTokenPrincipalType(Class<? extends NFCTokenPrincipalType> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built before the copies below because each final inherited field reads from it; for the
        // static root, id then resolves to nFCTokenPrincipalType.id.
        this._super = new QTokenPrincipalType(type, metadata, inits);
        this.allowManualInputOfValue = _super.allowManualInputOfValue;
        this.channelConfigurations = _super.channelConfigurations;
        this.description = _super.description;
        this.generateOnUserCreation = _super.generateOnUserCreation;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.maximumPerUser = _super.maximumPerUser;
        this.myProducts = _super.myProducts;
        this.name = _super.name;
        this.nature = _super.nature;
        this.order = _super.order;
        // pin is a set path with QPin element queries taken from the parent, usable for joins from
        // this principal type to its pins.
        this.pin = _super.pin;
        this.pluralName = _super.pluralName;
        this.tokenMask = _super.tokenMask;
        this.tokenType = _super.tokenType;
        this.version = _super.version;
    }

    /**
     * activation() and expiration() each create a QTimeInterval for their own property on first
     * call and cache it, so the two stay distinct paths, e.g. nFCTokenPrincipalType.activation and
     * nFCTokenPrincipalType.expiration.
     */
    public QTimeInterval activation() {
        if (activation == null) {
            activation = new QTimeInterval(forProperty("activation"));
        }
        return activation;
    }

    public QTimeInterval expiration() {
        if (expiration == null) {
            expiration = new QTimeInterval(forProperty("expiration"));
        }
        return expiration;
    }

    /**
     * Network path with default inits, built on first use and reused afterwards.
     */
    public org.alnovel.entities.system.QNetwork network() {
        if (network == null) {
            network = new org.alnovel.entities.system.QNetwork(forProperty("network"));
        }
        return network;
    }

}
