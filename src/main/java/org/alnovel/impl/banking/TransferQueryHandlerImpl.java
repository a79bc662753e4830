/*
 * Builds the QueryDSL query for transfer searches. initQuery joins the transfer to its type, both
 * accounts, the transaction, the users and groups, and the voucher data. When requested it also
 * joins chargebacks, custom field values, status flows and user images. build adds status, nature
 * and charged-back filters to the query the parent returns, and applyOwned restricts rows to one
 * account by direction. The aliases are instance fields shared by initQuery, build and the
 * getters, so filters and callers' projections use exactly the joined paths.
 */
package org.alnovel.impl.banking;

import com.querydsl.core.types.dsl.BooleanExpression;

import java.util.Set;

import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.QChargebackTransfer;
import org.alnovel.entities.banking.QTransaction;
import org.alnovel.entities.banking.QTransactionCustomFieldValue;
import org.alnovel.entities.banking.QTransfer;
import org.alnovel.entities.banking.QTransferStatus;
import org.alnovel.entities.banking.QTransferTransferStatusFlow;
import org.alnovel.entities.banking.QVoucher;
import org.alnovel.entities.banking.QVoucherPack;
import org.alnovel.entities.banking.QVoucherTransaction;
import org.alnovel.entities.banking.TransferStatus;
import org.alnovel.entities.banking.TransferStatusFlow;
import org.alnovel.entities.users.QUserImage;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.model.banking.accounts.AccountHistoryQuery;
import org.alnovel.model.banking.accounts.BaseTransferQuery;
import org.alnovel.model.banking.accounts.TransferDirection;
import org.alnovel.model.banking.vouchers.VoucherCreationType;
import org.alnovel.utils.CollectionHelper;
import org.springframework.stereotype.Component;

/**
 * Default implementation for {@link TransferQueryHandler}
 * 
 */
@Component
public class TransferQueryHandlerImpl extends TransQueryHandlerImpl<BaseTransferQuery, BuildTransferQueryParams> implements TransferQueryHandler {

    private QTransfer t = QTransfer.transfer;
    /**
     * Joined only when the charged-back filter is set, which is the only case where build reads
     * cb.id.
     */
    private QChargebackTransfer cb = new QChargebackTransfer("cb");

    private QUserImage fui = new QUserImage("fui");
    private QUserImage tui = new QUserImage("tui");

    /**
     * bvp is the pack bought by the transaction and sv the vouchers of that pack when it was sent.
     * vt, vtv and vtp are the voucher transaction linked to the transaction, with its voucher and
     * that voucher's pack.
     */
    private QVoucherPack bvp = new QVoucherPack("bvp");
    private QVoucher sv = new QVoucher("sv");
    private QVoucherTransaction vt = new QVoucherTransaction("vt");
    private QVoucher vtv = new QVoucher("vtv");
    private QVoucherPack vtp = new QVoucherPack("vtp");

    /**
     * Points the inherited path fields at the transfer's own columns and at the transaction1
     * alias, which initQuery joins as tx.
     */
    public TransferQueryHandlerImpl() {
        tx = QTransaction.transaction1;
        id = t.id;
        transactionNumber = t.transactionNumber;
        date = t.date;
        amount = t.amount;
    }

    @Override
    public DBQuery<?> build(BuildTransferQueryParams buildParams) {
        DBQuery<?> query = super.build(buildParams);
        BaseTransferQuery params = buildParams.getParams();

        // Handle statuses
        Set<TransferStatus> statuses = conversionHandler.convertSet(TransferStatus.class, params.getStatuses());
        // An empty set adds no filter. Otherwise an EXISTS subquery keeps a transfer holding any
        // given status in any flow, without multiplying rows per flow.
        if (!statuses.isEmpty()) {
            final QTransferTransferStatusFlow tts = QTransferTransferStatusFlow.transferTransferStatusFlow;
            query.where(rawEntityManagerHandler.subQuery(tts).where(tts.transfer().eq(t), tts.status().in(statuses)).exists());
        }

        // Handle natures
        if (CollectionHelper.isNotEmpty(params.getNatures())) {
            query.where(t.nature.in(params.getNatures()));
        }

        // Handle charged back
        if (params.getChargedBack() != null) {
            // TRUE keeps transfers with a joined chargeback and FALSE those without. Both need the
            // cb left join, which initQuery makes under the same non-null check.
            if (params.getChargedBack()) {
                query.where(cb.id.isNotNull());
            } else {
                query.where(cb.id.isNull());
            }
        }

        return query;
    }

