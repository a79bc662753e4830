/*
 * Represents the AgreementLog entity for Querydsl queries, with an accepted flag, a date, a remote
 * address and three associations: the agreement content, a user, and a basic user under by. Each
 * association field is filled by the three-argument constructor only when the init set names it.
 * Otherwise the matching accessor creates it on first call and caches it. Only id is inherited,
 * through the networked-entity _super bound to this path.
 */
package org.alnovel.entities.access;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QNetworkedEntity;
import org.alnovel.entities.users.QBasicUser;
import org.alnovel.entities.users.QUser;

/**
 * QAgreementLog is a Querydsl query type for AgreementLog
 */
public class QAgreementLog extends EntityPathBase<AgreementLog> {

    private static final long serialVersionUID = -1291592168L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QAgreementLog agreementLog = new QAgreementLog("agreementLog");

    public final QNetworkedEntity _super = new QNetworkedEntity(this);

    public final BooleanPath accepted = createBoolean("accepted");

    /**
     * Null unless built by the constructor or by agreementContent(). Code outside the class should
     * use the accessor.
     */
    protected QAgreementContent agreementContent;

    /**
     * Typed as the basic user path, while user below is a full user path. So by() and user()
     * expose different property sets.
     */
    protected QBasicUser by;

    /**
     * Date path built on the date property through the project's own date expression type.
     */
    public final ext.java.util.QDate date = new ext.java.util.QDate(forProperty("date"));

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final StringPath remoteAddress = createString("remoteAddress");

    protected QUser user;

    public QAgreementLog(String variable) {
        this(AgreementLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAgreementLog(Path<? extends AgreementLog> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAgreementLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAgreementLog(PathMetadata metadata, PathInits inits) {
        this(AgreementLog.class, metadata, inits);
    }

    public QAgreementLog(Class<? extends AgreementLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // The three associations are checked independently. An init set may build any mix of them
        // eagerly and leave the rest to their accessors.
        this.agreementContent = inits.isInitialized("agreementContent") ? new QAgreementContent(forProperty("agreementContent"), inits.get("agreementContent")) : null;
        this.by = inits.isInitialized("by") ? new QBasicUser(forProperty("by"), inits.get("by")) : null;
        this.user = inits.isInitialized("user") ? new QUser(forProperty("user"), inits.get("user")) : null;
    }

    public QAgreementContent agreementContent() {
        if (agreementContent == null) {
            agreementContent = new QAgreementContent(forProperty("agreementContent"));
        }
        return agreementContent;
    }

    /**
     * Same lazy pattern as the other accessors. Once created, the by path is cached in the field
     * and reused.
     */
    public QBasicUser by() {
        if (by == null) {
            by = new QBasicUser(forProperty("by"));
        }
        return by;
    }

    public QUser user() {
        if (user == null) {
            user = new QUser(forProperty("user"));
        }
        return user;
    }

}
