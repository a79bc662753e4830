/*
 * Builds the Elasticsearch filters and index documents for transactions, on top of the generic
 * trans search handler that it extends. The role hooks (admin, broker, restricted operator) return
 * extra visibility conditions, while appendWhere, applyOwned and applyVisibility add filters to a
 * QueryAccessor from the query parameters and the session. doFillSource writes a transaction's
 * indexed fields, and toTransactionResultVO reads a search hit back into a nature-specific result
 * VO. The field names written at index time (nature, authorization status, authorization type,
 * from/to user, showToReceiver, expirationDate, natureSpecific) are the same ones the filters
 * match on and the reader parses, so both sides must change together. Installments are stored as
 * nested sources by toInstallment and rebuilt by toInstallmentVO.
 */
package org.alnovel.impl.search.elasticsearch;

import com.querydsl.core.types.EntityPath;

import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.AuthorizationRole;
import org.alnovel.entities.banking.BasePayment;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.ExternalPayment;
import org.alnovel.entities.banking.HasExpirationDate;
import org.alnovel.entities.banking.Installment;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.RecurringPayment;
import org.alnovel.entities.banking.ScheduledPayment;
import org.alnovel.entities.banking.Trans;
import org.alnovel.entities.banking.Transaction;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.OperatorGroup;
import org.alnovel.entities.users.QAdminProductAuthorizationRole;
import org.alnovel.entities.users.User;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.banking.LocateAccountOwnerResult;
import org.alnovel.impl.search.TransactionSearchHandler;
import org.alnovel.impl.users.AdminProductAccessor;
import org.alnovel.impl.users.OperatorGroupServiceLocal;
import org.alnovel.impl.users.UserLocatorHandler;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.banking.accounts.AccountVO;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.accounts.SystemAccountOwner;
import org.alnovel.model.banking.accounts.TransferDirection;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transactions.AbstractTransQuery;
import org.alnovel.model.banking.transactions.AbstractTransactionQuery;
import org.alnovel.model.banking.transactions.ExternalPaymentResultVO;
import org.alnovel.model.banking.transactions.ExternalPaymentStatus;
import org.alnovel.model.banking.transactions.HasShowToReceiver;
import org.alnovel.model.banking.transactions.HasTransactionStatus;
import org.alnovel.model.banking.transactions.InstallmentStatus;
import org.alnovel.model.banking.transactions.InstallmentVO;
import org.alnovel.model.banking.transactions.OwnedTransactionQuery;
import org.alnovel.model.banking.transactions.PaymentRequestResultVO;
import org.alnovel.model.banking.transactions.PaymentRequestStatus;
import org.alnovel.model.banking.transactions.RecurringPaymentResultVO;
import org.alnovel.model.banking.transactions.RecurringPaymentStatus;
import org.alnovel.model.banking.transactions.ScheduledPaymentResultVO;
import org.alnovel.model.banking.transactions.ScheduledPaymentStatus;
import org.alnovel.model.banking.transactions.TicketResultVO;
import org.alnovel.model.banking.transactions.TicketStatus;
import org.alnovel.model.banking.transactions.TransVO;
import org.alnovel.model.banking.transactions.TransactionAuthorizationStatus;
import org.alnovel.model.banking.transactions.TransactionAuthorizationType;
import org.alnovel.model.banking.transactions.TransactionNature;
import org.alnovel.model.banking.transactions.TransactionResultVO;
import org.alnovel.model.banking.transactions.TransactionVO;
import org.alnovel.model.banking.transfertypes.TransferTypeWithCurrencyVO;
import org.alnovel.model.users.operators.OperatorVO;
import org.alnovel.model.utils.CurrencyAmountDTO;
import org.alnovel.server.utils.ClassHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.DateTime;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.coercion.CoercionHelper;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.index.query.TermQueryBuilder;
import org.elasticsearch.search.SearchHit;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;

/**
 * Includes common transaction fields
 */
public abstract class ElasticsearchBaseTransactionSearchHandlerImpl<E extends NetworkedEntity & Trans, Q extends AbstractTransactionQuery, T> extends ElasticsearchTransSearchHandlerImpl<E, Q, T> {

    /**
     * Keys of the indexed source document, shared by doFillSource when writing and by the filter
     * builders and toTransactionResultVO when reading; renaming one makes documents indexed under
     * the old name stop matching the filters.
     */
    protected static final String AUTHORIZATION_TYPE = "authorizationType";
    protected static final String AUTHORIZATION_LEVEL = "authorizationLevel";
    protected static final String AUTHORIZATION_PERFORMED_BY = "authorizationPerformedBy";
    protected static final String SHOW_TO_RECEIVER = "showToReceiver";
    protected static final String EXPIRATION_DATE = "expirationDate";
    /**
     * Holds a nested source with fields that only some natures have (scheduled, recurring and
     * external payments); the other natures get an empty nested source.
     */
    protected static final String NATURE_SPECIFIC = "natureSpecific";

