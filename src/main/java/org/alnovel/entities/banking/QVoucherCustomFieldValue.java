/*
 * Gives typed query paths for the value a voucher holds in one custom field, covering each storage
 * form. These are scalar values, a linked entity id, one or many enumerated values, dynamic
 * values, files and images. Scalar properties are taken from a QCustomFieldValue view built on
 * this path; some are shared directly and some are wrapped in new ext types. The enumerated value,
 * field and owning voucher references are built in the constructor when the init settings name
 * them, and otherwise by their getters on first call.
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

import org.alnovel.entities.system.QCustomFieldValue;

/**
 * QVoucherCustomFieldValue is a Querydsl query type for VoucherCustomFieldValue
 */
public class QVoucherCustomFieldValue extends EntityPathBase<VoucherCustomFieldValue> {

    private static final long serialVersionUID = 482036386L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QVoucherCustomFieldValue voucherCustomFieldValue = new QVoucherCustomFieldValue("voucherCustomFieldValue");

    /**
     * Declared before the inherited fields because each of them reads _super while fields
     * initialize. Moving one of them above this line would make it read null.
     */
    public final QCustomFieldValue _super = new QCustomFieldValue(this);

    //inherited
    public final BooleanPath booleanValue = _super.booleanValue;

    //inherited
    public final ext.java.util.QDate dateValue = new ext.java.util.QDate(_super.dateValue);

    //inherited
    public final ext.java.math.QBigDecimal decimalValue = new ext.java.math.QBigDecimal(_super.decimalValue);

    /**
     * Set of dynamic values, kept apart from the single-valued columns shared through _super.
     */
    public final SetPath<org.alnovel.entities.system.DynamicFieldValue, org.alnovel.entities.system.QDynamicFieldValue> dynamicValues = this.<org.alnovel.entities.system.DynamicFieldValue, org.alnovel.entities.system.QDynamicFieldValue>createSet("dynamicValues", org.alnovel.entities.system.DynamicFieldValue.class, org.alnovel.entities.system.QDynamicFieldValue.class, PathInits.DIRECT2);

    protected QVoucherCustomFieldPossibleValue enumeratedValue;

    /**
     * Many-valued counterpart of enumeratedValue. As a set it supports any() and contains but not
     * indexed access, unlike fileValues and imageValues, which are lists.
     */
    public final SetPath<VoucherCustomFieldPossibleValue, QVoucherCustomFieldPossibleValue> enumeratedValues = this.<VoucherCustomFieldPossibleValue, QVoucherCustomFieldPossibleValue>createSet("enumeratedValues", VoucherCustomFieldPossibleValue.class, QVoucherCustomFieldPossibleValue.class, PathInits.DIRECT2);

    protected QVoucherCustomField field;

    public final ListPath<org.alnovel.entities.system.CustomFieldValueFile, org.alnovel.entities.system.QCustomFieldValueFile> fileValues = this.<org.alnovel.entities.system.CustomFieldValueFile, org.alnovel.entities.system.QCustomFieldValueFile>createList("fileValues", org.alnovel.entities.system.CustomFieldValueFile.class, org.alnovel.entities.system.QCustomFieldValueFile.class, PathInits.DIRECT2);

    /**
     * Shared directly with _super, so a predicate on either id is the same path.
     */
    public final NumberPath<Long> id = _super.id;

    public final ListPath<org.alnovel.entities.system.CustomFieldValueImage, org.alnovel.entities.system.QCustomFieldValueImage> imageValues = this.<org.alnovel.entities.system.CustomFieldValueImage, org.alnovel.entities.system.QCustomFieldValueImage>createList("imageValues", org.alnovel.entities.system.CustomFieldValueImage.class, org.alnovel.entities.system.QCustomFieldValueImage.class, PathInits.DIRECT2);

    //inherited
    public final ext.java.lang.QInteger integerValue = new ext.java.lang.QInteger(_super.integerValue);

    //inherited
    public final NumberPath<Long> linkedEntityId = _super.linkedEntityId;

    protected QVoucher owner;

    //inherited
    public final StringPath richTextValue = _super.richTextValue;

    //inherited
    public final StringPath stringValue = _super.stringValue;

    //inherited
    public final StringPath textValue = _super.textValue;

    /**
     * A new QInteger wrapper over _super.version, not the same object as it.
     */
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    /**
     * Root path with the full DIRECT2 depth, so owner, field and enumeratedValue are built
     * eagerly.
     */
    public QVoucherCustomFieldValue(String variable) {
        this(VoucherCustomFieldValue.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QVoucherCustomFieldValue(Path<? extends VoucherCustomFieldValue> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QVoucherCustomFieldValue(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QVoucherCustomFieldValue(PathMetadata metadata, PathInits inits) {
        this(VoucherCustomFieldValue.class, metadata, inits);
    }

    /**
     * All three references follow one rule: they are built here with the nested settings when
     * inits names them, and otherwise stay null until the matching getter runs.
     */
    public QVoucherCustomFieldValue(Class<? extends VoucherCustomFieldValue> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.enumeratedValue = inits.isInitialized("enumeratedValue") ? new QVoucherCustomFieldPossibleValue(forProperty("enumeratedValue"), inits.get("enumeratedValue")) : null;
        this.field = inits.isInitialized("field") ? new QVoucherCustomField(forProperty("field"), inits.get("field")) : null;
        this.owner = inits.isInitialized("owner") ? new QVoucher(forProperty("owner"), inits.get("owner")) : null;
    }

    /**
     * Lazily builds the single enumerated value path and reuses it on later calls.
     */
    public QVoucherCustomFieldPossibleValue enumeratedValue() {
        if (enumeratedValue == null) {
            enumeratedValue = new QVoucherCustomFieldPossibleValue(forProperty("enumeratedValue"));
        }
        return enumeratedValue;
    }

    public QVoucherCustomField field() {
        if (field == null) {
            field = new QVoucherCustomField(forProperty("field"));
        }
        return field;
    }

    /**
     * Returns the constructor's instance when inits created one. Otherwise it creates a QVoucher
     * from metadata alone once and caches it, so a chain like owner() followed by a property does
     * not depend on the init depth.
     */
    public QVoucher owner() {
        if (owner == null) {
            owner = new QVoucher(forProperty("owner"));
        }
        return owner;
    }

}
