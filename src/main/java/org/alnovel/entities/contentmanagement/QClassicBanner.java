/*
 * Querydsl query type through which typed queries name the properties of ClassicBanner. Its own
 * path is position. The other scalar paths are copied by reference from a QBanner built over the
 * same type, metadata and inits; among them nature is typed as BannerNature, not the nature enum
 * used by the static content types. The configuration and contentScript association paths are left
 * null by the constructor and are built on first call to their accessors.
 */
package org.alnovel.entities.contentmanagement;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.PathInits;

/**
 * QClassicBanner is a Querydsl query type for ClassicBanner
 */
public class QClassicBanner extends EntityPathBase<ClassicBanner> {

    private static final long serialVersionUID = -1397086176L;

    /**
     * PathInits.getFor returns this for root variables, preparing nested paths two levels deep.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root variable; its name "classicBanner" is the alias in rendered queries, for example
     * classicBanner.position.eq(...).
     */
    public static final QClassicBanner classicBanner = new QClassicBanner("classicBanner");

    public final QBanner _super;

    /**
     * Not set by the constructor; configuration() creates it on the first call and stores it here.
     */
    protected org.alnovel.entities.system.QConfiguration configuration;

    // inherited
    public final com.querydsl.core.types.dsl.StringPath content;

    protected org.alnovel.entities.system.QCustomScript contentScript;

    // inherited
    public final com.querydsl.core.types.dsl.StringPath contentScriptParameters;

    // inherited
    public final com.querydsl.core.types.dsl.NumberPath<Long> id;

    // inherited
    public final com.querydsl.core.types.dsl.StringPath internalName;

    // inherited
    public final com.querydsl.core.types.dsl.StringPath name;

    // inherited
    public final com.querydsl.core.types.dsl.EnumPath<org.alnovel.model.contentmanagement.contentitems.BannerNature> nature;

    // inherited
    public final ext.java.lang.QInteger order;

    /**
     * The only path created in this class; all other scalar fields come from _super.
     */
    public final com.querydsl.core.types.dsl.EnumPath<org.alnovel.model.contentmanagement.contentitems.BannerPosition> position = createEnum("position", org.alnovel.model.contentmanagement.contentitems.BannerPosition.class);

    // inherited
    public final com.querydsl.core.types.dsl.BooleanPath themed;

    // inherited
    public final ext.java.lang.QInteger version;

    // inherited
    public final com.querydsl.core.types.dsl.EnumPath<org.alnovel.model.contentmanagement.contentitems.ContentItemVisibility> visibility;

    public QClassicBanner(String variable) {
        this((Class) ClassicBanner.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QClassicBanner(Path<? extends ClassicBanner> path) {
        this((Class) path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QClassicBanner(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QClassicBanner(PathMetadata metadata, PathInits inits) {
        this((Class) ClassicBanner.class, metadata, inits);
    }

    public QClassicBanner(Class<? extends ClassicBanner> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Created after super(...) with this path's metadata, so the copied paths render as
        // properties of this alias. Every final copy below reads from it, so it has to be assigned
        // first.
        this._super = new QBanner(type, metadata, inits);
        this.content = _super.content;
        this.contentScriptParameters = _super.contentScriptParameters;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.nature = _super.nature;
        // Same object as _super.order; a query on order here and on _super.order renders the same
        // property.
        this.order = _super.order;
        this.themed = _super.themed;
        this.version = _super.version;
        this.visibility = _super.visibility;
    }

    /**
     * Caches the path on first use, so repeated calls return one object rooted at this path.
     */
    public org.alnovel.entities.system.QConfiguration configuration() {
        if (configuration == null) {
            configuration = new org.alnovel.entities.system.QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    /**
     * Built lazily like configuration(): the first call creates the path, and later calls return
     * that stored object.
     */
    public org.alnovel.entities.system.QCustomScript contentScript() {
        if (contentScript == null) {
            contentScript = new org.alnovel.entities.system.QCustomScript(forProperty("contentScript"));
        }
        return contentScript;
    }

}
