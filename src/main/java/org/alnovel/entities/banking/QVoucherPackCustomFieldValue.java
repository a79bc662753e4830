/*
 * Querydsl query type for a custom field value owned by a voucher pack. Most value paths, one for
 * each kind of value plus the linked entity id, are taken from a custom field value query type
 * built on this same path, so they share its metadata. Collections of dynamic, enumerated, file
 * and image values are created as set or list paths. The three to-one relations, enumeratedValue,
 * field and owner, are built in the constructor when the inits mark them, else on first accessor
 * call.
 */
package org.alnovel.entities.banking;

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
 * QVoucherPackCustomFieldValue is a Querydsl query type for VoucherPackCustomFieldValue
 */
public class QVoucherPackCustomFieldValue extends EntityPathBase<VoucherPackCustomFieldValue> {

    private static final long serialVersionUID = -1219218981L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QVoucherPackCustomFieldValue voucherPackCustomFieldValue = new QVoucherPackCustomFieldValue("voucherPackCustomFieldValue");

    /**
     * Declared before every field that reads from it; field initializers run top to bottom, so
     * moving one of them above this line would dereference null.
     */
    public final org.alnovel.entities.system.QCustomFieldValue _super = new org.alnovel.entities.system.QCustomFieldValue(this);

    //inherited
    public final BooleanPath booleanValue = _super.booleanValue;

    //inherited
    public final ext.java.util.QDate dateValue = new ext.java.util.QDate(_super.dateValue);

    //inherited
    public final ext.java.math.QBigDecimal decimalValue = new ext.java.math.QBigDecimal(_super.decimalValue);

    /**
     * A set path over dynamic values; its element query type is created by the collection path,
     * not here.
     */
    public final SetPath<org.alnovel.entities.system.DynamicFieldValue, org.alnovel.entities.system.QDynamicFieldValue> dynamicValues = this.<org.alnovel.entities.system.DynamicFieldValue, org.alnovel.entities.system.QDynamicFieldValue>createSet("dynamicValues", org.alnovel.entities.system.DynamicFieldValue.class, org.alnovel.entities.system.QDynamicFieldValue.class, PathInits.DIRECT2);

    /**
     * Single selected option, next to the enumeratedValues set below, which holds several selected
     * options.
     */
    protected org.alnovel.entities.banking.QVoucherCustomFieldPossibleValue enumeratedValue;

    public final SetPath<org.alnovel.entities.banking.VoucherCustomFieldPossibleValue, org.alnovel.entities.banking.QVoucherCustomFieldPossibleValue> enumeratedValues = this.<org.alnovel.entities.banking.VoucherCustomFieldPossibleValue, org.alnovel.entities.banking.QVoucherCustomFieldPossibleValue>createSet("enumeratedValues", org.alnovel.entities.banking.VoucherCustomFieldPossibleValue.class, org.alnovel.entities.banking.QVoucherCustomFieldPossibleValue.class, PathInits.DIRECT2);

    protected org.alnovel.entities.banking.QVoucherCustomField field;

    /**
     * List paths, unlike the set paths above, keep the ordered collection type the entity maps for
     * files and images.
     */
    public final ListPath<org.alnovel.entities.system.CustomFieldValueFile, org.alnovel.entities.system.QCustomFieldValueFile> fileValues = this.<org.alnovel.entities.system.CustomFieldValueFile, org.alnovel.entities.system.QCustomFieldValueFile>createList("fileValues", org.alnovel.entities.system.CustomFieldValueFile.class, org.alnovel.entities.system.QCustomFieldValueFile.class, PathInits.DIRECT2);

    /**
     * Taken from _super, so id filters on this type and on the supertype name the same property.
     */
    public final NumberPath<Long> id = _super.id;

    public final ListPath<org.alnovel.entities.system.CustomFieldValueImage, org.alnovel.entities.system.QCustomFieldValueImage> imageValues = this.<org.alnovel.entities.system.CustomFieldValueImage, org.alnovel.entities.system.QCustomFieldValueImage>createList("imageValues", org.alnovel.entities.system.CustomFieldValueImage.class, org.alnovel.entities.system.QCustomFieldValueImage.class, PathInits.DIRECT2);

    //inherited
    public final ext.java.lang.QInteger integerValue = new ext.java.lang.QInteger(_super.integerValue);

    //inherited
    public final NumberPath<Long> linkedEntityId = _super.linkedEntityId;

    /**
     * Relation back to the voucher pack, whose customValues set holds values of this type.
     */
    protected org.alnovel.entities.banking.QVoucherPack owner;

    //inherited
    public final StringPath richTextValue = _super.richTextValue;

    //inherited
    public final StringPath stringValue = _super.stringValue;

    //inherited
    public final StringPath textValue = _super.textValue;

    /**
     * Wraps the supertype's version path in the local QInteger path type.
     */
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QVoucherPackCustomFieldValue(String variable) {
        // Root variable, so INITS applies in full.
        this(VoucherPackCustomFieldValue.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QVoucherPackCustomFieldValue(Path<? extends VoucherPackCustomFieldValue> path) {
        // Keeps the given path's type and lets getFor choose init depth from its metadata.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QVoucherPackCustomFieldValue(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QVoucherPackCustomFieldValue(PathMetadata metadata, PathInits inits) {
        this(VoucherPackCustomFieldValue.class, metadata, inits);
    }

    /**
     * Each relation is built only when inits marks it; owner then receives the child inits, so a
     * QVoucherPack built here also builds its own marked relations.
     */
    public QVoucherPackCustomFieldValue(Class<? extends VoucherPackCustomFieldValue> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.enumeratedValue = inits.isInitialized("enumeratedValue") ? new org.alnovel.entities.banking.QVoucherCustomFieldPossibleValue(forProperty("enumeratedValue"), inits.get("enumeratedValue")) : null;
        this.field = inits.isInitialized("field") ? new org.alnovel.entities.banking.QVoucherCustomField(forProperty("field"), inits.get("field")) : null;
        this.owner = inits.isInitialized("owner") ? new org.alnovel.entities.banking.QVoucherPack(forProperty("owner"), inits.get("owner")) : null;
    }

    /**
     * Lazy accessor: builds the path once with default inits, then returns the stored instance.
     */
    public org.alnovel.entities.banking.QVoucherCustomFieldPossibleValue enumeratedValue() {
        if (enumeratedValue == null) {
            enumeratedValue = new org.alnovel.entities.banking.QVoucherCustomFieldPossibleValue(forProperty("enumeratedValue"));
        }
        return enumeratedValue;
    }

    /**
     * Same pattern; the path is stored, so repeated calls in one query refer to one object.
     */
    public org.alnovel.entities.banking.QVoucherCustomField field() {
        if (field == null) {
            field = new org.alnovel.entities.banking.QVoucherCustomField(forProperty("field"));
        }
        return field;
    }

    /**
     * Returns the owning pack path, creating it on first call if the constructor did not.
     */
    public org.alnovel.entities.banking.QVoucherPack owner() {
        if (owner == null) {
            owner = new org.alnovel.entities.banking.QVoucherPack(forProperty("owner"));
        }
        return owner;
    }

}
