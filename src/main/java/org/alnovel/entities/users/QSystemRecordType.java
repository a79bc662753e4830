/*
 * Describes SystemRecordType for Querydsl queries. The static systemRecordType instance is the
 * usual root, and the other constructors delegate to the three-argument one. That constructor
 * wraps a QRecordType over the same metadata and copies most of its scalar and collection paths
 * into this object, so a query can name them without going through _super. Only adminMenu and
 * systemProducts are built on this path itself. The network and sortField associations are created
 * lazily by their accessors and then cached.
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

import org.alnovel.entities.system.QNetwork;
import org.alnovel.model.users.recordtypes.RecordTypeNature;
import org.alnovel.model.users.recordtypes.RecordTypeResultsLayout;
import org.alnovel.model.utils.AdminMainMenu;

/**
 * QSystemRecordType is a Querydsl query type for SystemRecordType
 */
@SuppressWarnings("serial")
public class QSystemRecordType extends EntityPathBase<SystemRecordType> {

    private static final long serialVersionUID = 1478933676;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root alias; systemRecordType.name refers to the name property of that variable.
     */
    public static final QSystemRecordType systemRecordType = new QSystemRecordType("systemRecordType");

    public final QRecordType _super;

    /**
     * Initialised at declaration, so it exists before the constructor body runs and does not
     * depend on _super.
     */
    public final EnumPath<AdminMainMenu> adminMenu = createEnum("adminMenu", AdminMainMenu.class);

    public final StringPath description;

    public final StringPath displayTemplate;

    public final ext.java.lang.QInteger fieldColumns;

    public final ListPath<RecordCustomField, QRecordCustomField> fields;

    public final BooleanPath hideDateOnList;

    public final StringPath icon;

    public final NumberPath<Long> id;

    public final StringPath informationText;

    public final StringPath internalName;

    public final StringPath name;

    public final EnumPath<RecordTypeNature> nature;

    /**
     * Null until network() is called; later calls return the same cached instance.
     */
    protected QNetwork network;

    public final BooleanPath nowrapLabels;

    public final StringPath pluralName;

    public final BooleanPath requireConfirmationForManage;

    public final EnumPath<RecordTypeResultsLayout> resultsLayout;

    public final ListPath<RecordSection, QRecordSection> sections;

    /**
     * Built on this path rather than taken from _super, with DIRECT2 so that its element paths get
     * initialised nested properties.
     */
    public final SetPath<ProductSystemRecordType, QProductSystemRecordType> systemProducts = this.<ProductSystemRecordType, QProductSystemRecordType>createSet("systemProducts", ProductSystemRecordType.class, QProductSystemRecordType.class, PathInits.DIRECT2);

    /**
     * Null until sortField() is called; reach it only through that method.
     */
    protected QRecordCustomField sortField;

    public final ListPath<RecordTypeSharedRecordField, QRecordTypeSharedRecordField> sharedFields;

    public final StringPath svgIcon;

    public final BooleanPath useViewPage;

    public final ext.java.lang.QInteger version;

    public QSystemRecordType(String variable) {
        this(SystemRecordType.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QSystemRecordType(Path<? extends SystemRecordType> path) {
        // Takes type and metadata from the given path and lets Querydsl pick the inits for that
        // metadata, with INITS as the root setting.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QSystemRecordType(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QSystemRecordType(PathMetadata metadata, PathInits inits) {
        this(SystemRecordType.class, metadata, inits);
    }

    public QSystemRecordType(Class<? extends SystemRecordType> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must run before the assignments below, because each of them reads a field of _super; if
        // it ran later they would fail on a null reference.
        this._super = new QRecordType(type, metadata, inits);
        this.description = _super.description;
        this.displayTemplate = _super.displayTemplate;
        this.fieldColumns = _super.fieldColumns;
        this.fields = _super.fields;
        this.hideDateOnList = _super.hideDateOnList;
        this.icon = _super.icon;
        this.id = _super.id;
        this.informationText = _super.informationText;
        this.internalName = _super.internalName;
        this.name = _super.name;
        // Same object as _super.nature, so a predicate built on either one targets
        // systemRecordType.nature.
        this.nature = _super.nature;
        this.nowrapLabels = _super.nowrapLabels;
        this.pluralName = _super.pluralName;
        this.requireConfirmationForManage = _super.requireConfirmationForManage;
        this.resultsLayout = _super.resultsLayout;
        this.sections = _super.sections;
        this.sharedFields = _super.sharedFields;
        this.svgIcon = _super.svgIcon;
        this.useViewPage = _super.useViewPage;
        this.version = _super.version;
    }

    public QNetwork network() {
        if (network == null) {
            // forProperty nests under this path; from the default root this gives
            // systemRecordType.network.
            network = new QNetwork(forProperty("network"));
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
