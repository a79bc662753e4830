/*
 * Describes LoginHeaderContent entities as typed query paths over a QBaseSectionContent. The
 * five-argument constructor, which every other constructor reaches, builds that base path from the
 * same type, metadata and inits and copies its shared property paths. The nature path is made on
 * this path directly. The configuration and contentScript association paths are created lazily and
 * kept in protected fields.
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

public class QLoginHeaderContent extends EntityPathBase<LoginHeaderContent> {

    private static final long serialVersionUID = -2124889151;

    /**
     * Root inits; the Path and PathMetadata constructors derive theirs from it through
     * PathInits.getFor.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root path, with the variable loginHeaderContent.
     */
    public static final QLoginHeaderContent loginHeaderContent = new QLoginHeaderContent("loginHeaderContent");

    /**
     * Shares this path's metadata, so the fields copied from it resolve under the same variable.
     */
    public final QBaseSectionContent _super;

    // inherited
    public final StringPath content;

    /**
     * Null until configuration() is called, so read the association through that method.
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
     * Made with createEnum on this path; it is not taken from _super.
     */
    public final EnumPath<StaticContentNature> nature = createEnum("nature", StaticContentNature.class);

    public final ext.java.lang.QInteger version;

    public QLoginHeaderContent(String variable) {
        this(LoginHeaderContent.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QLoginHeaderContent(Path<? extends LoginHeaderContent> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QLoginHeaderContent(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QLoginHeaderContent(PathMetadata metadata, PathInits inits) {
        this(LoginHeaderContent.class, metadata, inits);
    }

    /**
     * Target of all other constructors, so each final copy from _super is assigned once.
     */
    public QLoginHeaderContent(Class<? extends LoginHeaderContent> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QBaseSectionContent(type, metadata, inits);
        this.content = _super.content;
        this.contentScriptParameters = _super.contentScriptParameters;
        this.customized = _super.customized;
        this.id = _super.id;
        this.lastModified = _super.lastModified;
        this.version = _super.version;
    }

    public QConfiguration configuration() {
        // On the first call, makes the "configuration" child path of this path and caches it for
        // later calls.
        if (configuration == null) {
            configuration = new QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    public QCustomScript contentScript() {
        // Does the same for the "contentScript" property.
        if (contentScript == null) {
            contentScript = new QCustomScript(forProperty("contentScript"));
        }
        return contentScript;
    }

}
