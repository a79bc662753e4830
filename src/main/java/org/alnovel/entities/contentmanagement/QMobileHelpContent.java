/*
 * Exposes MobileHelpContent as QueryDSL paths. The common help-content columns come from a
 * QBaseHelpContent built over the same type, metadata and inits. They are copied into the public
 * fields, so both objects address one alias. Only nature is made on this class. configuration and
 * contentScript are never built in the constructor; each appears when its accessor is first called
 * and is then cached.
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

public class QMobileHelpContent extends EntityPathBase<MobileHelpContent> {

    private static final long serialVersionUID = -1302837064L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QMobileHelpContent mobileHelpContent = new QMobileHelpContent("mobileHelpContent");

    /**
     * Shares this path's metadata, so content, id, version and the other copied paths refer to the
     * same alias.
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
     * Made on this class rather than taken from _super, and typed with the static-content nature
     * enum.
     */
    public final EnumPath<org.alnovel.model.contentmanagement.staticcontents.StaticContentNature> nature = createEnum("nature", org.alnovel.model.contentmanagement.staticcontents.StaticContentNature.class);

    public final ext.java.lang.QInteger version;

    public QMobileHelpContent(String variable) {
        this(MobileHelpContent.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QMobileHelpContent(Path<? extends MobileHelpContent> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QMobileHelpContent(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QMobileHelpContent(PathMetadata metadata, PathInits inits) {
        this(MobileHelpContent.class, metadata, inits);
    }

    /**
     * Every other constructor ends here; it builds _super first because each shared field is read
     * from it.
     */
    public QMobileHelpContent(Class<? extends MobileHelpContent> type, PathMetadata metadata, PathInits inits) {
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
     * Creates the configuration path on the first call and returns the same instance afterwards.
     */
    public org.alnovel.entities.system.QConfiguration configuration() {
        if (configuration == null) {
            configuration = new org.alnovel.entities.system.QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    /**
     * The constructor never builds this link, so this method is the only place where it is
     * created.
     */
    public org.alnovel.entities.system.QCustomScript contentScript() {
        if (contentScript == null) {
            contentScript = new org.alnovel.entities.system.QCustomScript(forProperty("contentScript"));
        }
        return contentScript;
    }

}
