/*
 * Builds Querydsl path expressions for AdAddress so queries can refer to its properties with type
 * checking. Every constructor funnels into the three-argument one. That constructor builds a
 * QGeoLocatedAddress over the same type, metadata and inits and copies its address paths, so both
 * objects name the same properties. The ad and location associations are exposed through accessors
 * that create their path objects on first use when the constructor did not.
 */
package org.alnovel.entities.marketplace;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.users.QGeoLocatedAddress;
import org.alnovel.entities.utils.QLatLong;

/**
 * QAdAddress is a Querydsl query type for AdAddress
 */
public class QAdAddress extends EntityPathBase<AdAddress> {

    private static final long serialVersionUID = 882167330L;

    /**
     * DIRECT2 eagerly initializes direct associations up to two levels below the root.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root instance whose query variable is named adAddress.
     */
    public static final QAdAddress adAddress = new QAdAddress("adAddress");

    /**
     * Source of the inherited address paths; the fields below alias its paths rather than creating
     * new ones.
     */
    public final QGeoLocatedAddress _super;

    protected QBasicAd ad;

    public final StringPath addressLine1;

    public final StringPath addressLine2;

    public final StringPath buildingNumber;

    public final StringPath city;

    public final StringPath complement;

    public final StringPath country;

    public final BooleanPath geocodeFailed;

    // inherited
    public final BooleanPath located;

    public final NumberPath<Long> id;

    /**
     * No constructor sets this, so only location() creates it.
     */
    protected QLatLong location;

    public final StringPath name;

    public final StringPath neighborhood;

    public final StringPath poBox;

    public final StringPath region;

    public final StringPath street;

    public final ext.java.lang.QInteger version;

    public final StringPath zip;

    public QAdAddress(Path<? extends AdAddress> path) {
        // PathInits.getFor derives the initialization settings for this path from its metadata and
        // the default inits.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAdAddress(String variable) {
        this(AdAddress.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAdAddress(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAdAddress(PathMetadata metadata, PathInits inits) {
        this(AdAddress.class, metadata, inits);
    }

    public QAdAddress(Class<? extends AdAddress> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QGeoLocatedAddress(type, metadata, inits);
        // Built here only if the inits mark ad as initialized; otherwise ad() creates it without
        // nested inits on first call.
        this.ad = inits.isInitialized("ad") ? new QBasicAd(forProperty("ad"), inits.get("ad")) : null;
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
        this.version = _super.version;
        this.zip = _super.zip;
    }

    public QBasicAd ad() {
        if (ad == null) {
            ad = new QBasicAd(forProperty("ad"));
        }
        return ad;
    }

    public QLatLong location() {
        if (location == null) {
            location = new QLatLong(forProperty("location"));
        }
        return location;
    }

}
