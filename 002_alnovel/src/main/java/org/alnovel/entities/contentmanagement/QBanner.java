/*
 * Querydsl path model for building type-safe queries over Banner. The paths id, internalName,
 * name, order, version and visibility are taken from the QContentItem held in _super, so both
 * views share the same path objects. The paths content, nature and themed are created on this
 * type, and the configuration path is only built when configuration() is first called. Every
 * constructor funnels into the three-argument one.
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

import org.alnovel.entities.system.QConfiguration;
import org.alnovel.model.contentmanagement.contentitems.BannerNature;
import org.alnovel.model.contentmanagement.contentitems.ContentItemVisibility;

/**
 * QBanner is a Querydsl query type for Banner
 */
public class QBanner extends EntityPathBase<Banner> {

    private static final long serialVersionUID = 702503850L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared instance bound to the query variable name "banner".
     */
    public static final QBanner banner = new QBanner("banner");

    public final QContentItem _super;

    public final StringPath content = createString("content");

    /**
     * Not final and null until configuration() runs, so reach it through that method rather than
     * the field.
     */
    protected QConfiguration configuration;

    public final NumberPath<Long> id;

    public final StringPath internalName;

    public final StringPath name;

    public final EnumPath<BannerNature> nature = createEnum("nature", BannerNature.class);

    /**
     * The same object as _super.order, typed as ext.java.lang.QInteger.
     */
    public final ext.java.lang.QInteger order;

    public final BooleanPath themed = createBoolean("themed");

    public final ext.java.lang.QInteger version;

    public final EnumPath<ContentItemVisibility> visibility;

    public QBanner(String variable) {
        this(Banner.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Takes type and metadata from an existing path and derives its inits from that metadata.
     */
    public QBanner(Path<? extends Banner> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QBanner(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QBanner(PathMetadata metadata, PathInits inits) {
        this(Banner.class, metadata, inits);
    }

    public QBanner(Class<? extends Banner> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // The six shared paths are assigned after _super is built from the same type, metadata and
        // inits, which is why they cannot use field initialisers as content does: those run before
        // _super exists.
        this._super = new QContentItem(type, metadata, inits);
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.order = _super.order;
        this.version = _super.version;
        this.visibility = _super.visibility;
    }

    /**
     * Builds the configuration path once and caches it; later calls return the same object.
     */
    public QConfiguration configuration() {
        if (configuration == null) {
            configuration = new QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

}
