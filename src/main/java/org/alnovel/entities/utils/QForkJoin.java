/*
 * Querydsl entity path for ForkJoin, adding joinCode and taskCount paths to the id it takes from
 * the SimpleEntity path model.
 */
package org.alnovel.entities.utils;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QSimpleEntity;

public class QForkJoin extends EntityPathBase<ForkJoin> {

    private static final long serialVersionUID = 1458235509L;

    public static final QForkJoin forkJoin = new QForkJoin("forkJoin");

    /**
     * _super views this same path as a QSimpleEntity, so id below is the supertype's path object
     * reused rather than a new property. Conditions written through either one name the same id
     * property.
     */
    public final QSimpleEntity _super = new QSimpleEntity(this);

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final StringPath joinCode = createString("joinCode");

    public final NumberPath<Long> taskCount = createNumber("taskCount", Long.class);

    public QForkJoin(String variable) {
        super(ForkJoin.class, PathMetadataFactory.forVariable(variable));
    }

    public QForkJoin(Path<? extends ForkJoin> path) {
        super(path.getType(), path.getMetadata());
    }

    public QForkJoin(PathMetadata metadata) {
        super(ForkJoin.class, metadata);
    }

}
