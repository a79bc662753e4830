/*
 * Presents FooterContent as Querydsl paths. Most properties are taken from a QBaseSectionContent
 * built on the same metadata, so the inherited fields and the parent's paths are the same objects.
 * The full constructor does all the wiring and the other constructors only work out its arguments.
 * The configuration and contentScript associations stay null until their accessors build them on
 * first use and cache them.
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
 * QFooterContent is a Querydsl query type for FooterContent
 */
public class QFooterContent extends EntityPathBase<FooterContent> {

    private static final long serialVersionUID = -468952032L;

    /**
     * Starting PathInits for the constructors that receive none.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default alias "footerContent" shared by every query that uses the static instance.
     */
    public static final QFooterContent footerContent = new QFooterContent("footerContent");

    /**
     * Parent-type paths on this entity's metadata; the fields marked inherited point at its
     * members.
     */
    public final QBaseSectionContent _super;

    // inherited
    protected QConfiguration configuration;

    public final StringPath content; //inherited

    protected QCustomScript contentScript;

    public final StringPath contentScriptParameters; //inherited

    public final BooleanPath customized; //inherited

    /**
     * themed is the only property created on this type; every other plain path is a copy from
     * _super.
     */
    public final BooleanPath themed = createBoolean("themed");

    public final NumberPath<Long> id; //inherited

    public final QDate lastModified; //inherited

    /**
     * Assigned from _super in the constructor, so it is the same object as _super.nature.
     */
    public final EnumPath<org.alnovel.model.contentmanagement.staticcontents.StaticContentNature> nature; //inherited

    public final ext.java.lang.QInteger version; //inherited

    public QFooterContent(String variable) {
        this(FooterContent.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QFooterContent(Path<? extends FooterContent> path) {
        // Uses the given path's class and metadata, so a subtype path keeps its own type.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QFooterContent(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QFooterContent(PathMetadata metadata, PathInits inits) {
        this(FooterContent.class, metadata, inits);
    }

    public QFooterContent(Class<? extends FooterContent> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must be built before any copy below, since each inherited field reads from it.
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
     * Created on the first call from the "configuration" child property and cached for later
     * calls.
     */
    public QConfiguration configuration() {
        if (configuration == null) {
            configuration = new QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    /**
     * Built lazily in the same way; the constructor never sets this field.
     */
    public QCustomScript contentScript() {
        if (contentScript == null) {
            contentScript = new QCustomScript(forProperty("contentScript"));
        }
        return contentScript;
    }

}
