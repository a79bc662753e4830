/*
 * Query paths for UserAccountNotificationSettings. A QBaseAccountNotificationSettings over the
 * same metadata provides the id and version paths, and three relations are declared here. Only
 * settings can be built in the constructor, when the inits initialize it. accountType and
 * paymentAmount, and settings in the other case, come from accessors that create each path on the
 * first call and cache it.
 */
package org.alnovel.entities.messaging;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import org.alnovel.entities.banking.QUserAccountType;
import org.alnovel.entities.utils.QDecimalRange;

/**
 * QUserAccountNotificationSettings is a Querydsl query type for UserAccountNotificationSettings
 */
public class QUserAccountNotificationSettings extends EntityPathBase<UserAccountNotificationSettings> {

    private static final long serialVersionUID = -1641744390L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QUserAccountNotificationSettings userAccountNotificationSettings = new QUserAccountNotificationSettings("userAccountNotificationSettings");

    public final QBaseAccountNotificationSettings _super;

    protected QUserAccountType accountType;

    //inherited
    public final NumberPath<Long> id;

    protected QDecimalRange paymentAmount;

    /**
     * Typed as QUserNotificationSettings, whose accountNotificationSettings set holds elements of
     * this type, so the two path types can nest inside each other; the inits narrow at each
     * nesting step, so eager building stops after a fixed depth.
     */
    protected QUserNotificationSettings settings;

    //inherited
    public final ext.java.lang.QInteger version;

    public QUserAccountNotificationSettings(String variable) {
        this(UserAccountNotificationSettings.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserAccountNotificationSettings(Path<? extends UserAccountNotificationSettings> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserAccountNotificationSettings(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserAccountNotificationSettings(PathMetadata metadata, PathInits inits) {
        this(UserAccountNotificationSettings.class, metadata, inits);
    }

    /**
     * _super is built before id and version are copied from it. settings receives the inits for
     * its own property, so it is initialized one level less deeply than this path.
     */
    public QUserAccountNotificationSettings(Class<? extends UserAccountNotificationSettings> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QBaseAccountNotificationSettings(type, metadata, inits);
        this.id = _super.id;
        this.settings = inits.isInitialized("settings") ? new QUserNotificationSettings(forProperty("settings"), inits.get("settings")) : null;
        this.version = _super.version;
    }

    /**
     * Builds the accountType path with default inits on the first call and reuses it after that.
     */
    public QUserAccountType accountType() {
        if (accountType == null) {
            accountType = new QUserAccountType(forProperty("accountType"));
        }
        return accountType;
    }

    /**
     * Same lazy pattern for the range path; it renders as
     * userAccountNotificationSettings.paymentAmount.
     */
    public QDecimalRange paymentAmount() {
        if (paymentAmount == null) {
            paymentAmount = new QDecimalRange(forProperty("paymentAmount"));
        }
        return paymentAmount;
    }

    /**
     * Returns the settings path built in the constructor if there is one; otherwise it creates one
     * with default inits and caches it.
     */
    public QUserNotificationSettings settings() {
        if (settings == null) {
            settings = new QUserNotificationSettings(forProperty("settings"));
        }
        return settings;
    }

}
