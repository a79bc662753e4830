/*
 * Describes the ContactCustomField entity as a tree of Querydsl path objects that queries use to
 * name its columns and associations. The main constructor builds a QCustomField over the same
 * type, metadata and inits. It then points most scalar fields at that object's paths, so a column
 * declared on the parent type is reached through either name. Collection paths and two boolean
 * paths are created directly on this node. The network path may be built up front from the inits,
 * and the other associations are built on the first call to their accessor and then cached.
 */
package org.alnovel.entities.users;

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
import org.alnovel.entities.utils.QDecimalRange;
import org.alnovel.entities.utils.QIntegerRange;

/**
 * QContactCustomField is a Querydsl query type for ContactCustomField
 */
public class QContactCustomField extends EntityPathBase<ContactCustomField> {

    private static final long serialVersionUID = 875355451L;

    /**
     * Init setting used when this type is a root variable; the constructor hands it to the parent
     * view and checks it to decide whether network is built up front.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root instance with the variable name "contactCustomField"; a query that needs two
     * independent aliases of this entity must create a second instance with another variable name.
     */
    public static final QContactCustomField contactCustomField = new QContactCustomField("contactCustomField");

    /**
     * Parent-type view built on this node's own metadata, so its property paths render as children
     * of the same variable; the fields marked inherited are copied from it in the constructor.
     */
    public final QCustomField _super;

     /**
      * Assigned from _super in the constructor like the inherited fields, so it is the very same
      * path object as _super.allowedMimeTypes.
      */
     public final StringPath allowedMimeTypes;

    //inherited
    public final StringPath allSelectedLabel;

    //inherited
    public final EnumPath<org.alnovel.model.system.fields.CustomFieldControl> control;

    //inherited
    public final ext.java.lang.QInteger decimalDigits;

    /**
     * Stays null until decimalValueRange() is called; read it through that method, since the
     * constructor never sets it.
     */
    protected QDecimalRange decimalValueRange;

    // inherited
    public final BooleanPath defaultBooleanValue;

    // inherited
    public final BooleanPath defaultDateToday;

    //inherited
    public final ext.java.util.QDate defaultDateValue;

    // inherited
    public final ext.java.math.QBigDecimal defaultDecimalValue;

    // inherited
    public final ext.java.lang.QInteger defaultIntegerValue;

    //inherited
    public final StringPath defaultRichTextValue;

    //inherited
    public final StringPath defaultStringValue;

    // inherited
    public final StringPath defaultTextValue;

    //inherited
    public final StringPath description;

    /**
     * Also copied from _super in the constructor rather than created on this node.
     */
    public final BooleanPath expandedCategories;

    //inherited
    public final NumberPath<Long> id;

    public final BooleanPath ignoreSanitizer;

    //inherited
    public final StringPath informationText;

    protected QIntegerRange integerValueRange;

    //inherited
    public final StringPath internalName;

    protected QIntegerRange lengthConstraint;

    /**
     * Null until linkedEntityRecordType() builds it; the constructor does not set it.
     */
    protected QRecordType linkedEntityRecordType;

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

    /**
     * Unlike the other protected association fields, this one may already be set by the
     * constructor when the inits ask for it; otherwise network() creates it later.
     */
    protected org.alnovel.entities.system.QNetwork network;

    //inherited
    public final ext.java.lang.QInteger order;

    //inherited
    public final StringPath otherMimeTypes;

    //inherited
    public final StringPath pattern;

    /**
     * Element paths are typed QContactCustomFieldPossibleValueCategory, so any() and get(index)
     * yield paths into the categories, each built with DIRECT2 inits.
     */
    public final ListPath<ContactCustomFieldPossibleValueCategory, QContactCustomFieldPossibleValueCategory> possibleValueCategories = this.<ContactCustomFieldPossibleValueCategory, QContactCustomFieldPossibleValueCategory>createList("possibleValueCategories", ContactCustomFieldPossibleValueCategory.class, QContactCustomFieldPossibleValueCategory.class, PathInits.DIRECT2);

