/*
 * Querydsl path model for Brokering entities, with broker and user associations as QUser paths,
 * begin and end dates and a main flag. The id and version paths come from a QBaseEntity view built
 * on this path. The broker and user associations are built in the constructor when the inits mark
 * them; otherwise their accessors create them on first use.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import ext.java.util.QDate;

import org.alnovel.entities.QBaseEntity;

/**
 * QBrokering is a Querydsl query type for Brokering
 */
public class QBrokering extends EntityPathBase<Brokering> {

    private static final long serialVersionUID = 1645155255L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QBrokering brokering = new QBrokering("brokering");

    /**
     * Built from this, so id and version hang off the same variable; field initializers run after
     * the EntityPathBase constructor, so the metadata is already set.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final QDate beginDate = new QDate(forProperty("beginDate"));

    protected QUser broker;

    public final QDate endDate = new QDate(forProperty("endDate"));

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final BooleanPath main = createBoolean("main");

    protected QUser user;

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QBrokering(String variable) {
        this(Brokering.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QBrokering(Path<? extends Brokering> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QBrokering(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QBrokering(PathMetadata metadata, PathInits inits) {
        this(Brokering.class, metadata, inits);
    }

    /**
     * Each association is built here with the nested inits for that property only when
     * inits.isInitialized reports it; otherwise it stays null until broker() or user() creates it.
     */
    public QBrokering(Class<? extends Brokering> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.broker = inits.isInitialized("broker") ? new QUser(forProperty("broker"), inits.get("broker")) : null;
        this.user = inits.isInitialized("user") ? new QUser(forProperty("user"), inits.get("user")) : null;
    }

    /**
     * Returns the path built in the constructor when there is one, else creates it on the first
     * call and caches it.
     */
    public QUser broker() {
        if (broker == null) {
            broker = new QUser(forProperty("broker"));
        }
        return broker;
    }

    public QUser user() {
        if (user == null) {
            user = new QUser(forProperty("user"));
        }
        return user;
    }

}
