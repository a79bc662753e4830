/*
 * Describes the voucher custom field entity as Querydsl paths, so queries can name its columns and
 * relations in typed form. Most simple properties are not created here. They are taken from a
 * QCustomField built with the same type, metadata and init settings, so both objects hand out the
 * very same path instances. Properties that only voucher fields have are created directly on this
 * path: the search and information flags, usage, the buying and generation flags, the possible
 * value lists and the product and voucher type sets. Single-valued references such as ranges,
 * scripts and the network sit in protected fields and are handed out by getters that build them on
 * first use.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.system.QCustomField;
import org.alnovel.entities.system.QCustomScript;
import org.alnovel.entities.system.QNetwork;
import org.alnovel.entities.users.QRecordType;
import org.alnovel.entities.utils.QDecimalRange;
import org.alnovel.entities.utils.QIntegerRange;

/**
 * QVoucherCustomField is a Querydsl query type for VoucherCustomField
 */
public class QVoucherCustomField extends EntityPathBase<VoucherCustomField> {

    private static final long serialVersionUID = -804517873L;

    /**
     * Default init settings for the variable constructor, and the base that PathInits.getFor
     * narrows for nested paths. DIRECT2 asks for references two levels down to be built eagerly
     * wherever a constructor checks isInitialized.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root instance using the variable name given here. A query that joins this entity
     * twice needs a second instance with another variable, or both sides would render as the same
     * alias.
     */
    public static final QVoucherCustomField voucherCustomField = new QVoucherCustomField("voucherCustomField");

    /**
     * Parent-type view of this same path. Every field the constructor assigns from it holds the
     * identical object, so a predicate built through either one reads the same column.
     */
    public final QCustomField _super;

    public final StringPath allowedMimeTypes;

    public final StringPath allSelectedLabel;

    public final EnumPath<org.alnovel.model.system.fields.CustomFieldControl> control;

    public final ext.java.lang.QInteger decimalDigits;

    /**
     * The constructor never sets this field or the other protected range, record type and script
     * fields. Only their getters fill them.
     */
    protected QDecimalRange decimalValueRange;

    public final BooleanPath defaultBooleanValue;

    public final BooleanPath defaultDateToday;

    public final ext.java.util.QDate defaultDateValue;

    public final ext.java.math.QBigDecimal defaultDecimalValue;

    public final ext.java.lang.QInteger defaultIntegerValue;

    public final StringPath defaultRichTextValue;

    public final StringPath defaultStringValue;

    public final StringPath defaultTextValue;

    public final StringPath description;

    public final BooleanPath expandedCategories;

    public final NumberPath<Long> id;

    public final BooleanPath ignoreSanitizer;

    public final StringPath informationText;

    protected QIntegerRange integerValueRange;

    public final StringPath internalName;

    protected QIntegerRange lengthConstraint;

    protected QRecordType linkedEntityRecordType;

    public final EnumPath<org.alnovel.model.system.fields.LinkedEntityType> linkedEntityType;

    protected QCustomScript loadValuesScript;

    public final StringPath loadValuesScriptParameters;

    public final ext.java.lang.QInteger maxFiles;

    public final ext.java.lang.QInteger maxWordSize;

    public final StringPath name;

    protected QNetwork network;

    public final ext.java.lang.QInteger order;

    public final StringPath otherMimeTypes;

    public final StringPath pattern;

    /**
     * Typed list path: any() and get(index) on it yield QVoucherCustomFieldPossibleValueCategory
     * paths into the element entity.
     */
    public final ListPath<VoucherCustomFieldPossibleValueCategory, QVoucherCustomFieldPossibleValueCategory> possibleValueCategories = this.<VoucherCustomFieldPossibleValueCategory, QVoucherCustomFieldPossibleValueCategory>createList("possibleValueCategories", VoucherCustomFieldPossibleValueCategory.class, QVoucherCustomFieldPossibleValueCategory.class, PathInits.DIRECT2);

    public final ListPath<VoucherCustomFieldPossibleValue, QVoucherCustomFieldPossibleValue> possibleValues = this.<VoucherCustomFieldPossibleValue, QVoucherCustomFieldPossibleValue>createList("possibleValues", VoucherCustomFieldPossibleValue.class, QVoucherCustomFieldPossibleValue.class, PathInits.DIRECT2);

    public final BooleanPath required;

    /**
     * Field initializers like this run after super(...) and before the constructor body. They need
     * only this path's metadata, not _super, which is still unset at that point.
     */
    public final BooleanPath showInSearch = createBoolean("showInSearch");

    public final BooleanPath showInVoucherInformation = createBoolean("showInVoucherInformation");

    public final BooleanPath showQrCodeScan;

    public final EnumPath<org.alnovel.model.system.fields.CustomFieldSize> size;

    public final StringPath storageDirectory;

    public final EnumPath<org.alnovel.model.system.fields.CustomFieldType> type;

    public final BooleanPath unique;

    public final EnumPath<org.alnovel.model.banking.vouchers.VoucherCustomFieldUsage> usage = createEnum("usage", org.alnovel.model.banking.vouchers.VoucherCustomFieldUsage.class);

    public final BooleanPath usedOnBuying = createBoolean("usedOnBuying");

    public final BooleanPath usedOnGeneration = createBoolean("usedOnGeneration");

    protected QCustomScript validationScript;

    public final StringPath validationScriptParameters;

