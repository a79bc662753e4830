/*
 * Runs transfer searches, exports and per-currency totals against a PostgreSQL-backed query built
 * by transferQueryHandler from BuildTransferQueryParams, with a null account for the cross-account
 * overview or a concrete account for one account's history. The same handler also supplies the
 * Querydsl paths for transfer, transaction, accounts, users, vouchers and statuses. search and
 * searchAccountHistory project those paths into a flat tuple through createProjection, page the
 * result, and turn each tuple into a VO. Per-call HashMap caches make sure each repeated type,
 * currency, status or field id is looked up only once. Every path read back from a tuple must also
 * be added in createProjection.
 */
package org.alnovel.impl.sql.postgresql;

import com.mysema.commons.lang.CloseableIterator;
import com.querydsl.core.Tuple;
import com.querydsl.core.types.Expression;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.NumberExpression;
import com.querydsl.core.types.dsl.NumberPath;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.QAccount;
import org.alnovel.entities.banking.QAccountType;
import org.alnovel.entities.banking.QCurrency;
import org.alnovel.entities.banking.QTransaction;
import org.alnovel.entities.banking.QTransactionCustomFieldValue;
import org.alnovel.entities.banking.QTransfer;
import org.alnovel.entities.banking.QTransferStatus;
import org.alnovel.entities.banking.QTransferType;
import org.alnovel.entities.banking.QVoucher;
import org.alnovel.entities.banking.QVoucherPack;
import org.alnovel.entities.banking.QVoucherTransaction;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.TransactionCustomFieldValue;
import org.alnovel.entities.banking.Transfer;
import org.alnovel.entities.banking.TransferStatus;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.system.AccountNumberConfiguration;
import org.alnovel.entities.system.Language;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.users.QUserImage;
import org.alnovel.entities.users.User;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.banking.AccountHistoryEntry;
import org.alnovel.impl.banking.AccountServiceLocal;
import org.alnovel.impl.banking.BuildTransferQueryParams;
import org.alnovel.impl.banking.ChargebackDescriptionFiller;
import org.alnovel.impl.banking.TransactionCustomFieldServiceLocal;
import org.alnovel.impl.banking.TransferQueryHandler;
import org.alnovel.impl.banking.VoucherServiceLocal;
import org.alnovel.impl.contentmanagement.DataTranslationHandler;
import org.alnovel.impl.search.TransferSearchHandler;
import org.alnovel.impl.system.CustomFieldValueHandler;
import org.alnovel.impl.system.ImageHandler;
import org.alnovel.impl.users.UserServiceLocal;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.model.banking.accounts.AccountHistoriesOverviewQuery;
import org.alnovel.model.banking.accounts.AccountHistoriesOverviewStatusVO;
import org.alnovel.model.banking.accounts.AccountHistoryEntryVO;
import org.alnovel.model.banking.accounts.AccountHistoryOverviewEntryVO;
import org.alnovel.model.banking.accounts.AccountHistoryQuery;
import org.alnovel.model.banking.accounts.AccountVO;
import org.alnovel.model.banking.accounts.SystemAccountOwner;
import org.alnovel.model.banking.accounttypes.AccountTypeNature;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transfers.TransferNature;
import org.alnovel.model.banking.transferstatus.TransferStatusWithFlowVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.system.fields.CustomFieldValueVO;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.AmountSummaryVO;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.server.utils.CloseableIteratorHelper;
import org.alnovel.server.utils.DataIterator;
import org.alnovel.server.utils.PropertyHelper;
import org.alnovel.server.utils.TransformedCloseableIterator;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MaskHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.PageImpl;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;

/**
 * Search handler for {@link AccountHistoriesOverviewQuery}
 */
public class PostgresqlTransferSearchHandlerImpl extends BasePostgresqlEntitySearchHandlerImpl<Transfer, AccountHistoriesOverviewQuery, AccountHistoryOverviewEntryVO> implements TransferSearchHandler {

    /**
     * Builds the base DBQuery and exposes the path getters; createProjection and the tuple readers
     * both call these getters, so the paths they use must match.
     */
    @Autowired @Lazy private TransferQueryHandler transferQueryHandler;
    @Autowired @Lazy private CustomFieldValueHandler customFieldValueHandler;
    @Autowired @Lazy private UserServiceLocal userService;
    @Autowired @Lazy protected DataTranslationHandler dataTranslationHandler;
    @Autowired @Lazy private TransactionCustomFieldServiceLocal transactionCustomFieldService;
    @Autowired @Lazy private ImageHandler imageHandler;
    @Autowired @Lazy private AccountServiceLocal accountService;
    @Autowired @Lazy private VoucherServiceLocal voucherService;

