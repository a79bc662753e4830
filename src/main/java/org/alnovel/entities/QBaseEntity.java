/*
 * Typed query path for BaseEntity, chaining to the networked-entity path for the inherited id and
 * adding its own version property.
 */
package org.alnovel.entities;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;

public class QBaseEntity extends EntityPathBase<BaseEntity> {

    private static final long serialVersionUID = -170522912L;

    public static final QBaseEntity baseEntity = new QBaseEntity("baseEntity");

    /**
     * Passing this sends the parent through its Path constructor, so it reuses this object's type
     * and metadata and id below names the same column rather than one on a separate root.
     */
    public final QNetworkedEntity _super = new QNetworkedEntity(this);

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(forProperty("version"));

    public QBaseEntity(String variable) {
        super(BaseEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QBaseEntity(Path<? extends BaseEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QBaseEntity(PathMetadata metadata) {
        super(BaseEntity.class, metadata);
    }

}
