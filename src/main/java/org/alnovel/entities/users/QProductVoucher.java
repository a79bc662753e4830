/*
 * Builds Querydsl paths for ProductVoucher, the parent type whose paths QProductUserVoucher
 * copies. id and version come from a QBaseEntity attached to this path, and the boolean flags are
 * created here. The configuration and product associations are created eagerly by the constructor
 * when the supplied inits mark them. Otherwise each is built by its accessor on first use.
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
import org.alnovel.entities.banking.QVoucherConfiguration;

/**
 * QProductVoucher is a Querydsl query type for ProductVoucher
 */
public class QProductVoucher extends EntityPathBase<ProductVoucher> {

    private static final long serialVersionUID = -1518481103L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Root instance with alias productVoucher, built with INITS, so its constructor sees the
     * class-wide defaults.
     */
    public static final QProductVoucher productVoucher = new QProductVoucher("productVoucher");

    /**
     * Declared before id and version because their initializers read it, and Java runs field
     * initializers in textual order after super(...).
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final BooleanPath buy = createBoolean("buy");

    public final BooleanPath changePin = createBoolean("changePin");

    protected QVoucherConfiguration configuration;

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final BooleanPath notificationSettings = createBoolean("notificationSettings");

    protected QProduct product;

    public final BooleanPath redeem = createBoolean("redeem");

    public final BooleanPath refund = createBoolean("refund");

    public final BooleanPath send = createBoolean("send");

    public final BooleanPath topUp = createBoolean("topUp");

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QProductVoucher(String variable) {
        this(ProductVoucher.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QProductVoucher(Path<? extends ProductVoucher> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QProductVoucher(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QProductVoucher(PathMetadata metadata, PathInits inits) {
        this(ProductVoucher.class, metadata, inits);
    }

    public QProductVoucher(Class<? extends ProductVoucher> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // When inits marks configuration, the path is created now with its nested inits from
        // inits.get. Chains such as productVoucher.configuration.<association> are then ready
        // without the accessor. Otherwise the field stays null.
        this.configuration = inits.isInitialized("configuration") ? new QVoucherConfiguration(forProperty("configuration"), inits.get("configuration")) : null;
        // Same rule for product: eager with nested inits when marked, otherwise left for
        // product().
        this.product = inits.isInitialized("product") ? new QProduct(forProperty("product"), inits.get("product")) : null;
    }

    public QVoucherConfiguration configuration() {
        // Null only when the constructor skipped it; it is then built with default inits and
        // cached.
        if (configuration == null) {
            configuration = new QVoucherConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

    public QProduct product() {
        // Falls back to lazy creation for the same reason as configuration().
        if (product == null) {
            product = new QProduct(forProperty("product"));
        }
        return product;
    }

}
