/*
 * Querydsl path model for FrontendBanner. It wraps a QBanner in _super and copies nine of its
 * paths (content, id, internalName, name, nature, order, themed, version, visibility), so each
 * copy is the same object as the one in _super. It adds three paths of its own: the menus set,
 * newWindow and url. The configuration association path is created lazily by its getter.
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
import org.alnovel.model.contentmanagement.contentitems.BannerNature;
import org.alnovel.model.contentmanagement.contentitems.ContentItemVisibility;
import org.alnovel.model.contentmanagement.contentitems.FrontendMenu;

/**
 * QFrontendBanner is a Querydsl query type for FrontendBanner
 */
public class QFrontendBanner extends EntityPathBase<FrontendBanner> {

    private static final long serialVersionUID = -1789844900L;

    /**
     * Init depth for root variables; DIRECT2 prepares nested entity paths two levels down.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root instance named frontendBanner; self-joins need another instance with its own
     * variable name.
     */
    public static final QFrontendBanner frontendBanner = new QFrontendBanner("frontendBanner");

    public final QBanner _super;

    protected QConfiguration configuration;

    // inherited
    public final StringPath content;

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final StringPath internalName;

    /**
     * Set of FrontendMenu enum values, each element addressed through an EnumPath. A query can
     * test one value with menus.contains or join the set to filter on its elements.
     */
    public final SetPath<FrontendMenu, EnumPath<FrontendMenu>> menus = this.<FrontendMenu, EnumPath<FrontendMenu>>createSet("menus", FrontendMenu.class, EnumPath.class, PathInits.DIRECT2);

    // inherited
    public final StringPath name;

    // inherited
    public final EnumPath<BannerNature> nature;

    /**
     * Declared on this object rather than taken from _super; QClassicBanner has no newWindow or
     * url path.
     */
    public final BooleanPath newWindow = createBoolean("newWindow");

    // inherited
    public final ext.java.lang.QInteger order;

    // inherited
    public final BooleanPath themed;

    public final StringPath url = createString("url");

    // inherited
    public final ext.java.lang.QInteger version;

    // inherited
    public final EnumPath<ContentItemVisibility> visibility;

    public QFrontendBanner(String variable) {
        this(FrontendBanner.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QFrontendBanner(Path<? extends FrontendBanner> path) {
        // Takes type and metadata from the given path; PathInits.getFor answers INITS at the root
        // and a shallower depth for nested metadata.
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
        // Passing FrontendBanner's class types the QBanner paths for this entity; _super must
        // exist before the copies below read from it.
        this._super = new QBanner(type, metadata, inits);
        this.content = _super.content;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.nature = _super.nature;
        this.order = _super.order;
        this.themed = _super.themed;
        this.version = _super.version;
        this.visibility = _super.visibility;
    }

    public QConfiguration configuration() {
        // Creates the configuration path on the first call and caches it, so each later call
        // returns the same instance.
        if (configuration == null) {
            configuration = new QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

}
