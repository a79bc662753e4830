/*
 * Describes a stored value of a contact-info field as a Querydsl path tree: typed scalar slots
 * (boolean, date, decimal, integer, string, text, rich text, linked entity id), collection paths
 * for dynamic, file, image and enumerated values, and references to the field, one enumerated
 * value and the owner. Scalar paths come from a QCustomFieldValue built over this object, with
 * date, decimal, integer and version rewrapped as ext path types. The collections are created on
 * this object's own metadata. The constructor builds the three references when the inits list
 * them; otherwise their accessors create them on first call.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QContactInfoFieldValue is a Querydsl query type for ContactInfoFieldValue
 */
public class QContactInfoFieldValue extends EntityPathBase<ContactInfoFieldValue> {

    /**
     * Fixes the serialized form version of this Serializable path object.
     */
    private static final long serialVersionUID = -381866637L;

    /**
     * Two eager levels for a root: field, enumeratedValue and owner are built in the constructor,
     * and each of them builds its own direct references.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared default root path; make another instance with its own variable name when a query
     * needs this entity more than once.
     */
    public static final QContactInfoFieldValue contactInfoFieldValue = new QContactInfoFieldValue("contactInfoFieldValue");

    /**
     * Made in a field initializer with this as its parent, valid because super(...) has already
     * stored the metadata; the inherited fields below read from it and must stay declared after
     * it.
     */
    public final org.alnovel.entities.system.QCustomFieldValue _super = new org.alnovel.entities.system.QCustomFieldValue(this);

    //inherited
    public final BooleanPath booleanValue = _super.booleanValue;

    //inherited
    public final ext.java.util.QDate dateValue = new ext.java.util.QDate(_super.dateValue);

    //inherited
    public final ext.java.math.QBigDecimal decimalValue = new ext.java.math.QBigDecimal(_super.decimalValue);

    //inherited
    public final SetPath<org.alnovel.entities.system.DynamicFieldValue, org.alnovel.entities.system.QDynamicFieldValue> dynamicValues = this.<org.alnovel.entities.system.DynamicFieldValue, org.alnovel.entities.system.QDynamicFieldValue>createSet("dynamicValues", org.alnovel.entities.system.DynamicFieldValue.class, org.alnovel.entities.system.QDynamicFieldValue.class, PathInits.DIRECT2);

    /**
     * Single possible-value reference, distinct from the enumeratedValues set below; a condition
     * on one of these paths does not cover the other.
     */
    protected QContactInfoFieldPossibleValue enumeratedValue;

    /**
     * Set of possible values, queried through any() or a join rather than as a single reference.
     */
    public final SetPath<ContactInfoFieldPossibleValue, QContactInfoFieldPossibleValue> enumeratedValues = this.<ContactInfoFieldPossibleValue, QContactInfoFieldPossibleValue>createSet("enumeratedValues", ContactInfoFieldPossibleValue.class, QContactInfoFieldPossibleValue.class, PathInits.DIRECT2);

    /**
     * Null unless the inits name field; use field() to be sure of a path.
     */
    protected QContactInfoField field;

    //inherited
    public final ListPath<org.alnovel.entities.system.CustomFieldValueFile, org.alnovel.entities.system.QCustomFieldValueFile> fileValues = this.<org.alnovel.entities.system.CustomFieldValueFile, org.alnovel.entities.system.QCustomFieldValueFile>createList("fileValues", org.alnovel.entities.system.CustomFieldValueFile.class, org.alnovel.entities.system.QCustomFieldValueFile.class, PathInits.DIRECT2);

    //inherited
    public final NumberPath<Long> id = _super.id;

    //inherited
    public final ListPath<org.alnovel.entities.system.CustomFieldValueImage, org.alnovel.entities.system.QCustomFieldValueImage> imageValues = this.<org.alnovel.entities.system.CustomFieldValueImage, org.alnovel.entities.system.QCustomFieldValueImage>createList("imageValues", org.alnovel.entities.system.CustomFieldValueImage.class, org.alnovel.entities.system.QCustomFieldValueImage.class, PathInits.DIRECT2);

    //inherited
    public final ext.java.lang.QInteger integerValue = new ext.java.lang.QInteger(_super.integerValue);

    //inherited
    public final NumberPath<Long> linkedEntityId = _super.linkedEntityId;

    /**
     * Typed as QBaseContactInfo, so conditions through owner() use the base contact-info paths.
     */
    protected QBaseContactInfo owner;

    //inherited
    public final StringPath richTextValue = _super.richTextValue;

    //inherited
    public final StringPath stringValue = _super.stringValue;

    //inherited
    public final StringPath textValue = _super.textValue;

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    /**
     * New root path; the variable name becomes the alias used in the query.
     */
    public QContactInfoFieldValue(String variable) {
        this(ContactInfoFieldValue.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Keeps the given path's runtime type and metadata and derives inits from them, so a nested
     * path gets fewer eager levels than a root.
     */
    public QContactInfoFieldValue(Path<? extends ContactInfoFieldValue> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QContactInfoFieldValue(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QContactInfoFieldValue(PathMetadata metadata, PathInits inits) {
        this(ContactInfoFieldValue.class, metadata, inits);
    }

    /**
     * With root INITS all three references are built here, each with one level left, so
     * contactInfoFieldValue.field().network() needs no further creation step; deeper links are
     * made on demand.
     */
    public QContactInfoFieldValue(Class<? extends ContactInfoFieldValue> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // forProperty appends the property name to this path, giving for example
        // contactInfoFieldValue.enumeratedValue, and inits.get passes down only the inits below
        // that name.
        this.enumeratedValue = inits.isInitialized("enumeratedValue") ? new QContactInfoFieldPossibleValue(forProperty("enumeratedValue"), inits.get("enumeratedValue")) : null;
        this.field = inits.isInitialized("field") ? new QContactInfoField(forProperty("field"), inits.get("field")) : null;
        this.owner = inits.isInitialized("owner") ? new QBaseContactInfo(forProperty("owner"), inits.get("owner")) : null;
    }

    /**
     * Returns the constructor-built instance if present; otherwise builds one on first call and
     * caches it so later calls share it.
     */
    public QContactInfoFieldPossibleValue enumeratedValue() {
        if (enumeratedValue == null) {
            enumeratedValue = new QContactInfoFieldPossibleValue(forProperty("enumeratedValue"));
        }
        return enumeratedValue;
    }

    /**
     * Same lazy pattern: a field path built here has inits derived from its metadata, so it may
     * build fewer levels than one made by the constructor.
     */
    public QContactInfoField field() {
        if (field == null) {
            field = new QContactInfoField(forProperty("field"));
        }
        return field;
    }

    /**
     * Creates the owner path on first call when the inits did not build it, then returns the same
     * cached instance each time.
     */
    public QBaseContactInfo owner() {
        if (owner == null) {
            owner = new QBaseContactInfo(forProperty("owner"));
        }
        return owner;
    }

}
