/*
 * Supplies Querydsl paths for CustomFieldPrincipalType, a principal type tied to a user custom
 * field. Like the built-in variant, it holds a QPrincipalType as _super on the same type, metadata
 * and inits, and copies every inherited path from it, here including nature. The constructor may
 * also build the customField path eagerly. The network field has no eager branch: only network()
 * assigns it.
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
import org.alnovel.entities.users.QUserCustomField;
import org.alnovel.model.access.principaltypes.PrincipalTypeNature;

/**
 * QCustomFieldPrincipalType is a Querydsl query type for CustomFieldPrincipalType
 */
public class QCustomFieldPrincipalType extends EntityPathBase<CustomFieldPrincipalType> {

    private static final long serialVersionUID = 1379113789L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QCustomFieldPrincipalType customFieldPrincipalType = new QCustomFieldPrincipalType("customFieldPrincipalType");

    /**
     * Assigned in the constructor because it depends on the constructor's type, metadata and inits
     * arguments.
     */
    public final QPrincipalType _super;

    //inherited
    public final SetPath<ChannelConfiguration, QChannelConfiguration> channelConfigurations;

    /**
     * Filled by the constructor only when the init set names customField, otherwise by
     * customField() on first call.
     */
    protected QUserCustomField customField;

    //inherited
    public final StringPath description;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final StringPath internalName;

    //inherited
    public final StringPath name;

    //inherited
    public final EnumPath<PrincipalTypeNature> nature;

    /**
     * Left null by every constructor. Use network() to obtain it.
     */
    protected QNetwork network;

    //inherited
    public final ext.java.lang.QInteger order;

    //inherited
    public final SetPath<Pin, QPin> pin;

    //inherited
    public final ext.java.lang.QInteger version;

    public QCustomFieldPrincipalType(String variable) {
        this(CustomFieldPrincipalType.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QCustomFieldPrincipalType(Path<? extends CustomFieldPrincipalType> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QCustomFieldPrincipalType(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCustomFieldPrincipalType(PathMetadata metadata, PathInits inits) {
        this(CustomFieldPrincipalType.class, metadata, inits);
    }

    public QCustomFieldPrincipalType(Class<? extends CustomFieldPrincipalType> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must run before the inherited fields below are assigned. Each of them reads _super and
        // would throw a NullPointerException if _super were still null.
        this._super = new QPrincipalType(type, metadata, inits);
        this.channelConfigurations = _super.channelConfigurations;
        // Placed among the inherited assignments but independent of _super. The nested path gets
        // its sub-inits from inits.get.
        this.customField = inits.isInitialized("customField") ? new QUserCustomField(forProperty("customField"), inits.get("customField")) : null;
        this.description = _super.description;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        // Taken from _super here, while QBuiltInPrincipalType declares its own nature path. Both
        // name the same nature property.
        this.nature = _super.nature;
        this.order = _super.order;
        this.pin = _super.pin;
        this.version = _super.version;
    }

    /**
     * Creates the custom field path with default inits when needed and returns the cached instance
     * on later calls.
     */
    public QUserCustomField customField() {
        if (customField == null) {
            customField = new QUserCustomField(forProperty("customField"));
        }
        return customField;
    }

    /**
     * Always the place where network is first built for this class, since the constructor never
     * assigns it.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
