/*
 * Querydsl path model for ClassicBanner. It wraps a QBanner in _super, built with the
 * ClassicBanner type, this object's metadata and the same inits. It copies nine paths from it
 * (content, id, internalName, name, nature, order, themed, version, visibility), so each one is
 * shared with _super and addresses the same property of the same variable. Only position is
 * created on this object. The configuration association path starts null and is built on first
 * request.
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
import org.alnovel.model.contentmanagement.contentitems.BannerPosition;
import org.alnovel.model.contentmanagement.contentitems.ContentItemVisibility;

/**
 * QClassicBanner is a Querydsl query type for ClassicBanner
 */
public class QClassicBanner extends EntityPathBase<ClassicBanner> {

    private static final long serialVersionUID = -1397086176L;

    /**
     * Init depth for a root variable; DIRECT2 lets nested entity paths be set up two levels deep.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root instance named classicBanner; self-joins need a second instance built with a
     * distinct variable name.
     */
    public static final QClassicBanner classicBanner = new QClassicBanner("classicBanner");

    public final QBanner _super;

    protected QConfiguration configuration;

    // inherited
    public final StringPath content;

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final StringPath internalName;

    // inherited
    public final StringPath name;

    // inherited
    public final EnumPath<BannerNature> nature;

    public final EnumPath<BannerPosition> position = createEnum("position", BannerPosition.class);

    // inherited
    public final ext.java.lang.QInteger order;

    // inherited
    public final BooleanPath themed;

    // inherited
    public final ext.java.lang.QInteger version;

    // inherited
    public final EnumPath<ContentItemVisibility> visibility;

    public QClassicBanner(String variable) {
        this(ClassicBanner.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QClassicBanner(Path<? extends ClassicBanner> path) {
        // Copies type and metadata from an existing path; PathInits.getFor returns INITS for a
        // root and picks a shallower depth for nested metadata.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QClassicBanner(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QClassicBanner(PathMetadata metadata, PathInits inits) {
        this(ClassicBanner.class, metadata, inits);
    }

    public QClassicBanner(Class<? extends ClassicBanner> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // The subtype class is passed on, so the QBanner paths are typed for ClassicBanner; _super
        // must be assigned before the copies that read from it.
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
        // Lazy creation: the first call builds the path for the configuration property, and every
        // later call returns that cached object.
        if (configuration == null) {
            configuration = new QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

}
