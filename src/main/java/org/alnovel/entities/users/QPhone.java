package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QNamedEntity;

/**
 * QPhone is a Querydsl query type for Phone
 */
public class QPhone extends EntityPathBase<Phone> {

    /**
     * Changing this value makes previously serialized instances of this query type fail to
     * deserialize.
     */
    private static final long serialVersionUID = -662551876L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QPhone phone = new QPhone("phone");

    /**
     * Field initializers run in textual order, so the inherited id and name below must stay after
     * this field or they would read a null _super.
     */
    public final QNamedEntity _super = new QNamedEntity(this);

    public final BooleanPath hidden = createBoolean("hidden");

    //inherited
    public final NumberPath<Long> id = _super.id;

    //inherited
    public final StringPath name = _super.name;

    public final EnumPath<org.alnovel.model.users.phones.PhoneNature> nature = createEnum("nature", org.alnovel.model.users.phones.PhoneNature.class);

    /**
     * The normalized and raw numbers are separate paths. This type does not tie one to the other.
     */
    public final StringPath normalizedNumber = createString("normalizedNumber");

    public final StringPath rawNumber = createString("rawNumber");

    /**
     * The owner is typed as QBasicUser, so only properties known to that query type are reachable
     * through it.
     */
    protected QBasicUser user;

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QPhone(String variable) {
        this(Phone.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Create a new instance for the given path
     *
     * @param path the path of the variable
     */
    public QPhone(Path<? extends Phone> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    /**
     * Create a new instance for direct creation
     *
     * @param metadata the metadata for the entity
     */
    public QPhone(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    /**
     * Create a new instance for direct creation
     *
     * @param metadata the metadata for the entity
     * @param inits    the mapping for sub properties
     */
    public QPhone(PathMetadata metadata, PathInits inits) {
        this(Phone.class, metadata, inits);
    }

    /**
     * Create a new instance for creation of subtypes
     *
     * @param type     the specific entity type for the new expression
     * @param metadata the metadata for the entity
     * @param inits    the mapping for sub properties
     */
    public QPhone(Class<? extends Phone> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Created here only when the inits cover "user"; otherwise user() builds it on first use.
        this.user = inits.isInitialized("user") ? new QBasicUser(forProperty("user"), inits.get("user")) : null;
    }

    public QBasicUser user() {
        if (user == null) {
            user = new QBasicUser(forProperty("user"));
        }
        return user;
    }

}
