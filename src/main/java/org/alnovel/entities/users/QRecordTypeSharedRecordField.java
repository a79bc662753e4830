/*
 * Describes RecordTypeSharedRecordField as a typed query path that links a record type, a custom
 * field and a section, and has its own order number. The id comes from the networked-entity
 * supertype through _super. The three association paths follow one pattern: the full constructor
 * creates each path only if the inits mark it, and each accessor method creates a missing path on
 * first call. A bounded init depth keeps the mutual references between QRecordType and this type
 * from being built without end.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

/**
 * QRecordTypeSharedRecordField is a Querydsl query type for RecordTypeSharedRecordField
 */
public class QRecordTypeSharedRecordField extends EntityPathBase<RecordTypeSharedRecordField> {

    private static final long serialVersionUID = -718521241L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default instance with the variable name "recordTypeSharedRecordField"; make another instance
     * when one query needs two aliases.
     */
    public static final QRecordTypeSharedRecordField recordTypeSharedRecordField = new QRecordTypeSharedRecordField("recordTypeSharedRecordField");

    /**
     * Built over this path, so the inherited id refers to this same variable.
     */
    public final org.alnovel.entities.QNetworkedEntity _super = new org.alnovel.entities.QNetworkedEntity(this);

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final ext.java.lang.QInteger order = new ext.java.lang.QInteger(forProperty("order"));

    /**
     * These three association fields may be null after construction; read them through their
     * accessor methods, not directly.
     */
    protected QRecordCustomField recordField;

    protected QRecordType recordType;

    protected QRecordSection section;

    public QRecordTypeSharedRecordField(String variable) {
        this(RecordTypeSharedRecordField.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QRecordTypeSharedRecordField(Path<? extends RecordTypeSharedRecordField> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QRecordTypeSharedRecordField(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QRecordTypeSharedRecordField(PathMetadata metadata, PathInits inits) {
        this(RecordTypeSharedRecordField.class, metadata, inits);
    }

    /**
     * Every constructor delegates here. The superclass runs first so that forProperty can derive
     * child paths from this path's metadata.
     */
    public QRecordTypeSharedRecordField(Class<? extends RecordTypeSharedRecordField> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.recordField = inits.isInitialized("recordField") ? new QRecordCustomField(forProperty("recordField"), inits.get("recordField")) : null;
        // A nested QRecordType receives only its sub-inits, so eager creation stops at the depth
        // that INITS allows.
        this.recordType = inits.isInitialized("recordType") ? new QRecordType(forProperty("recordType"), inits.get("recordType")) : null;
        this.section = inits.isInitialized("section") ? new QRecordSection(forProperty("section"), inits.get("section")) : null;
    }

    /**
     * Lazily creates the recordField path when the constructor skipped it, then keeps and reuses
     * it.
     */
    public QRecordCustomField recordField() {
        if (recordField == null) {
            recordField = new QRecordCustomField(forProperty("recordField"));
        }
        return recordField;
    }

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

}
