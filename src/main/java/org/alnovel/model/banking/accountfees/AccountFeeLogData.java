/*
 * Gathers what is shown for one account fee log entry: the log itself, its currency, its events,
 * the total amount charged, the number of users and a per-status user count, plus whether failed
 * charges can be charged again. Values are filled by setters and read back unchanged; no total is
 * computed from the map or the events here.
 */
package org.alnovel.model.banking.accountfees;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.MapProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.currencies.CurrencyVO;

/**
 * Data for account fee log.
 */
public class AccountFeeLogData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, AccountFeeLogData> CAN_RECHARGE_FAILED = new Property<>(AccountFeeLogData.class, "canRechargeFailed", Boolean.class);
    public static final Property<AccountFeeLogVO, AccountFeeLogData> ACCOUNT_FEE_LOG = new Property<>(AccountFeeLogData.class, "accountFeeLog", AccountFeeLogVO.class);
    public static final Property<CurrencyVO, AccountFeeLogData> CURRENCY = new Property<>(AccountFeeLogData.class, "currency", CurrencyVO.class);
    public static final ListProperty<AccountFeeLogEventVO, AccountFeeLogData> EVENTS = new ListProperty<>(AccountFeeLogData.class, "events", AccountFeeLogEventVO.class);
    public static final Property<BigDecimal, AccountFeeLogData> TOTAL_CHARGED_AMOUNT = new Property<>(AccountFeeLogData.class, "totalChargedAmount", BigDecimal.class);
    public static final Property<Integer, AccountFeeLogData> TOTAL_USERS = new Property<>(AccountFeeLogData.class, "totalUsers", Integer.class);
    /**
     * Keys are UserAccountFeeStatus values and values are Integer counts; a status missing from
     * the map yields null from get, not zero.
     */
    public static final MapProperty<UserAccountFeeStatus, Integer> USERS_BY_STATUS = new MapProperty<>(AccountFeeLogData.class, "usersByStatus", UserAccountFeeStatus.class, Integer.class);

    /**
     * Primitive field defaulting to false, while its constant declares Boolean; the getter
     * therefore never returns null.
     */
    private boolean canRechargeFailed;
    private AccountFeeLogVO accountFeeLog;
    private CurrencyVO currency;
    private List<AccountFeeLogEventVO> events;
    /**
     * A BigDecimal, so compare totals with compareTo: equals treats 10.0 and 10.00 as unequal.
     */
    private BigDecimal totalChargedAmount;
    /**
     * Primitive int, so it reads 0 until set and is never null, although its constant is declared
     * with Integer.
     */
    private int totalUsers;
    /**
     * Nothing here checks that the map's counts add up to totalUsers; for example, counts of 3 and
     * 2 beside a totalUsers of 4 are kept as given.
     */
    private Map<UserAccountFeeStatus,Integer> usersByStatus;

    public AccountFeeLogVO getAccountFeeLog() {
        return accountFeeLog;
    }

    public CurrencyVO getCurrency() {
        return currency;
    }

    public List<AccountFeeLogEventVO> getEvents() {
        return events;
    }

    public BigDecimal getTotalChargedAmount() {
        return totalChargedAmount;
    }

    public int getTotalUsers() {
        return totalUsers;
    }

    public Map<UserAccountFeeStatus,Integer> getUsersByStatus() {
        return usersByStatus;
    }

    public boolean isCanRechargeFailed() {
        return canRechargeFailed;
    }

    public void setAccountFeeLog(final AccountFeeLogVO accountFeeLog) {
        this.accountFeeLog = accountFeeLog;
    }

    public void setCanRechargeFailed(final boolean canRechargeFailed) {
        this.canRechargeFailed = canRechargeFailed;
    }

    public void setCurrency(final CurrencyVO currency) {
        this.currency = currency;
    }

    public void setEvents(final List<AccountFeeLogEventVO> events) {
        this.events = events;
    }

    public void setTotalChargedAmount(final BigDecimal totalChargedAmount) {
        this.totalChargedAmount = totalChargedAmount;
    }

    public void setTotalUsers(final int totalUsers) {
        this.totalUsers = totalUsers;
    }

    public void setUsersByStatus(final Map<UserAccountFeeStatus,Integer> usersByStatus) {
        this.usersByStatus = usersByStatus;
    }
}
