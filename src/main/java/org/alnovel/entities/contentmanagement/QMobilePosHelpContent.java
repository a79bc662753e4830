/*
 * Exposes MobilePosHelpContent as QueryDSL paths, in the same shape as the mobile help content
 * paths. A QBaseHelpContent over this path's type, metadata and inits supplies content,
 * contentScriptParameters, definitionType, id, lastModified and version, which are copied into
 * public fields. nature is the only column made here. The configuration and contentScript links
 * are built only by their accessors, on the first call, and are reused afterwards.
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

public class QMobilePosHelpContent extends EntityPathBase<MobilePosHelpContent> {

    private static final long serialVersionUID = -140952508L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QMobilePosHelpContent mobilePosHelpContent = new QMobilePosHelpContent("mobilePosHelpContent");

    /**
     * Built over the same metadata, so the fields copied from it address this path's alias.
     */
    public final QBaseHelpContent _super;

    protected org.alnovel.entities.system.QConfiguration configuration;

    public final StringPath content;

    protected org.alnovel.entities.system.QCustomScript contentScript;

    public final StringPath contentScriptParameters;

    public final EnumPath<org.alnovel.model.contentmanagement.staticcontents.HelpContentDefinitionType> definitionType;

    public final NumberPath<Long> id;

    public final ext.java.util.QDate lastModified;

    /**
     * Not taken from _super; it is created on this class with the static-content nature enum.
     */
    public final EnumPath<org.alnovel.model.contentmanagement.staticcontents.StaticContentNature> nature = createEnum("nature", org.alnovel.model.contentmanagement.staticcontents.StaticContentNature.class);

    public final ext.java.lang.QInteger version;

    public QMobilePosHelpContent(String variable) {
        this(MobilePosHelpContent.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QMobilePosHelpContent(Path<? extends MobilePosHelpContent> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QMobilePosHelpContent(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QMobilePosHelpContent(PathMetadata metadata, PathInits inits) {
        this(MobilePosHelpContent.class, metadata, inits);
    }

    /**
     * Every other constructor ends here; _super has to exist before the shared fields can be
     * copied from it.
     */
    public QMobilePosHelpContent(Class<? extends MobilePosHelpContent> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QBaseHelpContent(type, metadata, inits);
        this.content = _super.content;
        this.contentScriptParameters = _super.contentScriptParameters;
        this.definitionType = _super.definitionType;
        this.id = _super.id;
        this.lastModified = _super.lastModified;
        this.version = _super.version;
    }

    /**
     * The first call creates the configuration path and later calls return that cached instance.
     */
    public org.alnovel.entities.system.QConfiguration configuration() {
        if (configuration == null) {
            configuration = new org.alnovel.entities.system.QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    /**
     * The constructor never sets contentScript, so this lazy creation is the only way the field
     * gets a value.
     */
    public org.alnovel.entities.system.QCustomScript contentScript() {
        if (contentScript == null) {
            contentScript = new org.alnovel.entities.system.QCustomScript(forProperty("contentScript"));
        }
        return contentScript;
    }

}
