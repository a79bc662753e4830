/*
 * Builds typed query paths over the Voucher entity, so queries can refer to its columns,
 * collections and associations without string property names. Every constructor ends in the
 * three-argument one. That constructor eagerly creates the to-one association paths that the given
 * PathInits selects and leaves the others null. The no-argument accessor methods fill those null
 * fields on first use and keep them. Base-entity properties come through the _super path, which
 * shares this path's metadata. The two expiration helpers pass this path to VoucherQueryExtensions
 * to build their expressions.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimeExpression;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.math.QBigDecimal;
import ext.java.util.QDate;

import java.util.Date;

import org.alnovel.entities.QBaseEntity;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.entities.utils.queryextensions.VoucherQueryExtensions;
import org.alnovel.model.banking.vouchers.VoucherStatus;

/**
 * QVoucher is a Querydsl query type for Voucher
 */
public class QVoucher extends EntityPathBase<Voucher> {

    private static final long serialVersionUID = -157196390L;

    /**
     * Default initialization depth for root instances. PathInits.DIRECT2 makes the main
     * constructor build the direct to-one association paths eagerly. Each of those receives the
     * nested part of the setting, so it builds its own associations one level further.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path bound to the query variable name "voucher". A query that joins Voucher to
     * itself needs a second instance made with another variable name, because paths with the same
     * variable name refer to the same alias.
     */
    public static final QVoucher voucher = new QVoucher("voucher");

    /**
     * Path view of the base entity that shares this path's metadata. It is declared before id and
     * version because their initializers read from it, and Java runs field initializers in
     * declaration order.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final BooleanPath aboutToExpireNotified = createBoolean("aboutToExpireNotified");

    /**
     * Association fields like this one stay null unless the constructor's PathInits selects them,
     * so callers should use activation() instead of reading the field.
     */
    protected QVoucherTopUp activation;

    public final QBigDecimal amount = new QBigDecimal(forProperty("amount"));

    /**
     * The last argument is the initialization used when the set creates query instances for its
     * elements.
     */
    public final SetPath<VoucherAmountReservation, QVoucherAmountReservation> amountDereservations = this.<VoucherAmountReservation, QVoucherAmountReservation>createSet("amountDereservations", VoucherAmountReservation.class, QVoucherAmountReservation.class, PathInits.DIRECT2);

    public final QBigDecimal balance = new QBigDecimal(forProperty("balance"));

    public final SetPath<VoucherCustomFieldValue, QVoucherCustomFieldValue> customValues = this.<VoucherCustomFieldValue, QVoucherCustomFieldValue>createSet("customValues", VoucherCustomFieldValue.class, QVoucherCustomFieldValue.class, PathInits.DIRECT2);

    public final StringPath email = createString("email");

    public final BooleanPath enableNotifications = createBoolean("enableNotifications");

    public final QDate expirationDate = new QDate(forProperty("expirationDate"));

    public final StringPath expirationDateComments = createString("expirationDateComments");

    public final BooleanPath expirationNotified = createBoolean("expirationNotified");

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final StringPath mobilePhone = createString("mobilePhone");

    protected QUser owner;

    protected QVoucherPack pack;

    public final StringPath pin = createString("pin");

    public final QDate pinBlockedUntil = new QDate(forProperty("pinBlockedUntil"));

    public final BooleanPath printed = createBoolean("printed");

    protected QPayment refund;

    public final EnumPath<VoucherStatus> status = createEnum("status", VoucherStatus.class);

    public final StringPath token = createString("token");

    public final SetPath<VoucherTransaction, QVoucherTransaction> transactions = this.<VoucherTransaction, QVoucherTransaction>createSet("transactions", VoucherTransaction.class, QVoucherTransaction.class, PathInits.DIRECT2);

    public final SetPath<VoucherUnblockAmountReservation, QVoucherUnblockAmountReservation> unblockReservations = this.<VoucherUnblockAmountReservation, QVoucherUnblockAmountReservation>createSet("unblockReservations", VoucherUnblockAmountReservation.class, QVoucherUnblockAmountReservation.class, PathInits.DIRECT2);

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    /**
     * Creates a root path under the given query variable, using the class default INITS.
     */
    public QVoucher(String variable) {
        this(Voucher.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QVoucher(Path<? extends Voucher> path) {
        // Takes the type and metadata from another path. PathInits.getFor returns INITS when that
        // metadata is a root variable and a setting chosen by nesting depth otherwise.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QVoucher(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QVoucher(PathMetadata metadata, PathInits inits) {
        this(Voucher.class, metadata, inits);
    }

    /**
     * super must run first, because the forProperty calls below build child paths from the
     * metadata it stores.
     */
    public QVoucher(Class<? extends Voucher> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Each to-one association is built only if inits lists it, and the child receives
        // inits.get(name), the nested part of the setting. This is how eager construction stops at
        // the depth that DIRECT2 allows. Otherwise the field stays null until its accessor runs.
        this.activation = inits.isInitialized("activation") ? new QVoucherTopUp(forProperty("activation"), inits.get("activation")) : null;
        this.owner = inits.isInitialized("owner") ? new QUser(forProperty("owner"), inits.get("owner")) : null;
        this.pack = inits.isInitialized("pack") ? new QVoucherPack(forProperty("pack"), inits.get("pack")) : null;
        this.refund = inits.isInitialized("refund") ? new QPayment(forProperty("refund"), inits.get("refund")) : null;
    }

    /**
     * The filtering rule for the period lives in VoucherQueryExtensions; this method only supplies
     * the current path as its subject.
     */
    public Predicate currentExpirationInPeriod(DatePeriod expirationInPeriod) {
        return VoucherQueryExtensions.currentExpirationInPeriod(this, expirationInPeriod);
    }

    /**
     * Delegates to VoucherQueryExtensions with this path. Each Voucher path instance therefore
     * gets an expression bound to its own alias.
     */
    public DateTimeExpression<Date> currentExpiration() {
        return VoucherQueryExtensions.currentExpiration(this);
    }

    /**
     * On the first call with a null field, creates the path with the single-argument constructor
     * and stores it, so later calls return the same instance. A path built eagerly in the
     * constructor is returned as it is.
     */
    public QVoucherTopUp activation() {
        if (activation == null) {
            activation = new QVoucherTopUp(forProperty("activation"));
        }
        return activation;
    }

    public QUser owner() {
        if (owner == null) {
            owner = new QUser(forProperty("owner"));
        }
        return owner;
    }

    public QVoucherPack pack() {
        if (pack == null) {
            pack = new QVoucherPack(forProperty("pack"));
        }
        return pack;
    }

    public QPayment refund() {
        if (refund == null) {
            refund = new QPayment(forProperty("refund"));
        }
        return refund;
    }

}
