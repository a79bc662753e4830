/*
 * Maps the ProductTransferStatusFlow entity to Querydsl paths: the editable and visible flags, the
 * base id and version, and the flow and product associations. Every constructor ends in the
 * three-argument one. It eagerly builds flow and product when the init rules select them, passing
 * on the nested rules. Otherwise the accessors build each on first call and reuse it afterwards.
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
import org.alnovel.entities.banking.QTransferStatusFlow;

/**
 * QProductTransferStatusFlow is a Querydsl query type for ProductTransferStatusFlow
 */
public class QProductTransferStatusFlow extends EntityPathBase<ProductTransferStatusFlow> {

    private static final long serialVersionUID = 867763240L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root instance; queries that need this entity under two aliases must construct a
     * second instance with another variable name.
     */
    public static final QProductTransferStatusFlow productTransferStatusFlow = new QProductTransferStatusFlow("productTransferStatusFlow");

    /**
     * Must be declared ahead of id and version, which are read from it during field
     * initialization.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * Boolean editable flag; visible follows the same pattern for queries such as
     * editable.isTrue().
     */
    public final BooleanPath editable = createBoolean("editable");

    protected QTransferStatusFlow flow;

    //inherited
    public final NumberPath<Long> id = _super.id;

    protected QProduct product;

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public final BooleanPath visible = createBoolean("visible");

    public QProductTransferStatusFlow(String variable) {
        this(ProductTransferStatusFlow.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QProductTransferStatusFlow(Path<? extends ProductTransferStatusFlow> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QProductTransferStatusFlow(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QProductTransferStatusFlow(PathMetadata metadata, PathInits inits) {
        this(ProductTransferStatusFlow.class, metadata, inits);
    }

    /**
     * The body runs after all field initializers, so _super, the flags, id and version already
     * exist before the associations are set.
     */
    public QProductTransferStatusFlow(Class<? extends ProductTransferStatusFlow> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Flow path from the banking package, built eagerly only if inits names flow.
        this.flow = inits.isInitialized("flow") ? new QTransferStatusFlow(forProperty("flow"), inits.get("flow")) : null;
        this.product = inits.isInitialized("product") ? new QProduct(forProperty("product"), inits.get("product")) : null;
    }

    /**
     * Lazy fallback: creates the flow path on first call and caches it in the field.
     */
    public QTransferStatusFlow flow() {
        if (flow == null) {
            flow = new QTransferStatusFlow(forProperty("flow"));
        }
        return flow;
    }

    /**
     * Same lazy fallback for product.
     */
    public QProduct product() {
        if (product == null) {
            product = new QProduct(forProperty("product"));
        }
        return product;
    }

}
