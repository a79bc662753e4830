/*
 * Querydsl query type through which typed queries name the properties of BaseHelpContent. Its own
 * path is definitionType. The remaining scalar paths are copied by reference from a
 * QBaseStaticContent built over the same type, metadata and inits. The configuration and
 * contentScript association paths start as null and are built on demand by their accessors.
 */
package org.alnovel.entities.contentmanagement;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.PathInits;

/**
 * QBaseHelpContent is a Querydsl query type for BaseHelpContent
 */
public class QBaseHelpContent extends EntityPathBase<BaseHelpContent> {

    private static final long serialVersionUID = -1912883287L;

    /**
     * Applied by PathInits.getFor only to root variables, where it prepares nested paths two
     * levels deep.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root variable; "baseHelpContent" is the alias that queries built from it render.
     */
    public static final QBaseHelpContent baseHelpContent = new QBaseHelpContent("baseHelpContent");

    public final QBaseStaticContent _super;

    /**
     * Left null by the constructor; configuration() creates and caches it on first use.
     */
    protected org.alnovel.entities.system.QConfiguration configuration;

    // inherited
    public final com.querydsl.core.types.dsl.StringPath content;

    protected org.alnovel.entities.system.QCustomScript contentScript;

    // inherited
    public final com.querydsl.core.types.dsl.StringPath contentScriptParameters;

    /**
     * Declared here because the copied fields cover only what QBaseStaticContent exposes.
     */
    public final com.querydsl.core.types.dsl.EnumPath<org.alnovel.model.contentmanagement.staticcontents.HelpContentDefinitionType> definitionType = createEnum("definitionType", org.alnovel.model.contentmanagement.staticcontents.HelpContentDefinitionType.class);

    // inherited
    public final com.querydsl.core.types.dsl.NumberPath<Long> id;

    //inherited
    public final ext.java.util.QDate lastModified;

    //inherited
    public final com.querydsl.core.types.dsl.EnumPath<org.alnovel.model.contentmanagement.staticcontents.StaticContentNature> nature;

    //inherited
    public final ext.java.lang.QInteger version;

    public QBaseHelpContent(String variable) {
        this((Class) BaseHelpContent.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QBaseHelpContent(Path<? extends BaseHelpContent> path) {
        this((Class) path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QBaseHelpContent(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QBaseHelpContent(PathMetadata metadata, PathInits inits) {
        this((Class) BaseHelpContent.class, metadata, inits);
    }

    public QBaseHelpContent(Class<? extends BaseHelpContent> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must precede the assignments below, since each reads a path from this instance; because
        // it shares this path's metadata, _super.id and id render identically.
        this._super = new QBaseStaticContent(type, metadata, inits);
        this.content = _super.content;
        this.contentScriptParameters = _super.contentScriptParameters;
        this.id = _super.id;
        this.lastModified = _super.lastModified;
        this.nature = _super.nature;
        this.version = _super.version;
    }

    public org.alnovel.entities.system.QConfiguration configuration() {
        if (configuration == null) {
            configuration = new org.alnovel.entities.system.QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    /**
     * Lazy creation: the first call builds the path from forProperty("contentScript"), and later
     * calls return that same cached object.
     */
    public org.alnovel.entities.system.QCustomScript contentScript() {
        if (contentScript == null) {
            contentScript = new org.alnovel.entities.system.QCustomScript(forProperty("contentScript"));
        }
        return contentScript;
    }

}
