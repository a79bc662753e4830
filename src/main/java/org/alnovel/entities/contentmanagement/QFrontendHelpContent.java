/*
 * Describes FrontendHelpContent entities as typed query paths, so queries can name their
 * properties without strings. Every constructor leads into the five-argument one, which builds a
 * QBaseFrontendContent over the same type, metadata and inits and copies its property paths into
 * this class's fields. The enabled path is made on this path directly. The configuration and
 * contentScript association paths are made on first access and reused after that.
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
import org.alnovel.model.contentmanagement.contentitems.FrontendContentLayout;
import org.alnovel.model.contentmanagement.staticcontents.StaticContentNature;

public class QFrontendHelpContent extends EntityPathBase<FrontendHelpContent> {

    private static final long serialVersionUID = -1486922552;

    /**
     * Starting inits for root paths; the Path and PathMetadata constructors pass it to
     * PathInits.getFor, which picks the inits that fit the given metadata.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path with the variable name frontendHelpContent. For example,
     * frontendHelpContent.title.eq("Help") filters on the title property.
     */
    public static final QFrontendHelpContent frontendHelpContent = new QFrontendHelpContent("frontendHelpContent");

    /**
     * Built from this path's own metadata, so the paths taken from it render under this path's
     * variable.
     */
    public final QBaseFrontendContent _super;

    // inherited
    public final StringPath content;

    /**
     * Stays null until configuration() is first called, so read the association through the method
     * and not through this field.
     */
    protected QConfiguration configuration;

    protected QCustomScript contentScript;

    // inherited
    public final StringPath contentScriptParameters;

    public final BooleanPath customized;

    public final BooleanPath enabled = createBoolean("enabled");

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final QDate lastModified;

    // inherited
    public final EnumPath<FrontendContentLayout> layout;

    // inherited
    public final EnumPath<StaticContentNature> nature;

    public final StringPath title;

    public final ext.java.lang.QInteger version;

    public QFrontendHelpContent(String variable) {
        this(FrontendHelpContent.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QFrontendHelpContent(Path<? extends FrontendHelpContent> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QFrontendHelpContent(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QFrontendHelpContent(PathMetadata metadata, PathInits inits) {
        this(FrontendHelpContent.class, metadata, inits);
    }

    /**
     * Every other constructor chains here, so each final copy below is assigned exactly once. A
     * new constructor must also chain here, or the class will not compile.
     */
    public QFrontendHelpContent(Class<? extends FrontendHelpContent> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QBaseFrontendContent(type, metadata, inits);
        // These lines share _super's path objects and make no new ones, so a predicate built from
        // either field gives the same expression.
        this.content = _super.content;
        this.contentScriptParameters = _super.contentScriptParameters;
        this.customized = _super.customized;
        this.id = _super.id;
        this.lastModified = _super.lastModified;
        this.layout = _super.layout;
        this.nature = _super.nature;
        this.title = _super.title;
        this.version = _super.version;
    }

    public QConfiguration configuration() {
        // Builds the child path once, as property "configuration" of this path, and caches it for
        // later calls.
        if (configuration == null) {
            configuration = new QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    /**
     * Uses the same lazy pattern as configuration(), with the property name "contentScript".
     */
    public QCustomScript contentScript() {
        if (contentScript == null) {
            contentScript = new QCustomScript(forProperty("contentScript"));
        }
        return contentScript;
    }

}
