/*
 * Exposes each property of ProductMemberVoucher as a typed Querydsl path for use in query
 * predicates and projections. Every constructor ends in the five-argument one. That constructor
 * builds a QProductUserVoucher over the same type, metadata and inits, then reuses that object's
 * paths, so shared properties resolve the same way through either object. Only enable and
 * sendBatch are created on this class directly, and the configuration and product associations are
 * built on first access and then cached.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import org.alnovel.entities.banking.QVoucherConfiguration;

/**
 * QProductMemberVoucher is a Querydsl query type for ProductMemberVoucher
 */
@SuppressWarnings("all")
public class QProductMemberVoucher extends EntityPathBase<ProductMemberVoucher> {

    private static final long serialVersionUID = 598765303L;

    /**
     * Root initialization setting; the five-argument constructor passes it on to super and _super,
     * but none of the association fields in this class read it.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path whose variable name equals the field name, so child paths print as
     * productMemberVoucher.enable, productMemberVoucher.product and so on.
     */
    public static final QProductMemberVoucher productMemberVoucher = new QProductMemberVoucher("productMemberVoucher");

    public final QProductUserVoucher _super;

    // inherited
    public final BooleanPath buy;

    // inherited
    public final BooleanPath changePin;

    protected QVoucherConfiguration configuration;

    public final BooleanPath enable = createBoolean("enable");

    // inherited
    public final NumberPath<Long> id;

    public final BooleanPath notificationSettings;

    protected QProduct product;

    // inherited
    public final BooleanPath redeem;

    // inherited
    public final BooleanPath refund;

    // inherited
    public final BooleanPath send;

    public final BooleanPath sendBatch = createBoolean("sendBatch");

    // inherited
    public final BooleanPath topUp;

    // inherited
    public final ext.java.lang.QInteger version;

    // inherited
    public final BooleanPath viewTransactions;

    // inherited
    public final BooleanPath viewVouchers;

    public QProductMemberVoucher(String variable) {
        // A plain variable name always makes a root path, so INITS is used unchanged.
        this(ProductMemberVoucher.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QProductMemberVoucher(Path<? extends ProductMemberVoucher> path) {
        // Takes type and metadata from an existing path; PathInits.getFor picks the inits from
        // that metadata, with INITS as the root setting.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QProductMemberVoucher(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QProductMemberVoucher(PathMetadata metadata, PathInits inits) {
        this(ProductMemberVoucher.class, metadata, inits);
    }

    public QProductMemberVoucher(Class<? extends ProductMemberVoucher> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // _super is built over this path's own metadata, so each path copied from it below is a
        // child of this same path rather than of a separate root; the assignments must follow this
        // line because they read _super.
        this._super = new QProductUserVoucher(type, metadata, inits);
        this.buy = _super.buy;
        this.changePin = _super.changePin;
        this.id = _super.id;
        this.notificationSettings = _super.notificationSettings;
        this.redeem = _super.redeem;
        this.refund = _super.refund;
        this.send = _super.send;
        this.topUp = _super.topUp;
        this.version = _super.version;
        this.viewTransactions = _super.viewTransactions;
        this.viewVouchers = _super.viewVouchers;
    }

    /**
     * Returns the cached child path named configuration, creating it under this path on the first
     * call; later calls return the same object.
     */
    public QVoucherConfiguration configuration() {
        if (configuration == null) {
            configuration = new QVoucherConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    public QProduct product() {
        if (product == null) {
            product = new QProduct(forProperty("product"));
        }
        return product;
    }

}
