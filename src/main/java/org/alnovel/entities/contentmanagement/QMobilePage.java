/*
 * Exposes MobilePage as QueryDSL paths. Unlike the help-content classes, _super is an
 * OrderableEntity path that wraps this path itself. id and name are taken from _super, while order
 * and version are built from _super's paths as ext.java.lang.QInteger values. configuration and
 * contentScript are built eagerly when the init settings name them; otherwise their accessors
 * create them on the first call and cache them.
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
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

public class QMobilePage extends EntityPathBase<MobilePage> {

    private static final long serialVersionUID = -313609265L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QMobilePage mobilePage = new QMobilePage("mobilePage");

    /**
     * Field initializers run in declaration order after the EntityPathBase constructor returns.
     * This field must stay above id, name, order and version, which read from it; placed lower,
     * _super would still be null when they are set.
     */
    public final org.alnovel.entities.QOrderableEntity _super = new org.alnovel.entities.QOrderableEntity(this);

    /**
     * A set of bulk-action paths for conditions on the actions linked to a page.
     */
    public final SetPath<org.alnovel.entities.users.AppMailingBulkAction, org.alnovel.entities.users.QAppMailingBulkAction> appMailingBulkActions = this.<org.alnovel.entities.users.AppMailingBulkAction, org.alnovel.entities.users.QAppMailingBulkAction>createSet("appMailingBulkActions", org.alnovel.entities.users.AppMailingBulkAction.class, org.alnovel.entities.users.QAppMailingBulkAction.class, PathInits.DIRECT2);

    protected org.alnovel.entities.system.QConfiguration configuration;

    public final StringPath content = createString("content");

    protected org.alnovel.entities.system.QCustomScript contentScript;

    public final StringPath contentScriptParameters = createString("contentScriptParameters");

    public final StringPath externalUrl = createString("externalUrl");

    public final StringPath icon = createString("icon");

    /**
     * The same path object as _super.id, not a new path.
     */
    public final NumberPath<Long> id = _super.id;

    /**
     * Made on this class directly rather than taken from _super.
     */
    public final StringPath internalName = createString("internalName");

    public final StringPath name = _super.name;

    /**
     * Builds an ext.java.lang.QInteger from _super.order, so this field has that type's methods;
     * version below is built the same way.
     */
    public final ext.java.lang.QInteger order = new ext.java.lang.QInteger(_super.order);

    public final EnumPath<org.alnovel.model.contentmanagement.mobilepages.MobilePageShowInOption> showIn = createEnum("showIn", org.alnovel.model.contentmanagement.mobilepages.MobilePageShowInOption.class);

    public final BooleanPath useFullSpace = createBoolean("useFullSpace");

    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QMobilePage(String variable) {
        this(MobilePage.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QMobilePage(Path<? extends MobilePage> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QMobilePage(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QMobilePage(PathMetadata metadata, PathInits inits) {
        this(MobilePage.class, metadata, inits);
    }

    /**
     * Every other constructor ends here. Each link is built only when the inits name it, with the
     * nested settings from inits.get(...); otherwise it stays null for its accessor to fill.
     */
    public QMobilePage(Class<? extends MobilePage> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.configuration = inits.isInitialized("configuration") ? new org.alnovel.entities.system.QConfiguration(forProperty("configuration"), inits.get("configuration")) : null;
        this.contentScript = inits.isInitialized("contentScript") ? new org.alnovel.entities.system.QCustomScript(forProperty("contentScript"), inits.get("contentScript")) : null;
    }

    /**
     * Returns the eager instance if there is one; otherwise it creates one on the first call and
     * keeps it.
     */
    public org.alnovel.entities.system.QConfiguration configuration() {
        if (configuration == null) {
            configuration = new org.alnovel.entities.system.QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    /**
     * Same pattern for the content script link: eager when "contentScript" is in the inits, lazy
     * otherwise.
     */
    public org.alnovel.entities.system.QCustomScript contentScript() {
        if (contentScript == null) {
            contentScript = new org.alnovel.entities.system.QCustomScript(forProperty("contentScript"));
        }
        return contentScript;
    }

}
