/*
 * Querydsl entity path for CustomBackgroundTask. It joins paths for the task's own properties with
 * paths taken from a QBaseCustomTask built on the same type, metadata and inits. The constructor
 * builds _super first and then copies its description, id, internalName, name, scriptParameters
 * and version paths, so both objects expose the same path instances. The network and script paths
 * are not set up in the constructor. Each is built on the first call of its accessor and kept
 * after that.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.utils.BackgroundTaskExecution;
import org.alnovel.entities.utils.QBackgroundTaskExecution;

/**
 * QCustomBackgroundTask is a Querydsl query type for CustomBackgroundTask
 */
public class QCustomBackgroundTask extends com.querydsl.core.types.dsl.EntityPathBase<CustomBackgroundTask> {

    private static final long serialVersionUID = -638840585L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QCustomBackgroundTask customBackgroundTask = new QCustomBackgroundTask("customBackgroundTask");

    /**
     * Assigned in the constructor rather than inline because it needs the type, metadata and inits
     * given there. The six inherited paths are read from it, so it is assigned before them.
     */
    public final QBaseCustomTask _super;

    public final StringPath description;

    /**
     * Collection path over the task's executions. Its element paths are QBackgroundTaskExecution
     * with DIRECT2 inits.
     */
    public final SetPath<BackgroundTaskExecution, QBackgroundTaskExecution> executions = this.<BackgroundTaskExecution, QBackgroundTaskExecution>createSet("executions", BackgroundTaskExecution.class, QBackgroundTaskExecution.class, PathInits.DIRECT2);

    public final NumberPath<Long> id;

    public final StringPath internalName;

    public final StringPath name;

    /**
     * Stays null until network() is first called, whatever inits the constructor received. script
     * behaves the same way through script().
     */
    protected QNetwork network;

    public final EnumPath<org.alnovel.model.system.scheduledtasks.BackgroundTaskPriority> priority = createEnum("priority", org.alnovel.model.system.scheduledtasks.BackgroundTaskPriority.class);

    protected QCustomScript script;

    public final StringPath scriptParameters;

    public final com.querydsl.core.types.dsl.BooleanPath verboseLog = createBoolean("verboseLog");

    public final ext.java.lang.QInteger version;

    public QCustomBackgroundTask(String variable) {
        this(org.alnovel.entities.system.CustomBackgroundTask.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QCustomBackgroundTask(Path<? extends org.alnovel.entities.system.CustomBackgroundTask> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QCustomBackgroundTask(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCustomBackgroundTask(PathMetadata metadata, PathInits inits) {
        this(org.alnovel.entities.system.CustomBackgroundTask.class, metadata, inits);
    }

    public QCustomBackgroundTask(Class<? extends org.alnovel.entities.system.CustomBackgroundTask> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must stay before the copies below: they read _super, and Java will not compile a read of
        // a blank final field before it is assigned.
        this._super = new QBaseCustomTask(type, metadata, inits);
        this.description = _super.description;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.scriptParameters = _super.scriptParameters;
        this.version = _super.version;
    }

    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    public QCustomScript script() {
        if (script == null) {
            script = new QCustomScript(forProperty("script"));
        }
        return script;
    }

}
