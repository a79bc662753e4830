/*
 * Exposes the MenuEntry entity as QueryDSL paths, so queries can name its columns and links as
 * typed objects. The paths it shares with content items come from a QContentItem built over the
 * same metadata and are copied into public fields. Its own columns are made directly on this path.
 * The group link is built in the constructor when the init settings name it; configuration is
 * built only when its accessor is first called, and is then cached.
 */
package org.alnovel.entities.contentmanagement;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.core.types.dsl.StringPath;

public class QMenuEntry extends EntityPathBase<MenuEntry> {

    private static final long serialVersionUID = -938446571L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root path with the alias "menuEntry"; a query that uses the entity twice needs a
     * second instance with another alias.
     */
    public static final QMenuEntry menuEntry = new QMenuEntry("menuEntry");

    /**
     * Built from this path's own type, metadata and inits, so its paths resolve to the same alias
     * as this one.
     */
    public final QContentItem _super;

    /**
     * The constructor never sets this, so it stays null until configuration() creates it.
     */
    protected org.alnovel.entities.system.QConfiguration configuration;

    protected QMenuGroup group;

    public final NumberPath<Long> id;

    public final StringPath internalName;

    public final ext.java.util.QDate lastModified = new ext.java.util.QDate(forProperty("lastModified"));

    public final StringPath name;

    public final EnumPath<org.alnovel.model.contentmanagement.contentitems.MenuEntryNature> nature = createEnum("nature", org.alnovel.model.contentmanagement.contentitems.MenuEntryNature.class);

    public final ext.java.lang.QInteger order;

    public final BooleanPath showInClassicFrontend = createBoolean("showInClassicFrontend");

    public final BooleanPath showInNewFrontend = createBoolean("showInNewFrontend");

    public final StringPath svgIcon = createString("svgIcon");

    public final ext.java.lang.QInteger version;

    public final EnumPath<org.alnovel.model.contentmanagement.contentitems.ContentItemVisibility> visibility;

    public QMenuEntry(String variable) {
        this(MenuEntry.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QMenuEntry(Path<? extends MenuEntry> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QMenuEntry(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QMenuEntry(PathMetadata metadata, PathInits inits) {
        this(MenuEntry.class, metadata, inits);
    }

    /**
     * Every other constructor ends here. group is built here only if the init settings include
     * "group", and it gets the nested settings from inits.get("group"); otherwise it stays null
     * for group() to create. The copied fields are the same objects that _super holds, so a
     * predicate built on either one means the same thing.
     */
    public QMenuEntry(Class<? extends MenuEntry> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QContentItem(type, metadata, inits);
        this.group = inits.isInitialized("group") ? new QMenuGroup(forProperty("group"), inits.get("group")) : null;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.order = _super.order;
        this.version = _super.version;
        this.visibility = _super.visibility;
    }

    /**
     * Passes this path itself, so the resulting expression refers to this alias.
     */
    public StringExpression orderHierarchy() {
        return org.alnovel.entities.utils.queryextensions.MenuEntryQueryExtensions.orderHierarchy(this);
    }

    public org.alnovel.entities.system.QConfiguration configuration() {
        if (configuration == null) {
            configuration = new org.alnovel.entities.system.QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    /**
     * Returns the instance the constructor built, if there is one. Otherwise it creates one on the
     * first call, with the default settings for that property, and keeps it so later calls return
     * the same object.
     */
    public QMenuGroup group() {
        if (group == null) {
            group = new QMenuGroup(forProperty("group"));
        }
        return group;
    }

}
