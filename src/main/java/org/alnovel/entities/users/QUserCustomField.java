/*
 * Models the columns and associations of a user custom field as Querydsl path objects that queries
 * can filter, join and project on. The static userCustomField instance is a ready root alias.
 * Every constructor ends in the five-argument one, which builds a parent QCustomField over the
 * same type, metadata and inits and reuses that parent's path objects for the shared properties.
 * Properties that only this type has, such as defaultVisibility and the collections, are created
 * here directly. Single-valued associations live in protected fields that are built on the first
 * call to their accessor. The exceptions are network and section, which the constructor may create
 * up front when inits asks for them.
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

import org.alnovel.entities.utils.QDecimalRange;
import org.alnovel.entities.utils.QIntegerRange;

/**
 * QUserCustomField is a Querydsl query type for UserCustomField
 */
@SuppressWarnings("serial")
public class QUserCustomField extends EntityPathBase<UserCustomField> {

    private static final long serialVersionUID = 1767563020L;

    /**
     * Used by the variable-name constructor, and passed as the root setting to PathInits.getFor. A
     * root alias therefore creates its direct associations eagerly and hands one level less to
     * each, while a nested instance gets PathInits.DEFAULT and creates none.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root alias shared by every caller; its variable name becomes the alias that queries
     * built from it use.
     */
    public static final QUserCustomField userCustomField = new QUserCustomField("userCustomField");

    /**
     * Parent-type view over the same type, metadata and inits, so its paths address the same
     * variable. The fields marked inherited are the very objects taken from it, so an expression
     * built on either one is identical.
     */
    public final org.alnovel.entities.system.QCustomField _super;

    //inherited
    public final StringPath allowedMimeTypes;

    // inherited
    public final StringPath allSelectedLabel;

    /**
     * Collection paths such as this one are declared only on this subtype and are not taken from
     * _super; each element path is created with PathInits.DIRECT2.
     */
    public final SetPath<ChangeFieldValueBulkAction, QChangeFieldValueBulkAction> changeFieldValueBulkActions = this.<ChangeFieldValueBulkAction, QChangeFieldValueBulkAction>createSet("changeFieldValueBulkActions", ChangeFieldValueBulkAction.class, QChangeFieldValueBulkAction.class, PathInits.DIRECT2);

    public final SetPath<org.alnovel.entities.system.ConfigurationGuestProfileField, org.alnovel.entities.system.QConfigurationGuestProfileField> configurations = this.<org.alnovel.entities.system.ConfigurationGuestProfileField, org.alnovel.entities.system.QConfigurationGuestProfileField>createSet("configurations", org.alnovel.entities.system.ConfigurationGuestProfileField.class, org.alnovel.entities.system.QConfigurationGuestProfileField.class, PathInits.DIRECT2);

    //inherited
    public final EnumPath<org.alnovel.model.system.fields.CustomFieldControl> control;

    //inherited
    public final ext.java.lang.QInteger decimalDigits;

    /**
     * Left null by the constructor and created on the first call of decimalValueRange(), so read
     * it through that method rather than directly.
     */
    protected QDecimalRange decimalValueRange;

    // inherited
    public final BooleanPath defaultBooleanValue;

    // inherited
    public final BooleanPath defaultDateToday;

    // inherited
    public final ext.java.util.QDate defaultDateValue;

    // inherited
    public final ext.java.math.QBigDecimal defaultDecimalValue;

    // inherited
    public final ext.java.lang.QInteger defaultIntegerValue;

    // inherited
    public final StringPath defaultRichTextValue;

    // inherited
    public final StringPath defaultStringValue;

    // inherited
    public final StringPath defaultTextValue;

    /**
     * Declared only here rather than copied from _super, as are includeInExport, oidcClaim and
     * purgeValues.
     */
    public final EnumPath<org.alnovel.model.utils.FieldVisibility> defaultVisibility = createEnum("defaultVisibility", org.alnovel.model.utils.FieldVisibility.class);

    //inherited
    public final StringPath description;

    // inherited
    public final BooleanPath expandedCategories;

    /**
     * Carries no inherited mark, yet the constructor assigns it from _super like the marked
     * fields; the same holds for decimalDigits, showQrCodeScan, unique and valueMatch.
     */
    public final NumberPath<Long> id;

    //inherited
    public final BooleanPath ignoreSanitizer;

    public final BooleanPath includeInExport = createBoolean("includeInExport");

