/*
 * Querydsl query type through which typed queries name the properties of BaseStaticContent. It
 * creates content, contentScriptParameters, lastModified and nature itself and takes id and
 * version from a QBaseEntity bound to this path. QBaseSectionContent and QBaseHelpContent copy
 * these paths from an instance of this type. Unlike those types, its constructor can build the
 * configuration and contentScript paths at once, depending on the PathInits it receives.
 */
package org.alnovel.entities.contentmanagement;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.PathInits;

import org.alnovel.entities.QBaseEntity;

/**
 * QBaseStaticContent is a Querydsl query type for BaseStaticContent
 */
public class QBaseStaticContent extends EntityPathBase<BaseStaticContent> {

    private static final long serialVersionUID = 1429214108L;

    /**
     * PathInits.getFor returns this for root variables, asking nested association paths to be
     * prepared two levels deep.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root variable; its name is the alias that rendered queries use.
     */
    public static final QBaseStaticContent baseStaticContent = new QBaseStaticContent("baseStaticContent");

    /**
     * Field initializers run after super(...) returns, so this already has metadata when passed
     * in. It must stay declared above id and version, which read from it; moved below them, it
     * would still be null when they are initialized.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    protected org.alnovel.entities.system.QConfiguration configuration;

    public final com.querydsl.core.types.dsl.StringPath content = createString("content");

    protected org.alnovel.entities.system.QCustomScript contentScript;

    public final com.querydsl.core.types.dsl.StringPath contentScriptParameters = createString("contentScriptParameters");

    // inherited
    public final com.querydsl.core.types.dsl.NumberPath<Long> id = _super.id;

    /**
     * Wrapped in the QDate type rather than built with a create method, so its expression methods
     * come from that class.
     */
    public final ext.java.util.QDate lastModified = new ext.java.util.QDate(forProperty("lastModified"));

    public final com.querydsl.core.types.dsl.EnumPath<org.alnovel.model.contentmanagement.staticcontents.StaticContentNature> nature = createEnum("nature", org.alnovel.model.contentmanagement.staticcontents.StaticContentNature.class);

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QBaseStaticContent(String variable) {
        this((Class) BaseStaticContent.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QBaseStaticContent(Path<? extends BaseStaticContent> path) {
        this((Class) path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QBaseStaticContent(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QBaseStaticContent(PathMetadata metadata, PathInits inits) {
        this((Class) BaseStaticContent.class, metadata, inits);
    }

    public QBaseStaticContent(Class<? extends BaseStaticContent> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built at construction only when inits marks the property; otherwise it stays null until
        // configuration() creates it. The nested inits.get result decides how deep that child path
        // is prepared.
        this.configuration = inits.isInitialized("configuration") ? new org.alnovel.entities.system.QConfiguration(forProperty("configuration"), inits.get("configuration")) : null;
        this.contentScript = inits.isInitialized("contentScript") ? new org.alnovel.entities.system.QCustomScript(forProperty("contentScript"), inits.get("contentScript")) : null;
    }

    public org.alnovel.entities.system.QConfiguration configuration() {
        if (configuration == null) {
            configuration = new org.alnovel.entities.system.QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    /**
     * Covers the case where the constructor left contentScript null: builds and caches the path on
     * the first call.
     */
    public org.alnovel.entities.system.QCustomScript contentScript() {
        if (contentScript == null) {
            contentScript = new org.alnovel.entities.system.QCustomScript(forProperty("contentScript"));
        }
        return contentScript;
    }

}
