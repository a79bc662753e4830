/*
 * Exposes the MenuGroup entity as QueryDSL paths, including an entries list for conditions on the
 * group's member entries. The class does not extend QMenuEntry. Instead, _super is a QMenuEntry
 * over the same type, metadata and inits, and each field that menu entries also have is the same
 * path object held there. Only position and entries are made on this class directly. Its own
 * configuration and group links are created lazily by their accessors and then cached.
 */
package org.alnovel.entities.contentmanagement;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.core.types.dsl.StringPath;

public class QMenuGroup extends EntityPathBase<MenuGroup> {

    private static final long serialVersionUID = -936485086L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QMenuGroup menuGroup = new QMenuGroup("menuGroup");

    /**
     * Uses this path's metadata, so it addresses the same alias. Depending on the inits, its own
     * constructor may build a group path; that path is separate from this class's group field.
     */
    public final QMenuEntry _super;

    /**
     * Each element is typed as a QMenuEntry path, so conditions on a member entry use the
     * menu-entry fields.
     */
    public final ListPath<MenuEntry, QMenuEntry> entries = this.<MenuEntry, QMenuEntry>createList("entries", MenuEntry.class, QMenuEntry.class, PathInits.DIRECT2);

    protected org.alnovel.entities.system.QConfiguration configuration;

    /**
     * The constructor never fills this, unlike the one in QMenuEntry, so group() creates it on
     * first use.
     */
    protected QMenuGroup group;

    public final NumberPath<Long> id;

    public final StringPath internalName;

    public final ext.java.util.QDate lastModified;

    public final StringPath name;

    public final EnumPath<org.alnovel.model.contentmanagement.contentitems.MenuEntryNature> nature;

    public final ext.java.lang.QInteger order;

    public final EnumPath<org.alnovel.model.contentmanagement.contentitems.MenuGroupPosition> position = createEnum("position", org.alnovel.model.contentmanagement.contentitems.MenuGroupPosition.class);

    public final BooleanPath showInClassicFrontend;

    public final BooleanPath showInNewFrontend;

    public final StringPath svgIcon;

    public final ext.java.lang.QInteger version;

    public final EnumPath<org.alnovel.model.contentmanagement.contentitems.ContentItemVisibility> visibility;

    public QMenuGroup(String variable) {
        this(MenuGroup.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QMenuGroup(Path<? extends MenuGroup> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QMenuGroup(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QMenuGroup(PathMetadata metadata, PathInits inits) {
        this(MenuGroup.class, metadata, inits);
    }

    /**
     * Copies the shared paths from _super after building it; none of these fields are created
     * here.
     */
    public QMenuGroup(Class<? extends MenuGroup> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QMenuEntry(type, metadata, inits);
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.lastModified = _super.lastModified;
        this.name = _super.name;
        this.nature = _super.nature;
        this.order = _super.order;
        this.showInClassicFrontend = _super.showInClassicFrontend;
        this.showInNewFrontend = _super.showInNewFrontend;
        this.svgIcon = _super.svgIcon;
        this.version = _super.version;
        this.visibility = _super.visibility;
    }

    /**
     * Passes _super, the QMenuEntry view of this same alias, because this class is not a
     * QMenuEntry itself.
     */
    public StringExpression orderHierarchy() {
        return org.alnovel.entities.utils.queryextensions.MenuEntryQueryExtensions.orderHierarchy(_super);
    }

    public org.alnovel.entities.system.QConfiguration configuration() {
        if (configuration == null) {
            configuration = new org.alnovel.entities.system.QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    /**
     * Creates the group path on the first call and caches it; the group path inside _super is a
     * different object.
     */
    public QMenuGroup group() {
        if (group == null) {
            group = new QMenuGroup(forProperty("group"));
        }
        return group;
    }

}