    //inherited
    public final StringPath informationText;

    /**
     * Same lazy pattern as decimalValueRange: null until integerValueRange() builds it.
     */
    protected QIntegerRange integerValueRange;

    // inherited
    public final StringPath internalName;

    /**
     * Built only by lengthConstraint(), as an integer range under the property lengthConstraint.
     */
    protected QIntegerRange lengthConstraint;

    /**
     * Never set by the constructor; linkedEntityRecordType() creates it on first use.
     */
    protected QRecordType linkedEntityRecordType;

    // inherited
    public final EnumPath<org.alnovel.model.system.fields.LinkedEntityType> linkedEntityType;

    /**
     * Only loadValuesScript() creates this path; validationScript below follows the same pattern
     * with its own property name.
     */
    protected org.alnovel.entities.system.QCustomScript loadValuesScript;

    // inherited
    public final StringPath loadValuesScriptParameters;

    // inherited
    public final ext.java.lang.QInteger maxFiles;

    //inherited
    public final ext.java.lang.QInteger maxWordSize;

    // inherited
    public final StringPath name;

    /**
     * Unlike most protected associations here, the constructor creates this eagerly when inits
     * covers network; otherwise it stays null until network() runs.
     */
    protected org.alnovel.entities.system.QNetwork network;

    public final StringPath oidcClaim = createString("oidcClaim");

    // inherited
    public final ext.java.lang.QInteger order;

    //inherited
    public final StringPath otherMimeTypes;

    //inherited
    public final StringPath pattern;

    public final ListPath<UserCustomFieldPossibleValueCategory, QUserCustomFieldPossibleValueCategory> possibleValueCategories = this.<UserCustomFieldPossibleValueCategory, QUserCustomFieldPossibleValueCategory>createList("possibleValueCategories", UserCustomFieldPossibleValueCategory.class, QUserCustomFieldPossibleValueCategory.class, PathInits.DIRECT2);

    public final ListPath<UserCustomFieldPossibleValue, QUserCustomFieldPossibleValue> possibleValues = this.<UserCustomFieldPossibleValue, QUserCustomFieldPossibleValue>createList("possibleValues", UserCustomFieldPossibleValue.class, QUserCustomFieldPossibleValue.class, PathInits.DIRECT2);

    public final SetPath<org.alnovel.entities.access.CustomFieldPrincipalType, org.alnovel.entities.access.QCustomFieldPrincipalType> principalTypes = this.<org.alnovel.entities.access.CustomFieldPrincipalType, org.alnovel.entities.access.QCustomFieldPrincipalType>createSet("principalTypes", org.alnovel.entities.access.CustomFieldPrincipalType.class, org.alnovel.entities.access.QCustomFieldPrincipalType.class, PathInits.DIRECT2);

    public final SetPath<ProductMyProfileField, QProductMyProfileField> productsMyCustomField = this.<ProductMyProfileField, QProductMyProfileField>createSet("productsMyCustomField", ProductMyProfileField.class, QProductMyProfileField.class, PathInits.DIRECT2);

    public final SetPath<ProductOperatorProfileField, QProductOperatorProfileField> productsOperatorCustomFields = this.<ProductOperatorProfileField, QProductOperatorProfileField>createSet("productsOperatorCustomFields", ProductOperatorProfileField.class, QProductOperatorProfileField.class, PathInits.DIRECT2);

    public final SetPath<ProductUserProfileField, QProductUserProfileField> productsUserCustomField = this.<ProductUserProfileField, QProductUserProfileField>createSet("productsUserCustomField", ProductUserProfileField.class, QProductUserProfileField.class, PathInits.DIRECT2);

    public final BooleanPath purgeValues = createBoolean("purgeValues");

    // inherited
    public final BooleanPath required;

    /**
     * Created in the constructor under the same rule as network, or else by section() on first
     * call.
     */
    protected QUserSection section;

    public final BooleanPath showQrCodeScan;

    // inherited
    public final EnumPath<org.alnovel.model.system.fields.CustomFieldSize> size;

    // inherited
    public final StringPath storageDirectory;

    // inherited
    public final EnumPath<org.alnovel.model.system.fields.CustomFieldType> type;

    public final BooleanPath unique;

    protected org.alnovel.entities.system.QCustomScript validationScript;

    // inherited
    public final StringPath validationScriptParameters;

