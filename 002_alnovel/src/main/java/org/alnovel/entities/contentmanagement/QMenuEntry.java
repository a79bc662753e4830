/*
 * Querydsl path model for MenuEntry. It wraps a QContentItem in _super and copies six paths from
 * it (id, internalName, name, order, version, visibility). lastModified, nature,
 * showInClassicFrontend, showInNewFrontend and svgIcon are created on this object. The group path
 * may be built by the constructor when the inits ask for it, and otherwise by group() on first
 * call; configuration is always lazy. orderHierarchy passes this object to
 * MenuEntryQueryExtensions.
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

import ext.java.util.QDate;

import org.alnovel.entities.system.QConfiguration;
import org.alnovel.entities.utils.queryextensions.MenuEntryQueryExtensions;
import org.alnovel.model.contentmanagement.contentitems.ContentItemVisibility;
import org.alnovel.model.contentmanagement.contentitems.MenuEntryNature;

/**
 * QMenuEntry is a Querydsl query type for MenuEntry
 */
public class QMenuEntry extends EntityPathBase<MenuEntry> {

    private static final long serialVersionUID = -938446571L;

    /**
     * Init depth at the root; DIRECT2 marks direct properties such as group for eager setup, two
     * levels deep.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root instance named menuEntry; another instance with a different variable name is
     * needed for self-joins.
     */
    public static final QMenuEntry menuEntry = new QMenuEntry("menuEntry");

    public final QContentItem _super;

    protected QConfiguration configuration;

    /**
     * Left null by the constructor unless the inits mark group as initialized. group() fills it in
     * either way, so callers should read it through the getter.
     */
    protected QMenuGroup group;

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final StringPath internalName;

    /**
     * Wraps the lastModified property of this variable directly instead of taking a path from
     * _super.
     */
    public final QDate lastModified = new QDate(forProperty("lastModified"));

    // inherited
    public final StringPath name;

    public final EnumPath<MenuEntryNature> nature = createEnum("nature", MenuEntryNature.class);

    // inherited
    public final ext.java.lang.QInteger order;

    public final BooleanPath showInClassicFrontend = createBoolean("showInClassicFrontend");

    public final BooleanPath showInNewFrontend = createBoolean("showInNewFrontend");

    public final StringPath svgIcon = createString("svgIcon");

    // inherited
    public final ext.java.lang.QInteger version;

    // inherited
    public final EnumPath<ContentItemVisibility> visibility;

    public QMenuEntry(String variable) {
        this(MenuEntry.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QMenuEntry(Path<? extends MenuEntry> path) {
        // Copies type and metadata from the given path; PathInits.getFor yields INITS at a root
        // and a shallower depth for nested metadata.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QMenuEntry(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QMenuEntry(PathMetadata metadata, PathInits inits) {
        this(MenuEntry.class, metadata, inits);
    }

    public QMenuEntry(Class<? extends MenuEntry> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QContentItem(type, metadata, inits);
        // Built now only when the inits mark group as initialized, as DIRECT2 does for a root
        // variable, and it passes inits.get("group") on for the next level. Otherwise it stays
        // null until group() creates it.
        this.group = inits.isInitialized("group") ? new QMenuGroup(forProperty("group"), inits.get("group")) : null;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.order = _super.order;
        this.version = _super.version;
        this.visibility = _super.visibility;
    }

    public StringExpression orderHierarchy() {
        // Passes this object itself to the shared helper; QFloatingPage reaches the same helper
        // through its _super chain.
        return MenuEntryQueryExtensions.orderHierarchy(this);
    }

    public QConfiguration configuration() {
        if (configuration == null) {
            configuration = new QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    public QMenuGroup group() {
        // When the constructor skipped group, the first call creates it without child inits and
        // caches it. A group already set by the constructor is returned as is.
        if (group == null) {
            group = new QMenuGroup(forProperty("group"));
        }
        return group;
    }

}
