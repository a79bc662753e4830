/*
 * Querydsl query type for CustomRecurringTask, combining paths inherited from QBaseCustomTask with
 * its own schedule paths. Field initializers create the own paths (day of month, weekday, hour,
 * enabled flag, next execution, log purge days, logs) right after EntityPathBase is set up. The
 * full constructor then builds the parent path over the same metadata and copies the inherited
 * paths from it. The network, recurrence and script paths are created only when their accessors
 * are first called.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.utils.QTimeInterval;
import org.alnovel.utils.WeekDay;

/**
 * QCustomRecurringTask is a Querydsl query type for CustomRecurringTask
 */
@SuppressWarnings("all")
public class QCustomRecurringTask extends EntityPathBase<CustomRecurringTask> {

    private static final long serialVersionUID = -943092244L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root alias customRecurringTask, built at class load through the String constructor,
     * so INITS applies to it.
     */
    public static final QCustomRecurringTask customRecurringTask = new QCustomRecurringTask("customRecurringTask");

    /**
     * Parent query type, assigned in the constructor body after the field initializers below have
     * already run.
     */
    public final QBaseCustomTask _super;

    public final ext.java.lang.QInteger dayMonth = new ext.java.lang.QInteger(forProperty("dayMonth"));

    public final EnumPath<WeekDay> dayWeek = createEnum("dayWeek", WeekDay.class);

    //inherited
    public final StringPath description;

    public final BooleanPath enabled = createBoolean("enabled");

    public final ext.java.lang.QInteger hour = new ext.java.lang.QInteger(forProperty("hour"));

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final StringPath internalName;

    /**
     * List path whose elements are QCustomRecurringTaskLog; DIRECT2 is the init depth passed for
     * those element paths.
     */
    public final ListPath<CustomRecurringTaskLog, QCustomRecurringTaskLog> logs = this.<CustomRecurringTaskLog, QCustomRecurringTaskLog>createList("logs", CustomRecurringTaskLog.class, QCustomRecurringTaskLog.class, PathInits.DIRECT2);

    //inherited
    public final StringPath name;

    protected QNetwork network;

    public final ext.java.util.QDate nextExecution = new ext.java.util.QDate(forProperty("nextExecution"));

    public final ext.java.lang.QInteger purgeLogsDays = new ext.java.lang.QInteger(forProperty("purgeLogsDays"));

    protected QTimeInterval recurrence;

    protected QCustomScript script;

    //inherited
    public final StringPath scriptParameters;

    //inherited
    public final ext.java.lang.QInteger version;

    public QCustomRecurringTask(String variable) {
        this(CustomRecurringTask.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QCustomRecurringTask(Path<? extends CustomRecurringTask> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QCustomRecurringTask(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCustomRecurringTask(PathMetadata metadata, PathInits inits) {
        this(CustomRecurringTask.class, metadata, inits);
    }

    public QCustomRecurringTask(Class<? extends CustomRecurringTask> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Same type, metadata and inits as this path, so customRecurringTask.name and _super.name
        // both render as customRecurringTask.name.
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

    /**
     * Created on first call and reused, like network() and script(). Logs point back through their
     * own task(), so building these eagerly would chain constructions between the two types.
     */
    public QTimeInterval recurrence() {
        if (recurrence == null) {
            recurrence = new QTimeInterval(forProperty("recurrence"));
        }
        return recurrence;
    }

    public QCustomScript script() {
        if (script == null) {
            script = new QCustomScript(forProperty("script"));
        }
        return script;
    }

}
