/*
 * Exposes the CustomSvgIcon entity as a Querydsl path tree, so queries can name its fields and its
 * network relation with type checks. Scalar paths exist from construction on. The network path is
 * built in the constructor when the init settings ask for it, or else on the first network() call.
 * Every constructor ends in the three-argument one.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QNamedEntity;

/**
 * QCustomSvgIcon is a Querydsl query type for CustomSvgIcon
 */
public class QCustomSvgIcon extends EntityPathBase<CustomSvgIcon> {

    private static final long serialVersionUID = -2100657063L;

    /**
     * Wildcard init settings that make the static root instance build relation paths eagerly, two
     * property levels deep.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QCustomSvgIcon customSvgIcon = new QCustomSvgIcon("customSvgIcon");

    /**
     * Superclass view over this same path, so id and name below are the very path objects of the
     * named-entity view.
     */
    public final QNamedEntity _super = new QNamedEntity(this);

    public final StringPath content = createString("content");

    //inherited
    public final NumberPath<Long> id = _super.id;

    //inherited
    public final StringPath name = _super.name;

    protected QNetwork network;

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QCustomSvgIcon(String variable) {
        this(CustomSvgIcon.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QCustomSvgIcon(Path<? extends CustomSvgIcon> path) {
        // PathInits.getFor picks the init depth from where this metadata sits, so a nested path
        // builds fewer relations eagerly than a root does.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QCustomSvgIcon(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCustomSvgIcon(PathMetadata metadata, PathInits inits) {
        this(CustomSvgIcon.class, metadata, inits);
    }

    public QCustomSvgIcon(Class<? extends CustomSvgIcon> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // A null here is expected; network() fills it on first use.
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
    }

    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
