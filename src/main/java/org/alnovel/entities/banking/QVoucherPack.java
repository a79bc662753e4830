/*
 * Querydsl query type for voucher packs: it exposes each persistent attribute as a typed path that
 * queries use to build filters, projections and joins. Plain attributes and the base entity's id
 * and version paths are created when the instance is built. Each to-one relation is either built
 * in the constructor, when the PathInits passed down mark it, or created on first call of its
 * accessor and then kept. The four collections are exposed as set paths whose element types are
 * other query types of this package. Every constructor funnels into the last one, which fixes the
 * path metadata and init depth.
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

/**
 * QVoucherPack is a Querydsl query type for VoucherPack
 */
public class QVoucherPack extends EntityPathBase<VoucherPack> {

    /**
     * EntityPathBase paths are serializable; this value identifies the serialized form of this
     * query type.
     */
    private static final long serialVersionUID = 24762579L;

    /**
     * DIRECT2 makes a root path eagerly build its to-one relations and their direct relations, two
     * levels in all; anything deeper stays null until an accessor builds it.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path with the variable "voucherPack"; a query that needs two aliases of the same
     * entity must create a second instance with another variable name.
     */
    public static final QVoucherPack voucherPack = new QVoucherPack("voucherPack");

    /**
     * Base entity paths built on this path, so they share its metadata; it must stay declared
     * above id and version, because field initializers run in order and those two read from it.
     */
    public final org.alnovel.entities.QBaseEntity _super = new org.alnovel.entities.QBaseEntity(this);

    public final BooleanPath aboutToExpireNotified = createBoolean("aboutToExpireNotified");

    public final ext.java.util.QDate activationDeadline = new ext.java.util.QDate(forProperty("activationDeadline"));

    public final ext.java.math.QBigDecimal amount = new ext.java.math.QBigDecimal(forProperty("amount"));

    public final SetPath<org.alnovel.entities.banking.VoucherPackAmountReservation, org.alnovel.entities.banking.QVoucherPackAmountReservation> amountReservations = this.<org.alnovel.entities.banking.VoucherPackAmountReservation, org.alnovel.entities.banking.QVoucherPackAmountReservation>createSet("amountReservations", org.alnovel.entities.banking.VoucherPackAmountReservation.class, org.alnovel.entities.banking.QVoucherPackAmountReservation.class, PathInits.DIRECT2);

    /**
     * Protected and non-final because it may still be null after construction; callers reach it
     * through buy(), which creates it when needed.
     */
    protected org.alnovel.entities.banking.QPayment buy;

    protected org.alnovel.entities.users.QUser buyer;

    protected org.alnovel.entities.users.QBasicUser by;

    public final ext.java.lang.QInteger count = new ext.java.lang.QInteger(forProperty("count"));

    public final ext.java.util.QDate creationDate = new ext.java.util.QDate(forProperty("creationDate"));

    public final EnumPath<org.alnovel.model.banking.vouchers.VoucherCreationType> creationType = createEnum("creationType", org.alnovel.model.banking.vouchers.VoucherCreationType.class);

    public final SetPath<org.alnovel.entities.banking.VoucherPackCustomFieldValue, org.alnovel.entities.banking.QVoucherPackCustomFieldValue> customValues = this.<org.alnovel.entities.banking.VoucherPackCustomFieldValue, org.alnovel.entities.banking.QVoucherPackCustomFieldValue>createSet("customValues", org.alnovel.entities.banking.VoucherPackCustomFieldValue.class, org.alnovel.entities.banking.QVoucherPackCustomFieldValue.class, PathInits.DIRECT2);

    public final ext.java.util.QDate expirationDate = new ext.java.util.QDate(forProperty("expirationDate"));

    public final BooleanPath expirationNotified = createBoolean("expirationNotified");

    public final BooleanPath gift = createBoolean("gift");

    /**
     * Reuses the base entity's id path instead of creating a new one, so both name the same
     * property.
     */
    public final NumberPath<Long> id = _super.id;

    public final ext.java.util.QDate redeemAfterDate = new ext.java.util.QDate(forProperty("redeemAfterDate"));

    public final StringPath redeemOnWeekDays = createString("redeemOnWeekDays");

    public final StringPath sendMessage = createString("sendMessage");

    protected org.alnovel.entities.banking.QVoucherType type;

    public final NumberPath<Long> typeId = createNumber("typeId", Long.class);

    /**
     * Wraps the base entity's version path in the QInteger path type used for integer attributes
     * here.
     */
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public final SetPath<org.alnovel.entities.banking.Voucher, org.alnovel.entities.banking.QVoucher> vouchers = this.<org.alnovel.entities.banking.Voucher, org.alnovel.entities.banking.QVoucher>createSet("vouchers", org.alnovel.entities.banking.Voucher.class, org.alnovel.entities.banking.QVoucher.class, PathInits.DIRECT2);

    public final StringPath voucherTokens = createString("voucherTokens");

    public QVoucherPack(String variable) {
        // A plain variable is always a root, so the full INITS depth applies.
        this(VoucherPack.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QVoucherPack(Path<? extends VoucherPack> path) {
        // Keeps the given path's own type, so a subclass type survives, and lets getFor derive the
        // init depth from the metadata, with INITS used for a root.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QVoucherPack(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QVoucherPack(PathMetadata metadata, PathInits inits) {
        this(VoucherPack.class, metadata, inits);
    }

    /**
     * super runs first, so the field initializers above are done before this body. Each relation
     * is built only when inits marks it, and gets inits.get(name) for one level further down: from
     * the root voucherPack, buy is built here and its own direct relations are built too, but
     * theirs stay null.
     */
    public QVoucherPack(Class<? extends VoucherPack> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.buy = inits.isInitialized("buy") ? new org.alnovel.entities.banking.QPayment(forProperty("buy"), inits.get("buy")) : null;
        this.buyer = inits.isInitialized("buyer") ? new org.alnovel.entities.users.QUser(forProperty("buyer"), inits.get("buyer")) : null;
        this.by = inits.isInitialized("by") ? new org.alnovel.entities.users.QBasicUser(forProperty("by"), inits.get("by")) : null;
        this.type = inits.isInitialized("type") ? new org.alnovel.entities.banking.QVoucherType(forProperty("type"), inits.get("type")) : null;
    }

    /**
     * Returns the eagerly built path if there is one; otherwise builds it with the default inits
     * for its metadata and stores it, so later calls return the same instance.
     */
    public org.alnovel.entities.banking.QPayment buy() {
        if (buy == null) {
            buy = new org.alnovel.entities.banking.QPayment(forProperty("buy"));
        }
        return buy;
    }

    /**
     * Same lazy pattern as buy(): built once on first call, then reused.
     */
    public org.alnovel.entities.users.QUser buyer() {
        if (buyer == null) {
            buyer = new org.alnovel.entities.users.QUser(forProperty("buyer"));
        }
        return buyer;
    }

    public org.alnovel.entities.users.QBasicUser by() {
        if (by == null) {
            by = new org.alnovel.entities.users.QBasicUser(forProperty("by"));
        }
        return by;
    }

    /**
     * Lazy like the other relation accessors; typeId above is a separate numeric path and does not
     * go through this relation.
     */
    public org.alnovel.entities.banking.QVoucherType type() {
        if (type == null) {
            type = new org.alnovel.entities.banking.QVoucherType(forProperty("type"));
        }
        return type;
    }

}
