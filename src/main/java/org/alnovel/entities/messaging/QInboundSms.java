/*
 * Querydsl query type for InboundSms, adding operation alias, operation configuration id,
 * operation nature and status paths to the BaseSms ones. Here _super is not a field initializer
 * but is built in the constructor from the same type, metadata and inits. The inherited final
 * fields are then copied from it. network and user are declared here too, but the constructor
 * never sets them; they exist only after network() or user() is called.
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

import ext.java.util.QDate;

import org.alnovel.entities.system.QNetwork;
import org.alnovel.entities.users.QBasicUser;
import org.alnovel.model.messaging.sms.InboundSmsStatus;
import org.alnovel.model.system.smsoperationconfigurations.SmsOperationConfigurationNature;

/**
 * QInboundSms is a Querydsl query type for InboundSms
 */
public class QInboundSms extends EntityPathBase<InboundSms> {

    private static final long serialVersionUID = 1459573270L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QInboundSms inboundSms = new QInboundSms("inboundSms");

    /**
     * Final yet assigned in the constructor, because building it needs the constructor's type,
     * metadata and inits arguments.
     */
    public final QBaseSms _super;

    //inherited
    public final NumberPath<Long> configurationId;

    //inherited
    public final QDate date;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final StringPath message;

    /**
     * Not filled from the inits: even when the PathInits ask for network, this field stays null
     * until network() runs. _super.network is a separate path that may already be initialized.
     */
    protected QNetwork network;

    public final StringPath operationAlias = createString("operationAlias");

    public final NumberPath<Long> operationConfigurationId = createNumber("operationConfigurationId", Long.class);

    public final EnumPath<SmsOperationConfigurationNature> operationNature = createEnum("operationNature", SmsOperationConfigurationNature.class);

    //inherited
    public final StringPath phoneNumber;

    public final EnumPath<InboundSmsStatus> status = createEnum("status", InboundSmsStatus.class);

    protected QBasicUser user;

    public QInboundSms(String variable) {
        this(InboundSms.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QInboundSms(Path<? extends InboundSms> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QInboundSms(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QInboundSms(PathMetadata metadata, PathInits inits) {
        this(InboundSms.class, metadata, inits);
    }

    public QInboundSms(Class<? extends InboundSms> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must run before the assignments below, which read _super's paths; if the order were
        // changed they would dereference a null _super and throw.
        this._super = new QBaseSms(type, metadata, inits);
        this.configurationId = _super.configurationId;
        this.date = _super.date;
        this.id = _super.id;
        this.message = _super.message;
        this.phoneNumber = _super.phoneNumber;
    }

    /**
     * Builds a new QNetwork under this path's own property rather than using _super.network(), so
     * the two accessors return distinct objects for the same property.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * Same lazy creation as network(): the constructor never sets user, so the first call here
     * creates the path and later calls return it.
     */
    public QBasicUser user() {
        if (user == null) {
            user = new QBasicUser(forProperty("user"));
        }
        return user;
    }

}
