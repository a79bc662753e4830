package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QConfigurationEntity;

/**
 * QPrivacyControl is a Querydsl query type for PrivacyControl
 */
public class QPrivacyControl extends EntityPathBase<PrivacyControl> {

    /**
     * Changing this value makes previously serialized instances of this query type fail to
     * deserialize.
     */
    private static final long serialVersionUID = -207592665L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QPrivacyControl privacyControl = new QPrivacyControl("privacyControl");

    /**
     * Field initializers run in textual order, so the inherited description, id, internalName and
     * name below must stay after this field or they would read a null _super.
     */
    public final QConfigurationEntity _super = new QConfigurationEntity(this);

    //inherited
    public final StringPath description = _super.description;

    public final BooleanPath enabled = createBoolean("enabled");

    public final BooleanPath fieldsAlwaysVisible = createBoolean("fieldsAlwaysVisible");

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final StringPath informationText = createString("informationText");

    //inherited
    public final StringPath internalName = _super.internalName;

    //inherited
    public final StringPath name = _super.name;

    protected org.alnovel.entities.system.QNetwork network;

    /**
     * This is a list path, so elements keep their position and can be addressed by index with
     * get().
     */
    public final ListPath<UserManagementProduct, QUserManagementProduct> products = this.<UserManagementProduct, QUserManagementProduct>createList("products", UserManagementProduct.class, QUserManagementProduct.class, PathInits.DIRECT2);

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QPrivacyControl(String variable) {
        this(PrivacyControl.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Create a new instance for the given path
     *
     * @param path the path of the variable
     */
    public QPrivacyControl(Path<? extends PrivacyControl> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    /**
     * Create a new instance for direct creation
     *
     * @param metadata the metadata for the entity
     */
    public QPrivacyControl(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    /**
     * Create a new instance for direct creation
     *
     * @param metadata the metadata for the entity
     * @param inits    the mapping for sub properties
     */
    public QPrivacyControl(PathMetadata metadata, PathInits inits) {
        this(PrivacyControl.class, metadata, inits);
    }

    /**
     * Create a new instance for creation of subtypes
     *
     * @param type     the specific entity type for the new expression
     * @param metadata the metadata for the entity
     * @param inits    the mapping for sub properties
     */
    public QPrivacyControl(Class<? extends PrivacyControl> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Created here only when the inits name "network"; otherwise network() creates it on the
        // first call.
        this.network = inits.isInitialized("network") ? new org.alnovel.entities.system.QNetwork(forProperty("network"), inits.get("network")) : null;
    }

    /**
     * Builds the network path with QNetwork's default inits on the first call and reuses it
     * afterwards.
     */
    public org.alnovel.entities.system.QNetwork network() {
        if (network == null) {
            network = new org.alnovel.entities.system.QNetwork(forProperty("network"));
        }
        return network;
    }

}