    /**
     * The shared PostgreSQL search handler is passed to the base class.
     */
    public PostgresqlTransferSearchHandlerImpl(PostgresqlSearchHandlerImpl postgresqlSearchHandler) {
        super(postgresqlSearchHandler);
    }

    /**
     * Returns one AccountHistoryEntry per exported Transfer, each built relative to the requested
     * account with the flag set to true.
     */
    @Override
    public DataIterator<AccountHistoryEntry> exportAccountHistory(AccountHistoryQuery params) {
        // If the query's account can't be converted, the result is an empty iterator rather than
        // an unfiltered export.
        Account account = conversionHandler.convert(Account.class, params.getAccount());
        if (account == null) {
            return CloseableIteratorHelper.asDataIterator(CloseableIteratorHelper.<AccountHistoryEntry> empty());
        }
        // Unlike searchAccountHistory, this sets neither visible status flows nor the image flag
        // on the build params before building.
        return CloseableIteratorHelper.asDataIterator(new TransformedCloseableIterator<Transfer, AccountHistoryEntry>(
                transferQueryHandler.build(new BuildTransferQueryParams(account, params)).export(transferQueryHandler.getTransferPath()),
                transfer -> new AccountHistoryEntry(account, transfer, true)
        ));
    }

    /**
     * A null account builds the overview query across accounts; full Transfer entities are
     * exported instead of a tuple projection.
     */
    @Override
    public DataIterator<Transfer> exportEntities(AccountHistoriesOverviewQuery params) {
        return CloseableIteratorHelper.asDataIterator(transferQueryHandler.build(new BuildTransferQueryParams(null, params)).export(transferQueryHandler.getTransferPath()));
    }

    /**
     * Groups the filtered overview query by currency and computes, for each currency, the count,
     * the sum of absolute amounts and the average amount.
     */
    @SuppressWarnings("deprecation")
    @Override
    public AccountHistoriesOverviewStatusVO getStatus(AccountHistoriesOverviewQuery params) {
        AccountHistoriesOverviewStatusVO result = new AccountHistoriesOverviewStatusVO();
        result.setStatuses(new ArrayList<AmountSummaryVO>());

        QTransfer p = QTransfer.transfer;
        NumberExpression<Long> count = p.id.count();
        // Despite its name, this holds the sum of absolute amounts; the average is derived in Java
        // below. For example, transfers of -10 and 30 give a sum of 40 and a count of 2.
        NumberExpression<BigDecimal> avg = p.amount.abs().sum();

        DBQuery<?> query = transferQueryHandler.build(new BuildTransferQueryParams(null, params));
        NumberPath<Long> currencyIdPath = transferQueryHandler.getCurrencyPath().id;
        // The ordering from the built query is cleared because PostgreSQL rejects ORDER BY columns
        // that are not in the GROUP BY.
        query.getMetadata().clearOrderBy();
        query.groupBy(currencyIdPath);

        // Yields one tuple per currency id present in the filtered transfers.
        for (Tuple tuple : query.list(currencyIdPath, count, avg)) {
            int c = tuple.get(count).intValue();
            Long currencyId = tuple.get(currencyIdPath);
            // The currency is loaded once per group, and its precision is what the average is
            // rounded to.
            Currency currency = rawEntityManagerHandler.find(Currency.class, currencyId);
            // A null SUM becomes zero, so the division below always has a value to work with.
            BigDecimal sum = BigDecimalHelper.zeroWhenNull(tuple.get(avg));
            // A count of zero yields an average of zero instead of dividing by zero. MATH_CONTEXT
            // lets non-terminating quotients such as 40/3 divide without an exception, and the
            // result is then rounded to the currency precision (13.33 for precision 2).
            AmountSummaryVO s = ModelHelper.amountSummary(sum,
                    BigDecimalHelper.round(c == 0 ? BigDecimal.ZERO : sum.divide(new BigDecimal(c), BigDecimalHelper.MATH_CONTEXT), currency.getPrecision()),
                    c, conversionHandler.convert(CurrencyVO.class, currency));
            result.getStatuses().add(s);
        }
        return result;
    }