    public final ListPath<ContactCustomFieldPossibleValue, QContactCustomFieldPossibleValue> possibleValues = this.<ContactCustomFieldPossibleValue, QContactCustomFieldPossibleValue>createList("possibleValues", ContactCustomFieldPossibleValue.class, QContactCustomFieldPossibleValue.class, PathInits.DIRECT2);

    /**
     * Set paths have no index access, unlike the list paths above; conditions over members go
     * through any().
     */
    public final SetPath<ProductMyContactField, QProductMyContactField> productsMyContactField = this.<ProductMyContactField, QProductMyContactField>createSet("productsMyContactField", ProductMyContactField.class, QProductMyContactField.class, PathInits.DIRECT2);

    public final SetPath<ProductUserContactField, QProductUserContactField> productsUserContactCustomField = this.<ProductUserContactField, QProductUserContactField>createSet("productsUserContactCustomField", ProductUserContactField.class, QProductUserContactField.class, PathInits.DIRECT2);

    // inherited
    public final BooleanPath required;

    /**
     * Declared on this type itself, not copied from _super, so it exists only on this query type
     * and not on QCustomField.
     */
    public final BooleanPath showInList = createBoolean("showInList");

    public final BooleanPath showInSearch = createBoolean("showInSearch");

     public final BooleanPath showQrCodeScan;

   //inherited
    public final EnumPath<org.alnovel.model.system.fields.CustomFieldSize> size;

    // inherited
    public final StringPath storageDirectory;

    //inherited
    public final EnumPath<org.alnovel.model.system.fields.CustomFieldType> type;

    //inherited
    public final BooleanPath unique;

    protected org.alnovel.entities.system.QCustomScript validationScript;

    //inherited
    public final StringPath validationScriptParameters;

    //inherited
    public final EnumPath<org.alnovel.model.system.fields.ValueMatch> valueMatch;

    public final SetPath<ContactCustomFieldValue, QContactCustomFieldValue> values = this.<ContactCustomFieldValue, QContactCustomFieldValue>createSet("values", ContactCustomFieldValue.class, QContactCustomFieldValue.class, PathInits.DIRECT2);

    //inherited
    public final ext.java.lang.QInteger version;

    /**
     * Creates a root path whose alias is variable; for example new QContactCustomField("f")
     * renders as f and is independent of the static instance.
     */
    public QContactCustomField(String variable) {
        this(ContactCustomField.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Reuses the given path's type and metadata, so the new object refers to the same spot in a
     * query as path; the init setting comes from PathInits.getFor with INITS as the root choice.
     */
    public QContactCustomField(Path<? extends ContactCustomField> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QContactCustomField(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QContactCustomField(PathMetadata metadata, PathInits inits) {
        this(ContactCustomField.class, metadata, inits);
    }

    /**
     * Every other constructor ends here. super(...) sets this node's metadata before the
     * createList, createSet and createBoolean field initializers run. _super must be assigned
     * before the copies below read from it.
     */
    public QContactCustomField(Class<? extends ContactCustomField> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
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
        // When the inits include network, it is built now with the inits for that property,
        // carrying eager nesting one level further. Otherwise it stays null and network() builds
        // it with default inits on first use.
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
     * Creates the range path under the property name decimalValueRange on the first call and
     * returns the same cached instance afterwards; the accessors below follow the same pattern.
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

    public org.alnovel.entities.system.QCustomScript loadValuesScript() {
        if (loadValuesScript == null) {
            loadValuesScript = new org.alnovel.entities.system.QCustomScript(forProperty("loadValuesScript"));
        }
        return loadValuesScript;
    }

    /**
     * Returns the instance the constructor may already have built; only when that step was skipped
     * does it create one without explicit inits.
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
