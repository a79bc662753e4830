/*
 * Describes the Reference entity as Querydsl paths: a text comment, a date, a level and a nature
 * enum, plus the two user ends of the reference. The id and version come from the base entity
 * paths in _super, which are built on this same path. The from and to user paths are created on
 * first access and cached, and all constructors delegate to the last one.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QBaseEntity;
import org.alnovel.model.users.references.ReferenceLevel;
import org.alnovel.model.users.references.ReferenceNature;

/**
 * QReference is a Querydsl query type for Reference
 */
@SuppressWarnings("all")
public class QReference extends EntityPathBase<Reference> {

    private static final long serialVersionUID = -1609370306L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root alias named reference; build another instance with a different name when both
     * ends of a self-join are needed.
     */
    public static final QReference reference = new QReference("reference");

    public final QBaseEntity _super = new QBaseEntity(this);

    public final StringPath comments = createString("comments");

    /**
     * Date path of a dedicated date class, created as a child of this path under the date
     * property.
     */
    public final ext.java.util.QDate date = new ext.java.util.QDate(forProperty("date"));

    protected QUser from;

    //inherited
    public final NumberPath<Long> id = _super.id;

    /**
     * Typed with ReferenceLevel.class so that conditions on it take ReferenceLevel constants.
     */
    public final EnumPath<ReferenceLevel> level = createEnum("level", ReferenceLevel.class);

    public final EnumPath<ReferenceNature> nature = createEnum("nature", ReferenceNature.class);

    protected QUser to;

    //inherited
    public final ext.java.lang.QInteger version = _super.version;

    public QReference(String variable) {
        this(Reference.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QReference(Path<? extends Reference> path) {
        // Wraps an existing Reference path, keeping its type and metadata; the inits come from
        // PathInits.getFor on that metadata.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QReference(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QReference(PathMetadata metadata, PathInits inits) {
        this(Reference.class, metadata, inits);
    }

    public QReference(Class<? extends Reference> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
    }

    public QUser from() {
        if (from == null) {
            // The user path under from is created on the first call and stored, so repeated calls
            // return one object.
            from = new QUser(forProperty("from"));
        }
        return from;
    }

    public QUser to() {
        if (to == null) {
            // Lazy path for the receiving user, built and cached like from().
            to = new QUser(forProperty("to"));
        }
        return to;
    }

}