    /**
     * Returns the query's live iterator over Transfer entities; the caller is responsible for
     * closing it.
     */
    @Override
    @Deprecated
    public CloseableIterator<Transfer> iterateEntities(AccountHistoriesOverviewQuery params) {
        return transferQueryHandler.build(new BuildTransferQueryParams(null, params)).iterate(transferQueryHandler.getTransferPath());
    }

    /**
     * Same query as iterateEntities, but only the transfer ids are selected.
     */
    @Override
    @Deprecated
    public CloseableIterator<Long> iterateIds(AccountHistoriesOverviewQuery params) {
        return transferQueryHandler.build(new BuildTransferQueryParams(null, params)).iterate(transferQueryHandler.getTransferPath().id);
    }

    /**
     * Nothing to reindex here: always returns 0
     */
    @Override
    public long reindex() {
        return 0;
    }

    /**
     * Overview search across all accounts: the amounts are shown unsigned, and both the from and
     * to accounts are resolved for each row.
     */
    @Override
    public Page<AccountHistoryOverviewEntryVO> search(AccountHistoriesOverviewQuery params) {
        // Session data is passed to QueryHelper.page for paging and to toAccountVO for account
        // number masking.
        SessionData sessionData = InvocationContext.getSessionData();
        BuildTransferQueryParams buildParams = new BuildTransferQueryParams(null, params);
        // The visible flows are set before build so the built query and the status paths read
        // later by createProjection and resolveStatuses reflect them.
        buildParams.setStatusFlows(accountService.getVisibleFlows(null));
        DBQuery query = transferQueryHandler.build(buildParams);
        QTransfer transfer = transferQueryHandler.getTransferPath();
        QTransferType transferType = transferQueryHandler.getTransferTypePath();
        QTransaction transaction = transferQueryHandler.getTransactionPath();
        QCurrency currency = transferQueryHandler.getCurrencyPath();
        QAccount fromAccount = transferQueryHandler.getFromAccountPath();
        QAccountType fromAccountType = transferQueryHandler.getFromAccountTypePath();
        QAccount toAccount = transferQueryHandler.getToAccountPath();
        QAccountType toAccountType = transferQueryHandler.getToAccountTypePath();
        QUser fromUser = transferQueryHandler.getFromUserPath();
        QUser toUser = transferQueryHandler.getToUserPath();
        // The projection is created after build, so that custom field and status paths already in
        // buildParams are included as tuple columns.
        Page<Tuple> page = QueryHelper.page(query, sessionData, params, Projections.tuple(createProjection(buildParams)));
        // Use simple caches to reduce fetches
        final Map<Long, CurrencyVO> currencies = new HashMap<Long, CurrencyVO>();
        final Map<Long, AccountTypeVO> accountTypes = new HashMap<Long, AccountTypeVO>();
        final Map<Long, TransferTypeVO> transferTypes = new HashMap<Long, TransferTypeVO>();
        final Map<Long, TransferStatusWithFlowVO> statuses = new HashMap<Long, TransferStatusWithFlowVO>();
        final Map<Long, CustomFieldVO> customFields = new HashMap<Long, CustomFieldVO>();
        return PageImpl.transformed(page, tuple -> {
            AccountHistoryOverviewEntryVO vo = new AccountHistoryOverviewEntryVO();
            vo.setId(tuple.get(transfer.id));
            vo.setTransactionId(tuple.get(transaction.id));
            vo.setTransactionNumber(tuple.get(transfer.transactionNumber));
            // The transfer type is looked up once per id: a cache miss loads the entity, converts
            // it and stores the VO for later rows.
            Long transferTypeId = tuple.get(transferType.id);
            TransferTypeVO transferTypeVO = transferTypes.get(transferTypeId);
            if (transferTypeVO == null) {
                transferTypeVO = conversionHandler.convert(TransferTypeVO.class, rawEntityManagerHandler.find(TransferType.class, transferTypeId));
                transferTypes.put(transferTypeId, transferTypeVO);
            }
            vo.setType(transferTypeVO);
            vo.setDate(conversionHandler.toDateTime(tuple.get(transfer.date)));
            Long currencyId = tuple.get(currency.id);
            CurrencyVO currencyVO = currencies.get(currencyId);
            if (currencyVO == null) {
                currencyVO = conversionHandler.convert(CurrencyVO.class, rawEntityManagerHandler.find(Currency.class, currencyId));
                currencies.put(currencyId, currencyVO);
            }
            // The raw transfer amount is kept here; only searchAccountHistory negates it for
            // outgoing entries.
            vo.setCurrencyAmount(ModelHelper.currencyAmount(currencyVO, tuple.get(transfer.amount)));
            // toAccountVO returns null when the projected account id is null, so a missing side
            // shows as no account.
            vo.setFrom(toAccountVO(sessionData, tuple.get(fromAccount.id), tuple.get(fromAccount.number), tuple.get(fromUser.id), tuple.get(fromAccountType.id), accountTypes));
            vo.setTo(toAccountVO(sessionData, tuple.get(toAccount.id), tuple.get(toAccount.number), tuple.get(toUser.id), tuple.get(toAccountType.id), accountTypes));
            vo.setFromName(tuple.get(transaction.fromName));
            vo.setToName(tuple.get(transaction.toName));
            // Statuses and custom values are read from the extra columns that createProjection
            // added for buildParams.
            vo.setStatuses(resolveStatuses(buildParams, tuple, statuses));
            vo.setCustomValues(resolveCustomFieldValues(buildParams, tuple, customFields));
            return vo;
        });
    }

