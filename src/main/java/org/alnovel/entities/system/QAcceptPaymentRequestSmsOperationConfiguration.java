/*
 * Query type used to build Querydsl predicates and paths over
 * AcceptPaymentRequestSmsOperationConfiguration. Each instance wraps a path metadata, and the
 * constructors all funnel into the last one. That constructor builds a
 * QWithPasswordSmsOperationConfiguration on the same metadata as _super and copies its inherited
 * paths, so a property such as name resolves to the same expression through either object. The
 * channelConfiguration path is created on the first call of its accessor and then cached.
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

import org.alnovel.model.system.smsoperationconfigurations.SmsOperationConfigurationNature;

/**
 * QAcceptPaymentRequestSmsOperationConfiguration is a Querydsl query type for AcceptPaymentRequestSmsOperationConfiguration
 */
public class QAcceptPaymentRequestSmsOperationConfiguration extends EntityPathBase<AcceptPaymentRequestSmsOperationConfiguration> {

    private static final long serialVersionUID = 1426717636L;

    /**
     * DIRECT2 asks for nested paths up to two property levels deep to be created eagerly when an
     * instance is a query root.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root instance whose variable is named after the entity; queries can use it instead of
     * building a new one.
     */
    public static final QAcceptPaymentRequestSmsOperationConfiguration acceptPaymentRequestSmsOperationConfiguration = new QAcceptPaymentRequestSmsOperationConfiguration("acceptPaymentRequestSmsOperationConfiguration");

    public final QWithPasswordSmsOperationConfiguration _super;

    public final ListPath<String, StringPath> aliases;

    protected QSmsChannelConfiguration channelConfiguration;

    //inherited
    public final StringPath description;

    //inherited
    public final BooleanPath enabled;

    //inherited
    public final StringPath helpMessage;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final StringPath internalName;

    //inherited
    public final StringPath name;

    /**
     * Unlike the inherited paths, nature is created on this object itself through createEnum, so
     * it belongs to this query type rather than to the parent one.
     */
    public final EnumPath<org.alnovel.model.system.smsoperationconfigurations.SmsOperationConfigurationNature> nature = createEnum("nature", org.alnovel.model.system.smsoperationconfigurations.SmsOperationConfigurationNature.class);

    //inherited
    public final BooleanPath usePassword;

    //inherited
    public final ext.java.lang.QInteger version;

    public QAcceptPaymentRequestSmsOperationConfiguration(String variable) {
        this(AcceptPaymentRequestSmsOperationConfiguration.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAcceptPaymentRequestSmsOperationConfiguration(Path<? extends AcceptPaymentRequestSmsOperationConfiguration> path) {
        // Reuses the given path's type and metadata, so the new object addresses the same
        // expression, and picks the inits from where that path sits in the tree.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAcceptPaymentRequestSmsOperationConfiguration(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAcceptPaymentRequestSmsOperationConfiguration(PathMetadata metadata, PathInits inits) {
        this(AcceptPaymentRequestSmsOperationConfiguration.class, metadata, inits);
    }

    public QAcceptPaymentRequestSmsOperationConfiguration(Class<? extends AcceptPaymentRequestSmsOperationConfiguration> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QWithPasswordSmsOperationConfiguration(type, metadata, inits);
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
     * The constructor does not build this path; the first call creates it from forProperty and
     * stores it in the field, and later calls return that same object.
     */
    public QSmsChannelConfiguration channelConfiguration() {
        if (channelConfiguration == null) {
            channelConfiguration = new QSmsChannelConfiguration(forProperty("channelConfiguration"));
        }
        return channelConfiguration;
    }

}
