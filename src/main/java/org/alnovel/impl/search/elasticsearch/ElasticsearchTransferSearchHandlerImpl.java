/*
 * Indexes transfers into an Elasticsearch index and answers account-history searches, exports and
 * currency summaries against it. fillSource writes each transfer's nature, transaction link,
 * chargeback links and one field per status flow into the indexed document, and appendWhere and
 * applyOwned turn query parameters into filters on those same fields. Search and export read hits
 * back through SourceAccessor into value objects, while the result collectors hand user references
 * to a shared filler that is filled once after all hits are collected. getStatus instead sends an
 * aggregation-only request that groups matches by currency and derives a sum, count and average
 * for each.
 */
package org.alnovel.impl.search.elasticsearch;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.ChargebackTransfer;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.QTransfer;
import org.alnovel.entities.banking.Transaction;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.Transfer;
import org.alnovel.entities.banking.TransferStatus;
import org.alnovel.entities.banking.TransferTransferStatusFlow;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.banking.AccountHistoryEntry;
import org.alnovel.impl.search.TransferSearchHandler;
import org.alnovel.impl.users.UserLocatorHandler;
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
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.ExistsQueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.aggregations.AggregationBuilders;
import org.elasticsearch.search.aggregations.Aggregations;
import org.elasticsearch.search.aggregations.bucket.terms.Terms;
import org.elasticsearch.search.aggregations.metrics.Sum;
import org.elasticsearch.search.aggregations.metrics.ValueCount;
import org.elasticsearch.search.builder.SearchSourceBuilder;

/**
 * Transfer search handler.
 */
public class ElasticsearchTransferSearchHandlerImpl extends ElasticsearchTransSearchHandlerImpl<Transfer, AccountHistoriesOverviewQuery, AccountHistoryOverviewEntryVO> implements TransferSearchHandler {
    /**
     * Index name and version handed to the base handler through indexName and indexVersion.
     */
    public static final String INDEX = "transfers";
    public static final String VERSION = "3";

    /**
     * Source field names written by fillSource and read back or filtered on elsewhere in this
     * class, so writer and readers must agree on each name.
     */
    private static final String TRANSACTION = "transaction";
    private static final String TRANSACTION_NATURE = "transactionNature";
    private static final String TRANSACTION_TRANSACTION_NUMBER = "transactionTransactionNumber";
    private static final String CHARGED_BACK_BY = "chargedBackBy";
    private static final String CHARGEBACK_OF = "chargebackOf";

    public ElasticsearchTransferSearchHandlerImpl(final ElasticsearchSearchHandlerImpl searchHandler) {
        super(searchHandler, Transfer.class, QTransfer.transfer);
    }