    /**
     * Injected lazily, so Spring supplies a proxy that resolves the bean on first use; only the
     * restricted operator filter calls it.
     */
    @Autowired
    @Lazy
    protected OperatorGroupServiceLocal operatorGroupService;

    /**
     * Passes the entity class and Querydsl path straight to the superclass; this class adds no
     * state of its own besides the operator group service.
     */
    public ElasticsearchBaseTransactionSearchHandlerImpl(ElasticsearchSearchHandlerImpl searchHandler, Class<E> entityType, EntityPath<E> $) {
        super(searchHandler, entityType, $);
    }

    /**
     * Admins see authorized transactions, plus those whose transfer type needs authorization and
     * appears on a level of an authorization role the admin may view.
     */
    @Override
    protected QueryBuilder additionalAdminFilter(final SessionData sessionData) {
        // Keeps the admin product's authorization roles selected by the view flag; an admin with
        // none of them ends up with the plain authorized() filter.
        Set<AuthorizationRole> visibleRoles = sessionData.getProducts().admin().getAuthorizationRoles().keysSet(QAdminProductAuthorizationRole.adminProductAuthorizationRole.view);
        // Flattens every visible role's levels into their transfer types and keeps only those
        // requiring authorization; the set drops duplicates, so roles A (types 1, 2) and B (type
        // 2) give {1, 2}.
        Set<PaymentTransferType> transferTypes = visibleRoles.stream().flatMap(r -> r.getLevels().stream()).map(l -> l.getTransferType()).filter(tt -> tt.isRequiresAuthorization()).collect(Collectors.toSet());
        // Use both filters
        return transferTypes.isEmpty() ? authorized() : QueryBuilders.boolQuery()
                .should(authorized())
                .should(QueryBuilders.termsQuery(TransVO.TYPE.getName(), SimpleEntity.getUniqueIds(transferTypes)));
    }

    /**
     * Brokers lacking the permission to view authorized payments are limited to transactions that
     * are already authorized or need no authorization.
     */
    @Override
    protected QueryBuilder additionalBrokerFilter(final SessionData sessionData) {
        // Without the permission, only authorized payments are visible
        if (!sessionData.hasPermission(Permission.BROKER_AUTHORIZED_PAYMENTS_VIEW)) {
            return authorized();
        } else {
            // With the permission, no extra condition is returned for brokers.
            return null;
        }
    }

    /**
     * A restricted operator sees authorized transactions, plus pending ones of its own user that
     * it could act on, each branch added as an alternative.
     */
    @Override
    protected QueryBuilder additionalRestrictedOperatorFilter(final SessionData sessionData) {
        // The operator's user is the account holder whose payments the operator acts for; both
        // pending branches match that user on the "from" side.
        Operator operator = sessionData.getLoggedOperator();
        OperatorGroup group = operator.getGroup();
        // Transfer types the operator's group may authorize; when the list is empty, the second
        // branch is left out.
        List<PaymentTransferType> authTypes = operatorGroupService.listPaymentTypesWithAuthorize(group);
        // A bool query with only should clauses requires at least one of them to match, so the
        // three branches act as an OR.
        BoolQueryBuilder condition = QueryBuilders.boolQuery();
        // 1: Always include authorized payments
        condition.should(authorized());
        // 2: Include payments pending operator authorization from the
        // operator's user on the types the operator can authorize
        if (!authTypes.isEmpty()) {
            // All three must clauses hold together: pending operator authorization, sent from the
            // operator's user, and of a type the group can authorize.
            condition.should(QueryBuilders.boolQuery()
                    .must(QueryBuilders.termQuery(AUTHORIZATION_TYPE, TransactionAuthorizationType.OPERATOR))
                    .must(QueryBuilders.termQuery(fromName("user"), operator.getUser().getId()))
                    .must(QueryBuilders.termsQuery(TransVO.TYPE.getName(), SimpleEntity.getUniqueIds(authTypes)))
            );
        }
        // 3: Include payments pending level authorization from the
        // operator's user (if has permission)
        if (sessionData.hasPermission(Permission.MY_AUTHORIZED_PAYMENTS_VIEW)) {
            // Level authorizations from the operator's user are shown only with the permission to
            // view one's own authorized payments.
            condition.should(QueryBuilders.boolQuery()
                    .must(QueryBuilders.termQuery(AUTHORIZATION_TYPE, TransactionAuthorizationType.LEVEL))
                    .must(QueryBuilders.termQuery(fromName("user"), operator.getUser().getId()))
            );
        }
        // Always returned non-null, since the authorized() branch is added unconditionally.
        return condition;
    }

