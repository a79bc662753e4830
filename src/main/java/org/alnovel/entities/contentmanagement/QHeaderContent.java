/*
 * Describes HeaderContent entities as typed query paths over a QBaseSectionContent. The
 * five-argument constructor, which every other constructor reaches, builds that base path from the
 * same type, metadata and inits. It then copies the shared property paths, so both name the same
 * expressions. The nature path is made here instead. The configuration and contentScript
 * association paths are built on first call and reused.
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

public class QHeaderContent extends EntityPathBase<HeaderContent> {

    private static final long serialVersionUID = 185146094;

    /**
     * Root inits; PathInits.getFor derives the inits for a given metadata from it in the Path and
     * PathMetadata constructors.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root path for queries, with variable name headerContent.
     */
    public static final QHeaderContent headerContent = new QHeaderContent("headerContent");

    /**
     * Shares this path's metadata, so the fields copied from it resolve under headerContent or
     * whatever variable was given.
     */
    public final QBaseSectionContent _super;

    // inherited
    public final StringPath content;

    /**
     * Null until configuration() is called, so access the association through that method.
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
     * Made on this path with createEnum; the constructor body leaves it untouched.
     */
    public final EnumPath<StaticContentNature> nature = createEnum("nature", StaticContentNature.class);

    public final ext.java.lang.QInteger version;

    public QHeaderContent(String variable) {
        this(HeaderContent.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QHeaderContent(Path<? extends HeaderContent> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QHeaderContent(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QHeaderContent(PathMetadata metadata, PathInits inits) {
        this(HeaderContent.class, metadata, inits);
    }

    /**
     * Every other constructor chains here, so the final copies are each assigned once.
     */
    public QHeaderContent(Class<? extends HeaderContent> type, PathMetadata metadata, PathInits inits) {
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
        // Creates the "configuration" child path on the first call only and returns the cached
        // instance after that.
        if (configuration == null) {
            configuration = new QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    public QCustomScript contentScript() {
        // Does the same for property "contentScript".
        if (contentScript == null) {
            contentScript = new QCustomScript(forProperty("contentScript"));
        }
        return contentScript;
    }

}
