/*
 * Keeps transfers in an OpenSearch index and answers account history, overview and per-currency
 * status queries against it. fillSource flattens each Transfer into a document: its nature,
 * transaction details, chargeback links, one field per status flow, and voucher data for payments.
 * appendWhere and applyOwned turn a query object into filters on those same field names through a
 * QueryAccessor. The search, export and collector paths turn hits back into value objects,
 * queueing user and chargeback lookups in fillers that are filled in postProcess. getStatus skips
 * hits and reads only per-currency aggregations.
 */
package org.alnovel.impl.search.opensearch;

import com.mysema.commons.lang.CloseableIterator;
import com.querydsl.core.types.EntityPath;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.ChargebackTransfer;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.Payment;
import org.alnovel.entities.banking.QTransfer;
import org.alnovel.entities.banking.Transaction;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.Transfer;
import org.alnovel.entities.banking.TransferStatus;
import org.alnovel.entities.banking.TransferTransferStatusFlow;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.banking.VoucherPack;
import org.alnovel.entities.banking.VoucherTransaction;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.banking.AccountHistoryEntry;
import org.alnovel.impl.banking.ChargebackDescriptionFiller;
import org.alnovel.impl.banking.VoucherServiceLocal;
import org.alnovel.impl.contentmanagement.DataTranslationHandler;
import org.alnovel.impl.search.TransferSearchHandler;
import org.alnovel.impl.utils.conversion.VOFiller;
import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;
import org.alnovel.model.UnexpectedDataAccessException;
import org.alnovel.model.banking.accounts.AccountHistoriesOverviewQuery;
import org.alnovel.model.banking.accounts.AccountHistoriesOverviewStatusVO;
import org.alnovel.model.banking.accounts.AccountHistoryEntryVO;
import org.alnovel.model.banking.accounts.AccountHistoryOverviewEntryVO;
import org.alnovel.model.banking.accounts.AccountHistoryQuery;
import org.alnovel.model.banking.accounts.AccountVO;
import org.alnovel.model.banking.accounts.BaseTransferQuery;
import org.alnovel.model.banking.accounts.TransferDirection;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transactions.AbstractTransQuery;
import org.alnovel.model.banking.transactions.TransVO;
import org.alnovel.model.banking.transactions.TransactionNature;
import org.alnovel.model.banking.transactions.TransactionResultVO;
import org.alnovel.model.banking.transfers.TransferNature;
import org.alnovel.model.banking.transferstatus.TransferStatusWithFlowVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.banking.vouchers.VoucherTransactionNature;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.utils.AmountSummaryVO;
import org.alnovel.model.utils.CurrencyAmountDTO;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.server.utils.CloseableIteratorHelper;
import org.alnovel.server.utils.DataIterator;
import org.alnovel.server.utils.TransformedCloseableIterator;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.PageImpl;
import org.opensearch.action.search.SearchRequest;
import org.opensearch.action.search.SearchResponse;
import org.opensearch.index.query.BoolQueryBuilder;
import org.opensearch.index.query.ExistsQueryBuilder;
import org.opensearch.index.query.QueryBuilder;
import org.opensearch.index.query.QueryBuilders;
import org.opensearch.search.SearchHit;
import org.opensearch.search.aggregations.AggregationBuilders;
import org.opensearch.search.aggregations.Aggregations;
import org.opensearch.search.aggregations.bucket.terms.Terms;
import org.opensearch.search.aggregations.bucket.terms.TermsAggregationBuilder;
import org.opensearch.search.aggregations.metrics.Sum;
import org.opensearch.search.aggregations.metrics.ValueCount;
import org.opensearch.search.builder.SearchSourceBuilder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;

/**
 * Implementation of {@link TransferSearchHandler} based on opensearch
 */
public class OpenSearchTransferSearchHandlerImpl extends OpenSearchTransSearchHandlerImpl<Transfer, AccountHistoriesOverviewQuery, AccountHistoryOverviewEntryVO> implements TransferSearchHandler {

    /**
     * Index name returned by indexName; VERSION is returned by indexVersion.
     */
    private static final String INDEX = "transfers";
    public static final String VERSION = "6";