    @Override
    protected void appendWhere(final SessionData sessionData, final QueryAccessor query, final AbstractTransQuery params) {
        // The superclass adds the common trans filters first; the ones below only narrow the
        // result further.
        super.appendWhere(sessionData, query, params);
        // Only transaction queries carry authorization and nature parameters; other query types
        // get just the superclass filters.
        if (params instanceof AbstractTransactionQuery) {
            AbstractTransactionQuery p = (AbstractTransactionQuery) params;
            // A null flag means no filter; true keeps every status except NA (transactions that
            // went through authorization), false keeps only NA ones.
            if (p.getAuthorized() != null) {
                TermQueryBuilder na = QueryBuilders.termQuery(TransactionResultVO.AUTHORIZATION_STATUS.getName(), TransactionAuthorizationStatus.NA);
                if (p.getAuthorized()) {
                    query.filter(QueryBuilders.boolQuery().mustNot(na));
                } else {
                    query.filter(na);
                }
            }
            Set<TransactionAuthorizationStatus> authStatus = p.getAuthorizationStatuses();
            // An empty or null status set adds no filter.
            if (CollectionHelper.isNotEmpty(authStatus)) {
                // Automatically include "NA" status when AUTHORIZED is requested
                if (authStatus.contains(TransactionAuthorizationStatus.AUTHORIZED)) {
                    // A new EnumSet is built so the caller's set is not modified; requesting
                    // {AUTHORIZED} turns into {NA, AUTHORIZED}, matching what authorized() treats
                    // as authorized.
                    EnumSet<TransactionAuthorizationStatus> newAuths = EnumSet.of(TransactionAuthorizationStatus.NA);
                    newAuths.addAll(authStatus);
                    authStatus = newAuths;
                }
                query.filter(QueryBuilders.termsQuery(TransactionResultVO.AUTHORIZATION_STATUS.getName(), authStatus));
            }
            // The parameter is converted to a User entity; a null result adds no filter.
            User authPerformedBy = conversionHandler.convert(User.class, p.getAuthorizationPerformedBy());
            if (authPerformedBy != null) {
                // The indexed field holds the set of authorizer ids, and a term query on a
                // multi-valued field matches when any element equals the id.
                query.filter(QueryBuilders.termQuery(AUTHORIZATION_PERFORMED_BY, authPerformedBy.getId()));
            }
            // Natures listed in the query narrow the result; this stacks with the visible-natures
            // filter from applyVisibility.
            if (CollectionHelper.isNotEmpty(p.getNatures())) {
                query.filter(QueryBuilders.termsQuery("nature", p.getNatures()));
            }
        }
    }

    @Override
    protected void applyOwned(final SessionData sessionData, final QueryAccessor query, final AbstractTransQuery baseParams) {
        // Callers must pass an OwnedTransactionQuery; any other subtype fails here with a
        // ClassCastException.
        OwnedTransactionQuery params = (OwnedTransactionQuery) baseParams;
        Set<AccountType> accountTypes = conversionHandler.convertSet(AccountType.class, params.getAccountTypes());
        // Account types may sit on either side, so a transaction matches when its from or its to
        // account type is in the set.
        if (!accountTypes.isEmpty()) {
            Set<Long> accountTypeIds = SimpleEntity.getUniqueIds(accountTypes);
            query.filter(QueryBuilders.boolQuery()
                    .should(QueryBuilders.termsQuery(fromName(AccountVO.TYPE), accountTypeIds))
                    .should(QueryBuilders.termsQuery(toName(AccountVO.TYPE), accountTypeIds))
            );
        }
        // The owner parameter is resolved to an internal owner, either the system or a user.
        InternalAccountOwner owner = accountHandler.locate(params.getOwner()).getInternalAccountOwner();
        TransferDirection direction = params.getDirection();
        QueryBuilder fromCondition, toCondition;
        // A system account is one whose side has an account id but no user id, so user-owned sides
        // never match the system owner.
        if (owner instanceof SystemAccountOwner) {
            fromCondition = QueryBuilders.boolQuery()
                    .must(QueryBuilders.existsQuery(fromName(AccountVO.ID)))
                    .mustNot(QueryBuilders.existsQuery(fromName("user")));
            toCondition = QueryBuilders.boolQuery()
                    .must(QueryBuilders.existsQuery(toName(AccountVO.ID)))
                    .mustNot(QueryBuilders.existsQuery(toName("user")));
        } else if (owner instanceof User) {
            // For a user owner, each side simply matches that user's id.
            User user = (User) owner;
            fromCondition = QueryBuilders.termQuery(fromName("user"), user.getId());
            toCondition = QueryBuilders.termQuery(toName("user"), user.getId());
        } else {
            // Bad owner. Get out with the query with no results
            query.invalid();
            return;
        }
        // CREDIT keeps transactions received by the owner, DEBIT those sent by it, and any other
        // value, including null, keeps both sides.
        if (direction == TransferDirection.CREDIT) {
            query.filter(toCondition);
        } else if (direction == TransferDirection.DEBIT) {
            query.filter(fromCondition);
        } else {
            query.filter(QueryBuilders.boolQuery()
                    .should(fromCondition)
                    .should(toCondition));
        }
    }

