/*
 * Querydsl query type for CustomRecurringTaskLog entries. Date, status, message, error stack trace
 * and time taken are direct paths, and id comes from a QNetworkedEntity parent over this same
 * path. The owning task is built on demand.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QNetworkedEntity;
import org.alnovel.model.system.scheduledtasks.CustomRecurringTaskLogStatus;

/**
 * QCustomRecurringTaskLog is a Querydsl query type for CustomRecurringTaskLog
 */
@SuppressWarnings("all")
public class QCustomRecurringTaskLog extends EntityPathBase<CustomRecurringTaskLog> {

    private static final long serialVersionUID = 73903432L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root alias customRecurringTaskLog; a second alias is needed to query two logs in one
     * query.
     */
    public static final QCustomRecurringTaskLog customRecurringTaskLog = new QCustomRecurringTaskLog("customRecurringTaskLog");

    /**
     * Declared before id so its initializer has run when id reads _super.id; it shares this path's
     * metadata, so the id resolves to customRecurringTaskLog.id.
     */
    public final QNetworkedEntity _super = new QNetworkedEntity(this);

    public final ext.java.util.QDate date = new ext.java.util.QDate(forProperty("date"));

    public final StringPath errorStackTrace = createString("errorStackTrace");

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final StringPath message = createString("message");

    public final EnumPath<CustomRecurringTaskLogStatus> status = createEnum("status", CustomRecurringTaskLogStatus.class);

    /**
     * Left null until task() is called; it is the back reference matching the task type's logs
     * list.
     */
    protected QCustomRecurringTask task;

    public final ext.java.lang.QInteger timeTaken = new ext.java.lang.QInteger(forProperty("timeTaken"));

    public QCustomRecurringTaskLog(String variable) {
        this(CustomRecurringTaskLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QCustomRecurringTaskLog(Path<? extends CustomRecurringTaskLog> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QCustomRecurringTaskLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCustomRecurringTaskLog(PathMetadata metadata, PathInits inits) {
        this(CustomRecurringTaskLog.class, metadata, inits);
    }

    public QCustomRecurringTaskLog(Class<? extends CustomRecurringTaskLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
    }

    /**
     * Creates a QCustomRecurringTask under the property task, for example
     * customRecurringTaskLog.task. It uses the Path constructor, which picks inits with
     * PathInits.getFor, and caches the result.
     */
    public QCustomRecurringTask task() {
        if (task == null) {
            task = new QCustomRecurringTask(forProperty("task"));
        }
        return task;
    }

}
