/*
 * Querydsl entity path for the generic CustomField entity, with one typed path per configuration
 * property. These cover the control and type enums, a default for each value kind, validation
 * settings, file limits, and links to scripts and a record type. Paths shared with the orderable
 * configuration base come from a QConfigurationOrderableEntity built on this same path. Six nested
 * paths (two value ranges, the length constraint, the linked record type and two scripts) are
 * created in the constructor when the PathInits ask for them. Otherwise the matching accessor
 * creates one on its first call and caches it in its field.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.utils.QDecimalRange;
import org.alnovel.entities.utils.QIntegerRange;

/**
 * QCustomField is a Querydsl query type for CustomField
 */
public class QCustomField extends com.querydsl.core.types.dsl.EntityPathBase<CustomField<?, ? extends CustomFieldPossibleValueCategory<?, ?, ? extends CustomFieldPossibleValue<?, ?, ?>>, ? extends CustomFieldPossibleValue<?, ?, ?>>> {

    private static final long serialVersionUID = -582176938L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QCustomField customField = new QCustomField("customField");

    /**
     * Built from this, so its paths hang off the same metadata. It must stay above description,
     * id, internalName, name, order and version, because Java rejects reading it by simple name in
     * an earlier field initializer.
     */
    public final org.alnovel.entities.QConfigurationOrderableEntity _super = new org.alnovel.entities.QConfigurationOrderableEntity(this);

    public final StringPath allowedMimeTypes = createString("allowedMimeTypes");

    public final StringPath allSelectedLabel = createString("allSelectedLabel");

    public final EnumPath<org.alnovel.model.system.fields.CustomFieldControl> control = createEnum("control", org.alnovel.model.system.fields.CustomFieldControl.class);

    /**
     * Integer properties use the ext.java.lang.QInteger path type, built on forProperty under this
     * entity, rather than a NumberPath from createNumber.
     */
    public final ext.java.lang.QInteger decimalDigits = new ext.java.lang.QInteger(forProperty("decimalDigits"));

    /**
     * Left null by the constructor unless the inits ask for it; decimalValueRange() then fills it
     * on demand.
     */
    protected QDecimalRange decimalValueRange;

    public final com.querydsl.core.types.dsl.BooleanPath defaultBooleanValue = createBoolean("defaultBooleanValue");

    public final com.querydsl.core.types.dsl.BooleanPath defaultDateToday = createBoolean("defaultDateToday");

    public final ext.java.util.QDate defaultDateValue = new ext.java.util.QDate(forProperty("defaultDateValue"));

    public final ext.java.math.QBigDecimal defaultDecimalValue = new ext.java.math.QBigDecimal(forProperty("defaultDecimalValue"));

    public final ext.java.lang.QInteger defaultIntegerValue = new ext.java.lang.QInteger(forProperty("defaultIntegerValue"));

    public final StringPath defaultRichTextValue = createString("defaultRichTextValue");

    public final StringPath defaultStringValue = createString("defaultStringValue");

    public final StringPath defaultTextValue = createString("defaultTextValue");

    /**
     * Same path instance as _super.description, not a second path with the same name.
     */
    public final StringPath description = _super.description;

    public final com.querydsl.core.types.dsl.BooleanPath expandedCategories = createBoolean("expandedCategories");

    public final NumberPath<Long> id = _super.id;

    public final com.querydsl.core.types.dsl.BooleanPath ignoreSanitizer = createBoolean("ignoreSanitizer");

    public final StringPath informationText = createString("informationText");

    protected QIntegerRange integerValueRange;

    public final StringPath internalName = _super.internalName;

    /**
     * A second QIntegerRange path, told apart from integerValueRange only by its property name
     * lengthConstraint.
     */
    protected QIntegerRange lengthConstraint;

    protected org.alnovel.entities.users.QRecordType linkedEntityRecordType;

    public final EnumPath<org.alnovel.model.system.fields.LinkedEntityType> linkedEntityType = createEnum("linkedEntityType", org.alnovel.model.system.fields.LinkedEntityType.class);

    protected QCustomScript loadValuesScript;

    /**
     * A plain string path, kept apart from the loadValuesScript relation path.
     */
    public final StringPath loadValuesScriptParameters = createString("loadValuesScriptParameters");

