/*
 * Maps the UserSection entity to Querydsl paths for type-safe queries. The inherited properties
 * come from a QConfigurationOrderableEntity built over this same path. Id, name, description and
 * internalName are reused from it directly, while order and version are wrapped into new QInteger
 * paths. The network association is created in the constructor only when the init spec names it,
 * and otherwise on the first call to network().
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.system.QNetwork;

/**
 * QUserSection is a Querydsl query type for UserSection
 */
public class QUserSection extends EntityPathBase<UserSection> {

    private static final long serialVersionUID = 1504097128L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QUserSection userSection = new QUserSection("userSection");

    /**
     * Built in a field initializer from this, so it already exists when the constructor body
     * copies paths from it.
     */
    public final org.alnovel.entities.QConfigurationOrderableEntity _super = new org.alnovel.entities.QConfigurationOrderableEntity(this);

    //inherited
    public final StringPath description;

    /**
     * Ordered list of UserCustomField elements, each queryable through QUserCustomField with
     * DIRECT2 as its init spec.
     */
    public final ListPath<UserCustomField, QUserCustomField> fields = this.<UserCustomField, QUserCustomField>createList("fields", UserCustomField.class, QUserCustomField.class, PathInits.DIRECT2);

    //inherited
    public final NumberPath<Long> id;

    public final StringPath informationText = createString("informationText");

    //inherited
    public final StringPath internalName;

    //inherited
    public final StringPath name;

    /**
     * Null unless the inits passed to the constructor include network; network() fills it in on
     * demand.
     */
    protected QNetwork network;

    //inherited
    public final ext.java.lang.QInteger order;

    //inherited
    public final ext.java.lang.QInteger version;

    public QUserSection(String variable) {
        this(UserSection.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserSection(Path<? extends UserSection> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserSection(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserSection(PathMetadata metadata, PathInits inits) {
        this(UserSection.class, metadata, inits);
    }

    public QUserSection(Class<? extends UserSection> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.description = _super.description;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        // Wrapped in a new QInteger over the parent path rather than shared, so order and version
        // here are different objects from those in _super.
        this.order = new ext.java.lang.QInteger(_super.order);
        this.version = new ext.java.lang.QInteger(_super.version);
        // Built eagerly only when inits includes network, and it is then given that property's
        // nested inits so deeper paths follow the same spec.
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
    }

    /**
     * Returns the eagerly built instance if there is one, otherwise creates a default one and
     * caches it.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
