/*
 * Exposes typed Querydsl paths over RecordCustomFieldValue, which stores one field's value for a
 * record. Each value kind has its own path: boolean, date, decimal, integer, string, text and rich
 * text, along with a linked entity id. Dynamic, enumerated, file and image values are collection
 * paths. Scalar paths come from a QCustomFieldValue wrapped around this object, and the
 * enumeratedValue, field and owner associations follow the eager-under-inits, otherwise-lazy
 * pattern. A query usually joins owner to reach the record and field to reach its definition.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QRecordCustomFieldValue is a Querydsl query type for RecordCustomFieldValue
 */
public class QRecordCustomFieldValue extends EntityPathBase<RecordCustomFieldValue> {

    private static final long serialVersionUID = 1120700875L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QRecordCustomFieldValue recordCustomFieldValue = new QRecordCustomFieldValue("recordCustomFieldValue");

    /**
     * Wraps this object, so each inherited path shares this path's root variable. It must be
     * declared before the inherited fields that read from it.
     */
    public final org.alnovel.entities.system.QCustomFieldValue _super = new org.alnovel.entities.system.QCustomFieldValue(this);

    //inherited
    public final BooleanPath booleanValue = _super.booleanValue;

    //inherited
    public final ext.java.util.QDate dateValue = new ext.java.util.QDate(_super.dateValue);

    //inherited
    public final ext.java.math.QBigDecimal decimalValue = new ext.java.math.QBigDecimal(_super.decimalValue);

    /**
     * Set paths pass DIRECT2 to their element query types, and they exist from construction
     * regardless of inits.
     */
    public final SetPath<org.alnovel.entities.system.DynamicFieldValue, org.alnovel.entities.system.QDynamicFieldValue> dynamicValues = this.<org.alnovel.entities.system.DynamicFieldValue, org.alnovel.entities.system.QDynamicFieldValue>createSet("dynamicValues", org.alnovel.entities.system.DynamicFieldValue.class, org.alnovel.entities.system.QDynamicFieldValue.class, PathInits.DIRECT2);

    /**
     * Single-association path, separate from the enumeratedValues set below. It is null unless
     * inits covered it or enumeratedValue() has been called.
     */
    protected QRecordCustomFieldPossibleValue enumeratedValue;

    public final SetPath<RecordCustomFieldPossibleValue, QRecordCustomFieldPossibleValue> enumeratedValues = this.<RecordCustomFieldPossibleValue, QRecordCustomFieldPossibleValue>createSet("enumeratedValues", RecordCustomFieldPossibleValue.class, QRecordCustomFieldPossibleValue.class, PathInits.DIRECT2);

    protected QRecordCustomField field;

    public final ListPath<org.alnovel.entities.system.CustomFieldValueFile, org.alnovel.entities.system.QCustomFieldValueFile> fileValues = this.<org.alnovel.entities.system.CustomFieldValueFile, org.alnovel.entities.system.QCustomFieldValueFile>createList("fileValues", org.alnovel.entities.system.CustomFieldValueFile.class, org.alnovel.entities.system.QCustomFieldValueFile.class, PathInits.DIRECT2);

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final ListPath<org.alnovel.entities.system.CustomFieldValueImage, org.alnovel.entities.system.QCustomFieldValueImage> imageValues = this.<org.alnovel.entities.system.CustomFieldValueImage, org.alnovel.entities.system.QCustomFieldValueImage>createList("imageValues", org.alnovel.entities.system.CustomFieldValueImage.class, org.alnovel.entities.system.QCustomFieldValueImage.class, PathInits.DIRECT2);

    //inherited
    public final ext.java.lang.QInteger integerValue = new ext.java.lang.QInteger(_super.integerValue);

    //inherited
    public final NumberPath<Long> linkedEntityId = _super.linkedEntityId;

    protected QRecord owner;

    //inherited
    public final StringPath richTextValue = _super.richTextValue;

    //inherited
    public final StringPath stringValue = _super.stringValue;

    //inherited
    public final StringPath textValue = _super.textValue;

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QRecordCustomFieldValue(String variable) {
        this(RecordCustomFieldValue.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QRecordCustomFieldValue(Path<? extends RecordCustomFieldValue> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QRecordCustomFieldValue(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QRecordCustomFieldValue(PathMetadata metadata, PathInits inits) {
        this(RecordCustomFieldValue.class, metadata, inits);
    }

    /**
     * All three associations depend on inits. With the default inits from a non-root path, all
     * three stay null after construction, and the accessors are the only way to reach them.
     */
    public QRecordCustomFieldValue(Class<? extends RecordCustomFieldValue> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.enumeratedValue = inits.isInitialized("enumeratedValue") ? new QRecordCustomFieldPossibleValue(forProperty("enumeratedValue"), inits.get("enumeratedValue")) : null;
        this.field = inits.isInitialized("field") ? new QRecordCustomField(forProperty("field"), inits.get("field")) : null;
        this.owner = inits.isInitialized("owner") ? new QRecord(forProperty("owner"), inits.get("owner")) : null;
    }

    /**
     * Builds and caches the path on first call. Its own category and field are then reachable only
     * through their accessors.
     */
    public QRecordCustomFieldPossibleValue enumeratedValue() {
        if (enumeratedValue == null) {
            enumeratedValue = new QRecordCustomFieldPossibleValue(forProperty("enumeratedValue"));
        }
        return enumeratedValue;
    }

    public QRecordCustomField field() {
        if (field == null) {
            field = new QRecordCustomField(forProperty("field"));
        }
        return field;
    }

    /**
     * Returns the cached QRecord path. If none exists it builds one for "owner" without nested
     * inits, so the record's associations are lazy too.
     */
    public QRecord owner() {
        if (owner == null) {
            owner = new QRecord(forProperty("owner"));
        }
        return owner;
    }

}