    /**
     * Builds one account's history page, in which each amount is signed from that account's point
     * of view and the counterparty is shown as the related account.
     */
    @Override
    public Page<AccountHistoryEntryVO> searchAccountHistory(AccountHistoryQuery params) {
        final SessionData sessionData = InvocationContext.getSessionData();
        Account account = conversionHandler.convert(Account.class, params.getAccount());
        // A missing or unsaved account gives an empty page without querying.
        if (account == null || account.isTransient()) {
            return PageImpl.empty();
        }
        final BuildTransferQueryParams buildParams = new BuildTransferQueryParams(account, params);
        // Flows are limited to those visible for this specific account, unlike the overview, which
        // passes null.
        buildParams.setStatusFlows(accountService.getVisibleFlows(account));
        // When the query asks for user images, this flag is set so that build can prepare the
        // image paths that createProjection then selects.
        buildParams.setIncludeImage(params.isUsersWithImage());
        DBQuery query = transferQueryHandler.build(buildParams);
        Page<Tuple> page = query.page(params, Projections.tuple(createProjection(buildParams)));
        // Use a cache to reduce fetches
        final Map<Long, TransferTypeVO> transferTypes = new HashMap<Long, TransferTypeVO>();
        final Map<Long, CustomFieldVO> customFields = new HashMap<Long, CustomFieldVO>();
        final Map<Long, TransferStatusWithFlowVO> statuses = new HashMap<Long, TransferStatusWithFlowVO>();
        // Collects chargeback entries as they are created, so that their descriptions can be
        // completed in a single pass afterwards.
        final ChargebackDescriptionFiller filler = accountService.newChargebackDescriptionFiller();
        // Each tuple is turned into an entry with the shared caches and the filler; chargeback
        // entries are registered during this transform.
        Page<AccountHistoryEntryVO> result = PageImpl.transformed(page, tuple -> createHistoryEntryVO(sessionData, buildParams, params, account, tuple, transferTypes, customFields, statuses, filler));
        // After creating all VOs, fill the chargebacks
        filler.fill();
        return result;
    }

    /**
     * Same filtering and visible flows as search, but the page holds Transfer entities instead of
     * a tuple projection.
     */
    @Override
    public Page<Transfer> searchEntities(AccountHistoriesOverviewQuery params) {
        BuildTransferQueryParams buildParams = new BuildTransferQueryParams(null, params);
        buildParams.setStatusFlows(accountService.getVisibleFlows(null));
        DBQuery query = transferQueryHandler.build(buildParams);
        return query.page(params, transferQueryHandler.getTransferPath());
    }