    /**
     * Document field names shared by fillSource, which writes them, and by the filters and to*VO
     * readers, which read them back, so a rename must change both sides.
     */
    private final static String TRANSACTION = "transaction";
    private final static String TRANSACTION_NATURE = "transactionNature";
    private final static String TRANSACTION_TRANSACTION_NUMBER = "transactionTransactionNumber";
    private final static String CHARGED_BACK_BY = "chargedBackBy";
    private final static String CHARGEBACK_OF = "chargebackOf";

    // Vouchers
    private final static String BOUGHT_VOUCHER_TYPE = "boughtVoucherType";
    /**
     * Voucher fields are written only when the transfer's transaction is a Payment;
     * toAccountHistoryEntryVO reads them back and passes them to voucherService.fill, where absent
     * fields come back as whatever the accessors return for missing keys.
     */
    private final static String SENT_VOUCHER_TO = "sentVoucherTo";
    private final static String BOUGHT_VOUCHER_TOKENS = "boughtVoucherTokens";
    private final static String VOUCHER_TRANSACTION_NATURE = "voucherTransactionNature";
    private final static String VOUCHER_TRANSACTION_TYPE = "voucherTransactionType";

    @Autowired
    @Lazy
    protected DataTranslationHandler dataTranslationHandler;
    /**
     * Used by toAccountHistoryEntryVO to add voucher details to each account history entry.
     */
    @Autowired
    @Lazy
    private VoucherServiceLocal voucherService;

    /**
     * The entity class and Querydsl path tell the generic base which entity this index stores.
     */
    public OpenSearchTransferSearchHandlerImpl(OpenSearchHandlerImpl openSearchHandler) {
        super(openSearchHandler, Transfer.class, QTransfer.transfer);
    }

    /**
     * Streams every matching transfer as an AccountHistoryEntry bound to the query's account. A
     * null account gives an empty iterator; a transient account is not rejected here, because
     * applyOwned swaps its account filters for an invalid filter instead.
     */
    @Override
    public DataIterator<AccountHistoryEntry> exportAccountHistory(AccountHistoryQuery query) {
        SessionData sessionData = InvocationContext.getSessionData();
        final Account account = conversionHandler.convert(Account.class, query.getAccount());
        if (account == null) {
            return CloseableIteratorHelper.asDataIterator(CloseableIteratorHelper.empty());
        }
        final CloseableIterator<Transfer> iterator = iterateEntities(query, getAccountHistoryQuery(query, sessionData).queryBuilder(), toSort(query));
        // Hits are wrapped one at a time as the caller iterates, so the whole result set is never
        // held at once.
        return CloseableIteratorHelper.asDataIterator(new TransformedCloseableIterator<>(iterator, t -> new AccountHistoryEntry(account, t, true)));
    }

    /**
     * Totals matching transfers per currency using the same filters as a search. Size 0 asks for
     * no hits, only the terms aggregation on the currency field, with up to 5000 currency buckets,
     * each holding a count of ids and a sum of amounts.
     */
    @Override
    public AccountHistoriesOverviewStatusVO getStatus(AccountHistoriesOverviewQuery query) {
        QueryAccessor queryAccessor = new QueryAccessor();
        appendWhere(InvocationContext.getSessionData(), queryAccessor, query);

        final String currencyField = CurrencyAmountDTO.CURRENCY.getName();
        SearchRequest request = new SearchRequest(indexName())
                .source(new SearchSourceBuilder()
                        .query(queryAccessor.queryBuilder())
                        .size(0)
                        .aggregation(AggregationBuilders.terms(currencyField)
                                .field(currencyField)
                                .size(5000)
                                .subAggregation(AggregationBuilders.count("count").field(EntityVO.ID.getName()))
                                .subAggregation(AggregationBuilders.sum("total").field(CurrencyAmountDTO.AMOUNT.getName()))));
        SearchResponse response;
        try {
            response = client.search(request, requestOptions);
        } catch (IOException e) {
            // The checked IOException from the client is rethrown unchecked, so callers need no
            // try block.
            throw new UnexpectedDataAccessException(e);
        }
        // The flag returned by processResponse is passed through as partialData, so callers can
        // tell when the totals may not cover every shard.
        boolean partialData = processResponse(response);
        AccountHistoriesOverviewStatusVO result = new AccountHistoriesOverviewStatusVO();
        // Each currency bucket becomes one AmountSummaryVO through toAmountSummaryVO.
        result.setStatuses(((Terms) response.getAggregations().get(currencyField)).getBuckets()
                .stream()
                .map(this::toAmountSummaryVO)
                .collect(Collectors.toList()));
        result.setPartialData(partialData);
        return result;
    }

