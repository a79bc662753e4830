package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import org.alnovel.entities.messaging.QBaseAccountNotificationSettings;
import org.alnovel.entities.utils.QDecimalRange;

/**
 * QOperatorGroupAccountNotificationSettings is a Querydsl query type for OperatorGroupAccountNotificationSettings
 */
public class QOperatorGroupAccountNotificationSettings extends EntityPathBase<OperatorGroupAccountNotificationSettings> {

    /**
     * Changing this value makes previously serialized instances of this query type fail to
     * deserialize.
     */
    private static final long serialVersionUID = -834211150L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QOperatorGroupAccountNotificationSettings operatorGroupAccountNotificationSettings = new QOperatorGroupAccountNotificationSettings("operatorGroupAccountNotificationSettings");

    /**
     * This superclass path is assigned in the constructor rather than as a field initializer. It
     * is built from the same type, metadata and inits, so it addresses this same node.
     */
    public final QBaseAccountNotificationSettings _super;

    protected org.alnovel.entities.banking.QUserAccountType accountType;

    protected QOperatorGroup group;

    //inherited
    public final NumberPath<Long> id;

    protected QDecimalRange paymentAmount;

    //inherited
    public final ext.java.lang.QInteger version;

    public QOperatorGroupAccountNotificationSettings(String variable) {
        this(OperatorGroupAccountNotificationSettings.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Create a new instance for the given path
     *
     * @param path the path of the variable
     */
    public QOperatorGroupAccountNotificationSettings(Path<? extends OperatorGroupAccountNotificationSettings> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    /**
     * Create a new instance for direct creation
     *
     * @param metadata the metadata for the entity
     */
    public QOperatorGroupAccountNotificationSettings(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    /**
     * Create a new instance for direct creation
     *
     * @param metadata the metadata for the entity
     * @param inits    the mapping for sub properties
     */
    public QOperatorGroupAccountNotificationSettings(PathMetadata metadata, PathInits inits) {
        this(OperatorGroupAccountNotificationSettings.class, metadata, inits);
    }

    /**
     * Create a new instance for creation of subtypes
     *
     * @param type     the specific entity type for the new expression
     * @param metadata the metadata for the entity
     * @param inits    the mapping for sub properties
     */
    public QOperatorGroupAccountNotificationSettings(Class<? extends OperatorGroupAccountNotificationSettings> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QBaseAccountNotificationSettings(type, metadata, inits);
        // Only group can be created here. accountType and paymentAmount are built solely by their
        // accessor methods.
        this.group = inits.isInitialized("group") ? new QOperatorGroup(forProperty("group"), inits.get("group")) : null;
        // These reads need _super, so they must stay after its assignment. Each final field is
        // assigned exactly once here.
        this.id = _super.id;
        this.version = _super.version;
    }

    public org.alnovel.entities.banking.QUserAccountType accountType() {
        if (accountType == null) {
            accountType = new org.alnovel.entities.banking.QUserAccountType(forProperty("accountType"));
        }
        return accountType;
    }

    public QOperatorGroup group() {
        if (group == null) {
            group = new QOperatorGroup(forProperty("group"));
        }
        return group;
    }

    /**
     * Embedded range path, created on the first call and reused afterwards.
     */
    public QDecimalRange paymentAmount() {
        if (paymentAmount == null) {
            paymentAmount = new QDecimalRange(forProperty("paymentAmount"));
        }
        return paymentAmount;
    }

}
