/*
 * Querydsl query type through which typed queries name the properties of BaseSectionContent. It
 * adds the customized path and copies the other scalar paths by reference from a
 * QBaseStaticContent built over the same type, metadata and inits. QBaseFrontendContent and
 * QBaseHomeContent in turn copy their inherited paths from an instance of this type. The
 * configuration and contentScript paths are created lazily by their accessors.
 */
package org.alnovel.entities.contentmanagement;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.PathInits;

/**
 * QBaseSectionContent is a Querydsl query type for BaseSectionContent
 */
public class QBaseSectionContent extends EntityPathBase<BaseSectionContent> {

    private static final long serialVersionUID = -1234906493L;

    /**
     * PathInits.getFor hands out this setting for root variables, which prepares nested
     * association paths two levels deep.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root variable; its name "baseSectionContent" becomes the query alias.
     */
    public static final QBaseSectionContent baseSectionContent = new QBaseSectionContent("baseSectionContent");

    public final QBaseStaticContent _super;

    /**
     * The constructor leaves this null; configuration() fills it on first use.
     */
    protected org.alnovel.entities.system.QConfiguration configuration;

    // inherited
    public final com.querydsl.core.types.dsl.StringPath content;

    protected org.alnovel.entities.system.QCustomScript contentScript;

    // inherited
    public final com.querydsl.core.types.dsl.StringPath contentScriptParameters;

    /**
     * Own path; the subtypes that wrap this class copy it into their own customized field.
     */
    public final com.querydsl.core.types.dsl.BooleanPath customized = createBoolean("customized");

    // inherited
    public final com.querydsl.core.types.dsl.NumberPath<Long> id;

    //inherited
    public final ext.java.util.QDate lastModified;

    //inherited
    public final com.querydsl.core.types.dsl.EnumPath<org.alnovel.model.contentmanagement.staticcontents.StaticContentNature> nature;

    //inherited
    public final ext.java.lang.QInteger version;

    public QBaseSectionContent(String variable) {
        this((Class) BaseSectionContent.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QBaseSectionContent(Path<? extends BaseSectionContent> path) {
        this((Class) path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QBaseSectionContent(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QBaseSectionContent(PathMetadata metadata, PathInits inits) {
        this((Class) BaseSectionContent.class, metadata, inits);
    }

    public QBaseSectionContent(Class<? extends BaseSectionContent> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Shares this path's metadata, so _super.content renders as the content property of this
        // alias; it is assigned before the copies below because they read from it.
        this._super = new QBaseStaticContent(type, metadata, inits);
        this.content = _super.content;
        this.contentScriptParameters = _super.contentScriptParameters;
        this.id = _super.id;
        this.lastModified = _super.lastModified;
        this.nature = _super.nature;
        this.version = _super.version;
    }

    /**
     * First call creates and caches the path, and later calls return the cached object.
     */
    public org.alnovel.entities.system.QConfiguration configuration() {
        if (configuration == null) {
            configuration = new org.alnovel.entities.system.QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    public org.alnovel.entities.system.QCustomScript contentScript() {
        if (contentScript == null) {
            contentScript = new org.alnovel.entities.system.QCustomScript(forProperty("contentScript"));
        }
        return contentScript;
    }

}
