/*
 * Querydsl path model for BaseFrontendContent, used to build type-safe queries over its
 * properties. It wraps a QBaseSectionContent in _super, built on the same type, metadata and
 * inits. It then copies that object's paths into its own fields, so content, id, version and the
 * rest are the very same path objects whichever of the two a query reads them from. Only layout
 * and title are created here, and the configuration path is built the first time configuration()
 * is called.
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
 * QBaseFrontendContent is a Querydsl query type for BaseFrontendContent
 */
public class QBaseFrontendContent extends EntityPathBase<BaseFrontendContent> {

    private static final long serialVersionUID = 656382776L;

    /**
     * Init depth used when this path is a root variable; DIRECT2 sets up nested entity paths two
     * levels down.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root instance bound to the variable name baseFrontendContent. A query that needs the
     * entity twice, as in a self-join, must create a second instance with another variable name.
     */
    public static final QBaseFrontendContent baseFrontendContent = new QBaseFrontendContent("baseFrontendContent");

    public final QBaseSectionContent _super;

    protected QConfiguration configuration;

    // inherited
    public final StringPath content;

    // inherited
    public final BooleanPath customized;

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final QDate lastModified;

    public final EnumPath<FrontendContentLayout> layout = createEnum("layout", FrontendContentLayout.class);

    // inherited
    public final EnumPath<StaticContentNature> nature;

    public final StringPath title = createString("title");

    // inherited
    public final ext.java.lang.QInteger version;

    public QBaseFrontendContent(String variable) {
        this(BaseFrontendContent.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QBaseFrontendContent(Path<? extends BaseFrontendContent> path) {
        // Reuses the given path's type and metadata and lets PathInits.getFor choose the init
        // depth from that metadata, using INITS when it is a root.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QBaseFrontendContent(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QBaseFrontendContent(PathMetadata metadata, PathInits inits) {
        this(BaseFrontendContent.class, metadata, inits);
    }

    public QBaseFrontendContent(Class<? extends BaseFrontendContent> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must be assigned before the copies below, since each of them reads a path from _super.
        this._super = new QBaseSectionContent(type, metadata, inits);
        this.content = _super.content;
        this.customized = _super.customized;
        this.id = _super.id;
        this.lastModified = _super.lastModified;
        this.nature = _super.nature;
        this.version = _super.version;
    }

    public QConfiguration configuration() {
        // Created on the first call and cached, so later calls return the same QConfiguration for
        // the configuration property of this variable.
        if (configuration == null) {
            configuration = new QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

}
