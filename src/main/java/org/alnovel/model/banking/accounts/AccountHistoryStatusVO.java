/*
 * Extends AccountStatusVO with figures for one period of an account's history: balances at the
 * start and end, the start and end dates, incoming and outgoing amount summaries, and a net
 * inflow. Every value is set from outside. Nothing here computes one figure from another or checks
 * that they agree.
 */
package org.alnovel.model.banking.accounts;

import java.math.BigDecimal;

import org.alnovel.model.Property;
import org.alnovel.model.utils.AmountSummaryVO;
import org.alnovel.utils.DateTime;

/**
 * Value object for account history status.
 */
public class AccountHistoryStatusVO extends AccountStatusVO {

    private static final long serialVersionUID = 1L;

    /**
     * These descriptors cover only the seven fields added here; fields inherited from
     * AccountStatusVO are not listed.
     */
    public static final Property<BigDecimal, AccountHistoryStatusVO> BALANCE_AT_BEGIN = new Property<>(AccountHistoryStatusVO.class, "balanceAtBegin", BigDecimal.class);
    public static final Property<BigDecimal, AccountHistoryStatusVO> BALANCE_AT_END = new Property<>(AccountHistoryStatusVO.class, "balanceAtEnd", BigDecimal.class);
    public static final Property<DateTime, AccountHistoryStatusVO> BEGIN_DATE = new Property<>(AccountHistoryStatusVO.class, "beginDate", DateTime.class);
    public static final Property<DateTime, AccountHistoryStatusVO> END_DATE = new Property<>(AccountHistoryStatusVO.class, "endDate", DateTime.class);
    public static final Property<AmountSummaryVO, AccountHistoryStatusVO> INCOMING = new Property<>(AccountHistoryStatusVO.class, "incoming", AmountSummaryVO.class);
    public static final Property<BigDecimal, AccountHistoryStatusVO> NET_INFLOW = new Property<>(AccountHistoryStatusVO.class, "netInflow", BigDecimal.class);
    public static final Property<AmountSummaryVO, AccountHistoryStatusVO> OUTGOING = new Property<>(AccountHistoryStatusVO.class, "outgoing", AmountSummaryVO.class);

    /**
     * The balances and netInflow are BigDecimal values kept at whatever scale the setter receives;
     * all seven fields start null.
     */
    private BigDecimal balanceAtBegin;
    private BigDecimal balanceAtEnd;
    /**
     * beginDate and endDate are neither ordered nor validated here, and either may be null.
     */
    private DateTime beginDate;
    private DateTime endDate;
    /**
     * incoming and outgoing are AmountSummaryVO objects, while netInflow is a bare BigDecimal
     * stored separately from them.
     */
    private AmountSummaryVO incoming;
    private BigDecimal netInflow;
    private AmountSummaryVO outgoing;

    public BigDecimal getBalanceAtBegin() {
        return balanceAtBegin;
    }

    public BigDecimal getBalanceAtEnd() {
        return balanceAtEnd;
    }

    public DateTime getBeginDate() {
        return beginDate;
    }

    public DateTime getEndDate() {
        return endDate;
    }

    public AmountSummaryVO getIncoming() {
        return incoming;
    }

    public BigDecimal getNetInflow() {
        return netInflow;
    }

    public AmountSummaryVO getOutgoing() {
        return outgoing;
    }

    /**
     * Stores the value as given; balanceAtEnd is not adjusted when this changes.
     */
    public void setBalanceAtBegin(final BigDecimal balanceAtBegin) {
        this.balanceAtBegin = balanceAtBegin;
    }

    public void setBalanceAtEnd(final BigDecimal balanceAtEnd) {
        this.balanceAtEnd = balanceAtEnd;
    }

    public void setBeginDate(final DateTime beginDate) {
        this.beginDate = beginDate;
    }

    public void setEndDate(final DateTime endDate) {
        this.endDate = endDate;
    }

    public void setIncoming(final AmountSummaryVO incoming) {
        this.incoming = incoming;
    }

    /**
     * Stores the value as given; it is not recalculated when incoming or outgoing change.
     */
    public void setNetInflow(final BigDecimal netInflow) {
        this.netInflow = netInflow;
    }

    public void setOutgoing(final AmountSummaryVO outgoing) {
        this.outgoing = outgoing;
    }
}
