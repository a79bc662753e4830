/*
 * Querydsl query type for BaseAccountNotificationSettings, giving typed paths to its id, version,
 * account type and payment amount range. id and version come from the _super QBaseEntity instance,
 * so they match the base entity's paths. accountType and paymentAmount are built in the
 * constructor only when the PathInits ask for them. Otherwise accountType() and paymentAmount()
 * create them on first use and keep them for later calls.
 */
package org.alnovel.entities.messaging;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import org.alnovel.entities.QBaseEntity;
import org.alnovel.entities.banking.QUserAccountType;
import org.alnovel.entities.utils.QDecimalRange;

/**
 * QBaseAccountNotificationSettings is a Querydsl query type for BaseAccountNotificationSettings
 */
public class QBaseAccountNotificationSettings extends EntityPathBase<BaseAccountNotificationSettings> {

    private static final long serialVersionUID = 209398068L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QBaseAccountNotificationSettings baseAccountNotificationSettings = new QBaseAccountNotificationSettings("baseAccountNotificationSettings");

    /**
     * Declared before id and version because their initializers read _super, and field
     * initializers run top to bottom; moving it lower would make them read null.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * May be null after construction, so queries should use accountType() rather than reading this
     * field directly.
     */
    protected QUserAccountType accountType;

    //inherited
    public final NumberPath<Long> id = _super.id;

    /**
     * Same rule as accountType: this may be null until paymentAmount() is called.
     */
    protected QDecimalRange paymentAmount;

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QBaseAccountNotificationSettings(String variable) {
        this(BaseAccountNotificationSettings.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QBaseAccountNotificationSettings(Path<? extends BaseAccountNotificationSettings> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QBaseAccountNotificationSettings(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QBaseAccountNotificationSettings(PathMetadata metadata, PathInits inits) {
        this(BaseAccountNotificationSettings.class, metadata, inits);
    }

    public QBaseAccountNotificationSettings(Class<? extends BaseAccountNotificationSettings> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // accountType receives the inits stored under its own name, so its nested associations can
        // also be built eagerly.
        this.accountType = inits.isInitialized("accountType") ? new QUserAccountType(forProperty("accountType"), inits.get("accountType")) : null;
        // Unlike accountType, paymentAmount is built without nested inits, so only the
        // QDecimalRange constructor that takes a bare path decides its sub-paths.
        this.paymentAmount = inits.isInitialized("paymentAmount") ? new QDecimalRange(forProperty("paymentAmount")) : null;
    }

    public QUserAccountType accountType() {
        if (accountType == null) {
            accountType = new QUserAccountType(forProperty("accountType"));
        }
        return accountType;
    }

    /**
     * Same lazy pattern as accountType(): the path is created from forProperty("paymentAmount")
     * once, then reused.
     */
    public QDecimalRange paymentAmount() {
        if (paymentAmount == null) {
            paymentAmount = new QDecimalRange(forProperty("paymentAmount"));
        }
        return paymentAmount;
    }

}