    @Override
    public String indexName() {
        return INDEX;
    }

    @Override
    public String indexVersion() {
        return VERSION;
    }

    /**
     * Returns one page of history for a single account. A null or transient account gives an empty
     * page before any request is sent. Visible custom fields and both fillers are created once per
     * call and shared by every hit.
     */
    @Override
    public Page<AccountHistoryEntryVO> searchAccountHistory(AccountHistoryQuery query) {
        final Account account = conversionHandler.convert(Account.class, query.getAccount());
        if (account == null || account.isTransient()) {
            return PageImpl.empty();
        }
        SessionData sessionData = InvocationContext.getSessionData();
        final List<TransactionCustomField> customFields = transactionCustomFieldService.listVisibleForList(query);
        final ChargebackDescriptionFiller chargebackFiller = accountService.newChargebackDescriptionFiller();
        final VOFiller<BasicUserVO> voFiller = userLocatorHandler.newVOFiller();
        // collect builds each entry and only registers users and chargebacks with the fillers;
        // postProcess then fills them after the page's list is complete.
        ResultsCollector<AccountHistoryQuery, AccountHistoryEntryVO> collector = new ResultsCollector<AccountHistoryQuery, AccountHistoryEntryVO>() {
            @Override
            public void collect(AccountHistoryQuery query, List<AccountHistoryEntryVO> result, SearchHit hit) {
                result.add(toAccountHistoryEntryVO(account, voFiller, chargebackFiller, customFields, sessionData, hit));
            }

            @Override
            public void postProcess(AccountHistoryQuery query, List<AccountHistoryEntryVO> result) {
                voFiller.fill();
                chargebackFiller.fill();
            }
        };
        return search(query, getAccountHistoryQuery(query, sessionData).queryBuilder(), toSort(query), collector);
    }

    /**
     * Adds the transfer filters after the base filters, and only when the query is a
     * BaseTransferQuery.
     */
    @Override
    protected void appendWhere(SessionData sessionData, QueryAccessor queryAccessor, AbstractTransQuery query) {
        super.appendWhere(sessionData, queryAccessor, query);
        if (query instanceof BaseTransferQuery) {
            BaseTransferQuery baseTransferQuery = (BaseTransferQuery) query;

            // Statuses
            final Set<TransferStatus> statuses = conversionHandler.convertSet(TransferStatus.class, baseTransferQuery.getStatuses());
            if (!statuses.isEmpty()) {
                BoolQueryBuilder boolQueryBuilder = QueryBuilders.boolQuery();
                for (TransferStatus status : statuses) {
                    boolQueryBuilder.should(QueryBuilders.termQuery(fieldName(status), status.getId()));
                }
                queryAccessor.filter(boolQueryBuilder);
            }

            // Natures
            if (CollectionHelper.isNotEmpty(baseTransferQuery.getNatures())) {
                queryAccessor.filter(QueryBuilders.termsQuery("nature", baseTransferQuery.getNatures()));
            }

            // Charged back
            if (baseTransferQuery.getChargedBack() != null) {
                final ExistsQueryBuilder existsQueryBuilder = QueryBuilders.existsQuery(CHARGED_BACK_BY);
                if (baseTransferQuery.getChargedBack()) {
                    queryAccessor.filter(existsQueryBuilder);
                } else {
                    queryAccessor.filter(QueryBuilders.boolQuery().mustNot(existsQueryBuilder));
                }
            }
        }
    }

