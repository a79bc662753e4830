/*
 * Querydsl path model for FloatingPage. It wraps a QMenuItem in _super and copies sixteen paths
 * from it, so each copied field is the same object as its counterpart there and resolves to the
 * same property of the same variable. nature is declared here with the MenuEntryNature type
 * instead of being copied. Four association paths (configuration, customOperation, group and
 * wizard) start null and are built by their getters on first call. orderHierarchy builds its
 * expression through MenuEntryQueryExtensions, two levels up the _super chain.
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
import org.alnovel.entities.system.QCustomOperation;
import org.alnovel.entities.system.QMenuItemWizard;
import org.alnovel.entities.utils.queryextensions.MenuEntryQueryExtensions;
import org.alnovel.model.contentmanagement.contentitems.ContentItemVisibility;
import org.alnovel.model.contentmanagement.contentitems.FrontendContentLayout;
import org.alnovel.model.contentmanagement.contentitems.FrontendMenu;
import org.alnovel.model.contentmanagement.contentitems.MenuEntryNature;
import org.alnovel.model.contentmanagement.contentitems.MenuItemType;

/**
 * QFloatingPage is a Querydsl query type for FloatingPage
 */
public class QFloatingPage extends EntityPathBase<FloatingPage> {

    private static final long serialVersionUID = -342068813L;

    /**
     * Init depth applied when the path is a root variable; DIRECT2 covers nested entity paths two
     * levels deep.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root instance with variable name floatingPage; a second instance under another name
     * is needed to refer to the entity twice in one query.
     */
    public static final QFloatingPage floatingPage = new QFloatingPage("floatingPage");

    public final QMenuItem _super;

    /**
     * The association paths below are protected and may still be null, so read them through their
     * getters, which create them, never through the fields directly.
     */
    protected QConfiguration configuration;

    // inherited
    public final StringPath content;

    protected QCustomOperation customOperation;

    // inherited
    public final EnumPath<FrontendContentLayout> frontendLayout;

    // inherited
    public final EnumPath<FrontendMenu> frontendMenu;

    protected QMenuGroup group;

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final StringPath internalName;

    // inherited
    public final QDate lastModified;

    // inherited
    public final StringPath name;

    /**
     * Created on this object rather than copied from _super, under the property name nature, and
     * typed with MenuEntryNature.
     */
    public final EnumPath<MenuEntryNature> nature = createEnum("nature", MenuEntryNature.class);

    // inherited
    public final ext.java.lang.QInteger order;

    // inherited
    public final BooleanPath showInClassicFrontend;

    // inherited
    public final BooleanPath showInNewFrontend;

    // inherited
    public final StringPath svgIcon;

    // inherited
    public final StringPath title;

    // inherited
    public final EnumPath<MenuItemType> type;

    // inherited
    public final StringPath url;

    // inherited
    public final ext.java.lang.QInteger version;

    // inherited
    public final EnumPath<ContentItemVisibility> visibility;

    protected QMenuItemWizard wizard;

    public QFloatingPage(String variable) {
        this(FloatingPage.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QFloatingPage(Path<? extends FloatingPage> path) {
        // Reuses the type and metadata of the given path; PathInits.getFor gives INITS for a root
        // and a shallower depth otherwise.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QFloatingPage(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QFloatingPage(PathMetadata metadata, PathInits inits) {
        this(FloatingPage.class, metadata, inits);
    }

    public QFloatingPage(Class<? extends FloatingPage> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Every copy below reads from _super, so it has to be assigned first; it shares this
        // object's type, metadata and inits.
        this._super = new QMenuItem(type, metadata, inits);
        this.content = _super.content;
        this.frontendLayout = _super.frontendLayout;
        this.frontendMenu = _super.frontendMenu;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.lastModified = _super.lastModified;
        this.name = _super.name;
        this.order = _super.order;
        this.showInClassicFrontend = _super.showInClassicFrontend;
        this.showInNewFrontend = _super.showInNewFrontend;
        this.svgIcon = _super.svgIcon;
        this.title = _super.title;
        this.type = _super.type;
        this.url = _super.url;
        this.version = _super.version;
        this.visibility = _super.visibility;
    }

    public StringExpression orderHierarchy() {
        // Hands the path two levels up the _super chain to the same helper that
        // QMenuEntry.orderHierarchy uses on itself. Since every level shares this metadata, the
        // expression is built over the same query variable.
        return MenuEntryQueryExtensions.orderHierarchy(_super._super);
    }

    public QConfiguration configuration() {
        if (configuration == null) {
            configuration = new QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    public QCustomOperation customOperation() {
        // The first call creates and caches the customOperation path; later calls return that same
        // object.
        if (customOperation == null) {
            customOperation = new QCustomOperation(forProperty("customOperation"));
        }
        return customOperation;
    }

    public QMenuGroup group() {
        // No constructor here assigns group, so the first call always creates it, without child
        // inits, and caches it.
        if (group == null) {
            group = new QMenuGroup(forProperty("group"));
        }
        return group;
    }

    public QMenuItemWizard wizard() {
        // Built once on demand for the wizard property, then returned unchanged on each later
        // call.
        if (wizard == null) {
            wizard = new QMenuItemWizard(forProperty("wizard"));
        }
        return wizard;
    }

}
