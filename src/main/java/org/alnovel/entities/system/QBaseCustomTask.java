/*
 * Query paths for BaseCustomTask. This class builds its parent QConfigurationEntity in a field
 * initializer from this path itself. It takes description, id, internalName and name straight from
 * that parent, and wraps version in a new QInteger. scriptParameters is its own string path. The
 * constructor may set network and script eagerly, depending on the init spec; otherwise their
 * accessors make them on first use.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.lang.QInteger;

/**
 * QBaseCustomTask is a Querydsl query type for BaseCustomTask
 */
public class QBaseCustomTask extends EntityPathBase<BaseCustomTask> {

    private static final long serialVersionUID = -528647206L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QBaseCustomTask baseCustomTask = new QBaseCustomTask("baseCustomTask");

    /**
     * Field initializers run top to bottom after super(...) returns. _super must therefore stay
     * above the fields that read its paths.
     */
    public final org.alnovel.entities.QConfigurationEntity _super = new org.alnovel.entities.QConfigurationEntity(this);

    //inherited
    public final StringPath description = _super.description;

    //inherited
    public final NumberPath<Long> id = _super.id;

    //inherited
    public final StringPath internalName = _super.internalName;

    //inherited
    public final StringPath name = _super.name;

    protected QNetwork network;

    protected QCustomScript script;

    /**
     * Declared on this class rather than taken from the parent, so it is built directly on this
     * path.
     */
    public final StringPath scriptParameters = createString("scriptParameters");

    //inherited
    public final QInteger version = new QInteger(_super.version);

    /**
     * Makes a root path for the given variable with INITS as the init spec.
     */
    public QBaseCustomTask(String variable) {
        this(BaseCustomTask.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QBaseCustomTask(Path<? extends BaseCustomTask> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QBaseCustomTask(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QBaseCustomTask(PathMetadata metadata, PathInits inits) {
        this(BaseCustomTask.class, metadata, inits);
    }

    /**
     * When this body runs, the field initializers above, including _super, have already run.
     */
    public QBaseCustomTask(Class<? extends BaseCustomTask> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Both associations follow the init spec. If the spec covers them, they are built up front
        // with the nested spec; if not, they are left null for the accessors.
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
        this.script = inits.isInitialized("script") ? new QCustomScript(forProperty("script"), inits.get("script")) : null;
    }

    /**
     * Returns the eager instance if there is one; otherwise it builds and caches one with default
     * inits.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * Works like network(): the path is built once and reused.
     */
    public QCustomScript script() {
        if (script == null) {
            script = new QCustomScript(forProperty("script"));
        }
        return script;
    }

}
