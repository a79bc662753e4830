/*
 * Describes LoginFooterContent entities as typed query paths over a QBaseSectionContent. Every
 * constructor funnels into the five-argument one, which builds that base path from the same type,
 * metadata and inits. It then copies the shared property paths, so they are the very same objects.
 * The nature path is made on this path itself. The configuration and contentScript association
 * paths are built on first access and cached.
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

public class QLoginFooterContent extends EntityPathBase<LoginFooterContent> {

    private static final long serialVersionUID = 1515980019;

    /**
     * Root inits, passed to PathInits.getFor by the constructors that take a path or metadata.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path, named loginFooterContent in queries.
     */
    public static final QLoginFooterContent loginFooterContent = new QLoginFooterContent("loginFooterContent");

    /**
     * Made with this path's metadata, so its property paths render under this path's variable.
     */
    public final QBaseSectionContent _super;

    // inherited
    public final StringPath content;

    /**
     * Remains null until configuration() runs once, so use the method.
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
     * Made here with createEnum, so the constructor does not overwrite it.
     */
    public final EnumPath<StaticContentNature> nature = createEnum("nature", StaticContentNature.class);

    public final ext.java.lang.QInteger version;

    public QLoginFooterContent(String variable) {
        this(LoginFooterContent.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QLoginFooterContent(Path<? extends LoginFooterContent> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QLoginFooterContent(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QLoginFooterContent(PathMetadata metadata, PathInits inits) {
        this(LoginFooterContent.class, metadata, inits);
    }

    /**
     * The other constructors all chain here; a new constructor must do the same, or the final
     * copies stay unassigned and the class will not compile.
     */
    public QLoginFooterContent(Class<? extends LoginFooterContent> type, PathMetadata metadata, PathInits inits) {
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
        // Builds the "configuration" child path once and returns the cached one on later calls.
        if (configuration == null) {
            configuration = new QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    public QCustomScript contentScript() {
        // Uses the same lazy creation for "contentScript".
        if (contentScript == null) {
            contentScript = new QCustomScript(forProperty("contentScript"));
        }
        return contentScript;
    }

}