    public final EnumPath<org.alnovel.model.system.fields.ValueMatch> valueMatch;

    public final ext.java.lang.QInteger version;

    /**
     * Set path, so it supports any() and contains but no indexed get, unlike the possible value
     * lists.
     */
    public final SetPath<org.alnovel.entities.users.Product, org.alnovel.entities.users.QProduct> visibleByProducts = this.<org.alnovel.entities.users.Product, org.alnovel.entities.users.QProduct>createSet("visibleByProducts", org.alnovel.entities.users.Product.class, org.alnovel.entities.users.QProduct.class, PathInits.DIRECT2);

    public final SetPath<VoucherType, QVoucherType> voucherTypes = this.<VoucherType, QVoucherType>createSet("voucherTypes", VoucherType.class, QVoucherType.class, PathInits.DIRECT2);

    /**
     * Creates a root path named by variable with the full DIRECT2 depth. For example, new
     * QVoucherCustomField("f") renders its name property as f.name.
     */
    public QVoucherCustomField(String variable) {
        this(VoucherCustomField.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Wraps an existing path, keeping its runtime type and metadata. getFor fits INITS to the
     * depth of that metadata.
     */
    public QVoucherCustomField(Path<? extends VoucherCustomField> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QVoucherCustomField(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    /**
     * Both metadata constructors fix the type to VoucherCustomField. This one lets a caller pass
     * settings, such as the nested inits an owning path hands down.
     */
    public QVoucherCustomField(PathMetadata metadata, PathInits inits) {
        this(VoucherCustomField.class, metadata, inits);
    }

    /**
     * Every other constructor ends here, so all instances share one initialization order.
     */
    public QVoucherCustomField(Class<? extends VoucherCustomField> type, PathMetadata metadata, PathInits inits) {
        // Must run first, because forProperty, used below for network, reads the metadata this
        // call stores.
        super(type, metadata, inits);
        // Built with the same three arguments, so its paths are rooted at this variable. The
        // assignments that follow read _super and must stay after this line.
        this._super = new QCustomField(type, metadata, inits);
        this.allowedMimeTypes = _super.allowedMimeTypes;
        this.allSelectedLabel = _super.allSelectedLabel;
        this.control = _super.control;
        this.decimalDigits = _super.decimalDigits;
        this.defaultBooleanValue = _super.defaultBooleanValue;
        this.defaultDateToday = _super.defaultDateToday;
        this.defaultDateValue = _super.defaultDateValue;
        this.defaultDecimalValue = _super.defaultDecimalValue;
        this.defaultIntegerValue = _super.defaultIntegerValue;
        this.defaultRichTextValue = _super.defaultRichTextValue;
        this.defaultStringValue = _super.defaultStringValue;
        this.defaultTextValue = _super.defaultTextValue;
        this.description = _super.description;
        this.expandedCategories = _super.expandedCategories;
        this.id = _super.id;
        this.ignoreSanitizer = _super.ignoreSanitizer;
        this.informationText = _super.informationText;
        this.internalName = _super.internalName;
        this.linkedEntityType = _super.linkedEntityType;
        this.loadValuesScriptParameters = _super.loadValuesScriptParameters;
        this.maxFiles = _super.maxFiles;
        this.maxWordSize = _super.maxWordSize;
        this.name = _super.name;
        // The only reference decided in the constructor. It is built with the nested settings when
        // inits names network, and otherwise stays null for network() to fill later.
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
        this.order = _super.order;
        this.otherMimeTypes = _super.otherMimeTypes;
        this.pattern = _super.pattern;
        this.required = _super.required;
        this.showQrCodeScan = _super.showQrCodeScan;
        this.size = _super.size;
        this.storageDirectory = _super.storageDirectory;
        this.type = _super.type;
        this.unique = _super.unique;
        this.validationScriptParameters = _super.validationScriptParameters;
        this.valueMatch = _super.valueMatch;
        this.version = _super.version;
    }

    /**
     * Builds the range path on the first call and returns the cached one afterwards, so repeated
     * calls within one query give the same object.
     */
    public QDecimalRange decimalValueRange() {
        if (decimalValueRange == null) {
            decimalValueRange = new QDecimalRange(forProperty("decimalValueRange"));
        }
        return decimalValueRange;
    }

    public QIntegerRange integerValueRange() {
        if (integerValueRange == null) {
            integerValueRange = new QIntegerRange(forProperty("integerValueRange"));
        }
        return integerValueRange;
    }

    public QIntegerRange lengthConstraint() {
        if (lengthConstraint == null) {
            lengthConstraint = new QIntegerRange(forProperty("lengthConstraint"));
        }
        return lengthConstraint;
    }

    public QRecordType linkedEntityRecordType() {
        if (linkedEntityRecordType == null) {
            linkedEntityRecordType = new QRecordType(forProperty("linkedEntityRecordType"));
        }
        return linkedEntityRecordType;
    }

    public QCustomScript loadValuesScript() {
        if (loadValuesScript == null) {
            loadValuesScript = new QCustomScript(forProperty("loadValuesScript"));
        }
        return loadValuesScript;
    }

    /**
     * Returns the instance the constructor built from inits if there is one. Otherwise it makes
     * one from metadata alone on the first call and keeps it.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    public QCustomScript validationScript() {
        if (validationScript == null) {
            validationScript = new QCustomScript(forProperty("validationScript"));
        }
        return validationScript;
    }

}
