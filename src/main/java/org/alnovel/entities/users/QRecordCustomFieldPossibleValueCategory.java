/*
 * Exposes typed Querydsl paths over RecordCustomFieldPossibleValueCategory, a grouping of possible
 * values that belongs to a custom field. Inherited scalar paths are copied in the constructor from
 * a QCustomFieldPossibleValueCategory built on the same type, metadata and inits. The field
 * association is built there when the PathInits cover it, or otherwise on the first call of
 * field(). The network association is created only by network(), and the possibleValues list path
 * always exists.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QRecordCustomFieldPossibleValueCategory is a Querydsl query type for RecordCustomFieldPossibleValueCategory
 */
public class QRecordCustomFieldPossibleValueCategory extends EntityPathBase<RecordCustomFieldPossibleValueCategory> {

    private static final long serialVersionUID = 652418040L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QRecordCustomFieldPossibleValueCategory recordCustomFieldPossibleValueCategory = new QRecordCustomFieldPossibleValueCategory("recordCustomFieldPossibleValueCategory");

    /**
     * Constructed in the constructor, not in a field initializer. For that reason the inherited
     * fields are blank finals and are assigned after it.
     */
    public final org.alnovel.entities.system.QCustomFieldPossibleValueCategory _super;

    //inherited
    public final StringPath description;

    protected QRecordCustomField field;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final StringPath internalName;

    //inherited
    public final StringPath name;

    /**
     * Never assigned in the constructor, so it remains null until network() is called, even at a
     * DIRECT2 root.
     */
    protected org.alnovel.entities.system.QNetwork network;

    //inherited
    public final ext.java.lang.QInteger order;

    /**
     * Elements are QRecordCustomFieldPossibleValue paths with DIRECT2. This lets a query reach
     * each value's category and field inside any() without calling their accessors.
     */
    public final ListPath<RecordCustomFieldPossibleValue, QRecordCustomFieldPossibleValue> possibleValues = this.<RecordCustomFieldPossibleValue, QRecordCustomFieldPossibleValue>createList("possibleValues", RecordCustomFieldPossibleValue.class, QRecordCustomFieldPossibleValue.class, PathInits.DIRECT2);

    //inherited
    public final ext.java.lang.QInteger version;

    public QRecordCustomFieldPossibleValueCategory(String variable) {
        this(RecordCustomFieldPossibleValueCategory.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QRecordCustomFieldPossibleValueCategory(Path<? extends RecordCustomFieldPossibleValueCategory> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QRecordCustomFieldPossibleValueCategory(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QRecordCustomFieldPossibleValueCategory(PathMetadata metadata, PathInits inits) {
        this(RecordCustomFieldPossibleValueCategory.class, metadata, inits);
    }

    /**
     * _super must be created before any inherited field is read from it. field is set between the
     * copies, and its place in that order does not matter because it does not use _super.
     */
    public QRecordCustomFieldPossibleValueCategory(Class<? extends RecordCustomFieldPossibleValueCategory> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new org.alnovel.entities.system.QCustomFieldPossibleValueCategory(type, metadata, inits);
        this.description = _super.description;
        this.field = inits.isInitialized("field") ? new QRecordCustomField(forProperty("field"), inits.get("field")) : null;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.order = _super.order;
        this.version = _super.version;
    }

    /**
     * Same lazy pattern as the other types. A path built here has no nested inits, so
     * field().recordType stays null until its own accessor is called.
     */
    public QRecordCustomField field() {
        if (field == null) {
            field = new QRecordCustomField(forProperty("field"));
        }
        return field;
    }

    /**
     * The only way to get this association's path: it is built on first call and reused
     * afterwards.
     */
    public org.alnovel.entities.system.QNetwork network() {
        if (network == null) {
            network = new org.alnovel.entities.system.QNetwork(forProperty("network"));
        }
        return network;
    }

}
