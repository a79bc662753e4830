/*
 * Selects the ids of the next payments due for a feedback step, leaving the per-payment work to
 * subclasses through the batch task base. A subclass picks the number-of-days column added to the
 * payment date and the boolean column marking the step as done. The flag set at construction
 * decides whether the ignore list and the payer's permission are also checked. shouldRun lets the
 * task skip entirely when no transfer type requires feedback.
 */
package org.alnovel.impl.users;

import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimeExpression;
import com.querydsl.core.types.dsl.NumberPath;

import java.util.Collection;

import org.alnovel.entities.banking.BasePayment;
import org.alnovel.entities.banking.QBasePayment;
import org.alnovel.entities.banking.QPaymentTransferType;
import org.alnovel.entities.banking.QTransactionAuthorization;
import org.alnovel.entities.banking.QUserAccount;
import org.alnovel.entities.users.QTransactionFeedback;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.utils.queryextensions.DateQueryExtensions;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.tasks.EntityBatchRecurringTask;
import org.alnovel.model.access.Permission;
import org.alnovel.model.banking.transactions.TransactionAuthorizationStatus;
import org.alnovel.model.utils.TransactionLevel;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Base task that processes, in batches of 200, payments which require feedback,
 * have no feedback yet, weren't handled for the given phase and whose number of days
 * since the payment (or its last authorization) was reached.
 */
public abstract class AbstractTransactionFeedbackRecurringTask extends EntityBatchRecurringTask<BasePayment> {

    /**
     * A numeric column, so the waiting period is read per row in the query rather than being a
     * fixed constant.
     */
    protected final NumberPath<Integer> days;
    /**
     * Only rows where this column is false are selected; rows where it is true are never returned.
     */
    protected final BooleanPath alreadyNotifiedPath;
    protected final boolean useIgnoreListAndPermission;

    public AbstractTransactionFeedbackRecurringTask(final NumberPath<Integer> days, final BooleanPath alreadyNotifiedPath, final boolean useIgnoreListAndPermission) {
        super(BasePayment.class);
        this.days = days;
        this.alreadyNotifiedPath = alreadyNotifiedPath;
        this.useIgnoreListAndPermission = useIgnoreListAndPermission;
    }

    @Autowired
    private ProductServiceLocal productService;

    @Override
    protected final Collection<Long> nextIds() throws Throwable {
        final QBasePayment payment = QBasePayment.basePayment;
        // Aliased account and user paths let the payer and payee sides join the same tables twice
        // without clashing.
        final QUserAccount fromAccount = new QUserAccount("fa");
        final QUser fromUser = new QUser("fu");
        final QUserAccount toAccount = new QUserAccount("ta");
        final QUser toUser = new QUser("tu");
        final QPaymentTransferType type = QPaymentTransferType.paymentTransferType;
        final QTransactionAuthorization transactionAuthorization = QTransactionAuthorization.transactionAuthorization;
        final QTransactionFeedback feedback = QTransactionFeedback.transactionFeedback;
        // A payment is due when it is NA and its date plus days has passed, or when it is
        // AUTHORIZED and its latest authorization date plus days has passed; for example, with
        // days 7 an NA payment of day D is selected from D+7 on. Payments in any other
        // authorization status are never selected. It must also have no feedback yet, and the
        // payee must hold the receive-feedback permission.
        DBQuery<?> query = from(payment)
                .join(payment.from(), fromAccount._super).join(fromAccount.user(), fromUser)
                .join(payment.to(), toAccount._super).join(toAccount.user(), toUser)
                .join(payment.type(), type._super)
                .where(
                        alreadyNotifiedPath.isFalse(),
                        type.requiresFeedback.isTrue(),
                        subQuery(feedback).where(feedback.transaction().eq(payment)).notExists(),
                        payment.authorizationStatus.eq(TransactionAuthorizationStatus.NA).and(payment.date.addDays(days).loe(DateTimeExpression.currentTimestamp())).or(
                                payment.authorizationStatus.eq(TransactionAuthorizationStatus.AUTHORIZED).and(DateQueryExtensions.addDays(subQuery(transactionAuthorization)
                                        .select(transactionAuthorization.date.max())
                                        .where(transactionAuthorization.transaction().eq(payment._super)), days).loe(DateTimeExpression.currentTimestamp()))), productService.permissionQuery(Permission.MY_TRANSACTION_FEEDBACKS_RECEIVE).apply(toUser)
                );
        // When the flag is false these payer-side checks are skipped, so only the payee permission
        // applies.
        if (useIgnoreListAndPermission) {
            // Not in the ignore list and the fromUser has permission
            final QUser ignored = QUser.user;
            query.where(
                    subQuery(ignored).where(ignored.in(fromUser.ignoreFeedback).and(ignored.eq(toUser))).notExists(),
                    productService.permissionQuery(Permission.MY_TRANSACTION_FEEDBACKS_GIVE).apply(fromUser));
        }
        // Returns at most BATCH_SIZE ids; an empty list means no payment currently matches.
        return query.limit(BATCH_SIZE).list(payment.id);
    }

    @Override
    protected boolean shouldRun() {
        final QPaymentTransferType type = QPaymentTransferType.paymentTransferType;
        // Checked as the system in a read-only transaction; it returns false when no transfer type
        // requires feedback, because the type condition in nextIds could then match nothing.
        return invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_ONLY, tx ->
                rawEntityManagerHandler.from(type).where(type.requiresFeedback.isTrue()).hasResults());
    }

}