    @Override
    protected void applyVisibility(final SessionData sessionData, final QueryAccessor query, final AbstractTransQuery baseParams) {
        // Superclass visibility is applied first; every filter added here narrows it further.
        super.applyVisibility(sessionData, query, baseParams);
        AbstractTransactionQuery params = (AbstractTransactionQuery) baseParams;
        LocateAccountOwnerResult owner;
        // Only owned queries name an owner; the located result is used to compute the visible
        // natures.
        if (params instanceof OwnedTransactionQuery) {
            owner = accountHandler.locateOrCurrent(((OwnedTransactionQuery) params).getOwner());
        } else {
            // Non-owned queries use an empty owner, which marks the admin overview case checked
            // below.
            owner = LocateAccountOwnerResult.empty();
        }
        // Every result is limited to the natures visible for the located owner, and the same set
        // feeds the admin restrictions.
        Set<TransactionNature> visibleNatures = transactionService.getVisibleNatures(owner.getInternalAccountOwner());
        query.filter(QueryBuilders.termsQuery("nature", visibleNatures));
        if (sessionData.isAdmin()) {
            // Only an admin searching across all owners gets the per-nature system/user
            // restrictions.
            if (owner.isEmpty()) {
                applyAdminOverviewRestrictedNatures(sessionData, query, visibleNatures);
            }
        }
        // Apply the logged user conditions
        User loggedUser = sessionData.getLoggedUser();
        // With a logged user, two more filters apply; sessions without a logged user skip them.
        if (loggedUser != null) {
            // Transactions awaiting operator authorization stay hidden from everyone but the user
            // on the "from" side.
            query.filter(
                    QueryBuilders.boolQuery()
                    // The owner is the from user
                    .should(QueryBuilders.termQuery(fromName("user"), loggedUser.getId()))
                    // Or, the authorization type is not operator
                    .should(QueryBuilders.boolQuery()
                            .mustNot(QueryBuilders.termQuery(AUTHORIZATION_TYPE, TransactionAuthorizationType.OPERATOR)))
            );
            // Members don't see scheduled or recurring payments sent to them unless showToReceiver
            // is set; for example, a scheduled payment to the logged member with showToReceiver
            // false fails all four should clauses and is filtered out.
            if (loggedUser.isMember()) {
                query.filter(
                        QueryBuilders.boolQuery()
                        // Not a scheduled or recurring payment
                        .should(QueryBuilders.boolQuery()
                                .mustNot(QueryBuilders.termsQuery("nature", TransactionNature.SCHEDULED_PAYMENT, TransactionNature.RECURRING_PAYMENT))
                        )
                        // The transaction has been set to be visible to receiver
                        .should(QueryBuilders.termQuery(SHOW_TO_RECEIVER, true))
                        // The "to" is not a user
                        .should(QueryBuilders.boolQuery().mustNot(QueryBuilders.existsQuery(toName("user"))))
                        // The "to" is another user
                        .should(QueryBuilders.boolQuery().mustNot(QueryBuilders.termQuery(toName("user"), loggedUser.getId())))
                );
            }
        }
    }