    public final EnumPath<org.alnovel.model.system.fields.ValueMatch> valueMatch;

    public final SetPath<UserCustomFieldValue, QUserCustomFieldValue> values = this.<UserCustomFieldValue, QUserCustomFieldValue>createSet("values", UserCustomFieldValue.class, QUserCustomFieldValue.class, PathInits.DIRECT2);

    // inherited
    public final ext.java.lang.QInteger version;

    /**
     * Builds a root path whose alias is the given variable name, with INITS. Because the metadata
     * is a root, network and section are created at once.
     */
    public QUserCustomField(String variable) {
        this(UserCustomField.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Takes type and metadata from an existing path. getFor yields INITS only when that metadata
     * is a root, so a path that is itself a property of another gets no eager associations.
     */
    public QUserCustomField(Path<? extends UserCustomField> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    /**
     * For a property of another path: non-root metadata gets PathInits.DEFAULT, so network and
     * section start null until their accessors run.
     */
    public QUserCustomField(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserCustomField(PathMetadata metadata, PathInits inits) {
        this(UserCustomField.class, metadata, inits);
    }

    /**
     * _super must be built before any inherited field is read from it; the final fields below all
     * have to be assigned here.
     */
    public QUserCustomField(Class<? extends UserCustomField> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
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
        // When inits covers network, the child gets inits.get("network"), one level shallower. For
        // example, a root built with DIRECT2 hands the child DIRECT, while a nested instance built
        // with DEFAULT leaves this null.
        this.network = inits.isInitialized("network") ? new org.alnovel.entities.system.QNetwork(forProperty("network"), inits.get("network")) : null;
        this.order = _super.order;
        this.otherMimeTypes = _super.otherMimeTypes;
        this.pattern = _super.pattern;
        this.required = _super.required;
        // Section path typed as the user-specific QUserSection, created eagerly under the same
        // inits rule as network.
        this.section = inits.isInitialized("section") ? new QUserSection(forProperty("section"), inits.get("section")) : null;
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
     * Creates the embedded range path for property decimalValueRange on the first call and caches
     * it, so later calls return the same object.
     */
    public QDecimalRange decimalValueRange() {
        if (decimalValueRange == null) {
            decimalValueRange = new QDecimalRange(forProperty("decimalValueRange"));
        }
        return decimalValueRange;
    }

    /**
     * Lazily builds and caches the integer range path under property integerValueRange.
     */
    public QIntegerRange integerValueRange() {
        if (integerValueRange == null) {
            integerValueRange = new QIntegerRange(forProperty("integerValueRange"));
        }
        return integerValueRange;
    }

    /**
     * Reuses QIntegerRange for the length constraint; the object is created once and then returned
     * from the field.
     */
    public QIntegerRange lengthConstraint() {
        if (lengthConstraint == null) {
            lengthConstraint = new QIntegerRange(forProperty("lengthConstraint"));
        }
        return lengthConstraint;
    }

    /**
     * Creates the record-type association path on demand; a join on it needs this object, not a
     * scalar path.
     */
    public QRecordType linkedEntityRecordType() {
        if (linkedEntityRecordType == null) {
            linkedEntityRecordType = new QRecordType(forProperty("linkedEntityRecordType"));
        }
        return linkedEntityRecordType;
    }

    /**
     * Single-argument construction passes no inits, so whatever the script path sets up is left to
     * its own constructor.
     */
    public org.alnovel.entities.system.QCustomScript loadValuesScript() {
        if (loadValuesScript == null) {
            loadValuesScript = new org.alnovel.entities.system.QCustomScript(forProperty("loadValuesScript"));
        }
        return loadValuesScript;
    }

    /**
     * Returns the path the constructor already made when inits covered network; otherwise it
     * builds one here from forProperty alone.
     */
    public org.alnovel.entities.system.QNetwork network() {
        if (network == null) {
            network = new org.alnovel.entities.system.QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * Returns the eagerly created section path if present, else creates and caches one.
     */
    public QUserSection section() {
        if (section == null) {
            section = new QUserSection(forProperty("section"));
        }
        return section;
    }

    /**
     * Same lazy creation as loadValuesScript, keyed by property validationScript.
     */
    public org.alnovel.entities.system.QCustomScript validationScript() {
        if (validationScript == null) {
            validationScript = new org.alnovel.entities.system.QCustomScript(forProperty("validationScript"));
        }
        return validationScript;
    }

}
