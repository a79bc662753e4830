/*
 * Models a selectable value of a user custom field as Querydsl paths to its columns and to its
 * owning field and category. The parent QCustomFieldPossibleValue path is built on this very
 * instance, and most shared columns are its own objects. The constructor creates the typed field
 * and category associations only when inits covers them. Otherwise their accessors create them on
 * the first call.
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
 * QUserCustomFieldPossibleValue is a Querydsl query type for UserCustomFieldPossibleValue
 */
@SuppressWarnings("serial")
public class QUserCustomFieldPossibleValue extends EntityPathBase<UserCustomFieldPossibleValue> {

    private static final long serialVersionUID = -146236716L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QUserCustomFieldPossibleValue userCustomFieldPossibleValue = new QUserCustomFieldPossibleValue("userCustomFieldPossibleValue");

    /**
     * Initialized with this right after the super constructor returns and before the constructor
     * body runs, so it is ready when the body copies fields from it.
     */
    public final org.alnovel.entities.system.QCustomFieldPossibleValue _super = new org.alnovel.entities.system.QCustomFieldPossibleValue(this);

    //inherited
    public final BooleanPath defaultOnSearch;

    //inherited
    public final BooleanPath defaultValue;

    /**
     * Typed to the user-specific category. Set by the constructor only when inits covers category;
     * otherwise category() builds it.
     */
    protected QUserCustomFieldPossibleValueCategory category;

    protected QUserCustomField field;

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

    public QUserCustomFieldPossibleValue(String variable) {
        this(UserCustomFieldPossibleValue.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserCustomFieldPossibleValue(Path<? extends UserCustomFieldPossibleValue> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserCustomFieldPossibleValue(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserCustomFieldPossibleValue(PathMetadata metadata, PathInits inits) {
        this(UserCustomFieldPossibleValue.class, metadata, inits);
    }

    public QUserCustomFieldPossibleValue(Class<? extends UserCustomFieldPossibleValue> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.defaultOnSearch = _super.defaultOnSearch;
        this.defaultValue = _super.defaultValue;
        // Passing inits.get("category") limits eager creation by one level. This stops
        // construction from following the category and field links without end.
        this.category = inits.isInitialized("category") ? new QUserCustomFieldPossibleValueCategory(forProperty("category"), inits.get("category")) : null;
        this.field = inits.isInitialized("field") ? new QUserCustomField(forProperty("field"), inits.get("field")) : null;
        this.id = _super.id;
        this.internalName = _super.internalName;
        // order and version are not the parent's objects but new QInteger instances built from its
        // paths; the other inherited columns are shared as-is.
        this.order = new ext.java.lang.QInteger(_super.order);
        this.value = _super.value;
        this.version = new ext.java.lang.QInteger(_super.version);
    }

    public QUserCustomFieldPossibleValueCategory category() {
        if (category == null) {
            category = new QUserCustomFieldPossibleValueCategory(forProperty("category"));
        }
        return category;
    }

    /**
     * Returns the constructor's field path or creates one for property field. From it,
     * possibleValues leads back to paths of this type, so joins can go either way.
     */
    public QUserCustomField field() {
        if (field == null) {
            field = new QUserCustomField(forProperty("field"));
        }
        return field;
    }

}