    @Override
    protected void doFillSource(final Trans trans, final SourceAccessor source) {
        // The superclass fills the common trans fields; this method adds the transaction-specific
        // ones to the same source.
        super.doFillSource(trans, source);
        Transaction transaction;
        // An installment is indexed with the fields of its parent transaction, so filters on
        // nature or authorization match installments by their transaction.
        if (trans instanceof Transaction) {
            transaction = (Transaction) trans;
        } else if (trans instanceof Installment) {
            transaction = ((Installment) trans).getTransaction();
        } else {
            // Any other Trans implementation cannot be indexed here.
            throw new IllegalStateException("Unknown transaction");
        }
        // Fill base transaction fields
        source.set("nature", transaction.getNature());
        // Only payments carry authorization data; the fallback writes NA, so documents always have
        // an authorization status.
        if (transaction instanceof BasePayment) {
            // Authorization
            BasePayment pmt = (BasePayment) transaction;
            // A null status is stored as NA, so transactions that never needed authorization match
            // authorized() and the authorized=false filter.
            source.set(TransactionVO.AUTHORIZATION_STATUS, ObjectHelper.defaultValue(pmt.getAuthorizationStatus(), TransactionAuthorizationStatus.NA));
            // The next level still to authorize, stored alongside the status.
            source.set(AUTHORIZATION_LEVEL, pmt.getNextAuthorizationLevel());
            source.set(AUTHORIZATION_TYPE, pmt.getAuthorizationType());
            // Store the ids of the users that performed authorizations
            Set<Long> authorizationPerformedBy = CollectionHelper.orEmpty(pmt.getAuthorizations()).stream()
                    .map(a -> SimpleEntity.id(a.getBy()))
                    .filter(Objects::nonNull)
                    .collect(Collectors.toSet());
            // Ids of every user who performed an authorization, with null performers dropped and
            // duplicates merged; no authorizations give an empty set.
            source.set(AUTHORIZATION_PERFORMED_BY, authorizationPerformedBy);
        } else {
            // Non-payment transactions are always treated as needing no authorization.
            source.set(TransactionVO.AUTHORIZATION_STATUS, TransactionAuthorizationStatus.NA);
        }
        // Status, expiration date and showToReceiver are only written by the natures whose entity
        // exposes them.
        if (transaction instanceof HasTransactionStatus) {
            source.set("status", ((HasTransactionStatus) transaction).getStatus());
        }
        if (transaction instanceof HasExpirationDate) {
            source.set(EXPIRATION_DATE, ((HasExpirationDate) transaction).getExpirationDate());
        }
        if (transaction instanceof HasShowToReceiver) {
            source.set(SHOW_TO_RECEIVER, ((HasShowToReceiver) transaction).isShowToReceiver());
        } else {
            // Defaults to true, so the member visibility filter never hides natures that have no
            // such flag.
            source.set(SHOW_TO_RECEIVER, true);
        }
        //
        // Add transaction nature-specific information
        //
        SourceAccessor natureSpecific = new SourceAccessor();
        // At most one branch fills the nested source; natures not listed keep it empty.
        if (transaction instanceof ScheduledPayment) {
            ScheduledPayment sp = (ScheduledPayment) transaction;
            // Both installments may be absent, in which case toInstallment stores null.
            natureSpecific.set(ScheduledPaymentResultVO.FIRST_INSTALLMENT, toInstallment(sp.getFirstInstallment()));
            natureSpecific.set(ScheduledPaymentResultVO.FIRST_OPEN_INSTALLMENT, toInstallment(sp.getFirstScheduledInstallment()));
            natureSpecific.set(ScheduledPaymentResultVO.INSTALLMENT_COUNT, sp.getInstallmentCount());
            natureSpecific.set(ScheduledPaymentResultVO.PROCESSED_INSTALLMENTS, sp.getProcessedInstallments());
        } else if (transaction instanceof RecurringPayment) {
            RecurringPayment rp = (RecurringPayment) transaction;
            natureSpecific.set(RecurringPaymentResultVO.LAST_OCCURRENCE_NUMBER, rp.getLastOccurrenceNumber());
            natureSpecific.set(RecurringPaymentResultVO.NEXT_OCCURRENCE_DATE, rp.getNextOccurrenceDate());
            natureSpecific.set(RecurringPaymentResultVO.OCCURRENCES_COUNT, rp.getOccurrencesCount());
        } else if (transaction instanceof ExternalPayment) {
            ExternalPayment ep = (ExternalPayment) transaction;
            natureSpecific.set(ExternalPaymentResultVO.TO_PRINCIPAL_TYPE, ep.getToPrincipalType());
            natureSpecific.set(ExternalPaymentResultVO.TO_PRINCIPAL_VALUE, ep.getToPrincipalValue());
        }
        // The nested source is always set, even when empty.
        source.set(NATURE_SPECIFIC, natureSpecific);
    }

    /**
     * Serializes an installment into a nested source; the keys used here must match those read
     * back in toInstallmentVO.
     */
    protected SourceAccessor toInstallment(Installment installment) {
        if (installment == null) {
            // A null installment yields a null nested value rather than an empty source.
            return null;
        } else {
            SourceAccessor source = new SourceAccessor();
            source.set(InstallmentVO.ID, installment.getId());
            setBasicUser(source, InstallmentVO.BY, installment.getBy());
            source.set(InstallmentVO.AMOUNT, installment.getAmount());
            source.set(InstallmentVO.DUE_DATE, installment.getDueDate());
            source.set(InstallmentVO.NUMBER, installment.getNumber());
            source.set(InstallmentVO.STATUS, installment.getStatus());
            source.set(InstallmentVO.TRANSFER_ID, installment.getTransferId());
            source.set(InstallmentVO.TRANSFER_TRANSACTION_NUMBER, installment.getTransferTransactionNumber());
            source.set(InstallmentVO.TRANSFER_DATE, installment.getTransferDate());
            return source;
        }
    }

