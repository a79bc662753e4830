/*
 * Querydsl entity path for CustomFieldPossibleValue, with paths for its value, internalName and
 * order and for its defaultValue and defaultOnSearch flags. It has no nested entity paths, so it
 * keeps no PathInits and each constructor calls the two-argument EntityPathBase constructor
 * directly. id and version come from a QBaseEntity built on this same path.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QCustomFieldPossibleValue is a Querydsl query type for CustomFieldPossibleValue
 */
public class QCustomFieldPossibleValue extends com.querydsl.core.types.dsl.EntityPathBase<CustomFieldPossibleValue<? extends CustomField<?, ? extends CustomFieldPossibleValueCategory<?, ?, ? extends CustomFieldPossibleValue<?, ?, ?>>, ? extends CustomFieldPossibleValue<?, ?, ?>>, ? extends CustomFieldPossibleValueCategory<?, ?, ? extends CustomFieldPossibleValue<?, ?, ?>>, ?>> {

    private static final long serialVersionUID = -1327164726L;

    public static final QCustomFieldPossibleValue customFieldPossibleValue = new QCustomFieldPossibleValue("customFieldPossibleValue");

    /**
     * Declared before id and version, which read it in their initializers.
     */
    public final org.alnovel.entities.QBaseEntity _super = new org.alnovel.entities.QBaseEntity(this);

    public final com.querydsl.core.types.dsl.BooleanPath defaultOnSearch = createBoolean("defaultOnSearch");

    public final com.querydsl.core.types.dsl.BooleanPath defaultValue = createBoolean("defaultValue");

    public final NumberPath<Long> id = _super.id;

    /**
     * Unlike the custom field paths, internalName and order are this type's own properties here,
     * not copies taken from _super.
     */
    public final StringPath internalName = createString("internalName");

    public final ext.java.lang.QInteger order = new ext.java.lang.QInteger(forProperty("order"));

    public final StringPath value = createString("value");

    /**
     * version wraps the base path in a QInteger, while id reuses _super.id as it is.
     */
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    /**
     * The raw Class cast needs this suppression; each constructor carries the same annotation.
     */
    @SuppressWarnings({ "all", "rawtypes", "unchecked" })
    public QCustomFieldPossibleValue(String variable) {
        super((Class) CustomFieldPossibleValue.class, PathMetadataFactory.forVariable(variable));
    }

    @SuppressWarnings({ "all", "rawtypes", "unchecked" })
    public QCustomFieldPossibleValue(Path<? extends CustomFieldPossibleValue> path) {
        super((Class) path.getType(), path.getMetadata());
    }

    @SuppressWarnings({ "all", "rawtypes", "unchecked" })
    public QCustomFieldPossibleValue(PathMetadata metadata) {
        super((Class) CustomFieldPossibleValue.class, metadata);
    }

}
