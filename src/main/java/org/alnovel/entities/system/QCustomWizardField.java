/*
 * Exposes the CustomWizardField entity as a Querydsl path tree. Most of its fields belong to a
 * base custom-field view, created in the constructor from this path's own type, metadata and
 * inits. The constructor copies each of those fields into a final field here, so both views share
 * one set of path objects. Its own members are two ordered lists of possible values and
 * categories, a scan flag, and relation paths. Of those relations only wizard can be built in the
 * constructor; the ranges, the linked record type and the two scripts are built only by their
 * accessors, then cached.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.utils.QDecimalRange;
import org.alnovel.entities.utils.QIntegerRange;

/**
 * QCustomWizardField is a Querydsl query type for CustomWizardField
 */
public class QCustomWizardField extends EntityPathBase<CustomWizardField> {

    private static final long serialVersionUID = 93122475L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path; a query that uses this entity under two aliases needs a second instance
     * with its own variable.
     */
    public static final QCustomWizardField customWizardField = new QCustomWizardField("customWizardField");

    /**
     * Assigned in the constructor rather than by an initializer, because it is built from the
     * constructor's type, metadata and inits.
     */
    public final QCustomField _super;

    // inherited
    public final StringPath allowedMimeTypes;

    // inherited
    public final StringPath allSelectedLabel;

    // inherited
    public final EnumPath<org.alnovel.model.system.fields.CustomFieldControl> control;

    // inherited
    public final ext.java.lang.QInteger decimalDigits;

    /**
     * The constructor never sets this field; decimalValueRange() builds it on the first call.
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

    // inherited
    public final StringPath description;

    // inherited
    public final BooleanPath expandedCategories;

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final BooleanPath ignoreSanitizer;

    // inherited
    public final StringPath informationText;

    /**
     * Only built by integerValueRange(); the constructor leaves it null.
     */
    protected QIntegerRange integerValueRange;

    // inherited
    public final StringPath internalName;

    /**
     * Uses the same range query type as integerValueRange, but on its own property, so the two
     * paths never coincide.
     */
    protected QIntegerRange lengthConstraint;

    protected org.alnovel.entities.users.QRecordType linkedEntityRecordType;

    // inherited
    public final EnumPath<org.alnovel.model.system.fields.LinkedEntityType> linkedEntityType;

    /**
     * Only built by loadValuesScript(); validationScript is a separate field on a separate
     * property.
     */
    protected QCustomScript loadValuesScript;

    // inherited
    public final StringPath loadValuesScriptParameters;

    // inherited
    public final ext.java.lang.QInteger maxFiles;

    // inherited
    public final ext.java.lang.QInteger maxWordSize;

    // inherited
    public final StringPath name;

    // inherited
    public final ext.java.lang.QInteger order;

    // inherited
    public final StringPath otherMimeTypes;

    // inherited
    public final StringPath pattern;

    /**
     * Ordered list of categories; get(index) gives a typed path to one category, for example
     * get(0) for the first.
     */
    public final ListPath<CustomWizardFieldPossibleValueCategory, QCustomWizardFieldPossibleValueCategory> possibleValueCategories = this.<CustomWizardFieldPossibleValueCategory, QCustomWizardFieldPossibleValueCategory>createList("possibleValueCategories", CustomWizardFieldPossibleValueCategory.class, QCustomWizardFieldPossibleValueCategory.class, PathInits.DIRECT2);

    /**
     * Ordered list of possible values, created with two-level init depth for each element path.
     */
    public final ListPath<CustomWizardFieldPossibleValue, QCustomWizardFieldPossibleValue> possibleValues = this.<CustomWizardFieldPossibleValue, QCustomWizardFieldPossibleValue>createList("possibleValues", CustomWizardFieldPossibleValue.class, QCustomWizardFieldPossibleValue.class, PathInits.DIRECT2);

    /**
     * Declared on this type, so unlike the inherited fields it is not read from _super.
     */
    public final BooleanPath processAfterScan = createBoolean("processAfterScan");

    // inherited
    public final BooleanPath required;

    // inherited
    public final BooleanPath showQrCodeScan;

    // inherited
    public final EnumPath<org.alnovel.model.system.fields.CustomFieldSize> size;

    // inherited
    public final StringPath storageDirectory;

    // inherited
    public final EnumPath<org.alnovel.model.system.fields.CustomFieldType> type;

    // inherited
    public final BooleanPath unique;

    protected QCustomScript validationScript;

    // inherited
    public final StringPath validationScriptParameters;

    // inherited
    public final EnumPath<org.alnovel.model.system.fields.ValueMatch> valueMatch;

    // inherited
    public final ext.java.lang.QInteger version;

    /**
     * Wizard this field belongs to; the one relation the constructor may build eagerly.
     */
    protected QCustomWizard wizard;

    public QCustomWizardField(String variable) {
        this(CustomWizardField.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QCustomWizardField(Path<? extends CustomWizardField> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QCustomWizardField(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCustomWizardField(PathMetadata metadata, PathInits inits) {
        this(CustomWizardField.class, metadata, inits);
    }

    /**
     * Field initializers such as possibleValues run right after super returns; the body then
     * builds _super and copies its fields.
     */
    public QCustomWizardField(Class<? extends CustomWizardField> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built with the same type, metadata and inits, so it describes this very path through the
        // base custom-field type and may build its own relations eagerly.
        this._super = new QCustomField(type, metadata, inits);
        // Every copy must come after the _super assignment above; moved earlier, it would read a
        // null _super and throw.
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
        // Copied from _super like the rest, so version here is the base view's path object.
        this.version = _super.version;
        // Built only when inits covers wizard, with its sub-settings passed on; otherwise wizard()
        // builds it later.
        this.wizard = inits.isInitialized("wizard") ? new QCustomWizard(forProperty("wizard"), inits.get("wizard")) : null;
    }

    /**
     * Builds the path with default settings on the first call, stores it and returns the same
     * object on each later call.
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

    /**
     * Same lazy pattern: the record-type path does not exist until this method is first called.
     */
    public org.alnovel.entities.users.QRecordType linkedEntityRecordType() {
        if (linkedEntityRecordType == null) {
            linkedEntityRecordType = new org.alnovel.entities.users.QRecordType(forProperty("linkedEntityRecordType"));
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
     * Builds the validation script path separately from loadValuesScript, so conditions on one do
     * not touch the other.
     */
    public QCustomScript validationScript() {
        if (validationScript == null) {
            validationScript = new QCustomScript(forProperty("validationScript"));
        }
        return validationScript;
    }

    public QCustomWizard wizard() {
        if (wizard == null) {
            wizard = new QCustomWizard(forProperty("wizard"));
        }
        return wizard;
    }

}