    /**
     * Limits results to transfers that touch the query's account; the cast fails with
     * ClassCastException for any other query type. A null account marks the whole query invalid. A
     * transient account has no id, so both side filters become invalid filters.
     */
    @Override
    protected void applyOwned(SessionData sessionData, QueryAccessor queryAccessor, AbstractTransQuery query) {
        AccountHistoryQuery accountHistoryQuery = (AccountHistoryQuery) query;
        final Account account = conversionHandler.convert(Account.class, accountHistoryQuery.getAccount());
        if (account == null) {
            queryAccessor.invalid();
            return;
        }
        final QueryBuilder accountToFilter = account.isTransient() ? QueryAccessor.invalidFilter() : QueryBuilders.termQuery(toName(AccountVO.ID), account.getId());
        final QueryBuilder accountFromFilter = account.isTransient() ? QueryAccessor.invalidFilter() : QueryBuilders.termQuery(fromName(AccountVO.ID), account.getId());
        // CREDIT keeps transfers into the account and DEBIT keeps transfers out of it; null or any
        // other direction keeps either side through an OR of both filters.
        TransferDirection direction = accountHistoryQuery.getDirection();
        if (direction == TransferDirection.CREDIT) {
            queryAccessor.filter(accountToFilter);
        } else if (direction == TransferDirection.DEBIT) {
            queryAccessor.filter(accountFromFilter);
        } else {
            queryAccessor.filter(QueryBuilders.boolQuery()
                    .should(accountFromFilter)
                    .should(accountToFilter));
        }
        // Custom value filters are applied only for fields that the account type lists as
        // searchable.
        queryAccessor.customFields(TransactionCustomField.class, accountHistoryQuery.getCustomValues(), account.getType().getCustomFieldsForSearch()::contains);
    }

    /**
     * Writes the transfer-specific fields after the base fields. Transaction fields are set only
     * when a transaction exists, and chargebackOf only for ChargebackTransfer. chargedBackBy is
     * set every time, even when it is null, which is the field the charged-back filter tests for.
     */
    @Override
    protected void fillSource(Transfer entity, SourceAccessor sourceAccessor) {
        super.fillSource(entity, sourceAccessor);

        sourceAccessor.set("nature", entity.getTransferNature());
        // Details from transaction
        Transaction transaction = entity.getTransaction();
        if (transaction != null) {
            sourceAccessor.set(TRANSACTION, transaction);
            sourceAccessor.set(TRANSACTION_NATURE, transaction.getNature());
            sourceAccessor.set(TRANSACTION_TRANSACTION_NUMBER, transaction.getTransactionNumber());
        }
        // Charged back
        if (entity instanceof ChargebackTransfer) {
            sourceAccessor.set(CHARGEBACK_OF, ((ChargebackTransfer) entity).getChargebackOf());
        }
        sourceAccessor.set(CHARGED_BACK_BY, entity.getChargedBackBy());

        // A null status collection is treated as empty. Each status is stored under its flow's
        // field, which is the key that the status filters query and that the readers pick out by
        // the "status." prefix.
        for (TransferTransferStatusFlow statusFlow : CollectionHelper.orEmpty(entity.getStatuses())) {
            final TransferStatus status = statusFlow.getStatus();
            sourceAccessor.set(fieldName(status), status);
        }

        // Voucher pack fields and voucher transaction fields are independent; a payment can fill
        // either set, both or neither.
        if (transaction instanceof Payment) {
            Payment payment = (Payment) transaction;
            // Bought voucher
            final VoucherPack boughtVoucherPack = payment.getBoughtVoucherPack();
            if (boughtVoucherPack != null) {
                sourceAccessor.set(BOUGHT_VOUCHER_TYPE, boughtVoucherPack.getType());
                sourceAccessor.set(SENT_VOUCHER_TO, boughtVoucherPack.getSentToEmail());
                sourceAccessor.set(BOUGHT_VOUCHER_TOKENS, boughtVoucherPack.getVoucherTokens());
            }
            // Voucher transaction
            final VoucherTransaction voucherTransaction = payment.getVoucherTransaction();
            if (voucherTransaction != null) {
                sourceAccessor.set(VOUCHER_TRANSACTION_NATURE, voucherTransaction.getNature());
                sourceAccessor.set(VOUCHER_TRANSACTION_TYPE, voucherTransaction.getVoucher().getType());
            }
        }
    }

