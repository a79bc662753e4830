/*
 * Describes the queryable properties of a UserRecordType entity as typed Querydsl paths, so
 * queries can name its fields without strings. Every constructor ends up in the three-argument
 * constructor. That constructor builds a QRecordType over the same metadata and copies its
 * property paths into this object, so an inherited property such as name is the same path object
 * in both. Properties declared only here are created directly on this path. The network and
 * sortField associations are built lazily by their accessor methods on first use.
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

/**
 * QUserRecordType is a Querydsl query type for UserRecordType
 */
public class QUserRecordType extends EntityPathBase<UserRecordType> {

    private static final long serialVersionUID = -535447608L;

    /**
     * Default init spec given to constructors; PathInits.getFor consults it to decide which nested
     * entity paths get built eagerly.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path bound to the query variable userRecordType; a second instance with another
     * variable name is needed to join the same entity twice in one query.
     */
    public static final QUserRecordType userRecordType = new QUserRecordType("userRecordType");

    /**
     * View of this same path typed as QRecordType, created with the same type, metadata and inits
     * as this object.
     */
    public final QRecordType _super;

    public final StringPath description;

    public final StringPath displayTemplate;

    public final ext.java.lang.QInteger fieldColumns;

    public final ListPath<RecordCustomField, QRecordCustomField> fields;

    /**
     * Properties declared only on UserRecordType, like this one, are created by field
     * initializers, which run after super(...) and before the constructor body copies the
     * inherited paths.
     */
    public final BooleanPath generalSearch = createBoolean("generalSearch");

    public final BooleanPath hideDateOnList;

    public final BooleanPath hideKeywordsSearch = createBoolean("hideKeywordsSearch");

    public final StringPath icon;

    public final NumberPath<Long> id;

    public final StringPath informationText;

    public final StringPath internalName;

    /**
     * Set of product link rows; elements are queried through QProductMyRecordType, and DIRECT2 is
     * the init spec used for those element paths.
     */
    public final SetPath<ProductMyRecordType, QProductMyRecordType> myProducts = this.<ProductMyRecordType, QProductMyRecordType>createSet("myProducts", ProductMyRecordType.class, QProductMyRecordType.class, PathInits.DIRECT2);

    //inherited
    public final StringPath name;

    //inherited
    public final EnumPath<RecordTypeNature> nature;

    /**
     * The constructor leaves this null and network() creates it on first call, so read it through
     * the accessor rather than the field.
     */
    protected QNetwork network;

    public final BooleanPath nowrapLabels;

    public final StringPath pluralName;

    public final EnumPath<org.alnovel.model.utils.ProfileManagementSection> profileSection = createEnum("profileSection", org.alnovel.model.utils.ProfileManagementSection.class);

    public final BooleanPath purgeRecords = createBoolean("purgeRecords");

    public final BooleanPath requireConfirmationForManage;

    public final EnumPath<RecordTypeResultsLayout> resultsLayout;

    public final ListPath<RecordSection, QRecordSection> sections;

    public final ListPath<RecordTypeSharedRecordField, QRecordTypeSharedRecordField> sharedFields;

    public final BooleanPath showUpdateToUsers = createBoolean("showUpdateToUsers");

    public final BooleanPath sortByOwner = createBoolean("sortByOwner");

    /**
     * Null until sortField() is first called, like network.
     */
    protected QRecordCustomField sortField;

    public final StringPath svgIcon;

    public final EnumPath<org.alnovel.model.utils.UserMainMenu> userMenu = createEnum("userMenu", org.alnovel.model.utils.UserMainMenu.class);

    public final SetPath<ProductUserRecordType, QProductUserRecordType> userProducts = this.<ProductUserRecordType, QProductUserRecordType>createSet("userProducts", ProductUserRecordType.class, QProductUserRecordType.class, PathInits.DIRECT2);

    public final BooleanPath useViewPage;

    public final ext.java.lang.QInteger version;

    public QUserRecordType(String variable) {
        // Root path built from a plain variable name plus the class-level INITS.
        this(UserRecordType.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserRecordType(Path<? extends UserRecordType> path) {
        // Rebinds to an existing path and keeps its runtime type, so a path to a subclass stays
        // typed as that subclass.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserRecordType(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserRecordType(PathMetadata metadata, PathInits inits) {
        this(UserRecordType.class, metadata, inits);
    }

    /**
     * All other constructors end here with the class, metadata and inits to use.
     */
    public QUserRecordType(Class<? extends UserRecordType> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must come before the copies below, since each of them reads a path from _super.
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

    /**
     * Creates the network path under the property name network on first call and caches it, so
     * repeated calls return the same instance.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * Same lazy create-and-cache pattern for the sortField association, typed as
     * QRecordCustomField.
     */
    public QRecordCustomField sortField() {
        if (sortField == null) {
            sortField = new QRecordCustomField(forProperty("sortField"));
        }
        return sortField;
    }

}
