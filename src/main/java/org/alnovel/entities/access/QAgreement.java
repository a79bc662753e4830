/*
 * Exposes the properties of the Agreement entity as typed Querydsl paths, so queries can name its
 * columns and its network association without strings. Properties declared on the base
 * configuration entity are reached through _super, which is bound to this same path, and are
 * copied into fields of their own. Every constructor ends in the three-argument one. That
 * constructor uses the PathInits to decide whether the network path is built at once or left for
 * network() to create on first use.
 */
package org.alnovel.entities.access;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QConfigurationEntity;
import org.alnovel.entities.system.QNetwork;

/**
 * QAgreement is a Querydsl query type for Agreement
 */
public class QAgreement extends EntityPathBase<Agreement> {

    private static final long serialVersionUID = -1615900276L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root instance whose query variable is named agreement. It suits queries that need
     * only one alias of this entity.
     */
    public static final QAgreement agreement = new QAgreement("agreement");

    /**
     * Built from this object's own path, so inherited paths such as id resolve against the same
     * variable as content or required.
     */
    public final QConfigurationEntity _super = new QConfigurationEntity(this);

    public final StringPath content = createString("content");

    //inherited
    public final StringPath description = _super.description;

    //inherited
    public final NumberPath<Long> id = _super.id;

    //inherited
    public final StringPath internalName = _super.internalName;

    //inherited
    public final StringPath name = _super.name;

    protected QNetwork network;

    public final BooleanPath required = createBoolean("required");

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QAgreement(String variable) {
        this(Agreement.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAgreement(Path<? extends Agreement> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAgreement(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAgreement(PathMetadata metadata, PathInits inits) {
        this(Agreement.class, metadata, inits);
    }

    public QAgreement(Class<? extends Agreement> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // When the init set names network (a wildcard counts), the nested path is built now with
        // the sub-inits from inits.get. Otherwise the field stays null until network() fills it.
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
    }

    /**
     * Reading the protected field directly can give null. This accessor builds the path on the
     * first call and returns that same instance afterwards.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
