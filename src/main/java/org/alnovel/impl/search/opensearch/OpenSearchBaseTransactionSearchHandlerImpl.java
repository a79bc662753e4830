/*
 * Narrows OpenSearch transaction searches by the caller's role, query parameters, account owner
 * and visibility rights, and also writes and reads the transaction fields those filters depend on.
 * When searching, the role hooks, appendWhere, applyOwned and doApplyVisibility each call the
 * superclass first where they override it, then add their own clauses to the shared QueryAccessor.
 * When indexing, doFillSource writes authorization, status, receiver visibility and a nested
 * natureSpecific object. When reading, toTransactionResultVO turns each hit back into a
 * nature-specific result VO. Both sides rely on the same field-name constants, and NA is written
 * for payments without authorization and read back as null.
 */
package org.alnovel.impl.search.opensearch;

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
import org.alnovel.entities.banking.AuthorizationLevel;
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
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.OperatorGroup;
import org.alnovel.entities.users.QAdminProductAuthorizationRole;
import org.alnovel.entities.users.User;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.banking.AuthorizationLevelServiceLocal;
import org.alnovel.impl.banking.LocateAccountOwnerResult;
import org.alnovel.impl.search.TransactionSearchHandler;
import org.alnovel.impl.users.AdminProductAccessor;
import org.alnovel.impl.users.OperatorGroupServiceLocal;
import org.alnovel.impl.utils.conversion.VOFiller;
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
import org.alnovel.model.banking.transactions.PaymentCreationType;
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
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.utils.CurrencyAmountDTO;
import org.alnovel.security.banking.TransactionServiceSecurity;
import org.alnovel.server.utils.ClassHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.DateTime;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.coercion.CoercionHelper;
import org.opensearch.index.query.BoolQueryBuilder;
import org.opensearch.index.query.ExistsQueryBuilder;
import org.opensearch.index.query.QueryBuilder;
import org.opensearch.index.query.QueryBuilders;
import org.opensearch.index.query.TermQueryBuilder;
import org.opensearch.search.SearchHit;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;

/**
 * Base class for transaction OpenSearch handlers
 */
public abstract class OpenSearchBaseTransactionSearchHandlerImpl<E extends NetworkedEntity & Trans, Q extends AbstractTransactionQuery, T> extends OpenSearchTransSearchHandlerImpl<E, Q, T> {

    /**
     * Field names in the indexed transaction document. doFillSource writes them and the query and
     * read methods look them up, so a name changed on one side stops matching on the other.
     */
    protected static final String AUTHORIZATION_TYPE = "authorizationType";
    protected static final String AUTHORIZATION_LEVEL = "authorizationLevel";
    protected static final String AUTHORIZATION_PERFORMED_BY = "authorizationPerformedBy";
    protected static final String SHOW_TO_RECEIVER = "showToReceiver";
    protected static final String EXPIRATION_DATE = "expirationDate";
    protected static final String NATURE_SPECIFIC = "natureSpecific";

    /**
     * Used in this class only to list the payment types an operator's group may authorize, in the
     * restricted-operator filter.
     */
    @Autowired
    @Lazy
    protected OperatorGroupServiceLocal operatorGroupService;

    /**
     * Used only by appendWhere, to turn the requested authorization roles into authorization
     * levels.
     */
    @Autowired
    @Lazy
    protected AuthorizationLevelServiceLocal authorizationLevelService;

    /**
     * Used only by doApplyVisibility, to get the natures the located account owner may see.
     */
    @Autowired
    @Lazy
    protected TransactionServiceSecurity transactionServiceSecurity;

    /**
     * Hands the handler, entity class and query path to the superclass unchanged.
     */
    public OpenSearchBaseTransactionSearchHandlerImpl(OpenSearchHandlerImpl os, Class<E> entityClass, EntityPath<E> qClass) {
        super(os, entityClass, qClass);
    }

    @Override
    protected QueryBuilder additionalAdminFilter(SessionData sessionData) {
        // Takes the authorization roles the admin may view, expands each role into its levels and
        // collects the transfer type of each level, so duplicate types collapse into one set.
        Set<TransferType> tts = sessionData.getProducts().admin().getAuthorizationRoles().keysSet(QAdminProductAuthorizationRole.adminProductAuthorizationRole.view).stream().flatMap(r -> r.getLevels().stream()).map(AuthorizationLevel::getTransferType).collect(Collectors.toSet());
        // With no such types the admin sees only transactions that are authorized or need no
        // authorization.
        if (tts.isEmpty()) {
            return authorized();
        }
        else {
            // A bool with only should clauses must match at least one of them. For example, levels
            // on types 5 and 7 let the admin see authorized transactions plus any transaction of
            // type 5 or 7, whatever its authorization status.
            return QueryBuilders.boolQuery().should(authorized()).should(QueryBuilders.termsQuery(TransVO.TYPE.getName(), SimpleEntity.uniqueIds(tts)));
        }
    }

