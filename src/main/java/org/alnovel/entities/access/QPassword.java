/*
 * Exposes the Password entity's properties as Querydsl paths. Its two reference paths, type and
 * user, are built by the constructor when the PathInits mark them; otherwise type() and user()
 * build them on their first call and cache them. The inherited id and version come from the
 * QBaseEntity view held in _super.
 */
package org.alnovel.entities.access;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QBaseEntity;
import org.alnovel.model.access.passwords.PasswordStatus;

/**
 * QPassword is a Querydsl query type for Password
 */
@SuppressWarnings("all")
public class QPassword extends EntityPathBase<Password> {

    private static final long serialVersionUID = -1637563687L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QPassword password = new QPassword("password");

    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * blockedUntil and date are both separate date properties of the entity, so each needs its own
     * path.
     */
    public final ext.java.util.QDate blockedUntil = new ext.java.util.QDate(forProperty("blockedUntil"));

    public final ext.java.util.QDate date = new ext.java.util.QDate(forProperty("date"));

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final EnumPath<PasswordStatus> status = createEnum("status", PasswordStatus.class);

    /**
     * Null unless the inits mark it; type() returns a path in every case.
     */
    protected QPasswordType type;

    protected org.alnovel.entities.users.QBasicUser user;

    public final StringPath value = createString("value");

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QPassword(String variable) {
        this(Password.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QPassword(Path<? extends Password> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QPassword(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QPassword(PathMetadata metadata, PathInits inits) {
        this(Password.class, metadata, inits);
    }

    /**
     * super must run before the two references are built because forProperty resolves their
     * metadata under this path; inits.get passes the remaining depth to each one.
     */
    public QPassword(Class<? extends Password> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.type = inits.isInitialized("type") ? new QPasswordType(forProperty("type"), inits.get("type")) : null;
        this.user = inits.isInitialized("user") ? new org.alnovel.entities.users.QBasicUser(forProperty("user"), inits.get("user")) : null;
    }

    /**
     * Builds the type path from property metadata when the constructor skipped it, and returns the
     * same cached object on later calls.
     */
    public QPasswordType type() {
        if (type == null) {
            type = new QPasswordType(forProperty("type"));
        }
        return type;
    }

    public org.alnovel.entities.users.QBasicUser user() {
        if (user == null) {
            user = new org.alnovel.entities.users.QBasicUser(forProperty("user"));
        }
        return user;
    }

}
