/*
 * Maps FloatingPage onto Querydsl paths by reusing the menu-item paths of a QMenuItem built on the
 * same metadata. As a result, filters on name, url, order, visibility or the frontend flags refer
 * to the same property whichever object they are taken from. Only nature is created locally. The
 * constructor leaves five associations null (configuration, contentScript, customOperation, group
 * and wizard); each is built by its accessor on the first call and cached. orderHierarchy passes
 * the grandparent query type, reached through _super._super, to MenuEntryQueryExtensions and
 * returns the string expression that comes back.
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
import org.alnovel.entities.system.QCustomScript;
import org.alnovel.entities.utils.queryextensions.MenuEntryQueryExtensions;
import org.alnovel.model.contentmanagement.contentitems.MenuItemType;

/**
 * QFloatingPage is a Querydsl query type for FloatingPage
 */
public class QFloatingPage extends EntityPathBase<FloatingPage> {

    private static final long serialVersionUID = -342068813L;

    /**
     * Starting initialization setting for constructors that are not given their own PathInits.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root instance bound to the variable "floatingPage"; joining this entity twice needs a
     * second instance with another name.
     */
    public static final QFloatingPage floatingPage = new QFloatingPage("floatingPage");

    /**
     * QMenuItem view of the same entity and metadata; every field marked inherited is copied from
     * it in the constructor.
     */
    public final QMenuItem _super;

    // inherited
    protected QConfiguration configuration;

    public final StringPath content; //inherited

    protected QCustomScript contentScript;

    public final StringPath contentScriptParameters; //inherited

    protected QCustomOperation customOperation;

    public final EnumPath<org.alnovel.model.contentmanagement.contentitems.FrontendContentLayout> frontendLayout; //inherited

    public final EnumPath<org.alnovel.model.utils.FrontendMenu> frontendMenu; //inherited

    protected QMenuGroup group;

    public final NumberPath<Long> id; //inherited

    public final StringPath internalName; //inherited

    public final QDate lastModified; //inherited

    public final StringPath name; //inherited

    /**
     * The only plain property created here with its own createEnum call; all the others come from
     * _super.
     */
    public final EnumPath<org.alnovel.model.contentmanagement.contentitems.MenuEntryNature> nature = createEnum("nature", org.alnovel.model.contentmanagement.contentitems.MenuEntryNature.class);

    public final ext.java.lang.QInteger order; //inherited

    public final BooleanPath showInClassicFrontend; //inherited

    public final BooleanPath showInNewFrontend; //inherited

    public final StringPath svgIcon; //inherited

    public final StringPath title; //inherited

    /**
     * This is the menu item's type property as an enum path, separate from the Java class the path
     * carries, which getType() reports.
     */
    public final EnumPath<MenuItemType> type; //inherited

    public final StringPath url; //inherited

    public final ext.java.lang.QInteger version; //inherited

    public final EnumPath<org.alnovel.model.contentmanagement.contentitems.ContentItemVisibility> visibility; //inherited

    protected org.alnovel.entities.system.QMenuItemWizard wizard;

    public QFloatingPage(String variable) {
        this(FloatingPage.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QFloatingPage(Path<? extends FloatingPage> path) {
        // Takes the class and metadata from the given path, and lets PathInits choose the
        // initialization from where that metadata sits, starting from INITS.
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
        // Field initializers such as nature have already run after super(...); the copies below
        // need _super, so they must come after this line.
        this._super = new QMenuItem(type, metadata, inits);
        this.content = _super.content;
        this.contentScriptParameters = _super.contentScriptParameters;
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

    /**
     * Builds the expression from the grandparent query type rather than from this object, so the
     * extension method only needs to accept that more general type.
     */
    public StringExpression orderHierarchy() {
        return MenuEntryQueryExtensions.orderHierarchy(_super._super);
    }

    public QConfiguration configuration() {
        if (configuration == null) {
            configuration = new QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    public QCustomScript contentScript() {
        if (contentScript == null) {
            contentScript = new QCustomScript(forProperty("contentScript"));
        }
        return contentScript;
    }

    /**
     * Builds the customOperation path on its first request and returns the cached instance
     * afterwards.
     */
    public QCustomOperation customOperation() {
        if (customOperation == null) {
            customOperation = new QCustomOperation(forProperty("customOperation"));
        }
        return customOperation;
    }

    /**
     * The group association is created on demand under the property "group" and reused on each
     * later call.
     */
    public QMenuGroup group() {
        if (group == null) {
            group = new QMenuGroup(forProperty("group"));
        }
        return group;
    }

    /**
     * The wizard query type lives in the system package and is referred to by its full class name;
     * it is built on the first call and then kept.
     */
    public org.alnovel.entities.system.QMenuItemWizard wizard() {
        if (wizard == null) {
            wizard = new org.alnovel.entities.system.QMenuItemWizard(forProperty("wizard"));
        }
        return wizard;
    }

}
