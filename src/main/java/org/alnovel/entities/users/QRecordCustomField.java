/*
 * Exposes typed Querydsl paths over RecordCustomField's properties, so queries can filter, sort
 * and join on them through fields instead of property-name strings. Most scalar paths are taken
 * from a QCustomField built on the same metadata, so a predicate on either object names the same
 * property; colspan, showInList and showInSearch are created on this object directly. Associations
 * follow two patterns: network, recordType and section are built in the constructor when the
 * PathInits cover them, and every protected association or embedded path is otherwise built on the
 * first call of its accessor and then cached. Collection paths are created as field initializers
 * and are never null.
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

/**
 * QRecordCustomField is a Querydsl query type for RecordCustomField
 */
public class QRecordCustomField extends EntityPathBase<RecordCustomField> {

    /**
     * Fixed serialization id, since Querydsl path objects are Serializable.
     */
    private static final long serialVersionUID = -742902970L;

    /**
     * DIRECT2 initializes direct association paths and their own direct associations, two levels
     * deep. The constructors apply it through PathInits.getFor, which uses it only when the path
     * is a root variable.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root instance with the variable name "recordCustomField". A query that needs the
     * entity twice, such as a self-join, must construct a second instance with another variable
     * name, or the two aliases collide.
     */
    public static final QRecordCustomField recordCustomField = new QRecordCustomField("recordCustomField");

    /**
     * Path view of the parent type on identical type, metadata and inits. The constructor copies
     * most scalar paths from it, so for example recordCustomField.name and
     * recordCustomField._super.name are the same object.
     */
    public final org.alnovel.entities.system.QCustomField _super;

    public final StringPath allowedMimeTypes;

    public final StringPath allSelectedLabel;

    /**
     * Created here with forProperty rather than copied from _super. Field initializers run right
     * after super(...) returns, so this path exists before the constructor body starts.
     */
    public final ext.java.lang.QInteger colspan = new ext.java.lang.QInteger(forProperty("colspan"));

    public final EnumPath<org.alnovel.model.system.fields.CustomFieldControl> control;

    public final ext.java.lang.QInteger decimalDigits;

    /**
     * This field and the other protected paths without a constructor assignment stay null until
     * their accessor is called. Read them through the accessor, not the field.
     */
    protected org.alnovel.entities.utils.QDecimalRange decimalValueRange;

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

    protected org.alnovel.entities.utils.QIntegerRange integerValueRange;

    public final StringPath internalName;

    protected org.alnovel.entities.utils.QIntegerRange lengthConstraint;

    /**
     * Reachable only through linkedEntityRecordType(). The constructor never sets it, even under
     * DIRECT2.
     */
    protected QRecordType linkedEntityRecordType;

    public final EnumPath<org.alnovel.model.system.fields.LinkedEntityType> linkedEntityType;

    protected org.alnovel.entities.system.QCustomScript loadValuesScript;

    public final StringPath loadValuesScriptParameters;

    public final ext.java.lang.QInteger maxFiles;

    public final ext.java.lang.QInteger maxWordSize;

    public final StringPath name;

    protected org.alnovel.entities.system.QNetwork network;

    public final ext.java.lang.QInteger order;

    public final StringPath otherMimeTypes;

    public final StringPath pattern;

    /**
     * Collection paths pass DIRECT2 to their element query types, so element paths get their own
     * associations initialized when used in an any() or join.
     */
    public final ListPath<RecordCustomFieldPossibleValueCategory, QRecordCustomFieldPossibleValueCategory> possibleValueCategories = this.<RecordCustomFieldPossibleValueCategory, QRecordCustomFieldPossibleValueCategory>createList("possibleValueCategories", RecordCustomFieldPossibleValueCategory.class, QRecordCustomFieldPossibleValueCategory.class, PathInits.DIRECT2);

    public final ListPath<RecordCustomFieldPossibleValue, QRecordCustomFieldPossibleValue> possibleValues = this.<RecordCustomFieldPossibleValue, QRecordCustomFieldPossibleValue>createList("possibleValues", RecordCustomFieldPossibleValue.class, QRecordCustomFieldPossibleValue.class, PathInits.DIRECT2);

    public final SetPath<ProductRecordField, QProductRecordField> products = this.<ProductRecordField, QProductRecordField>createSet("products", ProductRecordField.class, QProductRecordField.class, PathInits.DIRECT2);

    protected QRecordType recordType;

    public final ListPath<RecordTypeSharedRecordField, QRecordTypeSharedRecordField> recordTypesSharedFields = this.<RecordTypeSharedRecordField, QRecordTypeSharedRecordField>createList("recordTypesSharedFields", RecordTypeSharedRecordField.class, QRecordTypeSharedRecordField.class, PathInits.DIRECT2);

