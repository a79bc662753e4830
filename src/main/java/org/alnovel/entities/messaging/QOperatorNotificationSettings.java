/*
 * Query paths for OperatorNotificationSettings, which carries every property of its parent
 * settings type. A QUserNotificationSettings built over the same metadata supplies the inherited
 * flag, set, id and version paths, which the constructor copies into final fields. Apart from
 * those, only a user relation is present; it is kept in its own field and created only by user().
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

import org.alnovel.entities.users.QBasicUser;

/**
 * QOperatorNotificationSettings is a Querydsl query type for OperatorNotificationSettings
 */
public class QOperatorNotificationSettings extends EntityPathBase<OperatorNotificationSettings> {

    private static final long serialVersionUID = 1528571496L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QOperatorNotificationSettings operatorNotificationSettings = new QOperatorNotificationSettings("operatorNotificationSettings");

    /**
     * Built in the constructor from the same type, metadata and inits, so every inherited path
     * below is the very object held by _super.
     */
    public final QUserNotificationSettings _super;

    //inherited
    public final SetPath<UserAccountNotificationSettings, QUserAccountNotificationSettings> accountNotificationSettings;

    //inherited
    public final BooleanPath appMailings;

    //inherited
    public final BooleanPath emailMailings;

    //inherited
    public final BooleanPath fwdMessageToEmail;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final SetPath<UserNotificationTypeSettings, QUserNotificationTypeSettings> notificationTypeSettings;

    //inherited
    public final BooleanPath smsMailings;

    protected QBasicUser user;

    //inherited
    public final ext.java.lang.QInteger version;

    public QOperatorNotificationSettings(String variable) {
        this(OperatorNotificationSettings.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QOperatorNotificationSettings(Path<? extends OperatorNotificationSettings> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QOperatorNotificationSettings(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QOperatorNotificationSettings(PathMetadata metadata, PathInits inits) {
        this(OperatorNotificationSettings.class, metadata, inits);
    }

    /**
     * The copies must come after _super because they read from it. user is not among them and is
     * never set here, so it starts as null whatever inits are passed.
     */
    public QOperatorNotificationSettings(Class<? extends OperatorNotificationSettings> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QUserNotificationSettings(type, metadata, inits);
        this.accountNotificationSettings = _super.accountNotificationSettings;
        this.appMailings = _super.appMailings;
        this.emailMailings = _super.emailMailings;
        this.fwdMessageToEmail = _super.fwdMessageToEmail;
        this.id = _super.id;
        this.notificationTypeSettings = _super.notificationTypeSettings;
        this.smsMailings = _super.smsMailings;
        this.version = _super.version;
    }

    /**
     * Creates the user path with default inits on the first call and returns the same object on
     * later calls.
     */
    public QBasicUser user() {
        if (user == null) {
            user = new QBasicUser(forProperty("user"));
        }
        return user;
    }

}
