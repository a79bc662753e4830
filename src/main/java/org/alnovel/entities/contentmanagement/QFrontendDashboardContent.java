/*
 * Exposes FrontendDashboardContent's properties as Querydsl paths. Shared properties, including
 * layout, title and nature, come from a QBaseFrontendContent built on the same metadata, so a
 * predicate built from either object names the same property. fullWidth is the only path created
 * on this type. All constructors end in the full one, and the configuration and contentScript
 * associations are built and cached by their accessors on first use.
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
 * QFrontendDashboardContent is a Querydsl query type for FrontendDashboardContent
 */
public class QFrontendDashboardContent extends EntityPathBase<FrontendDashboardContent> {

    private static final long serialVersionUID = 1272248949L;

    /**
     * Starting PathInits for constructors that do not pass one in.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default alias "frontendDashboardContent"; queries that need this entity twice must build
     * another instance.
     */
    public static final QFrontendDashboardContent frontendDashboardContent = new QFrontendDashboardContent("frontendDashboardContent");

    /**
     * Parent-type paths on this instance's metadata; the inherited fields are assigned from it.
     */
    public final QBaseFrontendContent _super;

    // inherited
    protected QConfiguration configuration;

    public final StringPath content; //inherited

    protected QCustomScript contentScript;

    public final StringPath contentScriptParameters; //inherited

    public final BooleanPath customized; //inherited

    /**
     * The one property created on this type; the remaining plain paths come from _super.
     */
    public final BooleanPath fullWidth = createBoolean("fullWidth");

    public final NumberPath<Long> id; //inherited

    public final QDate lastModified; //inherited

    /**
     * Comes from _super like the other inherited fields, so it is the same object as the parent's
     * layout path.
     */
    public final EnumPath<org.alnovel.model.contentmanagement.contentitems.FrontendContentLayout> layout; //inherited

    public final EnumPath<org.alnovel.model.contentmanagement.staticcontents.StaticContentNature> nature; //inherited

    public final StringPath title; //inherited

    public final ext.java.lang.QInteger version; //inherited

    public QFrontendDashboardContent(String variable) {
        this(FrontendDashboardContent.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QFrontendDashboardContent(Path<? extends FrontendDashboardContent> path) {
        // The class taken from the given path lets a path typed to a subtype keep that subtype.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QFrontendDashboardContent(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QFrontendDashboardContent(PathMetadata metadata, PathInits inits) {
        this(FrontendDashboardContent.class, metadata, inits);
    }

    public QFrontendDashboardContent(Class<? extends FrontendDashboardContent> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built before the copies below because each of them reads one of its fields.
        this._super = new QBaseFrontendContent(type, metadata, inits);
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

    /**
     * Builds the configuration path on the first call and hands back that cached instance
     * afterwards.
     */
    public QConfiguration configuration() {
        if (configuration == null) {
            configuration = new QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    /**
     * Never set by the constructor; this accessor is the only place the contentScript path gets
     * created.
     */
    public QCustomScript contentScript() {
        if (contentScript == null) {
            contentScript = new QCustomScript(forProperty("contentScript"));
        }
        return contentScript;
    }

}
