/*
 * Exposes Querydsl string paths for each column of Address, from the address lines and building
 * number to the street and zip, plus id and version borrowed from a QBaseEntity view of the same
 * path. It has no relation paths, so queries can only filter or project on these plain values.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QBaseEntity;

/**
 * QAddress is a Querydsl query type for Address
 */
@SuppressWarnings("all")
public class QAddress extends EntityPathBase<Address> {

    private static final long serialVersionUID = -432934703L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root instance whose query variable is named address; create a separate instance with
     * another name when an address must appear twice in one query, as in a self join.
     */
    public static final QAddress address = new QAddress("address");

    public final QBaseEntity _super = new QBaseEntity(this);

    public final StringPath addressLine1 = createString("addressLine1");

    public final StringPath addressLine2 = createString("addressLine2");

    public final StringPath buildingNumber = createString("buildingNumber");

    public final StringPath city = createString("city");

    public final StringPath complement = createString("complement");

    public final StringPath country = createString("country");

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final StringPath neighborhood = createString("neighborhood");

    public final StringPath poBox = createString("poBox");

    public final StringPath region = createString("region");

    public final StringPath street = createString("street");

    //inherited
    public final ext.java.lang.QInteger version = _super.version;

    public final StringPath zip = createString("zip");

    public QAddress(String variable) {
        this(Address.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Reuses the type and metadata of an existing path and derives the init settings for that
     * metadata from INITS.
     */
    public QAddress(Path<? extends Address> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAddress(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAddress(PathMetadata metadata, PathInits inits) {
        this(Address.class, metadata, inits);
    }

    public QAddress(Class<? extends Address> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
    }

}
