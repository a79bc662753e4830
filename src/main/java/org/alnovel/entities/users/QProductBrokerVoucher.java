/*
 * Describes ProductBrokerVoucher as Querydsl paths. All of its boolean flags, together with id and
 * version, are copied from a QProductUserVoucher built over the same type, metadata and inits, so
 * this path declares no flag of its own. Only configuration and product are added, and each is
 * built lazily by its accessor.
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
 * QProductBrokerVoucher is a Querydsl query type for ProductBrokerVoucher
 */
@SuppressWarnings("all")
public class QProductBrokerVoucher extends EntityPathBase<ProductBrokerVoucher> {

    private static final long serialVersionUID = 1221854004L;

    /**
     * Init setting for variable-named paths and the starting setting passed to PathInits.getFor.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root path with variable productBrokerVoucher.
     */
    public static final QProductBrokerVoucher productBrokerVoucher = new QProductBrokerVoucher("productBrokerVoucher");

    /**
     * User-voucher view of this path; it differs from QProductAdminVoucher, whose _super is a
     * QProductVoucher. It must be assigned before the inherited fields are copied from it.
     */
    public final QProductUserVoucher _super;

    //inherited
    public final BooleanPath buy;

    //inherited
    public final BooleanPath changePin;

    /**
     * Null until configuration() is called.
     */
    protected QVoucherConfiguration configuration;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final BooleanPath notificationSettings;

    protected QProduct product;

    //inherited
    public final BooleanPath redeem;

    //inherited
    public final BooleanPath refund;

    //inherited
    public final BooleanPath send;

    //inherited
    public final BooleanPath topUp;

    //inherited
    public final ext.java.lang.QInteger version;

    //inherited
    public final BooleanPath viewTransactions;

    //inherited
    public final BooleanPath viewVouchers;

    /**
     * Root path from a variable name with INITS.
     */
    public QProductBrokerVoucher(String variable) {
        this(ProductBrokerVoucher.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QProductBrokerVoucher(Path<? extends ProductBrokerVoucher> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QProductBrokerVoucher(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QProductBrokerVoucher(PathMetadata metadata, PathInits inits) {
        this(ProductBrokerVoucher.class, metadata, inits);
    }

    /**
     * Builds the base, then _super with the same arguments, then copies all eleven inherited
     * paths, viewTransactions and viewVouchers included, from _super.
     */
    public QProductBrokerVoucher(Class<? extends ProductBrokerVoucher> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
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
     * Creates the QVoucherConfiguration child once and returns the cached instance afterwards.
     */
    public QVoucherConfiguration configuration() {
        if (configuration == null) {
            configuration = new QVoucherConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    /**
     * Lazily creates and caches the product child path.
     */
    public QProduct product() {
        if (product == null) {
            product = new QProduct(forProperty("product"));
        }
        return product;
    }

}
