/*
 * Builds Querydsl path expressions for querying TransactionCustomField entities. Most scalar paths
 * belong to a QCustomField created on the same metadata in the fullest constructor and are copied
 * into same-named fields, while the transaction-specific parts are declared here: two sets of
 * search contexts, form visibility, possible values and their categories, transfer types and
 * products. Of the seven association paths, only network is pre-built from the inits; the ranges,
 * record type and scripts start null and are created and cached by their accessors. Outside code
 * reaches those protected fields through the accessors, since the fields may still be null.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.QProduct;
import org.alnovel.entities.users.QRecordType;
import org.alnovel.entities.utils.QDecimalRange;
import org.alnovel.entities.utils.QIntegerRange;

/**
 * QTransactionCustomField is a Querydsl query type for TransactionCustomField
 */
@SuppressWarnings("all")
public class QTransactionCustomField extends com.querydsl.core.types.dsl.EntityPathBase<TransactionCustomField> {

    private static final long serialVersionUID = -2123605025L;

    private static final com.querydsl.core.types.dsl.PathInits INITS = com.querydsl.core.types.dsl.PathInits.DIRECT2;

    public static final QTransactionCustomField transactionCustomField = new QTransactionCustomField("transactionCustomField");

    public final org.alnovel.entities.system.QCustomField _super;

    //inherited
    public final StringPath allowedMimeTypes;

    //inherited
    public final StringPath allSelectedLabel;

    /**
     * A set of enum values rather than entities, so the element path type is EnumPath and the
     * element class is the enum itself; contextsToShowInSearch below has the same form.
     */
    public final SetPath<org.alnovel.model.banking.TransSearchContext, EnumPath<org.alnovel.model.banking.TransSearchContext>> contextsToShowInList = this.<org.alnovel.model.banking.TransSearchContext, EnumPath<org.alnovel.model.banking.TransSearchContext>>createSet("contextsToShowInList", org.alnovel.model.banking.TransSearchContext.class, EnumPath.class, PathInits.DIRECT2);

    public final SetPath<org.alnovel.model.banking.TransSearchContext, EnumPath<org.alnovel.model.banking.TransSearchContext>> contextsToShowInSearch = this.<org.alnovel.model.banking.TransSearchContext, EnumPath<org.alnovel.model.banking.TransSearchContext>>createSet("contextsToShowInSearch", org.alnovel.model.banking.TransSearchContext.class, EnumPath.class, PathInits.DIRECT2);

    //inherited
    public final EnumPath<org.alnovel.model.system.fields.CustomFieldControl> control;

    //inherited
    public final ext.java.lang.QInteger decimalDigits;

    /**
     * Reached only through decimalValueRange(); the constructor never sets it, even when the inits
     * would cover it.
     */
    protected org.alnovel.entities.utils.QDecimalRange decimalValueRange;

    //inherited
    public final BooleanPath defaultBooleanValue;

    //inherited
    public final BooleanPath defaultDateToday;

    //inherited
    public final ext.java.util.QDate defaultDateValue;

    //inherited
    public final ext.java.math.QBigDecimal defaultDecimalValue;

    //inherited
    public final ext.java.lang.QInteger defaultIntegerValue;

    //inherited
    public final StringPath defaultRichTextValue;

    //inherited
    public final StringPath defaultStringValue;

    //inherited
    public final StringPath defaultTextValue;

    //inherited
    public final StringPath description;

    //inherited
    public final BooleanPath expandedCategories;

    /**
     * Declared on this class, not copied from _super, so it is built from this path's own property
     * metadata.
     */
    public final BooleanPath hideInForm = createBoolean("hideInForm");

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final BooleanPath ignoreSanitizer;

    //inherited
    public final StringPath informationText;

    protected org.alnovel.entities.utils.QIntegerRange integerValueRange;

    //inherited
    public final StringPath internalName;

    /**
     * An integer range like integerValueRange but on a different property, so the two accessors
     * create separate paths.
     */
    protected org.alnovel.entities.utils.QIntegerRange lengthConstraint;

    protected org.alnovel.entities.users.QRecordType linkedEntityRecordType;

    //inherited
    public final EnumPath<org.alnovel.model.system.fields.LinkedEntityType> linkedEntityType;

    protected org.alnovel.entities.system.QCustomScript loadValuesScript;

    //inherited
    public final StringPath loadValuesScriptParameters;

    //inherited
    public final ext.java.lang.QInteger maxFiles;

    //inherited
    public final ext.java.lang.QInteger maxWordSize;

    //inherited
    public final StringPath name;

    protected org.alnovel.entities.system.QNetwork network;

    //inherited
    public final ext.java.lang.QInteger order;

    //inherited
    public final StringPath otherMimeTypes;

    //inherited
    public final StringPath pattern;

    /**
     * Ordered list paths, unlike the set paths in this class; their element paths get DIRECT2
     * inits independent of this instance's inits.
     */
    public final ListPath<TransactionCustomFieldPossibleValueCategory, QTransactionCustomFieldPossibleValueCategory> possibleValueCategories = this.<TransactionCustomFieldPossibleValueCategory, QTransactionCustomFieldPossibleValueCategory>createList("possibleValueCategories", TransactionCustomFieldPossibleValueCategory.class, QTransactionCustomFieldPossibleValueCategory.class, PathInits.DIRECT2);

