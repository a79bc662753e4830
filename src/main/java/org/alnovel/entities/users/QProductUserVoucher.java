/*
 * Builds Querydsl paths for ProductUserVoucher on top of QProductVoucher. The nine inherited paths
 * (buy, changePin, id, notificationSettings, redeem, refund, send, topUp, version) are copied from
 * a QProductVoucher built over the same class, metadata and inits. viewTransactions, viewBought
 * and viewVouchers are this type's own flags. Its configuration and product fields are separate
 * from the parent object's and are filled only by the accessors.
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
 * QProductUserVoucher is a Querydsl query type for ProductUserVoucher
 */
public class QProductUserVoucher extends EntityPathBase<ProductUserVoucher> {

    private static final long serialVersionUID = -1975207578L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QProductUserVoucher productUserVoucher = new QProductUserVoucher("productUserVoucher");

    /**
     * Parent query type; because it receives the same inits, its own constructor may already have
     * built its configuration and product paths.
     */
    public final QProductVoucher _super;

    //inherited
    public final BooleanPath buy;

    //inherited
    public final BooleanPath changePin;

    /**
     * Separate from _super's configuration field. This constructor leaves it null, while the
     * QProductVoucher constructor may create the parent's copy eagerly from inits.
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

    public final BooleanPath viewTransactions = createBoolean("viewTransactions");

    public final BooleanPath viewBought = createBoolean("viewBought");

    public final BooleanPath viewVouchers = createBoolean("viewVouchers");

    public QProductUserVoucher(String variable) {
        this(ProductUserVoucher.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QProductUserVoucher(Path<? extends ProductUserVoucher> path) {
        // Copies type and metadata from an existing path; PathInits.getFor picks the inits for
        // that metadata starting from INITS.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QProductUserVoucher(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QProductUserVoucher(PathMetadata metadata, PathInits inits) {
        this(ProductUserVoucher.class, metadata, inits);
    }

    public QProductUserVoucher(Class<? extends ProductUserVoucher> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must precede the nine assignments below, which all read from it.
        this._super = new QProductVoucher(type, metadata, inits);
        this.buy = _super.buy;
        this.changePin = _super.changePin;
        this.id = _super.id;
        this.notificationSettings = _super.notificationSettings;
        this.redeem = _super.redeem;
        this.refund = _super.refund;
        this.send = _super.send;
        this.topUp = _super.topUp;
        this.version = _super.version;
    }

    public QVoucherConfiguration configuration() {
        if (configuration == null) {
            // Built with default inits on first call and cached, giving paths such as
            // productUserVoucher.configuration.<property>.
            configuration = new QVoucherConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    public QProduct product() {
        if (product == null) {
            // The same lazy pattern; the QProduct returned is the same object on every later call.
            product = new QProduct(forProperty("product"));
        }
        return product;
    }

}