    /**
     * The getters return the alias instances used in the joins, but fui and tui are joined only
     * when isIncludeImage is set.
     */
    @Override
    public QVoucherPack getBuyVoucherPackPath() {
        return bvp;
    }

    @Override
    public QUserImage getFromUserImagePath() {
        return fui;
    }

    @Override
    public QVoucher getSentVoucherPath() {
        return sv;
    }

    @Override
    public QUserImage getToUserImagePath() {
        return tui;
    }

    @Override
    public QTransfer getTransferPath() {
        return t;
    }

    @Override
    public QVoucherPack getVoucherTransactionPackPath() {
        return vtp;
    }

    @Override
    public QVoucherTransaction getVoucherTransactionPath() {
        return vt;
    }

    @Override
    protected void applyOwned(DBQuery<?> query, BuildTransferQueryParams buildParams) {
        AccountHistoryQuery params = (AccountHistoryQuery) buildParams.getParams();
        Account account = buildParams.getAccount();
        TransferDirection direction = params.getDirection();
        // A transient account has no row to compare with, so it matches transfers where the joined
        // account is absent, meaning its id is null. A persisted account matches by equality.
        BooleanExpression fromCondition = account.isTransient() ? fa.id.isNull() : fa.eq(account);
        BooleanExpression toCondition = account.isTransient() ? ta.id.isNull() : ta.eq(account);
        // DEBIT keeps transfers from the account and CREDIT those into it. Any other value,
        // including null, keeps both: for example, an account with no direction matches transfers
        // where it is either sender or receiver.
        if (direction == TransferDirection.DEBIT) {
            query.where(fromCondition);
        } else if (direction == TransferDirection.CREDIT) {
            query.where(toCondition);
        } else {
            query.where(fromCondition.or(toCondition));
        }
    }

    @Override
    protected DBQuery<?> initQuery(BuildTransferQueryParams buildParams) {
        // Left joins keep a transfer even when an optional side, such as the from user or a
        // voucher pack, is missing. sv matches only packs whose creation type is SENT.
        DBQuery<?> query = rawEntityManagerHandler.from(t)
                .leftJoin(t.type(), tt)

                .leftJoin(t.from(), fa)
                .leftJoin(fa.type(), fat)
                .leftJoin(t.to(), ta)
                .leftJoin(ta.type(), tat)
                .leftJoin(t.transaction(), tx)
                .leftJoin(fat.currency(), c)

                .leftJoin(fa.user(), fu)
                .leftJoin(ta.user(), tu)
                .leftJoin(fu.group(), fg)
                .leftJoin(tu.group(), tg)

                .leftJoin(bvp).on(bvp.buy().eq(tx))
                .leftJoin(sv).on(bvp.creationType.eq(VoucherCreationType.SENT).and(sv.pack().eq(bvp)))

                .leftJoin(vt).on(vt.transactionId.eq(tx.id))
                .leftJoin(vtv).on(vt.voucher().eq(vtv))
                .leftJoin(vtp).on(vtv.pack().eq(vtp));

        if (buildParams.getParams().getChargedBack() != null) {
            // Only join the chargeback when filtering by it
            query.leftJoin(t.chargedBackBy(), cb);
        }

        // Add joins for the transaction custom fields
        CollectionHelper.orEmpty(transactionCustomFieldService.listVisibleForList(buildParams.getParams())).forEach(field -> {
            // Each visible field needs its own alias because the same entity is joined once per
            // field: field 7 becomes fv_7.
            final QTransactionCustomFieldValue fv = new QTransactionCustomFieldValue("fv_" + field.getId());
            query.leftJoin(fv).on(fv.owner().eq(tx), fv.field().eq(field));
            // Register the path
            buildParams.setCustomValuePath(field, fv);
        });

        // Join the status flows
        if (CollectionHelper.isNotEmpty(buildParams.getStatusFlows())) {
            for (TransferStatusFlow flow : buildParams.getStatusFlows()) {
                // One alias pair per flow, named by flow id, so flow 3 gives tsf_3 and s_3. Each
                // flow's status then comes from its own join.
                final QTransferTransferStatusFlow tsf = new QTransferTransferStatusFlow("tsf_" + flow.getId());
                final QTransferStatus s = new QTransferStatus("s_" + flow.getId());
                query.leftJoin(tsf).on(tsf.transfer().eq(t), tsf.flow().eq(flow))
                        .leftJoin(s).on(tsf.status().eq(s));
                buildParams.setStatusPath(flow, s);
            }
        }

        if (buildParams.isIncludeImage()) {
            query.leftJoin(fu.image(), fui).leftJoin(tu.image(), tui);
        }

        return query;
    }
}
