/*
 * Typed Querydsl paths for DocumentCustomField, which carries every property of a general custom
 * field plus the document it belongs to and its own lists of possible values and value categories.
 * This class does not copy from _super in field initializers. Its constructor creates the
 * QCustomField base path from the caller's type, metadata and inits, and only then copies each
 * inherited path from it. The remaining association paths are built lazily through accessor
 * methods. The constructor may set only document, and only when the inits ask for it.
 */
package org.alnovel.entities.contentmanagement;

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

import org.alnovel.entities.system.QCustomField;
import org.alnovel.entities.system.QCustomScript;
import org.alnovel.entities.utils.QDecimalRange;
import org.alnovel.entities.utils.QIntegerRange;

/**
 * QDocumentCustomField is a Querydsl query type for DocumentCustomField
 */
public class QDocumentCustomField extends EntityPathBase<DocumentCustomField> {

    private static final long serialVersionUID = 1122577456L;

    /**
     * DIRECT2 asks a root instance to set up two levels of nested paths, but in this class that
     * reaches only document, the one association the constructor checks.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QDocumentCustomField documentCustomField = new QDocumentCustomField("documentCustomField");

    /**
     * Final but not assigned here; the constructor sets it before any inherited field, because
     * every one of those fields is read from it.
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
     * Never set by the constructor, so it stays null until decimalValueRange() is first called;
     * the same holds for integerValueRange, lengthConstraint, linkedEntityRecordType,
     * loadValuesScript and validationScript.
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

    /**
     * Typed as QDynamicDocument, so navigation from a field lands on DynamicDocument paths rather
     * than the general QDocument ones.
     */
    protected QDynamicDocument document;

    // inherited
    public final BooleanPath expandedCategories;

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final BooleanPath ignoreSanitizer;

    // inherited
    public final StringPath informationText;

    protected QIntegerRange integerValueRange;

    // inherited
    public final StringPath internalName;

    protected QIntegerRange lengthConstraint;

    protected org.alnovel.entities.users.QRecordType linkedEntityRecordType;

    // inherited
    public final EnumPath<org.alnovel.model.system.fields.LinkedEntityType> linkedEntityType;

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
     * Holds the document-level value categories as document-specific paths; element paths use
     * DIRECT2 inits.
     */
    public final ListPath<DocumentCustomFieldPossibleValueCategory, QDocumentCustomFieldPossibleValueCategory> possibleValueCategories = this.<DocumentCustomFieldPossibleValueCategory, QDocumentCustomFieldPossibleValueCategory>createList("possibleValueCategories", DocumentCustomFieldPossibleValueCategory.class, QDocumentCustomFieldPossibleValueCategory.class, PathInits.DIRECT2);

    /**
     * Same pattern for the individual possible values, typed by the document-specific classes
     * rather than the general custom-field ones.
     */
    public final ListPath<DocumentCustomFieldPossibleValue, QDocumentCustomFieldPossibleValue> possibleValues = this.<DocumentCustomFieldPossibleValue, QDocumentCustomFieldPossibleValue>createList("possibleValues", DocumentCustomFieldPossibleValue.class, QDocumentCustomFieldPossibleValue.class, PathInits.DIRECT2);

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
     * Builds a root path under the given variable name with the class-wide DIRECT2 inits; the
     * static documentCustomField instance is made this way.
     */
    public QDocumentCustomField(String variable) {
        this(DocumentCustomField.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Reuses an existing path's type and metadata; getFor yields INITS only for a root, so a
     * nested field path gets shallower inits.
     */
    public QDocumentCustomField(Path<? extends DocumentCustomField> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QDocumentCustomField(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QDocumentCustomField(PathMetadata metadata, PathInits inits) {
        this(DocumentCustomField.class, metadata, inits);
    }

    public QDocumentCustomField(Class<? extends DocumentCustomField> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // The base path gets the same type, metadata and inits, so its paths address the same
        // query node as this one. It has to be created before the copies below, because reading
        // from an unset _super would throw a NullPointerException.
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
        // Built now only when the inits mark document as initialized, and it is given that entry's
        // nested inits; otherwise it stays null until document() runs. Its place among the copies
        // does not matter, because it reads no inherited path.
        this.document = inits.isInitialized("document") ? new QDynamicDocument(forProperty("document"), inits.get("document")) : null;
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
        this.version = _super.version;
    }

    /**
     * Lazy accessor: on the first call it creates the range path for the decimalValueRange
     * property, and later calls return the same object; the accessors below follow the same
     * pattern.
     */
    public QDecimalRange decimalValueRange() {
        if (decimalValueRange == null) {
            decimalValueRange = new QDecimalRange(forProperty("decimalValueRange"));
        }
        return decimalValueRange;
    }

    public QDynamicDocument document() {
        if (document == null) {
            document = new QDynamicDocument(forProperty("document"));
        }
        return document;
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
     * Fully qualified because QRecordType lives in the users package and is not imported.
     */
    public org.alnovel.entities.users.QRecordType linkedEntityRecordType() {
        if (linkedEntityRecordType == null) {
            linkedEntityRecordType = new org.alnovel.entities.users.QRecordType(forProperty("linkedEntityRecordType"));
        }
        return linkedEntityRecordType;
    }

    /**
     * loadValuesScript and validationScript below are two separate properties, each pointing to
     * its own QCustomScript path.
     */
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

}
