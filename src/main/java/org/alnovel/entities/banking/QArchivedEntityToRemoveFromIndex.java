/*
 * Describes the ArchivedEntityToRemoveFromIndex entity as a Querydsl path holding an entity id and
 * an entity-type enum. It has no reference properties, so it keeps no PathInits. Its three
 * constructors pass type and metadata straight to EntityPathBase. The id comes from the
 * QSimpleEntity delegate built on this instance.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;

import org.alnovel.entities.QSimpleEntity;

/**
 * QArchivedEntityToRemoveFromIndex is a Querydsl query type for ArchivedEntityToRemoveFromIndex
 */
@SuppressWarnings("all")
public class QArchivedEntityToRemoveFromIndex extends EntityPathBase<ArchivedEntityToRemoveFromIndex> {

    private static final long serialVersionUID = 691882032L;

    public static final QArchivedEntityToRemoveFromIndex archivedEntityToRemoveFromIndex = new QArchivedEntityToRemoveFromIndex("archivedEntityToRemoveFromIndex");

    /**
     * Created on this instance so the inherited id path resolves against the same variable as
     * entityId and entityType.
     */
    public final QSimpleEntity _super = new QSimpleEntity(this);

    /**
     * Only the numeric id of the target is stored here; the target's kind is read from entityType.
     */
    public final NumberPath<Long> entityId = createNumber("entityId", Long.class);

    public final EnumPath<org.alnovel.entities.banking.EntityTypeToRemoveFromIndex> entityType = createEnum("entityType", org.alnovel.entities.banking.EntityTypeToRemoveFromIndex.class);

    //inherited
    public final NumberPath<Long> id = _super.id;

    /**
     * Builds a root path whose variable name is the given string, as the static instance does with
     * its field name.
     */
    public QArchivedEntityToRemoveFromIndex(String variable) {
        super(ArchivedEntityToRemoveFromIndex.class, PathMetadataFactory.forVariable(variable));
    }

    public QArchivedEntityToRemoveFromIndex(Path<? extends ArchivedEntityToRemoveFromIndex> path) {
        super(path.getType(), path.getMetadata());
    }

    public QArchivedEntityToRemoveFromIndex(PathMetadata metadata) {
        super(ArchivedEntityToRemoveFromIndex.class, metadata);
    }

}