    @Override
    public AccountHistoriesOverviewStatusVO getStatus(final AccountHistoriesOverviewQuery params) {
        // Filters are built by the same appendWhere used for searches, so the summary covers
        // exactly the transfers a search with these parameters would list.
        final QueryAccessor query = new QueryAccessor();
        final SessionData sessionData = InvocationContext.getSessionData();
        appendWhere(sessionData, query, params);

        // The currency field name serves both as the terms aggregation's name and as the field it
        // groups on, and the response is later looked up by that same name.
        final String currency = CurrencyAmountDTO.CURRENCY.getName();
        // size(0) returns no hits, only aggregations: one bucket per currency id, each with a
        // count of documents and a sum of the amount field.
        final SearchRequest search = new SearchRequest(indexName())
                .source(new SearchSourceBuilder()
                        .query(query.queryBuilder())
                        .size(0)
                        .aggregation(AggregationBuilders.terms(currency)
                                .field(currency)
                                .subAggregation(AggregationBuilders.count("count")
                                        .field("_id"))
                                .subAggregation(AggregationBuilders.sum("total")
                                        .field(CurrencyAmountDTO.AMOUNT.getName()))));
        final SearchResponse response;
        try {
            // An IOException from the client is rethrown as the unchecked data access exception.
            response = client.search(search, requestOptions);
        } catch (final IOException e) {
            throw new UnexpectedDataAccessException(e);
        }

        final AccountHistoriesOverviewStatusVO result = new AccountHistoriesOverviewStatusVO();
        // Each currency bucket becomes one summary via toAmountSummaryVO.
        result.setStatuses(((Terms) response.getAggregations().get(currency)).getBuckets().stream()
                .map(this::toAmountSummaryVO)
                .collect(Collectors.toList()));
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

    @Override
    public DataIterator<AccountHistoryEntry> exportAccountHistory(final AccountHistoryQuery params) {
        final Account account = conversionHandler.convert(Account.class, params.getAccount());
        // An unknown account yields nothing to export
        if (account == null) {
            return CloseableIteratorHelper.asDataIterator(CloseableIteratorHelper.<AccountHistoryEntry> empty());
        }
        final QueryAccessor query = new QueryAccessor();
        appendWhere(InvocationContext.getSessionData(), query, params);
        // The entities come from exportEntities as an iterator, and each transfer is wrapped with
        // the already resolved account as it is read.
        final DataIterator<Transfer> transfers = exportEntities(params, query.queryBuilder(), toSort(params));
        return CloseableIteratorHelper.asDataIterator(new TransformedCloseableIterator<Transfer, AccountHistoryEntry>(transfers,
                transfer -> new AccountHistoryEntry(account, transfer)));
    }

    @Override
    public Page<AccountHistoryEntryVO> searchAccountHistory(final AccountHistoryQuery params) {
        final Account account = conversionHandler.convert(Account.class, params.getAccount());
        // An unknown account gives an empty page without querying; applyOwned would also mark such
        // a query invalid.
        if (account == null) {
            return PageImpl.empty();
        }

        final SessionData sessionData = InvocationContext.getSessionData();
        final QueryAccessor query = new QueryAccessor();
        appendWhere(sessionData, query, params);

        // The account type's list fields are sorted once here and reused for every hit's custom
        // values.
        final List<TransactionCustomField> customFields = CollectionHelper.sort(account.getType().getCustomFieldsForList());
        // toAccountVO registers users on this filler while hits are collected; postProcess calls
        // fill once after the last hit so the user data is loaded together.
        final UserLocatorHandler.BasicUserVOFiller voFiller = userLocatorHandler.newVoFiller();
        final ResultsCollector<AccountHistoryQuery, AccountHistoryEntryVO> resultsCollector = new ResultsCollector<AccountHistoryQuery, AccountHistoryEntryVO>() {
            @Override
            public void collect(final AccountHistoryQuery params, final List<AccountHistoryEntryVO> results, final SearchHit hit) {
                results.add(toAccountHistoryEntryVO(account, voFiller, customFields, sessionData, hit));
            }

            @Override
            public void postProcess(final AccountHistoryQuery params, final List<AccountHistoryEntryVO> results) {
                voFiller.fill();
            }
        };
        return search(params, query.queryBuilder(), toSort(params), resultsCollector);
    }

    @Override
    protected void appendWhere(final SessionData sessionData, final QueryAccessor query, final AbstractTransQuery baseParams) {
        // Base filters are applied first; the transfer-specific ones below apply only when the
        // parameters are a BaseTransferQuery.
        super.appendWhere(sessionData, query, baseParams);
        if (baseParams instanceof BaseTransferQuery) {
            final BaseTransferQuery params = (BaseTransferQuery) baseParams;

            // Each requested status becomes a should clause on its own flow's field, so a transfer
            // matching any one of them passes, whether the statuses share a flow or not.
            final Set<TransferStatus> statuses = conversionHandler.convertSet(TransferStatus.class, params.getStatuses());
            if (!statuses.isEmpty()) {
                final BoolQueryBuilder statusFilter = QueryBuilders.boolQuery();
                for (final TransferStatus status : statuses) {
                    statusFilter.should(QueryBuilders.termQuery(fieldName(status), status.getId()));
                }
                query.filter(statusFilter);
            }

            // A terms query on nature keeps transfers whose nature is any of the listed ones.
            if (CollectionHelper.isNotEmpty(params.getNatures())) {
                query.filter(QueryBuilders.termsQuery("nature", params.getNatures()));
            }
            // Tri-state: null adds no filter, true requires the chargedBackBy field to exist,
            // false requires it to be missing.
            if (params.getChargedBack() != null) {
                final ExistsQueryBuilder chargedBack = QueryBuilders.existsQuery(CHARGED_BACK_BY);
                if (params.getChargedBack()) {
                    query.filter(chargedBack);
                } else {
                    query.filter(QueryBuilders.boolQuery().mustNot(chargedBack));
                }
            }
        }
    }

    @Override
    protected void applyOwned(final SessionData sessionData, final QueryAccessor query, final AbstractTransQuery baseParams) {
        // Callers must pass an AccountHistoryQuery; any other subtype fails this cast. A missing
        // account marks the whole query invalid instead of filtering.
        final AccountHistoryQuery params = (AccountHistoryQuery) baseParams;
        final Account account = conversionHandler.convert(Account.class, params.getAccount());
        if (account == null) {
            query.invalid();
            return;
        }
        // CREDIT keeps transfers into the account (to side), DEBIT those out of it (from side),
        // and any other value, including null, keeps either side.
        final TransferDirection direction = params.getDirection();
        if (direction == TransferDirection.CREDIT) {
            query.filter(QueryBuilders.termQuery(toName(AccountVO.ID), account.getId()));
        } else if (direction == TransferDirection.DEBIT) {
            query.filter(QueryBuilders.termQuery(fromName(AccountVO.ID), account.getId()));
        } else {
            query.filter(QueryBuilders.boolQuery()
                    .should(QueryBuilders.termQuery(fromName(AccountVO.ID), account.getId()))
                    .should(QueryBuilders.termQuery(toName(AccountVO.ID), account.getId()))
            );
        }
        // Custom value filters are applied only for fields the account type allows in search.
        query.customFields(TransactionCustomField.class, params.getCustomValues(), account.getType().getCustomFieldsForSearch()::contains);
    }

    @Override
    protected void fillSource(final Transfer transfer, final SourceAccessor source) {
        // The nature stored here is what the nature filter and the overview entries read.
        super.fillSource(transfer, source);
        source.set("nature", transfer.getTransferNature());
        final Transaction transaction = transfer.getTransaction();
        // Transaction fields are written only when the transfer belongs to a transaction.
        if (transaction != null) {
            source.set(TRANSACTION, transaction);
            source.set(TRANSACTION_NATURE, transaction.getNature());
            source.set(TRANSACTION_TRANSACTION_NUMBER, transaction.getTransactionNumber());
        }
        // Only chargeback transfers carry a chargebackOf link.
        if (transfer instanceof ChargebackTransfer) {
            source.set(CHARGEBACK_OF, ((ChargebackTransfer) transfer).getChargebackOf());
        }
        // Set for every transfer; the chargedBack filter tests whether this field exists.
        source.set(CHARGED_BACK_BY, transfer.getChargedBackBy());
        // One field per status flow, named by fieldName, holding the current status of that flow;
        // orEmpty guards against a null status collection.
        for (final TransferTransferStatusFlow statusFlow : CollectionHelper.orEmpty(transfer.getStatuses())) {
            final TransferStatus status = statusFlow.getStatus();
            source.set(fieldName(status), status);
        }
    }

    @Override
    protected ResultsCollector<AccountHistoriesOverviewQuery, AccountHistoryOverviewEntryVO> resultsCollector(final AccountHistoriesOverviewQuery params) {
        final SessionData sessionData = InvocationContext.getSessionData();
        final UserLocatorHandler.BasicUserVOFiller voFiller = userLocatorHandler.newVoFiller();
        return new ResultsCollector<AccountHistoriesOverviewQuery, AccountHistoryOverviewEntryVO>() {
            @Override
            public void collect(final AccountHistoriesOverviewQuery params, final List<AccountHistoryOverviewEntryVO> results, final SearchHit hit) {
                results.add(toAccountHistoryOverviewEntryVO(voFiller, sessionData, hit));
            }

            @Override
            public void postProcess(final AccountHistoriesOverviewQuery params, final List<AccountHistoryOverviewEntryVO> results) {
                voFiller.fill();
            }
        };
    }

    /**
     * Field name for a flow's status, built from the flow id; indexing, filtering and reading all
     * go through the "status." prefix so the names line up.
     */
    private String fieldName(final TransferStatus status) {
        return ESAccessor.idSuffix("status." + status.getFlow().getId());
    }

    /**
     * Maps one hit to a history entry seen from the given account's side, with the amount signed
     * by direction.
     */
    private AccountHistoryEntryVO toAccountHistoryEntryVO(final Account account, final UserLocatorHandler.BasicUserVOFiller voFiller, final List<TransactionCustomField> customFields, final SessionData sessionData, final SearchHit hit) {
        final SourceAccessor source = new SourceAccessor(hit);
        final CurrencyVO currency = source.getAsEntityVO(Currency.class, CurrencyVO.class, CurrencyAmountDTO.CURRENCY);
        final AccountHistoryEntryVO vo = new AccountHistoryEntryVO();
        vo.setId(Long.parseLong(hit.getId()));
        vo.setDate(source.getAsDateTime(TransVO.DATE));
        vo.setTransactionNumber(source.getAsString(TransVO.TRANSACTION_NUMBER));
        vo.setType(source.getAsEntityVO(TransferType.class, TransferTypeVO.class, TransVO.TYPE));
        // The amount is scaled to the currency's precision, so the hit must carry a currency.
        vo.setAmount(source.getAsBigDecimal(CurrencyAmountDTO.AMOUNT, currency.getPrecision()));
        vo.setTransactionId(source.getAsLong(TRANSACTION));
        vo.setTransactionNature(source.getAsEnum(TransactionNature.class, TRANSACTION_NATURE));
        vo.setTransactionTransactionNumber(source.getAsString(TRANSACTION_TRANSACTION_NUMBER));
        vo.setDescription(source.getAsString(TransactionResultVO.DESCRIPTION));
        vo.setCustomValues(source.getAsCustomValueVOs(customFields));

        final SourceAccessor from = source.getAsSource(TransVO.FROM);
        final SourceAccessor to = source.getAsSource(TransVO.TO);
        // When the given account is the from side, the related account and name are the receiver's
        // and the amount is negated: a transfer of 50.00 out of the account shows as -50.00.
        // Otherwise the payer is the related side and the amount stays positive.
        if (account.getId().equals(from.getAsLong(AccountVO.ID))) {
            // The user account is the from side
            vo.setRelatedAccount(toAccountVO(voFiller, sessionData, to));
            vo.setRelatedName(source.getAsString(TransactionResultVO.TO_NAME));
            vo.setAmount(vo.getAmount().negate());
        } else {
            // The user account is the to side
            vo.setRelatedAccount(toAccountVO(voFiller, sessionData, from));
            vo.setRelatedName(source.getAsString(TransactionResultVO.FROM_NAME));
        }
        // Statuses are recovered by scanning source keys for the "status." prefix that fieldName
        // gives them, one status per flow present.
        vo.setStatuses(source.map().keySet().stream()
                .filter(k -> k.startsWith("status."))
                .map(k -> source.getAsEntityVO(TransferStatus.class, TransferStatusWithFlowVO.class, k))
                .collect(Collectors.toList()));
        return vo;
    }

    /**
     * Maps one hit to an overview entry that keeps both accounts and names and an unsigned amount.
     */
    private AccountHistoryOverviewEntryVO toAccountHistoryOverviewEntryVO(final UserLocatorHandler.BasicUserVOFiller voFiller, final SessionData sessionData, final SearchHit hit) {
        final SourceAccessor source = new SourceAccessor(hit);
        final AccountHistoryOverviewEntryVO vo = new AccountHistoryOverviewEntryVO();
        vo.setId(Long.parseLong(hit.getId()));
        vo.setDisplay(source.getAsString(TransVO.DISPLAY));
        vo.setDate(source.getAsDateTime(TransVO.DATE));
        vo.setTransactionNumber(source.getAsString(TransVO.TRANSACTION_NUMBER));
        vo.setNature(source.getAsEnum(TransferNature.class, "nature"));
        vo.setTransactionId(source.getAsLong(TRANSACTION));
        vo.setTransactionTransactionNumber(source.getAsString(TRANSACTION_TRANSACTION_NUMBER));
        vo.setType(source.getAsEntityVO(TransferType.class, TransferTypeVO.class, TransVO.TYPE));
        final CurrencyVO currency = source.getAsEntityVO(Currency.class, CurrencyVO.class, CurrencyAmountDTO.CURRENCY);
        // The amount is read at the currency's precision and paired with that currency.
        vo.setCurrencyAmount(ModelHelper.currencyAmount(currency, source.getAsBigDecimal(CurrencyAmountDTO.AMOUNT, currency.getPrecision())));
        vo.setFrom(toAccountVO(voFiller, sessionData, source.getAsSource(TransVO.FROM)));
        vo.setTo(toAccountVO(voFiller, sessionData, source.getAsSource(TransVO.TO)));
        // Same prefix scan as in toAccountHistoryEntryVO to rebuild the per-flow statuses.
        vo.setStatuses(source.map().keySet().stream()
                .filter(k -> k.startsWith("status."))
                .map(k -> source.getAsEntityVO(TransferStatus.class, TransferStatusWithFlowVO.class, k))
                .collect(Collectors.toList()));
        vo.setFromName(source.getAsString(AccountHistoryOverviewEntryVO.FROM_NAME));
        vo.setToName(source.getAsString(AccountHistoryOverviewEntryVO.TO_NAME));
        return vo;
    }

    private AmountSummaryVO toAmountSummaryVO(final Terms.Bucket bucket) {
        final Aggregations aggregations = bucket.getAggregations();
        // The bucket key is the currency id indexed under the currency field.
        final long currencyId = bucket.getKeyAsNumber().longValue();
        final CurrencyVO currency = conversionHandler.cachedEntityFromId(Currency.class, CurrencyVO.class, currencyId, false);
        // The double sum is converted exactly to BigDecimal and then rounded to the currency
        // precision, so floating error is dropped: a sum read as 10.1 becomes 10.10 at precision
        // 2.
        final BigDecimal sum = BigDecimalHelper.round(new BigDecimal(((Sum) aggregations.get("total")).getValue()), currency.getPrecision());
        // The document count from the value count aggregation, narrowed to int.
        final int count = (int) ((ValueCount) aggregations.get("count")).getValue();
        // The average keeps the currency precision with HALF_UP rounding: a sum of 10.00 over 3
        // transfers at precision 2 gives 3.33.
        final BigDecimal average = sum.divide(new BigDecimal(count), currency.getPrecision(), RoundingMode.HALF_UP);
        return ModelHelper.amountSummary(sum, average, count, currency);
    }
}