    /**
     * Creates a AccountHistoryEntryVO from the given query result tuple
     */
    private AccountHistoryEntryVO createHistoryEntryVO(final SessionData sessionData, final BuildTransferQueryParams params, AccountHistoryQuery query, Account account, Tuple tuple, final Map<Long, TransferTypeVO> transferTypes, final Map<Long, CustomFieldVO> customFields, final Map<Long, TransferStatusWithFlowVO> statuses, final ChargebackDescriptionFiller filler) {
        // The session language is used to translate the transfer type's fallback description.
        Language language = sessionData.getConfiguration().getLanguage();
        QTransfer transfer = transferQueryHandler.getTransferPath();
        QTransaction transaction = transferQueryHandler.getTransactionPath();
        QTransferType transferType = transferQueryHandler.getTransferTypePath();
        QAccount fromAccount = transferQueryHandler.getFromAccountPath();
        QAccountType fromAccountType = transferQueryHandler.getFromAccountTypePath();
        QUser fromUser = transferQueryHandler.getFromUserPath();
        QAccount toAccount = transferQueryHandler.getToAccountPath();
        QAccountType toAccountType = transferQueryHandler.getToAccountTypePath();
        QUser toUser = transferQueryHandler.getToUserPath();
        QVoucherPack buyVoucherPack = transferQueryHandler.getBuyVoucherPackPath();
        QVoucher sentVoucher = transferQueryHandler.getSentVoucherPath();
        QVoucherTransaction voucherTransaction = transferQueryHandler.getVoucherTransactionPath();
        QVoucherPack voucherTransactionPack = transferQueryHandler.getVoucherTransactionPackPath();
        // Obtain the transfer nature
        TransferNature transferNature = tuple.get(transfer.nature);

        // Only the id is set at first, because chargeback entries must be registered with the
        // filler before the rest of the entry is filled.
        AccountHistoryEntryVO entryVO = new AccountHistoryEntryVO();
        entryVO.setId(tuple.get(transfer.id));
        // Chargebacks are registered in the filler, which fills them after all entries are created
        if (transferNature == TransferNature.CHARGEBACK) {
            filler.add(entryVO);
        }
        Long fromAccountId = tuple.get(fromAccount.id);
        // The entry is outgoing when the viewed account is the source. For example, if account 5
        // sends 100 to account 9, account 5's history shows -100 with account 9 as the related
        // account, and account 9's shows +100.
        boolean internalOut = account.getId().equals(fromAccountId);
        BigDecimal amount = tuple.get(transfer.amount);
        if (internalOut) {
            amount = amount.negate();
        }
        // The signed amount is rounded to the viewed account's currency precision.
        amount = BigDecimalHelper.round(amount, account.getCurrency().getPrecision());
        entryVO.setAmount(amount);
        entryVO.setDate(conversionHandler.toDateTime(tuple.get(transfer.date)));
        // Use a cache for the transfer types
        String transferTypeDescriptionKey = PropertyHelper.getPropertyName(QTransferType.transferType.valueForEmptyDescription);
        // On a cache miss, the type is loaded and converted, and its translated empty-description
        // text is stored as an attribute under the property name; cached VOs therefore keep that
        // text for later rows.
        TransferTypeVO transferTypeVO = transferTypes.computeIfAbsent(tuple.get(transferType.id), (k) -> {
            TransferType transferTypeEntity = rawEntityManagerHandler.find(TransferType.class, k);
            TransferTypeVO transferTypeVOReturned = conversionHandler.convert(TransferTypeVO.class, transferTypeEntity);
            transferTypeVOReturned.setAttribute(transferTypeDescriptionKey, dataTranslationHandler.getValue(language, transferTypeEntity, QTransferType.transferType.valueForEmptyDescription));
            return transferTypeVOReturned;
        });
        entryVO.setType(transferTypeVO);
        // Use the description from the transaction, or the localized description of the type when blank
        String description = tuple.get(transaction.description);
        // When the transaction description is blank, the entry uses the translated text cached on
        // the transfer type.
        if (StringHelper.isBlank(description)) {
            description = (String) transferTypeVO.getAttribute(transferTypeDescriptionKey);
        }
        entryVO.setDescription(description);
        entryVO.setTransactionNumber(tuple.get(transfer.transactionNumber));
        entryVO.setTransactionId(tuple.get(transaction.id));
        entryVO.setTransactionNature(tuple.get(transaction.nature));
        entryVO.setTransactionTransactionNumber(tuple.get(transaction.transactionNumber));
        // These locals describe the counterparty; which side of the transfer they come from
        // depends on internalOut.
        Long relatedAccountId, relatedUserId, relatedAccountTypeId;
        String relatedAccountNumber, relatedUserDisplayForManagers, relatedUserDisplayForOthers, relatedUserBrokerIds, relatedDisplay;
        AccountTypeNature relatedAccountTypeNature;
        QUserImage imagePath;
        // For an outgoing entry, the counterparty is the destination, including its name and its
        // user image path; otherwise it is the source.
        if (internalOut) {
            relatedAccountId = tuple.get(toAccount.id);
            relatedAccountNumber = tuple.get(toAccount.number);
            relatedUserId = tuple.get(toUser.id);
            relatedUserDisplayForManagers = tuple.get(toUser.displayForManagers);
            relatedUserDisplayForOthers = tuple.get(toUser.displayForOthers);
            relatedUserBrokerIds = tuple.get(toUser.brokerIds);
            relatedAccountTypeId = tuple.get(toAccountType.id);
            relatedAccountTypeNature = tuple.get(toAccountType.nature);
            relatedDisplay = tuple.get(transaction.toName);
            imagePath = transferQueryHandler.getToUserImagePath();
        } else {
            relatedAccountId = tuple.get(fromAccount.id);
            relatedAccountNumber = tuple.get(fromAccount.number);
            relatedUserId = tuple.get(fromUser.id);
            relatedUserDisplayForManagers = tuple.get(fromUser.displayForManagers);
            relatedUserDisplayForOthers = tuple.get(fromUser.displayForOthers);
            relatedUserBrokerIds = tuple.get(fromUser.brokerIds);
            relatedAccountTypeId = tuple.get(fromAccountType.id);
            relatedAccountTypeNature = tuple.get(fromAccountType.nature);
            relatedDisplay = tuple.get(transaction.fromName);
            imagePath = transferQueryHandler.getFromUserImagePath();
        }
        AccountVO relatedAccountVO = new AccountVO();
        relatedAccountVO.setId(relatedAccountId);
        // The account number is set, masked, only when number configuration is enabled; otherwise
        // it stays unset.
        AccountNumberConfiguration accountNumberConfiguration = sessionData.getConfiguration().getAccountNumberConfiguration();
        if (accountNumberConfiguration != null && accountNumberConfiguration.isEnabled()) {
            relatedAccountVO.setNumber(MaskHelper.applyMask(accountNumberConfiguration.getMask(), relatedAccountNumber));
        }
        // The related account type is loaded for every entry here; this method has no cache for
        // it, unlike search's accountTypes map.
        AccountType accountType = rawEntityManagerHandler.find(AccountType.class, relatedAccountTypeId);
        relatedAccountVO.setType(conversionHandler.convert(AccountTypeVO.class, accountType));
        // A system account gets the shared system owner. For any other nature, a user VO is built
        // from the projected display columns.
        if (relatedAccountTypeNature == AccountTypeNature.SYSTEM) {
            relatedAccountVO.setOwner(SystemAccountOwner.instance());
        } else {
            ImageVO image = null;
            // The image columns are read only when requested; createProjection adds them under the
            // same isUsersWithImage flag.
            if (query.isUsersWithImage()) {
                image = imageHandler.build(tuple, imagePath._super._super);
            }
            relatedAccountVO.setOwner(userService.toUserVO(sessionData, relatedUserId, relatedUserDisplayForManagers, relatedUserDisplayForOthers, relatedUserBrokerIds, image));
        }
        entryVO.setRelatedAccount(relatedAccountVO);
        // Next, voucher columns are passed to voucherService.fill, with the buy pack's
        // comma-separated tokens split and trimmed into a list.
        entryVO.setRelatedName(relatedDisplay);
        // Fill voucher data
        voucherService.fill(entryVO,
                tuple.get(buyVoucherPack.typeId),
                StringHelper.splitTrimming(tuple.get(buyVoucherPack.voucherTokens), ","),
                tuple.get(sentVoucher.email),
                tuple.get(voucherTransaction.nature),
                tuple.get(voucherTransactionPack.typeId)
        );
        // Fill custom fields
        entryVO.setCustomValues(resolveCustomFieldValues(params, tuple, customFields));
        // Status VOs come from the status id columns; entries with no status in a flow simply lack
        // that status.
        entryVO.setStatuses(resolveStatuses(params, tuple, statuses));
        return entryVO;
    }

