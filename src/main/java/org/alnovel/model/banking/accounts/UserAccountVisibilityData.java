/*
 * Describes one account row in a visibility setting: its number, its type with currency, whether
 * it may be hidden and whether it is visible. Each field has a matching static property constant
 * whose string equals the field name. The two flags are primitive booleans, so they default to
 * false, and the class enforces no link between them.
 */
package org.alnovel.model.banking.accounts;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.banking.accounttypes.AccountTypeWithCurrencyVO;

/**
 * Data for user account visibility.
 */
public class UserAccountVisibilityData extends Bean {

    /**
     * Fixed Java serialization version; changing it breaks reading streams written with the old
     * value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * These constants name their fields by strings that must stay equal to the field names below.
     */
    public static final Property<String, UserAccountVisibilityData> ACCOUNT_NUMBER = new Property<>(UserAccountVisibilityData.class, "accountNumber", String.class);
    public static final Property<AccountTypeWithCurrencyVO, UserAccountVisibilityData> ACCOUNT_TYPE = new Property<>(UserAccountVisibilityData.class, "accountType", AccountTypeWithCurrencyVO.class);
    public static final Property<Boolean, UserAccountVisibilityData> CAN_HIDE = new Property<>(UserAccountVisibilityData.class, "canHide", Boolean.class);
    public static final Property<Boolean, UserAccountVisibilityData> VISIBLE = new Property<>(UserAccountVisibilityData.class, "visible", Boolean.class);

    private String accountNumber;
    private AccountTypeWithCurrencyVO accountType;
    /**
     * Primitive flags default to false, so an unset row reads as neither hideable nor visible.
     */
    private boolean canHide;
    private boolean visible;

    public String getAccountNumber() {
        return accountNumber;
    }

    public AccountTypeWithCurrencyVO getAccountType() {
        return accountType;
    }

    public boolean isCanHide() {
        return canHide;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setAccountNumber(final String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAccountType(final AccountTypeWithCurrencyVO accountType) {
        this.accountType = accountType;
    }

    public void setCanHide(final boolean canHide) {
        this.canHide = canHide;
    }

    public void setVisible(final boolean visible) {
        this.visible = visible;
    }
}
