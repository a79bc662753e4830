/*
 * Describes BaseContactInfo as a Querydsl path. The id and name columns come from a QNamedEntity
 * view of this same path, and version is re-wrapped in the project's integer path type. The
 * contact columns and the customValues set are declared directly. The address and user
 * associations are built in the constructor when the inits include them, and otherwise on the
 * first call of their accessors.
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
 * QBaseContactInfo is a Querydsl query type for BaseContactInfo
 */
public class QBaseContactInfo extends EntityPathBase<BaseContactInfo> {

    private static final long serialVersionUID = -245232341L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QBaseContactInfo baseContactInfo = new QBaseContactInfo("baseContactInfo");

    /**
     * Passing this makes the parent view share this path's metadata. Because it is a field
     * initializer, it runs before the constructor body, which is why the body can already read
     * _super.id and _super.name.
     */
    public final org.alnovel.entities.QNamedEntity _super = new org.alnovel.entities.QNamedEntity(this);

    protected QUserAddress address;

    /**
     * Element paths handed out by this set use DIRECT2 inits, so the associations of a
     * QContactInfoFieldValue element are ready when it is reached through the set.
     */
    public final SetPath<ContactInfoFieldValue, QContactInfoFieldValue> customValues = this.<ContactInfoFieldValue, QContactInfoFieldValue>createSet("customValues", ContactInfoFieldValue.class, QContactInfoFieldValue.class, PathInits.DIRECT2);

    public final StringPath email = createString("email");

    // inherited
    public final NumberPath<Long> id;

    public final StringPath landLineExtension = createString("landLineExtension");

    public final StringPath landLinePhone = createString("landLinePhone");

    public final StringPath mobilePhone = createString("mobilePhone");

    // inherited
    public final StringPath name;

    protected QUser user;

    //inherited
    public final ext.java.lang.QInteger version;

    public QBaseContactInfo(String variable) {
        this(BaseContactInfo.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QBaseContactInfo(Path<? extends BaseContactInfo> path) {
        // The inits are taken from the metadata of the given path, with INITS as the setting for a
        // root variable.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QBaseContactInfo(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QBaseContactInfo(PathMetadata metadata, PathInits inits) {
        this(BaseContactInfo.class, metadata, inits);
    }

    public QBaseContactInfo(Class<? extends BaseContactInfo> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.id = _super.id;
        this.name = _super.name;
        // Unlike id and name, version is not shared as the same object. It is a new
        // ext.java.lang.QInteger wrapped around the parent's version path.
        this.version = new ext.java.lang.QInteger(_super.version);
        this.address = inits.isInitialized("address") ? new QUserAddress(forProperty("address"), inits.get("address")) : null;
        // With the root INITS, both address and user are created here. A QBaseContactInfo built
        // with inits that omit them leaves them null until address() or user() is called.
        this.user = inits.isInitialized("user") ? new QUser(forProperty("user"), inits.get("user")) : null;
    }

    public QUserAddress address() {
        // The path is built at most once per instance: the first call creates and stores it, and
        // later calls return the stored object.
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
