/*
 * Describes ContactInfo as Querydsl paths. Scalar paths and the customValues set come from a
 * QBaseContactInfo built over the same type, metadata and inits. hidden and images are declared on
 * this type itself, and address and user are association paths. Neither association is built by
 * the constructor, whatever the inits contain. Each is created on the first call to address() or
 * user() and then cached.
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

/**
 * QContactInfo is a Querydsl query type for ContactInfo
 */
public class QContactInfo extends EntityPathBase<ContactInfo> {

    private static final long serialVersionUID = -123715652L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QContactInfo contactInfo = new QContactInfo("contactInfo");

    /**
     * Parent-type view over this node's metadata; assigned in the constructor before the fields
     * marked inherited copy their paths from it.
     */
    public final QBaseContactInfo _super;

    /**
     * Stays null until address() is called, since the constructor never sets it.
     */
    protected QUserAddress address;

    // inherited
    public final SetPath<ContactInfoFieldValue, QContactInfoFieldValue> customValues;

    //inherited
    public final StringPath email;

    /**
     * Declared on this type itself, so it has no counterpart on QBaseContactInfo.
     */
    public final BooleanPath hidden = createBoolean("hidden");

    //inherited
    public final NumberPath<Long> id;

    /**
     * Set of images built with DIRECT2 element inits; conditions over members go through any().
     */
    public final SetPath<ContactInfoImage, QContactInfoImage> images = this.<ContactInfoImage, QContactInfoImage>createSet("images", ContactInfoImage.class, QContactInfoImage.class, PathInits.DIRECT2);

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

    public QContactInfo(String variable) {
        this(ContactInfo.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QContactInfo(Path<? extends ContactInfo> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QContactInfo(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QContactInfo(PathMetadata metadata, PathInits inits) {
        this(ContactInfo.class, metadata, inits);
    }

    /**
     * The body copies the shared paths from _super and leaves address and user null, so the inits
     * affect only the parent view here.
     */
    public QContactInfo(Class<? extends ContactInfo> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QBaseContactInfo(type, metadata, inits);
        this.customValues = _super.customValues;
        this.email = _super.email;
        this.id = _super.id;
        this.landLineExtension = _super.landLineExtension;
        this.landLinePhone = _super.landLinePhone;
        this.mobilePhone = _super.mobilePhone;
        this.name = _super.name;
        this.version = _super.version;
    }

    public QUserAddress address() {
        if (address == null) {
            address = new QUserAddress(forProperty("address"));
        }
        return address;
    }

    /**
     * Creates the user path under the property "user" with default inits on first call and returns
     * the cached instance afterwards.
     */
    public QUser user() {
        if (user == null) {
            user = new QUser(forProperty("user"));
        }
        return user;
    }

}
