/*
 * Querydsl entity path for CustomFieldPossibleValueCategory, which groups a list of possible
 * values under a custom field and a network. Name, description, id, internalName, order and
 * version come from a QConfigurationOrderableEntity built on this same path. The field and network
 * paths are built in the constructor when the PathInits include them, and each is given its own
 * nested inits. Otherwise field() or network() builds the path on its first call and stores it.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QCustomFieldPossibleValueCategory is a Querydsl query type for CustomFieldPossibleValueCategory
 */
public class QCustomFieldPossibleValueCategory extends com.querydsl.core.types.dsl.EntityPathBase<CustomFieldPossibleValueCategory<? extends CustomField<?, ? extends CustomFieldPossibleValueCategory<?, ?, ? extends CustomFieldPossibleValue<?, ?, ?>>, ? extends CustomFieldPossibleValue<?, ?, ?>>, ?, ? extends CustomFieldPossibleValue<?, ?, ?>>> {

    private static final long serialVersionUID = -795883032L;

    /**
     * With DIRECT2, a root made from a variable name gets field and network at once, and the
     * QCustomField it builds receives the next level of inits.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QCustomFieldPossibleValueCategory customFieldPossibleValueCategory = new QCustomFieldPossibleValueCategory("customFieldPossibleValueCategory");

    /**
     * Must stay above the paths that copy from it, since field initializers run in declaration
     * order.
     */
    public final org.alnovel.entities.QConfigurationOrderableEntity _super = new org.alnovel.entities.QConfigurationOrderableEntity(this);

    public final StringPath description = _super.description;

    protected QCustomField field;

    public final NumberPath<Long> id = _super.id;

    public final StringPath internalName = _super.internalName;

    public final StringPath name = _super.name;

    protected QNetwork network;

    public final ext.java.lang.QInteger order = new ext.java.lang.QInteger(_super.order);

    /**
     * List path whose element paths are QCustomFieldPossibleValue, each built with DIRECT2 inits;
     * as a ListPath it also allows indexed access.
     */
    public final ListPath<CustomFieldPossibleValue<?, ?, ?>, QCustomFieldPossibleValue> possibleValues = this.<CustomFieldPossibleValue<?, ?, ?>, QCustomFieldPossibleValue>createList("possibleValues", CustomFieldPossibleValue.class, QCustomFieldPossibleValue.class, PathInits.DIRECT2);

    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    @SuppressWarnings({ "all", "rawtypes", "unchecked" })
    public QCustomFieldPossibleValueCategory(String variable) {
        this((Class) CustomFieldPossibleValueCategory.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    @SuppressWarnings({ "all", "rawtypes", "unchecked" })
    public QCustomFieldPossibleValueCategory(Path<? extends CustomFieldPossibleValueCategory> path) {
        this((Class) path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    @SuppressWarnings({ "all", "rawtypes", "unchecked" })
    public QCustomFieldPossibleValueCategory(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    @SuppressWarnings({ "all", "rawtypes", "unchecked" })
    public QCustomFieldPossibleValueCategory(PathMetadata metadata, PathInits inits) {
        this((Class) CustomFieldPossibleValueCategory.class, metadata, inits);
    }

    @SuppressWarnings({ "all", "rawtypes", "unchecked" })
    public QCustomFieldPossibleValueCategory(Class<? extends CustomFieldPossibleValueCategory<? extends CustomField<?, ? extends CustomFieldPossibleValueCategory<?, ?, ? extends CustomFieldPossibleValue<?, ?, ?>>, ? extends CustomFieldPossibleValue<?, ?, ?>>, ?, ? extends CustomFieldPossibleValue<?, ?, ?>>> type, PathMetadata metadata, PathInits inits) {
        super((Class) type, metadata, inits);
        // Both branches leave the field null when the inits leave the property out; the accessors
        // below then fill it.
        this.field = inits.isInitialized("field") ? new QCustomField(forProperty("field"), inits.get("field")) : null;
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
    }

    /**
     * The QCustomField built here creates its own relation paths on demand, so chains such as
     * field().validationScript() still work.
     */
    public QCustomField field() {
        if (field == null) {
            field = new QCustomField(forProperty("field"));
        }
        return field;
    }

    /**
     * Same lazy pattern as field(), for the network property.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
