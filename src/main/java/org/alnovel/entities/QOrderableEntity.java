/*
 * Typed query path for OrderableEntity, adding an order integer to the id, name and version that
 * come from the named-entity parent path on the same root.
 */
package org.alnovel.entities;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

public class QOrderableEntity extends EntityPathBase<OrderableEntity> {

    private static final long serialVersionUID = -1262221729L;

    public static final QOrderableEntity orderableEntity = new QOrderableEntity("orderableEntity");

    /**
     * Parent path built on this; the inherited fields below are copied from it, so it must be set
     * before them.
     */
    public final QNamedEntity _super = new QNamedEntity(this);

    //inherited
    public final NumberPath<Long> id = _super.id;

    //inherited
    public final StringPath name = _super.name;

    public final ext.java.lang.QInteger order = new ext.java.lang.QInteger(forProperty("order"));

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QOrderableEntity(String variable) {
        super(OrderableEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QOrderableEntity(Path<? extends OrderableEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    /**
     * Keeps OrderableEntity as the type while taking its position from the given metadata, as when
     * metadata made by PathMetadataFactory.forProperty places this entity as a property of another
     * path.
     */
    public QOrderableEntity(PathMetadata metadata) {
        super(OrderableEntity.class, metadata);
    }

}
