/*
 * Query paths for OutboundSms. A QBaseSms over the same metadata provides the inherited id, date,
 * message, phone number and configuration id paths, which are copied into final fields; the status
 * and type enum paths are declared here. The network and user relations are held in fields that
 * the constructor never sets, so both are created only through network() and user().
 */
package org.alnovel.entities.messaging;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.system.QNetwork;
import org.alnovel.entities.users.QBasicUser;

/**
 * QOutboundSms is a Querydsl query type for OutboundSms
 */
public class QOutboundSms extends EntityPathBase<OutboundSms> {

    private static final long serialVersionUID = -1446343661L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QOutboundSms outboundSms = new QOutboundSms("outboundSms");

    /**
     * Uses the same metadata as this path, so _super.phoneNumber and phoneNumber both render as
     * outboundSms.phoneNumber.
     */
    public final QBaseSms _super;

    //inherited
    public final NumberPath<Long> configurationId;

    //inherited
    public final ext.java.util.QDate date;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final StringPath message;

    protected QNetwork network;

    //inherited
    public final StringPath phoneNumber;

    /**
     * An EnumPath, so besides equality it offers ordinal() for comparing by the constant's
     * position.
     */
    public final EnumPath<org.alnovel.model.messaging.sms.OutboundSmsStatus> status = createEnum("status", org.alnovel.model.messaging.sms.OutboundSmsStatus.class);

    public final EnumPath<org.alnovel.model.messaging.sms.OutboundSmsType> type = createEnum("type", org.alnovel.model.messaging.sms.OutboundSmsType.class);

    protected QBasicUser user;

    public QOutboundSms(String variable) {
        this(OutboundSms.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QOutboundSms(Path<? extends OutboundSms> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QOutboundSms(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QOutboundSms(PathMetadata metadata, PathInits inits) {
        this(OutboundSms.class, metadata, inits);
    }

    /**
     * _super receives these inits, but none are applied to network or user here; each assignment
     * below depends on _super already existing.
     */
    public QOutboundSms(Class<? extends OutboundSms> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QBaseSms(type, metadata, inits);
        this.configurationId = _super.configurationId;
        this.date = _super.date;
        this.id = _super.id;
        this.message = _super.message;
        this.phoneNumber = _super.phoneNumber;
    }

    /**
     * Creates the network path with default inits on the first call and reuses it after that;
     * outboundSms.network() renders as outboundSms.network.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * Same lazy pattern as network(), for user.
     */
    public QBasicUser user() {
        if (user == null) {
            user = new QBasicUser(forProperty("user"));
        }
        return user;
    }

}