    public final ListPath<TransactionCustomFieldPossibleValue, QTransactionCustomFieldPossibleValue> possibleValues = this.<TransactionCustomFieldPossibleValue, QTransactionCustomFieldPossibleValue>createList("possibleValues", TransactionCustomFieldPossibleValue.class, QTransactionCustomFieldPossibleValue.class, PathInits.DIRECT2);

    //inherited
    public final BooleanPath required;

    //inherited
    public final BooleanPath showQrCodeScan;

    //inherited
    public final EnumPath<org.alnovel.model.system.fields.CustomFieldSize> size;

    //inherited
    public final StringPath storageDirectory;

    /**
     * Links this field to payment transfer types, with elements typed by QPaymentTransferType.
     */
    public final SetPath<PaymentTransferType, QPaymentTransferType> transferTypes = this.<PaymentTransferType, QPaymentTransferType>createSet("transferTypes", PaymentTransferType.class, QPaymentTransferType.class, PathInits.DIRECT2);

    //inherited
    public final EnumPath<org.alnovel.model.system.fields.CustomFieldType> type;

    //inherited
    public final BooleanPath unique;

    protected org.alnovel.entities.system.QCustomScript validationScript;

    //inherited
    public final StringPath validationScriptParameters;

    //inherited
    public final EnumPath<org.alnovel.model.system.fields.ValueMatch> valueMatch;

    //inherited
    public final ext.java.lang.QInteger version;

    /**
     * Elements are product entities from the users package; the set's element paths get DIRECT2
     * inits of their own.
     */
    public final SetPath<Product, QProduct> visibleByProducts = this.<Product, QProduct>createSet("visibleByProducts", Product.class, QProduct.class, PathInits.DIRECT2);

    public QTransactionCustomField(String variable) {
        this(TransactionCustomField.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QTransactionCustomField(Path<? extends TransactionCustomField> path) {
        // Keeps the given path's type and metadata; the inits come from PathInits.getFor, which
        // uses INITS when the metadata is a root variable.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QTransactionCustomField(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QTransactionCustomField(PathMetadata metadata, PathInits inits) {
        this(TransactionCustomField.class, metadata, inits);
    }

    public QTransactionCustomField(Class<? extends TransactionCustomField> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must come before every copy below, all of which read its fields; it shares this path's
        // metadata, so a copied field such as name addresses this entity's property.
        this._super = new org.alnovel.entities.system.QCustomField(type, metadata, inits);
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
        // The only association set here: network is built when the inits cover it, as INITS does
        // for a root variable, and otherwise stays null until network() creates it.
        this.network = inits.isInitialized("network") ? new org.alnovel.entities.system.QNetwork(forProperty("network"), inits.get("network")) : null;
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
     * Creates the decimal range path with default inits on first call and keeps it;
     * integerValueRange() and lengthConstraint() below follow the same pattern with separate
     * fields.
     */
    public QDecimalRange decimalValueRange() {
        if (decimalValueRange == null) {
            decimalValueRange = new org.alnovel.entities.utils.QDecimalRange(forProperty("decimalValueRange"));
        }
        return decimalValueRange;
    }

    public QIntegerRange integerValueRange() {
        if (integerValueRange == null) {
            integerValueRange = new org.alnovel.entities.utils.QIntegerRange(forProperty("integerValueRange"));
        }
        return integerValueRange;
    }

    public QIntegerRange lengthConstraint() {
        if (lengthConstraint == null) {
            lengthConstraint = new org.alnovel.entities.utils.QIntegerRange(forProperty("lengthConstraint"));
        }
        return lengthConstraint;
    }

    /**
     * The record type path is always created here, since the constructor never builds it.
     */
    public QRecordType linkedEntityRecordType() {
        if (linkedEntityRecordType == null) {
            linkedEntityRecordType = new org.alnovel.entities.users.QRecordType(forProperty("linkedEntityRecordType"));
        }
        return linkedEntityRecordType;
    }

    /**
     * loadValuesScript and validationScript are both QCustomScript paths on different properties,
     * each cached in its own field.
     */
    public org.alnovel.entities.system.QCustomScript loadValuesScript() {
        if (loadValuesScript == null) {
            loadValuesScript = new org.alnovel.entities.system.QCustomScript(forProperty("loadValuesScript"));
        }
        return loadValuesScript;
    }

    /**
     * Returns the constructor-built network path when there is one, and otherwise creates a
     * default-inits one and caches it.
     */
    public org.alnovel.entities.system.QNetwork network() {
        if (network == null) {
            network = new org.alnovel.entities.system.QNetwork(forProperty("network"));
        }
        return network;
    }

    public org.alnovel.entities.system.QCustomScript validationScript() {
        if (validationScript == null) {
            validationScript = new org.alnovel.entities.system.QCustomScript(forProperty("validationScript"));
        }
        return validationScript;
    }

}
