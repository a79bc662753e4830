/*
 * Provides Querydsl paths for BuiltInPrincipalType, a principal type identified by an enum of
 * existing built-in kinds, with a nature, and a flag for external payment use. Because it extends
 * the principal-type entity, _super is a full QPrincipalType built on the same type, metadata and
 * inits, and every inherited field is copied from it. That copying happens in the constructor
 * body, since _super needs the constructor arguments. The network field is assigned only by
 * network(), so it is always built lazily.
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
import org.alnovel.model.access.principaltypes.ExistingBuiltInPrincipalType;
import org.alnovel.model.access.principaltypes.PrincipalTypeNature;

/**
 * QBuiltInPrincipalType is a Querydsl query type for BuiltInPrincipalType
 */
public class QBuiltInPrincipalType extends EntityPathBase<BuiltInPrincipalType> {

    private static final long serialVersionUID = 942216259L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QBuiltInPrincipalType builtInPrincipalType = new QBuiltInPrincipalType("builtInPrincipalType");

    /**
     * Cannot be a field initializer like in QAgreement, because it needs the type, metadata and
     * inits passed to the constructor.
     */
    public final QPrincipalType _super;

    /**
     * Enum path over the built-in kind. Queries compare it against ExistingBuiltInPrincipalType
     * constants.
     */
    public final EnumPath<ExistingBuiltInPrincipalType> builtInType = createEnum("builtInType", ExistingBuiltInPrincipalType.class);

    //inherited
    public final SetPath<ChannelConfiguration, QChannelConfiguration> channelConfigurations;

    //inherited
    public final StringPath description;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final StringPath internalName;

    //inherited
    public final StringPath name;

    /**
     * Declared here rather than taken from _super, unlike in QCustomFieldPrincipalType, so this
     * nature path is built by this object.
     */
    public final EnumPath<PrincipalTypeNature> nature = createEnum("nature", PrincipalTypeNature.class);

    /**
     * No constructor assigns this field. It stays null until network() first runs.
     */
    protected QNetwork network;

    //inherited
    public final ext.java.lang.QInteger order;

    //inherited
    public final SetPath<Pin, QPin> pin;

    public final BooleanPath usedExternalPayment = createBoolean("usedExternalPayment");

    //inherited
    public final ext.java.lang.QInteger version;

    public QBuiltInPrincipalType(String variable) {
        this(BuiltInPrincipalType.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QBuiltInPrincipalType(Path<? extends BuiltInPrincipalType> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QBuiltInPrincipalType(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QBuiltInPrincipalType(PathMetadata metadata, PathInits inits) {
        this(BuiltInPrincipalType.class, metadata, inits);
    }

    /**
     * Field initializers such as builtInType run right after super returns. Then _super is built,
     * and only after that can the final inherited fields be assigned.
     */
    public QBuiltInPrincipalType(Class<? extends BuiltInPrincipalType> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Same metadata as this object, so _super's paths name the same query variable, for
        // example builtInPrincipalType.name.
        this._super = new QPrincipalType(type, metadata, inits);
        // Each inherited field gets the very object held by _super, so this.order and _super.order
        // are interchangeable in queries.
        this.channelConfigurations = _super.channelConfigurations;
        this.description = _super.description;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.order = _super.order;
        this.pin = _super.pin;
        this.version = _super.version;
    }

    /**
     * Creates the network path with default inits on first call and caches it.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