    /**
     * Rebuilds an installment from its nested source; scale is the currency precision, so amounts
     * come back with the same number of decimals as the transaction amount.
     */
    protected InstallmentVO toInstallmentVO(int scale, UserLocatorHandler.BasicUserVOFiller voFiller, SourceAccessor source) {
        if (source == null) {
            // A missing nested source yields null, mirroring toInstallment.
            return null;
        }
        InstallmentVO vo = new InstallmentVO();
        vo.setId(source.getAsLong(InstallmentVO.ID));
        vo.setAmount(source.getAsBigDecimal(InstallmentVO.AMOUNT, scale));
        vo.setBy(getBasicUser(voFiller, source, InstallmentVO.BY));
        vo.setDueDate(source.getAsDateTime(InstallmentVO.DUE_DATE));
        vo.setNumber(source.getAsInt(InstallmentVO.NUMBER));
        vo.setStatus(source.getAsEnum(InstallmentStatus.class, InstallmentVO.STATUS));
        vo.setTransferId(source.getAsLong(InstallmentVO.TRANSFER_ID));
        vo.setTransferTransactionNumber(source.getAsString(InstallmentVO.TRANSFER_TRANSACTION_NUMBER));
        vo.setTransferDate(source.getAsDateTime(InstallmentVO.TRANSFER_DATE));
        return vo;
    }

