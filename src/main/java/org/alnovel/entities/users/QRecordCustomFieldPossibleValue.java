/*
 * Exposes typed Querydsl paths over RecordCustomFieldPossibleValue. The inherited scalar paths
 * come from a QCustomFieldPossibleValue wrapped around this same path, with order and version
 * rebuilt as QInteger paths from the parent's. Category and field are the two associations: the
 * constructor builds them when the PathInits cover them, and otherwise their accessors build them
 * on first call.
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
 * QRecordCustomFieldPossibleValue is a Querydsl query type for RecordCustomFieldPossibleValue
 */
public class QRecordCustomFieldPossibleValue extends EntityPathBase<RecordCustomFieldPossibleValue> {

    private static final long serialVersionUID = -25987878L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QRecordCustomFieldPossibleValue recordCustomFieldPossibleValue = new QRecordCustomFieldPossibleValue("recordCustomFieldPossibleValue");

    /**
     * Built from this in a field initializer, which runs after super(...) has set the metadata.
     * Every inherited field below reads from it, so they must stay declared after it.
     */
    public final org.alnovel.entities.system.QCustomFieldPossibleValue _super = new org.alnovel.entities.system.QCustomFieldPossibleValue(this);

    /**
     * Null unless the constructor's inits covered "category"; category() fills it on demand.
     */
    protected QRecordCustomFieldPossibleValueCategory category;

    //inherited
    public final BooleanPath defaultOnSearch = _super.defaultOnSearch;

    //inherited
    public final BooleanPath defaultValue = _super.defaultValue;

    protected QRecordCustomField field;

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

    public QRecordCustomFieldPossibleValue(String variable) {
        this(RecordCustomFieldPossibleValue.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QRecordCustomFieldPossibleValue(Path<? extends RecordCustomFieldPossibleValue> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QRecordCustomFieldPossibleValue(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QRecordCustomFieldPossibleValue(PathMetadata metadata, PathInits inits) {
        this(RecordCustomFieldPossibleValue.class, metadata, inits);
    }

    /**
     * Field and category refer back into types that hold collections of this type. Each nested
     * constructor receives inits.get(...), which carries one level less, so under DIRECT2 the
     * chain stops after two levels instead of recursing.
     */
    public QRecordCustomFieldPossibleValue(Class<? extends RecordCustomFieldPossibleValue> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.category = inits.isInitialized("category") ? new QRecordCustomFieldPossibleValueCategory(forProperty("category"), inits.get("category")) : null;
        this.field = inits.isInitialized("field") ? new QRecordCustomField(forProperty("field"), inits.get("field")) : null;
    }

    public QRecordCustomFieldPossibleValueCategory category() {
        if (category == null) {
            category = new QRecordCustomFieldPossibleValueCategory(forProperty("category"));
        }
        return category;
    }

    /**
     * Returns the eagerly built path when present; otherwise it creates one whose own associations
     * are not initialized and caches it.
     */
    public QRecordCustomField field() {
        if (field == null) {
            field = new QRecordCustomField(forProperty("field"));
        }
        return field;
    }

}