    @Override
    protected QueryBuilder additionalBrokerFilter(SessionData sessionData) {
        // A broker without the authorized-payments view permission is limited to authorized or NA
        // transactions. With the permission this method returns null and builds no authorization
        // restriction.
        if (!sessionData.hasPermission(Permission.BROKER_AUTHORIZED_PAYMENTS_VIEW)) {
            return authorized();
        }
        return null;
    }

    @Override
    protected QueryBuilder additionalRestrictedOperatorFilter(SessionData sessionData) {
        Operator operator = sessionData.getLoggedOperator();
        OperatorGroup operatorGroup = operator.getGroup();
        // Payment types whose pending operator authorizations this operator's group may perform.
        // An empty list drops the matching clause below.
        List<PaymentTransferType> authorizePrivilege = this.operatorGroupService.listPaymentTypesWithAuthorize(operatorGroup);

        // Each branch below is a should clause of one bool, so a transaction is visible if it
        // matches any of them.
        BoolQueryBuilder filter = QueryBuilders.boolQuery();

        // Authorized payments
        filter.should(authorized());

        // Operator payments
        filter.should(QueryBuilders.termQuery("by", operator.getId()));

        // Operator received payments
        filter.should(QueryBuilders.termQuery("receivedBy", operator.getId()));

        // Member payment (authorized by the operator)
        if (!authorizePrivilege.isEmpty()) {
            // A payment from the operator's owner user that awaits OPERATOR authorization and has
            // one of the types the group may authorize.
            filter.should(QueryBuilders.boolQuery()
                    .must(QueryBuilders.termQuery(AUTHORIZATION_TYPE, TransactionAuthorizationType.OPERATOR))
                    .must(QueryBuilders.termQuery(fromName("user"), operator.getUser().getId()))
                    .must(QueryBuilders.termsQuery(TransVO.TYPE.getName(), SimpleEntity.uniqueIds(authorizePrivilege))));
        }

        // Member payment (authorized by their levels)
        if (sessionData.hasPermission(Permission.MY_AUTHORIZED_PAYMENTS_VIEW)) {
            // With the permission, payments from the owner user that go through LEVEL
            // authorization are also visible, whatever their type.
            filter.should(QueryBuilders.boolQuery()
                    .must(QueryBuilders.termQuery(AUTHORIZATION_TYPE, TransactionAuthorizationType.LEVEL))
                    .must(QueryBuilders.termQuery(fromName("user"), operator.getUser().getId())));

        }

        // The bool always holds at least the authorized clause and the two operator-id clauses, so
        // it is never empty.
        return filter;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void appendWhere(SessionData sessionData, QueryAccessor query, AbstractTransQuery basicQuery) {
        // The superclass filters come first, and the checks below only add more filter clauses to
        // the same query.
        super.appendWhere(sessionData, query, basicQuery);

        // Other AbstractTransQuery subclasses get only the superclass filters.
        if (!(basicQuery instanceof AbstractTransactionQuery)) {
            return;
        }
        AbstractTransactionQuery tq = (AbstractTransactionQuery) basicQuery;

        // Is authorized
        if (tq.getAuthorized() != null) {
            // NA is the status doFillSource writes for transactions without authorization. A null
            // authorized flag adds neither branch.
            TermQueryBuilder notAuthorized = QueryBuilders.termQuery(TransactionResultVO.AUTHORIZATION_STATUS.getName(), TransactionAuthorizationStatus.NA);
            if (tq.getAuthorized()) {
                // Authorized must not be NA
                query.filter(QueryBuilders.boolQuery()
                        .mustNot(notAuthorized));
            } else {
                // Not authorized yet is NA
                query.filter(notAuthorized);
            }
        }

        // Authorization statuses
        Set<TransactionAuthorizationStatus> authorizationStatuses = tq.getAuthorizationStatuses();
        // An empty or null set of statuses adds no filter.
        if (CollectionHelper.isNotEmpty(authorizationStatuses)) {
            if (authorizationStatuses.contains(TransactionAuthorizationStatus.AUTHORIZED)) {
                // NA means payments without authorization, which are also considered authorized
                authorizationStatuses = EnumSet.of(TransactionAuthorizationStatus.NA);
                // EnumSet.of builds a new set, so the status set held by the query is not changed.
                // For example, {AUTHORIZED, DENIED} becomes {NA, AUTHORIZED, DENIED}.
                authorizationStatuses.addAll(tq.getAuthorizationStatuses());
            }
            query.filter(QueryBuilders.termsQuery(TransactionResultVO.AUTHORIZATION_STATUS.getName(), authorizationStatuses));
        }

        // Authorized by
        User authorizedBy = conversionHandler.convert(User.class, tq.getAuthorizationPerformedBy());
        // The field holds the set of ids of everyone who performed an authorization on the
        // payment, so a term query matches when any of them is this user.
        if (authorizedBy != null) {
            query.filter(QueryBuilders.termQuery(AUTHORIZATION_PERFORMED_BY, authorizedBy.getId()));
        }

        // Undergone authorization roles
        Set<AuthorizationRole> authorizationRoles = conversionHandler.convertSet(AuthorizationRole.class, tq.getAuthorizationRoles());
        // Roles are honoured only for admins. For any other session the requested roles are
        // ignored.
        if (sessionData.isAdmin() && CollectionHelper.isNotEmpty(authorizationRoles)) {
            // When none of the roles has a level, the query is flagged through invalid() and no
            // level filter is added.
            List<AuthorizationLevel> levels = authorizationLevelService.listByRoles(authorizationRoles);
            if (levels.isEmpty()) {
                query.invalid();
            } else {
                // Matched against the AUTHORIZATION_LEVEL field, which doFillSource fills from the
                // payment's next authorization level.
                query.filter(QueryBuilders.termsQuery(AUTHORIZATION_LEVEL, SimpleEntity.uniqueIds(levels)));
            }
        }

        // Nature
        if (CollectionHelper.isNotEmpty(tq.getNatures())) {
            // Natures are compared as the terms of the indexed "nature" field, the same field the
            // visibility filter uses.
            query.filter(QueryBuilders.termsQuery("nature", tq.getNatures()));
        }

        // Creation type
        if (CollectionHelper.isNotEmpty(tq.getCreationTypes())) {
            // Only natures in TransactionNature.basePayment() carry a creation type, so the filter
            // keeps every other nature and requires base payments to have one of the requested
            // creation types.
            query.filter(QueryBuilders.boolQuery()
                    .should(QueryBuilders.boolQuery().mustNot(QueryBuilders.termsQuery(TransactionVO.NATURE.getName(), TransactionNature.basePayment())))
                    .should(QueryBuilders.termsQuery(TransactionVO.CREATION_TYPE.getName(), tq.getCreationTypes())));
        }
    }

    private QueryBuilder authorized() {
        // Lists both NA and AUTHORIZED because doFillSource writes NA for non-base-payment
        // transactions and for base payments that have no authorization status.
        return QueryBuilders.termsQuery(TransactionVO.AUTHORIZATION_STATUS.getName(), TransactionAuthorizationStatus.NA, TransactionAuthorizationStatus.AUTHORIZED);
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected void applyOwned(SessionData sessionData, QueryAccessor query, AbstractTransQuery q) {
        // The cast fails with a ClassCastException if this hook runs for a query that is not an
        // OwnedTransactionQuery.
        OwnedTransactionQuery tq = (OwnedTransactionQuery) q;
        // Filter by account type
        Set<AccountType> accountTypes = this.conversionHandler.convertSet(AccountType.class, tq.getAccountTypes());
        // An account type matches when either the from side or the to side has it.
        if (!accountTypes.isEmpty()) {
            Set<Long> ids = SimpleEntity.uniqueIds(accountTypes);
            query.filter(
                    QueryBuilders.boolQuery()
                            .should(QueryBuilders.termsQuery(fromName(AccountVO.TYPE), ids))
                            .should(QueryBuilders.termsQuery(toName(AccountVO.TYPE), ids))
            );
        }
        // Filter taking into account the owner
        InternalAccountOwner accountOwner = this.accountHandler.locateOrCurrent(tq.getOwner()).getInternalAccountOwner();
        // The owner is located from the query, or taken as the current owner, and only its
        // internal account owner is used.
        TransferDirection direction = tq.getDirection();
        QueryBuilder fromOwned;
        QueryBuilder toOwned;
        // A system owner matches a side that has an account id but no user.
        if (accountOwner instanceof SystemAccountOwner) {
            fromOwned = QueryBuilders.boolQuery().must(QueryBuilders.existsQuery(fromName(AccountVO.ID))).mustNot(QueryBuilders.existsQuery(fromName("user")));
            toOwned = QueryBuilders.boolQuery().must(QueryBuilders.existsQuery(toName(AccountVO.ID))).mustNot(QueryBuilders.existsQuery(toName("user")));
        } else if (accountOwner instanceof User) {
            // A user owner matches a side whose user id is theirs.
            User user = (User) accountOwner;
            fromOwned = QueryBuilders.termQuery(fromName("user"), user.getId());
            toOwned = QueryBuilders.termQuery(toName("user"), user.getId());
        } else {
            // Any other kind of owner flags the query as invalid and returns before a direction
            // filter is added.
            query.invalid();
            return;
        }
        // CREDIT keeps only the owner's received side and DEBIT only the paid side. A null or
        // other direction accepts either side.
        if (direction == TransferDirection.CREDIT) {
            query.filter(toOwned);
        } else if (direction == TransferDirection.DEBIT) {
            query.filter(fromOwned);
        } else {
            query.filter(QueryBuilders.boolQuery()
                    .should(fromOwned)
                    .should(toOwned));
        }
    }

    @Override
    protected void doApplyVisibility(SessionData sessionData, QueryAccessor query, AbstractTransQuery q) {
        // The superclass visibility filters are applied before the nature and user rules below.
        super.doApplyVisibility(sessionData, query, q);
        LocateAccountOwnerResult lao;
        AbstractTransactionQuery tq = (AbstractTransactionQuery) q;
        // Only owned queries locate an owner, with the extra true flag. Overview queries use an
        // empty result, which later triggers the admin overview restrictions.
        if (tq instanceof OwnedTransactionQuery) {
            lao = this.accountHandler.locateOrCurrent(((OwnedTransactionQuery) tq).getOwner(), true);
        } else {
            lao = LocateAccountOwnerResult.empty();
        }
        // Visible natures depend on the located owner, or on its absence for overviews, and are
        // always added as a filter.
        Set<TransactionNature> visibleNatures = this.transactionServiceSecurity.getVisibleNatures(lao.getInternalAccountOwner());
        query.filter(QueryBuilders.termsQuery("nature", visibleNatures));

        // Extra per-nature limits apply only to admins looking at an overview without an owner.
        if (sessionData.isAdmin() && lao.isEmpty()) {
            this.applyAdminOverviewRestrictedNatures(sessionData, query, visibleNatures);
        }

        User loggedUser = sessionData.getLoggedUser();
        // Without a logged user, for example an admin session without one, neither user rule below
        // applies.
        if (loggedUser != null) {
            // Transactions whose authorization type is OPERATOR are hidden unless the logged user
            // is on the from side.
            query.filter(QueryBuilders.boolQuery()
                    .should(QueryBuilders.termQuery(fromName("user"), loggedUser.getId()))
                    .should(QueryBuilders.boolQuery().mustNot(QueryBuilders.termQuery("authorizationType", TransactionAuthorizationType.OPERATOR)))
            );
            // The member filter hides a transaction only when all four clauses fail: it is
            // scheduled or recurring, showToReceiver is false, and the to side's user is this
            // member.
            if (loggedUser.isMember()) {
                // Scheduled or recurring payments received by the member are only visible when shown to the receiver
                query.filter(QueryBuilders.boolQuery()
                        .should(QueryBuilders.boolQuery().mustNot(QueryBuilders.termsQuery("nature", TransactionNature.SCHEDULED_PAYMENT, TransactionNature.RECURRING_PAYMENT)))
                        .should(QueryBuilders.termQuery("showToReceiver", true))
                        .should(QueryBuilders.boolQuery().mustNot(QueryBuilders.existsQuery(toName("user"))))
                        .should(QueryBuilders.boolQuery().mustNot(QueryBuilders.termQuery(toName("user"), loggedUser.getId())))
                );
            }
        }

    }

    @Override
    protected void doFillSource(Trans trans, SourceAccessor sourceAccessor) {
        // The superclass writes the common fields first. This method adds the transaction-specific
        // ones.
        super.doFillSource(trans, sourceAccessor);
        Transaction transaction = null;
        // An installment is indexed with the nature, authorization and status of its parent
        // transaction.
        if (trans instanceof Transaction) {
            transaction = (Transaction) trans;
        } else if (trans instanceof Installment) {
            transaction = ((Installment) trans).getTransaction();
        } else {
            // Trans values other than Transaction and Installment are rejected, so each indexed
            // document has a nature.
            throw new IllegalStateException("Unknown transaction");
        }
        sourceAccessor.set("nature", transaction.getNature());

        // Only base payments carry a creation type, an authorization level, an authorization type
        // and performed authorizations.
        if (transaction instanceof BasePayment) {
            final BasePayment basePayment = (BasePayment) transaction;
            sourceAccessor.set(TransactionVO.CREATION_TYPE, basePayment.getCreationType());
            // A null authorization status is written as NA so the authorized() terms query can
            // match it.
            sourceAccessor.set(TransactionVO.AUTHORIZATION_STATUS, ObjectHelper.defaultValue(basePayment.getAuthorizationStatus(), TransactionAuthorizationStatus.NA));
            sourceAccessor.set(AUTHORIZATION_LEVEL, basePayment.getNextAuthorizationLevel());
            sourceAccessor.set(AUTHORIZATION_TYPE, basePayment.getAuthorizationType());

            // Collects the ids of whoever performed each authorization, dropping null performers
            // and merging repeats. A null list gives an empty set.
            Set<Long> authorizations = CollectionHelper.orEmpty(basePayment.getAuthorizations()).stream().map(e -> SimpleEntity.id(e.getBy())).filter(Objects::nonNull).collect(Collectors.toSet());
            sourceAccessor.set(AUTHORIZATION_PERFORMED_BY, authorizations);
        } else {
            sourceAccessor.set(TransactionVO.AUTHORIZATION_STATUS, TransactionAuthorizationStatus.NA);
        }

        // The generic status is written without its type. toTransactionResultVO later coerces it
        // into the enum that matches the result class.
        if (transaction instanceof HasTransactionStatus) {
            sourceAccessor.set("status", ((HasTransactionStatus) transaction).getStatus());
        }

        if (transaction instanceof HasExpirationDate) {
            sourceAccessor.set(EXPIRATION_DATE, ((HasExpirationDate) transaction).getExpirationDate());
        }

        // Transactions that cannot be hidden from the receiver are written as shown, so the member
        // visibility filter never hides them.
        if (transaction instanceof HasShowToReceiver) {
            sourceAccessor.set(SHOW_TO_RECEIVER, ((HasShowToReceiver) transaction).isShowToReceiver());
        } else {
            sourceAccessor.set(SHOW_TO_RECEIVER, true);
        }

        // Nature-specific values go into a nested object, which is written even when empty.
        SourceAccessor natureSpecifics = new SourceAccessor();
        if (transaction instanceof ScheduledPayment) {
            ScheduledPayment sp = (ScheduledPayment) transaction;

            // Installments are stored as nested objects through toInstallment. A null installment
            // is stored as null.
            natureSpecifics.set(ScheduledPaymentResultVO.FIRST_INSTALLMENT, toInstallment(sp.getFirstInstallment()));
            natureSpecifics.set(ScheduledPaymentResultVO.FIRST_OPEN_INSTALLMENT, toInstallment(sp.getFirstScheduledInstallment()));
            natureSpecifics.set(ScheduledPaymentResultVO.INSTALLMENT_COUNT, sp.getInstallmentCount());
            natureSpecifics.set(ScheduledPaymentResultVO.PROCESSED_INSTALLMENTS, sp.getProcessedInstallments());
        } else if (transaction instanceof RecurringPayment) {
            RecurringPayment rp = (RecurringPayment) transaction;
            natureSpecifics.set(RecurringPaymentResultVO.LAST_OCCURRENCE_NUMBER, rp.getLastOccurrenceNumber());
            natureSpecifics.set(RecurringPaymentResultVO.NEXT_OCCURRENCE_DATE, rp.getNextOccurrenceDate());
            natureSpecifics.set(RecurringPaymentResultVO.OCCURRENCES_COUNT, rp.getOccurrencesCount());
        } else if (transaction instanceof ExternalPayment) {
            ExternalPayment ep = (ExternalPayment) transaction;
            natureSpecifics.set(ExternalPaymentResultVO.TO_PRINCIPAL_TYPE, ep.getToPrincipalType());
            natureSpecifics.set(ExternalPaymentResultVO.TO_PRINCIPAL_VALUE, ep.getToPrincipalValue());
        }
        sourceAccessor.set(NATURE_SPECIFIC, natureSpecifics);
    }

    /**
     * Turns an installment into a nested source object under the InstallmentVO keys, which
     * toInstallmentVO reads back. Returns null for a null installment.
     */
    protected SourceAccessor toInstallment(Installment installment) {
        if (installment == null) {
            return null;
        }
        SourceAccessor result = new SourceAccessor();
        result.set(InstallmentVO.ID, installment.getId());
        // The performer is written through setBasicUser so that getBasicUser can rebuild it on
        // read.
        setBasicUser(result, InstallmentVO.BY, installment.getBy());
        result.set(InstallmentVO.AMOUNT, installment.getAmount());
        result.set(InstallmentVO.DUE_DATE, installment.getDueDate());
        result.set(InstallmentVO.NUMBER, installment.getNumber());
        result.set(InstallmentVO.STATUS, installment.getStatus());
        result.set(InstallmentVO.TRANSFER_ID, installment.getTransferId());
        result.set(InstallmentVO.TRANSFER_TRANSACTION_NUMBER, installment.getTransferTransactionNumber());
        result.set(InstallmentVO.TRANSFER_DATE, installment.getTransferDate());
        return result;
    }

    /**
     * Does the reverse of toInstallment. A missing nested object gives null, which is the case
     * when the payment had no such installment.
     */
    protected InstallmentVO toInstallmentVO(final int precision, final VOFiller<BasicUserVO> filler, final SourceAccessor source) {
        if (source == null) {
            return null;
        }
        InstallmentVO target = new InstallmentVO();
        target.setId(source.getAsLong(InstallmentVO.ID));
        // The amount uses the precision of the transaction's currency passed in by the caller.
        target.setAmount(source.getAsBigDecimal(InstallmentVO.AMOUNT, precision));
        target.setBy(this.getBasicUser(filler, source, InstallmentVO.BY));
        target.setDueDate(source.getAsDateTime(InstallmentVO.DUE_DATE));
        target.setNumber(source.getAsInt(InstallmentVO.NUMBER));
        target.setStatus(source.getAsEnum(InstallmentStatus.class, InstallmentVO.STATUS));
        target.setTransferId(source.getAsLong(InstallmentVO.TRANSFER_ID));
        target.setTransferTransactionNumber(source.getAsString(InstallmentVO.TRANSFER_TRANSACTION_NUMBER));
        target.setTransferDate(source.getAsDateTime(InstallmentVO.TRANSFER_DATE));
        return target;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    protected TransactionResultVO toTransactionResultVO(final InternalAccountOwner accountOwner, final VOFiller<BasicUserVO> userFiller, final List<TransactionCustomField> fields, final SessionData sessionData, final SearchHit hit) {
        // Rebuilds one result from a search hit, filling only from the indexed source.
        SourceAccessor source = new SourceAccessor(hit);
        TransactionNature nature = source.getAsEnum(TransactionNature.class, "nature");
        final CurrencyVO cvo = source.getAsEntityVO(Currency.class, CurrencyVO.class, CurrencyAmountDTO.CURRENCY);
        // The nature picks the result subclass to instantiate, which later decides which
        // nature-specific fields are filled.
        final Class<? extends TransactionResultVO> resultType = TransactionSearchHandler.resultType(nature);
        final TransactionResultVO r = ClassHelper.instantiate(resultType);
        // The document id is the transaction id and must parse as a long.
        r.setId(Long.parseLong(hit.getId()));
        r.setNature(nature);
        r.setCreationType(source.getAsEnum(PaymentCreationType.class, TransactionVO.CREATION_TYPE));
        r.setDisplay(source.getAsString(TransVO.DISPLAY));
        r.setDate(source.getAsDateTime(TransVO.DATE));
        r.setTransactionNumber(source.getAsString(TransVO.TRANSACTION_NUMBER));
        r.setType(source.getAsEntityVO(TransferType.class, TransferTypeWithCurrencyVO.class, TransVO.TYPE));
        // The amount is read with the currency's precision, which is also used for installment
        // amounts below.
        r.setAmount(source.getAsBigDecimal(CurrencyAmountDTO.AMOUNT, cvo.getPrecision()));
        r.setDescription(source.getAsString(TransactionResultVO.DESCRIPTION));
        TransactionAuthorizationStatus authStatus = source.getAsEnum(TransactionAuthorizationStatus.class, TransactionVO.AUTHORIZATION_STATUS);
        // NA, written at index time for payments without authorization, is returned as no
        // authorization status.
        if (authStatus == TransactionAuthorizationStatus.NA) {
            authStatus = null;
        }
        r.setAuthorizationStatus(authStatus);

        SourceAccessor from = source.getAsSource(TransVO.FROM);
        // The from user id decides below whether the viewing owner is the payer.
        final Long fromUserId = from == null ? null : from.getAsLong("user");
        SourceAccessor to = source.getAsSource(TransVO.TO);
        String fromName = source.getAsString(TransactionResultVO.FROM_NAME);
        String toName = source.getAsString(TransactionResultVO.TO_NAME);
        // Handle from/to and accounts depending on the view point
        if (accountOwner == null) {
            // Overview
            r.setFrom(toAccountVO(userFiller, sessionData, from));
            r.setFromName(fromName);
            r.setTo(toAccountVO(userFiller, sessionData, to));
            r.setToName(toName);
            // In an overview, a member gets operator details only for the sides where the id
            // stored under that operator's user key is the member's own id.
            if (sessionData.isMember()) {
                Long userId = sessionData.getLoggedUser().getId();
                Long fromOperatorId = source.getAsLong(userName(TransactionResultVO.FROM_OPERATOR));
                Long toOperatorId = source.getAsLong(userName(TransactionResultVO.TO_OPERATOR));
                if (userId.equals(fromOperatorId)) {
                    r.setFromOperator(this.getOperator(userFiller, source, TransactionResultVO.FROM_OPERATOR));
                }
                if (userId.equals(toOperatorId)) {
                    r.setToOperator(this.getOperator(userFiller, source, TransactionResultVO.TO_OPERATOR));
                }
            }
        } else if (accountOwner instanceof SystemAccountOwner && fromUserId == null || accountOwner instanceof User && ((User) accountOwner).getId().equals(fromUserId)) {
            // System owner or specific user but is the from
            r.setRelated(toAccountVO(userFiller, sessionData, to));
            r.setRelatedName(toName);
            // The owner is the payer, so the related account is the receiver and the amount is
            // negated. For example, user 10 paying 25 from their own account sees -25.
            r.setAmount(r.getAmount().negate());
        } else {
            // Specific user, and it's the to
            r.setRelated(toAccountVO(userFiller, sessionData, from));
            // Otherwise the owner is the receiver, the related account is the payer and the amount
            // stays positive.
            r.setRelatedName(fromName);
        }

        r.setCustomValues(source.getAsCustomValueVOs(fields));
        // This raw string is coerced into the status enum of whichever result subclass was
        // created.
        String status = source.getAsString("status"); // Generic status, used by scheduled, recurring and external payments, etc
        DateTime expirationDate = source.getAsDateTime("expirationDate");

        SourceAccessor natureSpecifics = source.getAsSource(NATURE_SPECIFIC);
        // Documents without the nested object get an empty accessor, so the lookups below need no
        // null check.
        if (natureSpecifics == null) {
            natureSpecifics = new SourceAccessor();
        }
        // Only one branch runs, chosen by the result class that the nature selected, and other
        // natures keep just the common fields.
        if (r instanceof ScheduledPaymentResultVO) {
            ScheduledPaymentResultVO spr = (ScheduledPaymentResultVO) r;
            spr.setFirstInstallment(toInstallmentVO(cvo.getPrecision(), userFiller, natureSpecifics.getAsSource(ScheduledPaymentResultVO.FIRST_INSTALLMENT)));
            spr.setFirstOpenInstallment(toInstallmentVO(cvo.getPrecision(), userFiller, natureSpecifics.getAsSource(ScheduledPaymentResultVO.FIRST_OPEN_INSTALLMENT)));
            spr.setInstallmentCount(natureSpecifics.getAsInt(ScheduledPaymentResultVO.INSTALLMENT_COUNT));
            spr.setProcessedInstallments(natureSpecifics.getAsInt(ScheduledPaymentResultVO.PROCESSED_INSTALLMENTS));
            spr.setStatus(CoercionHelper.coerce(ScheduledPaymentStatus.class, status));
        } else if (r instanceof RecurringPaymentResultVO) {
            RecurringPaymentResultVO rpr = (RecurringPaymentResultVO) r;
            rpr.setLastOccurrenceNumber(natureSpecifics.getAsInt(RecurringPaymentResultVO.LAST_OCCURRENCE_NUMBER));
            rpr.setNextOccurrenceDate(natureSpecifics.getAsDateTime(RecurringPaymentResultVO.NEXT_OCCURRENCE_DATE));
            rpr.setOccurrencesCount(natureSpecifics.getAsInteger(RecurringPaymentResultVO.OCCURRENCES_COUNT));
            rpr.setStatus(CoercionHelper.coerce(RecurringPaymentStatus.class, status));
        } else if (r instanceof PaymentRequestResultVO) {
            PaymentRequestResultVO prr = (PaymentRequestResultVO) r;
            prr.setExpirationDate(expirationDate);
            prr.setStatus(CoercionHelper.coerce(PaymentRequestStatus.class, status));
        } else if (r instanceof TicketResultVO) {
            TicketResultVO tr = (TicketResultVO) r;
            tr.setExpirationDate(expirationDate);
            tr.setStatus(CoercionHelper.coerce(TicketStatus.class, status));
        } else if (r instanceof ExternalPaymentResultVO) {
            ExternalPaymentResultVO epr = (ExternalPaymentResultVO) r;
            epr.setExpirationDate(expirationDate);
            epr.setStatus(CoercionHelper.coerce(ExternalPaymentStatus.class, status));
            // The principal type is read back as an entity VO from the nested natureSpecific
            // object.
            epr.setToPrincipalType(natureSpecifics.getAsEntityVO(PrincipalType.class, PrincipalTypeVO.class, ExternalPaymentResultVO.TO_PRINCIPAL_TYPE));
            epr.setToPrincipalValue(natureSpecifics.getAsString(ExternalPaymentResultVO.TO_PRINCIPAL_VALUE));
        }

        return r;
    }

    /**
     * Applies filters for admins in an admin overview (when a user or account is not picked)
     */
    private void applyAdminOverviewRestrictedNatures(SessionData sessionData, QueryAccessor query, Set<TransactionNature> visibleNatures) {
        // Permissions are checked against the admin product. Each missing permission adds one more
        // filter clause, and all of them must hold.
        AdminProductAccessor accessor = sessionData.getProducts().admin();

        // fromSystem and toSystem match a from or to account with no user. fromUser and toUser
        // match a from or to side that has a user.
        QueryBuilder fromSystem = QueryBuilders.boolQuery().must(QueryBuilders.existsQuery(fromName(AccountVO.ID))).must(QueryBuilders.boolQuery().mustNot(QueryBuilders.existsQuery(fromName("user"))));
        ExistsQueryBuilder fromUser = QueryBuilders.existsQuery(fromName("user"));
        QueryBuilder toSystem = QueryBuilders.boolQuery().must(QueryBuilders.existsQuery(toName(AccountVO.ID))).must(QueryBuilders.boolQuery().mustNot(QueryBuilders.existsQuery(toName("user"))));
        ExistsQueryBuilder toUser = QueryBuilders.existsQuery(toName("user"));
        // Without the system scheduled-payments permission, scheduled and recurring payments stay
        // visible only when the from or to side has a user.
        if (visibleNatures.contains(TransactionNature.SCHEDULED_PAYMENT) && !accessor.hasPermission(Permission.SYSTEM_SCHEDULED_PAYMENTS_VIEW)) {
            query.filter(QueryBuilders.boolQuery().should(QueryBuilders.boolQuery().mustNot(QueryBuilders.termsQuery("nature", TransactionNature.SCHEDULED_PAYMENT, TransactionNature.RECURRING_PAYMENT))).should(fromUser).should(toUser));
        }
        // Without the user scheduled-payments permission, they stay visible only when one side is
        // a system account.
        if (visibleNatures.contains(TransactionNature.SCHEDULED_PAYMENT) && !accessor.hasPermission(Permission.USER_SCHEDULED_PAYMENTS_VIEW)) {
            query.filter(QueryBuilders.boolQuery().should(QueryBuilders.boolQuery().mustNot(QueryBuilders.termsQuery("nature", TransactionNature.SCHEDULED_PAYMENT, TransactionNature.RECURRING_PAYMENT))).should(fromSystem).should(toSystem));
        }
        // Payment requests without the user permission stay visible only when a side is a system
        // account.
        if (visibleNatures.contains(TransactionNature.PAYMENT_REQUEST) && !accessor.hasPermission(Permission.USER_PAYMENT_REQUESTS_VIEW)) {
            query.filter(QueryBuilders.boolQuery().should(QueryBuilders.boolQuery().mustNot(QueryBuilders.termQuery("nature", TransactionNature.PAYMENT_REQUEST))).should(fromSystem).should(toSystem));
        }
        // Without the user external-payments permission, external payments need a system from
        // side.
        if (visibleNatures.contains(TransactionNature.EXTERNAL_PAYMENT) && !accessor.hasPermission(Permission.USER_EXTERNAL_PAYMENTS_VIEW)) {
            query.filter(QueryBuilders.boolQuery().should(QueryBuilders.boolQuery().mustNot(QueryBuilders.termQuery("nature", TransactionNature.EXTERNAL_PAYMENT))).should(fromSystem));
        }
        // This requires a user from side. The from side can't both lack and have a user, so an
        // admin missing both external permissions sees no external payments at all.
        if (visibleNatures.contains(TransactionNature.EXTERNAL_PAYMENT) && !accessor.hasPermission(Permission.SYSTEM_EXTERNAL_PAYMENTS_VIEW)) {
            query.filter(QueryBuilders.boolQuery().should(QueryBuilders.boolQuery().mustNot(QueryBuilders.termQuery("nature", TransactionNature.EXTERNAL_PAYMENT))).should(fromUser));
        }
    }
}