    /**
     * Builds one result row from a search hit; owner null means a plain listing with both sides,
     * otherwise the row is seen from the owner's side with a related account and a signed amount.
     */
    protected TransactionResultVO toTransactionResultVO(InternalAccountOwner owner, UserLocatorHandler.BasicUserVOFiller voFiller, SessionData sessionData, SearchHit hit) {

        // All fields are read from the hit's stored source, in the layout written by doFillSource.
        SourceAccessor source = new SourceAccessor(hit);
        TransactionNature nature = source.getAsEnum(TransactionNature.class, "nature");
        // The currency is read first because its precision sets the scale of the amount and of
        // installment amounts; the source must contain a currency for getPrecision to be called.
        CurrencyVO currency = source.getAsEntityVO(Currency.class, CurrencyVO.class, CurrencyAmountDTO.CURRENCY);
        // The concrete VO class is chosen from the nature, so the instanceof checks below decide
        // which extra fields get filled.
        TransactionResultVO vo = (TransactionResultVO) ClassHelper.instantiate(TransactionSearchHandler.resultType(nature));
        // The document id is the numeric transaction id as a string; a non-numeric id throws
        // NumberFormatException.
        vo.setId(Long.parseLong(hit.getId()));
        vo.setNature(nature);
        vo.setDisplay(source.getAsString(TransVO.DISPLAY));
        vo.setDate(source.getAsDateTime(TransVO.DATE));
        vo.setTransactionNumber(source.getAsString(TransVO.TRANSACTION_NUMBER));
        vo.setType(source.getAsEntityVO(TransferType.class, TransferTypeWithCurrencyVO.class, TransVO.TYPE));
        vo.setAmount(source.getAsBigDecimal(CurrencyAmountDTO.AMOUNT, currency.getPrecision()));
        vo.setDescription(source.getAsString(TransactionResultVO.DESCRIPTION));
        TransactionAuthorizationStatus authorizationStatus = source.getAsEnum(TransactionAuthorizationStatus.class, TransactionVO.AUTHORIZATION_STATUS);
        // NA is indexed for transactions needing no authorization and is shown as no status at
        // all.
        if (authorizationStatus == TransactionAuthorizationStatus.NA) {
            authorizationStatus = null;
        }
        vo.setAuthorizationStatus(authorizationStatus);
        // Determine if the transaction is in fact from or to this user
        SourceAccessor from = source.getAsSource(TransVO.FROM);
        // The from user id decides below whether the owner is the debit side.
        Long fromUserId = from == null ? null : from.getAsLong("user");
        SourceAccessor to = source.getAsSource(TransVO.TO);
        String fromName = source.getAsString(TransactionResultVO.FROM_NAME);
        String toName = source.getAsString(TransactionResultVO.TO_NAME);
        if (owner == null) {
            // No owner - use the from and to fields
            vo.setFrom(toAccountVO(voFiller, sessionData, from));
            vo.setFromName(fromName);
            vo.setTo(toAccountVO(voFiller, sessionData, to));
            vo.setToName(toName);
            // A member sees the operator on a side only when that operator belongs to the member,
            // compared by the operator's user id.
            if (sessionData.isMember()) {
                Long loggedUserId = sessionData.getLoggedUser().getId();
                Long fromOperatorUserId = source.getAsLong(userName(TransactionResultVO.FROM_OPERATOR));
                Long toOperatorUserId = source.getAsLong(userName(TransactionResultVO.TO_OPERATOR));
                if (loggedUserId.equals(fromOperatorUserId)) {
                    vo.setFromOperator((OperatorVO) getBasicUser(voFiller, source, TransactionResultVO.FROM_OPERATOR));
                }
                if (loggedUserId.equals(toOperatorUserId)) {
                    vo.setToOperator((OperatorVO) getBasicUser(voFiller, source, TransactionResultVO.TO_OPERATOR));
                }
            }
        } else if (owner instanceof SystemAccountOwner && fromUserId == null || owner instanceof User && ((User) owner).getId().equals(fromUserId)) {
            // The entry is a debit for the owner
            vo.setRelated(toAccountVO(voFiller, sessionData, to));
            // The row is a debit when a system owner meets a from side with no user, or a user
            // owner matches the from user; for example, user 7 viewing a transfer of 10 from user
            // 7 gets -10 and the "to" side as related.
            vo.setRelatedName(toName);
            // The amount must be negative
            vo.setAmount(vo.getAmount().negate());
        } else {
            // Otherwise the owner received the transaction, so the "from" side is related and the
            // amount stays positive.
            vo.setRelated(toAccountVO(voFiller, sessionData, from));
            vo.setRelatedName(fromName);
        }
        // Status is stored as a plain string and coerced below to the status enum of the matching
        // nature.
        String status = source.getAsString("status");
        DateTime expirationDate = source.getAsDateTime(EXPIRATION_DATE);
        // Set nature-specific fields
        SourceAccessor natureSpecific = source.getAsSource(NATURE_SPECIFIC);
        // Documents without the nested source get an empty one so the reads below run on an object
        // rather than on null.
        if (natureSpecific == null) {
            natureSpecific = new SourceAccessor();
        }
        if (vo instanceof ScheduledPaymentResultVO) {
            ScheduledPaymentResultVO sp = (ScheduledPaymentResultVO) vo;
            // Installment amounts use the same currency precision as the transaction amount.
            sp.setFirstInstallment(toInstallmentVO(currency.getPrecision(), voFiller, natureSpecific.getAsSource(ScheduledPaymentResultVO.FIRST_INSTALLMENT)));
            sp.setFirstOpenInstallment(toInstallmentVO(currency.getPrecision(), voFiller, natureSpecific.getAsSource(ScheduledPaymentResultVO.FIRST_OPEN_INSTALLMENT)));
            sp.setInstallmentCount(natureSpecific.getAsInt(ScheduledPaymentResultVO.INSTALLMENT_COUNT));
            sp.setProcessedInstallments(natureSpecific.getAsInt(ScheduledPaymentResultVO.PROCESSED_INSTALLMENTS));
            sp.setStatus(CoercionHelper.coerce(ScheduledPaymentStatus.class, status));
        } else if (vo instanceof RecurringPaymentResultVO) {
            RecurringPaymentResultVO rp = (RecurringPaymentResultVO) vo;
            rp.setLastOccurrenceNumber(natureSpecific.getAsInt(RecurringPaymentResultVO.LAST_OCCURRENCE_NUMBER));
            rp.setNextOccurrenceDate(natureSpecific.getAsDateTime(RecurringPaymentResultVO.NEXT_OCCURRENCE_DATE));
            rp.setOccurrencesCount(natureSpecific.getAsInteger(RecurringPaymentResultVO.OCCURRENCES_COUNT));
            rp.setStatus(CoercionHelper.coerce(RecurringPaymentStatus.class, status));
        } else if (vo instanceof PaymentRequestResultVO) {
            PaymentRequestResultVO pr = (PaymentRequestResultVO) vo;
            pr.setExpirationDate(expirationDate);
            pr.setStatus(CoercionHelper.coerce(PaymentRequestStatus.class, status));
        } else if (vo instanceof TicketResultVO) {
            TicketResultVO t = (TicketResultVO) vo;
            t.setExpirationDate(expirationDate);
            t.setStatus(CoercionHelper.coerce(TicketStatus.class, status));
        } else if (vo instanceof ExternalPaymentResultVO) {
            ExternalPaymentResultVO ep = (ExternalPaymentResultVO) vo;
            ep.setExpirationDate(expirationDate);
            ep.setStatus(CoercionHelper.coerce(ExternalPaymentStatus.class, status));
            // Only external payments carry the principal type and value, read from the nested
            // source written by doFillSource.
            ep.setToPrincipalType(natureSpecific.getAsEntityVO(PrincipalType.class, PrincipalTypeVO.class, ExternalPaymentResultVO.TO_PRINCIPAL_TYPE));
            ep.setToPrincipalValue(natureSpecific.getAsString(ExternalPaymentResultVO.TO_PRINCIPAL_VALUE));
        }
        return vo;
    }

