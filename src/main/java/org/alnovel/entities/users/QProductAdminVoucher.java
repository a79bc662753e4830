/*
 * Describes ProductAdminVoucher as Querydsl paths. The voucher flags buy, changePin,
 * notificationSettings, redeem, refund, send and topUp, plus id and version, are copied from a
 * QProductVoucher built over the same type, metadata and inits. The flags cancel,
 * changeExpirationDate, generate and view are created on this path itself. The configuration and
 * product associations are built lazily by their accessors.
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
 * QProductAdminVoucher is a Querydsl query type for ProductAdminVoucher
 */
@SuppressWarnings("all")
public class QProductAdminVoucher extends EntityPathBase<ProductAdminVoucher> {

    private static final long serialVersionUID = -1319464431L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root path with variable productAdminVoucher.
     */
    public static final QProductAdminVoucher productAdminVoucher = new QProductAdminVoucher("productAdminVoucher");

    /**
     * Product-voucher view of this same path, assigned in the constructor before any inherited
     * field is copied from it.
     */
    public final QProductVoucher _super;

    //inherited
    public final BooleanPath buy;

    /**
     * Created on this path, not taken from _super; the same holds for changeExpirationDate,
     * generate and view.
     */
    public final BooleanPath cancel = createBoolean("cancel");

    public final BooleanPath changeExpirationDate = createBoolean("changeExpirationDate");

    //inherited
    public final BooleanPath changePin;

    /**
     * Null until configuration() is called.
     */
    protected QVoucherConfiguration configuration;

    public final BooleanPath generate = createBoolean("generate");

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

    /**
     * view is declared here rather than inherited, so this path creates it itself.
     */
    public final BooleanPath view = createBoolean("view");

    /**
     * Root path from a variable name, using INITS.
     */
    public QProductAdminVoucher(String variable) {
        this(ProductAdminVoucher.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QProductAdminVoucher(Path<? extends ProductAdminVoucher> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QProductAdminVoucher(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QProductAdminVoucher(PathMetadata metadata, PathInits inits) {
        this(ProductAdminVoucher.class, metadata, inits);
    }

    /**
     * The base is set up first, then _super over identical arguments, then the copies; the copies
     * read _super, so it must be assigned before them.
     */
    public QProductAdminVoucher(Class<? extends ProductAdminVoucher> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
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

    /**
     * Creates the QVoucherConfiguration child once under the property configuration and then
     * reuses it.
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
