/*
 * Querydsl query type that lets queries name the properties of CustomOperationFieldPossibleValue
 * as typed paths. Paths declared by the parent type are taken from a QCustomFieldPossibleValue
 * built over this same path, so both resolve to identical properties. The category and field
 * associations are built on demand by their accessors. Every constructor funnels into the
 * three-argument one, which only hands type, metadata and inits to EntityPathBase.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QCustomOperationFieldPossibleValue is a Querydsl query type for CustomOperationFieldPossibleValue
 */
@SuppressWarnings("all")
public class QCustomOperationFieldPossibleValue extends EntityPathBase<CustomOperationFieldPossibleValue> {

    private static final long serialVersionUID = -1214858494L;

    /**
     * DIRECT2 is the init depth used when this type is a query root; nested uses get theirs from
     * PathInits.getFor.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root alias named customOperationFieldPossibleValue; a query that joins this entity to
     * itself needs a second instance under another variable name.
     */
    public static final QCustomOperationFieldPossibleValue customOperationFieldPossibleValue = new QCustomOperationFieldPossibleValue("customOperationFieldPossibleValue");

    /**
     * Must stay declared before the inherited fields below, whose initializers read it in
     * declaration order; moving it down would leave them reading null.
     */
    public final QCustomFieldPossibleValue _super = new QCustomFieldPossibleValue(this);

    protected QCustomOperationFieldPossibleValueCategory category;

    //inherited
    public final com.querydsl.core.types.dsl.BooleanPath defaultOnSearch = _super.defaultOnSearch;

    //inherited
    public final com.querydsl.core.types.dsl.BooleanPath defaultValue = _super.defaultValue;

    protected QCustomOperationField field;

    //inherited
    public final NumberPath<Long> id = _super.id;

    //inherited
    public final StringPath internalName = _super.internalName;

    //inherited
    public final ext.java.lang.QInteger order = _super.order;

    //inherited
    public final StringPath value = _super.value;

    //inherited
    public final ext.java.lang.QInteger version = _super.version;

    public QCustomOperationFieldPossibleValue(String variable) {
        this(CustomOperationFieldPossibleValue.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QCustomOperationFieldPossibleValue(Path<? extends CustomOperationFieldPossibleValue> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QCustomOperationFieldPossibleValue(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCustomOperationFieldPossibleValue(PathMetadata metadata, PathInits inits) {
        this(CustomOperationFieldPossibleValue.class, metadata, inits);
    }

    public QCustomOperationFieldPossibleValue(Class<? extends CustomOperationFieldPossibleValue> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
    }

    /**
     * Built on first call and cached in the field, so creating this path does not also build the
     * category path and everything it reaches.
     */
    public QCustomOperationFieldPossibleValueCategory category() {
        if (category == null) {
            category = new QCustomOperationFieldPossibleValueCategory(forProperty("category"));
        }
        return category;
    }

    public QCustomOperationField field() {
        if (field == null) {
            field = new QCustomOperationField(forProperty("field"));
        }
        return field;
    }

}
