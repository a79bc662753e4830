/*
 * Describes the PerformExternalPaymentSmsOperationConfiguration entity to Querydsl so that queries
 * can name its properties as typed paths. The main constructor builds a
 * QPaymentSmsOperationConfiguration on the same type, metadata and inits, then copies that
 * object's paths into this object's fields, so both objects hold the same path instances. Only
 * nature is created here directly. The two related entities are reached through accessors that
 * build their paths on first call and keep them.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QPerformExternalPaymentSmsOperationConfiguration is a Querydsl query type for PerformExternalPaymentSmsOperationConfiguration
 */
public class QPerformExternalPaymentSmsOperationConfiguration extends EntityPathBase<PerformExternalPaymentSmsOperationConfiguration> {

    private static final long serialVersionUID = -1278731429;

    /**
     * DIRECT2 asks the library to set up direct child paths two levels deep. The String
     * constructor passes it unchanged, while the Path and PathMetadata constructors pass it
     * through PathInits.getFor, which chooses the inits from the given metadata.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared default instance rooted at a variable with this name, usable whenever a query needs
     * only one alias for this entity.
     */
    public static final QPerformExternalPaymentSmsOperationConfiguration performExternalPaymentSmsOperationConfiguration = new QPerformExternalPaymentSmsOperationConfiguration("performExternalPaymentSmsOperationConfiguration");

    /**
     * The parent query type's view of the same path; it must exist before any inherited field can
     * be copied from it.
     */
    public final QPaymentSmsOperationConfiguration _super;

    // inherited
    public final ListPath<String, StringPath> aliases;

    public final StringPath description;

    //inherited
    public final BooleanPath enabled;

    // inherited
    public final StringPath helpMessage;

    //inherited
    public final NumberPath<Long> id;

    public final StringPath internalName;

    public final StringPath name;

    /**
     * This field has an initializer, so it is created when field initializers run right after
     * super(...) returns, which is before the constructor body copies the inherited paths.
     */
    public final EnumPath<org.alnovel.model.system.smsoperationconfigurations.SmsOperationConfigurationNature> nature = createEnum("nature", org.alnovel.model.system.smsoperationconfigurations.SmsOperationConfigurationNature.class);

    // inherited
    public final BooleanPath usePassword;

    //inherited
    public final ext.java.lang.QInteger version;

    public QPerformExternalPaymentSmsOperationConfiguration(String variable) {
        this(PerformExternalPaymentSmsOperationConfiguration.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QPerformExternalPaymentSmsOperationConfiguration(Path<? extends PerformExternalPaymentSmsOperationConfiguration> path) {
        // Reuses the given path's runtime type and metadata, so the new object refers to the same
        // place in a query as path does.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QPerformExternalPaymentSmsOperationConfiguration(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QPerformExternalPaymentSmsOperationConfiguration(PathMetadata metadata, PathInits inits) {
        this(PerformExternalPaymentSmsOperationConfiguration.class, metadata, inits);
    }

    public QPerformExternalPaymentSmsOperationConfiguration(Class<? extends PerformExternalPaymentSmsOperationConfiguration> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built on the same type, metadata and inits as this object, so its paths resolve to the
        // same properties of the same root; every assignment below reads from it.
        this._super = new QPaymentSmsOperationConfiguration(type, metadata, inits);
        this.aliases = _super.aliases;
        this.description = _super.description;
        this.enabled = _super.enabled;
        this.helpMessage = _super.helpMessage;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.usePassword = _super.usePassword;
        this.version = _super.version;
    }

    /**
     * Stays null until channelConfiguration() first runs, because the constructor never sets it,
     * whatever the inits ask for.
     */
    protected QSmsChannelConfiguration channelConfiguration;

    /**
     * On first call, creates the child path for the channelConfiguration property under this path;
     * later calls return that same instance.
     */
    public QSmsChannelConfiguration channelConfiguration() {
        if (channelConfiguration == null) {
            channelConfiguration = new QSmsChannelConfiguration(forProperty("channelConfiguration"));
        }
        return channelConfiguration;
    }

    /**
     * Starts as null and is filled only by paymentType(), not by the constructor.
     */
    protected org.alnovel.entities.banking.QPaymentTransferType paymentType;

    /**
     * Builds the paymentType child path on demand and keeps it, so repeated calls within one query
     * share a single path object.
     */
    public org.alnovel.entities.banking.QPaymentTransferType paymentType() {
        if (paymentType == null) {
            paymentType = new org.alnovel.entities.banking.QPaymentTransferType(forProperty("paymentType"));
        }
        return paymentType;
    }

}
