/*
 * Provides Querydsl paths for UserLoginStats entities: first and last login dates and a reference
 * to the basic user. The constructors all end in the three-argument one, which builds the user
 * path only when the inits ask for it. Otherwise user() creates and caches it on first call.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.PathInits;

/**
 * QUserLoginStats is a Querydsl query type for UserLoginStats
 */
public class QUserLoginStats extends EntityPathBase<UserLoginStats> {

    private static final long serialVersionUID = 1265891155L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QUserLoginStats userLoginStats = new QUserLoginStats("userLoginStats");

    /**
     * Date properties are ext.java.util.QDate objects over the named property's metadata, built as
     * field initializers.
     */
    public final ext.java.util.QDate firstLogin = new ext.java.util.QDate(forProperty("firstLogin"));

    public final ext.java.util.QDate lastLogin = new ext.java.util.QDate(forProperty("lastLogin"));

    /**
     * Null after construction unless the inits include "user".
     */
    protected QBasicUser user;

    public QUserLoginStats(String variable) {
        this(UserLoginStats.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserLoginStats(Path<? extends UserLoginStats> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserLoginStats(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserLoginStats(PathMetadata metadata, PathInits inits) {
        this(UserLoginStats.class, metadata, inits);
    }

    public QUserLoginStats(Class<? extends UserLoginStats> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Passes the nested inits for "user" down when that property is initialized; otherwise
        // leaves the field null.
        this.user = inits.isInitialized("user") ? new QBasicUser(forProperty("user"), inits.get("user")) : null;
    }

    /**
     * Returns the constructor-built path if present, else creates one from the property metadata
     * and keeps it for later calls.
     */
    public QBasicUser user() {
        if (user == null) {
            user = new QBasicUser(forProperty("user"));
        }
        return user;
    }

}
