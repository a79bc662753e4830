/*
 * Querydsl query type for BaseSms, used to query stored SMS records by configuration id, date,
 * message text, phone number, network and user. The id path comes from the _super QNetworkedEntity
 * instance. network and user are created in the constructor when the PathInits include them.
 * Otherwise the first call to network() or user() creates the path and caches it.
 */
package org.alnovel.entities.messaging;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.util.QDate;

import org.alnovel.entities.QNetworkedEntity;
import org.alnovel.entities.system.QNetwork;
import org.alnovel.entities.users.QBasicUser;

/**
 * QBaseSms is a Querydsl query type for BaseSms
 */
public class QBaseSms extends EntityPathBase<BaseSms> {

    private static final long serialVersionUID = 527912338L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QBaseSms baseSms = new QBaseSms("baseSms");

    /**
     * _super must be initialized ahead of id, because id copies _super.id and instance field
     * initializers run in declaration order.
     */
    public final QNetworkedEntity _super = new QNetworkedEntity(this);

    public final NumberPath<Long> configurationId = createNumber("configurationId", Long.class);

    /**
     * Built with forProperty, so it is a child of this path under the property name date.
     */
    public final QDate date = new QDate(forProperty("date"));

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final StringPath message = createString("message");

    /**
     * Both association fields, network and user, may be null after construction, so code should
     * reach them through network() and user().
     */
    protected QNetwork network;

    public final StringPath phoneNumber = createString("phoneNumber");

    protected QBasicUser user;

    public QBaseSms(String variable) {
        this(BaseSms.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QBaseSms(Path<? extends BaseSms> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QBaseSms(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QBaseSms(PathMetadata metadata, PathInits inits) {
        this(BaseSms.class, metadata, inits);
    }

    /**
     * QInboundSms calls this constructor for its _super, passing its own type, metadata and inits.
     * The paths built here are therefore the ones InboundSms queries reuse.
     */
    public QBaseSms(Class<? extends BaseSms> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
        this.user = inits.isInitialized("user") ? new QBasicUser(forProperty("user"), inits.get("user")) : null;
    }

    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    public QBasicUser user() {
        if (user == null) {
            user = new QBasicUser(forProperty("user"));
        }
        return user;
    }

}
