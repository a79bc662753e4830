/*
 * Describes AdCustomFieldValue, which links an owner and a custom field to a stored value, as
 * QueryDSL paths. The id and the typed value slots (boolean, string, text, rich text, date,
 * decimal, integer, linked entity id) come from a QCustomFieldValue over this same path, with the
 * date, decimal and integer paths rewrapped in ext types. The collections for dynamic, enumerated,
 * file and image values are owned here. The references enumeratedValue, field and owner are built
 * by the constructor when the inits cover them, and otherwise by their getters on first use.
 */
package org.alnovel.entities.marketplace;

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

import ext.java.math.QBigDecimal;
import ext.java.util.QDate;

import org.alnovel.entities.system.CustomFieldValueFile;
import org.alnovel.entities.system.CustomFieldValueImage;
import org.alnovel.entities.system.DynamicFieldValue;
import org.alnovel.entities.system.QCustomFieldValue;
import org.alnovel.entities.system.QCustomFieldValueFile;
import org.alnovel.entities.system.QCustomFieldValueImage;
import org.alnovel.entities.system.QDynamicFieldValue;

public class QAdCustomFieldValue extends EntityPathBase<AdCustomFieldValue> {

    private static final long serialVersionUID = -1145996166;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QAdCustomFieldValue adCustomFieldValue = new QAdCustomFieldValue("adCustomFieldValue");

    /**
     * Declared before every field that reads it, because instance initializers run top to bottom
     * after super returns. _super is built from this, so its paths carry this node's metadata.
     */
    public final QCustomFieldValue _super = new QCustomFieldValue(this);

    // inherited
    public final BooleanPath booleanValue = _super.booleanValue;

    // inherited
    public final QDate dateValue = new QDate(_super.dateValue);

    // inherited
    public final QBigDecimal decimalValue = new QBigDecimal(_super.decimalValue);

    public final SetPath<DynamicFieldValue, QDynamicFieldValue> dynamicValues = this.<DynamicFieldValue, QDynamicFieldValue> createSet("dynamicValues", DynamicFieldValue.class, QDynamicFieldValue.class, PathInits.DIRECT2);

    /**
     * Single reference to a possible value, kept separate from the enumeratedValues set below;
     * both hold QAdCustomFieldPossibleValue paths.
     */
    protected QAdCustomFieldPossibleValue enumeratedValue;

    public final SetPath<AdCustomFieldPossibleValue, QAdCustomFieldPossibleValue> enumeratedValues = this.<AdCustomFieldPossibleValue, QAdCustomFieldPossibleValue> createSet("enumeratedValues", AdCustomFieldPossibleValue.class, QAdCustomFieldPossibleValue.class, PathInits.DIRECT2);

    protected QAdCustomField field;

    /**
     * File and image values are list paths, while dynamicValues and enumeratedValues are set
     * paths; each element path is built with DIRECT2 inits.
     */
    public final ListPath<CustomFieldValueFile, QCustomFieldValueFile> fileValues = this.<CustomFieldValueFile, QCustomFieldValueFile> createList("fileValues", CustomFieldValueFile.class, QCustomFieldValueFile.class, PathInits.DIRECT2);

    // inherited
    public final NumberPath<Long> id = _super.id;

    public final ListPath<CustomFieldValueImage, QCustomFieldValueImage> imageValues = this.<CustomFieldValueImage, QCustomFieldValueImage> createList("imageValues", CustomFieldValueImage.class, QCustomFieldValueImage.class, PathInits.DIRECT2);

    // inherited
    public final ext.java.lang.QInteger integerValue = new ext.java.lang.QInteger(_super.integerValue);

    // inherited
    public final NumberPath<Long> linkedEntityId = _super.linkedEntityId;

    protected QBasicAd owner;

    // inherited
    public final StringPath richTextValue = _super.richTextValue;

    // inherited
    public final StringPath stringValue = _super.stringValue;

    // inherited
    public final StringPath textValue = _super.textValue;

    // inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QAdCustomFieldValue(String variable) {
        this(AdCustomFieldValue.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAdCustomFieldValue(Path<? extends AdCustomFieldValue> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAdCustomFieldValue(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAdCustomFieldValue(PathMetadata metadata, PathInits inits) {
        this(AdCustomFieldValue.class, metadata, inits);
    }

    public QAdCustomFieldValue(Class<? extends AdCustomFieldValue> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Each of the three references is built now only if the inits cover it. Passing on
        // inits.get for that property stops the eager chain at the configured depth, and any
        // reference not covered stays null until its getter runs.
        this.enumeratedValue = inits.isInitialized("enumeratedValue") ? new QAdCustomFieldPossibleValue(forProperty("enumeratedValue"), inits.get("enumeratedValue")) : null;
        this.field = inits.isInitialized("field") ? new QAdCustomField(forProperty("field"), inits.get("field")) : null;
        this.owner = inits.isInitialized("owner") ? new QBasicAd(forProperty("owner"), inits.get("owner")) : null;
    }

    public QAdCustomFieldPossibleValue enumeratedValue() {
        if (enumeratedValue == null) {
            enumeratedValue = new QAdCustomFieldPossibleValue(forProperty("enumeratedValue"));
        }
        return enumeratedValue;
    }

    public QAdCustomField field() {
        if (field == null) {
            field = new QAdCustomField(forProperty("field"));
        }
        return field;
    }

    /**
     * Like enumeratedValue() and field(), creates the owner path lazily under this node, for
     * example adCustomFieldValue.owner, and keeps it in the protected field for later calls.
     */
    public QBasicAd owner() {
        if (owner == null) {
            owner = new QBasicAd(forProperty("owner"));
        }
        return owner;
    }

}
