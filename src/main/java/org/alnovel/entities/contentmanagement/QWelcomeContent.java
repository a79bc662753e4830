/*
 * Describes WelcomeContent as Querydsl paths, adding an enabled flag of its own. It reuses the
 * content, script parameters, customized flag, id, last-modified date, nature and version of a
 * QBaseSectionContent made with the same type, metadata and inits. The configuration and content
 * script links start as null and are only built by their accessors on first use. Every constructor
 * ends in the last one, which sets up the parent and copies its paths.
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

/**
 * QWelcomeContent is a Querydsl query type for WelcomeContent
 */
public class QWelcomeContent extends EntityPathBase<WelcomeContent> {

    private static final long serialVersionUID = -1390707403;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QWelcomeContent welcomeContent = new QWelcomeContent("welcomeContent");

    /**
     * Parent query type whose paths the inherited final fields copy. It is set in the constructor
     * because it takes the caller's type and inits.
     */
    public final QBaseSectionContent _super;

    protected QConfiguration configuration;

    //inherited
    public final StringPath content;

    protected QCustomScript contentScript;

    //inherited
    public final StringPath contentScriptParameters;

    //inherited
    public final BooleanPath customized;

    /**
     * The only column path created directly on this object; the others point at paths owned by
     * _super.
     */
    public final BooleanPath enabled = createBoolean("enabled");

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final QDate lastModified;

    //inherited
    public final EnumPath<StaticContentNature> nature;

    //inherited
    public final ext.java.lang.QInteger version;

    public QWelcomeContent(String variable) {
        this(WelcomeContent.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QWelcomeContent(Path<? extends WelcomeContent> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QWelcomeContent(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QWelcomeContent(PathMetadata metadata, PathInits inits) {
        this(WelcomeContent.class, metadata, inits);
    }

    public QWelcomeContent(Class<? extends WelcomeContent> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built first so that the copy assignments below can read its paths.
        this._super = new QBaseSectionContent(type, metadata, inits);
        this.content = _super.content;
        this.contentScriptParameters = _super.contentScriptParameters;
        this.customized = _super.customized;
        this.id = _super.id;
        this.lastModified = _super.lastModified;
        this.nature = _super.nature;
        this.version = _super.version;
    }

    public QConfiguration configuration() {
        if (configuration == null) {
            configuration = new QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    /**
     * Returns the cached script path, creating it with default inits the first time;
     * configuration() follows the same rule.
     */
    public QCustomScript contentScript() {
        if (contentScript == null) {
            contentScript = new QCustomScript(forProperty("contentScript"));
        }
        return contentScript;
    }

}
