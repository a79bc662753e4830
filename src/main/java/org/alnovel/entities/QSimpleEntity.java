/*
 * Querydsl path type for the root entity class, holding only the generated identifier. It has no
 * parent query type to delegate to, so the id path is created here directly.
 */
package org.alnovel.entities;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;

/**
 * QSimpleEntity is a Querydsl query type for SimpleEntity
 */
public class QSimpleEntity extends EntityPathBase<SimpleEntity> {

    private static final long serialVersionUID = -1357497281L;

    /**
     * Default instance with the query variable simpleEntity, for queries that need only one alias.
     */
    public static final QSimpleEntity simpleEntity = new QSimpleEntity("simpleEntity");

    public final NumberPath<Long> id = createNumber("id", Long.class);

    public QSimpleEntity(String variable) {
        super(SimpleEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QSimpleEntity(Path<? extends SimpleEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QSimpleEntity(PathMetadata metadata) {
        super(SimpleEntity.class, metadata);
    }

}