    /**
     * For the admin overview, limits natures whose view permission depends on whether the sides
     * belong to the system or to users; each filter lets through other natures and rows whose
     * sides satisfy a permission the admin has.
     */
    private void applyAdminOverviewRestrictedNatures(final SessionData sessionData, final QueryAccessor query, final Set<TransactionNature> visibleNatures) {
        // Restrict the natures whose visibility permission depends on whether
        // the from / to accounts belong to system or to users
        AdminProductAccessor admin = sessionData.getProducts().admin();
        // A system side has an account id but no user id; a user side has a user id.
        QueryBuilder fromSystem = QueryBuilders.boolQuery()
                .must(QueryBuilders.existsQuery(fromName(AccountVO.ID)))
                .must(QueryBuilders.boolQuery().mustNot(QueryBuilders.existsQuery(fromName("user"))));
        QueryBuilder fromUser = QueryBuilders.existsQuery(fromName("user"));
        QueryBuilder toSystem = QueryBuilders.boolQuery()
                .must(QueryBuilders.existsQuery(toName(AccountVO.ID)))
                .must(QueryBuilders.boolQuery().mustNot(QueryBuilders.existsQuery(toName("user"))));
        QueryBuilder toUser = QueryBuilders.existsQuery(toName("user"));
        // Both scheduled checks test only SCHEDULED_PAYMENT in the visible set but restrict
        // RECURRING_PAYMENT too; without the system permission, such a payment needs a user on
        // some side.
        if (visibleNatures.contains(TransactionNature.SCHEDULED_PAYMENT) &&
                !admin.hasPermission(Permission.SYSTEM_SCHEDULED_PAYMENTS_VIEW)) {
            query.filter(
                    QueryBuilders.boolQuery()
                            .should(QueryBuilders.boolQuery().mustNot(QueryBuilders.termsQuery("nature", TransactionNature.SCHEDULED_PAYMENT, TransactionNature.RECURRING_PAYMENT)))
                            .should(fromUser)
                            .should(toUser)
            );
        }
        // Without the user permission it needs a system side instead; lacking both, a payment from
        // a user to the system still passes both filters.
        if (visibleNatures.contains(TransactionNature.SCHEDULED_PAYMENT) &&
                !admin.hasPermission(Permission.USER_SCHEDULED_PAYMENTS_VIEW)) {
            query.filter(
                    QueryBuilders.boolQuery()
                            .should(QueryBuilders.boolQuery().mustNot(QueryBuilders.termsQuery("nature", TransactionNature.SCHEDULED_PAYMENT, TransactionNature.RECURRING_PAYMENT)))
                            .should(fromSystem)
                            .should(toSystem)
            );
        }
        // Without the user payment request permission, payment requests need a system account on
        // either side.
        if (visibleNatures.contains(TransactionNature.PAYMENT_REQUEST) &&
                !admin.hasPermission(Permission.USER_PAYMENT_REQUESTS_VIEW)) {
            query.filter(
                    QueryBuilders.boolQuery()
                            .should(QueryBuilders.boolQuery().mustNot(QueryBuilders.termQuery("nature", TransactionNature.PAYMENT_REQUEST)))
                            .should(fromSystem)
                            .should(toSystem)
            );
        }
        // Without the user permission, an external payment must come from a system account.
        if (visibleNatures.contains(TransactionNature.EXTERNAL_PAYMENT) &&
                !admin.hasPermission(Permission.USER_EXTERNAL_PAYMENTS_VIEW)) {
            query.filter(
                    QueryBuilders.boolQuery()
                            .should(QueryBuilders.boolQuery().mustNot(QueryBuilders.termQuery("nature", TransactionNature.EXTERNAL_PAYMENT)))
                            .should(fromSystem)
            );
        }
        // Without the system permission it must come from a user; since fromSystem excludes a from
        // user, lacking both permissions hides every external payment.
        if (visibleNatures.contains(TransactionNature.EXTERNAL_PAYMENT) &&
                !admin.hasPermission(Permission.SYSTEM_EXTERNAL_PAYMENTS_VIEW)) {
            query.filter(
                    QueryBuilders.boolQuery()
                            .should(QueryBuilders.boolQuery().mustNot(QueryBuilders.termQuery("nature", TransactionNature.EXTERNAL_PAYMENT)))
                            .should(fromUser)
            );
        }
    }

    /**
     * Build the "authorized" condition, which is whether the authorization
     * status is NA or AUTHORIZED
     */
    private QueryBuilder authorized() {
        // Shared by the admin, broker and restricted operator filters; NA counts as authorized
        // because doFillSource stores NA for transactions that need no authorization.
        return QueryBuilders.termsQuery(
                TransactionVO.AUTHORIZATION_STATUS.getName(),
                TransactionAuthorizationStatus.NA, TransactionAuthorizationStatus.AUTHORIZED
        );
    }
}
