/*
 * Describes the contact-info field entity as a Querydsl path tree, so queries can name its
 * properties, its collections and its linked entities in typed expressions. Every constructor ends
 * in the three-argument one, which builds a QCustomField over the same type, metadata and inits,
 * then copies that object's scalar paths into this one's fields, so both point at identical
 * properties. Collection paths and showInMap are built in field initializers on this object's own
 * metadata. network is built in the constructor when the inits ask for it; the other single
 * references are created only by their accessors on first call, then cached in the protected
 * fields.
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

import org.alnovel.model.system.fields.CustomFieldControl;
import org.alnovel.model.system.fields.CustomFieldSize;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.system.fields.LinkedEntityType;
import org.alnovel.model.system.fields.ValueMatch;

/**
 * QContactInfoField is a Querydsl query type for ContactInfoField
 */
public class QContactInfoField extends EntityPathBase<ContactInfoField> {

    /**
     * Fixes the serialized form version of this path object; Querydsl expressions are
     * Serializable.
     */
    private static final long serialVersionUID = 831121054L;

    /**
     * Two levels of references are built eagerly for a root variable, and deeper ones stay null
     * until their accessor is called; with these inits a root builds network in the constructor
     * and passes the one remaining level on to it.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path named contactInfoField; a query that needs this entity twice, such as a
     * self-join, must create a second instance with a different variable name, since equal names
     * give equal paths and one alias.
     */
    public static final QContactInfoField contactInfoField = new QContactInfoField("contactInfoField");

    /**
     * Path for the parent entity type over this object's own metadata; the constructor copies its
     * property paths into the fields below, so a property reached through either object is the
     * same path.
     */
    public final org.alnovel.entities.system.QCustomField _super;
    public final StringPath allowedMimeTypes;
    public final StringPath allSelectedLabel;
    public final EnumPath<CustomFieldControl> control;
    public final ext.java.lang.QInteger decimalDigits;
    //inherited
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
    //inherited
    public final NumberPath<Long> id;
    public final BooleanPath ignoreSanitizer;
    public final StringPath informationText;
    //inherited
    protected org.alnovel.entities.utils.QIntegerRange integerValueRange;
    public final StringPath internalName;
    /**
     * Like the other protected references except network, this is never set by the constructor;
     * read it through its accessor below, because the field itself stays null until that accessor
     * has run once.
     */
    protected org.alnovel.entities.utils.QIntegerRange lengthConstraint;
    protected QRecordType linkedEntityRecordType;
    public final EnumPath<LinkedEntityType> linkedEntityType;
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
     * Collection paths are made in field initializers, which run after super(...) has stored this
     * object's metadata and before the constructor body; each element path gets DIRECT2 inits of
     * its own.
     */
    public final ListPath<ContactInfoFieldPossibleValueCategory, QContactInfoFieldPossibleValueCategory> possibleValueCategories = this.<ContactInfoFieldPossibleValueCategory, QContactInfoFieldPossibleValueCategory>createList("possibleValueCategories", ContactInfoFieldPossibleValueCategory.class, QContactInfoFieldPossibleValueCategory.class, PathInits.DIRECT2);

    public final ListPath<ContactInfoFieldPossibleValue, QContactInfoFieldPossibleValue> possibleValues = this.<ContactInfoFieldPossibleValue, QContactInfoFieldPossibleValue>createList("possibleValues", ContactInfoFieldPossibleValue.class, QContactInfoFieldPossibleValue.class, PathInits.DIRECT2);

    public final SetPath<MemberProduct, QMemberProduct> products = this.<MemberProduct, QMemberProduct>createSet("products", MemberProduct.class, QMemberProduct.class, PathInits.DIRECT2);

    //inherited
    public final BooleanPath required;

    /**
     * Made from this object's own metadata with createBoolean rather than taken from _super,
     * unlike the neighbouring copied paths.
     */
    public final BooleanPath showInMap = createBoolean("showInMap");

    public final BooleanPath showQrCodeScan;

    public final EnumPath<CustomFieldSize> size;

    public final StringPath storageDirectory;

    //inherited
    public final EnumPath<CustomFieldType> type;

    public final BooleanPath unique;

    protected org.alnovel.entities.system.QCustomScript validationScript;

    public final StringPath validationScriptParameters;

    public final EnumPath<ValueMatch> valueMatch;

    public final SetPath<ContactInfoFieldValue, QContactInfoFieldValue> values = this.<ContactInfoFieldValue, QContactInfoFieldValue>createSet("values", ContactInfoFieldValue.class, QContactInfoFieldValue.class, PathInits.DIRECT2);

    //inherited
    public final ext.java.lang.QInteger version;

    /**
     * Makes a new root path whose variable name becomes the query alias; INITS gives it two
     * eagerly built levels.
     */
    public QContactInfoField(String variable) {
        this(ContactInfoField.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Wraps an existing path of this type, keeping its runtime type and metadata; PathInits.getFor
     * derives the inits from that metadata and INITS, so a root path keeps both eager levels.
     */
    public QContactInfoField(Path<? extends ContactInfoField> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QContactInfoField(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QContactInfoField(PathMetadata metadata, PathInits inits) {
        this(ContactInfoField.class, metadata, inits);
    }

    /**
     * super(...) must run first, since forProperty, used for network, builds child metadata from
     * the metadata it stores.
     */
    public QContactInfoField(Class<? extends ContactInfoField> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // _super must be assigned before the copies below, which read its paths. Because it shares
        // this type, metadata and inits, an expression built from contactInfoField.name equals one
        // built from contactInfoField._super.name.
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
        // Built only when the inits name network, handing down the sub-inits one level; otherwise
        // it stays null and network() creates it later. With INITS on a root variable it is built
        // here.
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
     * Creates the embedded range path on first call and keeps it, so later calls return the same
     * object; each accessor below follows this pattern.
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
     * Returns the instance the constructor built from the inits, with whatever deeper paths it
     * has, when there is one; otherwise builds and caches a new one whose inits are derived from
     * its metadata.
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
