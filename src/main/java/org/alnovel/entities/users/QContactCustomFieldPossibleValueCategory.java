/*
 * Describes ContactCustomFieldPossibleValueCategory with Querydsl paths. A parent-type view over
 * the same type, metadata and inits supplies the shared scalar paths. possibleValues is a list
 * path to the value query type, and field and network are association paths. field can be built by
 * the constructor when the inits include it, while network is created only by network() on its
 * first call.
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

/**
 * QContactCustomFieldPossibleValueCategory is a Querydsl query type for ContactCustomFieldPossibleValueCategory
 */
public class QContactCustomFieldPossibleValueCategory extends EntityPathBase<ContactCustomFieldPossibleValueCategory> {

    private static final long serialVersionUID = 1562225955L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QContactCustomFieldPossibleValueCategory contactCustomFieldPossibleValueCategory = new QContactCustomFieldPossibleValueCategory("contactCustomFieldPossibleValueCategory");

    /**
     * Built in the constructor over the same metadata, so _super.name and this.name are one path
     * object.
     */
    public final org.alnovel.entities.system.QCustomFieldPossibleValueCategory _super;

    //inherited
    public final StringPath description;

    protected QContactCustomField field;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final StringPath internalName;

    //inherited
    public final StringPath name;

    /**
     * The constructor never assigns this field, so it stays null until network() is called; code
     * reading the field directly sees null.
     */
    protected org.alnovel.entities.system.QNetwork network;

    //inherited
    public final ext.java.lang.QInteger order;

    /**
     * Elements are typed QContactCustomFieldPossibleValue, whose category() leads back to this
     * query type, so paths can alternate between the two types.
     */
    public final ListPath<ContactCustomFieldPossibleValue, QContactCustomFieldPossibleValue> possibleValues = this.<ContactCustomFieldPossibleValue, QContactCustomFieldPossibleValue>createList("possibleValues", ContactCustomFieldPossibleValue.class, QContactCustomFieldPossibleValue.class, PathInits.DIRECT2);

    //inherited
    public final ext.java.lang.QInteger version;

    /**
     * Root path with the given alias and INITS, so field may be built eagerly while network is
     * not.
     */
    public QContactCustomFieldPossibleValueCategory(String variable) {
        this(ContactCustomFieldPossibleValueCategory.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QContactCustomFieldPossibleValueCategory(Path<? extends ContactCustomFieldPossibleValueCategory> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QContactCustomFieldPossibleValueCategory(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QContactCustomFieldPossibleValueCategory(PathMetadata metadata, PathInits inits) {
        this(ContactCustomFieldPossibleValueCategory.class, metadata, inits);
    }

    public QContactCustomFieldPossibleValueCategory(Class<? extends ContactCustomFieldPossibleValueCategory> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new org.alnovel.entities.system.QCustomFieldPossibleValueCategory(type, metadata, inits);
        this.description = _super.description;
        // Built now only when the inits name field, passing it the inits for that property;
        // otherwise field() builds it on demand.
        this.field = inits.isInitialized("field") ? new QContactCustomField(forProperty("field"), inits.get("field")) : null;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.order = _super.order;
        this.version = _super.version;
    }

    /**
     * Returns the cached field path, creating it under the property "field" with default inits if
     * neither the constructor nor an earlier call did.
     */
    public QContactCustomField field() {
        if (field == null) {
            field = new QContactCustomField(forProperty("field"));
        }
        return field;
    }

    public org.alnovel.entities.system.QNetwork network() {
        if (network == null) {
            network = new org.alnovel.entities.system.QNetwork(forProperty("network"));
        }
        return network;
    }

}