    /**
     * Collector for the overview search. Custom fields are sorted here, unlike in
     * searchAccountHistory, and only user details are filled afterwards because overview entries
     * use no chargeback filler.
     */
    @Override
    protected ResultsCollector<AccountHistoriesOverviewQuery, AccountHistoryOverviewEntryVO> resultsCollector(AccountHistoriesOverviewQuery query) {
        SessionData sessionData = InvocationContext.getSessionData();
        final List<TransactionCustomField> customFields = CollectionHelper.sort(transactionCustomFieldService.listVisibleForList(query));
        final VOFiller<BasicUserVO> voFiller = userLocatorHandler.newVOFiller();
        return new ResultsCollector<AccountHistoriesOverviewQuery, AccountHistoryOverviewEntryVO>() {
            @Override
            public void collect(AccountHistoriesOverviewQuery queryAccessor, List<AccountHistoryOverviewEntryVO> result, SearchHit searchHit) {
                result.add(toAccountHistoryOverviewEntryVO(voFiller, customFields, sessionData, searchHit));
            }

            @Override
            public void postProcess(AccountHistoriesOverviewQuery queryAccessor, List<AccountHistoryOverviewEntryVO> result) {
                voFiller.fill();
            }
        };
    }

    /**
     * Return the field name for a status
     */
    private String fieldName(TransferStatus status) {
        return OpenSearchAccessor.idSuffix("status." + status.getFlow().getId());
    }

    /**
     * Builds a fresh QueryAccessor holding every filter for the query; searchAccountHistory and
     * exportAccountHistory both start from it.
     */
    private QueryAccessor getAccountHistoryQuery(AccountHistoryQuery query, SessionData sessionData) {
        QueryAccessor queryAccessor = new QueryAccessor();
        appendWhere(sessionData, queryAccessor, query);
        return queryAccessor;
    }

    /**
     * Builds an entry from the account's own point of view. The amount is parsed at the currency's
     * precision, and the side is chosen by comparing the account id with the from account id. For
     * example, when account 7 sends 10.00 to account 9, the from id matches 7, so the entry shows
     * -10.00 with account 9 and the to name as the related side. Otherwise the transfer is a
     * credit, shown positive with the from side as related.
     */
    private AccountHistoryEntryVO toAccountHistoryEntryVO(Account account, VOFiller<BasicUserVO> voFiller, ChargebackDescriptionFiller chargebackFiller,
                                                          List<TransactionCustomField> customFields, SessionData sessionData, SearchHit searchHit) {
        SourceAccessor source = new SourceAccessor(searchHit);

        CurrencyVO currency = source.getAsEntityVO(Currency.class, CurrencyVO.class, CurrencyAmountDTO.CURRENCY);
        AccountHistoryEntryVO vo = new AccountHistoryEntryVO();
        // The search hit id is the transfer id; a non-numeric id would throw
        // NumberFormatException.
        vo.setId(Long.parseLong(searchHit.getId()));

        final TransferNature nature = source.getAsEnum(TransferNature.class, "nature");
        // Charge-backs are only queued here; chargebackFiller sets their description when
        // postProcess runs.
        if (nature == TransferNature.CHARGEBACK) {
            chargebackFiller.add(vo);
        }
        vo.setDate(source.getAsDateTime(TransVO.DATE));
        vo.setTransactionNumber(source.getAsString(TransVO.TRANSACTION_NUMBER));
        vo.setType(source.getAsEntityVO(TransferType.class, TransferTypeVO.class, TransVO.TYPE));
        vo.setAmount(source.getAsBigDecimal(CurrencyAmountDTO.AMOUNT, currency.getPrecision()));
        vo.setTransactionId(source.getAsLong(TRANSACTION));
        vo.setTransactionNature(source.getAsEnum(TransactionNature.class, TRANSACTION_NATURE));
        vo.setTransactionTransactionNumber(source.getAsString(TRANSACTION_TRANSACTION_NUMBER));
        vo.setDescription(source.getAsString(TransactionResultVO.DESCRIPTION));
        vo.setCustomValues(source.getAsCustomValueVOs(customFields));

        SourceAccessor fromSource = source.getAsSource(TransVO.FROM);
        SourceAccessor toSource = source.getAsSource(TransVO.TO);
        if (account.getId().equals(fromSource.getAsLong(AccountVO.ID))) {
            // This is a debit
            vo.setRelatedAccount(toAccountVO(voFiller, sessionData, toSource));
            vo.setRelatedName(source.getAsString(TransactionResultVO.TO_NAME));
            vo.setAmount(vo.getAmount().negate());
        } else {
            // This is a credit
            vo.setRelatedAccount(toAccountVO(voFiller, sessionData, fromSource));
            vo.setRelatedName(source.getAsString(TransactionResultVO.FROM_NAME));
        }

        // Voucher info
        voucherService.fill(vo, source.getAsLong(BOUGHT_VOUCHER_TYPE), source.getAsStringList(BOUGHT_VOUCHER_TOKENS), source.getAsString(SENT_VOUCHER_TO),
                source.getAsEnum(VoucherTransactionNature.class, VOUCHER_TRANSACTION_NATURE), source.getAsLong(VOUCHER_TRANSACTION_TYPE));
        // Every source key that starts with "status." holds one status per flow and is converted
        // into a status VO.
        vo.setStatuses(source.map().keySet().stream()
                .filter(key -> key.startsWith("status."))
                .map(key -> source.<TransferStatus, TransferStatusWithFlowVO>getAsEntityVO(TransferStatus.class, TransferStatusWithFlowVO.class, key))
                .collect(Collectors.toList()));
        return vo;
    }

