/*
 * Describes the AdCustomField entity as QueryDSL paths so that queries can refer to its properties
 * in a type-safe way. Most scalar properties are not built here. The constructor creates a
 * QCustomField over the same metadata and copies its path objects, so adCustomField.name and
 * adCustomField._super.name are the same expression. The collection paths and searchVisibility
 * belong to this class. The reference properties (ranges, scripts, record type, network) are
 * protected fields that the matching no-argument methods create on first use, and network alone
 * may also be built up front when the PathInits given to the constructor mark it initialized.
 */
package org.alnovel.entities.marketplace;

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

import ext.java.math.QBigDecimal;
import ext.java.util.QDate;

import org.alnovel.entities.system.QCustomField;
import org.alnovel.entities.system.QCustomScript;
import org.alnovel.entities.system.QNetwork;
import org.alnovel.entities.users.ProductMyAdField;
import org.alnovel.entities.users.ProductUserAdField;
import org.alnovel.entities.users.QProductMyAdField;
import org.alnovel.entities.users.QProductUserAdField;
import org.alnovel.entities.users.QRecordType;
import org.alnovel.entities.utils.QDecimalRange;
import org.alnovel.entities.utils.QIntegerRange;
import org.alnovel.model.marketplace.fields.AdCustomFieldSearchVisibility;
import org.alnovel.model.system.fields.CustomFieldControl;
import org.alnovel.model.system.fields.CustomFieldSize;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.system.fields.LinkedEntityType;
import org.alnovel.model.system.fields.ValueMatch;

public class QAdCustomField extends EntityPathBase<AdCustomField> {

    private static final long serialVersionUID = 172232503;

    /**
     * DIRECT2 asks for reference paths to be built eagerly two levels below a root variable; the
     * constructors below apply it only to root paths.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root variable named "adCustomField" for queries that need a single alias; a
     * self-join or a subquery over the same entity needs a second instance created with a
     * different variable name.
     */
    public static final QAdCustomField adCustomField = new QAdCustomField("adCustomField");

    /**
     * Path view of this same node through the base custom field type; every field assigned from it
     * in the constructor shares its metadata, so both routes build an identical expression.
     */
    public final QCustomField _super;

    public final StringPath allowedMimeTypes;

    public final StringPath allSelectedLabel;

    public final EnumPath<CustomFieldControl> control;

    public final ext.java.lang.QInteger decimalDigits;

    /**
     * Protected and left null by the constructor, so decimalValueRange() creates it on the first
     * call and returns the stored instance after that. The same holds for every other protected
     * reference field of this class except network.
     */
    protected QDecimalRange decimalValueRange;

    public final BooleanPath defaultBooleanValue;

    public final BooleanPath defaultDateToday;

    public final QDate defaultDateValue;

    public final QBigDecimal defaultDecimalValue;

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

    public final EnumPath<LinkedEntityType> linkedEntityType;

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
     * The element paths of this list and of the sets below are built with DIRECT2 inits, so their
     * own references are ready when the collection is used with any() or joined.
     */
    public final ListPath<AdCustomFieldPossibleValueCategory, QAdCustomFieldPossibleValueCategory> possibleValueCategories = this
            .<AdCustomFieldPossibleValueCategory, QAdCustomFieldPossibleValueCategory> createList("possibleValueCategories", AdCustomFieldPossibleValueCategory.class, QAdCustomFieldPossibleValueCategory.class, PathInits.DIRECT2);

    public final ListPath<AdCustomFieldPossibleValue, QAdCustomFieldPossibleValue> possibleValues = this.<AdCustomFieldPossibleValue, QAdCustomFieldPossibleValue> createList("possibleValues", AdCustomFieldPossibleValue.class, QAdCustomFieldPossibleValue.class, PathInits.DIRECT2);

    public final SetPath<ProductMyAdField, QProductMyAdField> productsMyAdField = this.<ProductMyAdField, QProductMyAdField> createSet("productsMyAdField", ProductMyAdField.class, QProductMyAdField.class, PathInits.DIRECT2);

    public final SetPath<ProductUserAdField, QProductUserAdField> productUserAdField = this.<ProductUserAdField, QProductUserAdField> createSet("productUserAdField", ProductUserAdField.class, QProductUserAdField.class, PathInits.DIRECT2);

    public final BooleanPath required;

    /**
     * Declared only on this type, so unlike the copied scalars it is created from this path's own
     * metadata rather than taken from _super.
     */
    public final EnumPath<AdCustomFieldSearchVisibility> searchVisibility = createEnum("searchVisibility", AdCustomFieldSearchVisibility.class);

    public final BooleanPath showQrCodeScan;

    public final EnumPath<CustomFieldSize> size;

    public final StringPath storageDirectory;

    public final EnumPath<CustomFieldType> type;

    public final BooleanPath unique;

    protected QCustomScript validationScript;

    public final StringPath validationScriptParameters;

    public final EnumPath<ValueMatch> valueMatch;

    public final SetPath<AdCustomFieldValue, QAdCustomFieldValue> values = this.<AdCustomFieldValue, QAdCustomFieldValue> createSet("values", AdCustomFieldValue.class, QAdCustomFieldValue.class, PathInits.DIRECT2);

    public final ext.java.lang.QInteger version;

    /**
     * Builds a root path and passes INITS unchanged, so network is created eagerly when the
     * DIRECT2 rules cover it.
     */
    public QAdCustomField(String variable) {
        this(AdCustomField.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAdCustomField(Path<? extends AdCustomField> path) {
        // PathInits.getFor keeps INITS only when the given metadata is a root variable; a nested
        // path, such as a property reached from another entity, gets the library default instead.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAdCustomField(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAdCustomField(PathMetadata metadata, PathInits inits) {
        this(AdCustomField.class, metadata, inits);
    }

    /**
     * All other constructors end here. super must run first, because both the QCustomField below
     * and forProperty need this path's type and metadata to be in place.
     */
    public QAdCustomField(Class<? extends AdCustomField> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Passing the same type, metadata and inits makes _super describe this very node rather
        // than a child property, so the copied paths below resolve to the same property names.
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
        // network is the one reference handled in the constructor. If inits cover it, it is built
        // now with the nested inits from inits.get("network"); otherwise it stays null and
        // network() builds it later with default inits.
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
     * Lazy getter: forProperty("decimalValueRange") makes a child path of this node, so from the
     * root variable the result reads as adCustomField.decimalValueRange. Repeated calls return the
     * same object because the field is set on the first call.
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
     * Returns the eagerly built path when the constructor made one and otherwise creates it on
     * demand; in both cases later calls reuse the stored instance.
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
