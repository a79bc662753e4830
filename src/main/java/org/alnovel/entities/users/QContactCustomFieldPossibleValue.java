/*
 * Describes ContactCustomFieldPossibleValue as Querydsl paths. Its scalar fields come from a
 * parent-type view created over this same node. The category and field associations point to the
 * category and custom-field query types of this package. The constructor builds those two
 * associations only when the inits request them; otherwise category() and field() create and cache
 * them on first call.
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
 * QContactCustomFieldPossibleValue is a Querydsl query type for ContactCustomFieldPossibleValue
 */
public class QContactCustomFieldPossibleValue extends EntityPathBase<ContactCustomFieldPossibleValue> {

    private static final long serialVersionUID = -1915002619L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QContactCustomFieldPossibleValue contactCustomFieldPossibleValue = new QContactCustomFieldPossibleValue("contactCustomFieldPossibleValue");

    /**
     * This field initializer runs after super(...) but before the constructor body, so the view,
     * built from this path itself, is ready when the body copies its paths.
     */
    public final org.alnovel.entities.system.QCustomFieldPossibleValue _super = new org.alnovel.entities.system.QCustomFieldPossibleValue(this);

    //inherited
    public final BooleanPath defaultOnSearch;

    //inherited
    public final BooleanPath defaultValue;

    /**
     * Null unless the inits requested it; read it through category(), which fills it on demand.
     */
    protected QContactCustomFieldPossibleValueCategory category;

    protected QContactCustomField field;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final StringPath internalName;

    //inherited
    public final ext.java.lang.QInteger order;

    //inherited
    public final StringPath value;

    //inherited
    public final ext.java.lang.QInteger version;

    public QContactCustomFieldPossibleValue(String variable) {
        this(ContactCustomFieldPossibleValue.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QContactCustomFieldPossibleValue(Path<? extends ContactCustomFieldPossibleValue> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QContactCustomFieldPossibleValue(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QContactCustomFieldPossibleValue(PathMetadata metadata, PathInits inits) {
        this(ContactCustomFieldPossibleValue.class, metadata, inits);
    }

    public QContactCustomFieldPossibleValue(Class<? extends ContactCustomFieldPossibleValue> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.defaultOnSearch = _super.defaultOnSearch;
        this.defaultValue = _super.defaultValue;
        // Each nested object gets inits.get for its own property, so eager construction follows
        // only what the inits list. It does not keep following the references between value, field
        // and category types.
        this.category = inits.isInitialized("category") ? new QContactCustomFieldPossibleValueCategory(forProperty("category"), inits.get("category")) : null;
        this.field = inits.isInitialized("field") ? new QContactCustomField(forProperty("field"), inits.get("field")) : null;
        this.id = _super.id;
        this.internalName = _super.internalName;
        // order and version are wrapped in new ext.java.lang.QInteger objects built from the
        // parent's paths, while id, value and the booleans share the parent's path objects
        // directly.
        this.order = new ext.java.lang.QInteger(_super.order);
        this.value = _super.value;
        this.version = new ext.java.lang.QInteger(_super.version);
    }

    public QContactCustomFieldPossibleValueCategory category() {
        if (category == null) {
            category = new QContactCustomFieldPossibleValueCategory(forProperty("category"));
        }
        return category;
    }

    /**
     * Returns the constructor-built instance when there is one; otherwise the first call creates
     * it under the property "field" with default inits and caches it.
     */
    public QContactCustomField field() {
        if (field == null) {
            field = new QContactCustomField(forProperty("field"));
        }
        return field;
    }

}
