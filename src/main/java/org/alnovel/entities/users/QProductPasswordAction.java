/*
 * Describes ProductPasswordAction as typed Querydsl paths. Unlike the sibling classes, its base
 * part is a QBaseEntity created directly on this path, which supplies id and version. Four boolean
 * flags are created locally. The constructor builds the passwordType and product associations
 * eagerly when inits asks for them, and otherwise leaves them to the lazy accessors.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import org.alnovel.entities.QBaseEntity;
import org.alnovel.entities.access.QPasswordType;

/**
 * QProductPasswordAction is a Querydsl query type for ProductPasswordAction
 */
@SuppressWarnings("all")
public class QProductPasswordAction extends EntityPathBase<ProductPasswordAction> {

    private static final long serialVersionUID = 2108094670L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Static root alias; building it runs the full constructor with INITS.
     */
    public static final QProductPasswordAction productPasswordAction = new QProductPasswordAction("productPasswordAction");

    /**
     * Field initializers run in textual order, so this must stay above id and version, whose
     * initializers read it; a later position would leave them reading null.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final BooleanPath change = createBoolean("change");

    public final BooleanPath enable = createBoolean("enable");

    //inherited
    public final NumberPath<Long> id = _super.id;

    protected QPasswordType passwordType;

    protected QProduct product;

    public final BooleanPath reset = createBoolean("reset");

    public final BooleanPath unblock = createBoolean("unblock");

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QProductPasswordAction(String variable) {
        // Root variable constructor; INITS decides below whether the two associations start out
        // built.
        this(ProductPasswordAction.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QProductPasswordAction(Path<? extends ProductPasswordAction> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QProductPasswordAction(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QProductPasswordAction(PathMetadata metadata, PathInits inits) {
        this(ProductPasswordAction.class, metadata, inits);
    }

    public QProductPasswordAction(Class<? extends ProductPasswordAction> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built eagerly only when inits marks passwordType as initialized, and then it receives
        // the nested inits; otherwise it is left null for passwordType() to create lazily.
        this.passwordType = inits.isInitialized("passwordType") ? new QPasswordType(forProperty("passwordType"), inits.get("passwordType")) : null;
        // Same rule for product; the field initializers above have already run by this point.
        this.product = inits.isInitialized("product") ? new QProduct(forProperty("product"), inits.get("product")) : null;
    }

    /**
     * Covers the case where the constructor left the field null: it creates the child path once,
     * without nested inits, and caches it.
     */
    public QPasswordType passwordType() {
        if (passwordType == null) {
            passwordType = new QPasswordType(forProperty("passwordType"));
        }
        return passwordType;
    }

    public QProduct product() {
        if (product == null) {
            product = new QProduct(forProperty("product"));
        }
        return product;
    }

}