    public final ext.java.lang.QInteger maxFiles = new ext.java.lang.QInteger(forProperty("maxFiles"));

    public final ext.java.lang.QInteger maxWordSize = new ext.java.lang.QInteger(forProperty("maxWordSize"));

    public final StringPath name = _super.name;

    /**
     * Wraps the base entity's order path in a QInteger of its own; version below does the same
     * with _super.version.
     */
    public final ext.java.lang.QInteger order = new ext.java.lang.QInteger(_super.order);

    public final StringPath otherMimeTypes = createString("otherMimeTypes");

    public final StringPath pattern = createString("pattern");

    public final com.querydsl.core.types.dsl.BooleanPath required = createBoolean("required");

    public final com.querydsl.core.types.dsl.BooleanPath showQrCodeScan = createBoolean("showQrCodeScan");

    public final EnumPath<org.alnovel.model.system.fields.CustomFieldSize> size = createEnum("size", org.alnovel.model.system.fields.CustomFieldSize.class);

    public final StringPath storageDirectory = createString("storageDirectory");

    public final EnumPath<org.alnovel.model.system.fields.CustomFieldType> type = createEnum("type", org.alnovel.model.system.fields.CustomFieldType.class);

    public final com.querydsl.core.types.dsl.BooleanPath unique = createBoolean("unique");

    protected QCustomScript validationScript;

    public final StringPath validationScriptParameters = createString("validationScriptParameters");

    public final EnumPath<org.alnovel.model.system.fields.ValueMatch> valueMatch = createEnum("valueMatch", org.alnovel.model.system.fields.ValueMatch.class);

    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QCustomField(String variable) {
        // CustomField.class is raw and cannot match the wildcard-typed parameter, so it is passed
        // as a raw Class. The same cast appears in every constructor.
        this((Class) CustomField.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QCustomField(Path<? extends CustomField> path) {
        this((Class) path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QCustomField(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCustomField(PathMetadata metadata, PathInits inits) {
        this((Class) CustomField.class, metadata, inits);
    }

    public QCustomField(Class<? extends CustomField<?, ? extends CustomFieldPossibleValueCategory<?, ?, ? extends CustomFieldPossibleValue<?, ?, ?>>, ? extends CustomFieldPossibleValue<?, ?, ?>>> type, PathMetadata metadata, PathInits inits) {
        super((Class) type, metadata, inits);
        // The two ranges and the length constraint are built without passing inits on. The record
        // type and the two scripts below get inits.get for their own property, so their deeper
        // levels follow the same plan.
        this.decimalValueRange = inits.isInitialized("decimalValueRange") ? new QDecimalRange(forProperty("decimalValueRange")) : null;
        this.integerValueRange = inits.isInitialized("integerValueRange") ? new QIntegerRange(forProperty("integerValueRange")) : null;
        this.lengthConstraint = inits.isInitialized("lengthConstraint") ? new QIntegerRange(forProperty("lengthConstraint")) : null;
        // Example: for the static customField root, INITS is DIRECT2 and isInitialized is true for
        // each property, so all six fields are set here and the accessors return them unchanged.
        this.linkedEntityRecordType = inits.isInitialized("linkedEntityRecordType") ? new org.alnovel.entities.users.QRecordType(forProperty("linkedEntityRecordType"), inits.get("linkedEntityRecordType")) : null;
        this.loadValuesScript = inits.isInitialized("loadValuesScript") ? new QCustomScript(forProperty("loadValuesScript"), inits.get("loadValuesScript")) : null;
        this.validationScript = inits.isInitialized("validationScript") ? new QCustomScript(forProperty("validationScript"), inits.get("validationScript")) : null;
    }

    public QDecimalRange decimalValueRange() {
        // Reached only when the constructor left the field null. The new path is stored, so later
        // calls return the same instance.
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
     * Built without this object's inits, unlike the constructor branch above.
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
     * Same lazy pattern as loadValuesScript(), on the validationScript property.
     */
    public QCustomScript validationScript() {
        if (validationScript == null) {
            validationScript = new QCustomScript(forProperty("validationScript"));
        }
        return validationScript;
    }

}
