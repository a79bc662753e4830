/*
 * Querydsl entity path for CustomFieldValue. It holds one path for each kind of value a stored
 * value can use (boolean, date, decimal, integer, plain string, text and rich text), plus the id
 * of a linked entity. It has no nested entity paths, so the constructors call the EntityPathBase
 * constructor directly, without PathInits. id and version come from a QBaseEntity built on this
 * same path.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.SimpleEntity;

/**
 * QCustomFieldValue is a Querydsl query type for CustomFieldValue
 */
public class QCustomFieldValue extends com.querydsl.core.types.dsl.EntityPathBase<CustomFieldValue<? extends CustomField<?, ? extends CustomFieldPossibleValueCategory<?, ?, ? extends CustomFieldPossibleValue<?, ?, ?>>, ? extends CustomFieldPossibleValue<?, ?, ?>>, ? extends CustomFieldPossibleValueCategory<?, ?, ? extends CustomFieldPossibleValue<?, ?, ?>>, ? extends CustomFieldPossibleValue<?, ?, ?>, ? extends SimpleEntity>> {

    private static final long serialVersionUID = -906815557L;

    public static final QCustomFieldValue customFieldValue = new QCustomFieldValue("customFieldValue");

    /**
     * Declared above id and version so that their initializers can read it.
     */
    public final org.alnovel.entities.QBaseEntity _super = new org.alnovel.entities.QBaseEntity(this);

    public final com.querydsl.core.types.dsl.BooleanPath booleanValue = createBoolean("booleanValue");

    public final ext.java.util.QDate dateValue = new ext.java.util.QDate(forProperty("dateValue"));

    public final ext.java.math.QBigDecimal decimalValue = new ext.java.math.QBigDecimal(forProperty("decimalValue"));

    public final NumberPath<Long> id = _super.id;

    public final ext.java.lang.QInteger integerValue = new ext.java.lang.QInteger(forProperty("integerValue"));

    /**
     * A plain Long number path, so the linked entity is matched by its id rather than joined as a
     * path.
     */
    public final NumberPath<Long> linkedEntityId = createNumber("linkedEntityId", Long.class);

    public final StringPath richTextValue = createString("richTextValue");

    public final StringPath stringValue = createString("stringValue");

    public final StringPath textValue = createString("textValue");

    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    /**
     * The raw Class cast lets the raw CustomFieldValue.class stand in for the wildcard-typed
     * entity, and the annotation silences the warnings this causes.
     */
    @SuppressWarnings({ "all", "rawtypes", "unchecked" })
    public QCustomFieldValue(String variable) {
        super((Class) CustomFieldValue.class, PathMetadataFactory.forVariable(variable));
    }

    @SuppressWarnings({ "all", "rawtypes", "unchecked" })
    public QCustomFieldValue(Path<? extends CustomFieldValue> path) {
        super((Class) path.getType(), path.getMetadata());
    }

    @SuppressWarnings({ "all", "rawtypes", "unchecked" })
    public QCustomFieldValue(PathMetadata metadata) {
        super((Class) CustomFieldValue.class, metadata);
    }

}
