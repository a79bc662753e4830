/*
 * Exposes the PrincipalType entity as typed Querydsl paths, covering its nature, its order and
 * name columns taken from _super, its network, and the channel configurations and pins that refer
 * to it. Only network is a single-valued association. The full constructor builds it when the init
 * spec lists it, and otherwise network() creates and caches it on first call.
 */
package org.alnovel.entities.access;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QConfigurationOrderableEntity;
import org.alnovel.entities.system.ChannelConfiguration;
import org.alnovel.entities.system.QChannelConfiguration;
import org.alnovel.entities.system.QNetwork;
import org.alnovel.model.access.principaltypes.PrincipalTypeNature;

/**
 * QPrincipalType is a Querydsl query type for PrincipalType
 */
public class QPrincipalType extends EntityPathBase<PrincipalType> {

    private static final long serialVersionUID = -1114825974L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QPrincipalType principalType = new QPrincipalType("principalType");

    /**
     * _super is the orderable configuration base, so order, description, internalName, name, id
     * and version below are its own path objects, reused rather than created again.
     */
    public final QConfigurationOrderableEntity _super = new QConfigurationOrderableEntity(this);

    public final SetPath<ChannelConfiguration, QChannelConfiguration> channelConfigurations = this.<ChannelConfiguration, QChannelConfiguration>createSet("channelConfigurations", ChannelConfiguration.class, QChannelConfiguration.class, PathInits.DIRECT2);

    public final StringPath description = _super.description;

    public final NumberPath<Long> id = _super.id;

    public final StringPath internalName = _super.internalName;

    public final StringPath name = _super.name;

    public final EnumPath<PrincipalTypeNature> nature = createEnum("nature", PrincipalTypeNature.class);

    protected QNetwork network;

    /**
     * order wraps the inherited order path in the wider integer path type, so ordering and
     * comparison operations work on it while it still targets the same column.
     */
    public final ext.java.lang.QInteger order = new ext.java.lang.QInteger(_super.order);

    /**
     * pin is a collection of Pin paths. Joining through it from a principal type leads back to
     * QPin, whose principalType association points here.
     */
    public final SetPath<Pin, QPin> pin = this.<Pin, QPin>createSet("pin", Pin.class, QPin.class, PathInits.DIRECT2);

    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QPrincipalType(String variable) {
        this(PrincipalType.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QPrincipalType(Path<? extends PrincipalType> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QPrincipalType(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QPrincipalType(PathMetadata metadata, PathInits inits) {
        this(PrincipalType.class, metadata, inits);
    }

    public QPrincipalType(Class<? extends PrincipalType> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Only the network branch of the spec is handed down, so the network path's own
        // associations are built just as deep as that branch allows.
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
    }

    /**
     * Lazy fallback when network was not eagerly built. The one-argument constructor takes its
     * inits from the property metadata, and the stored result is returned on every later call.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
