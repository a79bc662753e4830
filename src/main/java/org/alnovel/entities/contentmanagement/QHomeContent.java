/*
 * Describes HomeContent entities as typed query paths over a QBaseSectionContent. All constructors
 * end in the five-argument one, which builds that base path from the same type, metadata and inits
 * and copies its shared property paths, nature among them. This class adds its own paths for
 * enabled, hideQuickActions, showIn and updateOnAccountStatusEvents. The configuration and
 * contentScript association paths are created on first access and cached.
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
import org.alnovel.model.contentmanagement.mobilepages.MobilePageShowInOption;
import org.alnovel.model.contentmanagement.staticcontents.StaticContentNature;

public class QHomeContent extends EntityPathBase<HomeContent> {

    private static final long serialVersionUID = 761049308;

    /**
     * Root inits, used directly by the String constructor and passed through PathInits.getFor by
     * the Path and PathMetadata constructors.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path, used in queries under the variable homeContent.
     */
    public static final QHomeContent homeContent = new QHomeContent("homeContent");

    /**
     * Made from this path's own metadata, so the copied fields render under this path's variable.
     */
    public final QBaseSectionContent _super;

    // inherited
    public final StringPath content;

    /**
     * Left null until configuration() first runs, so callers should use the method.
     */
    protected QConfiguration configuration;

    protected QCustomScript contentScript;

    // inherited
    public final StringPath contentScriptParameters;

    public final BooleanPath customized;

    public final BooleanPath enabled = createBoolean("enabled");

    public final BooleanPath hideQuickActions = createBoolean("hideQuickActions");

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final QDate lastModified;

    // inherited
    public final EnumPath<StaticContentNature> nature;

    /**
     * Made on this path with createEnum and typed to MobilePageShowInOption; the constructor never
     * reassigns it.
     */
    public final EnumPath<MobilePageShowInOption> showIn = createEnum("showIn", MobilePageShowInOption.class);

    public final BooleanPath updateOnAccountStatusEvents = createBoolean("updateOnAccountStatusEvents");

    public final ext.java.lang.QInteger version;

    public QHomeContent(String variable) {
        this(HomeContent.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QHomeContent(Path<? extends HomeContent> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QHomeContent(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QHomeContent(PathMetadata metadata, PathInits inits) {
        this(HomeContent.class, metadata, inits);
    }

    /**
     * Target of the other four constructors; a new one must chain here so the final copies below
     * are assigned.
     */
    public QHomeContent(Class<? extends HomeContent> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QBaseSectionContent(type, metadata, inits);
        this.content = _super.content;
        this.contentScriptParameters = _super.contentScriptParameters;
        this.customized = _super.customized;
        this.id = _super.id;
        this.lastModified = _super.lastModified;
        // Unlike in some sibling classes, nature here is copied from _super and not created
        // locally.
        this.nature = _super.nature;
        this.version = _super.version;
    }

    public QConfiguration configuration() {
        // On the first call, makes the "configuration" child path of this path; later calls return
        // the cached instance.
        if (configuration == null) {
            configuration = new QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    public QCustomScript contentScript() {
        // Uses the same lazy creation for "contentScript".
        if (contentScript == null) {
            contentScript = new QCustomScript(forProperty("contentScript"));
        }
        return contentScript;
    }

}
