/*
 * Querydsl path model for FrontendHomeContent, used in type-safe queries over that entity. It
 * holds a QBaseFrontendContent in _super, built on the same type, metadata and inits. Seven of its
 * fields are that object's own path instances. nature is a separate path typed with
 * StaticContentNature, and configuration is created on first request.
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
 * QFrontendHomeContent is a Querydsl query type for FrontendHomeContent
 */
public class QFrontendHomeContent extends EntityPathBase<FrontendHomeContent> {

    private static final long serialVersionUID = 1339378026L;

    /**
     * Init depth used at the root; DIRECT2 allows nested entity paths two levels down.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root instance named frontendHomeContent; a query that joins the entity to itself
     * needs a second instance under another name.
     */
    public static final QFrontendHomeContent frontendHomeContent = new QFrontendHomeContent("frontendHomeContent");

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
     * Its own path for the nature property instead of _super's nature, created under the same
     * property name and typed with StaticContentNature.
     */
    public final EnumPath<StaticContentNature> nature = createEnum("nature", StaticContentNature.class);

    // inherited
    public final StringPath title;

    // inherited
    public final ext.java.lang.QInteger version;

    public QFrontendHomeContent(String variable) {
        this(FrontendHomeContent.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QFrontendHomeContent(Path<? extends FrontendHomeContent> path) {
        // Builds on an existing path's type and metadata; PathInits.getFor returns INITS when that
        // metadata is a root and a shallower depth otherwise.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QFrontendHomeContent(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QFrontendHomeContent(PathMetadata metadata, PathInits inits) {
        this(FrontendHomeContent.class, metadata, inits);
    }

    public QFrontendHomeContent(Class<? extends FrontendHomeContent> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Assigned before the copies below, which all read their paths from _super; it shares this
        // object's type, metadata and inits.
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
        // The first call creates the path for the configuration property, and every later call
        // returns that cached object.
        if (configuration == null) {
            configuration = new QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

}
