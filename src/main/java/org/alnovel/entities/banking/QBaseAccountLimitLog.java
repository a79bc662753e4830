/*
 * Describes the BaseAccountLimitLog entity as a Querydsl path for typed queries over a log entry's
 * account, the user in by, its description and modification date. The id comes from a
 * QNetworkedEntity delegate on the same path. The final constructor builds the account and by
 * paths when PathInits names them. Otherwise account() and by() build them on first call.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.util.QDate;

import org.alnovel.entities.QNetworkedEntity;
import org.alnovel.entities.users.QBasicUser;

/**
 * QBaseAccountLimitLog is a Querydsl query type for BaseAccountLimitLog
 */
@SuppressWarnings("all")
public class QBaseAccountLimitLog extends EntityPathBase<BaseAccountLimitLog> {

    private static final long serialVersionUID = -596683087L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QBaseAccountLimitLog baseAccountLimitLog = new QBaseAccountLimitLog("baseAccountLimitLog");

    public final QNetworkedEntity _super = new QNetworkedEntity(this);

    /**
     * account and by start null unless the constructor's inits name them; read them only through
     * their accessors.
     */
    protected QAccount account;

    protected QBasicUser by;

    public final StringPath description = createString("description");

    //inherited
    public final NumberPath<Long> id = _super.id;

    /**
     * Uses the QDate wrapper type for the "modifiedAt" property.
     */
    public final QDate modifiedAt = new QDate(forProperty("modifiedAt"));

    public QBaseAccountLimitLog(String variable) {
        this(BaseAccountLimitLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QBaseAccountLimitLog(Path<? extends BaseAccountLimitLog> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QBaseAccountLimitLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QBaseAccountLimitLog(PathMetadata metadata, PathInits inits) {
        this(BaseAccountLimitLog.class, metadata, inits);
    }

    /**
     * For the static baseAccountLimitLog, DIRECT2 makes both checks true, so both paths exist
     * right after construction with one level of nested inits each.
     */
    public QBaseAccountLimitLog(Class<? extends BaseAccountLimitLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.account = inits.isInitialized("account") ? new QAccount(forProperty("account"), inits.get("account")) : null;
        this.by = inits.isInitialized("by") ? new QBasicUser(forProperty("by"), inits.get("by")) : null;
    }

    /**
     * Builds and caches the "account" path on the first call when the constructor left it null.
     */
    public QAccount account() {
        if (account == null) {
            account = new QAccount(forProperty("account"));
        }
        return account;
    }

    /**
     * Builds the QBasicUser path for "by" on the first call, then returns that same stored
     * instance each time.
     */
    public QBasicUser by() {
        if (by == null) {
            by = new QBasicUser(forProperty("by"));
        }
        return by;
    }

}
