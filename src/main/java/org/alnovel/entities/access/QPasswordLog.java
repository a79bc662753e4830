/*
 * Exposes the PasswordLog entity as typed Querydsl paths, so queries can filter and select on its
 * action, date and id and on the by, passwordType and user entities it refers to. Plain columns
 * are final paths built once per instance. The three associations sit in protected fields: the
 * full constructor fills them when the init spec marks them, and otherwise the matching accessor
 * builds one on first call. Every other constructor funnels into the three-argument one.
 */
package org.alnovel.entities.access;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import org.alnovel.entities.QNetworkedEntity;
import org.alnovel.entities.users.QBasicUser;
import org.alnovel.model.access.passwords.PasswordAction;

/**
 * QPasswordLog is a Querydsl query type for PasswordLog
 */
public class QPasswordLog extends EntityPathBase<PasswordLog> {

    private static final long serialVersionUID = 1873792427L;

    /**
     * DIRECT2 marks direct associations, and theirs one level further down, for eager creation, so
     * the static root instance below starts with by, passwordType and user already set.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QPasswordLog passwordLog = new QPasswordLog("passwordLog");

    public final QNetworkedEntity _super = new QNetworkedEntity(this);

    public final EnumPath<PasswordAction> action = createEnum("action", PasswordAction.class);

    protected QBasicUser by;

    public final ext.java.util.QDate date = new ext.java.util.QDate(forProperty("date"));

    /**
     * id is the same path object that _super owns, so filtering through either one refers to one
     * column.
     */
    public final NumberPath<Long> id = _super.id;

    protected QPasswordType passwordType;

    protected QBasicUser user;

    public QPasswordLog(String variable) {
        this(PasswordLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QPasswordLog(Path<? extends PasswordLog> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QPasswordLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QPasswordLog(PathMetadata metadata, PathInits inits) {
        this(PasswordLog.class, metadata, inits);
    }

    public QPasswordLog(Class<? extends PasswordLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Passing inits.get("by") hands the nested part of the spec down, so the user path eagerly
        // builds its own associations only as far as that part reaches.
        this.by = inits.isInitialized("by") ? new QBasicUser(forProperty("by"), inits.get("by")) : null;
        this.passwordType = inits.isInitialized("passwordType") ? new QPasswordType(forProperty("passwordType"), inits.get("passwordType")) : null;
        this.user = inits.isInitialized("user") ? new QBasicUser(forProperty("user"), inits.get("user")) : null;
    }

    /**
     * Used when the constructor left by null. The one-argument constructor derives its inits from
     * the property metadata, and the result is kept, so later calls return the same path.
     */
    public QBasicUser by() {
        if (by == null) {
            by = new QBasicUser(forProperty("by"));
        }
        return by;
    }

    public QPasswordType passwordType() {
        if (passwordType == null) {
            passwordType = new QPasswordType(forProperty("passwordType"));
        }
        return passwordType;
    }

    public QBasicUser user() {
        if (user == null) {
            user = new QBasicUser(forProperty("user"));
        }
        return user;
    }

}
