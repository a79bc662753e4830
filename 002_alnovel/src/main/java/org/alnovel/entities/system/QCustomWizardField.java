/*
 * Exposes the columns of a custom wizard field as Querydsl paths, adding wizard-specific links to
 * a general custom field definition. The supertype view is created inside the constructor from the
 * same type, metadata and inits, not in a field initializer. Every inherited path is then copied
 * from it, so both objects hold identical path instances. The two possible-value collections are
 * list paths. The ranges, record type, scripts and wizard are reached through lazy accessors, and
 * of these only wizard can also be filled eagerly by the constructor.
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
import org.alnovel.model.system.fields.CustomFieldControl;
import org.alnovel.model.system.fields.CustomFieldSize;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.system.fields.LinkedEntityType;
import org.alnovel.model.system.fields.ValueMatch;

/**
 * QCustomWizardField is a Querydsl query type for CustomWizardField
 */
public class QCustomWizardField extends EntityPathBase<CustomWizardField> {

    private static final long serialVersionUID = 93122475L;

    /**
     * Applies only to the static instance and other root variables, since getFor hands these inits
     * out just for root metadata.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QCustomWizardField customWizardField = new QCustomWizardField("customWizardField");

    /**
     * Assigned in the constructor rather than inline because it needs the constructor's type and
     * inits; every inherited field reads from it, so it has to be set before any of them.
     */
    public final QCustomField _super;

    //inherited
    public final StringPath allowedMimeTypes;

    //inherited
    public final StringPath allSelectedLabel;

    //inherited
    public final EnumPath<CustomFieldControl> control;

    //inherited
    public final ext.java.lang.QInteger decimalDigits;

    /**
     * The constructor never sets this, whatever the inits say, so it stays null until
     * decimalValueRange() creates it; code in this package must use the accessor rather than the
     * field.
     */
    protected QDecimalRange decimalValueRange;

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

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final BooleanPath ignoreSanitizer;

    //inherited
    public final StringPath informationText;

    /**
     * Also left out of the constructor, so only integerValueRange() ever fills it.
     */
    protected QIntegerRange integerValueRange;

    //inherited
    public final StringPath internalName;

    /**
     * Uses the same range query type as integerValueRange but a separate property, so the two
     * never share an instance.
     */
    protected QIntegerRange lengthConstraint;

    /**
     * Null until linkedEntityRecordType() runs, even on the root instance.
     */
    protected org.alnovel.entities.users.QRecordType linkedEntityRecordType;

    //inherited
    public final EnumPath<LinkedEntityType> linkedEntityType;

    /**
     * Null until loadValuesScript() runs; the constructor does not build script references.
     */
    protected QCustomScript loadValuesScript;

    //inherited
    public final StringPath loadValuesScriptParameters;

    //inherited
    public final ext.java.lang.QInteger maxFiles;

    //inherited
    public final ext.java.lang.QInteger maxWordSize;

    //inherited
    public final StringPath name;

    //inherited
    public final ext.java.lang.QInteger order;

    //inherited
    public final StringPath otherMimeTypes;

    //inherited
    public final StringPath pattern;

    /**
     * Elements reached through any() or get() are typed as the wizard category query type and
     * built with DIRECT2, so each element starts with two levels of references.
     */
    public final ListPath<CustomWizardFieldPossibleValueCategory, QCustomWizardFieldPossibleValueCategory> possibleValueCategories = this.<CustomWizardFieldPossibleValueCategory, QCustomWizardFieldPossibleValueCategory>createList("possibleValueCategories", CustomWizardFieldPossibleValueCategory.class, QCustomWizardFieldPossibleValueCategory.class, PathInits.DIRECT2);

    /**
     * Elements are built with DIRECT2, so each value path reached here already carries its
     * category and field references.
     */
    public final ListPath<CustomWizardFieldPossibleValue, QCustomWizardFieldPossibleValue> possibleValues = this.<CustomWizardFieldPossibleValue, QCustomWizardFieldPossibleValue>createList("possibleValues", CustomWizardFieldPossibleValue.class, QCustomWizardFieldPossibleValue.class, PathInits.DIRECT2);

    //inherited
    public final BooleanPath required;

    //inherited
    public final EnumPath<CustomFieldSize> size;

    //inherited
    public final StringPath storageDirectory;

    //inherited
    public final EnumPath<CustomFieldType> type;

    //inherited
    public final BooleanPath unique;

    /**
     * Kept on a property separate from loadValuesScript, so the two script references never share
     * an instance.
     */
    protected QCustomScript validationScript;

    //inherited
    public final StringPath validationScriptParameters;

    //inherited
    public final EnumPath<ValueMatch> valueMatch;

    //inherited
    public final ext.java.lang.QInteger version;

    /**
     * The only reference the constructor can fill eagerly: under INITS it gets the sub-inits for
     * wizard, and otherwise wizard() creates it.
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
     * Order matters: super runs first, then _super is assigned, then the copies, since a copy
     * taken before _super exists would throw a NullPointerException. Passing the same type and
     * metadata makes _super describe this very path, so id here is the same object as _super.id.
     */
    public QCustomWizardField(Class<? extends CustomWizardField> type, PathMetadata metadata, PathInits inits) {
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
        this.order = _super.order;
        this.otherMimeTypes = _super.otherMimeTypes;
        this.pattern = _super.pattern;
        this.required = _super.required;
        this.size = _super.size;
        this.storageDirectory = _super.storageDirectory;
        this.type = _super.type;
        this.unique = _super.unique;
        this.validationScriptParameters = _super.validationScriptParameters;
        this.valueMatch = _super.valueMatch;
        this.version = _super.version;
        this.wizard = inits.isInitialized("wizard") ? new QCustomWizard(forProperty("wizard"), inits.get("wizard")) : null;
    }

    /**
     * Builds the embedded range path on first call from non-root metadata, so getFor gives it
     * default inits, and caches it for later calls.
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

    public QCustomScript validationScript() {
        if (validationScript == null) {
            validationScript = new QCustomScript(forProperty("validationScript"));
        }
        return validationScript;
    }

    /**
     * Returns the wizard built by the constructor when there is one; otherwise it creates and
     * caches one with default inits.
     */
    public QCustomWizard wizard() {
        if (wizard == null) {
            wizard = new QCustomWizard(forProperty("wizard"));
        }
        return wizard;
    }

}
