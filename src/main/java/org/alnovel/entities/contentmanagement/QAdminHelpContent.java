/*
 * Querydsl query type for AdminHelpContent, with a shared root instance named adminHelpContent.
 * Properties that come from the parent type are not created here but copied from a
 * QBaseHelpContent built on the same type, metadata and inits, so both objects refer to the same
 * paths. The nature path is declared directly on this type. The configuration and contentScript
 * association paths are left null by the constructors and are created only on the first call to
 * their accessor methods.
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

import org.alnovel.model.contentmanagement.staticcontents.HelpContentDefinitionType;
import org.alnovel.model.contentmanagement.staticcontents.StaticContentNature;

/**
 * QAdminHelpContent is a Querydsl query type for AdminHelpContent
 */
public class QAdminHelpContent extends EntityPathBase<AdminHelpContent> {

    private static final long serialVersionUID = 1075914279L;

    /**
     * Default initialization spec, used when a constructor receives no inits of its own.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root path whose variable name is adminHelpContent, for queries that need only one
     * alias.
     */
    public static final QAdminHelpContent adminHelpContent = new QAdminHelpContent("adminHelpContent");

    /**
     * Parent-type path built in the main constructor; the inherited fields below are taken from
     * it.
     */
    public final QBaseHelpContent _super;

    /**
     * Non-final and protected so that configuration() can fill it on first use; it is null until
     * then.
     */
    protected org.alnovel.entities.system.QConfiguration configuration;

    // inherited
    public final StringPath content;

    protected org.alnovel.entities.system.QCustomScript contentScript;

    // inherited
    public final StringPath contentScriptParameters;

    // inherited
    public final EnumPath<HelpContentDefinitionType> definitionType;

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final QDate lastModified;

    /**
     * Declared on this type rather than copied from _super.
     */
    public final EnumPath<StaticContentNature> nature = createEnum("nature", StaticContentNature.class);

    // inherited
    public final ext.java.lang.QInteger version;

    public QAdminHelpContent(String variable) {
        this(AdminHelpContent.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAdminHelpContent(Path<? extends AdminHelpContent> path) {
        // Keeps the type and metadata of the given path and derives its inits from INITS for that
        // metadata.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAdminHelpContent(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAdminHelpContent(PathMetadata metadata, PathInits inits) {
        this(AdminHelpContent.class, metadata, inits);
    }

    /**
     * Every other constructor ends here; the superclass must be set up first, then _super, and
     * only then can the inherited fields be copied from _super.
     */
    public QAdminHelpContent(Class<? extends AdminHelpContent> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QBaseHelpContent(type, metadata, inits);
        this.content = _super.content;
        this.contentScriptParameters = _super.contentScriptParameters;
        this.definitionType = _super.definitionType;
        this.id = _super.id;
        this.lastModified = _super.lastModified;
        this.version = _super.version;
    }

    public org.alnovel.entities.system.QConfiguration configuration() {
        // Creates the path on the first call and caches it, so later calls return the same object.
        if (configuration == null) {
            configuration = new org.alnovel.entities.system.QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    public org.alnovel.entities.system.QCustomScript contentScript() {
        if (contentScript == null) {
            // Built without nested inits, so its own associations follow QCustomScript's defaults.
            contentScript = new org.alnovel.entities.system.QCustomScript(forProperty("contentScript"));
        }
        return contentScript;
    }

}
