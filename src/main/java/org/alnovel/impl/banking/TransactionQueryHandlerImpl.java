/*
 * Builds Querydsl-style database queries over transactions on top of the shared transaction query
 * base. The constructor points the base's path fields at the transaction entity alias. initQuery
 * left-joins the type, both accounts, their types, users, groups and the currency. build adds
 * status and expiration filters per nature, applyOverview adds the "pending my authorization"
 * restriction, and doApplyVisibility hides some tickets from members. Each filter tied to one
 * nature is written as "nature differs OR condition", so it never removes transactions of other
 * natures.
 */
package org.alnovel.impl.banking;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.dsl.BooleanExpression;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.alnovel.entities.banking.QAuthorizationLevel;
import org.alnovel.entities.banking.QTransaction;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.OperatorGroup;
import org.alnovel.entities.users.QAdminProductAuthorizationRole;
import org.alnovel.entities.users.QBrokering;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.users.ProductAccessor;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.model.banking.transactions.BaseTransactionQuery;
import org.alnovel.model.banking.transactions.TransactionAuthorizationStatus;
import org.alnovel.model.banking.transactions.TransactionAuthorizationType;
import org.alnovel.model.banking.transactions.TransactionNature;
import org.alnovel.model.banking.transactions.TransactionOverviewQuery;
import org.alnovel.model.banking.transactions.TransactionQuery;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.utils.CollectionHelper;
import org.springframework.stereotype.Component;

@Component
public class TransactionQueryHandlerImpl extends BaseTransactionQueryHandlerImpl<BaseTransactionQuery, BuildTransactionQueryParams> implements TransactionQueryHandler {

    /**
     * Sets the inherited path fields tx, id, transactionNumber, date and amount to the transaction
     * alias. The joins and filters in this class are all expressed through tx, so they target the
     * transaction entity.
     */
    public TransactionQueryHandlerImpl() {
        QTransaction t = QTransaction.transaction1;
        tx = t;
        id = t.id;
        transactionNumber = t.transactionNumber;
        date = t.date;
        amount = t.amount;
    }

    @Override
    public DBQuery<?> build(BuildTransactionQueryParams params) {
        DBQuery<?> query = super.build(params);
        BaseTransactionQuery baseQuery = params.getParams();
        // Each status set narrows only its own nature. For example, with a non-empty set of
        // payment request statuses, payment requests must have one of those statuses, while
        // scheduled payments, tickets and the other natures pass untouched.
        applyStatusesFilter(query, TransactionNature.EXTERNAL_PAYMENT, baseQuery.getExternalPaymentStatuses());
        applyStatusesFilter(query, TransactionNature.PAYMENT_REQUEST, baseQuery.getPaymentRequestStatuses());
        applyStatusesFilter(query, TransactionNature.RECURRING_PAYMENT, baseQuery.getRecurringPaymentStatuses());
        applyStatusesFilter(query, TransactionNature.SCHEDULED_PAYMENT, baseQuery.getScheduledPaymentStatuses());
        applyStatusesFilter(query, TransactionNature.TICKET, baseQuery.getTicketStatuses());

        // The expiration period from the query model is converted to a DatePeriod and applied only
        // to payment requests. Every other nature passes through the "ne" branch. The two blocks
        // below do the same for external payments and tickets.
        if (!ModelHelper.isEmpty(baseQuery.getPaymentRequestExpiration())) {
            DatePeriod date = conversionHandler.convert(DatePeriod.class, baseQuery.getPaymentRequestExpiration());
            query.where(tx.nature.ne(TransactionNature.PAYMENT_REQUEST).or(tx.expirationDate.period(date)));
        }

        if (!ModelHelper.isEmpty(baseQuery.getExternalPaymentExpiration())) {
            DatePeriod date = conversionHandler.convert(DatePeriod.class, baseQuery.getExternalPaymentExpiration());
            query.where(tx.nature.ne(TransactionNature.EXTERNAL_PAYMENT).or(tx.expirationDate.period(date)));
        }

        if (!ModelHelper.isEmpty(baseQuery.getTicketExpiration())) {
            DatePeriod date = conversionHandler.convert(DatePeriod.class, baseQuery.getTicketExpiration());
            query.where(tx.nature.ne(TransactionNature.TICKET).or(tx.expirationDate.period(date)));
        }

        return query;
    }

