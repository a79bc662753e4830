/*
 * Querydsl path type for UserNotificationSettings: it exposes typed paths for the entity's boolean
 * flags and its two child sets, and a user path created only on demand. Every constructor ends in
 * the three-argument one. That constructor also builds a QNotificationSettings on the same type,
 * metadata and inits, and takes the inherited id and version paths from it. Both views therefore
 * describe one query node.
 */
package org.alnovel.entities.messaging;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;

/**
 * QUserNotificationSettings is a Querydsl query type for UserNotificationSettings
 */
public class QUserNotificationSettings extends EntityPathBase<UserNotificationSettings> {

    private static final long serialVersionUID = -108528881;

    /**
     * Default init depth, used as-is for the root variable and passed to PathInits.getFor for
     * paths built from other metadata.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Ready-made root path whose query variable is named "userNotificationSettings".
     */
    public static final QUserNotificationSettings userNotificationSettings = new QUserNotificationSettings("userNotificationSettings");

    /**
     * Parent-type view over the same metadata, kept so that paths declared on the parent resolve
     * to this same node.
     */
    public final QNotificationSettings _super;

    public final SetPath<UserAccountNotificationSettings, QUserAccountNotificationSettings> accountNotificationSettings = this.<UserAccountNotificationSettings, QUserAccountNotificationSettings>createSet("accountNotificationSettings", UserAccountNotificationSettings.class, QUserAccountNotificationSettings.class, PathInits.DIRECT2);

    public final BooleanPath appMailings = createBoolean("appMailings");

    public final BooleanPath emailMailings = createBoolean("emailMailings");

    public final BooleanPath fwdMessageToEmail = createBoolean("fwdMessageToEmail");

    //inherited
    public final NumberPath<Long> id;

    public final SetPath<UserNotificationTypeSettings, QUserNotificationTypeSettings> notificationTypeSettings = this.<UserNotificationTypeSettings, QUserNotificationTypeSettings>createSet("notificationTypeSettings", UserNotificationTypeSettings.class, QUserNotificationTypeSettings.class, PathInits.DIRECT2);

    public final BooleanPath smsMailings = createBoolean("smsMailings");

    /**
     * Not set by any constructor; it stays null until user() builds it, whatever inits were
     * passed.
     */
    protected org.alnovel.entities.users.QBasicUser user;

    //inherited
    public final ext.java.lang.QInteger version;

    public QUserNotificationSettings(String variable) {
        this(UserNotificationSettings.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserNotificationSettings(Path<? extends UserNotificationSettings> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserNotificationSettings(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserNotificationSettings(PathMetadata metadata, PathInits inits) {
        this(UserNotificationSettings.class, metadata, inits);
    }

    /**
     * super must run first because forProperty and the metadata it registers are used when _super
     * and the child paths are made; id and version are then copied from _super rather than created
     * again.
     */
    public QUserNotificationSettings(Class<? extends UserNotificationSettings> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QNotificationSettings(type, metadata, inits);
        this.id = _super.id;
        this.version = _super.version;
    }

    /**
     * The first call builds the path under property "user" and caches it, so later calls return
     * the same instance.
     */
    public org.alnovel.entities.users.QBasicUser user() {
        if (user == null) {
            user = new org.alnovel.entities.users.QBasicUser(forProperty("user"));
        }
        return user;
    }

}
