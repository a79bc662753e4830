/*
 * Querydsl path model for access client principal types. It adds client-specific flags, an
 * information message and a member permission to the properties of an activatable principal type.
 * Rather than subclassing, it builds a QActivatablePrincipalType over the same type, metadata and
 * inits and copies that object's paths into its own fields. A property such as name therefore
 * resolves to the same path whether it is reached directly or through _super. The network
 * association is created only on demand.
 */
package org.alnovel.entities.access;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.system.ChannelConfiguration;
import org.alnovel.entities.system.QChannelConfiguration;
import org.alnovel.entities.system.QNetwork;

/**
 * QAccessClientPrincipalType is a Querydsl query type for AccessClientPrincipalType
 */
public class QAccessClientPrincipalType extends EntityPathBase<AccessClientPrincipalType> {

    private static final long serialVersionUID = 1994724859L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QAccessClientPrincipalType accessClientPrincipalType = new QAccessClientPrincipalType("accessClientPrincipalType");

    /**
     * Delegate holding the parent's property paths; it must be assigned before the copies below
     * read from it.
     */
    public final QActivatablePrincipalType _super;

    public final BooleanPath allowIpWhitelist = createBoolean("allowIpWhitelist");

    public final BooleanPath allowManualCreation = createBoolean("allowManualCreation");

    //inherited
    public final SetPath<ChannelConfiguration, QChannelConfiguration> channelConfigurations;

    //inherited
    public final StringPath description;

    //inherited
    public final NumberPath<Long> id;

    public final StringPath informationMessage = createString("informationMessage");

    //inherited
    public final StringPath internalName;

    //inherited
    public final ext.java.lang.QInteger maximumPerUser;

    //inherited
    public final StringPath name;

    //inherited
    public final EnumPath<org.alnovel.model.access.principaltypes.PrincipalTypeNature> nature;

    /**
     * Not set by the constructor under any inits; only network() assigns it, and it is a separate
     * instance from the network path held by _super.
     */
    protected QNetwork network;

    //inherited
    public final ext.java.lang.QInteger order;

    public final EnumPath<org.alnovel.model.access.principaltypes.MemberAccessClientPermission> permission = createEnum("permission", org.alnovel.model.access.principaltypes.MemberAccessClientPermission.class);

    //inherited
    public final SetPath<Pin, QPin> pin;

    //inherited
    public final StringPath pluralName;

    //inherited
    public final ext.java.lang.QInteger version;

    public QAccessClientPrincipalType(String variable) {
        this(AccessClientPrincipalType.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAccessClientPrincipalType(Path<? extends AccessClientPrincipalType> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAccessClientPrincipalType(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAccessClientPrincipalType(PathMetadata metadata, PathInits inits) {
        this(AccessClientPrincipalType.class, metadata, inits);
    }

    public QAccessClientPrincipalType(Class<? extends AccessClientPrincipalType> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built with the same type and metadata, so the delegate's paths refer to this entity's
        // properties rather than to a second variable.
        this._super = new QActivatablePrincipalType(type, metadata, inits);
        this.channelConfigurations = _super.channelConfigurations;
        this.description = _super.description;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.maximumPerUser = _super.maximumPerUser;
        this.name = _super.name;
        this.nature = _super.nature;
        this.order = _super.order;
        // The pin set path is exposed under the parent's property name pin.
        this.pin = _super.pin;
        this.pluralName = _super.pluralName;
        this.version = _super.version;
    }

    /**
     * Creates the network path on the first call and returns the cached one afterwards.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
