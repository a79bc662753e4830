/*
 * Builds typed query paths over Contact rows, which link an owner user to a contact user and carry
 * a set of custom field values. The three-argument constructor builds the contact and owner child
 * paths when the init spec covers them, and the contact() and owner() methods create and cache any
 * left null. The id and version columns come from the _super base-entity path on this variable.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;

/**
 * QContact is a Querydsl query type for Contact
 */
@SuppressWarnings("all")
public class QContact extends EntityPathBase<Contact> {

    /**
     * Serialization identity; changing it breaks reading previously serialized instances.
     */
    private static final long serialVersionUID = 489819630L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * The static field is named contact1 because an instance field named contact already exists
     * here, and Java cannot hold both under one name in the same class.
     */
    public static final QContact contact1 = new QContact("contact1");

    public final org.alnovel.entities.QBaseEntity _super = new org.alnovel.entities.QBaseEntity(this);

    /**
     * Both user links are QUser paths, told apart only by property name; null until built by the
     * constructor or by contact().
     */
    protected QUser contact;

    public final SetPath<org.alnovel.entities.users.ContactCustomFieldValue, QContactCustomFieldValue> customValues = this.<org.alnovel.entities.users.ContactCustomFieldValue, QContactCustomFieldValue>createSet("customValues", org.alnovel.entities.users.ContactCustomFieldValue.class, QContactCustomFieldValue.class, PathInits.DIRECT2);

    //inherited
    public final NumberPath<Long> id = _super.id;

    protected QUser owner;

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QContact(String variable) {
        this(Contact.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    @SuppressWarnings("all")
    public QContact(Path<? extends Contact> path) {
        // The raw cast admits a subtype class; PathInits.getFor gives INITS only to root metadata.
        this((Class)path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QContact(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QContact(PathMetadata metadata, PathInits inits) {
        this(Contact.class, metadata, inits);
    }

    public QContact(Class<? extends Contact> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Separate forProperty calls give the two QUser children distinct metadata, so joins
        // through contact and owner stay separate aliases.
        this.contact = inits.isInitialized("contact") ? new QUser(forProperty("contact"), inits.get("contact")) : null;
        this.owner = inits.isInitialized("owner") ? new QUser(forProperty("owner"), inits.get("owner")) : null;
    }

    /**
     * Builds the child with default initialization on first call and then returns the cached
     * object.
     */
    public QUser contact() {
        if (contact == null) {
            contact = new QUser(forProperty("contact"));
        }
        return contact;
    }

    /**
     * Same create-once caching, for the owner link.
     */
    public QUser owner() {
        if (owner == null) {
            owner = new QUser(forProperty("owner"));
        }
        return owner;
    }

}
