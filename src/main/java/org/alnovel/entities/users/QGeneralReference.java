/*
 * Query paths for general references between users. It combines the fields taken from a QReference
 * view with two user links, from and to. The constructor only copies the shared property paths
 * from _super; both links stay null until their accessors create them.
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

import ext.java.util.QDate;

import org.alnovel.model.users.references.ReferenceLevel;
import org.alnovel.model.users.references.ReferenceNature;

/**
 * QGeneralReference is a Querydsl query type for GeneralReference
 */
public class QGeneralReference extends EntityPathBase<GeneralReference> {

    private static final long serialVersionUID = 1931483445L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root instance aliased by the variable name given here.
     */
    public static final QGeneralReference generalReference = new QGeneralReference("generalReference");

    /**
     * The same path typed as QReference, with identical type, metadata and inits; comments, date,
     * id, level, nature and version are copied from it.
     */
    public final QReference _super;

    // inherited
    public final StringPath comments;

    // inherited
    public final QDate date;

    protected QUser from;

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final EnumPath<ReferenceLevel> level;

    // inherited
    public final EnumPath<ReferenceNature> nature;

    protected QUser to;

    // inherited
    public final ext.java.lang.QInteger version;

    public QGeneralReference(String variable) {
        this(GeneralReference.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QGeneralReference(Path<? extends GeneralReference> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QGeneralReference(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QGeneralReference(PathMetadata metadata, PathInits inits) {
        this(GeneralReference.class, metadata, inits);
    }

    /**
     * Every other constructor ends here, and _super has to be assigned before the fields copied
     * from it.
     */
    public QGeneralReference(Class<? extends GeneralReference> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QReference(type, metadata, inits);
        this.comments = _super.comments;
        this.date = _super.date;
        this.id = _super.id;
        this.level = _super.level;
        this.nature = _super.nature;
        this.version = _super.version;
    }

    /**
     * Creates the from path with forProperty("from") on first call and returns the cached one
     * afterwards.
     */
    public QUser from() {
        if (from == null) {
            from = new QUser(forProperty("from"));
        }
        return from;
    }

    /**
     * Same lazy pattern as from(), for the to link.
     */
    public QUser to() {
        if (to == null) {
            to = new QUser(forProperty("to"));
        }
        return to;
    }

}