    /**
     * Creates a projection that queries all fields required
     */
    private Expression<?>[] createProjection(BuildTransferQueryParams params) {
        // Adds every column that search, createHistoryEntryVO and the resolvers read back, so a
        // new tuple.get elsewhere needs a matching entry here.
        QTransfer transfer = transferQueryHandler.getTransferPath();
        QTransaction transaction = transferQueryHandler.getTransactionPath();
        QTransferType transferType = transferQueryHandler.getTransferTypePath();
        QAccount fromAccount = transferQueryHandler.getFromAccountPath();
        QAccountType fromAccountType = transferQueryHandler.getFromAccountTypePath();
        QUser fromUser = transferQueryHandler.getFromUserPath();
        QAccount toAccount = transferQueryHandler.getToAccountPath();
        QAccountType toAccountType = transferQueryHandler.getToAccountTypePath();
        QUser toUser = transferQueryHandler.getToUserPath();
        QCurrency currency = transferQueryHandler.getCurrencyPath();
        QVoucherPack buyVoucherPack = transferQueryHandler.getBuyVoucherPackPath();
        QVoucher sentVoucher = transferQueryHandler.getSentVoucherPath();
        QVoucherTransaction voucherTransaction = transferQueryHandler.getVoucherTransactionPath();
        QVoucherPack voucherTransactionPack = transferQueryHandler.getVoucherTransactionPackPath();
        List<Expression<?>> res = new ArrayList<>();
        // Both the from and to sides are always selected, because which side is the counterparty
        // is only known per row.
        res.addAll(Arrays.asList(
                transfer.id,
                transferType.id,
                transfer.amount,
                currency.id,
                transfer.date,
                transfer.nature,
                transfer.transactionNumber,
                transaction.description,
                transaction.id,
                transaction.nature,
                transaction.transactionNumber,
                transaction.fromName,
                transaction.toName,
                fromAccount.id,
                fromAccount.number,
                fromAccountType.id,
                fromAccountType.nature,
                fromUser.id,
                fromUser.displayForManagers,
                fromUser.displayForOthers,
                fromUser.brokerIds,
                toAccount.id,
                toAccount.number,
                toAccountType.id,
                toAccountType.nature,
                toUser.id,
                toUser.displayForManagers,
                toUser.displayForOthers,
                toUser.brokerIds
        ));
        // Include voucher related data
        res.addAll(Arrays.asList(
                buyVoucherPack.typeId,
                buyVoucherPack.voucherTokens,
                sentVoucher.email,
                voucherTransaction.nature,
                voucherTransactionPack.typeId
        ));
        // Include custom fields
        for (Map.Entry<TransactionCustomField, QTransactionCustomFieldValue> entry : params.getFieldValuePaths()) {
            // A single custom field may contribute several projection paths, which
            // customFieldValueHandler later uses to rebuild the value from the tuple.
            TransactionCustomField field = entry.getKey();
            QTransactionCustomFieldValue path = entry.getValue();
            res.addAll(customFieldValueHandler.getProjectionPaths(field, path._super));
        }
        // Include statuses data
        for (Map.Entry<?, QTransferStatus> entry : params.getStatusPaths()) {
            // Only the status id is needed
            res.add(entry.getValue().id);
        }
        // Image columns are added only for account history queries that ask for them; the overview
        // query never selects images.
        boolean withImages = false;
        if (params.getParams() instanceof AccountHistoryQuery) {
            AccountHistoryQuery historyParams = (AccountHistoryQuery) params.getParams();
            withImages = historyParams.isUsersWithImage();
        }
        // Either user image path may be null, and null paths are skipped instead of being
        // projected.
        if (withImages) {
            // Include mapped images
            Arrays.asList(transferQueryHandler.getFromUserImagePath(), transferQueryHandler.getToUserImagePath()).stream()
                    .filter(Objects::nonNull)
                    .forEach(path -> res.addAll(imageHandler.projection(path._super._super)));
        }
        // The list is returned as an array for Projections.tuple.
        return res.toArray(new Expression<?>[res.size()]);
    }

