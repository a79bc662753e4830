/*
 * Query path model for redeem-voucher SMS operation configurations, used to build type-safe
 * QueryDSL predicates and projections over that entity. Every constructor funnels into the
 * three-argument one. That constructor builds a QBuiltinSmsOperationConfiguration over the same
 * type and metadata and reuses its paths, so shared properties such as id or name resolve to the
 * same expressions as on the parent model. The static instance serves as the default query
 * variable. channelConfiguration is created only on first use through its accessor.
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

public class QRedeemVoucherSmsOperationConfiguration extends EntityPathBase<RedeemVoucherSmsOperationConfiguration> {

    private static final long serialVersionUID = -1233147191L;

    /**
     * These inits are handed down to the parent model constructor; this class builds none of its
     * own associations eagerly, so channelConfiguration still waits for its accessor.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QRedeemVoucherSmsOperationConfiguration redeemVoucherSmsOperationConfiguration = new QRedeemVoucherSmsOperationConfiguration("redeemVoucherSmsOperationConfiguration");

    public final QBuiltinSmsOperationConfiguration _super;

    public final ListPath<String, StringPath> aliases;

    protected QSmsChannelConfiguration channelConfiguration;

    public final StringPath description;

    public final BooleanPath enabled;

    public final StringPath helpMessage;

    public final NumberPath<Long> id;

    public final StringPath internalName;

    public final StringPath name;

    /**
     * The nature path is created on this model itself instead of being copied from _super, so it
     * names the property directly under this path.
     */
    public final EnumPath<SmsOperationConfigurationNature> nature = createEnum("nature", SmsOperationConfigurationNature.class);

    public final ext.java.lang.QInteger version;

    public QRedeemVoucherSmsOperationConfiguration(String variable) {
        this(RedeemVoucherSmsOperationConfiguration.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QRedeemVoucherSmsOperationConfiguration(Path<? extends RedeemVoucherSmsOperationConfiguration> path) {
        // Reuses the given path's type and metadata, so the new model renders as that same path,
        // with PathInits.getFor deriving the inits from that metadata and INITS.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QRedeemVoucherSmsOperationConfiguration(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QRedeemVoucherSmsOperationConfiguration(PathMetadata metadata, PathInits inits) {
        this(RedeemVoucherSmsOperationConfiguration.class, metadata, inits);
    }

    public QRedeemVoucherSmsOperationConfiguration(Class<? extends RedeemVoucherSmsOperationConfiguration> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built over the same type, metadata and inits, so each path copied below is identical to
        // the parent model's and yields the same expression.
        this._super = new QBuiltinSmsOperationConfiguration(type, metadata, inits);
        this.aliases = _super.aliases;
        this.description = _super.description;
        this.enabled = _super.enabled;
        this.helpMessage = _super.helpMessage;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.version = _super.version;
    }

    public QSmsChannelConfiguration channelConfiguration() {
        // Created on first call and cached in the field, so repeated calls return one instance;
        // the constructor never sets it, so the field reads null until this runs.
        if (this.channelConfiguration == null) {
            this.channelConfiguration = new QSmsChannelConfiguration(forProperty("channelConfiguration"));
        }
        return this.channelConfiguration;
    }

}
