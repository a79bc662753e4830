/*
 * Presents UserHelpContent as Querydsl paths. The content, script parameters, definition type, id,
 * last-modified date and version come from a QBaseHelpContent made with the same type, metadata
 * and inits. Nature is declared here with its own enum path. The configuration and content script
 * links are never built in the constructor; each accessor creates its path on first use and keeps
 * it. All constructors lead to the last one, which sets the shared fields.
 */
package org.alnovel.entities.contentmanagement;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.util.QDate;

import org.alnovel.entities.system.QConfiguration;
import org.alnovel.entities.system.QCustomScript;
import org.alnovel.model.contentmanagement.staticcontents.HelpContentDefinitionType;
import org.alnovel.model.contentmanagement.staticcontents.StaticContentNature;

/**
 * QUserHelpContent is a Querydsl query type for UserHelpContent
 */
public class QUserHelpContent extends EntityPathBase<UserHelpContent> {

    private static final long serialVersionUID = 1941426799;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QUserHelpContent userHelpContent = new QUserHelpContent("userHelpContent");

    /**
     * Holds the parent query type. The final inherited fields further down are copies of its paths
     * and only get values once the constructor has built it.
     */
    public final QBaseHelpContent _super;

    protected QConfiguration configuration;

    //inherited
    public final StringPath content;

    protected QCustomScript contentScript;

    //inherited
    public final StringPath contentScriptParameters;

    //inherited
    public final EnumPath<HelpContentDefinitionType> definitionType;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final QDate lastModified;

    /**
     * Created directly on this path rather than taken from _super, so its type is the
     * StaticContentNature enum declared here.
     */
    public final EnumPath<org.alnovel.model.contentmanagement.staticcontents.StaticContentNature> nature = createEnum("nature", org.alnovel.model.contentmanagement.staticcontents.StaticContentNature.class);

    //inherited
    public final ext.java.lang.QInteger version;

    public QUserHelpContent(String variable) {
        this(UserHelpContent.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserHelpContent(Path<? extends UserHelpContent> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserHelpContent(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserHelpContent(PathMetadata metadata, PathInits inits) {
        this(UserHelpContent.class, metadata, inits);
    }

    public QUserHelpContent(Class<? extends UserHelpContent> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must come before the copy assignments that follow, since each of them reads a path from
        // this parent.
        this._super = new QBaseHelpContent(type, metadata, inits);
        this.content = _super.content;
        this.contentScriptParameters = _super.contentScriptParameters;
        this.definitionType = _super.definitionType;
        this.id = _super.id;
        this.lastModified = _super.lastModified;
        this.version = _super.version;
    }

    /**
     * Both accessors follow the same rule: they create the path with default inits on the first
     * call, then return the cached path.
     */
    public QConfiguration configuration() {
        if (configuration == null) {
            configuration = new QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    public QCustomScript contentScript() {
        if (contentScript == null) {
            contentScript = new QCustomScript(forProperty("contentScript"));
        }
        return contentScript;
    }

}
