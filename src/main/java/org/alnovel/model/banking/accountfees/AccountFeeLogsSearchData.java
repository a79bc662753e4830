/*
 * Groups the data for searching account fee logs: the fee with its type, its currency, a next
 * execution time, a set of products, a manual-charge flag and an AccountFeeLogQuery to run. Each
 * field has a matching static Property or SetProperty constant. Accessors store and return
 * references without copying.
 */
package org.alnovel.model.banking.accountfees;

import java.util.Set;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.users.products.ProductVO;
import org.alnovel.utils.DateTime;

/**
 * Data for account fee logs search.
 */
public class AccountFeeLogsSearchData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The fee here is an AccountFeeWithTypeVO, which is a subclass of AccountFeeVO, so it can be
     * passed directly to AccountFeeLogQuery.setAccountFee.
     */
    public static final Property<AccountFeeWithTypeVO, AccountFeeLogsSearchData> ACCOUNT_FEE = new Property<>(AccountFeeLogsSearchData.class, "accountFee", AccountFeeWithTypeVO.class);
    public static final Property<Boolean, AccountFeeLogsSearchData> ALLOW_MANUAL_CHARGE = new Property<>(AccountFeeLogsSearchData.class, "allowManualCharge", Boolean.class);
    public static final Property<CurrencyVO, AccountFeeLogsSearchData> CURRENCY = new Property<>(AccountFeeLogsSearchData.class, "currency", CurrencyVO.class);
    public static final Property<DateTime, AccountFeeLogsSearchData> NEXT_EXECUTION = new Property<>(AccountFeeLogsSearchData.class, "nextExecution", DateTime.class);
    /**
     * SetProperty is used instead of Property because the field is a Set; the kind of constant
     * follows the collection type of the field.
     */
    public static final SetProperty<ProductVO, AccountFeeLogsSearchData> PRODUCTS = new SetProperty<>(AccountFeeLogsSearchData.class, "products", ProductVO.class);
    public static final Property<AccountFeeLogQuery, AccountFeeLogsSearchData> QUERY = new Property<>(AccountFeeLogsSearchData.class, "query", AccountFeeLogQuery.class);

    private AccountFeeWithTypeVO accountFee;
    /**
     * This is a primitive boolean, so it reads false until setAllowManualCharge(true) is called.
     */
    private boolean allowManualCharge;
    private CurrencyVO currency;
    /**
     * This is null until set; nothing in this class computes it.
     */
    private DateTime nextExecution;
    private Set<ProductVO> products;
    private AccountFeeLogQuery query;

    public AccountFeeWithTypeVO getAccountFee() {
        return accountFee;
    }

    public CurrencyVO getCurrency() {
        return currency;
    }

    public DateTime getNextExecution() {
        return nextExecution;
    }

    public Set<ProductVO> getProducts() {
        return products;
    }

    public AccountFeeLogQuery getQuery() {
        return query;
    }

    public boolean isAllowManualCharge() {
        return allowManualCharge;
    }

    public void setAccountFee(final AccountFeeWithTypeVO accountFee) {
        this.accountFee = accountFee;
    }

    public void setAllowManualCharge(final boolean allowManualCharge) {
        this.allowManualCharge = allowManualCharge;
    }

    public void setCurrency(final CurrencyVO currency) {
        this.currency = currency;
    }

    public void setNextExecution(final DateTime nextExecution) {
        this.nextExecution = nextExecution;
    }

    /**
     * The set is stored by reference, so later changes to the caller's set show through
     * getProducts.
     */
    public void setProducts(final Set<ProductVO> products) {
        this.products = products;
    }

    public void setQuery(final AccountFeeLogQuery query) {
        this.query = query;
    }
}