    public final BooleanPath required;

    protected QRecordSection section;

    public final BooleanPath showInList = createBoolean("showInList");

    public final BooleanPath showInSearch = createBoolean("showInSearch");

    public final BooleanPath showQrCodeScan;

    public final EnumPath<org.alnovel.model.system.fields.CustomFieldSize> size;

    public final StringPath storageDirectory;

    public final EnumPath<org.alnovel.model.system.fields.CustomFieldType> type;

    public final BooleanPath unique;

    protected org.alnovel.entities.system.QCustomScript validationScript;

    public final StringPath validationScriptParameters;

    public final EnumPath<org.alnovel.model.system.fields.ValueMatch> valueMatch;

    public final SetPath<RecordCustomFieldValue, QRecordCustomFieldValue> values = this.<RecordCustomFieldValue, QRecordCustomFieldValue>createSet("values", RecordCustomFieldValue.class, QRecordCustomFieldValue.class, PathInits.DIRECT2);

    public final ext.java.lang.QInteger version;

    /**
     * Root constructor. The metadata is a plain variable, so INITS applies in full. For example,
     * new QRecordCustomField("f2").recordType is non-null without calling recordType().
     */
    public QRecordCustomField(String variable) {
        this(RecordCustomField.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Copies type and metadata from an existing path. PathInits.getFor returns INITS only when
     * that metadata is a root; otherwise it returns the default, which initializes no
     * associations.
     */
    public QRecordCustomField(Path<? extends RecordCustomField> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QRecordCustomField(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    /**
     * Used by parent paths that pass down the slice of their own inits, as the possible-value and
     * category types do for their field path.
     */
    public QRecordCustomField(PathMetadata metadata, PathInits inits) {
        this(RecordCustomField.class, metadata, inits);
    }

    /**
     * Every other constructor delegates here. _super must be assigned before the copies below,
     * because each copy dereferences it and would throw NullPointerException otherwise.
     */
    public QRecordCustomField(Class<? extends RecordCustomField> type, PathMetadata metadata, PathInits inits) {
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
        // inits.get("network") passes on one level less of depth. Under DIRECT2 at the root, the
        // network path therefore gets only its direct associations.
        this.network = inits.isInitialized("network") ? new org.alnovel.entities.system.QNetwork(forProperty("network"), inits.get("network")) : null;
        this.order = _super.order;
        this.otherMimeTypes = _super.otherMimeTypes;
        this.pattern = _super.pattern;
        this.recordType = inits.isInitialized("recordType") ? new QRecordType(forProperty("recordType"), inits.get("recordType")) : null;
        this.required = _super.required;
        this.section = inits.isInitialized("section") ? new QRecordSection(forProperty("section"), inits.get("section")) : null;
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
     * Builds the embedded range path on first call and caches it, so repeated calls return the
     * same instance.
     */
    public org.alnovel.entities.utils.QDecimalRange decimalValueRange() {
        if (decimalValueRange == null) {
            decimalValueRange = new org.alnovel.entities.utils.QDecimalRange(forProperty("decimalValueRange"));
        }
        return decimalValueRange;
    }

    public org.alnovel.entities.utils.QIntegerRange integerValueRange() {
        if (integerValueRange == null) {
            integerValueRange = new org.alnovel.entities.utils.QIntegerRange(forProperty("integerValueRange"));
        }
        return integerValueRange;
    }

    public org.alnovel.entities.utils.QIntegerRange lengthConstraint() {
        if (lengthConstraint == null) {
            lengthConstraint = new org.alnovel.entities.utils.QIntegerRange(forProperty("lengthConstraint"));
        }
        return lengthConstraint;
    }

    /**
     * Built with the single-argument constructor on a non-root property, so getFor yields the
     * default and none of its associations are eager.
     */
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
     * Returns the path built in the constructor when inits covered "network". Otherwise it builds
     * one without nested inits, so its own associations are again created only through their
     * accessors.
     */
    public org.alnovel.entities.system.QNetwork network() {
        if (network == null) {
            network = new org.alnovel.entities.system.QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * The same eager-or-lazy rule as network(). A path from new QRecordCustomField(somePath)
     * reaches recordType only through this accessor.
     */
    public QRecordType recordType() {
        if (recordType == null) {
            recordType = new QRecordType(forProperty("recordType"));
        }
        return recordType;
    }

    public QRecordSection section() {
        if (section == null) {
            section = new QRecordSection(forProperty("section"));
        }
        return section;
    }

    public org.alnovel.entities.system.QCustomScript validationScript() {
        if (validationScript == null) {
            validationScript = new org.alnovel.entities.system.QCustomScript(forProperty("validationScript"));
        }
        return validationScript;
    }

}
