/*
 * Describes the ProductQuickAccess entity as Querydsl paths, so queries can filter, sort and join
 * on its properties with type checks. Every constructor funnels into the three-argument one. That
 * constructor builds a QQuickAccess view over the same metadata and copies its entityId, id and
 * type paths, so those properties resolve under this entity's variable. The product association is
 * built up front when the init rules select it. The customOperation, customWizard, recordType and
 * tokenType paths stay null until their accessor first runs, which builds and caches them.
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

import org.alnovel.entities.access.QTokenPrincipalType;
import org.alnovel.entities.system.QCustomOperation;
import org.alnovel.entities.system.QCustomWizard;
import org.alnovel.model.users.dashboard.QuickAccessType;

/**
 * QProductQuickAccess is a Querydsl query type for ProductQuickAccess
 */
public class QProductQuickAccess extends EntityPathBase<ProductQuickAccess> {

    private static final long serialVersionUID = 1636510388L;

    /**
     * Default init rules, used by the String constructor and as the fallback pattern for
     * PathInits.getFor; the main constructor checks them per association to decide what to build
     * eagerly.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root instance with the variable name "productQuickAccess"; a query that uses this
     * entity twice, such as a self-join, needs a second instance built with another variable name
     * so the aliases differ.
     */
    public static final QProductQuickAccess productQuickAccess = new QProductQuickAccess("productQuickAccess");

    /**
     * Parent-type view over this same metadata rather than a separate alias, so every path it
     * holds names a property of this entity.
     */
    public final QQuickAccess _super;

    protected QCustomOperation customOperation;

    protected QCustomWizard customWizard;

    public final StringPath entityId;

    public final NumberPath<Long> id;

    protected QProduct product;

    protected QRecordType recordType;

    protected QTokenPrincipalType tokenType;

    public final EnumPath<QuickAccessType> type;

    /**
     * Root path for a query variable, for example new QProductQuickAccess("qa") to get a second
     * alias.
     */
    public QProductQuickAccess(String variable) {
        this(ProductQuickAccess.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Rewraps an existing path, keeping its runtime type and metadata, and picks the init rules
     * that apply at that path's position.
     */
    public QProductQuickAccess(Path<? extends ProductQuickAccess> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QProductQuickAccess(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QProductQuickAccess(PathMetadata metadata, PathInits inits) {
        this(ProductQuickAccess.class, metadata, inits);
    }

    public QProductQuickAccess(Class<? extends ProductQuickAccess> type, PathMetadata metadata, PathInits inits) {
        // The _super view must exist before the three assignments below, because they read its
        // already-built paths.
        super(type, metadata, inits);
        this._super = new QQuickAccess(type, metadata, inits);
        this.entityId = _super.entityId;
        this.id = _super.id;
        // Built eagerly only when the init rules include product, and the nested rules are passed
        // on; otherwise it stays null until product() is called.
        this.product = inits.isInitialized("product") ? new QProduct(forProperty("product"), inits.get("product")) : null;
        this.type = _super.type;
    }

    /**
     * Builds the path on the first call and returns the same instance afterwards; this constructor
     * never assigns customOperation, so all access goes through here.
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

    public QProduct product() {
        if (product == null) {
            product = new QProduct(forProperty("product"));
        }
        return product;
    }

    public QRecordType recordType() {
        if (recordType == null) {
            recordType = new QRecordType(forProperty("recordType"));
        }
        return recordType;
    }

    /**
     * Same lazy pattern: tokenType is only ever created here, as a child path named "tokenType"
     * under this entity.
     */
    public QTokenPrincipalType tokenType() {
        if (tokenType == null) {
            tokenType = new QTokenPrincipalType(forProperty("tokenType"));
        }
        return tokenType;
    }

}
