/*
 * Querydsl query type for Banner, with a shared root instance named banner. Properties that come
 * from QContentItem (id, names, order, version, visibility) are copied from the _super instance
 * built on the same type, metadata and inits. content, contentScriptParameters, nature and themed
 * are created directly on this type. The contentScript path may be built by the constructor or
 * later by contentScript(); the configuration path is always built on first use.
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
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.model.contentmanagement.contentitems.BannerNature;

/**
 * QBanner is a Querydsl query type for Banner
 */
public class QBanner extends EntityPathBase<Banner> {

    private static final long serialVersionUID = 702503850L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root path whose variable name is banner.
     */
    public static final QBanner banner = new QBanner("banner");

    /**
     * Parent-type path; it shares this object's type, metadata and inits.
     */
    public final QContentItem _super;

    /**
     * Null until configuration() is first called; no constructor sets it.
     */
    protected org.alnovel.entities.system.QConfiguration configuration;

    public final StringPath content = createString("content");

    /**
     * Set by the constructor only when the inits mark it; otherwise contentScript() creates it
     * later.
     */
    protected org.alnovel.entities.system.QCustomScript contentScript;

    /**
     * Created on this type, not copied from _super.
     */
    public final StringPath contentScriptParameters = createString("contentScriptParameters");

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final StringPath internalName;

    // inherited
    public final StringPath name;

    public final EnumPath<BannerNature> nature = createEnum("nature", BannerNature.class);

    // inherited
    public final ext.java.lang.QInteger order;

    public final BooleanPath themed = createBoolean("themed");

    // inherited
    public final ext.java.lang.QInteger version;

    // inherited
    public final EnumPath<org.alnovel.model.contentmanagement.contentitems.ContentItemVisibility> visibility;

    public QBanner(String variable) {
        this(Banner.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QBanner(Path<? extends Banner> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QBanner(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QBanner(PathMetadata metadata, PathInits inits) {
        this(Banner.class, metadata, inits);
    }

    /**
     * Target of all other constructors: it calls the superclass first, then builds _super, then
     * sets contentScript and copies the inherited fields.
     */
    public QBanner(Class<? extends Banner> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QContentItem(type, metadata, inits);
        // When inits mark contentScript, the path is built now with the nested inits for that
        // property; otherwise the field stays null until contentScript() builds one without them.
        this.contentScript = inits.isInitialized("contentScript") ? new org.alnovel.entities.system.QCustomScript(forProperty("contentScript"), inits.get("contentScript")) : null;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.order = _super.order;
        this.version = _super.version;
        this.visibility = _super.visibility;
    }

    public org.alnovel.entities.system.QConfiguration configuration() {
        // Lazy creation with caching; the same object is returned on every later call.
        if (configuration == null) {
            configuration = new org.alnovel.entities.system.QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    public org.alnovel.entities.system.QCustomScript contentScript() {
        // Reached only when the constructor left contentScript null; the path built here carries
        // no nested inits.
        if (contentScript == null) {
            contentScript = new org.alnovel.entities.system.QCustomScript(forProperty("contentScript"));
        }
        return contentScript;
    }

}
