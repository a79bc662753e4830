/*
 * Describes RecordType as a typed query path for building Querydsl predicates and orderings over
 * its properties, such as recordType.name.eq(...) or recordType.fields.any(). Properties that come
 * from the supertype are taken from _super, so they resolve against the same query variable.
 * Simple properties are created when the object is built. The network and sortField association
 * paths are created in the constructor when the PathInits allow it, and otherwise on the first
 * call to their accessor methods.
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
import com.querydsl.core.types.dsl.StringPath;

/**
 * QRecordType is a Querydsl query type for RecordType
 */
public class QRecordType extends EntityPathBase<RecordType> {

    /**
     * Fixed serial version for this Serializable path type; changing it makes earlier serialized
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = -1487144291L;

    /**
     * The initialization depth used when a caller gives none: DIRECT2 lets the constructor build
     * association paths eagerly, but only up to a bounded depth.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared default instance whose query variable is named "recordType"; queries that join the
     * type to itself need a second instance with a different variable name.
     */
    public static final QRecordType recordType = new QRecordType("recordType");

    /**
     * Supertype view built over this path, so inherited properties such as id, name and version
     * refer to this same query variable instead of a separate one.
     */
    public final org.alnovel.entities.QConfigurationEntity _super = new org.alnovel.entities.QConfigurationEntity(this);

    //inherited
    public final StringPath description = _super.description;

    public final StringPath displayTemplate = createString("displayTemplate");

    public final ext.java.lang.QInteger fieldColumns = new ext.java.lang.QInteger(forProperty("fieldColumns"));

    /**
     * Element paths for fields, sections and sharedFields always use DIRECT2, whatever inits this
     * instance was built with.
     */
    public final ListPath<RecordCustomField, QRecordCustomField> fields = this.<RecordCustomField, QRecordCustomField>createList("fields", RecordCustomField.class, QRecordCustomField.class, PathInits.DIRECT2);

    public final BooleanPath hideDateOnList = createBoolean("hideDateOnList");

    public final StringPath icon = createString("icon");

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final StringPath informationText = createString("informationText");

    //inherited
    public final StringPath internalName = _super.internalName;

    //inherited
    public final StringPath name = _super.name;

    public final EnumPath<org.alnovel.model.users.recordtypes.RecordTypeNature> nature = createEnum("nature", org.alnovel.model.users.recordtypes.RecordTypeNature.class);

    /**
     * Null unless the constructor's inits mark "network" as initialized; use network(), which
     * creates the path on demand.
     */
    protected org.alnovel.entities.system.QNetwork network;

    public final BooleanPath nowrapLabels = createBoolean("nowrapLabels");

    public final StringPath pluralName = createString("pluralName");

    public final BooleanPath requireConfirmationForManage = createBoolean("requireConfirmationForManage");

    public final EnumPath<org.alnovel.model.users.recordtypes.RecordTypeResultsLayout> resultsLayout = createEnum("resultsLayout", org.alnovel.model.users.recordtypes.RecordTypeResultsLayout.class);

    public final ListPath<RecordSection, QRecordSection> sections = this.<RecordSection, QRecordSection>createList("sections", RecordSection.class, QRecordSection.class, PathInits.DIRECT2);

    public final ListPath<RecordTypeSharedRecordField, QRecordTypeSharedRecordField> sharedFields = this.<RecordTypeSharedRecordField, QRecordTypeSharedRecordField>createList("sharedFields", RecordTypeSharedRecordField.class, QRecordTypeSharedRecordField.class, PathInits.DIRECT2);

    protected QRecordCustomField sortField;

    public final StringPath svgIcon = createString("svgIcon");

    public final BooleanPath useViewPage = createBoolean("useViewPage");

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    /**
     * Root path for a new query variable; for example, new QRecordType("rt") gives a second alias
     * for self-joins.
     */
    public QRecordType(String variable) {
        this(RecordType.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QRecordType(Path<? extends RecordType> path) {
        // Reuses the type and metadata of an existing path, and lets PathInits choose the depth
        // from where that path sits, with INITS as the root setting.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QRecordType(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QRecordType(PathMetadata metadata, PathInits inits) {
        this(RecordType.class, metadata, inits);
    }

    /**
     * Every other constructor ends here. The superclass must be set up first, because forProperty
     * builds child metadata from this path.
     */
    public QRecordType(Class<? extends RecordType> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Eager creation passes the nested inits down, so each level asks only for its own
        // children and the depth stays bounded.
        this.network = inits.isInitialized("network") ? new org.alnovel.entities.system.QNetwork(forProperty("network"), inits.get("network")) : null;
        this.sortField = inits.isInitialized("sortField") ? new QRecordCustomField(forProperty("sortField"), inits.get("sortField")) : null;
    }

    /**
     * Creates the path on first use and returns that same instance on every later call.
     */
    public org.alnovel.entities.system.QNetwork network() {
        if (network == null) {
            network = new org.alnovel.entities.system.QNetwork(forProperty("network"));
        }
        return network;
    }

    public QRecordCustomField sortField() {
        if (sortField == null) {
            sortField = new QRecordCustomField(forProperty("sortField"));
        }
        return sortField;
    }

}