    @Override
    protected void applyOverview(DBQuery<?> query, BuildTransactionQueryParams queryParams) {
        super.applyOverview(query, queryParams);

        // Only overview queries that set the pendingMyAuthorization flag get the authorization
        // filter. Other parameter types skip it even after the base overview has been applied.
        if (queryParams.getParams() instanceof TransactionOverviewQuery && ((TransactionOverviewQuery) queryParams.getParams()).isPendingMyAuthorization()) {
            applyPendingMyAuthorization(query);
        }
    }

    @Override
    protected void doApplyVisibility(final SessionData sessionData, DBQuery<?> query, BuildTransactionQueryParams queryParams) {
        super.doApplyVisibility(sessionData, query, queryParams);
        // For members, a ticket paid from the logged user's own account is hidden. Tickets with no
        // payer user, and tickets from other payers, stay visible.
        if (sessionData.isMember()) {
            User loggedUser = sessionData.getLoggedUser();
            // Tickets from the logged user are hidden, unless visible as broker of the receiver
            BooleanExpression visible = tx.nature.ne(TransactionNature.TICKET)
                    .or(fu.isNull())
                    .or(fu.ne(loggedUser));
            // The broker exception is added only when the query is not a transaction query owned
            // by the logged user. In that case a hidden ticket becomes visible again if the logged
            // user is a broker of the receiving account's user. When members list their own
            // transactions, their own tickets stay hidden.
            if (!(queryParams.getParams() instanceof TransactionQuery) || !sessionData.getLoggedUser().equals(((TransactionQuery) (Object) queryParams.getParams()).getOwner())) {
                // Either it's not a transaction query or it's not for the logged user as owner
                QBrokering brokering = QBrokering.brokering;
                visible = visible.or(subQuery(brokering)
                        .where(brokering.broker().eq(loggedUser).and(brokering.user().eq(tu))).exists());
            }
            query.where(visible);
        }
    }

    @Override
    protected DBQuery<?> initQuery(BuildTransactionQueryParams queryParams) {
        // Left joins keep transactions whose accounts have no user, such as system accounts. The
        // currency is matched on the payer account type's currency id, falling back to the
        // receiver account type's.
        return rawEntityManagerHandler.from(tx)
                .leftJoin(tx.type(), tt)
                .leftJoin(tx.from(), fa)
                .leftJoin(fa.type(), fat)
                .leftJoin(fa.user(), fu)
                .leftJoin(fu.group(), fg)
                .leftJoin(tx.to(), ta)
                .leftJoin(ta.type(), tat)
                .leftJoin(ta.user(), tu)
                .leftJoin(tu.group(), tg)
                .leftJoin(c).on(c.id.eq(fat.currencyId.coalesce(tat.currencyId)));
    }

