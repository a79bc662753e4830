/*
 * Querydsl path model of the UserAddress entity. The main constructor builds a QGeoLocatedAddress
 * over the same type, metadata and inits and copies its paths into the fields marked inherited, so
 * both views render the same address properties. The user association is built eagerly when the
 * inits ask for it and otherwise by user(). location is only ever created by location(), and the
 * static userAddress instance is the default root.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.util.QDate;

import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.entities.marketplace.QBasicAd;

/**
 * QUserAddress is a Querydsl query type for UserAddress
 */
public class QUserAddress extends EntityPathBase<UserAddress> {

    private static final long serialVersionUID = -1613836169L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QUserAddress userAddress = new QUserAddress("userAddress");

    /**
     * Supertype path view. It is assigned first in the constructor because every inherited field
     * is read from it.
     */
    public final QGeoLocatedAddress _super;

    // inherited
    public final StringPath addressLine1;

    // inherited
    public final StringPath addressLine2;

    public final SetPath<BasicAd, QBasicAd> ads = this.<BasicAd, QBasicAd>createSet("ads", BasicAd.class, QBasicAd.class, PathInits.DIRECT2);

    // inherited
    public final StringPath buildingNumber;

    // inherited
    public final StringPath city;

    // inherited
    public final StringPath complement;

    /**
     * contactInfo and contactInfos are separate collection paths with different element types;
     * choose by element type.
     */
    public final SetPath<AddressContactInfo, QAddressContactInfo> contactInfo = this.<AddressContactInfo, QAddressContactInfo>createSet("contactInfo", AddressContactInfo.class, QAddressContactInfo.class, PathInits.DIRECT2);

    public final SetPath<ContactInfo, QContactInfo> contactInfos = this.<ContactInfo, QContactInfo>createSet("contactInfos", ContactInfo.class, QContactInfo.class, PathInits.DIRECT2);

    // inherited
    public final StringPath country;

    public final BooleanPath defaultAddress = createBoolean("defaultAddress");

    // inherited
    public final BooleanPath geocodeFailed;

    // inherited
    public final BooleanPath located;

    public final BooleanPath hidden = createBoolean("hidden");

    // inherited
    public final NumberPath<Long> id;

    public final QDate lastModified = new QDate(forProperty("lastModified"));

    /**
     * Never assigned by the constructor, so it is null until location() runs; read it through that
     * method.
     */
    protected org.alnovel.entities.utils.QLatLong location;

    // inherited
    public final StringPath name;

    // inherited
    public final StringPath neighborhood;

    // inherited
    public final StringPath poBox;

    // inherited
    public final StringPath region;

    // inherited
    public final StringPath street;

    /**
     * A full QUser rather than a QBasicUser, so paths through the address can reach User-only
     * properties such as group().
     */
    protected QUser user;

    // inherited
    public final ext.java.lang.QInteger version;

    // inherited
    public final StringPath zip;

    public QUserAddress(String variable) {
        this(UserAddress.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserAddress(Path<? extends UserAddress> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserAddress(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserAddress(PathMetadata metadata, PathInits inits) {
        this(UserAddress.class, metadata, inits);
    }

    /**
     * All other constructors delegate here, and each final inherited field must be assigned on
     * this path.
     */
    public QUserAddress(Class<? extends UserAddress> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QGeoLocatedAddress(type, metadata, inits);
        this.addressLine1 = _super.addressLine1;
        this.addressLine2 = _super.addressLine2;
        this.buildingNumber = _super.buildingNumber;
        this.city = _super.city;
        this.complement = _super.complement;
        this.country = _super.country;
        this.geocodeFailed = _super.geocodeFailed;
        this.located = _super.located;
        this.id = _super.id;
        this.name = _super.name;
        this.neighborhood = _super.neighborhood;
        this.poBox = _super.poBox;
        this.region = _super.region;
        this.street = _super.street;
        // Under DIRECT2, inits.get("user") leaves the nested QUser one level of depth. Its group
        // and invitedBy are therefore built, but their own associations are not.
        this.user = inits.isInitialized("user") ? new QUser(forProperty("user"), inits.get("user")) : null;
        this.version = _super.version;
        this.zip = _super.zip;
    }

    public org.alnovel.entities.utils.QLatLong location() {
        if (location == null) {
            location = new org.alnovel.entities.utils.QLatLong(forProperty("location"));
        }
        return location;
    }

    /**
     * Returns the eager path when one exists. Otherwise it creates a QUser with default inits for
     * the user metadata and caches it for later calls.
     */
    public QUser user() {
        if (user == null) {
            user = new QUser(forProperty("user"));
        }
        return user;
    }

}
