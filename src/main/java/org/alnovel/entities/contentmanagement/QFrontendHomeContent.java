/*
 * Describes FrontendHomeContent entities as typed query paths. Every constructor leads into the
 * five-argument one, which wraps a QBaseFrontendContent built over the same type, metadata and
 * inits and copies most of its property paths. The nature path is the exception: it is made on
 * this path with createEnum. The configuration and contentScript association paths are built
 * lazily on first call and then cached.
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
import org.alnovel.model.contentmanagement.contentitems.FrontendContentLayout;
import org.alnovel.model.contentmanagement.staticcontents.StaticContentNature;

public class QFrontendHomeContent extends EntityPathBase<FrontendHomeContent> {

    private static final long serialVersionUID = 1339378026;

    /**
     * Root inits, handed to PathInits.getFor by the Path and PathMetadata constructors to choose
     * the inits for that metadata.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root path, whose alias in queries is frontendHomeContent.
     */
    public static final QFrontendHomeContent frontendHomeContent = new QFrontendHomeContent("frontendHomeContent");

    /**
     * Shares this path's metadata, so the copied fields below resolve under the same variable.
     */
    public final QBaseFrontendContent _super;

    // inherited
    public final StringPath content;

    protected QConfiguration configuration;

    protected QCustomScript contentScript;

    // inherited
    public final StringPath contentScriptParameters;

    public final BooleanPath customized;

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final QDate lastModified;

    // inherited
    public final EnumPath<FrontendContentLayout> layout;

    /**
     * Made here with createEnum, so the constructor body does not overwrite it from _super.
     */
    public final EnumPath<StaticContentNature> nature = createEnum("nature", StaticContentNature.class);

    // inherited
    public final StringPath title;

    public final ext.java.lang.QInteger version;

    public QFrontendHomeContent(String variable) {
        this(FrontendHomeContent.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Takes the type from the given path, so a path typed to a subclass keeps that subclass.
     */
    public QFrontendHomeContent(Path<? extends FrontendHomeContent> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QFrontendHomeContent(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QFrontendHomeContent(PathMetadata metadata, PathInits inits) {
        this(FrontendHomeContent.class, metadata, inits);
    }

    /**
     * Target of all the other constructors, which lets the final field copies below be set once.
     */
    public QFrontendHomeContent(Class<? extends FrontendHomeContent> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QBaseFrontendContent(type, metadata, inits);
        this.content = _super.content;
        this.contentScriptParameters = _super.contentScriptParameters;
        this.customized = _super.customized;
        this.id = _super.id;
        this.lastModified = _super.lastModified;
        this.layout = _super.layout;
        this.title = _super.title;
        this.version = _super.version;
    }

    public QConfiguration configuration() {
        // On the first call, creates the child path for property "configuration"; later calls
        // return the same object.
        if (configuration == null) {
            configuration = new QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    public QCustomScript contentScript() {
        // Follows the same caching rule as configuration(), for property "contentScript".
        if (contentScript == null) {
            contentScript = new QCustomScript(forProperty("contentScript"));
        }
        return contentScript;
    }

}