    /**
     * Creates the custom field values from the search params and given tuple. Returns an empty list if none requested
     */
    private List<CustomFieldValueVO> resolveCustomFieldValues(final BuildTransferQueryParams buildParams, Tuple tuple, final Map<Long, CustomFieldVO> customFields) {
        // Custom fields
        Set<Map.Entry<TransactionCustomField, QTransactionCustomFieldValue>> fieldValuePaths = buildParams.getFieldValuePaths();
        // With no requested fields, the shared immutable empty list is returned, so callers must
        // not add to it.
        List<CustomFieldValueVO> customValues;
        if (CollectionHelper.isEmpty(fieldValuePaths)) {
            customValues = Collections.emptyList();
        } else {
            customValues = new ArrayList<CustomFieldValueVO>();
            for (Map.Entry<TransactionCustomField, QTransactionCustomFieldValue> entry : fieldValuePaths) {
                TransactionCustomField field = entry.getKey();
                QTransactionCustomFieldValue path = entry.getValue();
                // A null value means the tuple holds nothing for this field, and the field is left
                // out of the list.
                TransactionCustomFieldValue value = customFieldValueHandler.buildFieldValue(
                        field, TransactionCustomFieldValue.class, path._super, tuple);
                if (value == null) {
                    continue;
                }
                // The value is converted without its field, and the cached CustomFieldVO is
                // attached instead, so entries share one field VO per id.
                CustomFieldValueVO valueVO = conversionHandler.convertExcluding(CustomFieldValueVO.class, value, CustomFieldValueVO.FIELD);
                CustomFieldVO fieldVO = customFields.get(field.getId());
                if (fieldVO == null) {
                    fieldVO = conversionHandler.convert(CustomFieldVO.class, field);
                    customFields.put(field.getId(), fieldVO);
                }
                valueVO.setField(fieldVO);
                customValues.add(valueVO);
            }
        }
        return customValues;
    }

