/*
 * Query path for UserQuickAccess entities. entityId, id and type are taken from a QQuickAccess
 * view in _super. enabled and order are created on this path. The user association is built in the
 * constructor when the inits ask for it; otherwise user() builds it on first use. The other
 * associations, customOperation, customWizard, recordType and tokenType, are always created lazily
 * by their accessors and cached.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.access.QTokenPrincipalType;
import org.alnovel.entities.system.QCustomOperation;
import org.alnovel.entities.system.QCustomWizard;
import org.alnovel.model.users.dashboard.QuickAccessType;

/**
 * QUserQuickAccess is a Querydsl query type for UserQuickAccess
 */
public class QUserQuickAccess extends EntityPathBase<UserQuickAccess> {

    private static final long serialVersionUID = -1071375180L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root path with the variable "userQuickAccess".
     */
    public static final QUserQuickAccess userQuickAccess = new QUserQuickAccess("userQuickAccess");

    /**
     * Typed view as QQuickAccess sharing this path's metadata; entityId, id and type come from it.
     */
    public final QQuickAccess _super;

    protected QCustomOperation customOperation;

    protected QCustomWizard customWizard;

    public final BooleanPath enabled = createBoolean("enabled");

    public final StringPath entityId;

    public final NumberPath<Long> id;

    /**
     * Built directly with the project's integer path type on the property "order", not through
     * createNumber.
     */
    public final ext.java.lang.QInteger order = new ext.java.lang.QInteger(forProperty("order"));

    protected QRecordType recordType;

    protected QTokenPrincipalType tokenType;

    public final EnumPath<QuickAccessType> type;

    /**
     * Not final: it is set either in the constructor or later by user().
     */
    protected QBasicUser user;

    public QUserQuickAccess(String variable) {
        this(UserQuickAccess.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserQuickAccess(Path<? extends UserQuickAccess> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserQuickAccess(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserQuickAccess(PathMetadata metadata, PathInits inits) {
        this(UserQuickAccess.class, metadata, inits);
    }

    public QUserQuickAccess(Class<? extends UserQuickAccess> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QQuickAccess(type, metadata, inits);
        this.entityId = _super.entityId;
        this.id = _super.id;
        this.type = _super.type;
        // Eager only when inits mark "user" as initialized. The nested spec from inits.get("user")
        // is then passed on, so deeper paths such as the user's own associations can be prepared
        // too. Otherwise the field stays null until user() runs.
        this.user = inits.isInitialized("user") ? new QBasicUser(forProperty("user"), inits.get("user")) : null;
    }

    /**
     * Builds the customOperation path on the first call and returns the cached instance after
     * that.
     */
    public QCustomOperation customOperation() {
        if (customOperation == null) {
            customOperation = new QCustomOperation(forProperty("customOperation"));
        }
        return customOperation;
    }

    public QCustomWizard customWizard() {
        if (customWizard == null) {
            customWizard = new QCustomWizard(forProperty("customWizard"));
        }
        return customWizard;
    }

    public QRecordType recordType() {
        if (recordType == null) {
            recordType = new QRecordType(forProperty("recordType"));
        }
        return recordType;
    }

    public QTokenPrincipalType tokenType() {
        if (tokenType == null) {
            tokenType = new QTokenPrincipalType(forProperty("tokenType"));
        }
        return tokenType;
    }

    /**
     * Fallback for when the constructor left user null. This path is created with the
     * single-argument QBasicUser constructor, so it uses that class's own default inits rather
     * than a spec passed from here.
     */
    public QBasicUser user() {
        if (user == null) {
            user = new QBasicUser(forProperty("user"));
        }
        return user;
    }

}
