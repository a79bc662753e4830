/*
 * Querydsl path type for UserAlert, a subtype of Alert. The last constructor builds a QAlert over
 * the same type, metadata and inits as _super and copies its paths into the inherited fields, so
 * arg0 to arg4, date, id and removed here are the objects QAlert created. The type enum path
 * belongs to this subtype, and the user link is built lazily by user().
 */
package org.alnovel.entities.messaging;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.users.QUser;
import org.alnovel.model.messaging.alerts.UserAlertType;

/**
 * QUserAlert is a Querydsl query type for UserAlert
 */
@SuppressWarnings("all")
public class QUserAlert extends EntityPathBase<UserAlert> {

    private static final long serialVersionUID = -1487948206L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QUserAlert userAlert = new QUserAlert("userAlert");

    /**
     * Assigned only in the last constructor. The inherited path fields are filled from it, so it
     * must exist before they are read.
     */
    public final QAlert _super;

    //inherited
    public final StringPath arg0;

    //inherited
    public final StringPath arg1;

    //inherited
    public final StringPath arg2;

    //inherited
    public final StringPath arg3;

    //inherited
    public final StringPath arg4;

    //inherited
    public final ext.java.util.QDate date;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final BooleanPath removed;

    /**
     * Enum path for the UserAlertType that only the subtype holds.
     */
    public final EnumPath<UserAlertType> type = createEnum("type", UserAlertType.class);

    protected QUser user;

    public QUserAlert(String variable) {
        this(UserAlert.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserAlert(Path<? extends UserAlert> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserAlert(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserAlert(PathMetadata metadata, PathInits inits) {
        this(UserAlert.class, metadata, inits);
    }

    public QUserAlert(Class<? extends UserAlert> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must run before the copies below, because each one reads a field of _super. All other
        // constructors reach this one, so every instance gets the copies.
        this._super = new QAlert(type, metadata, inits);
        this.arg0 = _super.arg0;
        this.arg1 = _super.arg1;
        this.arg2 = _super.arg2;
        this.arg3 = _super.arg3;
        this.arg4 = _super.arg4;
        this.date = _super.date;
        this.id = _super.id;
        this.removed = _super.removed;
    }

    /**
     * Built on the first call and cached, as in the other query types.
     */
    public QUser user() {
        if (user == null) {
            user = new QUser(forProperty("user"));
        }
        return user;
    }

}
