/*
 * Describes the Channel entity for Querydsl: inherited configuration properties through _super,
 * five collection paths linking channels to channel configurations, custom operations, payment
 * transfer types, pins and user channels, and a network association. Every collection is built at
 * construction with two-level element inits. The network path follows the eager-or-lazy rule of
 * the three-argument constructor that all other constructors call.
 */
package org.alnovel.entities.access;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QConfigurationEntity;
import org.alnovel.entities.system.ChannelConfiguration;
import org.alnovel.entities.system.QChannelConfiguration;
import org.alnovel.entities.system.QNetwork;

/**
 * QChannel is a Querydsl query type for Channel
 */
public class QChannel extends EntityPathBase<Channel> {

    private static final long serialVersionUID = -1431341819L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QChannel channel = new QChannel("channel");

    /**
     * Bound to this path, so description, id, internalName and name alias _super's path objects.
     */
    public final QConfigurationEntity _super = new QConfigurationEntity(this);

    /**
     * Set of channel configurations. QBuiltInPrincipalType and QCustomFieldPrincipalType also
     * expose a channelConfigurations set, taken from QPrincipalType.
     */
    public final SetPath<ChannelConfiguration, QChannelConfiguration> channelConfigurations = this.<ChannelConfiguration, QChannelConfiguration>createSet("channelConfigurations", ChannelConfiguration.class, QChannelConfiguration.class, PathInits.DIRECT2);

    /**
     * Uses fully qualified types because the element classes live in the system package and are
     * not imported.
     */
    public final SetPath<org.alnovel.entities.system.CustomOperation, org.alnovel.entities.system.QCustomOperation> customOperations = this.<org.alnovel.entities.system.CustomOperation, org.alnovel.entities.system.QCustomOperation>createSet("customOperations", org.alnovel.entities.system.CustomOperation.class, org.alnovel.entities.system.QCustomOperation.class, PathInits.DIRECT2);

    //inherited
    public final StringPath description = _super.description;

    //inherited
    public final NumberPath<Long> id = _super.id;

    //inherited
    public final StringPath internalName = _super.internalName;

    //inherited
    public final StringPath name = _super.name;

    protected QNetwork network;

    /**
     * Element paths are QPaymentTransferType, so a query can join paymentTypes and filter on
     * transfer type properties.
     */
    public final SetPath<org.alnovel.entities.banking.PaymentTransferType, org.alnovel.entities.banking.QPaymentTransferType> paymentTypes = this.<org.alnovel.entities.banking.PaymentTransferType, org.alnovel.entities.banking.QPaymentTransferType>createSet("paymentTypes", org.alnovel.entities.banking.PaymentTransferType.class, org.alnovel.entities.banking.QPaymentTransferType.class, PathInits.DIRECT2);

    /**
     * Named pins here, while the principal-type classes expose a property named pin. Querydsl
     * matches these names to entity property names.
     */
    public final SetPath<Pin, QPin> pins = this.<Pin, QPin>createSet("pins", Pin.class, QPin.class, PathInits.DIRECT2);

    /**
     * Elements are user-channel link entities rather than users themselves. Reaching a user needs
     * a further step through the element path.
     */
    public final SetPath<org.alnovel.entities.users.UserChannel, org.alnovel.entities.users.QUserChannel> users = this.<org.alnovel.entities.users.UserChannel, org.alnovel.entities.users.QUserChannel>createSet("users", org.alnovel.entities.users.UserChannel.class, org.alnovel.entities.users.QUserChannel.class, PathInits.DIRECT2);

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    /**
     * Builds a root path under the given variable name with INITS, so network is built eagerly for
     * a fresh query root.
     */
    public QChannel(String variable) {
        this(Channel.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Copies type and metadata from an existing path. When that path is not a root, getFor picks
     * inits other than INITS, and network may be left to network().
     */
    public QChannel(Path<? extends Channel> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QChannel(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QChannel(PathMetadata metadata, PathInits inits) {
        this(Channel.class, metadata, inits);
    }

    public QChannel(Class<? extends Channel> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Eager only if the init set names network. Otherwise null until network() runs.
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
    }

    /**
     * Returns a cached network path, building one with default inits on the first call.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
