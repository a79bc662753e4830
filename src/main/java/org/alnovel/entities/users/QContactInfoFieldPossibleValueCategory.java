/*
 * Describes a category that groups possible values of a contact-info field as a Querydsl path
 * tree. Its scalar paths are copied from a QCustomFieldPossibleValueCategory built over the same
 * type, metadata and inits. The possibleValues list path reaches the values in the category, and
 * field() and network() reach the referenced field and network. field is built in the constructor
 * when the inits name it; network is only ever created by its accessor.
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
 * QContactInfoFieldPossibleValueCategory is a Querydsl query type for ContactInfoFieldPossibleValueCategory
 */
public class QContactInfoFieldPossibleValueCategory extends EntityPathBase<ContactInfoFieldPossibleValueCategory> {

    private static final long serialVersionUID = 86470560L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QContactInfoFieldPossibleValueCategory contactInfoFieldPossibleValueCategory = new QContactInfoFieldPossibleValueCategory("contactInfoFieldPossibleValueCategory");

    /**
     * Shares this object's metadata, so the copied paths below resolve exactly as if they had been
     * declared here.
     */
    public final org.alnovel.entities.system.QCustomFieldPossibleValueCategory _super;

    //inherited
    public final StringPath description;

    /**
     * Null after construction unless the inits include field; read it through field().
     */
    protected QContactInfoField field;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final StringPath internalName;

    //inherited
    public final StringPath name;

    /**
     * Never set by the constructor; network() creates it on first call and keeps it.
     */
    protected org.alnovel.entities.system.QNetwork network;

    //inherited
    public final ext.java.lang.QInteger order;

    /**
     * Element paths of this list are possible-value paths, so a query can join from a category to
     * its values and reach each value's own category or field.
     */
    public final ListPath<ContactInfoFieldPossibleValue, QContactInfoFieldPossibleValue> possibleValues = this.<ContactInfoFieldPossibleValue, QContactInfoFieldPossibleValue>createList("possibleValues", ContactInfoFieldPossibleValue.class, QContactInfoFieldPossibleValue.class, PathInits.DIRECT2);

    //inherited
    public final ext.java.lang.QInteger version;

    public QContactInfoFieldPossibleValueCategory(String variable) {
        this(ContactInfoFieldPossibleValueCategory.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QContactInfoFieldPossibleValueCategory(Path<? extends ContactInfoFieldPossibleValueCategory> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QContactInfoFieldPossibleValueCategory(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QContactInfoFieldPossibleValueCategory(PathMetadata metadata, PathInits inits) {
        this(ContactInfoFieldPossibleValueCategory.class, metadata, inits);
    }

    /**
     * The other constructors all end here; super(...) runs first so that forProperty below has
     * metadata to build on.
     */
    public QContactInfoFieldPossibleValueCategory(Class<? extends ContactInfoFieldPossibleValueCategory> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must come before the assignments below, which read their paths from it.
        this._super = new org.alnovel.entities.system.QCustomFieldPossibleValueCategory(type, metadata, inits);
        this.description = _super.description;
        // With the root INITS, field is built here and receives the one remaining level, so its
        // network is built too.
        this.field = inits.isInitialized("field") ? new QContactInfoField(forProperty("field"), inits.get("field")) : null;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.order = _super.order;
        this.version = _super.version;
    }

    public QContactInfoField field() {
        if (field == null) {
            field = new QContactInfoField(forProperty("field"));
        }
        return field;
    }

    /**
     * First call builds the network path with inits derived from its metadata; later calls return
     * that cached instance.
     */
    public org.alnovel.entities.system.QNetwork network() {
        if (network == null) {
            network = new org.alnovel.entities.system.QNetwork(forProperty("network"));
        }
        return network;
    }

}
