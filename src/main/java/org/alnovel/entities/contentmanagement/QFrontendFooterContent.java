/*
 * Exposes FrontendFooterContent as Querydsl paths for typed queries. The full constructor builds a
 * QBaseSectionContent on the same metadata and copies its content, script parameter, customized,
 * id, lastModified and version paths. nature is created on this type with its own createEnum call.
 * The configuration and contentScript associations are left null until their accessors build and
 * cache them.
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
import org.alnovel.entities.system.QCustomScript;

/**
 * QFrontendFooterContent is a Querydsl query type for FrontendFooterContent
 */
public class QFrontendFooterContent extends EntityPathBase<FrontendFooterContent> {

    private static final long serialVersionUID = 1254164782L;

    /**
     * Starting PathInits for the constructors that receive none.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default alias "frontendFooterContent" shared by all queries that use the static instance.
     */
    public static final QFrontendFooterContent frontendFooterContent = new QFrontendFooterContent("frontendFooterContent");

    /**
     * Parent-type view on this entity's metadata, the source of every field marked inherited.
     */
    public final QBaseSectionContent _super;

    // inherited
    protected QConfiguration configuration;

    public final StringPath content; //inherited

    protected QCustomScript contentScript;

    public final StringPath contentScriptParameters; //inherited

    public final BooleanPath customized; //inherited

    public final NumberPath<Long> id; //inherited

    public final QDate lastModified; //inherited

    /**
     * Created here under the property name "nature" rather than copied from _super, so it is a
     * separate object from any path of that name on the parent view.
     */
    public final EnumPath<org.alnovel.model.contentmanagement.staticcontents.StaticContentNature> nature = createEnum("nature", org.alnovel.model.contentmanagement.staticcontents.StaticContentNature.class);

    public final ext.java.lang.QInteger version; //inherited

    public QFrontendFooterContent(String variable) {
        this(FrontendFooterContent.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QFrontendFooterContent(Path<? extends FrontendFooterContent> path) {
        // Takes the class and metadata from the given path, with PathInits choosing the
        // initialization starting from INITS.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QFrontendFooterContent(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QFrontendFooterContent(PathMetadata metadata, PathInits inits) {
        this(FrontendFooterContent.class, metadata, inits);
    }

    public QFrontendFooterContent(Class<? extends FrontendFooterContent> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Field initializers such as nature have already run; the copies below need this parent
        // view, so it is built first.
        this._super = new QBaseSectionContent(type, metadata, inits);
        this.content = _super.content;
        this.contentScriptParameters = _super.contentScriptParameters;
        this.customized = _super.customized;
        this.id = _super.id;
        this.lastModified = _super.lastModified;
        this.version = _super.version;
    }

    /**
     * Created on first use from the "configuration" child property and returned from the cache
     * after that.
     */
    public QConfiguration configuration() {
        if (configuration == null) {
            configuration = new QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    /**
     * Built on demand the same way; repeated calls return the same contentScript path.
     */
    public QCustomScript contentScript() {
        if (contentScript == null) {
            contentScript = new QCustomScript(forProperty("contentScript"));
        }
        return contentScript;
    }

}
