/*
 * Exposes NamedEntity's name column as a Querydsl string path, with the id and version taken from
 * a QBaseEntity over the same path. Queries on any named entity can then filter and sort by name.
 */
package org.alnovel.entities;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QNamedEntity is a Querydsl query type for NamedEntity
 */
public class QNamedEntity extends EntityPathBase<NamedEntity> {

    private static final long serialVersionUID = 1364373474L;

    public static final QNamedEntity namedEntity = new QNamedEntity("namedEntity");

    /**
     * Shares this instance's path, which makes id and version below resolve as properties of this
     * entity.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final StringPath name = createString("name");

    //inherited
    public final ext.java.lang.QInteger version = _super.version;

    public QNamedEntity(String variable) {
        super(NamedEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QNamedEntity(Path<? extends NamedEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QNamedEntity(PathMetadata metadata) {
        super(NamedEntity.class, metadata);
    }

}
