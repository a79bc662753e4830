/*
 * Describes the UserRecord entity as Querydsl paths. The constructor builds a QRecord on the same
 * type, metadata and inits and keeps it as _super. From it the constructor copies the creation and
 * modification dates, the custom values set, the id and the version. The createdBy, modifiedBy,
 * type and user associations are declared in this class and created lazily on first access. All
 * constructors end in the one that assigns these final fields.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;

/**
 * QUserRecord is a Querydsl query type for UserRecord
 */
@SuppressWarnings("all")
public class QUserRecord extends EntityPathBase<UserRecord> {

    private static final long serialVersionUID = 154228889L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root alias named userRecord.
     */
    public static final QUserRecord userRecord = new QUserRecord("userRecord");

    /**
     * Final and set in the constructor, because building it needs the constructor arguments.
     */
    public final QRecord _super;

    /**
     * A path of its own, separate from any createdBy path on _super, so queries through this class
     * use it.
     */
    protected QUser createdBy;

    //inherited
    public final ext.java.util.QDate creationDate;

    //inherited
    public final SetPath<RecordCustomFieldValue, QRecordCustomFieldValue> customValues;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final ext.java.util.QDate lastModifiedDate;

    protected QUser modifiedBy;

    protected QRecordType type;

    protected QUser user;

    //inherited
    public final ext.java.lang.QInteger version;

    public QUserRecord(String variable) {
        this(UserRecord.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserRecord(Path<? extends UserRecord> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserRecord(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserRecord(PathMetadata metadata, PathInits inits) {
        this(UserRecord.class, metadata, inits);
    }

    public QUserRecord(Class<? extends UserRecord> type, PathMetadata metadata, PathInits inits) {
        // The EntityPathBase part is set up first; _super is then built on the same metadata so
        // its paths share this alias.
        super(type, metadata, inits);
        this._super = new QRecord(type, metadata, inits);
        // Each copy reads from _super, so these lines must stay after the assignment of _super.
        this.creationDate = _super.creationDate;
        this.customValues = _super.customValues;
        this.id = _super.id;
        this.lastModifiedDate = _super.lastModifiedDate;
        this.version = _super.version;
    }

    public QUser createdBy() {
        if (createdBy == null) {
            // The createdBy path is created on the first call and cached.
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
            // Lazy path to the record type, built once from the type property.
            type = new QRecordType(forProperty("type"));
        }
        return type;
    }

    public QUser user() {
        if (user == null) {
            // Lazy path for the user this record belongs to.
            user = new QUser(forProperty("user"));
        }
        return user;
    }

}
