/*
 * Describes SystemRecord for type-safe Querydsl queries: each field is a path expression under one
 * root variable, and the static systemRecord instance is the default root. Every constructor ends
 * in the three-argument one. That constructor builds a QRecord over the same metadata and reuses
 * its creationDate, customValues, id, lastModifiedDate and version paths. The createdBy,
 * modifiedBy and type associations are not built up front: each accessor method creates its path
 * on the first call and caches it.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;

import ext.java.util.QDate;

import org.alnovel.model.users.recordtypes.RecordTypeNature;

/**
 * QSystemRecord is a Querydsl query type for SystemRecord
 */
@SuppressWarnings("serial")
public class QSystemRecord extends EntityPathBase<SystemRecord> {

    private static final long serialVersionUID = -1528548782;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root alias; for example, QSystemRecord.systemRecord.createdBy() yields the path
     * systemRecord.createdBy.
     */
    public static final QSystemRecord systemRecord = new QSystemRecord("systemRecord");

    public final QRecord _super;

    /**
     * Stays null until createdBy() is called, so read it only through that method.
     */
    protected QUser createdBy;

    public final QDate creationDate;

    public final SetPath<RecordCustomFieldValue, QRecordCustomFieldValue> customValues;

    public final NumberPath<Long> id;

    public final QDate lastModifiedDate;

    protected QUser modifiedBy;

    /**
     * Unlike the fields copied from _super, nature is created directly on this path.
     */
    public final EnumPath<RecordTypeNature> nature = createEnum("nature", RecordTypeNature.class);

    protected QRecordType type;

    public final ext.java.lang.QInteger version;

    public QSystemRecord(String variable) {
        this(SystemRecord.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QSystemRecord(Path<? extends SystemRecord> path) {
        // Keeps the runtime type of the given path, so a path to a subclass stays typed as that
        // subclass.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QSystemRecord(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QSystemRecord(PathMetadata metadata, PathInits inits) {
        this(SystemRecord.class, metadata, inits);
    }

    public QSystemRecord(Class<? extends SystemRecord> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // _super shares this metadata, so the fields assigned below are the very objects held by
        // _super, such as id and _super.id.
        this._super = new QRecord(type, metadata, inits);
        this.creationDate = _super.creationDate;
        this.customValues = _super.customValues;
        this.id = _super.id;
        this.lastModifiedDate = _super.lastModifiedDate;
        this.version = _super.version;
    }

    public QUser createdBy() {
        if (createdBy == null) {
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
        if (type == null) {
            type = new QRecordType(forProperty("type"));
        }
        return type;
    }

}
