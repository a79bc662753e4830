/*
 * Exposes the MenuItem entity as QueryDSL paths. Fields shared with menu entries come from a
 * QMenuEntry built over the same metadata. Item-specific columns, such as title, url, type, layout
 * and script parameters, are made here. The contentScript, customOperation and wizard links are
 * built in the constructor when the init settings name them, and otherwise on the first call of
 * their accessors. configuration and group are built only lazily. orderHierarchy reuses the
 * menu-entry helper through _super.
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

public class QMenuItem extends EntityPathBase<MenuItem> {

    private static final long serialVersionUID = 2048061968L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QMenuItem menuItem = new QMenuItem("menuItem");

    /**
     * Shares this path's type, metadata and inits, so each field copied from it addresses the same
     * alias as this path.
     */
    public final QMenuEntry _super;

    protected org.alnovel.entities.system.QConfiguration configuration;

    public final StringPath content = createString("content");

    /**
     * Either set by the constructor from the inits or left null for contentScript() to fill.
     */
    protected org.alnovel.entities.system.QCustomScript contentScript;

    public final StringPath contentScriptParameters = createString("contentScriptParameters");

    protected org.alnovel.entities.system.QCustomOperation customOperation;

    public final EnumPath<org.alnovel.model.contentmanagement.contentitems.FrontendContentLayout> frontendLayout = createEnum("frontendLayout", org.alnovel.model.contentmanagement.contentitems.FrontendContentLayout.class);

    public final EnumPath<org.alnovel.model.utils.FrontendMenu> frontendMenu = createEnum("frontendMenu", org.alnovel.model.utils.FrontendMenu.class);

    /**
     * The constructor never sets this; group() builds and caches it.
     */
    protected QMenuGroup group;

    public final NumberPath<Long> id;

    public final StringPath internalName;

    public final ext.java.util.QDate lastModified;

    public final StringPath name;

    public final EnumPath<org.alnovel.model.contentmanagement.contentitems.MenuEntryNature> nature;

    public final ext.java.lang.QInteger order;

    public final BooleanPath showInClassicFrontend;

    public final BooleanPath showInNewFrontend;

    public final StringPath svgIcon;

    public final StringPath title = createString("title");

    /**
     * Inside the five-argument constructor, the parameter named type hides this field. There, type
     * always means the entity class.
     */
    public final EnumPath<org.alnovel.model.contentmanagement.contentitems.MenuItemType> type = createEnum("type", org.alnovel.model.contentmanagement.contentitems.MenuItemType.class);

    public final StringPath url = createString("url");

    public final ext.java.lang.QInteger version;

    public final EnumPath<org.alnovel.model.contentmanagement.contentitems.ContentItemVisibility> visibility;

    /**
     * Set eagerly only when the inits name "wizard"; otherwise it is null until wizard() runs.
     */
    protected org.alnovel.entities.system.QMenuItemWizard wizard;

    public QMenuItem(String variable) {
        this(MenuItem.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QMenuItem(Path<? extends MenuItem> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QMenuItem(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QMenuItem(PathMetadata metadata, PathInits inits) {
        this(MenuItem.class, metadata, inits);
    }

    /**
     * Every other constructor ends here. Each optional link is checked against inits by its own
     * property name and built with the nested settings from inits.get(...), so how deep the eager
     * paths go follows the settings passed in. A link the settings do not name stays null until
     * its accessor creates it. The shared fields are read only after _super is assigned.
     */
    public QMenuItem(Class<? extends MenuItem> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QMenuEntry(type, metadata, inits);
        this.contentScript = inits.isInitialized("contentScript") ? new org.alnovel.entities.system.QCustomScript(forProperty("contentScript"), inits.get("contentScript")) : null;
        this.customOperation = inits.isInitialized("customOperation") ? new org.alnovel.entities.system.QCustomOperation(forProperty("customOperation"), inits.get("customOperation")) : null;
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
        this.wizard = inits.isInitialized("wizard") ? new org.alnovel.entities.system.QMenuItemWizard(forProperty("wizard"), inits.get("wizard")) : null;
    }

    /**
     * Uses _super, the QMenuEntry over this same alias, because the helper is reached through the
     * menu-entry view and this class does not extend QMenuEntry.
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
     * Returns the instance the constructor built when "contentScript" was in the inits. Otherwise
     * it creates one with the default settings for that property and keeps it, so repeated calls
     * return one object.
     */
    public org.alnovel.entities.system.QCustomScript contentScript() {
        if (contentScript == null) {
            contentScript = new org.alnovel.entities.system.QCustomScript(forProperty("contentScript"));
        }
        return contentScript;
    }

    /**
     * Same lazy pattern: it reuses an eagerly built path, or creates it on the first call and
     * caches it.
     */
    public org.alnovel.entities.system.QCustomOperation customOperation() {
        if (customOperation == null) {
            customOperation = new org.alnovel.entities.system.QCustomOperation(forProperty("customOperation"));
        }
        return customOperation;
    }

    public QMenuGroup group() {
        if (group == null) {
            group = new QMenuGroup(forProperty("group"));
        }
        return group;
    }

    /**
     * Creates the wizard path on the first call if the constructor did not, then returns the
     * cached instance.
     */
    public org.alnovel.entities.system.QMenuItemWizard wizard() {
        if (wizard == null) {
            wizard = new org.alnovel.entities.system.QMenuItemWizard(forProperty("wizard"));
        }
        return wizard;
    }

}
