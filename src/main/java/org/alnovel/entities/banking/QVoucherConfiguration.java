/*
 * Builds typed query paths for VoucherConfiguration. These cover its generation, PIN,
 * notification, display and account settings, the product sets that reference it, and its links to
 * a currency, an activation time interval and four payment transfer types. Name, description, id,
 * internal name and version come from a ConfigurationEntity path that shares this path's metadata.
 * The main constructor creates each association path eagerly when the given PathInits selects it.
 * Each accessor method creates and keeps the path when the constructor did not.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QConfigurationEntity;
import org.alnovel.entities.users.AdminProduct;
import org.alnovel.entities.users.ProductVoucher;
import org.alnovel.entities.users.QAdminProduct;
import org.alnovel.entities.users.QProductVoucher;
import org.alnovel.entities.utils.QTimeInterval;
import org.alnovel.model.banking.voucherconfigurations.VoucherGenerationAmount;
import org.alnovel.model.banking.voucherconfigurations.VoucherGenerationStatus;
import org.alnovel.model.banking.voucherconfigurations.VoucherPinOnActivation;
import org.alnovel.model.banking.voucherconfigurations.VoucherPinUsage;

/**
 * QVoucherConfiguration is a Querydsl query type for VoucherConfiguration
 */
public class QVoucherConfiguration extends EntityPathBase<VoucherConfiguration> {

    private static final long serialVersionUID = 1729032060L;

    /**
     * With DIRECT2, a root instance such as voucherConfiguration builds all six association paths
     * in its constructor. The currency path and each transfer-type path also get their own direct
     * associations.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path under the variable name "voucherConfiguration". Joining this entity to
     * itself needs a second instance with another name.
     */
    public static final QVoucherConfiguration voucherConfiguration = new QVoucherConfiguration("voucherConfiguration");

    /**
     * Must come before the inherited fields, whose initializers read from it in declaration order.
     */
    public final QConfigurationEntity _super = new QConfigurationEntity(this);

    /**
     * Both product sets make their element query types with PathInits.DIRECT2, so a query can
     * filter configurations through their products' direct associations.
     */
    public final SetPath<AdminProduct, QAdminProduct> accessibleOnProducts = this.<AdminProduct, QAdminProduct>createSet("accessibleOnProducts", AdminProduct.class, QAdminProduct.class, PathInits.DIRECT2);

    public final StringPath accountName = createString("accountName");

    protected QTimeInterval activationInterval;

    /**
     * buyType, redeemType, refundType and topUpType share one target type but are separate
     * associations under their own property names. A query must use the accessor for the role it
     * filters on.
     */
    protected QPaymentTransferType buyType;

    protected QCurrency currency;

    /**
     * Numeric settings are wrapped in the ext QInteger path type over forProperty instead of being
     * created through createNumber.
     */
    public final ext.java.lang.QInteger daysBeforeExpirationToNotify = new ext.java.lang.QInteger(forProperty("daysBeforeExpirationToNotify"));

    //inherited
    public final StringPath description = _super.description;

    /**
     * Generation amount, generation status and both PIN modes are enum paths, so they compare
     * against constants of their enum types.
     */
    public final EnumPath<VoucherGenerationAmount> generationAmount = createEnum("generationAmount", VoucherGenerationAmount.class);

    public final EnumPath<VoucherGenerationStatus> generationStatus = createEnum("generationStatus", VoucherGenerationStatus.class);

    //inherited
    public final NumberPath<Long> id = _super.id;

    //inherited
    public final StringPath internalName = _super.internalName;

    public final StringPath mask = createString("mask");

    //inherited
    public final StringPath name = _super.name;

    public final ext.java.lang.QInteger pinLength = new ext.java.lang.QInteger(forProperty("pinLength"));

    public final EnumPath<VoucherPinOnActivation> pinOnActivation = createEnum("pinOnActivation", VoucherPinOnActivation.class);

    public final EnumPath<VoucherPinUsage> pinUsage = createEnum("pinUsage", VoucherPinUsage.class);

    public final SetPath<ProductVoucher, QProductVoucher> productVouchers = this.<ProductVoucher, QProductVoucher>createSet("productVouchers", ProductVoucher.class, QProductVoucher.class, PathInits.DIRECT2);

    protected QPaymentTransferType redeemType;

    protected QPaymentTransferType refundType;

    public final BooleanPath reserveAmount = createBoolean("reserveAmount");

    public final BooleanPath showPlainToken = createBoolean("showPlainToken");

    public final BooleanPath showQrCode = createBoolean("showQrCode");

    protected QPaymentTransferType topUpType;

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    /**
     * Root path under the given variable name, using the default INITS.
     */
    public QVoucherConfiguration(String variable) {
        this(VoucherConfiguration.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QVoucherConfiguration(Path<? extends VoucherConfiguration> path) {
        // Copies type and metadata from an existing path. PathInits.getFor chooses INITS only when
        // that metadata is a root variable.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QVoucherConfiguration(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QVoucherConfiguration(PathMetadata metadata, PathInits inits) {
        this(VoucherConfiguration.class, metadata, inits);
    }

    /**
     * Every other constructor ends here. super stores type and metadata before the forProperty
     * calls below derive child paths from them.
     */
    public QVoucherConfiguration(Class<? extends VoucherConfiguration> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Unlike the other associations, activationInterval is built without inits.get, so its
        // path takes no nested initialization setting from this one.
        this.activationInterval = inits.isInitialized("activationInterval") ? new QTimeInterval(forProperty("activationInterval")) : null;
        // Each transfer-type child gets inits.get for its own property name, so eager depth is
        // controlled per role.
        this.buyType = inits.isInitialized("buyType") ? new QPaymentTransferType(forProperty("buyType"), inits.get("buyType")) : null;
        this.currency = inits.isInitialized("currency") ? new QCurrency(forProperty("currency"), inits.get("currency")) : null;
        this.redeemType = inits.isInitialized("redeemType") ? new QPaymentTransferType(forProperty("redeemType"), inits.get("redeemType")) : null;
        this.refundType = inits.isInitialized("refundType") ? new QPaymentTransferType(forProperty("refundType"), inits.get("refundType")) : null;
        this.topUpType = inits.isInitialized("topUpType") ? new QPaymentTransferType(forProperty("topUpType"), inits.get("topUpType")) : null;
    }

    /**
     * Returns the eager path, or on the first call creates one from the property name and stores
     * it.
     */
    public QTimeInterval activationInterval() {
        if (activationInterval == null) {
            activationInterval = new QTimeInterval(forProperty("activationInterval"));
        }
        return activationInterval;
    }

    /**
     * Uses the same lazy pattern as the other accessors. When the constructor skipped buyType, the
     * path made here comes from the single-argument constructor.
     */
    public QPaymentTransferType buyType() {
        if (buyType == null) {
            buyType = new QPaymentTransferType(forProperty("buyType"));
        }
        return buyType;
    }

    public QCurrency currency() {
        if (currency == null) {
            currency = new QCurrency(forProperty("currency"));
        }
        return currency;
    }

    public QPaymentTransferType redeemType() {
        if (redeemType == null) {
            redeemType = new QPaymentTransferType(forProperty("redeemType"));
        }
        return redeemType;
    }

    public QPaymentTransferType refundType() {
        if (refundType == null) {
            refundType = new QPaymentTransferType(forProperty("refundType"));
        }
        return refundType;
    }

    public QPaymentTransferType topUpType() {
        if (topUpType == null) {
            topUpType = new QPaymentTransferType(forProperty("topUpType"));
        }
        return topUpType;
    }

}
