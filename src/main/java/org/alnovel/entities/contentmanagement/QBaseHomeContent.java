/*
 * Querydsl query type through which typed queries name the properties of BaseHomeContent. Only
 * title is created here. All other scalar paths, customized among them, are copied by reference
 * from a QBaseSectionContent built over the same type, metadata and inits. The configuration and
 * contentScript paths stay null until their accessor methods first build them.
 */
package org.alnovel.entities.contentmanagement;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.PathInits;

/**
 * QBaseHomeContent is a Querydsl query type for BaseHomeContent
 */
public class QBaseHomeContent extends EntityPathBase<BaseHomeContent> {

    private static final long serialVersionUID = 913417291L;

    /**
     * Used only when PathInits.getFor sees a root variable, and then prepares nested paths two
     * levels deep.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root variable; its name is the alias rendered in queries, as in
     * baseHomeContent.customized.isTrue().
     */
    public static final QBaseHomeContent baseHomeContent = new QBaseHomeContent("baseHomeContent");

    public final QBaseSectionContent _super;

    /**
     * Never set by the constructor, so it is null until configuration() builds it.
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

    //inherited
    public final com.querydsl.core.types.dsl.EnumPath<org.alnovel.model.contentmanagement.staticcontents.StaticContentNature> nature;

    /**
     * Own path; every other scalar field is taken from _super.
     */
    public final com.querydsl.core.types.dsl.StringPath title = createString("title");

    //inherited
    public final ext.java.lang.QInteger version;

    public QBaseHomeContent(String variable) {
        this((Class) BaseHomeContent.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QBaseHomeContent(Path<? extends BaseHomeContent> path) {
        this((Class) path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QBaseHomeContent(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QBaseHomeContent(PathMetadata metadata, PathInits inits) {
        this((Class) BaseHomeContent.class, metadata, inits);
    }

    public QBaseHomeContent(Class<? extends BaseHomeContent> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Needs this path's type, metadata and inits so that the copied paths render under the
        // same alias; it has to be assigned before the copies that read from it.
        this._super = new QBaseSectionContent(type, metadata, inits);
        this.content = _super.content;
        this.contentScriptParameters = _super.contentScriptParameters;
        this.customized = _super.customized;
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
     * Builds the path the first time it is called, stores it, and returns the stored object on
     * every later call.
     */
    public org.alnovel.entities.system.QCustomScript contentScript() {
        if (contentScript == null) {
            contentScript = new org.alnovel.entities.system.QCustomScript(forProperty("contentScript"));
        }
        return contentScript;
    }

}
