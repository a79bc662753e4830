/*
 * Exposes typed Querydsl paths over RecordSection, which groups record custom fields and shared
 * fields under a record type. Inherited scalar paths come from a QConfigurationOrderableEntity
 * wrapped around this object. informationText and the fields and sharedFields list paths are
 * created here. The recordType association is built in the constructor when the PathInits cover
 * it, or otherwise on the first call of recordType().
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
 * QRecordSection is a Querydsl query type for RecordSection
 */
public class QRecordSection extends EntityPathBase<RecordSection> {

    private static final long serialVersionUID = 1895511202L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QRecordSection recordSection = new QRecordSection("recordSection");

    /**
     * Wraps this object in a field initializer, so the inherited paths below share this root
     * variable and must be declared after it.
     */
    public final org.alnovel.entities.QConfigurationOrderableEntity _super = new org.alnovel.entities.QConfigurationOrderableEntity(this);

    //inherited
    public final StringPath description = _super.description;

    /**
     * Elements are QRecordCustomField paths with DIRECT2, so within any() each field's network,
     * recordType and section paths are already built.
     */
    public final ListPath<RecordCustomField, QRecordCustomField> fields = this.<RecordCustomField, QRecordCustomField>createList("fields", RecordCustomField.class, QRecordCustomField.class, PathInits.DIRECT2);

    //inherited
    public final NumberPath<Long> id = _super.id;

    /**
     * Declared on this type rather than copied from _super, because the orderable parent has no
     * such property.
     */
    public final StringPath informationText = createString("informationText");

    //inherited
    public final StringPath internalName = _super.internalName;

    //inherited
    public final StringPath name = _super.name;

    //inherited
    public final ext.java.lang.QInteger order = new ext.java.lang.QInteger(_super.order);

    protected QRecordType recordType;

    public final ListPath<RecordTypeSharedRecordField, QRecordTypeSharedRecordField> sharedFields = this.<RecordTypeSharedRecordField, QRecordTypeSharedRecordField>createList("sharedFields", RecordTypeSharedRecordField.class, QRecordTypeSharedRecordField.class, PathInits.DIRECT2);

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QRecordSection(String variable) {
        this(RecordSection.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QRecordSection(Path<? extends RecordSection> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QRecordSection(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QRecordSection(PathMetadata metadata, PathInits inits) {
        this(RecordSection.class, metadata, inits);
    }

    /**
     * Only recordType needs a conditional here; every other path is assigned by field initializers
     * before this body runs.
     */
    public QRecordSection(Class<? extends RecordSection> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.recordType = inits.isInitialized("recordType") ? new QRecordType(forProperty("recordType"), inits.get("recordType")) : null;
    }

    /**
     * Returns the eagerly built path when inits covered "recordType"; otherwise it builds one on
     * first call and caches it for later calls.
     */
    public QRecordType recordType() {
        if (recordType == null) {
            recordType = new QRecordType(forProperty("recordType"));
        }
        return recordType;
    }

}
