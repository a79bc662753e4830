/*
 * Builds Querydsl paths for Record. id and version come from a QBaseEntity attached to this path.
 * The two timestamps and the customValues set are created directly. The createdBy, modifiedBy and
 * type associations are created eagerly when the supplied inits mark them, otherwise lazily by
 * their accessors. Both createdBy and modifiedBy are QUser paths, told apart only by their
 * property names.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;

import ext.java.util.QDate;

import org.alnovel.entities.QBaseEntity;

/**
 * QRecord is a Querydsl query type for Record
 */
public class QRecord extends EntityPathBase<Record> {

    private static final long serialVersionUID = 989860035L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QRecord record = new QRecord("record");

    /**
     * Declared before id and version because their initializers read it; Java runs field
     * initializers in textual order.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    protected QUser createdBy;

    /**
     * Wraps the child path creationDate in a QDate so date comparisons can be applied to it.
     */
    public final QDate creationDate = new QDate(forProperty("creationDate"));

    /**
     * The element query type QRecordCustomFieldValue with DIRECT2 inits is used for paths yielded
     * by any() on this set, such as record.customValues.any().<property>.
     */
    public final SetPath<RecordCustomFieldValue, QRecordCustomFieldValue> customValues = this.<RecordCustomFieldValue, QRecordCustomFieldValue>createSet("customValues", RecordCustomFieldValue.class, QRecordCustomFieldValue.class, PathInits.DIRECT2);

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final QDate lastModifiedDate = new QDate(forProperty("lastModifiedDate"));

    protected QUser modifiedBy;

    protected QRecordType type;

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QRecord(String variable) {
        this(Record.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QRecord(Path<? extends Record> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QRecord(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QRecord(PathMetadata metadata, PathInits inits) {
        this(Record.class, metadata, inits);
    }

    public QRecord(Class<? extends Record> type, PathMetadata metadata, PathInits inits) {
        // The parameter named type is the entity class and goes to super; the field of the same
        // name is the record type path, so the body must write this.type.
        super(type, metadata, inits);
        this.createdBy = inits.isInitialized("createdBy") ? new QUser(forProperty("createdBy"), inits.get("createdBy")) : null;
        this.modifiedBy = inits.isInitialized("modifiedBy") ? new QUser(forProperty("modifiedBy"), inits.get("modifiedBy")) : null;
        // Built now with nested inits when inits marks type, otherwise left null for type() to
        // create.
        this.type = inits.isInitialized("type") ? new QRecordType(forProperty("type"), inits.get("type")) : null;
    }

    public QUser createdBy() {
        if (createdBy == null) {
            // Reached only when the constructor skipped createdBy; built with default inits and
            // cached.
            createdBy = new QUser(forProperty("createdBy"));
        }
        return createdBy;
    }

    public QUser modifiedBy() {
        if (modifiedBy == null) {
            modifiedBy = new QUser(forProperty("modifiedBy"));
        }
        return modifiedBy;
    }

    public QRecordType type() {
        // Lazy fallback for the record type association; later calls return the same QRecordType.
        if (type == null) {
            type = new QRecordType(forProperty("type"));
        }
        return type;
    }

}
