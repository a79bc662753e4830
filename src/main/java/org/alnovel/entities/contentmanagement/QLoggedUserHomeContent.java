/*
 * Describes LoggedUserHomeContent entities as typed query paths over a QBaseHomeContent. Each
 * constructor leads into the five-argument one, which builds that base path from the same type,
 * metadata and inits. It then copies the base path's property paths, so a predicate on either
 * gives the same expression. The nature path is made on this path. The configuration and
 * contentScript association paths are made lazily.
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
import org.alnovel.model.contentmanagement.staticcontents.StaticContentNature;

public class QLoggedUserHomeContent extends EntityPathBase<LoggedUserHomeContent> {

    private static final long serialVersionUID = -863169617;

    /**
     * Root inits, which PathInits.getFor adapts to the metadata in the Path and PathMetadata
     * constructors.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root path, with variable name loggedUserHomeContent.
     */
    public static final QLoggedUserHomeContent loggedUserHomeContent = new QLoggedUserHomeContent("loggedUserHomeContent");

    /**
     * Built with this path's metadata, so the shared fields resolve under the same variable.
     */
    public final QBaseHomeContent _super;

    // inherited
    public final StringPath content;

    /**
     * Null until configuration() is first called, so access the association through that method.
     */
    protected QConfiguration configuration;

    protected QCustomScript contentScript;

    // inherited
    public final StringPath contentScriptParameters;

    public final BooleanPath customized;

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final QDate lastModified;

    /**
     * Created with createEnum on this path, so it is not taken from _super.
     */
    public final EnumPath<StaticContentNature> nature = createEnum("nature", StaticContentNature.class);

    // inherited
    public final StringPath title;

    public final ext.java.lang.QInteger version;

    public QLoggedUserHomeContent(String variable) {
        this(LoggedUserHomeContent.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Keeps the type of the given path, so a path to a subclass stays typed to that subclass.
     */
    public QLoggedUserHomeContent(Path<? extends LoggedUserHomeContent> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QLoggedUserHomeContent(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QLoggedUserHomeContent(PathMetadata metadata, PathInits inits) {
        this(LoggedUserHomeContent.class, metadata, inits);
    }

    /**
     * All other constructors end here, so each final field below gets exactly one assignment.
     */
    public QLoggedUserHomeContent(Class<? extends LoggedUserHomeContent> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QBaseHomeContent(type, metadata, inits);
        this.content = _super.content;
        this.contentScriptParameters = _super.contentScriptParameters;
        this.customized = _super.customized;
        this.id = _super.id;
        this.lastModified = _super.lastModified;
        this.title = _super.title;
        this.version = _super.version;
    }

    public QConfiguration configuration() {
        // Creates the "configuration" child path on the first call and reuses it on later ones.
        if (configuration == null) {
            configuration = new QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    public QCustomScript contentScript() {
        // Applies the same caching to the "contentScript" property.
        if (contentScript == null) {
            contentScript = new QCustomScript(forProperty("contentScript"));
        }
        return contentScript;
    }

}
