/*
 * Describes the link entity between a member product and a custom operation as typed Querydsl
 * paths, holding the link's flags (enabled, run and runOnOthers) and its two associations. The
 * identifier and version come from a base-entity view built over this same path. The product and
 * customOperation paths are built in the constructor when inits asks for them; their accessors
 * create them on first use otherwise.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

/**
 * QMemberProductCustomOperation is a Querydsl query type for MemberProductCustomOperation
 */
public class QMemberProductCustomOperation extends EntityPathBase<MemberProductCustomOperation> {

    private static final long serialVersionUID = -97906125L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QMemberProductCustomOperation memberProductCustomOperation = new QMemberProductCustomOperation("memberProductCustomOperation");

    /**
     * Base-entity view over this very path; id below is its object, shared as is.
     */
    public final org.alnovel.entities.QBaseEntity _super = new org.alnovel.entities.QBaseEntity(this);

    protected org.alnovel.entities.system.QCustomOperation customOperation;

    public final BooleanPath enabled = createBoolean("enabled");

    //inherited
    public final NumberPath<Long> id = _super.id;

    protected QMemberProduct product;

    public final BooleanPath run = createBoolean("run");

    public final BooleanPath runOnOthers = createBoolean("runOnOthers");

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QMemberProductCustomOperation(String variable) {
        this(MemberProductCustomOperation.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    @SuppressWarnings("all")
    public QMemberProductCustomOperation(Path<? extends MemberProductCustomOperation> path) {
        this((Class)path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QMemberProductCustomOperation(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QMemberProductCustomOperation(PathMetadata metadata, PathInits inits) {
        this(MemberProductCustomOperation.class, metadata, inits);
    }

    public QMemberProductCustomOperation(Class<? extends MemberProductCustomOperation> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Each association is built here only when inits requests it, receiving its sub-inits;
        // from the root instance the product path renders as memberProductCustomOperation.product.
        this.customOperation = inits.isInitialized("customOperation") ? new org.alnovel.entities.system.QCustomOperation(forProperty("customOperation"), inits.get("customOperation")) : null;
        this.product = inits.isInitialized("product") ? new QMemberProduct(forProperty("product"), inits.get("product")) : null;
    }

    public org.alnovel.entities.system.QCustomOperation customOperation() {
        if (customOperation == null) {
            customOperation = new org.alnovel.entities.system.QCustomOperation(forProperty("customOperation"));
        }
        return customOperation;
    }

    /**
     * Lazy fallback for product: creates a QMemberProduct with its default inits on first call,
     * then returns the cached path.
     */
    public QMemberProduct product() {
        if (product == null) {
            product = new QMemberProduct(forProperty("product"));
        }
        return product;
    }

}
