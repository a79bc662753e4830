/*
 * Describes a selectable value of a contact-info field as a Querydsl path tree, giving queries its
 * inherited scalar properties and, through category() and field(), the category and field it
 * references. The inherited paths are read from a QCustomFieldPossibleValue built over this very
 * object, with order and version rewrapped as ext QInteger paths. category and field are built in
 * the constructor when the inits ask for them and are otherwise created on first call of their
 * accessors.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QContactInfoFieldPossibleValue is a Querydsl query type for ContactInfoFieldPossibleValue
 */
public class QContactInfoFieldPossibleValue extends EntityPathBase<ContactInfoFieldPossibleValue> {

    private static final long serialVersionUID = 343535746L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QContactInfoFieldPossibleValue contactInfoFieldPossibleValue = new QContactInfoFieldPossibleValue("contactInfoFieldPossibleValue");

    /**
     * Made in a field initializer with this as its parent path, which works because initializers
     * run after super(...) has stored this object's metadata; the inherited fields below read from
     * it, so they must stay declared after it.
     */
    public final org.alnovel.entities.system.QCustomFieldPossibleValue _super = new org.alnovel.entities.system.QCustomFieldPossibleValue(this);

    /**
     * Stays null unless the constructor's inits include category; use category() rather than the
     * field.
     */
    protected QContactInfoFieldPossibleValueCategory category;

    //inherited
    public final BooleanPath defaultOnSearch = _super.defaultOnSearch;

    //inherited
    public final BooleanPath defaultValue = _super.defaultValue;

    protected QContactInfoField field;

    //inherited
    public final NumberPath<Long> id = _super.id;

    //inherited
    public final StringPath internalName = _super.internalName;

    //inherited
    public final ext.java.lang.QInteger order = new ext.java.lang.QInteger(_super.order);

    //inherited
    public final StringPath value = _super.value;

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QContactInfoFieldPossibleValue(String variable) {
        this(ContactInfoFieldPossibleValue.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QContactInfoFieldPossibleValue(Path<? extends ContactInfoFieldPossibleValue> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QContactInfoFieldPossibleValue(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QContactInfoFieldPossibleValue(PathMetadata metadata, PathInits inits) {
        this(ContactInfoFieldPossibleValue.class, metadata, inits);
    }

    /**
     * With INITS on a root, both category and field are built here, each receiving one remaining
     * level; field then builds its network, which gets no further eager levels.
     */
    public QContactInfoFieldPossibleValue(Class<? extends ContactInfoFieldPossibleValue> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.category = inits.isInitialized("category") ? new QContactInfoFieldPossibleValueCategory(forProperty("category"), inits.get("category")) : null;
        this.field = inits.isInitialized("field") ? new QContactInfoField(forProperty("field"), inits.get("field")) : null;
    }

    /**
     * Returns the instance built by the constructor if there is one; otherwise builds one on first
     * call and keeps it, so later calls share the same path.
     */
    public QContactInfoFieldPossibleValueCategory category() {
        if (category == null) {
            category = new QContactInfoFieldPossibleValueCategory(forProperty("category"));
        }
        return category;
    }

    public QContactInfoField field() {
        if (field == null) {
            field = new QContactInfoField(forProperty("field"));
        }
        return field;
    }

}
