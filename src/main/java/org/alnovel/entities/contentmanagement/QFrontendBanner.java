/*
 * Turns FrontendBanner into Querydsl paths for typed queries. Paths it shares with its parent come
 * from a QBanner built on the same metadata and are copied in the full constructor. The menus set,
 * newWindow and url are created on this type. The configuration and contentScript associations are
 * built only when their accessors are first called, then cached in their fields.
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
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.system.QConfiguration;
import org.alnovel.entities.system.QCustomScript;

/**
 * QFrontendBanner is a Querydsl query type for FrontendBanner
 */
public class QFrontendBanner extends EntityPathBase<FrontendBanner> {

    private static final long serialVersionUID = -1789844900L;

    /**
     * Starting initialization setting for constructors without an explicit PathInits.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root instance with the variable "frontendBanner"; a second alias needs a new
     * instance.
     */
    public static final QFrontendBanner frontendBanner = new QFrontendBanner("frontendBanner");

    /**
     * QBanner view over the same metadata, the source of every field marked inherited.
     */
    public final QBanner _super;

    // inherited
    protected QConfiguration configuration;

    public final StringPath content; //inherited

    protected QCustomScript contentScript;

    public final StringPath contentScriptParameters; //inherited

    public final NumberPath<Long> id; //inherited

    public final StringPath internalName; //inherited

    /**
     * A set of FrontendMenu enum values whose elements are modelled as EnumPath, so a query can
     * test membership with menus.contains(value) or compare a single element through any().
     */
    public final SetPath<org.alnovel.model.utils.FrontendMenu, EnumPath<org.alnovel.model.utils.FrontendMenu>> menus = this.<org.alnovel.model.utils.FrontendMenu, EnumPath<org.alnovel.model.utils.FrontendMenu>>createSet("menus", org.alnovel.model.utils.FrontendMenu.class, EnumPath.class, PathInits.DIRECT2);

    public final StringPath name; //inherited

    public final EnumPath<org.alnovel.model.contentmanagement.contentitems.BannerNature> nature; //inherited

    /**
     * Created directly on this type, like url below, rather than copied from _super.
     */
    public final BooleanPath newWindow = createBoolean("newWindow");

    public final ext.java.lang.QInteger order; //inherited

    public final BooleanPath themed; //inherited

    public final StringPath url = createString("url");

    public final ext.java.lang.QInteger version; //inherited

    public final EnumPath<org.alnovel.model.contentmanagement.contentitems.ContentItemVisibility> visibility; //inherited

    public QFrontendBanner(String variable) {
        this(FrontendBanner.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QFrontendBanner(Path<? extends FrontendBanner> path) {
        // Keeps the given path's class, and lets PathInits decide the initialization from the
        // path's metadata with INITS as the starting setting.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QFrontendBanner(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QFrontendBanner(PathMetadata metadata, PathInits inits) {
        this(FrontendBanner.class, metadata, inits);
    }

    public QFrontendBanner(Class<? extends FrontendBanner> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // The local paths menus, newWindow and url already exist here because their initializers
        // ran after super(...); only the inherited copies wait for _super.
        this._super = new QBanner(type, metadata, inits);
        this.content = _super.content;
        this.contentScriptParameters = _super.contentScriptParameters;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.nature = _super.nature;
        this.order = _super.order;
        this.themed = _super.themed;
        this.version = _super.version;
        this.visibility = _super.visibility;
    }

    /**
     * Lazily creates the configuration path the first time it is needed and returns the same
     * object afterwards.
     */
    public QConfiguration configuration() {
        if (configuration == null) {
            configuration = new QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    /**
     * Same lazy creation for contentScript, under the "contentScript" property name.
     */
    public QCustomScript contentScript() {
        if (contentScript == null) {
            contentScript = new QCustomScript(forProperty("contentScript"));
        }
        return contentScript;
    }

}
