/*
 * Describes GuestHomeContent entities as typed query paths built around a QBaseHomeContent. The
 * five-argument constructor receives every other constructor's call. It builds that base path from
 * the same type, metadata and inits and copies its shared property paths. The nature path is made
 * on this path itself. The configuration and contentScript association paths are created lazily
 * and kept in protected fields.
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
import org.alnovel.model.contentmanagement.staticcontents.StaticContentNature;

public class QGuestHomeContent extends EntityPathBase<GuestHomeContent> {

    private static final long serialVersionUID = -1712445280;

    /**
     * Root inits, adjusted through PathInits.getFor when a constructor receives a path or
     * metadata.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Ready-made root path with variable name guestHomeContent.
     */
    public static final QGuestHomeContent guestHomeContent = new QGuestHomeContent("guestHomeContent");

    /**
     * Made with this path's metadata, so its property paths carry this path's variable.
     */
    public final QBaseHomeContent _super;

    // inherited
    public final StringPath content;

    /**
     * Holds null until configuration() builds the path, so code should call that method and not
     * read this field.
     */
    protected QConfiguration configuration;

    protected QCustomScript contentScript;

    // inherited
    public final StringPath contentScriptParameters;

    public final BooleanPath customized;

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final QDate lastModified;

    /**
     * Made with createEnum on this path; it is not copied from _super.
     */
    public final EnumPath<StaticContentNature> nature = createEnum("nature", StaticContentNature.class);

    // inherited
    public final StringPath title;

    public final ext.java.lang.QInteger version;

    public QGuestHomeContent(String variable) {
        this(GuestHomeContent.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QGuestHomeContent(Path<? extends GuestHomeContent> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QGuestHomeContent(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QGuestHomeContent(PathMetadata metadata, PathInits inits) {
        this(GuestHomeContent.class, metadata, inits);
    }

    /**
     * All the other constructors end up here. This lets the final fields be assigned once from
     * _super's paths, as the same objects.
     */
    public QGuestHomeContent(Class<? extends GuestHomeContent> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QBaseHomeContent(type, metadata, inits);
        this.content = _super.content;
        this.contentScriptParameters = _super.contentScriptParameters;
        this.customized = _super.customized;
        this.id = _super.id;
        this.lastModified = _super.lastModified;
        this.title = _super.title;
        this.version = _super.version;
    }

    public QConfiguration configuration() {
        // Creates the "configuration" child path on the first call and returns the cached one on
        // later calls.
        if (configuration == null) {
            configuration = new QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    public QCustomScript contentScript() {
        // Applies the same lazy creation to the "contentScript" property.
        if (contentScript == null) {
            contentScript = new QCustomScript(forProperty("contentScript"));
        }
        return contentScript;
    }

}
