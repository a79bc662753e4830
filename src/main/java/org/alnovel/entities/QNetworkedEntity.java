/*
 * Typed query path for NetworkedEntity that adds no properties of its own and only carries id from
 * the simple-entity parent; the base-entity path builds on it.
 */
package org.alnovel.entities;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;

public class QNetworkedEntity extends EntityPathBase<NetworkedEntity> {

    private static final long serialVersionUID = -102808508L;

    public static final QNetworkedEntity networkedEntity = new QNetworkedEntity("networkedEntity");

    public final QSimpleEntity _super = new QSimpleEntity(this);

    //inherited
    public final NumberPath<Long> id = _super.id;

    public QNetworkedEntity(String variable) {
        super(NetworkedEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Reached when a subtype path such as the base-entity one passes itself in; the reported type
     * is then that subtype's class rather than NetworkedEntity.
     */
    public QNetworkedEntity(Path<? extends NetworkedEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QNetworkedEntity(PathMetadata metadata) {
        super(NetworkedEntity.class, metadata);
    }

}
