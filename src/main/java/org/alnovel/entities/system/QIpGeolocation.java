/*
 * Querydsl path for the IpGeolocation entity: the looked-up address, country, region, city, an
 * expiration date and an embedded location value. The location path is created in the constructor
 * when the PathInits include it and otherwise by location() on first use, so callers should go
 * through that method rather than the field.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.util.QDate;

import org.alnovel.entities.QSimpleEntity;
import org.alnovel.entities.utils.QLatLong;

/**
 * QIpGeolocation is a Querydsl query type for IpGeolocation
 */
@SuppressWarnings("all")
public class QIpGeolocation extends EntityPathBase<IpGeolocation> {

    private static final long serialVersionUID = 1281910380L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QIpGeolocation ipGeolocation = new QIpGeolocation("ipGeolocation");

    public final QSimpleEntity _super = new QSimpleEntity(this);

    public final StringPath address = createString("address");

    public final StringPath city = createString("city");

    public final StringPath country = createString("country");

    public final QDate expirationDate = new QDate(forProperty("expirationDate"));

    //inherited
    public final NumberPath<Long> id = _super.id;

    /**
     * Null until set by the constructor or by location().
     */
    protected QLatLong location;

    public final StringPath region = createString("region");

    public QIpGeolocation(String variable) {
        this(IpGeolocation.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QIpGeolocation(Path<? extends IpGeolocation> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QIpGeolocation(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QIpGeolocation(PathMetadata metadata, PathInits inits) {
        this(IpGeolocation.class, metadata, inits);
    }

    public QIpGeolocation(Class<? extends IpGeolocation> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // QLatLong receives only the property metadata, with no narrowed inits, exactly as
        // location() builds it, so both routes yield the same kind of path.
        this.location = inits.isInitialized("location") ? new QLatLong(forProperty("location")) : null;
    }

    public QLatLong location() {
        // Created once and cached, so repeated calls return one path object and expressions built
        // from it refer to the same instance.
        if (location == null) {
            location = new QLatLong(forProperty("location"));
        }
        return location;
    }

}
