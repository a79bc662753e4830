/*
 * Offers Querydsl paths over AddressContactInfo, whose query type extends the contact info query
 * type. The email, phone, extension, name, custom value set, id and version paths all come from a
 * QBaseContactInfo parent view, while the paths to the user address and the user are built lazily.
 * The constructor chain ends in the constructor that takes type, metadata and inits, which creates
 * the parent view and copies its paths.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QAddressContactInfo is a Querydsl query type for AddressContactInfo
 */
@SuppressWarnings("all")
public class QAddressContactInfo extends EntityPathBase<AddressContactInfo> {

    private static final long serialVersionUID = 1175068915L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QAddressContactInfo addressContactInfo = new QAddressContactInfo("addressContactInfo");

    public final QBaseContactInfo _super;

    protected QUserAddress address;

    //inherited
    public final SetPath<ContactInfoFieldValue, QContactInfoFieldValue> customValues;

    //inherited
    public final StringPath email;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final StringPath landLineExtension;

    //inherited
    public final StringPath landLinePhone;

    //inherited
    public final StringPath mobilePhone;

    //inherited
    public final StringPath name;

    protected QUser user;

    //inherited
    public final ext.java.lang.QInteger version;

    public QAddressContactInfo(String variable) {
        this(AddressContactInfo.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAddressContactInfo(Path<? extends AddressContactInfo> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAddressContactInfo(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAddressContactInfo(PathMetadata metadata, PathInits inits) {
        this(AddressContactInfo.class, metadata, inits);
    }

    public QAddressContactInfo(Class<? extends AddressContactInfo> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built with the same type, metadata and inits so its paths address this query variable;
        // it must come before the copies below, each of which assigns a final field exactly once.
        this._super = new QBaseContactInfo(type, metadata, inits);
        // A set path whose elements are queried through QContactInfoFieldValue, so queries can use
        // any() or contains on it.
        this.customValues = _super.customValues;
        this.email = _super.email;
        this.id = _super.id;
        this.landLineExtension = _super.landLineExtension;
        this.landLinePhone = _super.landLinePhone;
        this.mobilePhone = _super.mobilePhone;
        this.name = _super.name;
        this.version = _super.version;
    }

    /**
     * Creates the user address path from the address property on the first call and returns the
     * cached one after that.
     */
    public QUserAddress address() {
        if (address == null) {
            address = new QUserAddress(forProperty("address"));
        }
        return address;
    }

    public QUser user() {
        if (user == null) {
            user = new QUser(forProperty("user"));
        }
        return user;
    }

}
