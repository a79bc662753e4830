/*
 * Describes ContactCustomFieldValue as Querydsl paths. A parent-type view supplies one scalar path
 * per kind of value: boolean, date, decimal, integer, three string kinds and a linked entity id.
 * Collection paths cover dynamic, enumerated, file and image values. Three associations lead to a
 * possible value, the custom field and the owning contact. The constructor creates those
 * associations only when the inits include them; otherwise enumeratedValue(), field() and owner()
 * create and cache them on first call.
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
 * QContactCustomFieldValue is a Querydsl query type for ContactCustomFieldValue
 */
public class QContactCustomFieldValue extends EntityPathBase<ContactCustomFieldValue> {

    private static final long serialVersionUID = 267178230L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QContactCustomFieldValue contactCustomFieldValue = new QContactCustomFieldValue("contactCustomFieldValue");

    /**
     * This field initializer runs after super(...) and before the constructor body, so the view
     * built from this path is ready when the body reads its paths.
     */
    public final org.alnovel.entities.system.QCustomFieldValue _super = new org.alnovel.entities.system.QCustomFieldValue(this);

    //inherited
    public final BooleanPath booleanValue;

    //inherited
    public final ext.java.util.QDate dateValue;

    //inherited
    public final ext.java.math.QBigDecimal decimalValue;

    /**
     * Set of dynamic values whose element types come from the system package rather than this one;
     * conditions over members go through any().
     */
    public final SetPath<org.alnovel.entities.system.DynamicFieldValue, org.alnovel.entities.system.QDynamicFieldValue> dynamicValues = this.<org.alnovel.entities.system.DynamicFieldValue, org.alnovel.entities.system.QDynamicFieldValue>createSet("dynamicValues", org.alnovel.entities.system.DynamicFieldValue.class, org.alnovel.entities.system.QDynamicFieldValue.class, PathInits.DIRECT2);

    /**
     * Single association to one possible value, separate from the enumeratedValues set declared
     * next; conditions on that set need any().
     */
    protected QContactCustomFieldPossibleValue enumeratedValue;

    public final SetPath<ContactCustomFieldPossibleValue, QContactCustomFieldPossibleValue> enumeratedValues = this.<ContactCustomFieldPossibleValue, QContactCustomFieldPossibleValue>createSet("enumeratedValues", ContactCustomFieldPossibleValue.class, QContactCustomFieldPossibleValue.class, PathInits.DIRECT2);

    protected QContactCustomField field;

    /**
     * List path, so get(index) is available here as well as any(), unlike the set paths in this
     * class.
     */
    public final ListPath<org.alnovel.entities.system.CustomFieldValueFile, org.alnovel.entities.system.QCustomFieldValueFile> fileValues = this.<org.alnovel.entities.system.CustomFieldValueFile, org.alnovel.entities.system.QCustomFieldValueFile>createList("fileValues", org.alnovel.entities.system.CustomFieldValueFile.class, org.alnovel.entities.system.QCustomFieldValueFile.class, PathInits.DIRECT2);

    //inherited
    public final NumberPath<Long> id;

    public final ListPath<org.alnovel.entities.system.CustomFieldValueImage, org.alnovel.entities.system.QCustomFieldValueImage> imageValues = this.<org.alnovel.entities.system.CustomFieldValueImage, org.alnovel.entities.system.QCustomFieldValueImage>createList("imageValues", org.alnovel.entities.system.CustomFieldValueImage.class, org.alnovel.entities.system.QCustomFieldValueImage.class, PathInits.DIRECT2);

    //inherited
    public final ext.java.lang.QInteger integerValue;

    //inherited
    public final NumberPath<Long> linkedEntityId;

    /**
     * Null unless the inits name owner; owner() creates it when needed.
     */
    protected QContact owner;

    //inherited
    public final StringPath richTextValue;

    //inherited
    public final StringPath stringValue;

    //inherited
    public final StringPath textValue;

    //inherited
    public final ext.java.lang.QInteger version;

    public QContactCustomFieldValue(String variable) {
        this(ContactCustomFieldValue.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QContactCustomFieldValue(Path<? extends ContactCustomFieldValue> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QContactCustomFieldValue(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QContactCustomFieldValue(PathMetadata metadata, PathInits inits) {
        this(ContactCustomFieldValue.class, metadata, inits);
    }

    public QContactCustomFieldValue(Class<? extends ContactCustomFieldValue> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.booleanValue = _super.booleanValue;
        // dateValue, decimalValue, integerValue and version are wrapped in new ext path objects
        // built from the parent's paths. booleanValue, id, linkedEntityId and the three string
        // paths share the parent's objects directly.
        this.dateValue = new ext.java.util.QDate(_super.dateValue);
        this.decimalValue = new ext.java.math.QBigDecimal(_super.decimalValue);
        // The three associations are built now only when the inits name them, each with the inits
        // for its own property. This keeps eager construction limited to what the inits list.
        this.enumeratedValue = inits.isInitialized("enumeratedValue") ? new QContactCustomFieldPossibleValue(forProperty("enumeratedValue"), inits.get("enumeratedValue")) : null;
        this.field = inits.isInitialized("field") ? new QContactCustomField(forProperty("field"), inits.get("field")) : null;
        this.id = _super.id;
        this.integerValue = new ext.java.lang.QInteger(_super.integerValue);
        this.linkedEntityId = _super.linkedEntityId;
        this.owner = inits.isInitialized("owner") ? new QContact(forProperty("owner"), inits.get("owner")) : null;
        this.richTextValue = _super.richTextValue;
        this.stringValue = _super.stringValue;
        this.textValue = _super.textValue;
        this.version = new ext.java.lang.QInteger(_super.version);
    }

    /**
     * Returns the constructor-built path if present; otherwise creates it under the property
     * "enumeratedValue" with default inits and caches it.
     */
    public QContactCustomFieldPossibleValue enumeratedValue() {
        if (enumeratedValue == null) {
            enumeratedValue = new QContactCustomFieldPossibleValue(forProperty("enumeratedValue"));
        }
        return enumeratedValue;
    }

    public QContactCustomField field() {
        if (field == null) {
            field = new QContactCustomField(forProperty("field"));
        }
        return field;
    }

    /**
     * Same lazy pattern as the other accessors, here producing a QContact for the property
     * "owner".
     */
    public QContact owner() {
        if (owner == null) {
            owner = new QContact(forProperty("owner"));
        }
        return owner;
    }

}
