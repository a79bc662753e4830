/*
 * Querydsl query type through which typed queries name the properties of BaseFrontendContent. Only
 * title and layout are created here. The other scalar paths are copied by reference from a
 * QBaseSectionContent built over the same type, metadata and inits, so content or id here is the
 * very object held by that type. The configuration and contentScript paths are built later, by
 * their accessor methods.
 */
package org.alnovel.entities.contentmanagement;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.PathInits;

/**
 * QBaseFrontendContent is a Querydsl query type for BaseFrontendContent
 */
public class QBaseFrontendContent extends EntityPathBase<BaseFrontendContent> {

    private static final long serialVersionUID = 656382776L;

    /**
     * PathInits.getFor returns this setting when the metadata is a root variable, asking Querydsl
     * to prepare nested association paths two levels deep.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root variable whose name becomes the alias in rendered queries; for example,
     * baseFrontendContent.title.eq("Intro") compares the title property of that alias.
     */
    public static final QBaseFrontendContent baseFrontendContent = new QBaseFrontendContent("baseFrontendContent");

    public final QBaseSectionContent _super;

    /**
     * The constructor never sets this, so it is null until configuration() fills it; read it
     * through that method.
     */
    protected org.alnovel.entities.system.QConfiguration configuration;

    // inherited
    public final com.querydsl.core.types.dsl.StringPath content;

    protected org.alnovel.entities.system.QCustomScript contentScript;

    // inherited
    public final com.querydsl.core.types.dsl.StringPath contentScriptParameters;

    // inherited
    public final com.querydsl.core.types.dsl.BooleanPath customized;

    // inherited
    public final com.querydsl.core.types.dsl.NumberPath<Long> id;

    //inherited
    public final ext.java.util.QDate lastModified;

    /**
     * Own path, unlike the copied fields, which all come from _super.
     */
    public final com.querydsl.core.types.dsl.EnumPath<org.alnovel.model.contentmanagement.contentitems.FrontendContentLayout> layout = createEnum("layout", org.alnovel.model.contentmanagement.contentitems.FrontendContentLayout.class);

    //inherited
    public final com.querydsl.core.types.dsl.EnumPath<org.alnovel.model.contentmanagement.staticcontents.StaticContentNature> nature;

    public final com.querydsl.core.types.dsl.StringPath title = createString("title");

    //inherited
    public final ext.java.lang.QInteger version;

    public QBaseFrontendContent(String variable) {
        this((Class) BaseFrontendContent.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QBaseFrontendContent(Path<? extends BaseFrontendContent> path) {
        this((Class) path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QBaseFrontendContent(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QBaseFrontendContent(PathMetadata metadata, PathInits inits) {
        this((Class) BaseFrontendContent.class, metadata, inits);
    }

    public QBaseFrontendContent(Class<? extends BaseFrontendContent> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built after super(...) with the same metadata, so its paths render as properties of this
        // alias; the final copies below must follow it, since reading _super before it is assigned
        // does not compile.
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
     * Creates the path on the first call and caches it, so later calls return the same object
     * rooted at this path.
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
