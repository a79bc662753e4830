/*
 * Querydsl path model for FrontendDashboardContent. It wraps a QBaseFrontendContent in _super,
 * which in turn wraps a QBaseSectionContent. Because each level copies its parent's paths, id here
 * is the same object as _super.id and _super._super.id. Seven paths are copied this way, nature is
 * declared here with the StaticContentNature type, and the configuration path is built lazily.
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

import ext.java.util.QDate;

import org.alnovel.entities.system.QConfiguration;
import org.alnovel.model.contentmanagement.contentitems.FrontendContentLayout;
import org.alnovel.model.contentmanagement.staticcontents.StaticContentNature;

/**
 * QFrontendDashboardContent is a Querydsl query type for FrontendDashboardContent
 */
public class QFrontendDashboardContent extends EntityPathBase<FrontendDashboardContent> {

    private static final long serialVersionUID = 1272248949L;

    /**
     * Init depth for a root variable; DIRECT2 prepares nested entity paths to two levels.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root instance with variable name frontendDashboardContent; use a second, differently
     * named instance to reference the entity twice.
     */
    public static final QFrontendDashboardContent frontendDashboardContent = new QFrontendDashboardContent("frontendDashboardContent");

    public final QBaseFrontendContent _super;

    protected QConfiguration configuration;

    // inherited
    public final StringPath content;

    // inherited
    public final BooleanPath customized;

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final QDate lastModified;

    // inherited
    public final EnumPath<FrontendContentLayout> layout;

    /**
     * Not copied, although _super has a nature path too. This is a separate object created under
     * the same property name and variable, so both resolve to the same property.
     */
    public final EnumPath<StaticContentNature> nature = createEnum("nature", StaticContentNature.class);

    // inherited
    public final StringPath title;

    // inherited
    public final ext.java.lang.QInteger version;

    public QFrontendDashboardContent(String variable) {
        this(FrontendDashboardContent.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QFrontendDashboardContent(Path<? extends FrontendDashboardContent> path) {
        // Reuses the given path's type and metadata; PathInits.getFor supplies INITS at a root and
        // a shallower depth below it.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QFrontendDashboardContent(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QFrontendDashboardContent(PathMetadata metadata, PathInits inits) {
        this(FrontendDashboardContent.class, metadata, inits);
    }

    public QFrontendDashboardContent(Class<? extends FrontendDashboardContent> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // The dashboard class is passed down through both wrapped levels, so all their paths carry
        // this entity type; the assignment must precede the copies.
        this._super = new QBaseFrontendContent(type, metadata, inits);
        this.content = _super.content;
        this.customized = _super.customized;
        this.id = _super.id;
        this.lastModified = _super.lastModified;
        this.layout = _super.layout;
        this.title = _super.title;
        this.version = _super.version;
    }

    public QConfiguration configuration() {
        // Built on first use for the configuration property and cached for every later call.
        if (configuration == null) {
            configuration = new QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

}
