/*
 * Query paths for addresses that carry geocoding results. It has the common address fields from a
 * QAddress view, plus a name, located and geocodeFailed flags, and a location path of type
 * QLatLong. The constructor copies the address fields from _super and builds location eagerly when
 * the inits name it; otherwise location() creates it on first use.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.utils.QLatLong;

/**
 * QGeoLocatedAddress is a Querydsl query type for GeoLocatedAddress
 */
public class QGeoLocatedAddress extends EntityPathBase<GeoLocatedAddress> {

    private static final long serialVersionUID = 868913729L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QGeoLocatedAddress geoLocatedAddress = new QGeoLocatedAddress("geoLocatedAddress");

    /**
     * Built from this in a field initialiser, which runs before the constructor body, so the
     * address fields are ready to be copied there.
     */
    public final QAddress _super = new QAddress(this);

    // inherited
    public final StringPath addressLine1;

    // inherited
    public final StringPath addressLine2;

    // inherited
    public final StringPath buildingNumber;

    // inherited
    public final StringPath city;

    // inherited
    public final StringPath complement;

    // inherited
    public final StringPath country;

    /**
     * Own paths, not in _super, created before the constructor body runs.
     */
    public final BooleanPath geocodeFailed = createBoolean("geocodeFailed");

    public final BooleanPath located = createBoolean("located");

    // inherited
    public final NumberPath<Long> id;

    /**
     * Fully qualified type. It stays null until it is built by the constructor or by location().
     */
    protected org.alnovel.entities.utils.QLatLong location;

    public final StringPath name = createString("name");

    // inherited
    public final StringPath neighborhood;

    // inherited
    public final StringPath poBox;

    // inherited
    public final StringPath region;

    // inherited
    public final StringPath street;

    // inherited
    public final ext.java.lang.QInteger version;

    // inherited
    public final StringPath zip;

    public QGeoLocatedAddress(String variable) {
        this(GeoLocatedAddress.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QGeoLocatedAddress(Path<? extends GeoLocatedAddress> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QGeoLocatedAddress(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QGeoLocatedAddress(PathMetadata metadata, PathInits inits) {
        this(GeoLocatedAddress.class, metadata, inits);
    }

    public QGeoLocatedAddress(Class<? extends GeoLocatedAddress> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.addressLine1 = _super.addressLine1;
        this.addressLine2 = _super.addressLine2;
        this.buildingNumber = _super.buildingNumber;
        this.city = _super.city;
        this.complement = _super.complement;
        this.country = _super.country;
        this.id = _super.id;
        // Built only when inits name location. Only the property path is passed on, with no nested
        // inits.
        this.location = inits.isInitialized("location") ? new org.alnovel.entities.utils.QLatLong(forProperty("location")) : null;
        this.neighborhood = _super.neighborhood;
        this.poBox = _super.poBox;
        this.region = _super.region;
        this.street = _super.street;
        // Unlike the other copied fields, version is a new QInteger built from _super.version
        // rather than the same object as _super.version.
        this.version = new ext.java.lang.QInteger(_super.version);
        this.zip = _super.zip;
    }

    public org.alnovel.entities.utils.QLatLong location() {
        // Returns the eager path when one exists; otherwise it creates and caches one from
        // forProperty("location").
        if (location == null) {
            location = new org.alnovel.entities.utils.QLatLong(forProperty("location"));
        }
        return location;
    }

}
