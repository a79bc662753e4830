/*
 * Finds the ids of payments that are due for a feedback-related action, returning at most
 * BATCH_SIZE ids per call for the batch polling base class. Subclasses choose the days offset, the
 * flag path that marks a payment as already handled, and whether a payee ignore-list check and a
 * payer permission check are added. A payment qualifies when its type requires feedback, it has no
 * feedback yet, and the days have passed since either its date or its latest authorization.
 */
package org.alnovel.impl.users;

import com.querydsl.core.types.Expression;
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
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.tasks.EntityBatchPollingTask;
import org.alnovel.model.access.Permission;
import org.alnovel.model.banking.transactions.TransactionAuthorizationStatus;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractTransactionFeedbackPollingTask extends EntityBatchPollingTask<BasePayment> {

    /**
     * Used as a query path, not a constant, so the number of days is read per row inside the
     * query.
     */
    protected final NumberPath<Integer> days;
    /**
     * Only rows where this flag is false are selected, so the subclass's flag decides when a
     * payment stops being picked up.
     */
    protected final BooleanPath alreadyNotifiedPath;
    protected final boolean useIgnoreListAndPermission;

    @Autowired
    private ProductServiceLocal productService;

    /**
     * days and alreadyNotifiedPath must be paths reachable from the joined entities, because
     * nextIds uses them directly in the where clause.
     */
    public AbstractTransactionFeedbackPollingTask(NumberPath<Integer> days, BooleanPath alreadyNotifiedPath, boolean useIgnoreListAndPermission) {
        super(BasePayment.class);
        this.days = days;
        this.alreadyNotifiedPath = alreadyNotifiedPath;
        this.useIgnoreListAndPermission = useIgnoreListAndPermission;
    }

    @Override
    protected final Collection<Long> nextIds() throws Throwable {
        final QBasePayment bp = QBasePayment.basePayment;
        // Separate aliases are needed for the paying and receiving accounts and users. A single
        // alias would force both sides of the payment to join the same row.
        final QUserAccount fa = new QUserAccount("fa");
        final QUser fu = new QUser("fu");
        final QUserAccount ta = new QUserAccount("ta");
        final QUser tu = new QUser("tu");
        final QPaymentTransferType tt = QPaymentTransferType.paymentTransferType;
        final QTransactionAuthorization a = QTransactionAuthorization.transactionAuthorization;
        final QTransactionFeedback f = QTransactionFeedback.transactionFeedback;
        // A payment matches when authorizationStatus is NA and date + days <= now, or AUTHORIZED
        // and the latest authorization date + days <= now. With days=10, a payment made on day 0
        // needs no authorization and becomes due on day 10. Any other status never matches.
        final DBQuery<?> query = from(bp)
                .join(bp.from(), fa._super)
                .join(fa.user(), fu)
                .join(bp.to(), ta._super)
                .join(ta.user(), tu)
                .join(bp.type(), tt._super)
                .where(
                        // the transaction wasn't yet notified
                        alreadyNotifiedPath.isFalse(),
                        // the transaction required feedback
                        tt.requiresFeedback.isTrue(),
                        // the beneficiary didn't yet give a feedback
                        subQuery(f).where(f.transaction().eq(bp)).notExists(),
                        // the transaction didn't need authorization, and the days have elapsed since the transaction was made
                        bp.authorizationStatus.eq(TransactionAuthorizationStatus.NA).and(
                                bp.date.addDays(days).loe(
                                        DateTimeExpression.currentTimestamp()))
                                .or(
                                        // or it was authorized, and the days have elapsed since the last authorization
                                        bp.authorizationStatus.eq(TransactionAuthorizationStatus.AUTHORIZED).and(
                                                DateQueryExtensions.addDays((Expression) subQuery(a).select(a.date.max()).where(a.transaction().eq(bp._super)), days).loe(
                                                        DateTimeExpression.currentTimestamp())))
                );
        if (useIgnoreListAndPermission) {
            // This excludes payments whose receiving user is in the paying user's ignoreFeedback
            // collection. The permission check is applied to the paying user.
            final QUser u1 = QUser.user;
            query.where(
                    // the beneficiary didn't add payer to the ignore list
                    subQuery(u1).where(u1.in(fu.ignoreFeedback).and(u1.eq(tu))).notExists(),
                    // the beneficiary has permission
                    productService.permissionQuery(Permission.MY_TRANSACTION_FEEDBACKS_GIVE).apply(fu)
            );
        }
        // Take a batch of at most 200 records
        final DBQuery<?> limited = query.limit(BATCH_SIZE);
        // Only the payment ids are read, so each call returns a list of at most BATCH_SIZE ids
        // rather than entities.
        return limited.list(bp.id);
    }
}