    /**
     * Builds the status list for one tuple from the status id columns that buildParams registered.
     * Example: with two status paths where only the first has an id, the list holds one status.
     * Converted statuses are cached by id across the page.
     */
    private List<TransferStatusWithFlowVO> resolveStatuses(final BuildTransferQueryParams buildParams, Tuple tuple, final Map<Long, TransferStatusWithFlowVO> statuses) {
        // Statuses
        Set<? extends Map.Entry<?, QTransferStatus>> paths = buildParams.getStatusPaths();
        List<TransferStatusWithFlowVO> statusValues;
        // No status paths yields the shared immutable empty list.
        if (CollectionHelper.isEmpty(paths)) {
            statusValues = Collections.emptyList();
        } else {
            statusValues = new ArrayList<TransferStatusWithFlowVO>();
            for (Map.Entry<?, QTransferStatus> entry : paths) {
                QTransferStatus path = entry.getValue();
                Long statusId = tuple.get(path.id);
                // A null id means the transfer has no status in that flow, and nothing is added.
                if (statusId != null) {
                    TransferStatusWithFlowVO value = statuses.get(statusId);
                    if (value == null) {
                        TransferStatus transferStatus = rawEntityManagerHandler.find(TransferStatus.class, statusId);
                        value = conversionHandler.convert(TransferStatusWithFlowVO.class, transferStatus);
                        statuses.put(statusId, value);
                    }
                    statusValues.add(value);
                }
            }
        }
        return statusValues;
    }

    /**
     * Converts the given account information into an AccountVO
     */
    private AccountVO toAccountVO(SessionData sessionData, Long id, String number, Long userId, Long accountTypeId, Map<Long, AccountTypeVO> accountTypes) {
        // A null id, as for a missing side, yields null rather than an empty AccountVO.
        if (id == null) {
            return null;
        }
        AccountVO res = new AccountVO();
        res.setId(id);
        // The number is set only when it is non-blank and masking configuration is enabled.
        if (StringHelper.isNotBlank(number)) {
            AccountNumberConfiguration config = sessionData.getConfiguration().getAccountNumberConfiguration();
            if (config != null && config.isEnabled()) {
                res.setNumber(MaskHelper.applyMask(config.getMask(), number));
            }
        }
        // Here a missing user id means a system owner; createHistoryEntryVO decides by account
        // type nature instead.
        if (userId == null) {
            res.setOwner(SystemAccountOwner.instance());
        } else {
            // The owner user is loaded and converted on every call; only account types are cached.
            User user = rawEntityManagerHandler.find(User.class, userId);
            res.setOwner(conversionHandler.convert(UserVO.class, user));
        }
        // The account type is looked up through the caller's per-page cache and filled on a miss.
        AccountTypeVO accountTypeVO = accountTypes.get(accountTypeId);
        if (accountTypeVO == null) {
            AccountType accountType = rawEntityManagerHandler.find(AccountType.class, accountTypeId);
            accountTypeVO = conversionHandler.convert(AccountTypeVO.class, accountType);
            accountTypes.put(accountTypeId, accountTypeVO);
        }
        res.setType(accountTypeVO);
        return res;
    }
}
