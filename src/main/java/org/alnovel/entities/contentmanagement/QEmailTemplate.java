/*
 * Exposes EmailTemplate's properties as Querydsl paths for building typed queries. All
 * construction goes through the full constructor. It builds a QBaseSectionContent on the same
 * metadata and copies that object's content, script parameter, customized, id, lastModified and
 * version paths into this type's fields. The configuration and contentScript associations are not
 * built during construction; each accessor creates its path from the child property on the first
 * call and keeps it for later calls.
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

/**
 * QEmailTemplate is a Querydsl query type for EmailTemplate
 */
public class QEmailTemplate extends EntityPathBase<EmailTemplate> {

    private static final long serialVersionUID = 658168312L;

    /**
     * Starting PathInits for the constructors that receive no inits argument.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default alias "emailTemplate"; a self-join needs a second instance with a different variable
     * name.
     */
    public static final QEmailTemplate emailTemplate = new QEmailTemplate("emailTemplate");

    /**
     * Parent-type paths on this instance's metadata, and the source of every field marked
     * inherited.
     */
    public final QBaseSectionContent _super;

    // inherited
    protected QConfiguration configuration;

    public final StringPath content; //inherited

    protected QCustomScript contentScript;

    public final StringPath contentScriptParameters; //inherited

    public final BooleanPath customized; //inherited

    public final NumberPath<Long> id; //inherited

    public final QDate lastModified; //inherited

    /**
     * Built here with its own createEnum call, under the property name "nature", rather than taken
     * from _super.
     */
    public final EnumPath<org.alnovel.model.contentmanagement.staticcontents.StaticContentNature> nature = createEnum("nature", org.alnovel.model.contentmanagement.staticcontents.StaticContentNature.class);

    public final ext.java.lang.QInteger version; //inherited

    public QEmailTemplate(String variable) {
        this(EmailTemplate.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QEmailTemplate(Path<? extends EmailTemplate> path) {
        // Keeps the runtime class of the given path, so a path typed to a narrower EmailTemplate
        // subtype carries that type through.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QEmailTemplate(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QEmailTemplate(PathMetadata metadata, PathInits inits) {
        this(EmailTemplate.class, metadata, inits);
    }

    public QEmailTemplate(Class<? extends EmailTemplate> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // The nature field initializer has already run at this point, because Java runs field
        // initializers right after the super call; the copied fields can only be assigned once
        // _super exists.
        this._super = new QBaseSectionContent(type, metadata, inits);
        this.content = _super.content;
        this.contentScriptParameters = _super.contentScriptParameters;
        this.customized = _super.customized;
        this.id = _super.id;
        this.lastModified = _super.lastModified;
        this.version = _super.version;
    }

    /**
     * Creates the configuration path on the first request and returns that cached object on every
     * later call.
     */
    public QConfiguration configuration() {
        if (configuration == null) {
            configuration = new QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    /**
     * Same lazy pattern: the path is built from the "contentScript" child property only when a
     * query first reaches for it.
     */
    public QCustomScript contentScript() {
        if (contentScript == null) {
            contentScript = new QCustomScript(forProperty("contentScript"));
        }
        return contentScript;
    }

}
