/*
 * Querydsl path type for Mailing. It exposes processedAt, the sent and failed totals and id as
 * paths built with the instance, plus links to a mailing list and a user. The two links are
 * created lazily by their accessor methods, not in the constructor, so their nested paths are
 * built only when a query reaches them. Every constructor delegates to the one taking type,
 * metadata and inits.
 */
package org.alnovel.entities.messaging;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import org.alnovel.entities.QNetworkedEntity;
import org.alnovel.entities.users.QUser;

/**
 * QMailing is a Querydsl query type for Mailing
 */
@SuppressWarnings("all")
public class QMailing extends EntityPathBase<Mailing> {

    private static final long serialVersionUID = -2129488624L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default instance with the variable name mailing. Queries that need two mailings at once must
     * build a second instance with another name.
     */
    public static final QMailing mailing = new QMailing("mailing");

    public final QNetworkedEntity _super = new QNetworkedEntity(this);

    //inherited
    public final NumberPath<Long> id = _super.id;

    /**
     * Null until mailingList() is first called, so read it through that method and not the field.
     */
    protected QMailingList mailingList;

    public final ext.java.util.QDate processedAt = new ext.java.util.QDate(forProperty("processedAt"));

    public final ext.java.lang.QInteger totalFailed = new ext.java.lang.QInteger(forProperty("totalFailed"));

    public final ext.java.lang.QInteger totalSent = new ext.java.lang.QInteger(forProperty("totalSent"));

    /**
     * Same rule as mailingList: null until user() creates it.
     */
    protected QUser user;

    public QMailing(String variable) {
        this(Mailing.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QMailing(Path<? extends Mailing> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QMailing(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QMailing(PathMetadata metadata, PathInits inits) {
        this(Mailing.class, metadata, inits);
    }

    public QMailing(Class<? extends Mailing> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
    }

    /**
     * Creates the nested path on the first call and caches it in the field, so later calls return
     * the same object.
     */
    public QMailingList mailingList() {
        if (mailingList == null) {
            mailingList = new QMailingList(forProperty("mailingList"));
        }
        return mailingList;
    }

    /**
     * Same lazy scheme as mailingList(), building the QUser path for the user property once.
     */
    public QUser user() {
        if (user == null) {
            user = new QUser(forProperty("user"));
        }
        return user;
    }

}