    /**
     * Builds an overview row that keeps both sides as from and to and never negates the amount,
     * because no single account's point of view applies here.
     */
    private AccountHistoryOverviewEntryVO toAccountHistoryOverviewEntryVO(VOFiller<BasicUserVO> voFiller, List<TransactionCustomField> customFields, SessionData sessionData, SearchHit searchHit) {
        SourceAccessor source = new SourceAccessor(searchHit);
        AccountHistoryOverviewEntryVO vo = new AccountHistoryOverviewEntryVO();
        vo.setId(Long.parseLong(searchHit.getId()));
        vo.setDisplay(source.getAsString(TransVO.DISPLAY));
        vo.setDate(source.getAsDateTime(TransVO.DATE));
        vo.setTransactionNumber(source.getAsString(TransVO.TRANSACTION_NUMBER));
        vo.setNature(source.getAsEnum(TransferNature.class, "nature"));
        vo.setTransactionId(source.getAsLong(TRANSACTION));
        vo.setTransactionTransactionNumber(source.getAsString(TRANSACTION_TRANSACTION_NUMBER));
        vo.setType(source.getAsEntityVO(TransferType.class, TransferTypeVO.class, TransVO.TYPE));

        final CurrencyVO currency = source.getAsEntityVO(Currency.class, CurrencyVO.class, CurrencyAmountDTO.CURRENCY);
        // The amount is read at the currency's precision and paired with that currency in a single
        // value.
        vo.setCurrencyAmount(ModelHelper.currencyAmount(currency, source.getAsBigDecimal(CurrencyAmountDTO.AMOUNT, currency.getPrecision())));

        vo.setFrom(toAccountVO(voFiller, sessionData, source.getAsSource(TransVO.FROM)));
        vo.setTo(toAccountVO(voFiller, sessionData, source.getAsSource(TransVO.TO)));
        vo.setStatuses(source.map().keySet().stream()
                .filter(key -> key.startsWith("status."))
                .map(key -> source.<TransferStatus, TransferStatusWithFlowVO>getAsEntityVO(TransferStatus.class, TransferStatusWithFlowVO.class, key))
                .collect(Collectors.toList()));
        vo.setFromName(source.getAsString(AccountHistoryOverviewEntryVO.FROM_NAME));
        vo.setToName(source.getAsString(AccountHistoryOverviewEntryVO.TO_NAME));
        vo.setCustomValues(source.getAsCustomValueVOs(customFields));

        return vo;
    }

    /**
     * Turns one currency bucket into a summary. The bucket key is the currency id; the sum is
     * rounded to the currency's precision, and the average is that sum divided by the id count at
     * the same precision with HALF_UP rounding. For example, a sum of 10.00 over 3 transfers at
     * precision 2 gives an average of 3.33.
     */
    private AmountSummaryVO toAmountSummaryVO(Terms.Bucket bucket) {
        Aggregations subAggregations = bucket.getAggregations();
        final long currencyId = bucket.getKeyAsNumber().longValue();
        final CurrencyVO currency = conversionHandler.cachedEntityFromId(Currency.class, CurrencyVO.class, currencyId, false);
        BigDecimal sum = BigDecimalHelper.round(new BigDecimal(((Sum) subAggregations.get("total")).getValue()), currency.getPrecision());
        int count = (int) (((ValueCount) subAggregations.get("count")).getValue());
        BigDecimal average = sum.divide(new BigDecimal(count), currency.getPrecision(), RoundingMode.HALF_UP);
        return ModelHelper.amountSummary(sum, average, count, currency);
    }
}
