/*
 * Querydsl query type for CustomOperationFieldPossibleValueCategory. Unlike the value type, the
 * parent QCustomFieldPossibleValueCategory is created in the full constructor with the same type,
 * metadata and inits. Each inherited path is then copied from it, so this path and its parent name
 * the same properties. The field and network associations are created lazily by their accessors.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QCustomOperationFieldPossibleValueCategory is a Querydsl query type for CustomOperationFieldPossibleValueCategory
 */
@SuppressWarnings("all")
public class QCustomOperationFieldPossibleValueCategory extends EntityPathBase<CustomOperationFieldPossibleValueCategory> {

    private static final long serialVersionUID = -95991553L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QCustomOperationFieldPossibleValueCategory customOperationFieldPossibleValueCategory = new QCustomOperationFieldPossibleValueCategory("customOperationFieldPossibleValueCategory");

    /**
     * Final without an initializer, so it and every inherited path must be assigned in the
     * three-argument constructor, which all other constructors delegate to.
     */
    public final QCustomFieldPossibleValueCategory _super;

    //inherited
    public final StringPath description;

    protected QCustomOperationField field;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final StringPath internalName;

    //inherited
    public final StringPath name;

    protected QNetwork network;

    //inherited
    public final ext.java.lang.QInteger order;

    //inherited
    public final ListPath<CustomFieldPossibleValue<?, ?, ?>, QCustomFieldPossibleValue> possibleValues;

    //inherited
    public final ext.java.lang.QInteger version;

    public QCustomOperationFieldPossibleValueCategory(String variable) {
        this(CustomOperationFieldPossibleValueCategory.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QCustomOperationFieldPossibleValueCategory(Path<? extends CustomOperationFieldPossibleValueCategory> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QCustomOperationFieldPossibleValueCategory(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCustomOperationFieldPossibleValueCategory(PathMetadata metadata, PathInits inits) {
        this(CustomOperationFieldPossibleValueCategory.class, metadata, inits);
    }

    public QCustomOperationFieldPossibleValueCategory(Class<? extends CustomOperationFieldPossibleValueCategory> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Passes inits through unchanged, so the parent sees the same init depth as this path.
        this._super = new QCustomFieldPossibleValueCategory(type, metadata, inits);
        // Copied only after _super exists; each inherited field is the parent's own path object,
        // not a new one.
        this.description = _super.description;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.order = _super.order;
        this.possibleValues = _super.possibleValues;
        this.version = _super.version;
    }

    public QCustomOperationField field() {
        if (field == null) {
            field = new QCustomOperationField(forProperty("field"));
        }
        return field;
    }

    /**
     * Lazy and cached; reached through a value's category(), it yields a path such as
     * customOperationFieldPossibleValue.category.network.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
