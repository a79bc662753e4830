/*
 * Builds Querydsl paths for QuickAccess. id comes from a QNetworkedEntity attached to this path,
 * entityId and type are created here, and four associations point to custom operations, custom
 * wizards, record types and token types. The constructor creates each association eagerly when the
 * supplied inits mark it, using the nested inits for that property. Any it skips stays null until
 * its accessor builds it with default inits and caches it.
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

import org.alnovel.entities.QNetworkedEntity;
import org.alnovel.entities.access.QTokenPrincipalType;
import org.alnovel.entities.system.QCustomOperation;
import org.alnovel.entities.system.QCustomWizard;
import org.alnovel.model.users.dashboard.QuickAccessType;

/**
 * QQuickAccess is a Querydsl query type for QuickAccess
 */
public class QQuickAccess extends EntityPathBase<QuickAccess> {

    private static final long serialVersionUID = -509201281L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QQuickAccess quickAccess = new QQuickAccess("quickAccess");

    /**
     * Declared first because the id initializer reads it; field initializers run in textual order.
     */
    public final QNetworkedEntity _super = new QNetworkedEntity(this);

    protected QCustomOperation customOperation;

    protected QCustomWizard customWizard;

    public final StringPath entityId = createString("entityId");

    //inherited
    public final NumberPath<Long> id = _super.id;

    protected QRecordType recordType;

    protected QTokenPrincipalType tokenType;

    /**
     * The enum class is passed so comparisons on this path take QuickAccessType constants, as in
     * quickAccess.type.eq(<constant>).
     */
    public final EnumPath<QuickAccessType> type = createEnum("type", QuickAccessType.class);

    public QQuickAccess(String variable) {
        this(QuickAccess.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QQuickAccess(Path<? extends QuickAccess> path) {
        // Copies type and metadata from an existing path; PathInits.getFor picks inits for that
        // metadata starting from INITS.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QQuickAccess(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QQuickAccess(PathMetadata metadata, PathInits inits) {
        this(QuickAccess.class, metadata, inits);
    }

    public QQuickAccess(Class<? extends QuickAccess> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Each of the four lines follows one rule: build now with inits.get(name) when inits marks
        // the property, else null. A query can then use quickAccess.customOperation.<property>
        // without calling the accessor.
        this.customOperation = inits.isInitialized("customOperation") ? new QCustomOperation(forProperty("customOperation"), inits.get("customOperation")) : null;
        this.customWizard = inits.isInitialized("customWizard") ? new QCustomWizard(forProperty("customWizard"), inits.get("customWizard")) : null;
        this.recordType = inits.isInitialized("recordType") ? new QRecordType(forProperty("recordType"), inits.get("recordType")) : null;
        this.tokenType = inits.isInitialized("tokenType") ? new QTokenPrincipalType(forProperty("tokenType"), inits.get("tokenType")) : null;
    }

    public QCustomOperation customOperation() {
        // Reached only when the constructor skipped this association; the result is cached, so
        // later calls return the same object.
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
        // Same lazy fallback, creating the tokenType path under this object's metadata.
        if (tokenType == null) {
            tokenType = new QTokenPrincipalType(forProperty("tokenType"));
        }
        return tokenType;
    }

}
