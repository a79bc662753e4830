/*
 * Querydsl query type for CustomScheduledTaskLog entries. Date, status, message, error stack trace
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
import org.alnovel.model.system.scheduledtasks.CustomScheduledTaskLogStatus;

/**
 * QCustomScheduledTaskLog is a Querydsl query type for CustomScheduledTaskLog
 */
@SuppressWarnings("all")
public class QCustomScheduledTaskLog extends EntityPathBase<CustomScheduledTaskLog> {

    private static final long serialVersionUID = 1018492337L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root alias customScheduledTaskLog; a second alias is needed to query two logs in one
     * query.
     */
    public static final QCustomScheduledTaskLog customScheduledTaskLog = new QCustomScheduledTaskLog("customScheduledTaskLog");

    /**
     * Declared before id so its initializer has run when id reads _super.id; it shares this path's
     * metadata, so the id resolves to customScheduledTaskLog.id.
     */
    public final QNetworkedEntity _super = new QNetworkedEntity(this);

    public final ext.java.util.QDate date = new ext.java.util.QDate(forProperty("date"));

    public final StringPath errorStackTrace = createString("errorStackTrace");

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final StringPath message = createString("message");

    public final EnumPath<CustomScheduledTaskLogStatus> status = createEnum("status", CustomScheduledTaskLogStatus.class);

    /**
     * Left null until task() is called; it is the back reference matching the task type's logs
     * list.
     */
    protected QCustomScheduledTask task;

    public final ext.java.lang.QInteger timeTaken = new ext.java.lang.QInteger(forProperty("timeTaken"));

    public QCustomScheduledTaskLog(String variable) {
        this(CustomScheduledTaskLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QCustomScheduledTaskLog(Path<? extends CustomScheduledTaskLog> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QCustomScheduledTaskLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCustomScheduledTaskLog(PathMetadata metadata, PathInits inits) {
        this(CustomScheduledTaskLog.class, metadata, inits);
    }

    public QCustomScheduledTaskLog(Class<? extends CustomScheduledTaskLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
    }

    /**
     * Creates a QCustomScheduledTask under the property task, for example
     * customScheduledTaskLog.task. It uses the Path constructor, which picks inits with
     * PathInits.getFor, and caches the result.
     */
    public QCustomScheduledTask task() {
        if (task == null) {
            task = new QCustomScheduledTask(forProperty("task"));
        }
        return task;
    }

}