    private void applyPendingMyAuthorization(DBQuery<?> query) {
        final SessionData sessionData = getSessionData();
        QTransaction transactionPath = getTransactionPath();
        // Only transactions awaiting authorization qualify, and system sessions see all of them.
        // Every other session is narrowed further below.
        query.where(transactionPath.authorizationStatus.eq(TransactionAuthorizationStatus.PENDING_AUTHORIZATION));
        if (sessionData.isSystem()) {
            // No need to filter
            return;
        }
        User loggedUser = sessionData.getLoggedUser();
        QAuthorizationLevel level = QAuthorizationLevel.authorizationLevel;
        // Joins the next authorization level, whose roles and payer, receiver and broker flags
        // decide who may authorize the transaction now.
        query.leftJoin(transactionPath.nextAuthorizationLevel(), level);
        if (sessionData.isAdmin()) {
            // Admin: get the admin roles he can manage
            Set manageableRoles = sessionData.getProducts().admin().getAuthorizationRoles().keysSet(QAdminProductAuthorizationRole.adminProductAuthorizationRole.manage);
            // id.isNull is used as a condition that no stored transaction meets, so an admin with
            // no manageable role gets an empty result instead of an unfiltered one.
            if (manageableRoles.isEmpty()) {
                // No role can be managed
                query.where(transactionPath.id.isNull());
            } else {
                // An admin sees transactions whose next level requires at least one of the roles
                // that admin can manage.
                query.where(level.roles.any().in(manageableRoles));
            }
        } else if (sessionData.isRestrictedOperator()) {
            // Restricted operator: only operator payments of the owner, with payment types the group can authorize
            Operator operator = sessionData.getLoggedOperator();
            OperatorGroup group = operator.getGroup();
            List allowed = operatorGroupService.listPaymentTypesWithAuthorize(group);
            // When the group may authorize some payment types, the result is limited to four
            // conditions: authorization of the OPERATOR type, not performed by this operator, paid
            // from the group owner's account, and of one of those types.
            if (CollectionHelper.isNotEmpty(allowed)) {
                query.where(transactionPath.authorizationType.eq(TransactionAuthorizationType.OPERATOR));
                query.where(transactionPath.by().ne(operator));
                query.where(fu.eq(group.getUser()));
                query.where(transactionPath.type().in(allowed));
            } else {
                // Not allowed to perform authorization
                query.where(transactionPath.id.isNull());
            }
        } else {
            // Filter manually on the phases the user can authorize
            BooleanBuilder auth = new BooleanBuilder();
            // Each permission the user holds adds an OR branch. The branches cover a payer level
            // where the user pays, a receiver level where the user receives, operator
            // authorization of the user's own payments when some operator group requires it, and a
            // broker level where the payer is brokered by the user.
            ProductAccessor product = sessionData.getProducts().product();
            if (product.hasPermission(org.alnovel.model.access.Permission.MY_AUTHORIZED_PAYMENTS_AUTHORIZE)) {
                auth.or(level.payer.isTrue().and(fu.eq(loggedUser)));
                auth.or(level.receiver.isTrue().and(tu.eq(loggedUser)));
            }
            if (product.hasPermission(org.alnovel.model.access.Permission.MY_OPERATORS_ENABLE)) {
                if (operatorGroupService.anyRequiresAuthorization(loggedUser)) {
                    auth.or(fu.eq(loggedUser).and(transactionPath.authorizationType.eq(TransactionAuthorizationType.OPERATOR)));
                }
            }
            if (loggedUser.isBroker() && product.hasPermission(org.alnovel.model.access.Permission.BROKER_AUTHORIZED_PAYMENTS_AUTHORIZE)) {
                QUser u = QUser.user;
                auth.or(level.broker.isTrue().and(rawEntityManagerHandler.subQuery(u).where(u.eq(fu).and(u.brokers.contains(loggedUser))).exists()));
            }
            // getValue is null when no branch was added, and that case is turned into an empty
            // result. Applying an empty builder would not restrict anything.
            if (auth.getValue() == null) {
                // No pending authorization
                query.where(transactionPath.id.isNull());
            } else {
                query.where(auth);
            }
        }
    }

    /**
     * Applies a filter on the transaction status given a nature.
     *
     * @param query    the query
     * @param nature   the transaction nature
     * @param statuses the statuses to consider
     */
    private void applyStatusesFilter(DBQuery<?> query, TransactionNature nature, Set<? extends Enum<?>> statuses) {
        // With no statuses given, no filter is added. The enum constants are compared by their
        // name strings, so statuses from different enum types can share one status column.
        if (CollectionHelper.isNotEmpty(statuses)) {
            query.where(tx.nature.ne(nature).or(tx.status.in(statuses.stream().map(Enum::name).collect(Collectors.toSet()))));
        }
    }
}
