/*
 * Query paths for PayFooterContent entities. The static root payFooterContent serves as a ready
 * query variable. Each constructor funnels into the three-argument one, which builds a
 * QBaseSectionContent over the same type, metadata and inits. It then reuses that object's
 * content, id, nature, version and other section paths instead of creating its own. The
 * configuration and contentScript associations are not built during construction: each getter
 * creates its path on first call and caches it.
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
 * QPayFooterContent is a Querydsl query type for PayFooterContent
 */
@SuppressWarnings("serial")
public class QPayFooterContent extends EntityPathBase<PayFooterContent> {

    private static final long serialVersionUID = 760236436;

    /**
     * Passed on to QBaseSectionContent by the constructors. No association of this class reads it
     * during construction.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Root path with the variable name payFooterContent, for queries that need no alias of their
     * own.
     */
    public static final QPayFooterContent payFooterContent = new QPayFooterContent("payFooterContent");

    /**
     * Base-level path over identical metadata. The section fields of this class hold the very path
     * objects it owns, assigned by reference.
     */
    public final QBaseSectionContent _super;

    protected QConfiguration configuration;

    public final StringPath content;

    protected QCustomScript contentScript;

    public final StringPath contentScriptParameters;

    public final BooleanPath customized;

    public final NumberPath<Long> id;

    public final QDate lastModified;

    public final EnumPath<StaticContentNature> nature;

    /**
     * The only scalar created on this path itself; every other scalar field is taken from _super.
     */
    public final BooleanPath themed = createBoolean("themed");

    public final ext.java.lang.QInteger version;

    public QPayFooterContent(String variable) {
        this(PayFooterContent.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QPayFooterContent(Path<? extends PayFooterContent> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QPayFooterContent(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QPayFooterContent(PathMetadata metadata, PathInits inits) {
        this(PayFooterContent.class, metadata, inits);
    }

    /**
     * super(...) must run first, then _super is built over the same type, metadata and inits so
     * both resolve to one query variable. The field assignments that follow read from _super, so
     * they depend on it already being set.
     */
    public QPayFooterContent(Class<? extends PayFooterContent> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QBaseSectionContent(type, metadata, inits);
        this.content = _super.content;
        this.contentScriptParameters = _super.contentScriptParameters;
        this.customized = _super.customized;
        this.id = _super.id;
        this.lastModified = _super.lastModified;
        this.nature = _super.nature;
        this.version = _super.version;
    }

    /**
     * Creates the configuration path as the child property configuration of this entity on first
     * call; later calls return the cached object.
     */
    public QConfiguration configuration() {
        if (configuration == null) {
            configuration = new QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    /**
     * Same lazy creation as configuration(), here for the contentScript property.
     */
    public QCustomScript contentScript() {
        if (contentScript == null) {
            contentScript = new QCustomScript(forProperty("contentScript"));
        }
        return contentScript;
    }

}
