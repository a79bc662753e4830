/*
 * Querydsl path model for activatable principal types, adding a per-user maximum and a plural name
 * to the base principal type's properties. It wraps a QPrincipalType built over the same type,
 * metadata and inits and copies its paths into matching fields. QAccessClientPrincipalType wraps
 * this class in turn, so it ends up with a chain of three objects that share one path. The network
 * association is built only through network().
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

import org.alnovel.entities.system.ChannelConfiguration;
import org.alnovel.entities.system.QChannelConfiguration;
import org.alnovel.entities.system.QNetwork;

/**
 * QActivatablePrincipalType is a Querydsl query type for ActivatablePrincipalType
 */
public class QActivatablePrincipalType extends EntityPathBase<ActivatablePrincipalType> {

    private static final long serialVersionUID = -634974694L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QActivatablePrincipalType activatablePrincipalType = new QActivatablePrincipalType("activatablePrincipalType");

    /**
     * Delegate for the base principal type paths; it is constructed before any field below copies
     * from it.
     */
    public final QPrincipalType _super;

    //inherited
    public final SetPath<ChannelConfiguration, QChannelConfiguration> channelConfigurations;

    //inherited
    public final StringPath description;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final StringPath internalName;

    /**
     * Declared at this level, so the access client view copies it from here rather than from
     * QPrincipalType.
     */
    public final ext.java.lang.QInteger maximumPerUser = new ext.java.lang.QInteger(forProperty("maximumPerUser"));

    //inherited
    public final StringPath name;

    //inherited
    public final EnumPath<org.alnovel.model.access.principaltypes.PrincipalTypeNature> nature;

    protected QNetwork network;

    //inherited
    public final ext.java.lang.QInteger order;

    //inherited
    public final SetPath<Pin, QPin> pin;

    public final StringPath pluralName = createString("pluralName");

    //inherited
    public final ext.java.lang.QInteger version;

    public QActivatablePrincipalType(String variable) {
        this(ActivatablePrincipalType.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QActivatablePrincipalType(Path<? extends ActivatablePrincipalType> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QActivatablePrincipalType(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QActivatablePrincipalType(PathMetadata metadata, PathInits inits) {
        this(ActivatablePrincipalType.class, metadata, inits);
    }

    public QActivatablePrincipalType(Class<? extends ActivatablePrincipalType> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Passing the caller's type keeps the delegate tied to a subtype such as access client
        // principal types when this object is itself a delegate.
        this._super = new QPrincipalType(type, metadata, inits);
        this.channelConfigurations = _super.channelConfigurations;
        this.description = _super.description;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.nature = _super.nature;
        this.order = _super.order;
        this.pin = _super.pin;
        this.version = _super.version;
    }

    /**
     * Lazily creates and caches the network path; the constructor never sets it, so the field
     * stays null until this is called.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
